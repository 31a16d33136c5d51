/*
 * Shows a two-button AlertDialog in which only confirm reaches the listener and the cancel label
 * is always LanguageUtil's "common_cancel_text". Unlike TwoHintDialog it stays cancelable, so Back
 * or an outside tap closes it silently.
 */
package com.fennovel.app.views.dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.common.LanguageUtil;

/** A message with confirm and cancel; the listener hears only the confirm. */
public class TwoHintImgageDialog {

    public interface OnTwoConfirmListener {
        void onTwoConfirmClick();
    }

    private final FragmentActivity activity;
    private String content;
    private String confirm = LanguageUtil.getInstance().getString("common_ok");
    /**
     * With no listener set, confirm only closes the dialog.
     */
    private OnTwoConfirmListener listener;

    public TwoHintImgageDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setContentStr(String content) {
        this.content = content;
    }

    public void setConfirmStr(String confirm) {
        this.confirm = confirm;
    }

    public void setOnTwoConfirmListener(OnTwoConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Each call builds a new dialog, so the content and confirm text are read at show time.
        new AlertDialog.Builder(activity).setMessage(content)
                .setPositiveButton(confirm, (d, w) -> {
                    if (listener != null) {
                        listener.onTwoConfirmClick();
                    }
                })
                .setNegativeButton(LanguageUtil.getInstance().getString("common_cancel_text"), null)
                .show();
    }
}
