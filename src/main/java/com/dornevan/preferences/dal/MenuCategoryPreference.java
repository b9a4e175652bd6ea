/*
 * Menu entry that opens a settings screen. getOpenIntent puts the entry itself and its XML
 * resource id into a bundle and targets BaseEditXSettingsCategoryActivity, and onOpen starts that
 * intent. The receiving activity can read the entry under PARCEL and the resource id under
 * PARCEL_XML_RES. The XML resource id is parcelled after the base fields.
 */
package com.dornevan.preferences.dal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.dornevan.preferences.BaseEditXSettingsCategoryActivity;

public class MenuCategoryPreference<T> extends MenuCategory<T, Context> {

  public static final String PARCEL = "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL";

  public static final String PARCEL_TITLE_RES_NAME = "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_TITLE_RES_NAME";

  public static final String PARCEL_XML_RES = "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES";

  public static final String PARCEL_XML_RES_NAME = "com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES_NAME";

  public static final Parcelable.Creator<MenuCategory> CREATOR = new Parcelable.Creator<MenuCategory>() {
    @Override
    public MenuCategory createFromParcel(Parcel in) {
      return new MenuCategoryPreference(in);
    }

    @Override
    public MenuCategory[] newArray(int size) {
      return new MenuCategoryPreference[size];
    }
  };

  private final int mXmlRes;

  public MenuCategoryPreference(final int id, final int xmlRes, final int themeRes, boolean applyTheme) {
    super(id, themeRes, applyTheme);
    mXmlRes = xmlRes;
  }

  public int getXmlRes() {
    return mXmlRes;
  }

  @Override
  public boolean onOpen(Context context, View v, Bundle parcel) {
    Intent intent = getOpenIntent(context, v, parcel);
    if (intent != null) {
      context.startActivity(intent);
      return true;
    } else {
      // This branch is reached only when an overriding getOpenIntent returns null, and the caller
      // then gets false.
      return false;
    }
  }

  @Override
  public Intent getOpenIntent(Context context, View v, Bundle parcel) {
    // A caller's bundle is changed in place, and any extras it already holds travel with the
    // intent; a null bundle is replaced with a new, empty one.
    if (parcel == null) {
      parcel = new Bundle();
    }

    // The entry goes into the bundle as a Parcelable, so the receiver gets an instance rebuilt
    // from the id, theme, flag and XML id written by writeToParcel.
    parcel.putParcelable(PARCEL, this);
    parcel.putInt(PARCEL_XML_RES, getXmlRes());
    Intent intent = new Intent(context, BaseEditXSettingsCategoryActivity.class);
    intent.putExtras(parcel);
    return intent;
  }

  protected MenuCategoryPreference(Parcel in) {
    super(in);
    mXmlRes = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(getXmlRes());
  }

}
