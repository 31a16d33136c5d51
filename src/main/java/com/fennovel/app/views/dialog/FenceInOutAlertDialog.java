/*
 * A bottom-anchored dialog for a geofence's alert settings: whether entering and/or leaving
 * triggers an alert, and optional "no entry for N days" and "no exit for N days" alerts.
 * setGeoBean supplies the current values, read from the first configureList entry, and
 * setOnFenceSpeedListener supplies the receiver; initView reads the bean and confirm calls the
 * listener. Confirm checks the input, dismisses the dialog and reports all four flags and the two
 * day counts, with a count blanked when its checkbox is off.
 */
package com.fennovel.app.views.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.R;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.entitys.GEOBean;
import com.fennovel.jmsmartutils.dialog.JMBaseDialogFragment;
import com.fennovel.smartframe.utils.JMToastUtils;

/**
 * 围栏进出报警设置
 */
public class FenceInOutAlertDialog extends JMBaseDialogFragment {

    private GEOBean mGeobean;
    /**
     * A public no-argument constructor lets the framework re-create the fragment.
     */
    public FenceInOutAlertDialog() {
    }
    private OnFenceInOutAlertListener onFenceInOutAlertListener;
    private LanguageUtil mLanguageUtil = LanguageUtil.getInstance();

    /**
     * Despite its name, this registers the listener for the in/out alert result.
     */
    public void setOnFenceSpeedListener(OnFenceInOutAlertListener onFenceInOutAlertListener) {
        this.onFenceInOutAlertListener = onFenceInOutAlertListener;
    }
    public FenceInOutAlertDialog(FragmentActivity context) {
        super(context);
    }
    public void setGeoBean(GEOBean geoBean){
        this.mGeobean = geoBean;
    }
    @Override
    public int bindLayout() {
        return R.layout.dialog_in_out_alert;
    }
    @Override
    public int bindTheme() {
        return R.style.ChooseDataDialogStyle;
    }
    @Override
    public void initView(JMBaseDialogFragment dialog, View v) {
        TextView alertTitleTv = v.findViewById(R.id.alertTitleTv);
        TextView enterTitleTv = v.findViewById(R.id.enterTitleTv);
        TextView enterTv = v.findViewById(R.id.enterTv);
        TextView enterDayTv = v.findViewById(R.id.enterDayTv);
        TextView exitTitleTv = v.findViewById(R.id.exitTitleTv);
        TextView exitTv = v.findViewById(R.id.exitTv);
        TextView exitDayTv = v.findViewById(R.id.exitDayTv);
        EditText enterEt = v.findViewById(R.id.enterEt);
        EditText exitEt = v.findViewById(R.id.exitEt);
        TextView confirmTv = v.findViewById(R.id.confirm);
        TextView cancelTv = v.findViewById(R.id.cancel);
        CheckBox inCb = v.findViewById(R.id.device_fence_alarm_in);
        CheckBox outCb = v.findViewById(R.id.device_fence_alarm_out);
        CheckBox enterCb = v.findViewById(R.id.enterCb);
        CheckBox exitCb = v.findViewById(R.id.exitCb);
        alertTitleTv.setText(mLanguageUtil.getString("common_alarm_in_out_text"));
        outCb.setText(mLanguageUtil.getString("common_out_text"));
        inCb.setText(mLanguageUtil.getString("common_in_text"));
        enterEt.setHint(mLanguageUtil.getString("please_enter"));
        exitEt.setHint(mLanguageUtil.getString("please_enter"));
        confirmTv.setText(mLanguageUtil.getString("common_ok"));
        cancelTv.setText(mLanguageUtil.getString("common_cancel_text"));
        enterTitleTv.setText(mLanguageUtil.getString("without_alert_entry"));
        enterTv.setText(mLanguageUtil.getString("no_entry_for"));
        exitTitleTv.setText(mLanguageUtil.getString("without_alert_exit"));
        exitTv.setText(mLanguageUtil.getString("no_exit_for"));
        enterDayTv.setText(mLanguageUtil.getString("days"));
        exitDayTv.setText(mLanguageUtil.getString("days"));
        // Only the first configureList entry is read. With a null bean or an empty list every box
        // stays unchecked and both fields stay empty.
        if(mGeobean!=null){
            if(mGeobean.configureList!=null&&mGeobean.configureList.size()>0){
                inCb.setChecked(mGeobean.configureList.get(0).isIntAlert());
                outCb.setChecked(mGeobean.configureList.get(0).isOutAlert());
                enterCb.setChecked(mGeobean.configureList.get(0).isStayTimeIn());
                exitCb.setChecked(mGeobean.configureList.get(0).isStayTimeOut());
                enterEt.setText(mGeobean.configureList.get(0).stayTimeIn);
                exitEt.setText(mGeobean.configureList.get(0).stayTimeOut);
            }
        }
        setOnClick(cancelTv,v1 -> dismiss());
        setOnClick(confirmTv,v1 -> {
            // At least one of the enter and exit alerts must be on before anything else is
            // checked.
            if(!inCb.isChecked()&&!outCb.isChecked()){
                JMToastUtils.showLong(mLanguageUtil.getString("fence_enter_exit_alert_setting"));
                return;
            }
            String enterTime = enterEt.getText().toString().trim();
            String exitTime = exitEt.getText().toString().trim();
            if(enterCb.isChecked()){
                if(TextUtils.isEmpty(enterTime)){
                    JMToastUtils.showLong(mLanguageUtil.getString("alert_entry_hint"));
                    return;
                }
                // Accepted day counts are 1 to 100 inclusive: "0" and "101" are rejected with a
                // toast, while "1" and "100" pass.
                int value = Integer.parseInt(enterTime);
                if(value<=0||value>100){
                    JMToastUtils.showLong(mLanguageUtil.getString("alert_entry_hint_01"));
                    return;
                }
            }else{
                // When the option is off, its count is reported as an empty string, so a number
                // left in the field is not sent.
                enterTime = "";
            }
            if(exitCb.isChecked()){
                if(TextUtils.isEmpty(exitTime)){
                    JMToastUtils.showLong(mLanguageUtil.getString("alert_exit_hint"));
                    return;
                }
                int value = Integer.parseInt(exitTime);
                if(value<=0||value>100){
                    JMToastUtils.showLong(mLanguageUtil.getString("alert_exit_hint_01"));
                    return;
                }
            }else{
                exitTime = "";
            }
            // The dialog is dismissed before the callback. onFenceInOutAlertListener must already be
            // set, because it is called without a null check.
            dismiss();
            // Argument order is in box, out box, enter-days box, exit-days box, then the two
            // counts, matching the listener's enter, exit, enterAlert and exitAlert parameters.
            onFenceInOutAlertListener.onInOutInfo(inCb.isChecked(),outCb.isChecked(),enterCb.isChecked(),exitCb.isChecked(),enterTime,exitTime);
        });
    }

    @Override
    public void onDismiss(JMBaseDialogFragment dialog) {

    }

    @Override
    public void onCancel(JMBaseDialogFragment dialog) {

    }

    @Override
    public void setWindowStyle(Window window) {
        // Anchors the dialog window to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
    }

    public interface OnFenceInOutAlertListener{
        void onInOutInfo(boolean enter,boolean exit,boolean enterAlert,boolean exitAlert,String enterTimeEt,String exitTimeEt);
    }
}
