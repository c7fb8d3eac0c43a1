/*
 * Draws a switch from two bitmaps, a background and a slider knob placed at btnLeft, and keeps its
 * on/off value in enable (1 or 0). Dragging past the touch slop moves the knob, and on release the
 * state follows the half the knob ends in. A tap flips enable instead. Both paths go through
 * flushState, which moves the knob to an end and shows a toast only for the view with id
 * warnfrg_outSideWarn. setValues seeds enable from a LocalAlarm but leaves the knob where it is.
 */
package com.garmevan.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.garmevan.realPlay.model.LocalAlarm;
import com.google.gson.Gson;

import util.ToastUtil;

import vfm.views.R;

public class MyToggleBtn extends View implements View.OnClickListener {
    Gson gson = new Gson();
    private Context context;

    private Paint paint;
    private Bitmap bitmapBg, bitmapSlideBtn;
    private int lastX, downX, downY;
    private float btnLeft;
    private boolean currState, isDrop;
    private int btnLeftMax, lastY;
    View v;
    private LocalAlarm localAlarm;
    int enable;
    public MyToggleBtn(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyToggleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setValues(LocalAlarm localAlarm){
        this.localAlarm = localAlarm;
        // Takes the enable value of the first entry only, so the list needs at least one element.
        // The knob does not move here, so the drawing only matches after the next flushState.
        enable = ((LocalAlarm.LocalAlarmBean) localAlarm.getLocalAlarm().get(0)).getEnable();
        Log.e("Lihuan","MyToggleBtn: 传"+enable);
    }

    private void initView() {
        bitmapBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.switch_background);
        bitmapSlideBtn = BitmapFactory.decodeResource(getResources(),
                R.drawable.slide_button);
        // Knob travel in pixels: a 100 px background and a 40 px knob give btnLeft a range of 0 to
        // 60.
        btnLeftMax = this.bitmapBg.getWidth() - this.bitmapSlideBtn.getWidth();

        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling super keeps click handling, so a tap still reaches onClick; returning true
        // claims the whole gesture.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = (int) event.getX();
                isDrop = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                // The knob only follows the finger once the move exceeds the system touch slop,
                // which separates a drag from a tap.
                if (Math.abs(moveX - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isDrop = true;
                }
                if (isDrop) {
                    btnLeft += moveX - lastX;
                    flushView();
                }
                // lastX is updated on every move, even before dragging starts, so the knob moves
                // by later deltas and does not jump by the slop distance.
                lastX = moveX;
                break;
            case MotionEvent.ACTION_UP:
                if (isDrop) {
                    // Uses the integer half of btnLeftMax. With 60 the threshold is 30, so a knob
                    // at 31 ends on and a knob at 30 ends off.
                    if (btnLeft > btnLeftMax / 2) {
                        this.currState = true;
                    } else {
                        this.currState = false;
                    }
                    enable = currState ? 1 : 0;
                    flushState(this);
                }
                break;
        }
        return true;
    }


    private void flushView() {
        // 阀值
        if (btnLeft < 0) {
            btnLeft = 0;
        }
        if (btnLeft > btnLeftMax) {
            btnLeft = btnLeftMax;
        }
        invalidate();// 刷新重绘控件
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = bitmapBg.getWidth();
        int height = bitmapBg.getHeight();
        // The size comes from the background bitmap regardless of the layout's measure spec.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmapBg, 0, 0, paint);
        canvas.drawBitmap(bitmapSlideBtn, btnLeft, 0, paint);
    }

    @Override
    public void onClick(View v) {
        // After a drag the same gesture can also produce a click. isDrop is reset only on the next
        // ACTION_DOWN, so that click cannot flip the state again.
        if (!isDrop) {
            // Flips 1 to 0 and 0 to 1.
            enable = Math.abs(enable -1);
            flushState(v);
        }
    }

    private void flushState(View v) {
       // For any other view id the state changes without moving the knob or showing a toast.
       if (v.getId() == R.id.warnfrg_outSideWarn) {
            if (enable == 1) {
                btnLeft = btnLeftMax;
                flushView();
                enable = 1;
                ToastUtil.showToast(getContext(),"外部报警开启");
                Log.e("Lihuan","flushState: enable -->>"+enable);
            } else {
                btnLeft = 0;
                flushView();
                enable = 0;
                ToastUtil.showToast(getContext(),"外部报警关闭");
                Log.e("Lihuan","flushState: enable--关闭"+enable);
            }
        }
        flushView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
