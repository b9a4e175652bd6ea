/*
 * Preference entry that watches a content Uri while it is attached. attach registers a
 * ContentObserver for the Uri and its descendants, and each change calls onObserverChange on the
 * main thread with the view holder given to attach. detach unregisters the observer. The Uri is
 * parcelled after the base and preference fields, and the observer is not parcelled.
 */
package com.dornevan.preferences.dal;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

public abstract class MenuCategoryPreferenceObservable<T> extends MenuCategoryPreference<T> {

  private final Uri mObservableUri;

  /**
   * Non-null only between an attach that had a Uri and the next detach.
   */
  private Observer mObserver;

  public MenuCategoryPreferenceObservable(final int id, final Uri uri, final int xmlRes, final int themeRes, boolean applyTheme) {
    super(id, xmlRes, themeRes, applyTheme);
    mObservableUri = uri;
    mObserver = null;
  }

  protected MenuCategoryPreferenceObservable(Parcel in) {
    super(in);
    // Uri.CREATOR reads exactly what Uri.writeToParcel writes, and that includes a null Uri.
    mObservableUri = Uri.CREATOR.createFromParcel(in);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    Uri.writeToParcel(dest, mObservableUri);
  }

  @Override
  public boolean attach(final Context context, final Bundle parcel, final T viewHolder) {
    if (mObservableUri != null) {
      mObserver = new Observer<T>(this, viewHolder);
      // Passing true also reports changes to descendant Uris.
      context.getContentResolver().registerContentObserver(mObservableUri, true, mObserver);
    }
    return super.attach(context, parcel, viewHolder);
  }

  @Override
  public boolean detach(final Context context, final Bundle parcel) {
    if (mObserver != null) {
      context.getContentResolver().unregisterContentObserver(mObserver);
      mObserver = null;
    }
    return super.detach(context, parcel);
  }

  public abstract void onObserverChange(final T viewHolder);

  private static class Observer<T> extends ContentObserver {
    private final MenuCategoryPreferenceObservable mCallback;
    private T viewHolder;

    Observer(MenuCategoryPreferenceObservable callback, T viewHolder) {
      // The main-looper handler makes onChange run on the main thread, so onObserverChange can
      // touch views.
      super(new Handler(Looper.getMainLooper()));
      mCallback = callback;
      this.viewHolder = viewHolder;
    }

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      // Passes the holder captured at attach, not one taken from the change.
      mCallback.onObserverChange(viewHolder);
    }
  }

}
