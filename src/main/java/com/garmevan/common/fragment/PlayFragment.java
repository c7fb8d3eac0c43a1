/*
 * Fragment for one video pane, identified by index, whose type chooses its idle background. The
 * host activity must come from a constructor or init before the view is made: the type 1 branch of
 * onCreateView dereferences it, changeBackGround does nothing without it, and the failure messages
 * are loaded from it. onCreateView inflates the pane, hides its title and sets the background
 * through changeBackGround, which hands the drawable to recoverBackground to apply on the main
 * thread. SetSelected recolours the root to show selection.
 */
package com.garmevan.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmevan.common.VFMAndroidUtils;
import com.platform.net.NetSdk;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

import vfm.views.R;

public class PlayFragment extends Fragment {
	protected Activity activity;

	protected String _name;
	/**
	 * Type 1 marks a playback pane; init(activity, index) and the two-argument constructor default
	 * it to 0.
	 */
	protected int index, type;
	protected LinearLayout _root;
	protected SurfaceView _surfaceView;
	protected SurfaceHolder _surfaceHolder;
	protected TextView _tvTitle;

	protected boolean _bSelected = false;

	public PlayFragment() {
	}

	@SuppressLint("ValidFragment")
	public PlayFragment(Activity activity, int index, int type) {
		this.activity = activity;
		this.index = index;
		this.type = type;
		snapFailure = VFMAndroidUtils.getStringById(activity,
				R.string.snapError);
		recodingFailure = VFMAndroidUtils.getStringById(activity,
				R.string.recodingError);
	}

	protected void init(Activity activity, int index, int type) {
		this.activity = activity;
		this.index = index;
		this.type = type;
		snapFailure = VFMAndroidUtils.getStringById(activity,
				R.string.snapError);
		recodingFailure = VFMAndroidUtils.getStringById(activity,
				R.string.recodingError);
	}

	protected void init(Activity activity, int index) {
		init(activity, index, 0);
	}

	@SuppressLint("ValidFragment")
	public PlayFragment(Activity activity, int index) {
		this(activity, index, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_real_play_copy,
				container, false);
		_surfaceView = (SurfaceView) view.findViewById(R.id.ivPlay);
		_tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		_tvTitle.setVisibility(View.GONE);
		_tvTitle.setText(R.string.onclickAddDevice);
		_surfaceView.setZOrderOnTop(true);

		_root = (LinearLayout) view.findViewById(R.id.layOutVideoContainer);
		if (type == 1) { // 是否为回放界面如果为回放界面则为它的surfaceView设置背景色
			Drawable btnDrawable = activity.getResources().getDrawable(
					R.drawable.video_query_background);
			_surfaceView.setBackground(btnDrawable);
		}
		// For other types, changeBackGround sets the generic surface background.
		else if (getResources().getConfiguration().locale.getCountry().equals("VN")) {
			changeBackGround(R.drawable.vnplayback);
		} else {
			changeBackGround(R.drawable.video_background);
		}

		NetSdk.getInstance();
		return view;
	}

	public boolean changeBackGround(int id) {
		Drawable drable = null;
		// Without an activity nothing changes, but true is still returned.
		if (activity != null) {
			drable = activity.getResources().getDrawable(id);
			recoverBackground(drable);
		}

		return true;
	}

	// 恢复界面背景
	public void recoverBackground(final Drawable drable) {
		Log.d("PlayDebug", "设置背景");
		try {
			// Observable.empty completes at once. Subscribing on the main-thread scheduler posts
			// the completion action there, so the view changes on the UI thread even when called
			// from elsewhere.
			Observable.empty()
					.subscribeOn(AndroidSchedulers.mainThread())
					.doOnCompleted(new Action0() {
						@SuppressWarnings("deprecation")
						@Override
						public void call() {
							// Uses the stored holder when both are set, otherwise the surface
							// view's own holder; both paths apply the same background and the same
							// two formats.
							if (_surfaceView != null && _surfaceHolder != null) {
								_surfaceView.setBackground(drable);
								_surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
								_surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
							} else {
								_surfaceView.setBackground(drable);
								_surfaceView.getHolder().setFormat(
										PixelFormat.TRANSLUCENT);
								_surfaceView.getHolder().setFormat(
										PixelFormat.TRANSPARENT);
							}
						}
					}).subscribe();
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("playException", "realStopException");
		}
	}

	public void SetSelected(boolean bSelected) {
		_bSelected = bSelected;
		if (bSelected) {
			// Opaque green marks the selected pane; the deselected colour is black with alpha
			// 0x77.
			_root.setBackgroundColor(Color.argb(255, 113, 177, 117));
		} else {
			_root.setBackgroundColor(Color.parseColor("#77000000"));
		}
	}

	/**
	 * The activity-taking constructors and init replace these defaults. Field initialisers run
	 * before a constructor body, so the loaded strings stick.
	 */
	protected String snapFailure = "";
	protected String recodingFailure = "";

}
