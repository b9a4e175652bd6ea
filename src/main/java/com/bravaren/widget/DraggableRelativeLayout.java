package com.bravaren.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dornevan.utils.LogUtils;

public class DraggableRelativeLayout extends RelativeLayout implements View.OnLongClickListener {

    /**
     * Raw touch X minus the view's parent-relative X, taken at ACTION_DOWN; for example a touch at
     * 300 with X at 100 gives 200, so a move to 350 sets X to 150.
     */
    private float mOffsetX;
    private float mOffsetY;
    private boolean isInDrag;
    private OnLongClickListener mOnLongClickListener;
    private boolean isDraggable;

    public DraggableRelativeLayout(Context context) {
        super(context);
        init();
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        isInDrag = false;
        isDraggable = true;
        // Registering through the superclass makes the layout long-clickable and routes long
        // presses to onLongClick; the override below only keeps the caller's listener.
        super.setOnLongClickListener(this);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mOnLongClickListener = l;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnLongClickListener != null) {
            mOnLongClickListener.onLongClick(v);
        }
        // isDraggable is read only here, so disabling dragging does not stop a drag that is
        // already running; the caller listener's return value is ignored and the press is always
        // consumed.
        isInDrag = isDraggable;
        return true;
    }

    public void setDraggable(boolean draggable) {
        isDraggable = draggable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getRawX();
                float touchY = event.getRawY();
                float oriPointX = this.getX();
                float oriPointY = this.getY();
                // 计算坐标偏移量
                mOffsetX = touchX - oriPointX;
                mOffsetY = touchY - oriPointY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInDrag) {
                    float currentX = event.getRawX();
                    float currentY = event.getRawY();
                    // 通过控制View的x、y属性值改变其位置，这里的x、y是相对于父view而言
                    this.setX(currentX - mOffsetX);
                    this.setY(currentY - mOffsetY);
                    // The reported point is the new position truncated to ints, for subclasses
                    // overriding onDrag.
                    onDrag(new Point((int) (currentX - mOffsetX), (int) (currentY - mOffsetY)));
                    LogUtils.log(Log.INFO, "DraggableImageView", "currentX: " + currentX + ", currentY: " + currentY);
                    handled = true;
                }
                break;
            // Reached on up, cancel and any action not matched above; offsets are reset so the
            // next gesture starts fresh.
            default:
                if (isInDrag) {
                    isInDrag = false;
                    mOffsetX = 0; //为了不影响拖动，需要归零
                    mOffsetY = 0;
                    invalidate();
                }
                break;
        }
        // ACTION_DOWN is never marked handled, so the superclass still receives it and can run its
        // long-press timing.
        return handled ? handled : super.onTouchEvent(event);
    }

    public void onDrag(Point point) {

    }
}
