/*
 * Stand-in for the maker's jmsmartutils MVP base activity (not served by any registry): creates
 * the presenter and attaches this activity to it, shows getRootLayoutResID(), and detaches on
 * destroy.
 */
package com.fennovel.jmsmartutils.controller;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennovel.jmsmartutils.enums.JMTopBarType;

public abstract class JMBaseActivity extends AppCompatActivity {

    protected JMBasePresenter<JMBaseView> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null && this instanceof JMBaseView) {
            presenter.attachView((JMBaseView) this);
        }
        setContentView(getRootLayoutResID());
    }

    protected JMBasePresenter<JMBaseView> createPresenter() {
        return null;
    }

    protected abstract int getRootLayoutResID();

    protected JMTopBarType getTopBarType() {
        return JMTopBarType.Default;
    }

    protected void setListener() {
    }

    /** Swipe-to-close is not offered by this stand-in. */
    protected void setSwipeBackEnable(boolean enable) {
    }

    /** The top bar's left button: closes the page. */
    protected void onClickLeftCtv() {
        finish();
    }

    public void showLoading() {
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
