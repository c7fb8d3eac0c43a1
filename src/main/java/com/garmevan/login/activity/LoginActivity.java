/*
 * onCreate either hands off to device mode or starts VFMService, wires the buttons and fills the
 * server spinner and the user fields from saved data. login checks the input on the UI thread. A
 * worker thread then ends any old session, logs in through NetSdk and, on success, tries the REST
 * login, loads the organisation tree and stores the login. It finally posts a result code to
 * handler, which closes the wait dialog and acts on that code. Server details go into the
 * "registeredinfo" preferences, which loadServers and webPort read back.
 */
package com.garmevan.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.garmevan.common.G;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.common.util.Direction;
import com.garmevan.login.model.UserBean;
import com.garmevan.login.service.LoginService;
import com.garmevan.realPlay.activity.FirstTimeRealPlayActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.servers.activity.ServerActivity;
import com.garmevan.servers.model.ServerBean;
import com.garmevan.servers.service.ServerService;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.OrgBean;

import java.util.ArrayList;
import java.util.List;

import util.DataCenter;
import util.ToastUtil;

import vfm.views.R;

/**
 * Platform login: a server from the server list, user name and password. A good login opens
 * FirstTimeRealPlayActivity with the channel tree in DataCenter; the user is remembered in the
 * user table. In device mode (prefs "setting"/"platform") this screen leads straight on to the
 * device home.
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Request code for the server list screen; any result returned for it reloads the spinner.
	 */
	private static final int REQUEST_SERVER = 1;
	/** Lifetime asked for the web (REST) token, in seconds. */
	private static final int TOKEN_TIME = 24 * 60 * 60;
	private static final String PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

	private Spinner _server;
	private AutoCompleteTextView _userName;
	private EditText _passWord;
	private List<ServerBean> _serverList = new ArrayList<ServerBean>();
	private LoginService loginService;
	private VFMDialogActivity myDialog;

	/**
	 * 0 logged in, 1 no connection to the server, 2 refused (wrong user name or password).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every result closes the wait dialog that login opened before starting its thread.
			myDialog.dismissDialog();
			// Codes come from login's worker thread: a NetSdk result of 0 becomes 0, -1 becomes 1,
			// and any other value becomes 2.
			switch (msg.what) {
				case 0:
					startActivity(new Intent(LoginActivity.this, FirstTimeRealPlayActivity.class));
					// finish takes this screen off the back stack, so going back from the channel
					// view does not return to the login form.
					finish();
					break;
				case 1:
					ToastUtil.showToast(getApplicationContext(), getString(R.string.login_connect_fail));
					break;
				case 2:
					ToastUtil.showToast(getApplicationContext(), getString(R.string.login_pwd_fail));
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference defaults to "device", so a fresh install goes straight to device mode;
		// only the exact value "device" diverts, and any other value shows the login form.
		if (getSharedPreferences("setting", MODE_PRIVATE).getString("platform", "device").equals("device")) {
			G.ISPLAT = 0;
			startActivity(new Intent(this, RealplayDeviceConnectActivity.class));
			finish();
			// Returning here skips the layout, the service and every findViewById below, which
			// would otherwise run on a screen with no content view.
			return;
		}
		setContentView(R.layout.activity_login);
		// Started before any login, so its NetSdk listener is in place for the connection.
		startService(new Intent(this, VFMService.class));
		loginService = new LoginService();
		myDialog = new VFMDialogActivity(this, R.style.dialog);
		_server = (Spinner) findViewById(R.id.login_server);
		_userName = (AutoCompleteTextView) findViewById(R.id.login_user);
		_passWord = (EditText) findViewById(R.id.login_pwd);
		findViewById(R.id.login_server_set).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_change_mode).setOnClickListener(this);
		loadServers();

		// Suggestions are the saved user names; picking one looks the user up by that name and
		// fills in the stored password.
		_userName.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, loginService.getUserNameList()));
		_userName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserBean bean = loginService.selectByUserName(parent.getItemAtPosition(position).toString());
				_passWord.setText(bean.getPassWord());
			}
		});
		Intent intent = getIntent();
		// Extras "name" and "pwd" from the starting intent take priority; otherwise the last row
		// of selectAll is used, e.g. with three saved users the third user's name and password are
		// filled in.
		if (intent.getStringExtra("name") != null) {
			_userName.setText(intent.getStringExtra("name"));
			_passWord.setText(intent.getStringExtra("pwd"));
		} else {
			List<UserBean> users = loginService.selectAll();
			if (!users.isEmpty()) {
				_userName.setText(users.get(users.size() - 1).getUserName());
				_passWord.setText(users.get(users.size() - 1).getPassWord());
			}
		}
		// Only the exact extra "Y" shows the server-dropped notice.
		if ("Y".equals(intent.getStringExtra("serverDrops"))) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.login_server_drops));
		}
	}

	/**
	 * Fills the server choice from the server table, preselecting the last server used or saved.
	 */
	private void loadServers() {
		// The list is replaced along with the adapter, so spinner positions and list indexes stay
		// matched one to one for selectedServer.
		_serverList = new ServerService().selectAll();
		List<String> names = new ArrayList<String>();
		for (ServerBean bean : _serverList) {
			names.add(bean.getServerName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_server.setAdapter(adapter);
		String lastIp = getSharedPreferences("registeredinfo", MODE_PRIVATE).getString("ip", null);
		// There is no break, so if several servers share the saved ip the last of them is
		// selected; with no match or no saved ip, the spinner keeps its first entry.
		for (int i = 0; i < _serverList.size(); i++) {
			if (lastIp != null && lastIp.equals(_serverList.get(i).getServerIp())) {
				_server.setSelection(i);
			}
		}
	}

	private ServerBean selectedServer() {
		int position = _server.getSelectedItemPosition();
		// Null when nothing is selected (position -1, as with an empty list) or when the position
		// lies beyond the list.
		return position < 0 || position >= _serverList.size() ? null : _serverList.get(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is reloaded whatever resultCode is, so even a cancelled visit rebuilds the
		// spinner and reapplies the saved selection.
		if (requestCode == REQUEST_SERVER) {
			loadServers();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_server_set:
				startActivityForResult(new Intent(this, ServerActivity.class), REQUEST_SERVER);
				break;
			case R.id.login_register:
				ServerBean server = selectedServer();
				if (server == null) {
					ToastUtil.showToast(getApplicationContext(), getString(R.string.login_server_null));
				} else {
					// Stored before the registration screen opens, so the name-to-IP entry and the
					// web port are already in "registeredinfo".
					saveServerInfo(server);
					Intent intent = new Intent(this, RegisteredActivity.class);
					// The extra named "ip" carries the server's name, which saveServerInfo has
					// just mapped to its IP.
					intent.putExtra("ip", server.getServerName());
					startActivity(intent);
				}
				break;
			case R.id.login_change_mode:
				startActivity(new Intent(this, ChangePlatformActivity.class));
				break;
			case R.id.login_btn:
				login();
				break;
			default:
				break;
		}
	}

	/**
	 * The checks run in order: server, then empty fields, then ports. Each has its own toast, and
	 * nothing is sent to the network until all of them pass.
	 */
	private void login() {
		final ServerBean server = selectedServer();
		// Both values are trimmed, so " admin " is sent as "admin"; a field of only spaces counts
		// as empty.
		final String user = _userName.getText().toString().trim();
		final String pwd = _passWord.getText().toString().trim();
		if (server == null) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.login_server_null));
			return;
		}
		if (user.isEmpty() || pwd.isEmpty()) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.login_input_null));
			return;
		}
		final int port;
		final int webPort;
		// Both ports are parsed before the thread starts, so a bad value fails on the UI thread.
		// For example, " 9000 " parses to 9000, while "90a" or a null port lands in the catch and
		// shows the connect-fail toast.
		try {
			port = Integer.parseInt(server.getServerPort().trim());
			webPort = Integer.parseInt(webPort(server));
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.login_connect_fail));
			return;
		}
		// The dialog stays up until handler gets a result; every path of the thread sends exactly
		// one message.
		myDialog.showDialog(R.string.loading);
		// Network calls run off the UI thread; the thread uses only the final locals captured
		// above and never reads the views.
		new Thread() {
			@Override
			public void run() {
				super.run();
				NetSdk sdk = NetSdk.getInstance();
				// Ends any earlier session first, so its connections do not linger.
				sdk.logout();
				int res = sdk.login(server.getServerIp(), port, user, pwd);
				// Everything below needs a logged-in session, so a failed login goes straight to
				// the result message.
				if (res == 0) {
					int rest;
					// The REST login is optional: an exception is treated as -1, and only a return
					// of 200 counts as success.
					try {
						rest = sdk.restLogin(server.getServerIp(), webPort, user, pwd, TOKEN_TIME);
					} catch (Exception e) {
						rest = -1;
					}
					// Both flags come from the one result: 200 gives isRest 1 and shareFail 0, and
					// any other value gives isRest 0 and shareFail 1.
					Direction.isRest = rest == 200 ? 1 : 0;
					Direction.shareFail = rest == 200 ? 0 : 1;
					OrgBean orgBean = new OrgBean();
					// getOrg fills orgBean in place. The bean is stored in DataCenter even when
					// getOrg fails, and loginDMS is then false.
					NetSdk.loginDMS = sdk.getOrg(orgBean) == 0;
					DataCenter.instance().setOrgBean(orgBean);
					G.ISPLAT = 1;
					// The login is stored whenever the NetSdk login succeeds, whatever the REST
					// and organisation results were.
					saveLogin(server, user, pwd, webPort);
					PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, PUSH_API_KEY);
				}
				// 0 maps to 0, -1 maps to 1, and any other nonzero result maps to 2.
				handler.sendEmptyMessage(res == 0 ? 0 : res == -1 ? 1 : 2);
			}
		}.start();
	}

	/**
	 * The server's web (REST) port: the one saved for its IP, else its own, else 8080.
	 */
	private String webPort(ServerBean server) {
		// The key is the IP followed by "1", e.g. IP "host" gives key "host1". If that key is
		// missing, the server's own web port is used, and a null or blank result falls back to
		// "8080".
		String web = getSharedPreferences("registeredinfo", MODE_PRIVATE)
				.getString(server.getServerIp() + "1", server.getWebSeverPort());
		return web == null || web.trim().isEmpty() ? "8080" : web.trim();
	}

	/**
	 * The server in the form the server and registration screens read: its IP under its name, the
	 * web port under IP + "1", and the last server's "port", "web" and "ip".
	 */
	private void saveServerInfo(ServerBean server) {
		String web = webPort(server);
		// commit writes synchronously, so the values are stored before the next screen reads them.
		getSharedPreferences("registeredinfo", MODE_PRIVATE).edit()
				.putString(server.getServerName(), server.getServerIp())
				.putString(server.getServerIp() + "1", web)
				.putString("port", server.getServerPort())
				.putString("web", web)
				.putString("ip", server.getServerIp())
				.commit();
	}

	/**
	 * Order: a user table row, then the server preferences, then "userinfo" with the web port (not
	 * the control port) stored as "port", then "Login" with the raw credentials.
	 */
	private void saveLogin(ServerBean server, String user, String pwd, int webPort) {
		UserBean userBean = new UserBean();
		userBean.setUserName(user);
		userBean.setPassWord(pwd);
		userBean.setServerBean(server);
		loginService.addUser(userBean);
		saveServerInfo(server);
		SharedPreferences.Editor userinfo = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
		userinfo.putString("ip", server.getServerIp());
		userinfo.putInt("port", webPort);
		userinfo.putString("username", user);
		userinfo.commit();
		getSharedPreferences("Login", MODE_PRIVATE).edit()
				.putString("name", user)
				.putString("pwd", pwd)
				.commit();
	}
}
