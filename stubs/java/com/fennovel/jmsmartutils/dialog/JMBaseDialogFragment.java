/*
 * Stand-in for the maker's jmsmartutils dialog base (not served by any registry): a DialogFragment
 * that shows bindLayout() in the bindTheme() style, hands the view to initView and reports
 * dismiss and cancel.
 */
package com.fennovel.jmsmartutils.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public abstract class JMBaseDialogFragment extends DialogFragment {

    protected FragmentActivity mActivity;

    public JMBaseDialogFragment() {
    }

    public JMBaseDialogFragment(FragmentActivity activity) {
        mActivity = activity;
    }

    public abstract int bindLayout();

    public int bindTheme() {
        return 0;
    }

    public abstract void initView(JMBaseDialogFragment dialog, View v);

    public void onDismiss(JMBaseDialogFragment dialog) {
    }

    public void onCancel(JMBaseDialogFragment dialog) {
    }

    public void setWindowStyle(Window window) {
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Shows the dialog over the activity given to the constructor. */
    public void show() {
        show(mActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, bindTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(bindLayout(), container, false);
        initView(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            setWindowStyle(getDialog().getWindow());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismiss(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onCancel(this);
    }
}
