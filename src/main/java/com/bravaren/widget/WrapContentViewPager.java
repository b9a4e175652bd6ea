/*
 * Pager that sizes its height to fit beside its siblings and to its tallest page. It reads the
 * heights the parent and siblings got in their last layout: if the space left is smaller than the
 * pager's current height it is forced to that space, otherwise under an unspecified or at-most
 * height it may be forced to the tallest page's height. The parent must be a ViewGroup.
 */
package com.bravaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {
	
	public WrapContentViewPager(Context context){
		super(context);
	}
	
	public WrapContentViewPager(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
        int mode = MeasureSpec.getMode(heightMeasureSpec);

        ViewGroup parent = (ViewGroup) getParent();
        int count = parent.getChildCount();

        // Sums the last laid-out heights of all siblings, skipping the pager; before the first
        // layout these are all 0.
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            
            if (!child.equals(this))
                height += child.getHeight();
        }

        int parentH = parent.getHeight();
        int availableH = parentH - height;
        int myH = getHeight();
        // For example a parent of 1000 with siblings of 300 and 100 leaves 600; a current height
        // of 700 gives an exact spec of 600.
        if (availableH < myH) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(availableH, MeasureSpec.EXACTLY);
        } else if (mode == MeasureSpec.UNSPECIFIED || mode == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int maxChildHeight = 0;
            int size = getChildCount();
            for (int i = 0; i < size; i++) {
                View v = getChildAt(i);
                // Each page is measured with the pager's width spec and an unbounded height, so
                // its natural height counts.
                v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int vH = v.getMeasuredHeight();
                if (vH > maxChildHeight) {
                    maxChildHeight = vH;
                }
            }
            // Before the first layout the current height is 0, so the first super pass's measured
            // height stands in for it.
            if ((myH >= maxChildHeight) || (myH == 0 && getMeasuredHeight() >= maxChildHeight)) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
            }
        }
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
