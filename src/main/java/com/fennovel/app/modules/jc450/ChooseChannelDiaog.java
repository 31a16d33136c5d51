/*
 * Shows camera channels in a Dialog. A tap marks only that channel as selected, redraws the list
 * and passes the channel to the listener. The adapter lives as long as this object, so the list
 * and its selection carry over between shows. show() builds a new dialog each time, placed by the
 * land flag set before the call.
 */
package com.fennovel.app.modules.jc450;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.app.entitys.CameraBean;
import com.fennovel.app.modules.message.adapter.ChannelAdapter;

import java.util.List;

/** Picks a camera channel: a list at the bottom (portrait) or at the right side (landscape). */
public class ChooseChannelDiaog {

    private final Activity activity;
    private final ChannelAdapter adapter = new ChannelAdapter();
    private Dialog dialog;
    private String mcType;
    private boolean land;
    private ChannelAdapter.OnChanelItemClickListener listener;

    public ChooseChannelDiaog(Activity activity) {
        this.activity = activity;
        adapter.setOnItemClickListener((a, view, position) -> {
            // Selection is by identity: the tapped bean gets isSel true and every other bean in
            // the list gets false.
            CameraBean picked = adapter.getData().get(position);
            for (CameraBean bean : adapter.getData()) {
                bean.isSel = bean == picked;
            }
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onChanelItem(picked);
            }
        });
    }

    public void setChannelBeanList(List<CameraBean> list) {
        adapter.setList(list);
    }

    public void setMcType(String mcType) {
        this.mcType = mcType;
    }

    public void setOnChanelItemClickListener(ChannelAdapter.OnChanelItemClickListener listener) {
        this.listener = listener;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public void show() {
        // Any dialog already open is closed first, so at most one is on screen.
        dismiss();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            // In landscape the list sits at the end edge with its own width and full height. In
            // portrait it sits at the bottom with full width and its own height.
            window.setGravity(land ? Gravity.END : Gravity.BOTTOM);
            window.setLayout(land ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    land ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is dropped even when the dialog was not showing, so a second dismiss does
        // nothing.
        dialog = null;
    }
}
