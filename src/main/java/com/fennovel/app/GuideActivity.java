package com.fennovel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovel.app.common.SharedPre;
import com.fennovel.app.modules.user.LoginActivity;

/** The first-run guide; leaving it ends the first run and opens the login screen. */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.guide_start).setOnClickListener(v -> leave());
	}

	private void leave() {
		SharedPre.getInstance(this).saveJustInstall(false);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
