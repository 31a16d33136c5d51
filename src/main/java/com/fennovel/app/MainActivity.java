/*
 * Sets the main layout and publishes its radio group through a static field. On a fresh start it
 * adds the device list fragment into the content container.
 */
package com.fennovel.app;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fennovel.app.modules.device.ListFragment;

/** The main screen after login: the device list above the bottom bar. */
public class MainActivity extends AppCompatActivity {

    public static RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
        // On recreation the fragment manager restores the earlier fragment, so adding one here too
        // would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new ListFragment()).commit();
        }
    }
}
