/*
 * Shows a plain AlertDialog holding the stored message and a single confirm button that only
 * closes it.
 */
package com.fennovel.app.views.dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.common.LanguageUtil;

/** A message with one confirm button. */
public class HintDialog {

    private final FragmentActivity activity;
    private String content;
    /**
     * Read from LanguageUtil when the object is created.
     */
    private String confirm = LanguageUtil.getInstance().getString("common_ok");

    public HintDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setContentStr(String content) {
        this.content = content;
    }

    public void setConfirmStr(String confirm) {
        this.confirm = confirm;
    }

    public void show() {
        // Each call builds a new dialog from the current fields, so setters called after show
        // affect only later shows; a null listener means the button just dismisses.
        new AlertDialog.Builder(activity).setMessage(content).setPositiveButton(confirm, null).show();
    }
}
