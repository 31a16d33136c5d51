/*
 * onCreate sets up the shared services, view injection and the navigation bar, then calls the
 * subclass's initNavigationBar, where injected views and getNavigation() are ready to use.
 * Subclasses also get one reusable progress dialog, toasts, debug logging and toasts for failed
 * requests. On destroy the dialog is closed and the screen leaves EventBus if it was registered.
 */
package com.fennovel.app.modules;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.service.ServiceProcessProxy;
import com.fennovel.app.views.LoadingView;
import com.fennovel.app.views.NavigationBar;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * Base of the screens: shows the @ContentView layout under a navigation bar, injects the
 * @ViewInject fields and @OnClick methods, then calls initNavigationBar().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected LanguageUtil mLanguageUtil;
    protected ServiceProcessProxy mSProxy;
    private NavigationBar mNavigation;
    private ProgressDialog mProgressDialog;
    protected LoadingView mBaseLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLanguageUtil = LanguageUtil.getInstance();
        // If the proxy cannot be obtained, the error is only logged and mSProxy stays null, so
        // subclass code that uses it has to allow for null.
        try {
            mSProxy = ServiceProcessProxy.getInstance();
        } catch (Exception e) {
            log(e.toString());
        }
        // Injection runs before the bar is attached and before initNavigationBar, so annotated
        // fields are already set when the subclass hook runs.
        ViewUtils.inject(this);
        mNavigation = NavigationBar.attach(this);
        initNavigationBar();
    }

    public abstract void initNavigationBar();

    public NavigationBar getNavigation() {
        return mNavigation;
    }

    /** The screen's loading view (loading, no result, network error). */
    public void setBaseLoadingView(LoadingView loadingView) {
        mBaseLoadingView = loadingView;
    }

    public void showProgressDialog(String text) {
        // Created once and reused. The user cannot cancel it, so each show needs a matching
        // closeProgressDialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(text);
        mProgressDialog.show();
    }

    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    public void log(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    /** Toasts why a request failed: no network (isDataError 2) or a server error (3). */
    public void handlerFailureFlag(EventBusModel model) {
        // Any other isDataError value shows nothing.
        if (model.isDataError == 2) {
            showToast(mLanguageUtil.getString("network_error_hint_phone"));
        } else if (model.isDataError == 3) {
            showToast(mLanguageUtil.getString("network_error_hint_server"));
        }
    }

    @Override
    protected void onDestroy() {
        closeProgressDialog();
        // Unregisters only when registered, so subclasses that register with EventBus are released
        // here without their own unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
