/*
 * Device settings menu that receives a DeviceBean in its intent and offers coding, warning and
 * back entries. The coding entry forwards the device to SettingWarnActivity, the warning entry has
 * no action, and back closes the screen. A network change reported as -1 sends the user to
 * LoginActivity.
 */
package com.garmevan.setting.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.login.activity.LoginActivity;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import vfm.views.R;

/**
 * 设备设置
 *
 */
public class DevisSettingActivity extends BaseActivity implements View.OnClickListener{
    private Intent intent;
    private RelativeLayout rlCoding;
    private RelativeLayout rlWarn;
    private ImageView ivBack;
    private DeviceBean device;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devis_setting);
        new VFMService();
        // The incoming intent is kept and later reused as the outgoing intent, so every extra it
        // arrived with is forwarded too.
        intent=getIntent();
        device= (DeviceBean) intent.getSerializableExtra("bean");
        //编码按钮
        rlCoding= (RelativeLayout) findViewById(R.id.ds_rl_coding);
        rlCoding.setOnClickListener(this);
        //报警按钮
        rlWarn= (RelativeLayout) findViewById(R.id.ds_rl_warning);
        rlWarn.setOnClickListener(this);
        //返回按钮
        ivBack= (ImageView) findViewById(R.id.device_setting_back);
        ivBack.setOnClickListener(this);
    }


    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        switch (netMobile) {
            case ConnectivityManager.TYPE_WIFI:
                break;
            case ConnectivityManager.TYPE_MOBILE:
                break;
            // Started from the application context, which has no task of its own, so
            // FLAG_ACTIVITY_NEW_TASK is needed; serverDrops "Y" is passed to LoginActivity. The
            // wifi and mobile cases do nothing.
            case -1:
                Intent intent = new Intent(getBaseContext() , LoginActivity.class);
                intent.putExtra("serverDrops","Y");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ds_rl_coding:
                //编码按钮的点击事件
                intent.putExtra("bean",device);
                // setClass retargets the reused intent, so its original extras plus "bean" reach
                // SettingWarnActivity.
                intent.setClass(DevisSettingActivity.this, SettingWarnActivity.class);
                startActivity(intent);
                break;
            case R.id.ds_rl_warning:
                //报警按钮的点击事件

                break;
            case R.id.device_setting_back:
                //返回按钮的点击事件
                finish();
                break;
        }
    }
}
