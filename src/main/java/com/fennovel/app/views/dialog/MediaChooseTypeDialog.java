/*
 * A bottom sheet for choosing which media to list: all, remote capture or event. The options are
 * worded for pictures when type is 1 and for videos otherwise. Tapping an option records eventType
 * 1, 2 or 3, dismisses the dialog and passes the code and the option's label to the listener. The
 * dialog also holds a MediaBean list that callers fill through setAllMediaBeans and read back with
 * getAllMediaBeans.
 */
package com.fennovel.app.views.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.R;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.entitys.MediaBean;
import com.fennovel.jmsmartutils.dialog.JMBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * [媒体类型的选择]
 */

public class MediaChooseTypeDialog extends JMBaseDialogFragment {

    private int type;
    private boolean isSettingEventFlag;
    private OnMediaChooseTypeListener listener;
    private LanguageUtil mLanguageUtil =LanguageUtil.getInstance();
    /**
     * Starts at 1 (all) until an option is tapped.
     */
    private int eventType = 1;
    private List<MediaBean> allMediaBeans;
    public MediaChooseTypeDialog(){

    }
    public MediaChooseTypeDialog(FragmentActivity context, int type,boolean isSettingEventFlag,OnMediaChooseTypeListener listener){
        super(context);
        this.type = type;
        this.isSettingEventFlag =isSettingEventFlag;
        this.listener = listener;
        allMediaBeans = new ArrayList<>();
    }
    /**
     * When isSettingEventFlag is false this returns 2 whatever was tapped; otherwise it returns
     * the last tapped code, or 1 if none was tapped.
     */
    public int getEventType(){
        if(!isSettingEventFlag){
            return 2;
        }
        return eventType;
    }
    public void setAllMediaBeans(List<MediaBean> list){
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // reach this one.
        this.allMediaBeans  = new ArrayList<>(list);
    }
    /**
     * Type 1 replaces the held list with a copy, and any other type appends to it. For example, 10
     * items with type 1 followed by 5 with type 2 leave 15 items.
     */
    public void setAllMediaBeans(int type,List<MediaBean> list){
        if(type==1){
            this.allMediaBeans  = new ArrayList<>(list);
        }else{
            this.allMediaBeans.addAll(list);
        }
    }
    public List<MediaBean> getAllMediaBeans(){
        return allMediaBeans;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_mediaz_choose_type;
    }
    @Override
    public int bindTheme() {
        return R.style.UpdateEmailDialogStyle;
    }

    @Override
    public void initView(JMBaseDialogFragment dialog, View v) {
        TextView allTv = v.findViewById(R.id.all);
        TextView remoteTv = v.findViewById(R.id.remote);
        TextView eventTv = v.findViewById(R.id.event);
        TextView closeTv  = v.findViewById(R.id.close);
        if(type==1){
            allTv.setText(mLanguageUtil.getString("album_all_picture"));
            remoteTv.setText(mLanguageUtil.getString("remote_photograph"));
            eventTv.setText(mLanguageUtil.getString("album_event_photo"));
        }else{
            allTv.setText(mLanguageUtil.getString("album_all_video"));
            remoteTv.setText(mLanguageUtil.getString("remote_video"));
            eventTv.setText(mLanguageUtil.getString("album_event_video"));
        }
        closeTv.setText(mLanguageUtil.getString("common_cancel_text"));
        setOnClick(closeTv,v1 -> {
            dismiss();
        });
        setOnClick(allTv,v1 -> {
            eventType = 1;
            dismiss();
            // Dismisses first, then reports the code and the label shown on the tapped option.
            listener.onMediaChooseType(eventType,allTv.getText().toString());
        });
        setOnClick(remoteTv,v1 -> {
            eventType = 2;
            dismiss();
            listener.onMediaChooseType(eventType,remoteTv.getText().toString());
        });
        setOnClick(eventTv,v1 -> {
            eventType = 3;
            dismiss();
            listener.onMediaChooseType(eventType,eventTv.getText().toString());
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
        window.setGravity(Gravity.BOTTOM);
    }

    public interface OnMediaChooseTypeListener{
        void onMediaChooseType(int type,String name);
    }
}
