/*
 * Shows two switches, each tied to a boolean preference stored under the key passed to bind. A
 * switch opens at the stored value, or true when nothing has been stored yet. Every flip is
 * written back at once, so nothing needs saving when the screen closes.
 */
package com.pd.magnifycam;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import sweetedge.preference.PSharedPreference;

/**
 * The two switches that MainActivity reads, both on by default: "ZO" zooms in when the camera
 * opens, "AO" opens the photo after a capture.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bind(findViewById(R.id.zo), "ZO");
        bind(findViewById(R.id.ao), "AO");
    }

    private void bind(CompoundButton button, final String key) {
        button.setChecked(PSharedPreference.getBoolean(this, key, true));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PSharedPreference.setBoolean(SettingsActivity.this, key, isChecked);
            }
        });
    }
}
