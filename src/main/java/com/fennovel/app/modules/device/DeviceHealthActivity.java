/*
 * Shows a device's heart rate, blood oxygen and step history as three charts, each with a
 * latest-value header and a floating card that follows the chart's vertical marker. onCreate reads
 * the device imei from the intent, sets localized labels and marker callbacks, wires the period
 * radio groups, then requests all three data sets. Every request is the same GetHealthData call
 * with a period flag. The EventBus handler tells the answers apart by caller and passes the
 * HealthDataBean to the matching setter, which converts history rows into chart points. The
 * heartDataType, bloodDataType and stepDataType fields carry the requested period from request to
 * chart drawing and marker labels.
 */
package com.fennovel.app.modules.device;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennovel.app.R;
import com.fennovel.app.common.AppStringHelper;
import com.fennovel.app.common.C;
import com.fennovel.app.common.DateToStringUtils;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.HealthDataBean;
import com.fennovel.app.entitys.HistoryHealthVOList;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.jmchart.bean.HealthAllBean;
import com.fennovel.jmchart.bean.JMHealthAllBean;
import com.fennovel.jmchart.widget.HistogramView;
import com.fennovel.jmchart.widget.LineChartView;
import com.fennovel.smartframe.utils.JMScreenUtils;
import com.fennovel.smartframe.utils.JMSizeUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 设备健康数据页面
 */
@ContentView(R.layout.device_heath_activity)
public class DeviceHealthActivity extends BaseActivity implements LineChartView.OnLineChartListener {

  @ViewInject(R.id.tvTodayStep)
  TextView tvTodayStep;
  @ViewInject(R.id.tvTodayTime)
  TextView tvTodayTime;
  @ViewInject(R.id.tvHeartLastNum)
  TextView tvHeartLastNum;
  @ViewInject(R.id.tvHeartLastTime)
  TextView tvHeartLastTime;
  @ViewInject(R.id.tvBOLastNum)
  TextView tvBOLastNum;
  @ViewInject(R.id.tvBOLastTime)
  TextView tvBOLastTime;
  @ViewInject(R.id.groupHeart)
  RadioGroup groupHeart;
  @ViewInject(R.id.groupBlood)
  RadioGroup groupBlood;
  @ViewInject(R.id.rbtHeartToday)
  AppCompatRadioButton rbtHeartToday;
  @ViewInject(R.id.rbtHeartWeek)
  AppCompatRadioButton rbtHeartWeek;
  @ViewInject(R.id.rbtHeartMonth)
  AppCompatRadioButton rbtHeartMonth;

  @ViewInject(R.id.groupStep)
  RadioGroup groupStep;
  @ViewInject(R.id.rbtStepWeek)
  AppCompatRadioButton rbtStepWeek;
  @ViewInject(R.id.rbtStepMonth)
  AppCompatRadioButton rbtStepMonth;

  @ViewInject(R.id.heartRateLineChart)
  LineChartView heartRateLineChart;

  @ViewInject(R.id.bloodOxygenHistogram)
  HistogramView bloodOxygenHistogram;

  @ViewInject(R.id.rbtBloodToday)
  AppCompatRadioButton rbtBloodToday;
  @ViewInject(R.id.rbtBloodWeek)
  AppCompatRadioButton rbtBloodWeek;
  @ViewInject(R.id.rbtBloodMonth)
  AppCompatRadioButton rbtBloodMonth;

  @ViewInject(R.id.tvHeartMoveValue)
  TextView tvHeartMoveValue;

  @ViewInject(R.id.moveHeartLayout)
  CardView moveHeartLayout;

  @ViewInject(R.id.moveBOLayout)
  CardView moveBOLayout;

  @ViewInject(R.id.moveStepLayout)
  CardView moveStepLayout;

  @ViewInject(R.id.tvHeartMoveTitle)
  TextView tvHeartMoveTitle;

  @ViewInject(R.id.tvBOMoveTitle)
  TextView tvBOMoveTitle;

  @ViewInject(R.id.tvStepMoveTitle)
  TextView tvStepMoveTitle;

  @ViewInject(R.id.tvBOMoveValue)
  TextView tvBOMoveValue;

  @ViewInject(R.id.tvStepTodayNum)
  TextView tvStepTodayNum;

  @ViewInject(R.id.tvOxygenTitle)
  TextView tvOxygenTitle;

  @ViewInject(R.id.stepView)
  HistogramView stepView;

  @ViewInject(R.id.tvStepLastNumUnit)
  TextView tvStepLastNumUnit;

  @ViewInject(R.id.tvHeartEmpty)
  TextView tvHeartEmpty;

  @ViewInject(R.id.tvBOEmpty)
  TextView tvBOEmpty;

  @ViewInject(R.id.tvStepEmpty)
  TextView tvStepEmpty;

  @ViewInject(R.id.tvHeartMoveUnit)
  TextView tvHeartMoveUnit;

  @ViewInject(R.id.tvBOMoveUnit)
  TextView tvBOMoveUnit;
  @ViewInject(R.id.tvStepMoveUnit)
  TextView tvStepMoveUnit;

  @ViewInject(R.id.tvHeartLast)
  TextView tvHeartLast;
  @ViewInject(R.id.tvBOLast)
  TextView tvBOLast;
  @ViewInject(R.id.tvStepMoveValue)
  TextView tvStepMoveValue;
  @ViewInject(R.id.heartRateTitle)
  TextView heartRateTitle;
  @ViewInject(R.id.tvBOLastNumUnit)
  TextView tvBOLastNumUnit;
  @ViewInject(R.id.tvStepTitle)
  TextView tvStepTitle;
  @ViewInject(R.id.tvHeartLastNumUnit)
  TextView tvHeartLastNumUnit;

  /**
   * Device id from the intent extra "imei"; while it stays empty, no request is sent and the page
   * keeps its placeholders.
   */
  private String mImei = "";
  /**
   * Period last requested for each chart. It is set before the request goes out and read later
   * when the answer is drawn and when marker titles are formatted, so it follows the latest radio
   * choice. Steps start at WEEK because the step group offers no DAY option.
   */
  private ChartDateType heartDataType = ChartDateType.DAY;
  private ChartDateType bloodDataType = ChartDateType.DAY;
  private ChartDateType stepDataType = ChartDateType.WEEK;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registration is what lets onEventMainThread receive the GetHealthData results.
    EventBus.getDefault().register(this);

    if (getIntent().getExtras() != null) {
      mImei = getIntent().getExtras().getString("imei");
    }

    // Order matters: initView sets text and binds chart listeners, initListener attaches the radio
    // handlers, and only then getData sends the first requests.
    initView();
    initListener();
    getData();
  }

  private void initListener() {

    // Each branch requests the chosen period and raises the selected button to elevation 3 while
    // lowering the other two to 0, so only the active tab looks lifted.
    groupHeart.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (checkedId == R.id.rbtHeartToday) {
          getHeartRateDate(ChartDateType.DAY);
          rbtHeartToday.setElevation(3);
          rbtHeartWeek.setElevation(0);
          rbtHeartMonth.setElevation(0);
        }
        if (checkedId == R.id.rbtHeartWeek) {
          getHeartRateDate(ChartDateType.WEEK);
          rbtHeartToday.setElevation(0);
          rbtHeartWeek.setElevation(3);
          rbtHeartMonth.setElevation(0);
        }

        if (checkedId == R.id.rbtHeartMonth) {
          getHeartRateDate(ChartDateType.MONTH);
          rbtHeartToday.setElevation(0);
          rbtHeartWeek.setElevation(0);
          rbtHeartMonth.setElevation(3);
        }
      }
    });

    // Same pattern as the heart group, driving the blood-oxygen chart.
    groupBlood.setOnCheckedChangeListener((group, checkedId) -> {
      if (checkedId == R.id.rbtBloodToday) {
        getBloodOxygenDate(ChartDateType.DAY);
        rbtBloodToday.setElevation(3);
        rbtBloodWeek.setElevation(0);
        rbtBloodMonth.setElevation(0);
      }
      if (checkedId == R.id.rbtBloodWeek) {
        getBloodOxygenDate(ChartDateType.WEEK);
        rbtBloodToday.setElevation(0);
        rbtBloodWeek.setElevation(3);
        rbtBloodMonth.setElevation(0);
      }

      if (checkedId == R.id.rbtBloodMonth) {
        getBloodOxygenDate(ChartDateType.MONTH);
        rbtBloodToday.setElevation(0);
        rbtBloodWeek.setElevation(0);
        rbtBloodMonth.setElevation(3);
      }
    });

    // Steps offer only week and month, matching the two cases setStepChartData draws.
    groupStep.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final RadioGroup group, final int checkedId) {

        if (checkedId == R.id.rbtStepWeek) {
          getStepData(ChartDateType.WEEK);
          rbtStepWeek.setElevation(3);
          rbtStepMonth.setElevation(0);
        }

        if (checkedId == R.id.rbtStepMonth) {
          getStepData(ChartDateType.MONTH);
          rbtStepWeek.setElevation(0);
          rbtStepMonth.setElevation(3);
        }
      }
    });
  }

  /**
   * Initial periods match the field defaults: day for heart rate and blood oxygen, week for steps.
   */
  private void getData() {
    getHeartRateDate(ChartDateType.DAY);
    getBloodOxygenDate(ChartDateType.DAY);
    getStepData(ChartDateType.WEEK);
  }

  /**
   * Stores the period before calling the proxy so the answer is drawn with it; with an empty imei
   * nothing happens, not even the progress dialog. Each of the three request methods opens a
   * progress dialog, and each matching answer closes it.
   */
  private void getHeartRateDate(ChartDateType flag) {

    if (!mImei.isEmpty()) {
      heartDataType = flag;
      showProgressDialog(mLanguageUtil.getString("common_loading"));
      mSProxy.Method("GetHealthData", mImei, flag.getFlag());
    }
  }

  private void getBloodOxygenDate(ChartDateType flag) {
    if (!mImei.isEmpty()) {
      bloodDataType = flag;
      showProgressDialog(mLanguageUtil.getString("common_loading"));
      mSProxy.Method("GetHealthData", mImei, flag.getFlag());
    }
  }

  private void getStepData(ChartDateType flag) {
    if (!mImei.isEmpty()) {
      stepDataType = flag;
      showProgressDialog(mLanguageUtil.getString("common_loading"));
      mSProxy.Method("GetHealthData", mImei, flag.getFlag());
    }
  }

  /**
   * Runs on the main thread for every EventBusModel. The three checks are independent ifs, so each
   * event is compared with all three caller strings, which take the form DeviceHealthActivity plus
   * a request method name. Only a success flag with code 10000 reaches a chart setter; other codes
   * show the RetCode message, and failure flags go to handlerFailureFlag.
   */
  public void onEventMainThread(final EventBusModel model) {
    if (model.flag.equals(C.message.getSuccessFlag("GetHealthData"))
        && model.caller.equals("DeviceHealthActivity.getHeartRateDate")) {
      closeProgressDialog();
      if (model.getCode() == 10000) {
        // A missing or non-HealthDataBean payload is replaced by an empty bean, so the header
        // falls back to placeholders and the chart is redrawn empty rather than left stale.
        if (model.getData().getData() != null && model.getData().getData() instanceof HealthDataBean) {
          setHeartChartData((HealthDataBean) model.getData().getData());
        } else {
          setHeartChartData(new HealthDataBean());
        }
      } else {
        showToast(RetCode.getCodeMsg(getApplication(), model.getCode()));
      }
    } else if (model.flag.equals(C.message.getFailureFlag("GetHealthData"))
        && model.caller.equals("DeviceHealthActivity.getHeartRateDate")) {
      closeProgressDialog();
      handlerFailureFlag(model);
    }
    if (model.flag.equals(C.message.getSuccessFlag("GetHealthData"))
        && model.caller.equals("DeviceHealthActivity.getBloodOxygenDate")) {
      closeProgressDialog();

      if (model.getCode() == 10000) {
        if (model.getData().getData() != null && model.getData().getData() instanceof HealthDataBean) {
          setBOData((HealthDataBean) model.getData().getData());
        } else {

          setBOData(new HealthDataBean());
        }
      } else {
        showToast(RetCode.getCodeMsg(getApplication(), model.getCode()));
      }
    } else if (model.flag.equals(C.message.getFailureFlag("GetHealthData"))
        && model.caller.equals("DeviceHealthActivity.getBloodOxygenDate")) {
      closeProgressDialog();
      handlerFailureFlag(model);
    }
    if (model.flag.equals(C.message.getSuccessFlag("GetHealthData"))
        && model.caller.equals("DeviceHealthActivity.getStepData")) {
      closeProgressDialog();

      if (model.getCode() == 10000) {
        if (model.getData().getData() != null && model.getData().getData() instanceof HealthDataBean) {
          setStepData((HealthDataBean) model.getData().getData());
        } else {

          setStepData(new HealthDataBean());
        }
      } else {
        showToast(RetCode.getCodeMsg(getApplication(), model.getCode()));
      }
    } else if (model.flag.equals(C.message.getFailureFlag("GetHealthData"))
        && model.caller.equals("DeviceHealthActivity.getStepData")) {
      closeProgressDialog();
      handlerFailureFlag(model);
    }
  }

  /**
   * Fills today's step count and post time, then turns history rows into HealthAllBean points,
   * with the post time parsed to a long and the step count cast to int. Rows with negative steps
   * are dropped both before and after the conversion. An absent or empty history yields an empty
   * list, so the empty text is shown.
   */
  private void setStepData(HealthDataBean healthDataVOS) {
    tvStepTodayNum.setText(AppStringHelper.emptyDataStr(healthDataVOS.getCurrentSteps()));
    tvTodayTime.setText(healthDataVOS.getHealthPostTime() == null ? "--" : healthDataVOS.getHealthPostTime());

    List<HistoryHealthVOList> allList = healthDataVOS.getHistoryHealthVOList();
    if (allList != null && !allList.isEmpty()) {

      // 过滤< 0
      allList = allList.stream().filter(it -> it.getStep() >= 0).collect(Collectors.toList());

      // JM model
      final List<HealthAllBean> newList = new ArrayList<>();
      for (final HistoryHealthVOList bean : allList) {
        final HealthAllBean healthBean = new HealthAllBean();
        healthBean.setTime(DateToStringUtils.dateStr2Long(bean.getPostTime()));
        healthBean.setStep((int) bean.getStep());
        newList.add(healthBean);
      }

      // 过滤负数
      final List<HealthAllBean> filterList =
          newList.stream().filter(healthAllBean -> healthAllBean.getStep() >= 0).collect(Collectors.toList());

      setStepChartData(filterList);
    } else {
      setStepChartData(new ArrayList<>());
    }
  }

  /**
   * Swaps the empty text and the floating card by list emptiness, then draws inside post so the
   * chart has been laid out. Only WEEK and MONTH are handled; a DAY value would leave the chart
   * unchanged.
   */
  private void setStepChartData(List<HealthAllBean> all) {
    final Boolean isEmpty = all == null || all.isEmpty();
    tvStepEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    moveStepLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    stepView.post(() -> {
      switch (stepDataType) {
        case WEEK:
          stepView.setHealthAllBeanList(2, all, LineChartView.TimeSpanType.ONE_WEEK);
          break;
        case MONTH:
          stepView.setHealthAllBeanList(2, all, LineChartView.TimeSpanType.ONE_MONTH);
          break;
      }
    });
  }

  /**
   * Same conversion as the step path, but with average blood oxygen cast to int and negatives
   * removed only after conversion. Example: rows averaging 97 and -1 give points 97 and -1, and
   * the filter keeps only 97.
   */
  private void setBOData(HealthDataBean healthDataVOS) {
    tvBOLastNum.setText(AppStringHelper.emptyDataStr(healthDataVOS.getCurrentBloodOxygen()));
    tvBOLastTime.setText(healthDataVOS.getHealthPostTime() == null ? "--" : healthDataVOS.getHealthPostTime());

    final List<HistoryHealthVOList> allList = healthDataVOS.getHistoryHealthVOList();
    if (allList != null && !allList.isEmpty()) {
      // JM model
      final List<HealthAllBean> newList = new ArrayList<>();
      for (final HistoryHealthVOList bean : allList) {
        final HealthAllBean healthBean = new HealthAllBean();
        healthBean.setTime(DateToStringUtils.dateStr2Long(bean.getPostTime()));
        healthBean.setBo((int) bean.getAvgBloodOxygen());
        newList.add(healthBean);
      }

      // 过滤负数
      final List<HealthAllBean> filterList =
          newList.stream().filter(healthAllBean -> healthAllBean.getBo() >= 0).collect(Collectors.toList());

      setBOChartData(filterList);
    } else {
      setBOChartData(new ArrayList<>());
    }
  }

  /**
   * Draws with the period held in bloodDataType when the post runs: DAY uses the single-day span,
   * WEEK and MONTH the wider spans.
   */
  private void setBOChartData(final List<HealthAllBean> all) {
    final Boolean isEmpty = all == null || all.isEmpty();
    tvBOEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    moveBOLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    bloodOxygenHistogram.post(() -> {
      switch (bloodDataType) {
        case DAY:
          bloodOxygenHistogram.setHealthAllBeanList(1, all, LineChartView.TimeSpanType.SINGLE_DAY);
          break;

        case WEEK:
          bloodOxygenHistogram.setHealthAllBeanList(1, all, LineChartView.TimeSpanType.ONE_WEEK);
          break;

        case MONTH:
          bloodOxygenHistogram.setHealthAllBeanList(1, all, LineChartView.TimeSpanType.ONE_MONTH);
          break;
      }
    });
  }

  /**
   * Builds JMHealthAllBean points for the line chart, putting the average heart rate into both the
   * daily heart rate and hrv fields, and keeps points whose daily value is non-negative. With no
   * history, an empty list is drawn and handlerEmptyLayout(true) is called.
   */
  private void setHeartChartData(HealthDataBean healthDataVOS) {
    tvHeartLastNum.setText(AppStringHelper.emptyDataStr(healthDataVOS.getCurrentHeartRate()));
    tvHeartLastTime.setText(healthDataVOS.getHealthPostTime() == null ? "--" : healthDataVOS.getHealthPostTime());

    if (healthDataVOS.getHistoryHealthVOList() != null && !healthDataVOS.getHistoryHealthVOList().isEmpty()) {
      final List<HistoryHealthVOList> allList = healthDataVOS.getHistoryHealthVOList();
      final List<JMHealthAllBean> newList = new ArrayList<>();
      for (final HistoryHealthVOList bean : allList) {
        final JMHealthAllBean allBean = new JMHealthAllBean();
        allBean.setTimestamp(DateToStringUtils.dateStr2Long(bean.getPostTime()));
        allBean.setDailyHeartRate((int) bean.getAvgHeartRate());
        allBean.setHrv((int) bean.getAvgHeartRate());
        newList.add(allBean);
      }

      // 过滤负数
      final List<JMHealthAllBean> filterList =
          newList.stream().filter(healthAllBean -> healthAllBean.getDailyHeartRate() >= 0).collect(Collectors.toList());

      setHeartRateData(filterList);
    } else {
      setHeartRateData(new ArrayList<>());
      handlerEmptyLayout(true);
    }
  }

  /**
   * Same visibility swap and posted draw as the other charts, with all three periods handled.
   */
  private void setHeartRateData(final List<JMHealthAllBean> allList) {
    final Boolean isEmpty = allList == null || allList.isEmpty();
    moveHeartLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    tvHeartEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    heartRateLineChart.post(() -> {
      switch (heartDataType) {
        case DAY:
          heartRateLineChart.setHealthAllBeanList(1, allList, LineChartView.TimeSpanType.SINGLE_DAY);
          break;
        case WEEK:
          heartRateLineChart.setHealthAllBeanList(1, allList, LineChartView.TimeSpanType.ONE_WEEK);
          break;
        case MONTH:
          heartRateLineChart.setHealthAllBeanList(1, allList, LineChartView.TimeSpanType.ONE_MONTH);
          break;
      }
    });
  }

  /**
   * The flag string of each constant is the period argument sent with GetHealthData.
   */
  enum ChartDateType {
    DAY("day"),

    WEEK("week"),

    MONTH("month"),
    ;

    private final String flag;

    ChartDateType(final String flag) {
      this.flag = flag;
    }

    public String getFlag() {
      return flag;
    }
  }

  /**
   * Clears the heart-rate chart only when passed false; with true it does nothing.
   */
  private void handlerEmptyLayout(Boolean isEmpty) {
    if (!isEmpty) {
      heartRateLineChart.clearView();
    }
  }

  private void initView() {
    // 设置多语言文案
    tvStepTitle.setText(LanguageUtil.getInstance().getString("device_health_title_step"));
    tvOxygenTitle.setText(LanguageUtil.getInstance().getString("device_health_title_blood_oxygen"));
    heartRateTitle.setText(LanguageUtil.getInstance().getString("device_health_title_heart_rate"));
    rbtHeartToday.setText(LanguageUtil.getInstance().getString("device_health_radio_day"));
    rbtBloodToday.setText(LanguageUtil.getInstance().getString("device_health_radio_day"));
    rbtHeartWeek.setText(LanguageUtil.getInstance().getString("device_health_radio_week"));
    rbtHeartMonth.setText(LanguageUtil.getInstance().getString("device_health_radio_month"));
    rbtBloodWeek.setText(LanguageUtil.getInstance().getString("device_health_radio_week"));
    rbtBloodMonth.setText(LanguageUtil.getInstance().getString("device_health_radio_month"));
    rbtStepWeek.setText(LanguageUtil.getInstance().getString("device_health_radio_week"));
    rbtStepMonth.setText(LanguageUtil.getInstance().getString("device_health_radio_month"));
    tvHeartLast.setText(LanguageUtil.getInstance().getString("device_health_last_heart_rate"));
    tvBOLast.setText(LanguageUtil.getInstance().getString("device_health_last_blood_oxygen"));
    tvHeartLastNumUnit.setText(LanguageUtil.getInstance().getString("device_health_unit_heart_rate"));
    // Blood-oxygen units are a fixed percent sign rather than a localized string.
    tvBOLastNumUnit.setText("%");
    tvTodayStep.setText(LanguageUtil.getInstance().getString("device_health_today_step"));
    tvStepLastNumUnit.setText(LanguageUtil.getInstance().getString("device_health_unit_step"));

    tvHeartMoveUnit.setText(LanguageUtil.getInstance().getString("device_health_unit_heart_rate"));
    tvBOMoveUnit.setText("%");
    tvStepMoveUnit.setText(LanguageUtil.getInstance().getString("device_health_unit_step"));
    // Post-time labels start as "--" until a response fills them.
    tvTodayTime.setText("--");
    tvBOLastTime.setText("--");
    tvHeartLastTime.setText("--");
    tvHeartEmpty.setText(LanguageUtil.getInstance().getString("common_not_result"));
    tvBOEmpty.setText(LanguageUtil.getInstance().getString("common_not_result"));
    tvStepEmpty.setText(LanguageUtil.getInstance().getString("common_not_result"));

    // 默认定位点
    heartRateLineChart.post(() -> onLineChart(heartRateLineChart.getVerticalLineX(), null));
    // Default markers are posted so each chart has a measured vertical line first. A null model
    // shows "--" and only moves the floating card to that position.
    bloodOxygenHistogram.post(() -> onBOHistogram(bloodOxygenHistogram.getVerticalLineX(), null));
    stepView.post(() -> onStepHistogram(stepView.getVerticalLineX(), null));

    // 绑定定位回调

    heartRateLineChart.setOnLineChartListener(this);
    // Histogram marker moves go to the same handlers used for the default marker.
    stepView.setListener((xvalue, model) -> onStepHistogram(xvalue, model));
    bloodOxygenHistogram.setListener((xvalue, model) -> onBOHistogram(xvalue, model));
  }

  @Override
  public void initNavigationBar() {
    getNavigation().setShowBackButton(false);
    getNavigation().setNavTitle(mLanguageUtil.getString("device_health_page_title"));
  }

  /**
   * Called by the line chart when its marker moves, and once at start with a null model. A
   * non-null point sets the title to its time and the localized average label, and sets the value
   * to its daily heart rate. The time is formatted HH:mm in the day view and MM-dd otherwise. A
   * null point only resets the value to "--" and leaves the title as it was.
   */
  @Override
  public void onLineChart(int verticalX, JMHealthAllBean model) {
    if (model != null) {
      tvHeartMoveTitle.setText(DateToStringUtils.timeStamp2Date(model.getTimestamp(),
          heartDataType == ChartDateType.DAY ? "HH:mm" : "MM-dd") + LanguageUtil.getInstance().getString("device_health_value_avg"));
      tvHeartMoveValue.setText(String.valueOf(model.getDailyHeartRate()));
    } else {
      tvHeartMoveValue.setText("--");
    }

    screenPosition(verticalX, moveHeartLayout);
  }

  /**
   * Blood-oxygen counterpart of onLineChart, reading time and bo from a HealthAllBean and using
   * bloodDataType to choose the time format.
   */
  private void onBOHistogram(int verticalX, HealthAllBean model) {
    if (model != null) {
      tvBOMoveTitle.setText(DateToStringUtils.timeStamp2Date(model.getTime(),
          bloodDataType == ChartDateType.DAY ? "HH:mm" : "MM-dd") + LanguageUtil.getInstance().getString("device_health_value_avg"));
      tvBOMoveValue.setText(String.valueOf(model.getBo()));
    } else {
      tvBOMoveValue.setText("--");
    }

    screenPosition(verticalX, moveBOLayout);
  }

  /**
   * Sets the card's left margin so it sits over the marker at verticalX without running past
   * either screen edge.
   */
  private void screenPosition(final int verticalX, final CardView moveLayout) {
    // Half the card's measured width, used to centre the card on the marker.
    final float halfMoveWidth = JMSizeUtils.getMeasuredWidth(moveLayout) / 2f;
    final ConstraintLayout.LayoutParams moveParams = (ConstraintLayout.LayoutParams) moveLayout.getLayoutParams();
    float newValue = (float) verticalX - halfMoveWidth;
    // 左边
    if (newValue < 0) {
      newValue = 0;
    }

    // 右边
    if (verticalX + halfMoveWidth * 2 >= JMScreenUtils.getScreenWidth()) {
      // When the marker plus a full card width reaches the screen width, the card is pinned at
      // screen width minus its width minus two 15dp margins. Example: screen 1080px, card 300px,
      // 15dp = 45px, marker at 900: 900 + 300 >= 1080, so leftMargin = 1080 - 300 - 90 = 690.
      moveParams.leftMargin = (int) (JMScreenUtils.getScreenWidth() - halfMoveWidth * 2 - JMSizeUtils.dp2px(15f) * 2);
    } else {// 中间
      // Otherwise the card is centred on the marker and clamped at 0: with a 300px card, a marker
      // at 500 gives 350 and a marker at 100 gives 0.
      moveParams.leftMargin = (int) newValue;
    }
    moveLayout.setLayoutParams(moveParams);
  }

  /**
   * Repeats onBOHistogram and screenPosition inline for the step card. The title is the date
   * alone, formatted MM-dd, with no average label.
   */
  private void onStepHistogram(int verticalX, HealthAllBean model) {
    if (model != null) {
      tvStepMoveTitle.setText(DateToStringUtils.timeStamp2Date(model.getTime(), "MM-dd"));
      tvStepMoveValue.setText(String.valueOf(model.getStep()));
    } else {
      tvStepMoveValue.setText("--");
    }

    final float halfMoveWidth = JMSizeUtils.getMeasuredWidth(moveStepLayout) / 2f;
    final ConstraintLayout.LayoutParams moveParams = (ConstraintLayout.LayoutParams) moveStepLayout.getLayoutParams();
    float newValue = (float) verticalX - halfMoveWidth;
    // 左边
    if (newValue < 0) {
      newValue = 0;
    }

    final float finalNewValue = newValue;

    // 右边
    if (verticalX + halfMoveWidth * 2 >= JMScreenUtils.getScreenWidth()) {
      // Unlike screenPosition, the right-edge margin here is applied in a post on the card rather
      // than at once.
      moveStepLayout.post(() -> {
        moveParams.leftMargin = (int) (JMScreenUtils.getScreenWidth() - halfMoveWidth * 2 - JMSizeUtils.dp2px(15f) * 2);
        moveStepLayout.setLayoutParams(moveParams);
      });
    } else {
      moveParams.leftMargin = (int) finalNewValue;
      moveStepLayout.setLayoutParams(moveParams);
    }
  }
}
