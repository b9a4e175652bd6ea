/*
 * Page transformer that applies no effect: transformPage leaves every page view exactly as the
 * pager laid it out.
 */
package com.dornevan.view.slideshow.Transformations;

import android.view.View;

import com.dornevan.view.slideshow.SliderPager;

public class SimpleTransformation implements SliderPager.PageTransformer {
    public SimpleTransformation() {

    }

    public void transformPage(View view, float position) {
    }
}
