/*
 * Starts, finishes and checks a blocking activity on the first non-default display. blockDisplay
 * launches SecondDisplayActivity there in a new task unless isBlocked already finds a live one,
 * and removeBlock finishes the first such activity the application tracks. The clock screen
 * methods reach these two through the content provider URI rather than calling them directly. They
 * return false only when the resolver call throws.
 */
package com.dornevan.display;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import androidx.annotation.NonNull;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.LogUtils;

import java.util.Collection;
import java.util.List;

public class SecondDisplayUtils {
	
  /**
   * Written by SecondDisplayActivity: true when it is created on a non-default display, false when
   * it is created on the default one or destroyed.
   */
  public static boolean IS_SECOND_ACTIVITY_ACTIVE = false;
  
	/**
	 * Returns true if a block already existed or a launch was requested. It returns false with a
	 * single display, with no non-default display, or on an exception. With display ids 0 and 2,
	 * the loop picks id 2.
	 */
	public static boolean blockDisplay(@NonNull Context context){
		boolean isBlocked=isBlocked();
		if(!isBlocked){
			try {
				DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
				Display[] displays = dm.getDisplays();
				if (displays.length > 1) {
					Display display = null;
					for (Display d : displays) {
						if (d.getDisplayId() != Display.DEFAULT_DISPLAY) {
							display = d;
							break;
						}
					}
					ActivityOptions options = ActivityOptions.makeBasic();
					if (display != null && options != null) {
						options.setLaunchDisplayId(display.getDisplayId());

						Intent intent = new Intent(context, SecondDisplayActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent, options.toBundle());
						// Set as soon as startActivity returns, before the new activity exists, so
						// the result reflects the request rather than a running activity.
						isBlocked = true;
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}

		return isBlocked;
	}
	
	/**
	 * Finishes only the first SecondDisplayActivity found. With none tracked it only logs.
	 */
	public static void removeBlock() {
		Collection<Activity> activities = QuatenusBaseApplication.get().getCreatedAndResumedActivities();
		for (Activity activity : activities) {
			if (activity instanceof SecondDisplayActivity) {
				activity.finish();
				LogUtils.d(SecondDisplayUtils.class.getSimpleName(), "removeBlock done");
				return;
			}
		}
		LogUtils.d(SecondDisplayUtils.class.getSimpleName(), "removeBlock no SecondDisplayActivity found");
	}
	
	public static boolean isBlocked() {
		Collection<Activity> activities = QuatenusBaseApplication.get().getCreatedAndResumedActivities();
		for (Activity activity : activities) {
			// A finishing block, such as one removeBlock just closed, no longer counts.
			if (activity instanceof SecondDisplayActivity && !activity.isFinishing()) {
				return true;
			}
		}
		return false;
	}
  
  public static boolean isDoubleScreen(@NonNull Context context) {
    boolean result = false;
    // Below API level 26 this reports false without querying DisplayManager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      try {
        DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = dm.getDisplays();
        if (displays.length > 1) {
          result = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }
  
  public static boolean showLauncherClockScreen(@NonNull Context context) {
    try {
      context.getContentResolver().insert(SecondDisplayContentProvider.URI, new ContentValues());
      return true;
    } catch (Exception e) {
      return false;
    }
  }
  
  public static boolean hideLauncherClockScreen(@NonNull Context context) {
    try {
      context.getContentResolver().delete(SecondDisplayContentProvider.URI, null, null);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
