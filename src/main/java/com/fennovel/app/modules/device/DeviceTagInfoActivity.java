/*
 * Shows a tracking tag's update frequency and its task log list for the device whose IMEI arrives
 * in the "imei" intent extra. onCreate registers for EventBus events, fills the fixed labels,
 * attaches the list adapter and then sends a GetTagDeviceInfo request through mSProxy. The reply
 * arrives asynchronously in onEventMainThread, which closes the progress dialog. On a success code
 * it passes the TagRecordData to setRecordInfo, which writes the frequency text and replaces the
 * adapter's rows.
 */
package com.fennovel.app.modules.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.app.R;
import com.fennovel.app.common.AppStringHelper;
import com.fennovel.app.common.C;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.TagRecordData;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.app.modules.device.adapter.DataRecordAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

/**
 * 标签信息界面
 */
@ContentView(R.layout.device_tag_info)
public class DeviceTagInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as an empty string so getData can skip the request when no "imei" extra was supplied,
     * instead of sending a null id.
     */
    private String mImei = "";
    @ViewInject(R.id.tv_title_frequency)
    TextView tvTittleFrequency;
    @ViewInject(R.id.tv_data_frequency)
    TextView tvDataFrequency;
    @ViewInject(R.id.tvDesc)
    TextView tvDesc;
    @ViewInject(R.id.tv_title_record)
    TextView tvTitleRecord;
    @ViewInject(R.id.rvList)
    RecyclerView rvList;

    /**
     * Created with the field so the adapter exists before initRv attaches it, and setRecordInfo
     * can replace its rows whenever a reply comes in.
     */
    private DataRecordAdapter mAdapter = new DataRecordAdapter();

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(false);
        getNavigation().setNavTitle(LanguageUtil.getInstance().getString("device_tag_info"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra("imei")) mImei = getIntent().getStringExtra("imei");
        initView();
        // Must run after initView, because the reply handler writes into tvDataFrequency and the
        // adapter, which are set up there.
        getData();
    }

    private void getData() {
        // With no IMEI, no request is sent and no progress dialog is shown, so the screen stays on
        // its static labels and an empty list.
        if (mImei.isEmpty()) return;
        showProgressDialog(mLanguageUtil.getString("common_loading"));
        mSProxy.Method("GetTagDeviceInfo",mImei);
    }

    @Override
    public void onClick(View view) {

    }

    private void initView(){
        tvTittleFrequency.setText(LanguageUtil.getInstance().getString("device_tag_title_get_frequency"));
        tvDesc.setText(LanguageUtil.getInstance().getString("device_tag_desc_frequency_data"));
        tvTitleRecord.setText(LanguageUtil.getInstance().getString("device_tag_record_title"));
        initRv();
    }

    private void initRv(){
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mAdapter);
    }

    public void onEventMainThread(EventBusModel model) {
        // Both the method flag and the caller string must match, so GetTagDeviceInfo results
        // addressed to other callers are ignored here.
        if (model.flag.equals(C.message.getSuccessFlag("GetTagDeviceInfo")) && model.caller.equals("DeviceTagInfoActivity.getData")) {
            closeProgressDialog();
            PackageModel data = model.getData();
            // Only code 10000 is treated as success; any other code is turned into a localized
            // message by RetCode and shown as a toast.
            if (model.getCode() == 10000) { // success
                setRecordInfo((TagRecordData) data.data);
            } else { // 错误信息
                showToast(RetCode.getCodeMsg(getApplication(), model.getCode()));
            }
        } else if (model.flag.equals(C.message.getFailureFlag("GetTagDeviceInfo")) && model.caller.equals("DeviceTagInfoActivity.getData")) {
            closeProgressDialog();
            handlerFailureFlag(model);
        }
    }

    private void setRecordInfo(TagRecordData data){
        // The localized pattern receives the update frequency after it passes through
        // emptyDataStr, which supplies the value used when the frequency is empty.
        String format = String.format(LanguageUtil.getInstance().getString("device_tag_unit_mins_frequency"),AppStringHelper.emptyDataStr(data.getUpdateFrequency()));
        tvDataFrequency.setText(format);
        // setNewInstance replaces the whole list with the task logs rather than appending, so
        // repeated replies do not duplicate rows.
        mAdapter.setNewInstance(data.getTaskLogs());
    }


}
