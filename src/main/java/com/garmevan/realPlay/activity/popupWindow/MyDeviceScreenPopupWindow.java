/*
 * Shows a popup for choosing a 1, 4, 9 or 16 window device layout. Tapping a size other than the
 * current one, given as now, starts the matching device activity, and every tap on a size entry
 * closes the popup through hidePopupWindow. When shown, the popup is placed with a 70dp gap
 * converted by dip2px so that it sits above the given point.
 */
package com.garmevan.realPlay.activity.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.garmevan.common.APP;
import com.garmevan.realPlay.activity.NineDeviceActivity;
import com.garmevan.realPlay.activity.OneScreenDeviceActivity;
import com.garmevan.realPlay.activity.RealplayDeviceConnectActivity;
import com.garmevan.realPlay.activity.SixteenDeviceActivity;

import vfm.views.R;

public class MyDeviceScreenPopupWindow implements View.OnClickListener{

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
	 * With a null activity nothing is built and popupWindow stays null; isShow then returns false
	 * and hidePopupWindow does nothing, while now keeps its default of 4.
	 */
	public  MyDeviceScreenPopupWindow(Activity activity,int width, int height,int now){
		if(activity!=null){
			this.now = now;
			this.activity = activity;
			
			popview = activity.getLayoutInflater().inflate(R.layout.myscreen_popupviewdev, null);
			popupWindow = new PopupWindow(popview, width, height);
			
			rlGoto4 = (RelativeLayout)popview.findViewById(R.id.rl_goto_4);
			rlGoto9 = (RelativeLayout)popview.findViewById(R.id.rl_goto_9);
			rlGoto16  = (RelativeLayout)popview.findViewById(R.id.rl_goto_16);
            rlGoto1  = (RelativeLayout)popview.findViewById(R.id.rl_goto_1);
			rlGoto4.setOnClickListener(this);
			rlGoto9.setOnClickListener(this);
			rlGoto16.setOnClickListener(this);
            rlGoto1.setOnClickListener(this);
		}
	}
	
	/**
	 * Converts pixels to dp, rounding by adding 0.5 before truncation: 100px at density 2.0 gives
	 * 50.5, so 50.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * The reverse conversion: 70dp at density 3.0 gives 210.5, so 210 pixels.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The popup's top edge is placed its own height plus 70dp above y; for example, height 300,
	 * density 2 and y 1000 put it at 560.
	 */
	public void showPopupWindow(View parentView, int x, int y) {
		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, 
				y-popupWindow.getHeight()-dip2px(activity, 70));
		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		
		if(popupWindow.isShowing()){
			
		}
		
	}

	/**
	 * The code-21 message to the device-connect screen is posted only when a showing popup was
	 * actually dismissed.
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
            // Tapping the size already shown starts nothing and only closes the popup.
            if(now != 1){
                Log.d("UserB", "点击切换16图");
                Intent intent1 = new Intent(activity,OneScreenDeviceActivity.class);
                activity.startActivity(intent1);
            }
            hidePopupWindow();
            break;

		case R.id.rl_goto_4:
			if(now != 4){
				Log.d("UserB", "点击切换4图");
				Intent intent2 = new Intent(activity,RealplayDeviceConnectActivity.class);
				activity.startActivity(intent2);
			}
			hidePopupWindow();
			break;
		
		case R.id.rl_goto_9:
			if(now != 9){
				Log.d("UserB", "点击切换9图");
				Intent intent3 = new Intent(activity,NineDeviceActivity.class);
				activity.startActivity(intent3);
			}
			hidePopupWindow();
			break;
			
		case R.id.rl_goto_16:
			if(now != 16){
				Log.d("UserB", "点击切换16图");
				Intent intent4 = new Intent(activity,SixteenDeviceActivity.class);
				activity.startActivity(intent4);
			}
			hidePopupWindow();
			break;
			
		default:
			break;
		}
		
	}
	
}
