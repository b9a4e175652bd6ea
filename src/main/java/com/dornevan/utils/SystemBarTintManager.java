/*
 * Puts a plain coloured view, as tall as the system status_bar_height dimension, at the top of the
 * activity's decor view so that it sits behind a translucent status bar. The constructor adds the
 * view hidden. setStatusBarTintEnabled shows it only if the window was translucent when the
 * manager was made, and setTintColor sets its colour.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height is laid
 * at the top of the window's decor view. The activity must have FLAG_TRANSLUCENT_STATUS set before
 * this is created.
 */
public class SystemBarTintManager {

    private final boolean mStatusBarAvailable;
    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        // Read once here, so setting the flag after construction does not make the tint available.
        mStatusBarAvailable = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;

        mStatusBarTintView = new View(activity);
        // FrameLayout params, as the decor view lays out its children as a FrameLayout;
        // Gravity.TOP pins the view under the status bar.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    /**
     * Shows or hides the tint; does nothing when the status bar is not translucent.
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setTintColor(int color) {
        mStatusBarTintView.setBackgroundColor(color);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimension gives height 0, so the tint view takes no space.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
