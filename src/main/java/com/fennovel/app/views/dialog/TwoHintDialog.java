/*
 * Shows a non-cancelable AlertDialog with confirm and cancel buttons whose labels come from
 * LanguageUtil by default. Each show builds a fresh dialog from the current fields, and only the
 * confirm button reaches the listener.
 */
package com.fennovel.app.views.dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.common.LanguageUtil;

/** A message with confirm and cancel; the listener hears confirm, cancel only closes the dialog. */
public class TwoHintDialog {

    public interface OnTwoConfirmListener {
        void onTwoConfirmClick(boolean confirmClick);
    }

    private final FragmentActivity activity;
    private String content;
    /**
     * Both default labels are read when the object is created; the setters override them.
     */
    private String confirm = LanguageUtil.getInstance().getString("common_ok");
    private String cancel = LanguageUtil.getInstance().getString("common_cancel_text");
    private OnTwoConfirmListener listener;

    public TwoHintDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setContentStr(String content) {
        this.content = content;
    }

    public void setConfirmStr(String confirm) {
        this.confirm = confirm;
    }

    public void setCancelStr(String cancel) {
        this.cancel = cancel;
    }

    public void setOnTwoConfirmListener(OnTwoConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        // With cancelable false, Back and outside taps do not close the dialog, so only the two
        // buttons can.
        new AlertDialog.Builder(activity).setMessage(content).setCancelable(false)
                .setPositiveButton(confirm, (d, w) -> {
                    if (listener != null) {
                        // The listener only ever receives true.
                        listener.onTwoConfirmClick(true);
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
    }
}
