/*
 * Runs the more-info screen: it loads its layout, lets the user open a popup window over it, and
 * handles back navigation and loss of network. onCreate registers the activity with SysApplication
 * and wires the on-screen back arrow. onStart then builds the MainPopupWindow and wires showMain,
 * so onClick can show it. A network change to -1 sends the user to LoginActivity.
 */
package com.garmevan.moreInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.main.activity.popupWindow.MainPopupWindow;

import vfm.views.R;

public class MoreInfoActivity extends BaseActivity implements View.OnClickListener {
    private MainPopupWindow _mainPopupWindow = null;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        SysApplication.getInstance().addActivity(this);
        new VFMService();
        setContentView(R.layout.activity_more_info);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Only -1 is treated as having no network; any other value leaves this screen as it is.
        if (netMobile == -1) {
            //无网络
            Intent intent = new Intent(this.getBaseContext(), LoginActivity.class);
            intent.putExtra("serverDrops","Y");
            // NEW_TASK is required here because the intent is started from the Application
            // context, not from this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getApplication().startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        // Rebuilt on every start with the current screen width and height; onClick relies on it
        // existing, so this must run before showMain can be clicked.
        _mainPopupWindow = new MainPopupWindow(this, getWidth(), getHeight(), getApplicationContext());
        findViewById(R.id.showMain).setOnClickListener(this);
        super.onStart();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getHeight() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        return screenHeight;
    }

    @Override
    public View getView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key so the default finish never runs; the iv_back arrow,
            // by contrast, only finishes.
            gotoMainActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.showMain:
                // Anchored on the content view from getView, at offset 0,0.
                _mainPopupWindow.show(getView(), 0, 0);
                break;
        }
    }
}
