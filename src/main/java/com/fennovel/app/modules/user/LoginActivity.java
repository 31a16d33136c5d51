package com.fennovel.app.modules.user;

import android.app.Activity;

/** The login screen. */
public class LoginActivity extends Activity {
}
