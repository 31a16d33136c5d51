package com.fennovel.app.modules;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.service.ServiceProcessProxy;
import com.fennovel.app.views.NavigationBar;
import com.fennovel.jmsmartutils.controller.JMBaseActivity;
import com.jakewharton.rxbinding4.view.RxView;
import com.lidroid.xutils.ViewUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.Unit;

/**
 * Base of the MVP screens: BaseActivity's helpers on a jmsmartutils JMBaseActivity. The page
 * (getRootLayoutResID) is shown under the navigation bar mNavigation, its @ViewInject fields are
 * injected, then setListener() and initNavigationBar() are called.
 */
public abstract class NewBaseActivity extends JMBaseActivity {

    private static final int PERMISSION_REQUEST = 100;

    protected LanguageUtil mLanguageUtil;
    protected ServiceProcessProxy mSProxy;
    protected NavigationBar mNavigation;
    private ProgressDialog mProgressDialog;
    private final CompositeDisposable clicks = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLanguageUtil = LanguageUtil.getInstance();
        try {
            mSProxy = ServiceProcessProxy.getInstance();
        } catch (Exception e) {
            log(e.toString());
        }
        super.onCreate(savedInstanceState);
        mNavigation = NavigationBar.attach(this);
        ViewUtils.inject(this);
        setListener();
        initNavigationBar();
    }

    public abstract void initNavigationBar();

    /** Runs consumer on a click of the view, at most once every 500 ms. */
    protected void setOnClick(int viewId, Consumer<Unit> consumer) {
        View view = findViewById(viewId);
        if (view != null) {
            clicks.add(RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(consumer));
        }
    }

    /** Asks for the permissions not yet granted. */
    public void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSION_REQUEST);
    }

    public void showProgressDialog(String text) {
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
        if (model.isDataError == 2) {
            showToast(mLanguageUtil.getString("network_error_hint_phone"));
        } else if (model.isDataError == 3) {
            showToast(mLanguageUtil.getString("network_error_hint_server"));
        }
    }

    @Override
    protected void onDestroy() {
        clicks.clear();
        closeProgressDialog();
        super.onDestroy();
    }
}
