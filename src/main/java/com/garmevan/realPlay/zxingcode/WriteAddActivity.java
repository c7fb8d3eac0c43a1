/*
 * Lets the user confirm a device ID, sends a device-search message through UdpInfo, then returns
 * to RealPlayActivity after a fixed wait. onCreate reads the target ip and port from the launching
 * intent and prefills the ID field. The add button builds a UdpInfo from those values and starts a
 * Send thread that transmits msgSearch. It also starts a second thread that sleeps three seconds
 * and then posts message 0 to handler. The handler runs on the main thread, closes the progress
 * dialog and opens RealPlayActivity unless the screen is already finishing.
 */
package com.garmevan.realPlay.zxingcode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.realPlay.Utils.UdpInfo;
import com.garmevan.realPlay.activity.RealPlayActivity;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtil;

import vfm.views.R;

public class WriteAddActivity extends BaseActivity {
    UdpInfo udpinfo;
    private Button btnAdd;
    String msgSearch;
    private Button btnBack;
    private EditText edt;

    /**
     * Raw list handed to every UdpInfo the add button builds; the same instance is passed on each
     * click.
     */
    List list = new ArrayList();
    boolean isClick = true;
    String deviceID;
    String ipuse;
    int port;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_add);
        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences("state", Context.MODE_PRIVATE);
        int state = sharedPreferences.getInt("state", 2);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(R.string.adding));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        Intent intent = getIntent();
        ipuse = intent.getStringExtra("ip");
        // Falls back to 2 when the launching intent has no port extra.
        port = intent.getIntExtra("port", 2);
        Log.e("Tracer", "onCreate: " + ipuse + "   " + port);
        initView();
        // Runs after initView so that edt is already bound.
        edt.setText(intent.getStringExtra("deviceID"));
    }

    @Override
    public void onNetChange(int netMobile)
    {
        super.onNetChange(netMobile);
        // Only -1 acts: it sends the user to LoginActivity with serverDrops set to Y. NEW_TASK is
        // added because the start goes through the application context rather than this activity;
        // 1 and 0 do nothing here.
        if (netMobile == 1) {
            // mobile network
        } else if (netMobile == 0) {
            // wifi network
        } else if (netMobile == -1) {
            Intent intent = new Intent(this.getBaseContext(), LoginActivity.class);
            intent.putExtra("serverDrops", "Y");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
            // network disconnected
        }
    }

    private void initView() {
        edt = (EditText) findViewById(R.id.edtWriteAdd);
        btnAdd = (Button) findViewById(R.id.btnWriteAdd);
        findViewById(R.id.writeActBack).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(),
                                RealPlayActivity.class);
                        startActivity(intent);

                    }
                });

        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog is shown before the input is checked, so the empty-input branch has
                // to dismiss it again.
                progressDialog.show();
                udpinfo = null;
                // Blank or whitespace-only input takes the else branch, which shows a toast and
                // goes straight to RealPlayActivity.
                if (edt.getText().toString().trim() != null && !(edt.getText().toString().trim().equals(""))) {
                    deviceID = null;
                    deviceID = edt.getText().toString().trim();
                    Log.e("Tracer", "onClick: dvcId" + deviceID);
                    // Send reads udpinfo and msgSearch from the fields when it runs, so both are
                    // assigned before send.start().
                    udpinfo = new UdpInfo(
                            deviceID, ipuse, port, getApplicationContext(), list);
                    Log.e("Tracer", "onClick: " + udpinfo.toString());
                    msgSearch = "MY_SEARCH           {\"cmd\":\"search_get\",\"data\":{\"search_device_type\":[\"IPC\",\"DVR\",\"DVS\",\"NVR\",\"NVS\",\"IPZM\",\"IPSD\",\"DECODER\"]},\"version\":[1]}";
                    if (udpinfo != null) {
                        try {
                            // Sending runs off the main thread, and the timer thread does not wait
                            // for it, so the send and the three-second wait run side by side.
                            Send send = new Send();
                            send.start();
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // No reply is awaited; after 3000 ms the screen moves on
                                        // through handler message 0 whatever the search returned.
                                        Thread.sleep(3000);
                                        handler.sendEmptyMessage(0);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.edtDevice));
                    progressDialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(),
                            RealPlayActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Created during construction on the UI thread, so handleMessage runs there and can touch the
     * dialog and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressDialog.dismiss();
                    // A screen finished by a pause during the wait opens nothing.
                    if (isFinishing()) {
                        break;
                    }
                    Intent intent = new Intent(getApplicationContext(),
                            RealPlayActivity.class);
                    startActivity(intent);
                    break;

            }
        }
    };

    /**
     * Sends msgSearch once through whatever udpinfo holds when run starts.
     */
    public class Send extends Thread {
        @Override
        public void run() {
            super.run();
            udpinfo.sendMsg(msgSearch);
            Log.e("Tracer", "run: 发包发包");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including the one caused by opening RealPlayActivity, finishes this screen,
        // so it does not stay on the back stack.
        this.finish();
    }

}
