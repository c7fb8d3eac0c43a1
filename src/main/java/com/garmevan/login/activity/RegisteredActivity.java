/*
 * Runs account sign-up against a server whose address is read from the "registeredinfo"
 * preferences, using the "ip" intent extra as the lookup key. The get-code button sends a GET to
 * getAuthCode on a worker thread and, on a positive reply code, starts a 60-second button
 * countdown. The OK button posts checkCode and, if that succeeds, posts register with the
 * URL-encoded phone and password. Each worker thread reports its outcome as a numeric msg.what to
 * the main-thread handler, which shows a toast and, on success, opens LoginActivity with the phone
 * and password. When the port is "80", every URL leaves the port out.
 */
package com.garmevan.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garmevan.common.activity.BaseActivity;
import com.garmevan.login.model.GetCodeBean;
import com.platform.net.NetSdk;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

import okhttp3.Response;

import util.ParseJsonUtil;
import util.ToastUtil;

import vfm.views.R;

public class RegisteredActivity extends BaseActivity implements View.OnClickListener{

	//输入手机号的editText
	private EditText edtNum;
	//输入密码的editText
	private EditText edtPwd;
	//确认密码的editText
	private EditText edtConfirmpwd;
	//输入验证码的editText
	private EditText edtCode;
	//确认提交的button
	private Button btnOk;
	//获取验证码的button
	private Button btnGetCode;
	//后退键
	private ImageButton ivBtn_back;
	private NetSdk _sdk;
	/**
	 * Set once in onCreate and read by the worker threads to build every request URL.
	 */
	String ip;
	String port;
	/**
	 * Written by the worker threads with the parsed reply; it is only read right after being set,
	 * inside the same thread.
	 */
	GetCodeBean Codebean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);
		_sdk = NetSdk.getInstance();
		SharedPreferences sp = getSharedPreferences("registeredinfo", MODE_PRIVATE);
		String name = getIntent().getStringExtra("ip");
		// The intent extra is the preferences key and the stored value is the address, so an
		// absent key yields "".
		ip = sp.getString(name, "");
		port = sp.getString(ip+"1", "8080");
		Log.e("Lihuan", "onCreate: "+port);
		if(ip != null){
			initView();
		}else {
			ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failgetIP));
		}		
	}
	@Override
	public void onNetChange(int netMobile) {
		super.onNetChange(netMobile);
		// Only the -1 case acts; the wifi and mobile branches do nothing.
		if (netMobile == 1) {
			// wifi网络
		} else if (netMobile == 0) {
			// 移动网络
		} else if (netMobile == -1) {
			// 无网络
			Intent intent = new Intent(getBaseContext(), LoginActivity.class);
			intent.putExtra("serverDrops", "Y");
			// The activity is started from the application context, which Android requires to
			// carry FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(intent);
		}
	}
	private void initView() {
		edtNum = (EditText) findViewById(R.id.edt_number);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		edtConfirmpwd = (EditText) findViewById(R.id.edt_confirmpwd);
		edtCode = (EditText) findViewById(R.id.edt_code);
		//越南语环境下使用较小的字号
		if(getResources().getConfiguration().locale.getCountry().equals("VN")){
			edtCode.setTextSize(12);
		}
		btnOk = (Button) findViewById(R.id.btn_yes);
		btnOk.setOnClickListener(this);
		btnGetCode = (Button) findViewById(R.id.bt_getCode);
		btnGetCode.setText(getResources().getString(R.string.getCodeAgain));
		if(getResources().getConfiguration().locale.getCountry().equals("VN")){
			btnGetCode.setTextSize(12);
		}
		btnGetCode.setOnClickListener(this);
		ivBtn_back = (ImageButton) findViewById(R.id.registered_back);
		ivBtn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.registered_back:
				finish();
				break;
			// “获取验证码”的点击事件
			case R.id.bt_getCode:
				// Requests a code only when the trimmed phone number is non-empty; otherwise the
				// handler gets 18 and asks for a number.
				if (!edtNum.getText().toString().trim().isEmpty() && edtNum.getText().toString().trim() != null) {
					// The countdown timer is built in this anonymous thread's field initializer,
					// which runs on the clicking thread before start().
					new Thread() {
						// 在主线程中创建定时器
						final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

						@Override
						public void run() {
							super.run();
							Response response1;
							Message msg = new Message();
							try {
								if(port.equals("80")){
									response1 = _sdk.Rest("http://" + ip
											+ "/api/v1/getAuthCode?phoneNum="
											+ edtNum.getText().toString().trim(), "", "GET");
								}else {
									response1 = _sdk.Rest("http://" + ip+":"+port
											+ "/api/v1/getAuthCode?phoneNum="
											+ edtNum.getText().toString().trim(), "", "GET");
									Log.e("Lihuan", "run:123123response1 "+response1.code());
								}
								if (response1.code()==HttpURLConnection.HTTP_OK) {
									String j = response1.body().string();
									Codebean = ParseJsonUtil.getGetCodeBean(j);
									if (Codebean != null) {
										// Any reply code of 1 or more counts as success and starts
										// the countdown; -501 and every other value map to their
										// own messages.
										if (Codebean.getCode() >= 1) {
											myCountDownTimer.start();
											msg.what = 11;
										} else if (-501 == Codebean.getCode()) {
											msg.what = -501;// 表示号码已经被注冊
										} else {
											msg.what = 12;//获取验证码失败
										}
									} else {
										// An unparseable 200 reply is reported with the same 127
										// code as a non-200 status.
										msg.what = 127;// 表示连续端口错误
									}

								} else if (response1 == null) {
									Log.e("Lihuan", "run:123123response1" + response1.code());
									msg.what = 127;// 表示连续端口错误
								} else {
									response1.close();
									msg.what = 127;// 表示连续端口错误
								}
							} catch (Exception e) {
								// On an exception msg.what stays 0, which the handler's switch
								// does not match, so no toast is shown.
								e.printStackTrace();
							}
							// Hands the result to the main thread, since toasts and views may only
							// be touched there.
							handler.sendMessage(msg);
						};
					}.start();
				} else {
					Message msg;
					msg = new Message();
					msg.what = 18;
					handler.sendMessage(msg);
				}
				break;
			// “确认提交”的点击事件，请先确定手机号没有被注册
			case R.id.btn_yes:
				// Passwords are compared after trimming, so " abc" and "abc" match.
				if (edtPwd.getText().toString().trim().equals(edtConfirmpwd.getText().toString().trim())) {
					new Thread() {
						@Override
						public void run() {
							super.run();
							Response response1;
							Message msg = new Message();
							try {
								// 设备验证码
								if(port.equals("80")){
									response1 = _sdk.Rest("http://" + ip
											+ "/api/v1/checkCode?phoneNum="
											+ edtNum.getText().toString().trim() + "&code="
											+ edtCode.getText().toString().trim(), "", "POST");
								}else {
									response1 = _sdk.Rest("http://" + ip+":"+port
											+ "/api/v1/checkCode?phoneNum="
											+ edtNum.getText().toString().trim() + "&code="
											+ edtCode.getText().toString().trim(), "", "POST");
									Log.e("Lihuan", "run:123123response1 "+response1.code());
								}

								if (response1.code() == HttpURLConnection.HTTP_OK) {
									Log.e("Lihuan", "run:123123response1 "+response1.code());
									String j = response1.body().string();
									Codebean = ParseJsonUtil.getGetCodeBean(j);
									// Registration runs only after checkCode returns a parsable
									// body with code 1 or more; any other body gives 14.
									if ((Codebean != null && Codebean.getCode() >= 1)) {
										// The phone and password are checked for emptiness only
										// here, after the code check has already been sent.
										if (!edtNum.getText().toString().trim().isEmpty() && null != edtNum.getText().toString().trim()
												&& !edtPwd.getText().toString().trim().isEmpty() && null != edtPwd.getText().toString().trim()) {
											// 注册
											Response response2;
											if(port.equals("80")){
												// The phone number is sent as both loginname and
												// Username; every field is URL-encoded as UTF-8, and
												// usertype and userid are fixed at 1.
												response2 = _sdk.Rest("http://" + ip
														+ "/api/v1/register?loginname="
														+ URLEncoder.encode(edtNum.getText().toString().trim(), "UTF-8")
														+ "&loginpass="
														+ URLEncoder.encode(edtPwd.getText().toString().trim(), "UTF-8")
														+ "&Username="
														+ URLEncoder.encode(edtNum.getText().toString().trim(), "UTF-8")
														+ "&usertype=1&userid=1", "", "POST");
											}else {
												response2 = _sdk.Rest("http://" + ip+":"+port
														+ "/api/v1/register?loginname="
														+ URLEncoder.encode(edtNum.getText().toString().trim(), "UTF-8")
														+ "&loginpass="
														+ URLEncoder.encode(edtPwd.getText().toString().trim(), "UTF-8")
														+ "&Username="
														+ URLEncoder.encode(edtNum.getText().toString().trim(), "UTF-8")
														+ "&usertype=1&userid=1", "", "POST");
											}
											String j1 = response2.body().string();
											GetCodeBean bean = ParseJsonUtil.getGetCodeBean(j1);
											// Codes of 1 or more mean registered (15); -502, -503
											// and -504 keep their own values as msg.what, and
											// anything else becomes 16.
											if (bean.getCode() >= 1) {
												msg.what = 15;// 注册成功
											} else if (-503 == (bean.getCode())) {
												msg.what = -503;// 注册的验证码过期了
											} else if (-502 == (bean.getCode())) {
												msg.what = -502;// 注册的验证码错误
											} else if (-504 == (bean.getCode())) {
												msg.what = -504;// 你的用户名称已被使用，请换一个用户名称
											} else {
												msg.what = 16;// 注册失败
											}
										} else {
											msg.what = 17;//请填写用户名和密码
										}
									} else {
										msg.what = 14;// 验证码错误
									}

								} else if (response1 == null) {
									Log.e("Lihuan", " run:123123response1"+ response1.code());
									msg.what = 127;// 表示连续端口错误
								} else {
									response1.close();
									msg.what = 127;// 表示连续端口错误
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							handler.sendMessage(msg);
						};
					}.start();
				} else {
					// On a mismatch no request is sent; both password fields are cleared so the
					// user retypes them.
					edtPwd.setText("");
					edtConfirmpwd.setText("");
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.pwdError));//密码不一致
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 继承了CountDownTimer定时器的类
	 */
	private class MyCountDownTimer extends CountDownTimer {
		/**
		 * @param millisInFuture    总时长，以毫秒为单位。
		 * @param countDownInterval 倒计时间隔时长。
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			// Called with 60000 and 1000, giving a tick each second for a minute.
			super(millisInFuture, countDownInterval);
		}
		// 倒计时时的回调函数
		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCode.setClickable(false);
			// Shows whole seconds left by integer division, e.g. 59400 ms gives "59s", and keeps
			// the button unclickable while counting.
			btnGetCode.setText(millisUntilFinished / 1000 + "s");
		}

		// 倒计时结束时的回调函数
		@Override
		public void onFinish() {
			// Restores the label and makes the button clickable again so a new code can be
			// requested.
			btnGetCode.setText(getResources().getString(R.string.getCodeAgain));
			btnGetCode.setClickable(true);
		}
	}

	/**
	 * 主线程的Handler，用来处理获取手机验证码，以及注册的时候提示警告框
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Translates the worker threads' codes into toasts; 12 and 18 share one message, as do
			// 14 and 16.
			switch (msg.what) {
				case 14:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failRegistered));//验证码错误(注册)
					break;
				case 11:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.secgetCode));//获取验证码成功
					break;
				case 12:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.WriteNum));//请输入正确电话号码
					break;
				case -501:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.TelNumisInUse));//电话号码被使用
					break;
				case -502:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.ErrorCode));//验证码错误
					break;
				case -503:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.outOfTimeCode));//验证码过期
					break;
				case 16:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.failRegistered));//注册失败
					break;
				case 15:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.secRegistered));//注册成功
					// Only case 15 leaves the screen: it passes the trimmed phone and password to
					// LoginActivity and finishes this activity.
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), LoginActivity.class);
					intent.putExtra("name", edtNum.getText().toString().trim());
					intent.putExtra("pwd", edtPwd.getText().toString().trim());
					//通过Intent对象启动另外一个Activity
					startActivity(intent);
					finish();
					break;
				case 17:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.AddName_pwd));//用户名、密码、手机号不能为空
					break;
				case 18:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.WriteNum));//请输入电话号码
					break;
				case -504:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.nameIsinUse));
					break;
				case 127:
					ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.portError));//表示连续端口错误
					break;
			}
		}

	};
}
