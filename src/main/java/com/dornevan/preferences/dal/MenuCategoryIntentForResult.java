/*
 * Variant of the intent entry that needs an Activity context. It starts its intent with
 * startActivityForResult under a stored request code, so the result comes back to that activity's
 * onActivityResult carrying that code. The request code is parcelled last, after the intent.
 */
package com.dornevan.preferences.dal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class MenuCategoryIntentForResult<C extends Activity> extends MenuCategoryIntent<C> {

  /**
   * This hides the parent's CREATOR, so unparcelling through this class builds a
   * MenuCategoryIntentForResult that also reads the request code.
   */
  public static final Parcelable.Creator<MenuCategory> CREATOR = new Parcelable.Creator<MenuCategory>() {
    @Override
    public MenuCategoryIntentForResult createFromParcel(Parcel in) {
      return new MenuCategoryIntentForResult(in);
    }

    @Override
    public MenuCategoryIntentForResult[] newArray(int size) {
      return new MenuCategoryIntentForResult[size];
    }
  };

  private int mRequestCode;

  public MenuCategoryIntentForResult(final int id, final int themeRes, boolean applyTheme, final Intent intent, final int requestCode) {
    super(id, themeRes, applyTheme, intent);
    mRequestCode = requestCode;
  }

  protected MenuCategoryIntentForResult(Parcel in) {
    super(in);
    // The request code is read last, after the base fields and the intent, which mirrors
    // writeToParcel.
    mRequestCode = in.readInt();
  }

  @Override
  public boolean onOpen(C context, View v, Bundle parcel) {
    context.startActivityForResult(getIntent(), mRequestCode);
    return true;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(mRequestCode);
  }

}
