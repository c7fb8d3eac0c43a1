/*
 * Lists saved servers and lets the user add, edit or delete them through two popups that report
 * back by message. onCreate registers MyHandler with APP under the activity_server layout id.
 * ServerPopupWindow posts codes 19 and 20 to that id, and OperationServerPopupWindow posts 30 and
 * 31. _isAddOrUpdate records which flow opened the edit popup: 0 for the add button, 1 after an
 * item opened the operation popup, and -1 once a confirm is handled. onStart reloads the list from
 * ServerService and rebuilds both popups at the display size each time the screen becomes visible.
 */
package com.garmevan.servers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmevan.common.APP;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.servers.activity.popupWindow.OperationServerPopupWindow;
import com.garmevan.servers.activity.popupWindow.ServerPopupWindow;
import com.garmevan.servers.model.ServerBean;
import com.garmevan.servers.service.ServerAdapter;
import com.garmevan.servers.service.ServerService;

import java.util.List;

import vfm.views.R;

public class ServerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Receives popup results on the main thread; each case number matches a code sent by one of
     * the two popups.
     */
    class MyHandler extends Handler  {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // server confirmed in the edit popup
                case 19:
                    ServerBean servreBean = (ServerBean) msg.obj;
                    // For an update, updateServer is given the name the server had when it was
                    // chosen (kept in _serverBean), together with the newly built bean.
                    if (_isAddOrUpdate == 0) {
                        _serverAdapter.addServer(servreBean);
                        _serverAdapter.notifyDataSetChanged();
                    } else if (_isAddOrUpdate ==1) {
                        _serverAdapter.updateServer(_serverBean.getServerName(), servreBean);
                        _serverAdapter.notifyDataSetChanged();
                    }
                    // The add button was hidden while the edit popup was open; both confirm and
                    // cancel bring it back.
                    findViewById(R.id.addServer).setVisibility(View.VISIBLE);
                    // With -1, a later code 19 that arrives without a new add or item choice
                    // changes neither list.
                    _isAddOrUpdate = -1;
                    break;
                // edit popup cancelled
                case 20:
                    findViewById(R.id.addServer).setVisibility(View.VISIBLE);
                    break;
                // delete chosen in the operation popup
                case 30:
                    ServerBean _serverBean1 = (ServerBean) msg.obj;
                    _serverAdapter.deleteServer(_serverBean1);
                    _serverAdapter.notifyDataSetChanged();
                    break;
                // edit chosen in the operation popup
                case 31:
                    ServerBean _serverBean2 = (ServerBean) msg.obj;
                    // _isAddOrUpdate is still 1 from showOperationPopupWindow, so the following
                    // confirm updates instead of adding.
                    findViewById(R.id.addServer).setVisibility(View.GONE);
                    _serverPopupWindow.show(getView(), _serverBean2);
                    break;
            }
        }
    }

    private MyHandler _hander = new MyHandler();
    private ListView _serverList;
    private List<ServerBean> _serverListBean;
    private ServerAdapter _serverAdapter;
    private ServerPopupWindow _serverPopupWindow;
    private OperationServerPopupWindow _operationPopupWindow;
    private ServerBean _serverBean;
    private int _isAddOrUpdate = -1;
    private ServerService serverService = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        // Registers _hander under the same layout id that both popups pass to APP.SendMessage.
        APP.RegHandler(R.layout.activity_server, _hander);
        _serverList = (ListView) this.findViewById(R.id.server_list);
        _serverAdapter = new ServerAdapter(this, 0);
        _serverList.setAdapter(_serverAdapter);
        _serverList.setOnItemClickListener(this);
        _serverList.setOnItemLongClickListener(this);
        this.findViewById(R.id.addServer).setOnClickListener(this);
        this.findViewById(R.id.returnButton).setOnClickListener(this);

        serverService = new ServerService();
    }

    @Override
    public void onNetChange(int netMobile)
    {
        super.onNetChange(netMobile);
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

    @Override
    protected void onStart() {
        // Runs on every start, so coming back to this screen re-reads servers from ServerService
        // and builds fresh popups sized from getWidth and getHeight.
        initServerData();
        _serverAdapter.notifyDataSetChanged();
        _serverPopupWindow = new ServerPopupWindow(ServerActivity.this, this.getWidth(), this.getHeight());
        // Source 1 makes the operation popup label its buttons Edit and Delete and show the server
        // name.
        _operationPopupWindow = new OperationServerPopupWindow(ServerActivity.this, this.getWidth(), this.getHeight(), 1);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initServerData() {
        _serverListBean = serverService.selectAll();
        _serverAdapter.setServerList(_serverListBean);
    }

    public void addServer(ServerBean servreBean) {
    }

    @Override
    public int getHeight() {
        // Default display size, not the size of this activity's views.
        WindowManager winManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getHeight();
    }

    @Override
    public int getWidth() {
        WindowManager winManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        return winManager.getDefaultDisplay().getWidth();
    }

    @Override
    public View getView() {
        // Content root of the window, used as the anchor for both popups.
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnButton:
                returnLoginActivity();
                break;
            case R.id.addServer:
                // Add flow: flag 0 and a null bean, which makes ServerPopupWindow reset the form
                // through initData.
                _isAddOrUpdate = 0;
                this.findViewById(R.id.addServer).setVisibility(View.GONE);
                _serverPopupWindow.show(getView(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                returnLoginActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // RESULT_OK goes to whichever activity started this one for a result; the LoginActivity
        // intent only serves as the result data.
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onItemClick(final AdapterView<?> av, final View v, final int pos, final long id) {
        ServerBean serverBean = (ServerBean) _serverAdapter.getItem(pos);
        this.showOperationPopupWindow(serverBean);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        ServerBean serverBean = (ServerBean) _serverAdapter.getItem(position);
        this.showOperationPopupWindow(serverBean);
        // Does the same as a tap and reports the long press as not consumed.
        return false;
    }

    private void showOperationPopupWindow(ServerBean serverBean) {
        // Marks the next confirm as an update and keeps the chosen bean for case 19 in MyHandler.
        _isAddOrUpdate = 1;
        _serverBean = serverBean;
        _operationPopupWindow.show(getView(), serverBean);
    }
}
