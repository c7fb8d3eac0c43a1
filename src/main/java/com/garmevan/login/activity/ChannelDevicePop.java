/*
 * Shows a side popup that lists stored devices as a tree, lets the user add, edit or delete them,
 * and passes a chosen channel to the playback screen in front. UpdateDevList2 loads device records
 * from DeviceDao into deviceConnect2 and hangs one node per record under _root. The index of a
 * device node among _root's children is used as the index into deviceConnect2, so both must keep
 * the same order. Device and stream requests run over HTTP on plain threads. The threads report
 * back to MyHandler by message code: 0 builds channel nodes, 580 forwards the channel and 189
 * reloads the list, so all tree changes happen on the handler's thread.
 */
package com.garmevan.login.activity;

import Basic.View.TreeCtrlAdapter;
import Basic.View.TreeNode;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.service.VFMService;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.dbUtils.DeviceDao;
import com.garmevan.dialog.DevDialog;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.login.utils.GetDeviceConnectBean;
import com.garmevan.login.utils.SystemUtils;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.garmevan.realPlay.activity.NineDeviceActivity;
import com.garmevan.realPlay.activity.OneScreenDeviceActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.RealPlayDeviceActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.activity.SixteenDeviceActivity;
import com.garmevan.realPlay.activity.devicefragment.FourDevice3rdFragment;
import com.google.gson.Gson;
import com.platform.protocol.monitor.request.cms.CUDeviceStatusNotify;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.DataCenter;
import util.ParseJsonUtil;
import util.ToastUtil;

import vfm.views.R;

public class ChannelDevicePop implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Media type for the empty POST bodies sent to the device CGI endpoints.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Bound to the looper of the thread that builds this popup. APP keeps it under the popup's
     * layout id, so other components can post update codes to it.
     */
    private MyHandler _hander = new MyHandler();
    ListView _devs;

    private Activity _activity;
    private PopupWindow popupWindow;
    TreeNode _root;
    int _devCheck = -2;
    private LoginService loginService = null;
    private UserBean userBean;
    public ImageView addDevice;
    /**
     * Device records in the same order as _root's children. A device node's index among those
     * children picks its record here.
     */
    List<DeviceConnect> deviceConnect2 = new ArrayList<>();
    List<DeviceBean> devices;
    ChannelBean channelBean;
    /**
     * The node and adapter position of the last click. Handler case 0 reads them after the
     * device-info request returns to find the device and expand its row.
     */
    TreeNode _curNode = null;
    TreeCtrlAdapter _treeAdapter;
    int _postion = 0;
    /**
     * Sum of the analog and digital video inputs reported by the last queried device. A worker
     * thread writes it and handler case 0 reads it as the channel count.
     */
    int channelnum2;
    private int width;
    private int height;

    OrgBean orgBean;
    DeviceDao deviceDao;

    /**
     * Connection details of the last clicked device or channel. They are written by the click code
     * and read by the stream-URL thread.
     */
    String port;
    /**
     * Read from G.getdeId() after a device-info request and stamped on the chosen channel as its
     * window number.
     */
    long idplay;
    String name;
    String username;
    String pwd;
    String ip2;
    String devip;
    /**
     * Holds "user:password", the input to the Basic authorization header.
     */
    String namepwd;
    GetDeviceConnectBean getDeviceConnectBean;
    List<DeviceConnect> deviceConnects = new ArrayList<>();
    Map<Integer,ChannelBean> playChanMap ;
    List<DeviceConnect> deviceConnect = new ArrayList<>();

    /**
     * The popup takes half the given width and nine tenths of the height. For example, 1080 × 1920
     * gives 540 × 1728; the search popup is sized from these stored values.
     */
    public ChannelDevicePop(Activity activity, int width, int height) {
        _activity = activity;
        this.width = width / 2;
        this.height = height * 9 / 10;
        // Registering under the popup layout id is what lets APP.SendMessage reach this handler.
        APP.RegHandler(R.layout.popup_window_devicechannel, _hander);
        loginService = new LoginService();
        View view = _activity.getLayoutInflater().inflate(R.layout.popup_window_devicechannel, null, false);
        popupWindow = new PopupWindow(view, width / 2, height * 9 / 10);

        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        deviceDao = new DeviceDao(_activity);

        // Outside touches together with focusability let a tap outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_left_anim_style);
        _devs = (ListView) view.findViewById(R.id.chn_list_devs);
        userBean = new UserBean();
        //获取popup头部
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(_activity, R.layout.popup_window_head, null);
        addDevice = (ImageView) view.findViewById(R.id.iv_add_device);
        // Tag counts channels forwarded by handler case 580. Dismissal goes through hide only
        // after more than one has been forwarded.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Tag > 1) {
                    hide();
                }
            }

        });
        // A touch that reaches the popup's root view hides it. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide();
                return false;
            }
        });

        //设备列表根节点
        _root = new TreeNode(null, VFMAndroidUtils.getStringById(activity, R.string.devList), R.drawable.dvrs, null, 0, 0);
        Log.d("_root", _root.toString());
        _treeAdapter = new TreeCtrlAdapter(activity, _root, 0);
        _devs.setAdapter(_treeAdapter);
        //长按显示对话框
        _devs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("Lihuan", "onItemLongClick: longtime");
                final TreeNode node = _treeAdapter.getItem(position);
                showExitDialog(position, node);
                return true;
            }
        });
        _devs.setOnItemClickListener(this);
    }

    /**
     * Level 1 nodes are devices and level 2 nodes are channels. Both actions locate the stored
     * record by device IP.
     */
    private void showExitDialog(final int position, final TreeNode node) {
        final TreeNode node1=node;
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(_activity);
        normalDialog.setIcon(R.drawable.icon);
        normalDialog.setTitle(_activity.getResources().getString(R.string.appLabel));
        normalDialog.setMessage(_activity.getResources().getString(R.string.operation_device));
        normalDialog.setPositiveButton(_activity.getResources().getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //删除通道或者删除设备
                        new Thread() {
                            @Override
                            public void run() {
                                Log.e("Lihuan", "run:postion " + position);
                                //层级2为通道
                                if (node1.getLevel() == 2) {
                                    // DeviceDao deletes by IP, so removing a channel removes the
                                    // whole device record that owns that IP.
                                    ChannelBean chan = (ChannelBean) node1.getValue();
                                    String ptzip = chan.getIp();
                                    deviceDao.deleteByIp(chan.getIp());
                                    _hander.sendEmptyMessage(189);
                                }
                                //层级1为设备
                                if (node1.getLevel() == 1) {
                                    if (position == -1) {
                                        deviceDao.deleteByIp(deviceConnect2.get(0).getDeviceip());
                                    }
                                    // The node's index among _root's children selects the matching
                                    // record in deviceConnect2.
                                    deviceDao.deleteByIp(deviceConnect2.get(_root.getChildren().indexOf(node1)).getDeviceip());
                                    _hander.sendEmptyMessage(189);
                                }
                            }
                        }.start();
                    }
                });
        normalDialog.setNegativeButton(_activity.getResources().getString(R.string.Edit),

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("Lihuan", "onClick:level "+node1.getLevel());
                        //层级等于1则是设备 点击修改出现的dialog
                        if (node1.getLevel() == 1) {
                            // The "device" preferences hold a UserBean as JSON, keyed by device
                            // IP. It is turned into a DeviceConnect and opened in DevDialog in
                            // mode 1, the mode used for editing here.
                            SharedPreferences sp=_activity.getSharedPreferences("device", Context.MODE_PRIVATE);
                            String userbean=sp.getString(deviceConnect2.get(_root.getChildren().indexOf(node1)).getDeviceip(),"");
                            Log.e("Lihuan", "onClick:ipipipip "+deviceConnect2.get(_root.getChildren().indexOf(node1)).getDeviceip() );
                            Gson gson=new Gson();
                            UserBean use=gson.fromJson(userbean,UserBean.class);
                            Log.e("Lihuan", "onClick:use23333 "+use.toString() );
                            // Arguments in order: server name, server IP, server port, user name,
                            // password, and an empty last field.
                            DeviceConnect de=new DeviceConnect(use.getServerBean().getServerName(),use.getServerBean().getServerIp(),use.getServerBean().getServerPort(),use.getUserName(),use.getPassWord(),"");
                            showDevDialog(1,de);
                        }
                        //通道，按通道所属设备的ip查找
                        else {
                                // A channel carries its device's IP, so editing a channel opens
                                // the owning device's stored settings.
                                ChannelBean chan = (ChannelBean) node1.getValue();
                                String ploitip= chan.getIp();
                                SharedPreferences sp=_activity.getSharedPreferences("device", Context.MODE_PRIVATE);
                                String userbean=sp.getString(chan.getIp(),"");
                                Gson gson=new Gson();
                                UserBean use=gson.fromJson(userbean,UserBean.class);
                                Log.e("Lihuan", "onClick:use23333 "+use.toString() );
                                DeviceConnect de=new DeviceConnect(use.getServerBean().getServerName(),use.getServerBean().getServerIp(),use.getServerBean().getServerPort(),use.getUserName(),use.getPassWord(),"");
                            showDevDialog(1, de);
                        }
                    }
                });
        normalDialog.show();
    }

    /**
     * nRet is fixed at 0, so this returns 0 every time. The list is reloaded only when VISIBLE is
     * passed.
     */
    public int setVisibility(int visibility) {
        //可见时刷新设备列表
        int nRet = 0;
        if (nRet == 0 && visibility == View.VISIBLE) {
            UpdateDevList2();
        }
        return nRet;
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public void UpdateDevList() {
    }

    /**
     * Rebuilds the tree from the database. It clears the root, reloads the records, adds one node
     * per record, then refreshes the adapter and expands the root row. Any exception inside the
     * second try is swallowed, which can leave the tree empty.
     */
    public void UpdateDevList2() {
        //清空树形结构重新添加

        _root.clearChildren();
        try {
            if (deviceConnects == null && deviceConnects.size() <= 0)
            {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

            try {
                deviceConnect2.clear();
                deviceConnect2.add(new DeviceConnect("", "", "", "", "", ""));
                // The DAO result replaces the list, and the order of the nodes below follows it.
                deviceConnect2 = deviceDao.findAll();
                Log.e("Lihuan", "UpdateDevList: "+deviceDao.findAll().size() );
                if (deviceConnect2 != null)
                    for (int i = 0; i < deviceConnect2.size(); i++) {
                        // An isNvr value of "0" gets the plain device icon. Any other value gets
                        // the NVR icon.
                        if (deviceConnect2.get(i).getIsNvr().equals("0")) {
                            // Passing _root as parent is how the node joins the tree. The local
                            // variable is not used again.
                            TreeNode treeNode = new TreeNode(_root, deviceConnect2.get(i).getDevicename(), R.drawable.device_connected);

                        } else {
                            TreeNode treeNode = new TreeNode(_root, deviceConnect2.get(i).getDevicename(), R.drawable.device_connected_nvr);
                        }
                    }
                Log.d("Joker", "_root:" + _root);
                // The adapter's flat node list must be rebuilt from the root before it is filtered
                // for display and redrawn. Clicking row 0 then opens the root.
                _treeAdapter.establishNodeList(_root);
                _treeAdapter.setNodeListToShow();
                _treeAdapter.notifyDataSetChanged();
                _treeAdapter.OnListItemClick(0);
            } catch (Exception e) {
            }
    }

    /**
     * Full display width in pixels. The add-device menu is placed at half of it.
     */
    public int getWidth() {
        WindowManager winManager = (WindowManager)
                _activity.getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getWidth();
    }

    /**
     * Window content view, used as the anchor for the popups shown from here.
     */
    public View getView() {
        return _activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }


    //显示添加设备的对话框
    private void showDevDialog(int isAdd, DeviceConnect deviceconnect) {
        DevDialog dialog = new DevDialog(_activity, R.style.dialog, isAdd, deviceconnect);
        dialog.show();
    }

    /**
     * Measuring with UNSPECIFIED gives the menu's natural height viewH, and the search popup is
     * placed right under it. With height 1728, a 72 px status bar and viewH 200, the search popup
     * is 1456 px tall at y 272.
     */
    private void showChannelDevicePopupWindow() {
        View contentView = View.inflate(_activity, R.layout.popup_window_device_search, null);
        //找到控件
        View addManual = contentView.findViewById(R.id.ll_add_manual);
        View addSearch = contentView.findViewById(R.id.ll_device_search);
        //获取控件的宽高
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        contentView.measure(w, h);
        int viewW = contentView.getMeasuredWidth();
        final int viewH = contentView.getMeasuredHeight();
        addManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出手动添加设备对话框
                showDevDialog(0, null);

            }
        });
        addSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出搜索网络设备popupWindow
                SearchPopup searchPopup = new SearchPopup(_activity, width,
                        height - SystemUtils.getStatusBarHeight(_activity) - viewH);
                searchPopup.show(getView(), width, SystemUtils.getStatusBarHeight(_activity) + viewH);
                // A device picked from the search results opens the add dialog pre-filled with it.
                searchPopup.setOnDeviceSelectedListener(new SearchPopup.OnDeviceSelected() {
                    @Override
                    public void onSelected(DeviceConnect dev) {
                        showDevDialog(0, dev);
                    }
                });
            }
        });
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //显示在视图中的位置
        int[] location = new int[2];
        addDevice.getLocationOnScreen(location);
        // The top-left corner is placed at the display's horizontal middle, just below the status
        // bar.
        popupWindow.showAtLocation(getView(), Gravity.LEFT | Gravity.TOP,
                getWidth() / 2, SystemUtils.getStatusBarHeight(_activity));;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, final int position, long arg3) {
        try {
            TreeNode node = _treeAdapter.getItem(position);
            _curNode = node;
            _postion = position;
            int level = node.getLevel();


            // A one-element array lets the anonymous thread store the response while the local
            // itself stays effectively final.
            final Response[] response = new Response[1];
            if (level == 0) {
                //判断点击的名字
                if (node.getName().equals(_activity.getResources().getString(R.string.devList))) {
                    //弹出添加设备菜单
                    showChannelDevicePopupWindow();

                }


                Log.e("Lihuan", "onItemClick: 0000");
                DeviceBean de;
                de = (DeviceBean) node.getValue();
                List<ChannelBean> chan2 = de.getChannels();
                Log.e("Lihuan", "onItemClick:channels " + de.getChannels().size());
                if (node.getChildren() == null) {
                    UpdateDevList2();
                } else {
                    _treeAdapter.OnListItemClick(position);
                }


                //第一级展开后显示通道列表
            } else if (level == 1) {
                // Taken on the UI thread before the thread starts, so the worker uses the index of
                // the row that was clicked.
                final int dev = _root.getChildren().indexOf(node);
                //避免主线程阻塞
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Copies the device's credentials and address into fields that a later
                            // channel click also overwrites.
                            namepwd = deviceConnect2.get(dev).getUsername() + ":" + deviceConnect2.get(dev).getPwd();
                            port = deviceConnect2.get(dev).getPort();
                            username = deviceConnect2.get(dev).getUsername();
                            pwd =deviceConnect2.get(dev).getPwd();
                            devip=deviceConnect2.get(dev).getDeviceip();

                            OkHttpClient client = new OkHttpClient();
                            // Builds Basic auth from Base64 of "user:password"; for example
                            // "user:pw" becomes "dXNlcjpwdw==". Base64.DEFAULT appends a newline,
                            // which trim removes before the header is built.
                            String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                            RequestBody body = RequestBody.create(JSON, "");
                            Request request = new Request.Builder().url("http://" + deviceConnect2.get(dev).getDeviceip() + ":" + deviceConnect2.get(dev).getPort() + "/merlin/GetDeviceInfo.cgi").addHeader("Authorization", he).post(body).build();
                            response[0] = client.newCall(request).execute();
                            Log.e("Lihuan", "run:response[0] " + response[0].code());
                            String json = response[0].body().string();
                            getDeviceConnectBean = ParseJsonUtil.getDeviceConnectBean(json);
                            Log.e("Lihuan", "run:12--> " + getDeviceConnectBean.toString());
                            // For example, 4 analog plus 8 digital inputs give 12 channel nodes.
                            int num = (getDeviceConnectBean.getAnalogVideoIn() + getDeviceConnectBean.getDigiVideoIn());
                            channelnum2 = num;
                            // Message 0 makes the handler create the channel nodes under _curNode
                            // on its own thread.
                            _hander.sendEmptyMessage(0);
                            idplay=G.getdeId();
                            name=deviceConnect2.get(dev).getDevicename();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                    }
                }.start();
            }  else if (level == 2) {
                // Sets the long-press listener again with the same dialog behaviour as the one set
                // up in the constructor.
                _devs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        showExitDialog(position, _treeAdapter.getItem(position));
                        return true;
                    }
                });
                //点击通道后发送给当前播放界面
                channelBean = (ChannelBean) node.getValue();
                // The parent device's index among _root's children selects its connection record.
                DeviceConnect dev = deviceConnect2.get(_root.getChildren().indexOf(node.getParent()));
                namepwd = dev.getUsername() + ":" + dev.getPwd();
                port = dev.getPort();
                username = dev.getUsername();
                pwd = dev.getPwd();
                devip = dev.getDeviceip();
                name = dev.getDevicename();
                // Stamps the window number, device name, port and credentials on the channel so
                // the receiving screen can open the stream without looking them up again.
                channelBean.setWindownum(idplay);
                channelBean.setName(name);
                channelBean.setPort(port);
                channelBean.setUsername(username);
                channelBean.setPwd(pwd);
                //判断点击的是否在线
                isOnline(channelBean, node);
                playChanMap =  RuntimeDataCenter.instance().getRunTimePalyMap();
               //获取url
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        OkHttpClient client = new OkHttpClient();
                        String channumstring=channelBean.getTitle();
                        // The channel number is the text after the title's last underscore, so a
                        // title ending "_3" gives 3. The request uses the zero-based index 2.
                        int channum=Integer.parseInt(channumstring.substring(channumstring.lastIndexOf("_")+1,channumstring.length()));
                        String he = "Basic " + Base64.encodeToString(namepwd.getBytes(), Base64.DEFAULT).trim();
                        RequestBody body = RequestBody.create(JSON, "");
                        int chanuse= channum-1;
                        Log.e("Lihuan", "run:chanuse "+chanuse);
                        Log.e("Lihuan", "run: "+devip+"---port--"+port );
                        Request request = new Request.Builder()
                                .url("http://" + devip + ":" + port + "/merlin/GetVideoUrl.cgi?camreaid=1111111111111$" + chanuse + "&stream=1").addHeader("Authorization", he).post(body).build();
                        try{
                            Response response = client.newCall(request).execute();
                            Log.e("Lihuan", "run:geturlcode "+response.code()) ;
                            String json = response.body().string();
                            Log.e("Lihuan", "run:geturlgeturl "+json) ;
                            String url = ParseJsonUtil.getUrl(json);
                            Log.e("Lihuan", "run:playurluse "+url);
                            // Keeps the URL up to and including its last '/', inserts "id=" plus
                            // the one-based channel number, and keeps everything from the last
                            // '&'. For example, "a/b?x&s=1" with channel 3 becomes "a/id=3&s=1".
                            String sone=url.substring(0,url.lastIndexOf("/")+1);
                            String two=url.substring(url.lastIndexOf("&"),url.length());

                            String urluse=sone+"id="+channum+two;
                            Log.e("Lihuan", "run:urluse "+urluse );
                            channelBean.setPlayurl(urluse);

                            // Code 580 makes the handler forward channelBean to the playback
                            // screen in front and close the popup.
                            _hander.sendEmptyMessage(580);
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }else if(level==3){
                Log.e("Lihuan", "onItemClick: 233333333333honghonghuouho" );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Online state is read from the parent device node's icon. Only the two disconnected icons
     * count as offline.
     */
    public void isOnline(ChannelBean c, TreeNode node) {
        //设备已经不在线时提示

        TreeNode parentNode = node.getParent();
        if(parentNode.getIcon()==R.drawable.device_disconnected||parentNode.getIcon()==R.drawable.device_disconnected_nvr){
            Toast.makeText(_activity,R.string.noline,Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Registers again in case another handler took the same layout id, shows the popup, reloads
     * the list, and opens the root row if the popup is showing.
     */
    public void show(View parentView, int x, int y) {
        APP.RegHandler(R.layout.popup_window_devicechannel, _hander);
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        UpdateDevList2();
        if (popupWindow.isShowing()) {
            _treeAdapter.OnListItemClick(0);
        }
    }

    /**
     * After dismissing, message 21 goes to the device-connect layout only when RealPlayActivity is
     * in front and sendMessageToRealPlay is set. That flag starts false and case 580 sets it back
     * to false.
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (isForeground(_activity, RealPlayActivity.class.getName()) && sendMessageToRealPlay)
                APP.SendMessage(R.layout.activity_realplay_device_connect, 21, 0);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Logs in to a device in the background. On success it resets the organisation data, asks
     * VFMService to update devices and stores the user through LoginService.
     */
    class DialogAskTask extends AsyncTask<UserBean, Integer, Integer> {


        //AsnycTask本身还可以启动new Thread 不需要再开启线程了
        @Override
        protected Integer doInBackground(UserBean... params) {
            //是否传入了参数
            boolean bRet = params != null & params.length > 0;
            if (bRet) {
                // With no argument, the task uses the userBean field already held by the popup.
                userBean = params[0];

            }
            Log.e("userBean", userBean.getServerBean().toString());
            //传递的userbean中有serverbean 为DataCenter类中的数据
            try {
                // 设备登录
                Long id2 = getId();
                // The same sequence id goes to DevDialog.idsum and becomes the user's play id.
                // Port 9000 is fixed for the login.
                DevDialog.idsum = id2;
                userBean.setPlayid(id2);
                int res = DeviceNetSdk.getInstance().login(id2,
                        userBean.getServerBean().getServerIp(), 9000, userBean.getUserName(), userBean.getPassWord());
                Log.e("Lihuan", "doInBackground:login1 " + res);
                return res;
            } catch (Exception e) {
                // Any exception becomes -2, which onPostExecute treats as failure like every
                // nonzero result.
                return -2;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Only a result of 0 counts as a successful login.
            if (result == 0) {
                ToastUtil.showToast(_activity, "??????");
                OrgBean neworgBean = new OrgBean();
                DataCenter.instance().setOrgBean(neworgBean);
                VFMService.updateDevice();
                loginService.addUser(userBean);
            } else {
                ToastUtil.showToast(_activity, "???????");
            }
        }
    }

    /**
     * Runs the UI side of the background work. Worker threads and other components send codes
     * here, and the code picks which tree update or forward is done.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //用来输入点击第几个，防止点多了划下来
                    int isout = _root.getChildren().indexOf(_curNode);

                    if (isout >= 0 && isout < deviceConnect2.size()&&(deviceConnect2.get(isout).getDeviceip()!=null)&&(!deviceConnect2.get(isout).getDeviceip().equals(""))) {
                        //树形菜单

                        if (_curNode.getChildren() == null) {


                            SharedPreferences sp=_activity.getSharedPreferences("playback",Context.MODE_PRIVATE);

                            for (int i = 0; i < channelnum2; i++) {
                                Log.e("Lihuan", "run:channelnum2 " + channelnum2);
                                //还没有子节点时创建通道节点
                                int n = i + 1;
                                // The "playback" preferences give a per-device id keyed by IP,
                                // defaulting to 0. With id 7 and i 2 the camera id is "7$2" and
                                // the label ends in 3.
                                Long id=sp.getLong(deviceConnect2.get(isout).getDeviceip(),0);

                                String camera=id+"$"+i;

                                ChannelBean channelBean = new ChannelBean(""+id, _activity.getResources().
                                        getString(R.string.channel) + n, camera, n);
                                // Each channel stores the device's total channel count through
                                // setIsNVR.
                                channelBean.setIsNVR(channelnum2);
                                channelBean.setIp(deviceConnect2.get(isout).getDeviceip());

                                new TreeNode(_curNode, _activity.getResources().getString(R.string.channel) + n, R.drawable.chn_disconnect, channelBean, 0, 0);
                            }
                            // Clicking the saved position expands the device row so its new
                            // channels appear.
                            _treeAdapter.OnListItemClick(_postion);
                        } else {
                            //已经存在子节点时
                            _treeAdapter.OnListItemClick(_postion);
                        }
                    }
                    break;
                // For a status notice, finds the device node with the matching id and swaps its
                // icon. Status 1 means connected, and typeid 2 picks the plain device icons over
                // the NVR ones. Only the first match is changed.
                case 1:
                    //设备在线状态变化时更新设备图标
                    CUDeviceStatusNotify statusNotify = (CUDeviceStatusNotify) msg.obj;
                    TreeNode root = _treeAdapter.getRoot();
                    if (root != null) {
                        List<TreeNode> devNodes = root.getChildren();
                        if (devNodes != null) {
                            Iterator<TreeNode> it = devNodes.iterator();
                            while (it.hasNext()) {
                                TreeNode devNode = it.next();
                                DeviceBean deviceBean = (DeviceBean) devNode.getValue();
                                if (!deviceBean.getId().equals(statusNotify.getId())) {
                                    continue;
                                }
                                if (deviceBean.getTypeid() == 2) {
                                    devNode.setIcon(statusNotify.getStatus() == 1 ? R.drawable.device_connected : R.drawable.device_disconnected);
                                } else {
                                    devNode.setIcon(statusNotify.getStatus() == 1 ? R.drawable.device_connected_nvr : R.drawable.device_disconnected_nvr);
                                }
                                break;
                            }
                            _treeAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Rebuilds the tree from the database with nodes labelled by IP and all marked
                // connected. The result goes into deviceConnects, and deviceConnect2 is left as it
                // was.
                case 33:
                    try {
                        _root.clearChildren();

                        DeviceDao deviceDao = new DeviceDao(_activity);

                        deviceConnects = deviceDao.findAll();
                        if (deviceConnects != null)
                            for (int i = 0; i < deviceConnects.size(); i++) {

                                TreeNode treeNode = new TreeNode(_root, deviceConnects.get(i).getDeviceip(), R.drawable.device_connected);

                            }
                        Log.e("Lihuan", "handleMessage:update " + deviceConnects.size());
                        try {
                            _treeAdapter.notifyDataSetChanged();
                            _treeAdapter.OnListItemClick(0);
                        } catch (Exception E) {
                            Log.v("exception", "updateTreeException");
                        }
                    } catch (Exception E) {
                        Log.v("exception", "updateTreeException");
                    }
                    break;
                // Full reload followed by a redraw. The delete thread and the list-update code
                // both end up here.
                case 189:
                    UpdateDevList2();
                    _treeAdapter.notifyDataSetChanged();
                    break;

                // Forwarded to 189 so every list refresh uses the same path.
                case G.MSG_UPDATE_DEVLIST:
                    Log.e("Lihuan", "handleMessage: laimei");
                    //下滑删除通道刷新界面
                    _hander.sendEmptyMessage(189);
                    break;

                // Sends channelBean with code 4 to the layout id of the first listed screen found
                // in front. If none matches, nothing is sent, but Tag is still increased and the
                // popup is hidden.
                case 580:
                    sendMessageToRealPlay = false;
                    if (isForeground(_activity, RealPlayDeviceActivity.class.getName())) {
                        //分组播放刷新

                        APP.SendMessage(R.layout.activity_real_device_play, 4, channelBean);
                        //一个窗口播放刷新
                    } else if (isForeground(_activity, OneScreenDeviceActivity.class.getName())) {
                        APP.SendMessage(R.layout.activity_one_screen_device, 4, channelBean);

                    }else if (isForeground(_activity, SixteenDeviceActivity.class.getName())){
                        APP.SendMessage(R.layout.activity_sixteen_device, 4, channelBean);
                    }else if (isForeground(_activity, NineDeviceActivity.class.getName())){
                        APP.SendMessage(R.layout.activity_nine_device, 4, channelBean);
                    }
                    else if (isForeground(_activity, RealplayDeviceConnectActivity.class.getName())) {
                        APP.SendMessage(R.layout.activity_realplay_device_connect, 4, channelBean);
                    }
                    //四画面
                    else if (isForeground(_activity, FourDevice3rdFragment.class.getName())) {
                        APP.SendMessage(R.layout.fragment_four_device_third, 4, channelBean);
                    }

                    Tag=Tag+1;
                    hide();

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares the class name of the top activity in the most recent running task with className.
     * Null context, empty name or no task gives false.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;// 获得当前的activity
            if (className.equals(cpn.getClassName())) {
                return true;

            }
        }
        return false;
    }

    /**
     * Counter behind getId. It is kept per popup instance and starts again at 0 for each new
     * popup.
     */
    int sum = 0;

    /**
     * Returns 1, 2, 3 and so on, one per call. The round trip through a String gives the same
     * value as boxing sum directly.
     */
    private Long getId() {
        sum++;
        String s = sum + "";
        Long id = Long.valueOf(s);
        return id;
    }
    /**
     * Number of channels forwarded by case 580, read by the dismiss listener.
     */
    private int Tag=0;
    private boolean sendMessageToRealPlay = false;
}
