/*
 * Shows the signed-in user's service providers in a list and lets the user phone one of them.
 * Loading sends a "GetMyServiceProvider" request through mSProxy with the stored user ID. The
 * reply comes back as an EventBusModel on the main thread: success fills the adapter, and failure
 * shows a network-error view whose retry sends the same request again. A row tap stores its phone
 * number, asks for CALL_PHONE, and the permission result dials that stored number. Tapping the
 * navigation title eight times shares the last file found in the crash folder.
 */
package com.fennovel.app.modules.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.FileUtil;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.ServiceProvider;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.app.modules.device.adapter.MineServerAdapter;
import com.fennovel.app.views.LoadingView;
import com.fennovel.app.views.pulltorefresh.PullToRefreshBase;
import com.fennovel.app.views.pulltorefresh.PullToRefreshListView;
import com.fennovel.jmsmartutils.Utils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

@ContentView(R.layout.device_mine_server)
public class MineServerProviderActivity extends BaseActivity implements LoadingView.onNetworkRetryListener {
    @ViewInject(R.id.common_listview)
    PullToRefreshListView mRefreshView;
    private MineServerAdapter mMineServerAdapter;
    private List<ServiceProvider> mProviderList;
    String phoneNmber;
    @ViewInject(R.id.common_loadingview)
    LoadingView mLoadingView;

    /**
     * Counts title taps toward eight. It is reset on the eighth tap whether or not a crash file
     * exists, so the next share needs eight more taps.
     */
    private int clickTitleNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before initView sends the first request lets onEventMainThread receive its
        // reply; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        // 设置LoadView
        setBaseLoadingView(mLoadingView);
        mRefreshView.getRefreshableView().setDividerHeight(3);
        // Pull-to-refresh is off, so the only way to reload is the loading view's retry, which
        // calls onNetworkRetryEvent.
        mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshView.setPadding(0, 16, 0, 16);
        // The adapter starts with no data; onEventMainThread supplies the list once the reply
        // arrives.
        mMineServerAdapter = new MineServerAdapter(MineServerProviderActivity.this, null);
        mRefreshView.setAdapter(mMineServerAdapter);

        // This reuses the retry handler to send the first request.
        onNetworkRetryEvent();
        // 设置加载进度条
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoadingView();
        mLoadingView.setNetworkRetryListener(this);

        mMineServerAdapter.setOnCilck(new MineServerAdapter.CallbackClick() {
            @Override
            public void click(String phoneNmber) {
                // The number is kept in a field because the permission result arrives in a later
                // callback without it. A second tap before that result overwrites it, so the last
                // tapped number is the one dialled.
                MineServerProviderActivity.this.phoneNmber = phoneNmber;
                // Request code 1 is the code handleGrantResults checks before dialling.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        });
    }


    @Override
    public void initNavigationBar() {
        getNavigation().setNavTitle(mLanguageUtil.getString("mine_server_text"));
        getNavigation().setShowBackButton(false);
        // 设置是否显示添加/选择按钮
        getNavigation().setShowRightImage(true);
        // Tapping the title 8 times shares the last crash log file
        getNavigation().getNavTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTitleNum++;
                if (clickTitleNum >= 8) {
                    clickTitleNum = 0;
                    String dir = FileUtil.getExternalAppFilesPath() + "/yunzhixun_" + getString(R.string.app_name) + "/crash/";
                    File folder = new File(dir);
                    File[] files = folder.listFiles();
                    // listFiles returns null when the folder is missing or unreadable; that case
                    // and an empty folder both end without any message.
                    if (files == null || files.length == 0) {
                        return;
                    }
                    final String AUTHORITY = Utils.getApp().getPackageName() + ".JM.provider";
                    // getUriForFile throws IllegalArgumentException if no FileProvider with this
                    // authority covers the chosen file.
                    Uri uriForFile = FileProvider.getUriForFile(Utils.getApp(), AUTHORITY, files[files.length - 1]);
                    Intent shareIntent = getShareFileIntent(getString(R.string.app_name), uriForFile);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                }
            }
        });
    }

    /**
     * With this EventBus library, the method name makes events run on the main thread. Events
     * whose flag matches neither the success nor the failure flag are ignored.
     */
    public void onEventMainThread(EventBusModel model) {
        if (model.flag.equals(C.message.getSuccessFlag("GetMyServiceProvider"))) {
            PackageModel packageModel = model.getData();
            if (packageModel.code == 0) {
                // An isNullRecord reply shows the "no_up_user" text, while an empty list shows the
                // default no-result view.
                if (packageModel.isNullRecord) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showNoResultData(mLanguageUtil.getString("no_up_user"));
                } else {
                    mProviderList = (List<ServiceProvider>) packageModel.getData();
                    mMineServerAdapter.setData(mProviderList);
                    if (mProviderList.size() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showNoResultData();
                    } else {
                        mLoadingView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A nonzero code only shows a toast; the loading view keeps whatever state it had.
                showToast(RetCode.getCodeMsg(this, packageModel.code));
            }
        } else if (model.flag.equals(C.message.getFailureFlag("GetMyServiceProvider"))) {
            mLoadingView.setVisibility(View.VISIBLE);
            handlerFailureFlag(model);
            mLoadingView.showNetworkError();
        }
    }

    /**
     * 分享文件给第三方应用打开
     */
    private Intent getShareFileIntent(String title, Uri uri) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("application/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, title);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Passing false returns the intent unchanged, so no NEW_TASK flag is added; the activity
        // context can start it directly.
        return getIntent(shareIntent, false);
    }

    private Intent getIntent(Intent intent, boolean isStartActivity) {
        return isStartActivity ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNetworkRetryEvent() {
        // The method name must match the name used to build the success and failure flags in
        // onEventMainThread.
        mSProxy.Method("GetMyServiceProvider", SharedPre.mSharedPre.getUserID());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handleGrantResults(requestCode, permissions, grantResults);
    }

    private void handleGrantResults(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty if the permission request was interrupted, and then nothing is
        // done.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent mIntent = new Intent(Intent.ACTION_CALL);
                // For example, a stored number of 12345 gives the URI tel:12345. ACTION_CALL
                // places the call directly instead of opening the dialer.
                Uri data = Uri.parse("tel:" + phoneNmber);
                mIntent.setData(data);
                startActivity(mIntent);
            } else {
                shouldShowRequestPermissionRationale(permissions[0]);
            }
        } else if (requestCode == 2) {
            for (int grantResult : grantResults) {
            }
        }
    }
}
