/*
 * Edits a device's do-not-disturb setting, held in the String array passed as the "arg" extra.
 * Slot 2 holds the allow flag, and slots 3 and 4 hold the start and end times as "HH:mm". The two
 * time fields open a shared ListView of the hours 0 to 23, and picking a row writes both the shown
 * hour and the padded "HH:00" value into mArgs. Confirm sends the whole array as a SetConfigure
 * request. On a success event the edited array is returned as the activity result and the window
 * closes; on failure a toast is shown and the window stays open.
 */
package com.fennovel.app.modules.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.modules.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@ContentView(R.layout.disturb_window)
public class DisturbWindow extends BaseActivity {

    @ViewInject(R.id.disturb_window_bottom_pop)
    private View mPopView;
    @ViewInject(R.id.confirm)
    Button btConfirm;
    @ViewInject(R.id.common_msg_notice1_cb)
    private CheckBox mCheckBox;
    @ViewInject(R.id.time_listview)
    private ListView mListview;
    @ViewInject(R.id.common_msg_time_tv1)
    private TextView mStartTime;
    @ViewInject(R.id.common_msg_time_tv2)
    private TextView mEndTime;
    @ViewInject(R.id.common_msg_end_tv)
    TextView tvEndTime;
    @ViewInject(R.id.common_msg_start_tv)
    TextView tvStartTime;
    @ViewInject(R.id.common_msg_notice1_tv)
    TextView tvNoDistub;

    /**
     * Owned by this activity from onCreate onward and changed in place: slot 2 by confirm, and
     * slots 3 and 4 by list picks. The same array is sent to the server and returned to the
     * caller.
     */
    private String[] mArgs;
    private ArrayAdapter<String> mAdapter;
    /**
     * Parallel lists indexed by hour: position 7 shows "7" and commits "07:00", so one list
     * position always pairs a label with the value sent.
     */
    private ArrayList<String> mShowTimeList;
    private ArrayList<String> mCommitTimeList;

    @Override
    public void initNavigationBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mArgs = getIntent().getStringArrayExtra("arg");
        initview();

    }

    private void initview() {
        btConfirm.setText(mLanguageUtil.getString("common_ok"));
        tvEndTime.setText(mLanguageUtil.getString("common_ends_time_text"));
        tvStartTime.setText(mLanguageUtil.getString("common_start_time_text"));
        tvNoDistub.setText(mLanguageUtil.getString("common_distub_text"));
        mShowTimeList = new ArrayList<>();
        mCommitTimeList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            mShowTimeList.add(i + "");
        }
        // Pads single digits so every committed value is five characters, e.g. i=7 gives "07:00"
        // and i=15 gives "15:00".
        for (int i = 0; i < 24; i++) {
            if(i < 10) {
                mCommitTimeList.add("0" + i + ":" + "00");
            } else {
                mCommitTimeList.add(i + ":" + "00");
            }
        }
        // The checkbox is checked when slot 2 is "0". Confirm writes the reverse mapping, so an
        // unchanged box sends back the same flag.
        mCheckBox.setChecked(mArgs[2].equals("0"));
        // Only the hour before the colon is shown, so minutes in the incoming time are not
        // displayed; e.g. "08:30" shows as "8".
        String startTime = mArgs[3].split(":")[0];
        String endTime = mArgs[4].split(":")[0];
        // Strips the leading zero only from two-character hours, so "00" becomes "0" and matches
        // the labels in mShowTimeList.
        if(startTime.startsWith("0") && startTime.length() == 2) {
            startTime = startTime.substring(1,2);
        }
        if(endTime.startsWith("0") && endTime.length() == 2) {
            endTime = endTime.substring(1,2);
        }
        mStartTime.setText(startTime);
        mEndTime.setText(endTime);
        // 拦截底部弹框区域的点击
        mPopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @OnClick({2131296683, 2131297913, 2131296704, 2131296690, 2131296691})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_msg_time_tv1:
                // A fresh adapter over the same hour labels is built on every tap, because the
                // start and end pickers share one ListView.
                mAdapter = new ArrayAdapter<String>(this, R.layout.spiner_style, mShowTimeList);
                showPopup(mStartTime, null);
                break;
            case R.id.common_msg_time_tv2:
                mAdapter = new ArrayAdapter<String>(this, R.layout.spiner_style, mShowTimeList);
                showPopup(null, mEndTime);
                break;
            case R.id.other_layout:      //点击外围，退出popup,finish当前activity
                // A tap outside the list first only hides an open list; the activity finishes only
                // on a tap made while the list is already hidden.
                if (mListview.getVisibility() == View.GONE) {
                    finish();
                } else {
                    mListview.setVisibility(View.GONE);
                }
                break;
            case R.id.confirm:
                mArgs[2] = (mCheckBox.isChecked()) ? "0" :"1" ;//防打扰允许接听要设置为0
                // The window stays open after this call; it closes only when the success event
                // reaches onEventMainThread.
                mSProxy.Method("SetConfigure", mArgs);  //修改设备防打扰时间
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one of startTimeView and endTimeView is non-null, and it decides whether slot 3
     * (start) or slot 4 (end) of mArgs is set.
     */
    public void showPopup(final TextView startTimeView, final TextView endTimeView) {
        mListview.setVisibility(View.VISIBLE);
        mListview.setAdapter(mAdapter);
        //列表条目事件监听，点击显示对应时间
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (startTimeView != null) {
                    //拿到选择的时间
                    mArgs[3] = mCommitTimeList.get(position);
                    startTimeView.setText(mShowTimeList.get(position));
                    mListview.setVisibility(View.GONE);
                }
                if (endTimeView != null) {
                    //拿到选择的时间
                    mArgs[4] = mCommitTimeList.get(position);
                    endTimeView.setText(mShowTimeList.get(position));
                    mListview.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Only the flag is compared, not the caller, so any SetConfigure result posted while this
     * activity is registered is handled here.
     */
    public void onEventMainThread(EventBusModel model) {
        //设置防打扰时间
        if (model.flag.equals(C.message.getSuccessFlag("SetConfigure"))) {
            Intent intent = new Intent();
            // Returns the edited array under the same "arg" key it was received with, so the
            // caller can read back the new allow flag and times.
            intent.putExtra("arg",mArgs);
            setResult(RESULT_OK,intent);
            finish();
        } else if (model.flag.equals(C.message.getFailureFlag("SetConfigure"))) {
            showToast(mLanguageUtil.getString("set_fail"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);

    }
}
