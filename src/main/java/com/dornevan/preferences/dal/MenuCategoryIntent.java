/*
 * Menu entry bound to one fixed Intent: onOpen starts it as an activity, and getOpenIntent returns
 * it unchanged. The intent is parcelled after the base fields, and CREATOR rebuilds entries
 * through the Parcel constructor.
 */
package com.dornevan.preferences.dal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class MenuCategoryIntent<C extends Context> extends MenuCategory<Object, C> {

  public static final Parcelable.Creator<MenuCategory> CREATOR = new Parcelable.Creator<MenuCategory>() {
    @Override
    public MenuCategory createFromParcel(Parcel in) {
      return new MenuCategoryIntent(in);
    }

    @Override
    public MenuCategory[] newArray(int size) {
      return new MenuCategoryIntent[size];
    }
  };

  private final Intent mIntent;

  public MenuCategoryIntent(final int id, final int themeRes, boolean applyTheme, final Intent intent) {
    super(id, themeRes, applyTheme);
    mIntent = intent;
  }

  @Override
  public boolean onOpen(C context, View v, Bundle parcel) {
    // Returns true whenever startActivity returns without throwing.
    context.startActivity(mIntent);
    return true;
  }

  protected MenuCategoryIntent(Parcel in) {
    super(in);
    // The intent is read only after the base constructor has consumed its three values, which
    // matches the order writeToParcel uses. The Intent class loader is passed to readValue.
    mIntent = (Intent) in.readValue(Intent.class.getClassLoader());
  }

  protected Intent getIntent() {
    return mIntent;
  }

  @Override
  public Intent getOpenIntent(C context, View v, Bundle parcel) {
    return mIntent;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeValue(mIntent);
  }

}
