/*
 * A ViewPager that adds only the constructors for code and for layout inflation, and its own
 * transformer type.
 */
package com.dornevan.view.slideshow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of a slide show. Its page transformers (package Transformations) change each page as it
 * scrolls, given the page's position relative to the centre (0 centred, -1 one page left, 1 right).
 */
public class SliderPager extends ViewPager {

    /**
     * Adds no methods, so any implementation can be passed straight to setPageTransformer.
     */
    public interface PageTransformer extends ViewPager.PageTransformer {
    }

    public SliderPager(Context context) {
        super(context);
    }

    public SliderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
