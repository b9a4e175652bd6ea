/*
 * Grid-style RecyclerView whose column count follows its width. android:columnWidth is read from
 * XML, and after each measure the span count becomes the measured width divided by that width,
 * never less than 1; without the attribute it stays a single-column grid.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecyclerView extends RecyclerView {
    private GridLayoutManager manager;
    private int columnWidth = -1;

    public AutofitRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = new int[]{
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // -1 marks the attribute as absent, which turns off the span update in onMeasure.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        manager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(manager);
    }

    public void invertLayout() {
        // The new manager starts with span 1 and lays out reversed in right-to-left order;
        // onMeasure resets its span because the field now points to it.
        manager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, true) {
            @Override
            protected boolean isLayoutRTL() {
                return true;
            }
        };

        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Integer division floors, e.g. 1080 px / 300 px gives 3 columns, and a width under
            // one column still yields 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            manager.setSpanCount(spanCount);
        }
    }
}
