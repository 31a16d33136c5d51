/*
 * Runs the login screen. onCreate registers the activity on the default EventBus and fills in the
 * saved account. login() validates the fields and sends "reg_login" through mSProxy. The reply
 * comes back later on the main thread in onEventMainThread, which stores the user and opens
 * MainActivity. onNodeClick changes the server host that later requests are sent to.
 */
package com.fennovel.app.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.app.GlobalData;
import com.fennovel.app.MainActivity;
import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.common.SPUtil;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.UserInfo;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.app.utils.Constant;
import com.fennovel.app.views.dialog.NodeSwitchDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/** The login screen: account and password (reg_login) and the choice of server node. */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.login_account)
	private EditText mAccount;
	@ViewInject(R.id.login_password)
	private EditText mPassword;
	@ViewInject(R.id.login_node)
	private TextView mNode;

	/**
	 * Created in onCreate; the same store supplies the prefilled account and receives the user's
	 * details after a successful login.
	 */
	private SharedPre mSP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration must happen before any request is sent, or the reply event would have no
		// subscriber here.
		EventBus.getDefault().register(this);
		mSP = SharedPre.getInstance(this);
		mAccount.setText(mSP.getAccount());
	}

	@Override
	public void initNavigationBar() {
		getNavigation().setNavTitle(getString(R.string.login_title));
		// Login is the entry screen, so there is nothing to go back to.
		getNavigation().setShowBackButton(false);
	}

	@OnClick(R.id.login_btn)
	public void onLoginClick(View v) {
		login();
	}

	@OnClick(R.id.login_node)
	public void onNodeClick(View v) {
		NodeSwitchDialog dialog = new NodeSwitchDialog(this);
		// The dialog preselects item 1 when the current host equals NODE_ML_URL and item 0 for any
		// other host.
		dialog.setCurrentItem01(dialog.NODE_ML_URL.equals(Constant.API_HOST) ? 1 : 0);
		dialog.setCancelStr(mLanguageUtil.getString("common_cancel_text"))
				.setConfirmStr(mLanguageUtil.getString("common_ok"))
				.setOnNodeSelListener(nodeBean -> {
					// The chosen node is saved under "node" and also set on Constant.API_HOST, so
					// the very next request goes to it without a restart.
					new SPUtil(this).putString("node", nodeBean.nodeUrl);
					Constant.API_HOST = nodeBean.nodeUrl;
					mNode.setText(nodeBean.name);
				});
		dialog.show();
	}

	private void login() {
		// Only the account is trimmed; the password is sent exactly as typed, spaces included.
		String account = mAccount.getText().toString().trim();
		String password = mPassword.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			showToast(mLanguageUtil.getString("please_enter"));
			return;
		}
		showProgressDialog(mLanguageUtil.getString("common_wait_text"));
		// Because the call is made from login(), the reply's caller is "LoginActivity.login",
		// which is the value onEventMainThread filters on.
		mSProxy.Method("reg_login", account, password);
	}

	public void onEventMainThread(EventBusModel model) {
		// EventBus hands every EventBusModel to every subscriber, so replies to other screens'
		// requests are dropped here.
		if (!"LoginActivity.login".equals(model.caller)) {
			return;
		}
		// The dialog is closed for any reply to this call, whether it succeeded, failed or carried
		// an unknown flag.
		closeProgressDialog();
		if (model.flag.equals(C.message.getSuccessFlag("reg_login"))) {
			PackageModel packageModel = model.getData();
			// A success flag only means the HTTP exchange worked; the user is accepted only when
			// code is 0 and data is present.
			if (packageModel != null && packageModel.code == 0 && packageModel.getData() != null) {
				UserInfo user = (UserInfo) packageModel.getData();
				GlobalData.setUser(user);
				GlobalData.isFirstLoad = true;
				// Only the length of the map key is kept globally, not the key itself.
				GlobalData.googlekeylength = user.googleMapKey.length();
				mSP.saveAccount(user.account);
				mSP.saveUserID(user.id);
				mSP.saveUserName(user.name);
				mSP.saveUserCompany(user.companyName);
				mSP.saveUserType(user.type);
				mSP.saveUserParentFlag(user.parentFlag);
				mSP.saveUserInfo(user);
				startActivity(new Intent(this, MainActivity.class));
				// Finishing removes login from the back stack, so Back from MainActivity does not
				// return here.
				finish();
			} else if (packageModel != null) {
				// A nonzero code is shown as its RetCode text; a null package closes the dialog
				// without any message.
				showToast(RetCode.getCodeMsg(this, packageModel.code));
			}
		} else if (model.flag.equals(C.message.getFailureFlag("reg_login"))) {
			handlerFailureFlag(model);
		}
	}
}
