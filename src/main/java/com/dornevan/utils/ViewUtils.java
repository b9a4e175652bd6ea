/*
 * Small static helpers that act on Android views and popups. They show or hide views, dim the
 * window behind a shown popup, add the theme ripple, and scroll the nearest scroll container to a
 * view. They also force icons in a popup menu, show a plain text popup and draw an unattached view
 * into a bitmap. Each helper stands alone and shares no state. Most of them return quietly on a
 * null view or on missing window state.
 */
package com.dornevan.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.NestedScrollView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Used when no amount is given; on the 0 to 1 scale 0.3 darkens the content behind by a light
     * shade.
     */
    private static final float DEFAULT_DIM_AMOUNT = 0.3f;

    /**
     * VISIBLE or GONE.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Dims the window behind a shown popup.
     */
    public static void dimBehind(PopupWindow popup) {
        dimBehind(popup, DEFAULT_DIM_AMOUNT);
    }

    /**
     * Dims the window behind a shown popup by the amount (0 none, 1 black). Call after
     * showAtLocation/showAsDropDown, once the popup has its window.
     */
    public static void dimBehind(PopupWindow popup, float dimAmount) {
        View contentView = popup.getContentView();
        if (contentView == null) {
            return;
        }
        // Once the popup is shown, the root of its content is the view the popup window added to
        // the window manager. That view carries WindowManager.LayoutParams, so the check below
        // fails and nothing happens if the popup is not shown yet.
        View container = contentView.getRootView();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (!(params instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) params;
        // OR-ing keeps the popup's other window flags; the change only takes effect through
        // updateViewLayout below.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = dimAmount;
        WindowManager windowManager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.updateViewLayout(container, windowParams);
        }
    }

    /**
     * Gives the view the theme's touch ripple (selectableItemBackground) as foreground, keeping
     * its background.
     */
    public static void applyAndroidRipple(Context context, View view) {
        if (view == null) {
            return;
        }
        // Resolves the ripple from the context's theme; the TypedArray is recycled straight after
        // reading its one drawable.
        TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        Drawable ripple = ta.getDrawable(0);
        ta.recycle();
        if (ripple == null) {
            return;
        }
        // View.setForeground exists only from API 23; before that only FrameLayout has a
        // foreground, and other views get the ripple as background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(ripple);
        } else if (view instanceof FrameLayout) {
            ((FrameLayout) view).setForeground(ripple);
        } else {
            view.setBackground(ripple);
        }
        // Without clickable the view does not enter the pressed state on touch, so the ripple
        // would never show.
        view.setClickable(true);
    }

    /**
     * Scrolls the nearest enclosing ScrollView or NestedScrollView so the view is at its top.
     */
    public static void scrollTo(final View view) {
        if (view == null) {
            return;
        }
        // Walks up the parents and scrolls only the first ScrollView or NestedScrollView found;
        // with none, nothing happens.
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            final View scroll = (View) parent;
            if (scroll instanceof ScrollView || scroll instanceof NestedScrollView) {
                // Posting delays the scroll until after pending layout, so the tops summed in
                // topInside are current.
                scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        int top = topInside(view, scroll);
                        if (scroll instanceof ScrollView) {
                            ((ScrollView) scroll).smoothScrollTo(0, top);
                        } else {
                            ((NestedScrollView) scroll).smoothScrollTo(0, top);
                        }
                    }
                });
                return;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Adds each view's top, which is relative to its parent, up to but not including the ancestor.
     * For example, a view at top 40 inside a child at top 100 of the ScrollView gives 140. If the
     * ancestor is never reached, the sum stops at the last view parent.
     */
    private static int topInside(View view, View ancestor) {
        int top = 0;
        View current = view;
        while (current != null && current != ancestor) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View && parent != ancestor ? (View) parent : null;
        }
        return top;
    }

    /**
     * Makes the popup menu show its items' icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            // Reaches the private mPopup field of the support PopupMenu and calls its public
            // setForceShowIcon(boolean) by reflection.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object helper = field.get(popupMenu);
            Method setForceShowIcon = helper.getClass().getMethod("setForceShowIcon", boolean.class);
            setForceShowIcon.invoke(helper, true);
        } catch (Exception e) {
            // Any failure, such as the field or method not existing, is only logged and the menu
            // shows without icons.
            LogUtils.d(ViewUtils.class.getSimpleName(), e.toString());
        }
    }

    /**
     * A small popup with the text below the anchor; a touch outside closes it.
     */
    public static void showSimpleTextPopup(View anchor, String text) {
        if (anchor == null) {
            return;
        }
        Context context = anchor.getContext();
        // 8dp in pixels, for example 16 px on a screen of density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(padding, padding, padding, padding);
        PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0xDD333333));
        popup.setOutsideTouchable(true);
        // A focusable popup takes key input, so back also closes it, and together with outside
        // touchable a tap outside dismisses it.
        popup.setFocusable(true);
        popup.showAsDropDown(anchor, 0, 0, Gravity.START);
    }

    /**
     * Draws a view that is not attached (e.g. just inflated) into a bitmap of its wrapped size.
     */
    public static Bitmap toBitmap(View view) {
        // UNSPECIFIED on both axes lets the view measure to its wrapped content size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // At least 1 pixel, because Bitmap.createBitmap throws on a zero width or height.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Layout is needed before draw so that the view and its children have positions.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
