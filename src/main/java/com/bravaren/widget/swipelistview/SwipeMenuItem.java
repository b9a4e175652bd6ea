/*
 * A mutable description of one swipe button, filled through setters and read back by whatever
 * draws the menu. Until a setter is called, each property keeps its Java default: background, icon
 * and title are null, and width, title size, title colour and left padding are zero.
 */
package com.bravaren.widget.swipelistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One button of the menu uncovered by swiping a list row: its background, width in pixels, icon,
 * title with its size (sp) and colour, and left padding.
 */
public class SwipeMenuItem {

    /**
     * Only handed back by getContext; no other method here reads it.
     */
    private final Context context;
    private Drawable background;
    private int width;
    private Drawable icon;
    private String title;
    private int titleSize;
    private int titleColor;
    private int paddingLeft;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces any earlier background with a plain ColorDrawable of the given ARGB colour int. No
     * other setter exists for it, so the background is either null or a ColorDrawable.
     */
    public void setBackgroundColor(int color) {
        this.background = new ColorDrawable(color);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }
}
