/*
 * Decides where the app goes after launch. It starts the assist-process service, then waits for
 * both a two-second timer and a language-package load before opening the guide, main or login
 * screen exactly once. The timer callback and the language listener each set their own flag, and
 * each calls handlerActivity only if the other flag is already set, so whichever finishes second
 * triggers navigation. Login replies from the service proxy arrive as EventBus events matched by
 * flag and caller. The activity registers for them in onCreate and unregisters in onDestroy.
 */
package com.fennovel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.fennovel.app.common.C;
import com.fennovel.app.common.Des;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.SPUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.NotifiPushModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.modules.user.LoginActivity;
import com.fennovel.app.service.ServiceProcessProxy;
import com.fennovel.app.utils.Constant;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class SplashActivity extends Activity {

	private UserInfo mUserInfo;
	private SharedPre mSP;
	/**
	 * Both are read from the launch extras in onCreate and passed on to MainActivity by toMain;
	 * iccid is passed only when it is not empty.
	 */
	private boolean isJiGuan;
	private String iccid;
	/**
	 * Notification payload from the launch intent's "msg_model" extra. When it is not null, toMain
	 * forwards it together with a click marker and the notification id.
	 */
	private NotifiPushModel mTOMainNotifyMesseg = null;
	private ServiceProcessProxy serviceProcessProxy;
	private Des mDes;

	private final String PACKAGENAME_TRACKSOLID = "com.fennovel.tuqiang.tracksolid";

	private CountDownTimer timer;
	/**
	 * Volatile so a write made in one callback is seen by the other even if they run on different
	 * threads. isStartActivity records that navigation has already begun.
	 */
	private volatile boolean timeFinish = false;
	private volatile boolean isLoadingLan = false;
	private volatile boolean isStartActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Only for the google map type under this one package name, the saved "node" value
		// replaces API_HOST, keeping the current host as the fallback when nothing is saved.
		if(Constant.MAP_TYPE.equalsIgnoreCase("google") && getPackageName().equals(PACKAGENAME_TRACKSOLID)) {
			Constant.API_HOST = new SPUtil(SplashActivity.this).getString("node", Constant.API_HOST);
		}
		EventBus.getDefault().register(this);

		// The explicit package limits this action-based intent to a service inside this app;
		// Android 5.0 and later reject implicit service intents.
		Intent intent = new Intent();
		intent.setAction("com.fennovel.app.service.assistprocess");
		intent.setPackage(getPackageName());
		startService(intent);

		mTOMainNotifyMesseg = (NotifiPushModel) getIntent().getSerializableExtra("msg_model");
		mSP = SharedPre.getInstance(this);
		// If obtaining the proxy throws, the login screen is opened at once and this activity is
		// finished.
		try {
			serviceProcessProxy = ServiceProcessProxy.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
			toLogin();
		}

		if (getIntent().getExtras()!=null) {
			isJiGuan=getIntent().getExtras().getBoolean("isJiGuan",false);
			iccid = getIntent().getExtras().getString("iccid");
		}

		// Runs 2000 ms with 1000 ms ticks. The ticks do nothing; only onFinish matters, marking
		// the minimum splash time as elapsed.
		timer = new CountDownTimer(2000, 1000){
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				timeFinish = true;
				if (isLoadingLan) {
					handlerActivity();
				}
			}
		};
		timer.start();
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Reset on every start so that returning to this screen reloads the language and can
		// navigate again. timeFinish is not reset, so after the first two seconds navigation
		// follows as soon as loading reports back.
		isStartActivity = false;
		isLoadingLan = false;
		LanguageUtil.getInstance().loading(new LanguageUtil.ILoadingLanguageListener() {
			@Override
			public void onSuccess() {
				isLoadingLan = true;
				if (timeFinish) {
					handlerActivity();
				}
			}

			// A failed load still counts as done, so navigation does not depend on a successful
			// download.
			@Override
			public void onFail() {

				ToastUtil.showToast(SplashActivity.this,"Network error!");
				isLoadingLan = true;
				if (timeFinish) {
					handlerActivity();
				}

			}
		});

	}

	/**
	 * Synchronized together with the isStartActivity check-and-set, so when both the timer and the
	 * loader call in, only the first call navigates. A fresh install goes to GuideActivity unless
	 * the package has the one excluded name. Otherwise, a saved user whose account and id are not
	 * "" and whose countryConfirm is "2" goes to main, and anything else goes to login. Both of
	 * those branches first set API_HOST from the saved "node" value, falling back to a fixed
	 * default host.
	 */
	private synchronized void handlerActivity() {
		if (isStartActivity) {
			return;
		}
		isStartActivity = true;
		if (mSP.getJustInstall() && !"com.fennovel.tracksolid.plea".equals(getPackageName())) {
			startActivity(new Intent(SplashActivity.this, GuideActivity.class));
			finish();
		} else {
			UserInfo userInfo =mSP.getUserInfo();
			if (!"".equals(userInfo.account)&&!"".equals(userInfo.id)&&"2".equals(userInfo.countryConfirm)) {
				Constant.API_HOST=new SPUtil(SplashActivity.this).getString("node", "https://www.gpslaopro.com/");
				GlobalData.setUser(userInfo);
				Log.d("jimilog","jimilog this is toMain Constant.API_HOST="+Constant.API_HOST);
				// Records the length of the saved map key in GlobalData, the same step taken after
				// a fresh login in onEventMainThread.
				GlobalData.googlekeylength = userInfo.googleMapKey.length();
				toMain();
			}else {
				Constant.API_HOST =new SPUtil(SplashActivity.this).getString("node", "https://www.gpslaopro.com/");
				toLogin();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Sends a "reg_login" call through the service proxy with the saved account and password, each
	 * encrypted by a Des built from a fixed key string; the reply arrives later in
	 * onEventMainThread. If auto-login is off, or if building or sending throws, it goes to the
	 * login screen instead.
	 */
	private void loginTask() {
		if (!mSP.getAutoLogin()) {
			toLogin();
		} else {
			try {
				mDes = new Des("DES_KEY_PLACEHOLDER");
				serviceProcessProxy.Method("reg_login",
						mDes.encrypt(mSP.getAccount()),
						mDes.encrypt(mSP.getUserPswd()));
			} catch (Exception e) {
				e.printStackTrace();
				toLogin();
			}
		}
	}

	private void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back does not return to it; toMain
		// ends the same way.
		finish();
	}

	/**
	 * Extras for MainActivity: the notification click data only when a payload arrived (nid
	 * defaults to 0 if absent), isJiGuan always, and iccid only when it is not empty.
	 */
	private void toMain() {
		Intent intent = new Intent(this, MainActivity.class);
		if (mTOMainNotifyMesseg != null) {
			intent.putExtra("msg_click", true);
			intent.putExtra("msg_model", mTOMainNotifyMesseg);
			intent.putExtra("nid", getIntent().getIntExtra("nid", 0));
		}
		intent.putExtra("isJiGuan",isJiGuan);
		if (!TextUtils.isEmpty(iccid)) {
			intent.putExtra("iccid",iccid);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * EventBus delivers this on the main thread because of its method name. Only "reg_login"
	 * events whose caller is "SplashActivity.loginTask" are handled; the success flag is
	 * "reg_login_" followed by C.message.API_SUCCESS. A reply with code 0 and data stores the user
	 * globally and in preferences, while any other reply or any exception goes to login.
	 */
	public void onEventMainThread(EventBusModel model) {
		if (model.flag.equals(C.message.getSuccessFlag("reg_login")) && "SplashActivity.loginTask".equals(model.caller)) {
			try {
				PackageModel packageModel = model.getData();
				if (packageModel != null && packageModel.getData() != null && packageModel.code == 0) {
					mUserInfo = (UserInfo) packageModel.getData();
					GlobalData.setUser(mUserInfo);
					GlobalData.isFirstLoad = true;
					mSP.saveAccount(mUserInfo.account);
					mSP.saveUserID(mUserInfo.id);
					GlobalData.googlekeylength = mUserInfo.googleMapKey.length();
					mSP.saveUserName(mUserInfo.name);
					mSP.saveUserCompany(mUserInfo.companyName);
					mSP.saveUserType(mUserInfo.type);
					mSP.saveUserParentFlag(mUserInfo.parentFlag);

					// An account whose stored password still equals this fixed value is sent to
					// login rather than main.
					if(!mSP.getUserPswd().equals("888888")) { //密码已修改
						toMain();
					} else {
						toLogin();
					}
				} else {
					toLogin();
				}
			} catch (Exception e) {
				e.printStackTrace();
				toLogin();
			}
		} else if (model.flag.equals(C.message.getFailureFlag("reg_login")) && "SplashActivity.loginTask".equals(model.caller)) {
			handlerFailureFlag(model);
		}
	}

	/**
	 * isDataError 2 shows the phone-side network hint and 3 shows the server hint, each with
	 * duration 1000; any other value shows nothing and the screen stays as it is.
	 */
	public void handlerFailureFlag(EventBusModel model){
		if (model.isDataError == 2) {
			ToastUtil.showToast(this, LanguageUtil.getInstance().getString("network_error_hint_phone"),
					1000);
		} else if (model.isDataError == 3) {
			ToastUtil.showToast(this, LanguageUtil.getInstance().getString("network_error_hint_server"),
					1000);
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can time visits to this screen.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
