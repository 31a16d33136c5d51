package com.fennovel.app;

import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

/** The main screen after login. */
public class MainActivity extends AppCompatActivity {

    public static RadioGroup mRadioGroup;
}
