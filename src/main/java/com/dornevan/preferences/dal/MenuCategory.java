/*
 * Base type for a menu entry identified by an id and a theme, from which the constructor reads its
 * drawable, title and colour resource ids. Only the id, the theme and the apply-theme flag go into
 * a parcel. The parcel constructor runs the main constructor again, so the resource ids are read
 * from the theme once more. Subclasses supply onOpen and may override the attach, detach, badge
 * and open-intent hooks, whose defaults return true or null.
 */
package com.dornevan.preferences.dal;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;

/**
 * T is the view-holder type handed to attach; C is the context type that onOpen, getTitle and
 * getOpenIntent take.
 */
public abstract class MenuCategory<T, C extends Context> implements Parcelable {

  private final int mId, mThemeRes;
  private final int mDrawableRes, mTitleRes, mColorRes, mColorHighlightRes, mColorTextRes, mColorBadgeRes, mColorBadgeTextRes;
  private boolean mApplyTheme;

  public MenuCategory(final int id, final int themeRes, boolean applyTheme) {
    mId = id;
    mThemeRes = themeRes;
    mApplyTheme = applyTheme;

    // The application context lets an entry be built without an Activity, including while it is
    // being unparcelled.
    Context context = QuatenusBaseApplication.get().getApplicationContext();
    ContextThemeWrapper ctw = new ContextThemeWrapper(context, themeRes);
    // Any attribute the theme does not define comes back as 0 from getResourceId, so the matching
    // getter returns 0.
    TypedArray array = ctw.getTheme().obtainStyledAttributes(R.styleable.MenuCategory);

    mDrawableRes = array.getResourceId(R.styleable.MenuCategory_mc_main_drawable, 0);
    mTitleRes = array.getResourceId(R.styleable.MenuCategory_mc_main_title, 0);
    mColorRes = array.getResourceId(R.styleable.MenuCategory_mc_main_color, 0);
    mColorHighlightRes = array.getResourceId(R.styleable.MenuCategory_mc_main_color_highlight, 0);
    mColorTextRes = array.getResourceId(R.styleable.MenuCategory_mc_main_text_color, 0);
    mColorBadgeRes = array.getResourceId(R.styleable.MenuCategory_mc_main_badge_color, 0);
    mColorBadgeTextRes = array.getResourceId(R.styleable.MenuCategory_mc_main_badge_text_color, 0);

    // The typed array is released only after all seven ids have been copied into fields, because
    // it must not be read after recycling.
    array.recycle();
  }

  public int getId() { return mId; }

  public int getThemeRes() { return mThemeRes; }

  public boolean isApplyTheme() { return mApplyTheme; }

  public int getDrawableRes() { return mDrawableRes; }

  public int getTitleRes() { return mTitleRes; }

  public String getTitle(C context) { return context.getString(mTitleRes); }

  public int getColorRes() { return mColorRes; }

  public int getColorHighlightRes() { return mColorHighlightRes; }

  public int getColorTextRes() { return mColorTextRes; }

  public int getColorBadgeRes() { return mColorBadgeRes; }

  public int getColorBadgeTextRes() { return mColorBadgeTextRes; }

  public abstract boolean onOpen(C context, View v, Bundle parcel);

  protected MenuCategory(Parcel in) {
    // Reads in the order writeToParcel writes: id, theme, then the flag byte, where any non-zero
    // value means true.
    this(in.readInt(), in.readInt(), in.readByte() != 0);
  }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(getId());
    dest.writeInt(getThemeRes());
    // Subclasses append their own fields after these three, and their Parcel constructors read
    // those fields after calling super.
    dest.writeByte((byte) (isApplyTheme() ? 1 : 0));
  }

  public boolean attach(final Context context, final Bundle parcel, final T viewHolder) { return true; }

  public boolean detach(final Context context, final Bundle parcel) { return true; }

  public String getBadgeText(final TextView v, final Bundle parcel) { return null; }

  public Intent getOpenIntent(final C context, final View v, final Bundle parcel) { return null; }

}
