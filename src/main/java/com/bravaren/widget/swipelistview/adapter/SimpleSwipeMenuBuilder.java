/*
 * Builds menu items for swipe lists. Three fixed actions (mail, SMS, phone) share an orange
 * background, a 60 dp width, a white icon and a left padding of 2. getSwipeGeneric takes every
 * value from the caller. Widths are given in dp and converted to pixels by dp2px.
 */
package com.bravaren.widget.swipelistview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.bravaren.R;
import com.bravaren.widget.swipelistview.SwipeMenuItem;

public class SimpleSwipeMenuBuilder {

    /**
     * Scales dp by the display density and truncates: 60 dp is 120 px at density 2.0, and 79 px at
     * density 1.33 (79.8 cut down).
     */
    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static SwipeMenuItem getSwipeEmail(Context c) {
        Drawable swipeIcon = ContextCompat.getDrawable(c, R.drawable.ic_mail_white);

        SwipeMenuItem swipeEmail = new SwipeMenuItem(c);
        swipeEmail.setBackgroundColor(c.getResources().getColor(R.color.quatenus_orange));
        swipeEmail.setWidth(dp2px(c, 60));
        swipeEmail.setIcon(swipeIcon);
        swipeEmail.setPaddingLeft(2);
        return swipeEmail;
    }

    public static SwipeMenuItem getSwipeSms(Context c) {
        Drawable swipeIcon = ContextCompat.getDrawable(c, R.drawable.ic_sms_white);
        // Only the SMS icon is dimmed, to alpha 200 of 255.
        swipeIcon.setAlpha(200);

        SwipeMenuItem swipeSms = new SwipeMenuItem(c);
        swipeSms.setBackgroundColor(c.getResources().getColor(R.color.quatenus_orange));
        swipeSms.setWidth(dp2px(c, 60));
        swipeSms.setIcon(swipeIcon);
        swipeSms.setPaddingLeft(2);
        return swipeSms;
    }

    public static SwipeMenuItem getSwipePhone(Context c) {
        Drawable swipeIcon = ContextCompat.getDrawable(c, R.drawable.ic_phone_white);

        SwipeMenuItem swipePhone = new SwipeMenuItem(c);
        swipePhone.setBackgroundColor(c.getResources().getColor(R.color.quatenus_orange));
        swipePhone.setWidth(dp2px(c, 60));
        swipePhone.setIcon(swipeIcon);
        swipePhone.setPaddingLeft(2);
        return swipePhone;
    }

    public static SwipeMenuItem getSwipeGeneric(Context ctx,
                                                int color,
                                                int swipeWidth,
                                                Drawable icon,
                                                String iconTitle,
                                                int textColor,
                                                int textSize) {

        SwipeMenuItem menuItem = new SwipeMenuItem(ctx);
        menuItem.setBackgroundColor(color);
        // swipeWidth is taken in dp and converted here; for example, 60 gives 120 px at density
        // 2.0.
        menuItem.setWidth(SimpleSwipeMenuBuilder.dp2px(ctx, swipeWidth));
        // A null title becomes empty, and the icon is set only when given, so an item can be text
        // only or icon plus title.
        menuItem.setTitle(iconTitle != null ? iconTitle : "");
        menuItem.setTitleSize(textSize);
        menuItem.setTitleColor(textColor);

        if (icon != null) {
            menuItem.setIcon(icon);
        }
        return menuItem;

    }
}
