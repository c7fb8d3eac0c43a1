/*
 * Shows a form for adding or editing a device login and, on confirm, checks the device over HTTP
 * before saving it. init fills the views and, in edit mode, prefills them from the DeviceConnect
 * passed in. onClick validates the five fields, copies them into userBean and serverBean, and
 * starts a worker thread. The worker posts to the device's GetDeviceInfo.cgi with Basic
 * authentication, counts its video inputs, stores the login in the device SharedPreferences and in
 * DeviceDao, and reports duplicates or failures through handler. DialogAskTask is a separate path
 * that logs in through DeviceNetSdk and records the user on success.
 */
package com.garmevan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.service.VFMService;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.dbUtils.DeviceDao;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.login.utils.GetDeviceConnectBean;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.garmevan.servers.model.ServerBean;
import com.google.gson.Gson;
import com.platform.media.RealplayController;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.OrgBean;
import com.platform.protocol.monitor.response.cms.VideoBean;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import util.DataCenter;
import util.ParseJsonUtil;
import util.ToastUtil;

import vfm.views.R;

/**
 * Listens to its own confirm and cancel buttons. The isAdd and deviceConnect values passed to the
 * constructor decide between add and edit.
 */
public class DevDialog extends Dialog implements android.view.View.OnClickListener {

    private NetSdk _sdk;
    private Button cancel, confirm;
    private ProgressBar loading;
    private EditText deviceIp, deviceName, devicePort, userName, passWord;
    private View layout;
    private ServerBean serverBean;
    private VideoBean videoBean;
    public UserBean userBean;
    private LoginService loginService = null;
    /**
     * 0 means add a new device. Any other value means edit deviceConnect, which must then be
     * non-null.
     */
    private int isAdd = 0;
    private DeviceConnect deviceConnect;
    /**
     * Static, so the last login id is shared by every dialog instance.
     */
    public static Long idsum;
    /**
     * Created without a looper argument, so it runs on the thread that constructs the dialog. The
     * worker thread sends what 1 for a duplicate name and 2 for a failed check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.deviceexists));
            } else if (msg.what == 2) {
                ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.faildeviceAdd));
            }
        }
    };

    /** 记数 **/
    int sum = 0;
    Context mContext;

    /**
     * Leaves isAdd at 0 and deviceConnect null, so the dialog opens empty in add mode.
     */
    public DevDialog(Context context) {
        super(context);
        mContext = context;

    }

    public DevDialog(Context context, int themeResId, int isAdd, DeviceConnect deviceConnect) {
        super(context, themeResId);
        mContext = context;
        this.isAdd = isAdd;
        this.deviceConnect = deviceConnect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = LayoutInflater.from(mContext).inflate(R.layout.activity_device_dialog, null);
        _sdk = NetSdk.getInstance();
        loginService = new LoginService();
        // The back key cannot close the dialog; only cancel or a finished save dismisses it.
        setCancelable(false);
        // init finds views on the inflated layout itself, so it can run before setContentView.
        init();
        setContentView(layout);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        /**
         * 获取屏幕宽度和高度
         */
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, on a 1080 by 1920 display the dialog becomes 756 wide and 960 high.
        p.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(p);

    }

    private void init() {
        cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        loading = (ProgressBar) layout.findViewById(R.id.pb_loading);
        confirm = (Button) layout.findViewById(R.id.dialog_btn);
        deviceIp = (EditText) layout.findViewById(R.id.dialog_device_ip);
        deviceName = (EditText) layout.findViewById(R.id.dialog_device_name);
        devicePort = (EditText) layout.findViewById(R.id.dialog_port);
        userName = (EditText) layout.findViewById(R.id.dialog_username);
        passWord = (EditText) layout.findViewById(R.id.dialog_password);

        userBean = new UserBean();
        serverBean = new ServerBean();
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        loading.setVisibility(ProgressBar.GONE);
        // In edit mode all five fields, password included, are prefilled from the stored row.
        if (deviceConnect != null) {
            deviceIp.setText(deviceConnect.getDeviceip());
            deviceName.setText(deviceConnect.getDevicename());
            devicePort.setText(deviceConnect.getPort());
            userName.setText(deviceConnect.getUsername());
            passWord.setText(deviceConnect.getPwd());
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn:
                // Values are copied into fields so the worker thread reads the same trimmed text.
                // A field holding only spaces becomes empty and fails the check below.
                _deviceName = deviceName.getText().toString().trim();
                _deviceIp = deviceIp.getText().toString().trim();
                _devicePort = devicePort.getText().toString().trim();
                _userName = userName.getText().toString().trim();
                _passWord = passWord.getText().toString().trim();
                if (TextUtils.isEmpty(_deviceIp) || TextUtils.isEmpty(_devicePort) || TextUtils.isEmpty(_deviceName) || TextUtils.isEmpty(_userName) || TextUtils.isEmpty(_passWord))
                {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.completeContent));
                } else {

                    userBean.setUserName(_userName);
                    userBean.setPassWord(_passWord);
                    userBean.setServerName(_deviceName);
                    serverBean.setServerName(_deviceName);
                    serverBean.setServerIp(_deviceIp);
                    // The connection type is always TCP. The port the user typed goes into the
                    // server bean unchanged.
                    serverBean.setServerConnectType("TCP");
                    serverBean.setServerPort(_devicePort);
                    userBean.setServerBean(serverBean);
                    videoBean = new VideoBean();

                    // OkHttp's execute blocks, and Android forbids network calls on the main
                    // thread, so the check runs on a new thread.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();

                            String namepwd = _userName+":"+ _passWord;

                            OkHttpClient client = new OkHttpClient();
                            // Base64.DEFAULT ends the encoded text with a line break, which trim
                            // removes so the header value stays on one line.
                            String he = "Basic "+android.util.Base64.encodeToString(namepwd.getBytes(),Base64.DEFAULT).trim();


                            // The request carries an empty JSON body and asks the device by POST.
                            RequestBody body = RequestBody.create(JSON, "");
                            Request request = new Request.Builder()
                                    .url("http://" + _deviceIp + ":" + _devicePort + "/merlin/GetDeviceInfo.cgi")
                                    .addHeader("Authorization", he)
                                    .post(body)
                                    .build();
                            try {
                                // Throws IOException when the device cannot be reached. That leads
                                // to the failure toast and leaves the dialog open.
                                String string = client.newCall(request).execute().body().string();

                                com.garmevan.login.utils.GetDeviceConnectBean getDeviceConnectBean = ParseJsonUtil.getDeviceConnectBean(string);

                                Log.e("Lihuan", "run:12--> "+getDeviceConnectBean.toString() );

                                int analogVideoIn = getDeviceConnectBean.getAnalogVideoIn();
                                int digiVideoIn = getDeviceConnectBean.getDigiVideoIn();
                               try {
                                   // num is the total of analog and digital inputs. For example, 0
                                   // analog plus 4 digital gives 4 and stores isNVR "1", while 1
                                   // analog and 0 digital gives 1 and stores "0".
                                   int num = analogVideoIn + digiVideoIn;


                                   // These writes happen before the duplicate check, so the
                                   // preferences keep this login even when the row is not added.
                                   SharedPreferences device = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
                                   SharedPreferences.Editor edit = device.edit();
                                   Gson gson = new Gson();
                                   String s = gson.toJson(userBean);
                                   // The same JSON is stored under the device ip and under dev;
                                   // the dev entry holds the latest confirmed login.
                                   edit.putString(_deviceIp, s);
                                   edit.putString("dev", s);
                                   edit.commit();

                                   DeviceDao deviceDao = new DeviceDao(mContext);
                                   int isexist = 0;
                                   // In add mode a name already in the table is rejected, while
                                   // equal ips are allowed.
                                   if (isAdd == 0) {
                                       List<DeviceConnect> deviceConnectList = deviceDao.findAll();
                                       for (int i = 0; i < deviceConnectList.size(); i++) {
                                           if (deviceConnectList.get(i).getDevicename().equals(_deviceName)) {
                                               isexist = 1;
                                               handler.sendEmptyMessage(1);
                                               break;

                                           }
                                       }
                                       if (isexist != 1) {
                                           if (num > 1) {
                                               deviceDao.addBean(_deviceName, _deviceIp, _devicePort, _userName, _passWord, "1");
                                               Log.e("Lihuan","run: 22222222222");
                                           } else {
                                               deviceDao.addBean(_deviceName, _deviceIp, _devicePort, _userName, _passWord, "0");
                                               Log.e("Lihuan","run: 11111111");
                                           }
                                           // Sent only after an insert, so a refused name sends no
                                           // update message.
                                           APP.SendMessage(R.layout.popup_window_devicechannel, G.MSG_UPDATE_DEVLIST, null);
                                       }
                                   } else {
                                       List<DeviceConnect> deviceConnectList = deviceDao.findAll();
                                       boolean isExists = false;
                                       for (int i = 0; i < deviceConnectList.size(); i++) {
                                           // A match on the row's own original name is ignored, so
                                           // saving an edit without renaming passes.
                                           if (deviceConnectList.get(i).getDevicename().equals(_deviceName) && !deviceConnectList.get(i).getDevicename().equals(deviceConnect.getDevicename())) {
                                               isExists = true;
                                               ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.deviceexists));
                                               break;
                                           }
                                       }
                                       if (!isExists) {
                                           // Editing removes the old row by its ip and inserts a
                                           // new one. The row therefore gets a new id, and every
                                           // other row with that ip is removed too.
                                           deviceDao.deleteByIp(deviceConnect.getDeviceip());
                                           if (num > 1) {
                                               deviceDao.addBean(_deviceName, _deviceIp, _devicePort, _userName, _passWord, "1");
                                           } else {
                                               deviceDao.addBean(_deviceName, _deviceIp, _devicePort, _userName, _passWord, "0");
                                           }
                                           APP.SendMessage(R.layout.popup_window_devicechannel, G.MSG_UPDATE_DEVLIST, null);
                                       }
                                   }
                               }catch (Exception e){
                                   e.printStackTrace();
                                   // Any error while saving shows the failure toast and returns
                                   // before dismiss, so the user can correct the form.
                                   handler.sendEmptyMessage(2);
                                   return;
                               }

                                // Also reached after a duplicate-name message, because only
                                // exceptions return early. Dialog.dismiss called off the dialog's
                                // thread posts the dismissal to that thread.
                                dismiss();
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(2);
                            }

                        }
                    }.start();
                }
                break;
            case R.id.dialog_cancel:
                // Cancel closes the dialog without saving anything.
                dismiss();
                break;
        }
    }
    String _deviceIp, _deviceName, _devicePort, _userName, _passWord;
    /*
     * 生成id
     */
    private Long getId() {
        // Counts up per dialog instance: the first call returns 1 and the next returns 2. The
        // string round trip leaves the value unchanged.
        sum = sum + 1;
        String s = "" + sum;
        long l = Long.valueOf(s);
        Long id = Long.valueOf(l);
        return id;
    }

    /**
     * 线程请求
     */

    public class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {
        private RealplayController realplayController;

        @Override
        protected Integer doInBackground(UserBean... params) {

            boolean callok = false; // 请求完成

            // When no argument is passed, the task keeps the userBean already filled in by
            // confirm.
            callok = params != null;
            callok &= params.length > 0;
            if (callok) {
                userBean = params[0];
            }
            Log.e("userBean", userBean.getServerBean().toString());

            int result = -1;
            try {
                // The new id goes to both idsum and userBean before login, so both hold the id
                // passed to DeviceNetSdk.
                idsum = getId();
                userBean.setPlayid(idsum);
                result = DeviceNetSdk.getInstance().login(idsum, userBean.getServerBean().getServerIp(), 9000, userBean.getUserName(), userBean.getPassWord());
                return result;

            } catch (Exception e) {
                // Any exception becomes -2, which onPostExecute treats like any other non-zero
                // result.
                return -2;
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the progress bar can be hidden here. Only a result of 0
            // counts as success.
            loading.setVisibility(ProgressBar.GONE);
            if (result == 0) {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.sucdeviceAdd));
                //视图层切换
                OrgBean neworgBean = new OrgBean();
                // A new empty OrgBean replaces the one in DataCenter before
                // VFMService.updateDevice runs.
                DataCenter.instance().setOrgBean(neworgBean);
                VFMService.updateDevice();
                //数据存储
                loginService.addUser(userBean);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("device", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // Uses the same device preferences file and ip key that confirm fills with JSON,
                // replacing that entry with the user's int id.
                edit.putInt(userBean.getServerBean().getServerIp(), userBean.getId());
                Log.e("Lihuan","onPostExecute: "+userBean.getServerBean().getServerIp()+"---"+userBean.getId());
                edit.commit();
            } else {
                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.faildeviceAdd));

            }
        }
    }
    /**
     * Media type of the empty POST body sent by the confirm worker.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
