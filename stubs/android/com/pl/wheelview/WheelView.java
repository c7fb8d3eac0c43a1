// Stand-in for the wheel picker library com.pl.wheelview (no artifact): a vertical wheel of text items, turned by dragging.
package com.pl.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class WheelView extends View {

    public interface OnSelectListener {
        /** The wheel came to rest on item id. */
        void endSelect(int id, String text);

        /** The wheel passed item id while being dragged. */
        void selecting(int id, String text);
    }

    private static final int ITEMS_SHOWN = 5;

    private ArrayList<String> data = new ArrayList<String>();
    private int selected;
    // how far the selected row is dragged away from the middle, in pixels
    private float offset;
    private float lastY;
    private OnSelectListener onSelectListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float unitHeight() {
        return getHeight() > 0 ? getHeight() / (float) ITEMS_SHOWN : 40 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (ITEMS_SHOWN * 40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float unit = unitHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * unit + offset;
            if (y < -unit || y > getHeight() + unit) {
                continue;
            }
            boolean middle = Math.abs(y - centerY) < unit / 2;
            paint.setTextSize((middle ? 22 : 16) * density);
            paint.setColor(middle ? Color.BLACK : Color.GRAY);
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, centerY - unit / 2, getWidth(), centerY - unit / 2, paint);
        canvas.drawLine(0, centerY + unit / 2, getWidth(), centerY + unit / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float unit = unitHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // dragging down brings the items above into the middle, dragging up those below
                while (offset > unit / 2 && selected > 0) {
                    selected--;
                    offset -= unit;
                    selecting();
                }
                while (offset < -unit / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += unit;
                    selecting();
                }
                offset = Math.max(-unit / 2, Math.min(unit / 2, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (onSelectListener != null && !data.isEmpty()) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selecting() {
        if (onSelectListener != null) {
            onSelectListener.selecting(selected, data.get(selected));
        }
    }
}
