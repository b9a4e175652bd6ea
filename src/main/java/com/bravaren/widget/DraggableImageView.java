/*
 * Relative layout that the user can move around inside its parent: a long press arms a drag, move
 * events then shift the view so it stays under the finger, and any other action ends the drag.
 * onLongClick and onTouchEvent share isInDrag and the touch offset, so the long press must fire
 * within a gesture whose ACTION_DOWN already stored that offset.
 */
package com.bravaren.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dornevan.utils.LogUtils;

public class DraggableImageView extends AppCompatImageView implements View.OnLongClickListener {

    private float mOffsetX;
    private float mOffsetY;
    private boolean isInDrag;
    private OnLongClickListener mOnLongClickListener;
    private boolean isDraggable;

    public DraggableImageView(Context context) {
        super(context);
        init();
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        isInDrag = false;
        isDraggable = true;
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
                    onDrag(new Point((int) (currentX - mOffsetX), (int) (currentY - mOffsetY)));
                    LogUtils.log(Log.INFO, "DraggableImageView", "currentX: " + currentX + ", currentY: " + currentY);
                    handled = true;
                }
                break;
            default:
                if (isInDrag) {
                    isInDrag = false;
                    mOffsetX = 0; //为了不影响拖动，需要归零
                    mOffsetY = 0;
                    invalidate();
                }
                break;
        }
        return handled ? handled : super.onTouchEvent(event);
    }

    public void onDrag(Point point) {

    }
}
