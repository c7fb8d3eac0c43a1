/*
 * Screen with no behaviour of its own beyond showing the activity_alarm_info layout when created.
 */
package com.garmevan.alarmInfo.activity;

import android.app.Activity;
import android.os.Bundle;

import vfm.views.R;

public class AlarmInfoActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_info);
    }
}
