/*
 * Screen that only inflates the coding settings layout; it attaches no listeners and reads no
 * intent extras.
 */
package com.garmevan.setting.activity;

import android.app.Activity;
import android.os.Bundle;

import vfm.views.R;

public class CodingSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coding_setting);
    }
}
