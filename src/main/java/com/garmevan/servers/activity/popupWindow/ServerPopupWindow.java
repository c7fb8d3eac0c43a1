/*
 * Edit form for one server: name, IP, port, web port, a connection type picked from a string
 * array, and a radio pair for device or server mode. show either resets the form for a new server
 * (null bean) or fills it from an existing one. Confirm builds a ServerBean from the fields, posts
 * it with code 19 to the handler registered under activity_server, and writes the name-to-IP
 * entry, port, web port, IP and isPlat into the registeredinfo preferences; cancel posts code 20.
 * The web port is also kept per server under its IP plus "1", which is where setDate reads it
 * back, defaulting to 8080.
 */
package com.garmevan.servers.activity.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmevan.common.APP;
import com.garmevan.login.activity.ChangePlatformActivity;
import com.garmevan.servers.model.ServerBean;

import vfm.views.R;

public class ServerPopupWindow extends PopupWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Activity activity;
    private PopupWindow popupWindow;
    private Spinner _serverConnectType;
    private int width;
    private int height;
    private EditText serverName;
    private EditText serverIp;
    private EditText serverPort;
    private final EditText webSeverport;
    private final RadioButton window_device;
    private final RadioButton window_server;
    ServerBean serverBean;
    private TextView vnport;
    private TextView vnname;
    private TextView vnsp;
    private TextView vnip;
    private TextView vnwebport;
    SharedPreferences sharedPreferences;
    private boolean isPlat = true;

    public ServerPopupWindow(Activity activity, int width, int height) {
        this.width = width;
        this.height = height;
        this.activity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.popup_window_server, null, false);
        // Sized to its content; the width passed in is only used to position the popup in show.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        _serverConnectType = (Spinner)view.findViewById(R.id.serverConnectType);
        serverName = (EditText) view.findViewById(R.id.serverName);
        serverIp = (EditText) view.findViewById(R.id.serverIp);
        serverPort = (EditText) view.findViewById(R.id.serverPort);
        webSeverport = (EditText) view.findViewById(R.id.WebserverPort);
        window_device = (RadioButton) view.findViewById(R.id.window_device);
        window_server = (RadioButton) view.findViewById(R.id.window_server);
        window_device.setOnCheckedChangeListener(this);
        window_server.setOnCheckedChangeListener(this);
        SharedPreferences sharedPreferences = activity.getSharedPreferences("registeredinfo", Context.MODE_PRIVATE);
        // Defaults to 2 when nothing is stored, and then this code checks neither radio button and
        // leaves ChangePlatformActivity.IsPlat as it is.
        int isPlat = sharedPreferences.getInt("isPlat", 2);
        Log.e("Tracer", "SerPopupWindow:onClick432 "+isPlat);
        if (isPlat == 1){
            window_device.setChecked(true);
            ChangePlatformActivity.IsPlat = 1;
        }else if (isPlat == 0){
            window_server.setChecked(true);
            ChangePlatformActivity.IsPlat = 0;
        }
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // Must come after the spinner is bound, because it installs the spinner's adapter.
        initData();

        // smaller labels for the Vietnamese locale
        if (view.getResources().getConfiguration().locale.getCountry().equals("VN")){
            vnip = (TextView)view.findViewById(R.id.vnip);
            vnip.setTextSize(12f);
            vnname = (TextView)view.findViewById(R.id.vnname);
            vnname.setTextSize(12f);
            vnport = (TextView)view.findViewById(R.id.vnport);
            vnport.setTextSize(12f);
            vnsp = (TextView)view.findViewById(R.id.vnsp);
            vnsp.setTextSize(12f);
            vnwebport = (TextView)view.findViewById(R.id.vnwebport);
            vnwebport.setTextSize(12f);
        }
    }

    private void initData() {
        // setDate looks up the bean's type in the adapter installed here. initData clears only the
        // IP and name, so port and web port keep whatever the last edit left in them.
        String[] mItems = activity.getResources().getStringArray(R.array.serverConnectTypeSelect);
        ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, mItems);
        _Adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        _serverConnectType.setAdapter(_Adapter);
        serverIp.setText("");
        serverName.setText("");
    }

    /**
     * Builds a new bean on every call and commits its web port as a side effect; a confirm calls
     * it twice, so the serverBean field ends up holding the second bean.
     */
    private ServerBean getDate() {
        serverBean = new ServerBean();
        serverBean.setServerName(serverName.getText().toString());
        serverBean.setServerIp(serverIp.getText().toString());
        serverBean.setServerPort(serverPort.getText().toString());
        serverBean.setWebSeverPort(webSeverport.getText().toString());
        serverBean.setServerConnectType(_serverConnectType.getSelectedItem().toString());
        SharedPreferences sharedPreferences = activity.getSharedPreferences("registeredinfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(serverBean.getServerIp()+"1", serverBean.getWebSeverPort());
        editor.commit();
        Log.e("Tracer", "getDate: " + serverBean.toString() );
        return serverBean;
    }

    private void setDate(ServerBean serverBean) {
        if (serverBean != null) {
            serverName.setText(serverBean.getServerName());
            serverIp.setText(serverBean.getServerIp());
            serverPort.setText(serverBean.getServerPort());
            SharedPreferences sharedPreferences = activity.getSharedPreferences("registeredinfo", Context.MODE_PRIVATE);
            // Falls back to 8080 when no web port is saved for this IP.
            String webport = sharedPreferences.getString(serverBean.getServerIp()+"1","8080");
            Log.e("Tracer", "setDate: " + webport);
            webSeverport.setText(webport);
            // The connection type shows the bean's entry, or the first entry if it is not listed.
            int typePosition = ((ArrayAdapter<String>) _serverConnectType.getAdapter()).getPosition(serverBean.getServerConnectType());
            _serverConnectType.setSelection(typePosition >= 0 ? typePosition : 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case KeyEvent.KEYCODE_BACK:
            case R.id.cancel:
                // Code 20 makes ServerActivity show its add button again; that case does not read
                // the 0 payload.
                APP.SendMessage(R.layout.activity_server, 20, 0);
                hide();
                break;
            case R.id.confirm:
                Log.e("Tracer", "onClick:111 "+getDate().getWebSeverPort() );
                // This bean, not the one built for the log line above, is the one sent and saved.
                final ServerBean servreBean =  getDate();
                APP.SendMessage(R.layout.activity_server, 19, servreBean);
                hide();
                // The IP comes from the field's text, so an empty field still enters this block
                // and saves empty strings.
                if (servreBean.getServerIp() != null){
                    String name = servreBean.getServerName();
                    String ip = servreBean.getServerIp();
                    String port = servreBean.getServerPort();
                    String webPort = servreBean.getWebSeverPort();
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("registeredinfo",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    Log.e("Tracer", "onItemSelected: "+name+"   "+ip );
                    // The server name key maps to its IP, while port, web and ip are overwritten
                    // on each confirm with the values of the last confirmed server.
                    editor.putString(name, ip);
                    editor.putString("port", port);
                    editor.putString("web",webPort);
                    editor.putString("ip", ip);
                    // Anything but the server button checked saves 1, including the case where
                    // neither button is checked.
                    if (window_server.isChecked()){
                        editor.putInt("isPlat", 0);
                        ChangePlatformActivity.IsPlat = 0;
                    }else {
                        editor.putInt("isPlat", 1);
                        ChangePlatformActivity.IsPlat = 1;
                    }
                    Log.e("Tracer", "onclick onClick432: "+isPlat );
                    editor.commit();
                }
                break;
        }
    }

    public void show(View parentView, ServerBean serverBean) {
        if (serverBean == null) {
            this.initData();
        } else {
            this.setDate(serverBean);
        }
        // Fixed 200 px from the top and 3/20 of the display width from the left: a 1080-wide
        // display gives x = 3*1080/20 = 162.
        int y = 200;
        int x = 3*this.width/20;
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        if(popupWindow.isShowing()){
        }
    }

    /**
     * Dismisses only a showing popup, so it can be called after the popup has already closed.
     */
    public void hide() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * A radio change only takes effect when confirm reads window_server.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
