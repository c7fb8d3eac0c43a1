/*
 * Shows a popup for switching the live view between 1, 4, 9 and 16 windows. Tapping a size other
 * than the current one, given as now, starts the matching screen activity, and the remembered
 * window id is added as "num" when ChangePlatformActivity.IsPlat is 0. Unlike the device variant,
 * onClick never closes the popup; closing is left to hidePopupWindow, which posts the
 * device-connect message only if the popup was showing.
 */
package com.garmevan.realPlay.activity.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garmevan.common.APP;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.login.activity.ChangePlatformActivity;
import com.garmevan.realPlay.activity.NineScreenActivity;
import com.garmevan.realPlay.activity.OneScreenActivity;
import com.garmevan.realPlay.activity.RealPlayActivity;
import com.garmevan.realPlay.activity.SixteenScreenActivity;

import vfm.views.R;

public class MyScreenPopupWindow implements View.OnClickListener{

	private PopupWindow popupWindow;
	
	private View popview;
	
	private Activity activity;
	
	//默认是4宫格所以当前显示为4
	private int now = 4;
	
	private RelativeLayout rlGoto1;
	private RelativeLayout rlGoto4;
	private RelativeLayout rlGoto9;
	private RelativeLayout rlGoto16;
	
	/**
	 * There is no null check here, so activity must be non-null; now records the grid currently on
	 * screen, e.g. a value of 9 makes the nine-window entry do nothing.
	 */
	public  MyScreenPopupWindow(FragmentActivity activity,int width, int height,int now){

		
			this.activity = activity;
			this.now=now;
			
			popview = activity.getLayoutInflater().inflate(R.layout.myscreen_popupview, null);
			popupWindow = new PopupWindow(popview, width, height);
			
	        rlGoto1 = (RelativeLayout)popview.findViewById(R.id.rl_goto_1);
			rlGoto4 = (RelativeLayout)popview.findViewById(R.id.rl_goto_4);
			rlGoto9 = (RelativeLayout)popview.findViewById(R.id.rl_goto_9);
			rlGoto16 = (RelativeLayout)popview.findViewById(R.id.rl_goto_16);
			
			rlGoto1.setOnClickListener(this);
			rlGoto4.setOnClickListener(this);
			rlGoto9.setOnClickListener(this);
			rlGoto16.setOnClickListener(this);
		
	}
	
	/**
	 * Converts pixels to dp, rounded to nearest: 45px at density 1.5 gives 30.5, so 30.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Converts dp to pixels, rounded to nearest: 70dp at density 1.5 gives 105.5, so 105.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The top edge sits the popup's height plus 70dp above y, so with height 400, density 1.5 and
	 * y 900 it lands at 395.
	 */
	public void showPopupWindow(View parentView, int x, int y) {
		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, 
				y-popupWindow.getHeight()-dip2px(activity, 70));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		if(popupWindow.isShowing()){}
	}

	/**
	 * The null and showing checks mean that calls after the first do nothing; only an actual
	 * dismissal posts code 21 to the device-connect screen.
	 */
	public void hidePopupWindow() {
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
                APP.SendMessage(R.layout.activity_realplay_device_connect, 21, 0);
			}
		}
	}
	
	public boolean isShow(){
		if(popupWindow!=null)
			return popupWindow.isShowing();
		else
			return false;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.rl_goto_1:
			// When IsPlat is not 0, no "num" extra is added, so the target screen gets no window
			// id.
			if(now != 1)
			{
				Intent intent1 = new Intent(activity,OneScreenActivity.class);
				// num carries the window that the screen's layout button recorded as winId.
				if(ChangePlatformActivity.IsPlat==0){
				      intent1.putExtra("num", RuntimeDataCenter.instance().getWinId().intValue());
				
				}
				activity.startActivity(intent1);
			}
			break;

		case R.id.rl_goto_4:
			if(now != 4){
				// The four-window layout here is RealPlayActivity itself rather than a separate
				// screen class.
				Intent intent2 = new Intent(activity,RealPlayActivity.class);
				if(ChangePlatformActivity.IsPlat==0){		
					intent2.putExtra("num", RuntimeDataCenter.instance().getWinId().intValue());
					}
				activity.startActivity(intent2);
			}
			
			break;
		
		case R.id.rl_goto_9:
			if(now != 9){
				Intent intent3 = new Intent(activity,NineScreenActivity.class);
				if(ChangePlatformActivity.IsPlat==0){
				      intent3.putExtra("num", RuntimeDataCenter.instance().getWinId().intValue());
				
				}
				activity.startActivity(intent3);
			}
			
			break;
			
		case R.id.rl_goto_16:
			if(now != 16){
				Intent intent4 = new Intent(activity,SixteenScreenActivity.class);
				if(ChangePlatformActivity.IsPlat==0){
				      intent4.putExtra("num", RuntimeDataCenter.instance().getWinId().intValue());
				
				}
				activity.startActivity(intent4);
			}
			
			break;
			
		default:
			break;
		}
		
	}
	
}
