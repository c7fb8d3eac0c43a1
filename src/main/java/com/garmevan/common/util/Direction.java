/*
 * Turns a drag from one point to another into one of eight PTZ direction codes and attaches the
 * PTZ speed from V_Setting. Direction objects only carry that pair of values.
 */
package com.garmevan.common.util;

import android.util.Log;

import com.garmevan.common.V_Setting;

public class Direction  {
	private int direction;
    private int speed;

    public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public static final int PTZ_UP = 1; // 上
	public static final int PTZ_DOWN = 2; // 下
	public static final int PTZ_LEFT = 3; // 左
	public static final int PTZ_RIGHT = 4; // 右
	public static final int PTZ_LEFT_UP = 5; // 左上
	public static final int PTZ_LEFT_DOWN = 6;// 左下
	public static final int PTZ_RIGHT_UP = 7; // 右上
	public static final int PTZ_RIGHT_DOWN = 8;// 右下
	public static final int PTZ_ZOOM_ADD = 9; // 放大
	public static final int PTZ_ZOOM_DEC = 10; // 缩小
	public static int isFirst = 0;
	public static int shareFail = 0;
	public static int isSecFirst = 0;
	public static int isRest = 2;
    /**
     * 计算ptz的转动方向和速度
     * @param X1 起点x
     * @param Y1 起点y
     * @param X2 终点x
     * @param Y2 终点y
     * @return 方向和速度
     */
	public static Direction calDirection(float X1, float Y1, float X2, float Y2) {
		Direction direction=new Direction();
        int isPtzSpeed = V_Setting.GetPtzStep();//获取ptz的速度
        float x = X2 - X1;//x轴移动距离
        float y = Y2 - Y1;//y轴移动距离
        float dragThersholds = 120;//判定滑动的阈值
		// Positive y is treated as down. A move is vertical when |y| is at least twice |x| and
		// horizontal when |x| is at least twice |y|. It is diagonal when the ratio lies strictly
		// between 0.5 and 2. Only the downward branch also needs y above 120. Example: (0,0) to
		// (30,200) gives x=30 and y=200, so the result is PTZ_DOWN.
		if (y >= Math.abs(x) * 2 && y > dragThersholds) {
            Log.e("Lihuan","calDirection: "+ "down");
			direction.setDirection(PTZ_DOWN);
		} else if (y <= 0.0f - Math.abs(x) * 2) {
            Log.e("Lihuan","calDirection: "+ "up");
			direction.setDirection(PTZ_UP);
		} else if (x <= (0.0f - Math.abs(y) * 2)) {
            Log.e("Lihuan","calDirection: "+ "left");
            direction.setDirection(PTZ_LEFT);
        } else if (x >= Math.abs(y) * 2) {
            Log.e("Lihuan","calDirection: "+ "right");
			direction.setDirection(PTZ_RIGHT);
		} else if (x > 0.0 && y > 0.5 * x && y < 2 * x) {
            Log.e("Lihuan","calDirection: "+"rightdown");
            direction.setDirection(PTZ_RIGHT_DOWN);
        } else if (x < 0.0 && y > 2 * x && y < 0.5 * x) {
            Log.e("Lihuan","calDirection: "+"leftup");
            direction.setDirection(PTZ_LEFT_UP);
        } else if (x < 0.0 && y > 0 - 0.5 * x && y < 0 - 2 * x) {
            Log.e("Lihuan","calDirection: "+ "leftdown");
            direction.setDirection(PTZ_LEFT_DOWN);
        } else if (x > 0.0 && y > 0 - 2 * x && y < 0 - 0.5 * x) {
            Log.e("Lihuan","calDirection: "+"rightup");
            direction.setDirection(PTZ_RIGHT_UP);
        }
		// Speed is set whatever the direction. If no branch matched, direction stays 0, which is
		// none of the PTZ codes. Example: a drag from (0,0) to (10,100) is steep, but y is not
		// above 120.
		direction.setSpeed(isPtzSpeed);
        return direction;

	}
	
}
