/*
 * Static helpers that read screen metrics, orientation, device identifiers, installed-package
 * versions and app name strings, and that drive system services such as the keyboard, wake locks,
 * car mode, vibration and window brightness. The class holds no state of its own. Each method
 * reads from the passed Context or Activity, from the Build constants, or from the application
 * object reached through its static get(). The identifier path runs from getDeviceIMEI to
 * getThisQuatenusDeviceFromWB, which loads a device list for that identifier and picks the
 * matching entry; getThisDeviceFromWB then copies that entry into a Device. The version and
 * description strings are built from getAppName and from the calling app's own package info.
 */
package com.dornevan.utils;

import static android.Manifest.permission.READ_PHONE_STATE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.Device;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.ScreenResolution;
import com.dornevan.managers.interfaces.IScreenManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.web.QuatenusWSUtils.onWebServiceResult;
import com.dornevan.web.loaders.QuatenusDevicesFastLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
	/**
	 * Brightness choices for dimScreen: FULL sets window brightness 0, HALF sets 0.5 and NONE sets
	 * 1. Any other int leaves the window brightness unchanged.
	 */
	public static final int DIM_TYPE_FULL = 0;
	public static final int DIM_TYPE_HALF = 1;
	public static final int DIM_TYPE_NONE = 2;
	public static final int PORTRAIT_THRESHOLD = 600;
	private static final String LOG_TAG = "DeviceUtils";

	/**
	 * Fills a fresh DisplayMetrics from the Activity's default display; density is the dp-to-pixel
	 * factor, e.g. 2.0 where one dp covers two pixels.
	 */
	public static float getDensity(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	/**
	 * Pixel width as the default display reports it for the current rotation, so it swaps with
	 * getDeviceHeight when the device turns.
	 */
	public static int getDeviceWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getDeviceHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Measures an object by Java-serializing it into memory and returning the byte count, stream
	 * header included; null gives -1 rather than a size. A non-Serializable object makes
	 * writeObject throw NotSerializableException, which reaches the caller as the declared
	 * IOException.
	 */
	public static int sizeOf(Object obj) throws java.io.IOException {

		if (obj == null) {
			return -1;
		}

        byte[] bytes;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.flush();
        // Closing flushes and ends the stream before the buffer is copied, so the count covers
        // every byte written.
        oos.close();
        bytes = baos.toByteArray();

        return bytes == null ? 0 : bytes.length;
    }

	/**
	 * Reads the resource configuration rather than display sizes; square or undefined orientation
	 * both give false.
	 */
	public static boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Compares raw display sides instead of the configuration: 1080x1920 gives PORTRAIT, 1920x1080
	 * gives LANDSCAPE, and equal sides give SQUARE.
	 */
	public static int getScreenOrientation(Activity activity) {

		Display display = activity.getWindowManager().getDefaultDisplay();
		int orientation;
		if ((display.getWidth() == display.getHeight())) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (display.getWidth() < display.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}

	/**
	 * Returns the telephony device id when READ_PHONE_STATE is granted (below Android 10),
	 * otherwise the ANDROID_ID.
	 *
	 * @param context
	 * @return device id or ANDROID_ID
	 */
	public static String getDeviceIMEI(Context context) {
		// From Android 10 the telephony id is not handed to ordinary apps, so only older releases
		// try it. The id must also be non-null and non-empty, otherwise ANDROID_ID is returned.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The permission is checked before getDeviceId because that call needs
			// READ_PHONE_STATE. The id is fetched once for each check and once more for the
			// return.
			if (mngr != null && ActivityCompat.checkSelfPermission(context, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
					mngr.getDeviceId() != null && !mngr.getDeviceId().isEmpty()) {
				return mngr.getDeviceId();
			}
		}

		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Use this method for logging purpose.
	 * <p/>
	 *
	 * @param context
	 * @return IMEI
	 */
	public static String getDeviceIMEIForLogging(Context context) {
		// Unlike getDeviceIMEI, no permission or release check is made. Any exception thrown while
		// checking the telephony service, such as a SecurityException without the permission,
		// yields null, as do a missing manager and a null or empty id.
		TelephonyManager mngr;
		try {
			mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (mngr == null) {
				return null;
			}

			if (mngr.getDeviceId() == null) {
				return null;
			} else {
				if (mngr.getDeviceId().isEmpty()) {
					return null;
				}
			}
		}catch (Exception ex){
			return null;
		}
		return mngr.getDeviceId();
	}

	/**
	 * Looks the package up by name and returns its versionName, or null when it is not installed.
	 * GET_ACTIVITIES adds activity data that this method does not read.
	 */
	public static String getPackageVersionName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return info.versionName;
		} catch (NameNotFoundException e) {
			return null;
		}

	}

	/**
	 * Same lookup, but returns the integer versionCode, with -1 meaning the package is not
	 * installed.
	 */
	public static int getPackageVersion(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return info.versionCode;
		} catch (NameNotFoundException e) {
			return -1;
		}

	}


	/**
	 * True only when the installed versionCode equals packageVersion exactly. An older or newer
	 * build gives false, unlike isPackageVersionInstalled, which accepts any version at or above
	 * the one asked for.
	 */
	public static boolean isPackageInstalled(Context context, String packageName, int packageVersion) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			if (info.versionCode == packageVersion) {
				return true;
			} else {
				return false;
			}
		} catch (NameNotFoundException e) {
			return false;
		}
	}


	/**
	 * Presence check only: a successful lookup means installed, and NameNotFoundException means
	 * not installed.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Asks for at most one running task and compares its top activity's package with packageName.
	 * An empty task list is caught as IndexOutOfBoundsException and logged, leaving the result
	 * false.
	 */
	public static boolean isThisApplicationOnTop(Context context, String packageName) {
		boolean onTop = false;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
			String toppackage = taskList.get(0).topActivity.getPackageName();
			onTop = packageName.equals(toppackage);
		} catch (IndexOutOfBoundsException e){
			LogUtils.printException(e, false);
		}
		return onTop;
	}

	/**
	 * @param context
	 * @return AppName # versionName[VersionCode]
	 */

	public static String getAppDescription(Context context) {
		// pInfo stays null when the lookup fails, so the result is just the app name, e.g. "MyApp"
		// instead of "MyApp # 2.1.0[57]".
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			LogUtils.printException(e);
		}
		StringBuilder sb = new StringBuilder();
		sb.append(getAppName(context));
		if (pInfo != null) {
			sb.append(" # ");
			sb.append(pInfo.versionName);
			sb.append("[");
			sb.append(pInfo.versionCode);
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * Reads the ril.serialnumber system property through reflection on the hidden
	 * android.os.SystemProperties class, with "unknown" as its default. Any reflection failure is
	 * swallowed and leaves serial null.
	 */
	public static String getSerial(Context context) {
		String serial = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serial = (String) (get.invoke(c, "ril.serialnumber", "unknown"));
		} catch (Exception ignored) {
		}
		// A null, empty or "unknown" value falls back to Build.SERIAL, and to an empty string when
		// that is null too, so the method never returns null.
		if(serial == null || serial.isEmpty()||serial.equals("unknown")){
			if(Build.SERIAL!=null)serial = Build.SERIAL;else serial="";
		}
		return serial;
	}

	/**
	 * Prefixes "# " only when getAppVersionOnly gave a non-empty string, e.g. "2.1.0[57]" becomes
	 * "# 2.1.0[57]". A failed lookup passes the empty string through unchanged.
	 */
	public static String getAppVersion(Context context) {
		String appVersion = getAppVersionOnly(context);

		if (appVersion != null && appVersion.length() > 0) {
			appVersion = "# " + appVersion;
		}
		return appVersion;
	}

	/**
	 * Builds versionName[versionCode] from this app's own package info, or returns an empty
	 * string, not null, when the lookup fails.
	 */
	public static String getAppVersionOnly(Context context) {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

		} catch (NameNotFoundException e) {
			LogUtils.printException(e);
		}
		StringBuilder sb = new StringBuilder();
		if (pInfo != null) {
			sb.append(pInfo.versionName);
			sb.append("[");
			sb.append(pInfo.versionCode);
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * Returns this app's versionCode, keeping -1 when its own package cannot be found.
	 */
	public static int getAppVersionInt(Context context) {
		int pInfo = -1;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

		} catch (NameNotFoundException e) {
			LogUtils.printException(e);
		}
		return pInfo;
	}

	/**
	 * Looks up a string resource named app_name in this app's package at run time. getIdentifier
	 * returns 0 when no such resource exists, which yields an empty string.
	 */
	public static String getAppName(Context context) {
		int stringId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());

		if (stringId != 0) return context.getResources().getString(stringId);

		return "";
	}

	/**
	 * Splits the app name on single spaces and keeps the second word when there is one, so "Alpha
	 * Beta Gamma" gives "Beta"; a one-word name is kept whole. With appendVersion true and a
	 * successful lookup, "#" and the versionName follow with no space, e.g. "Beta#2.1.0".
	 */
	public static String getAppDescriptionShortOnly(Context context, boolean appendVersion) {
		PackageInfo pInfo = null;
		if (appendVersion) {
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (NameNotFoundException e) {
				LogUtils.printException(e);
			}
		}
		StringBuilder sb = new StringBuilder();
		String[] split = getAppName(context).split(" ");

		if (split.length > 1) {
			sb.append(split[1]);
		} else {
			sb.append(getAppName(context));
		}
		if (pInfo != null) {
			sb.append("#");
			sb.append(pInfo.versionName);
		}
		return sb.toString();
	}

	public static String getAppDescriptionShort(Context context) {
		return getAppDescriptionShortOnly(context, true);
	}

	/**
	 * Delegates with no capability filter.
	 */
	public static QuatenusDevice getThisQuatenusDeviceFromWB(Context context, onWebServiceResult wsResult) {
		return getThisQuatenusDeviceFromWB(context, wsResult, null);
	}

	/**
	 * Loads the device list through the fast loader, keyed by the identifier from getDeviceIMEI
	 * and passing capabilities through. It then returns the first entry whose IMEI matches that
	 * identifier ignoring case. The loader fills quatenusDevices in place and reports through
	 * wsResult, and the list is read as soon as load returns. The result is null when the list is
	 * empty, the identifier is null or nothing matches.
	 */
	@SuppressWarnings("serial")
	public static QuatenusDevice getThisQuatenusDeviceFromWB(Context context, onWebServiceResult wsResult, final @Nullable int[] capabilities) {
		QuatenusDevice quatDevice = null;
		ApplicationPreferences appPrefs = ApplicationPreferences.getInstance(context);
		String THIS_DEVICE_IMEI = getDeviceIMEI(context);

		List<QuatenusDevice> quatenusDevices = new ArrayList<QuatenusDevice>();

		QuatenusDevicesFastLoader qdfl = new QuatenusDevicesFastLoader(THIS_DEVICE_IMEI, true, capabilities, null, null);
		qdfl.load(context, appPrefs, quatenusDevices, wsResult);
		if (!quatenusDevices.isEmpty() && THIS_DEVICE_IMEI != null) {
			// Lowercasing both sides makes "ABC123" match "abc123". Entries with a null IMEI are
			// skipped.
			String lowercaseImei = THIS_DEVICE_IMEI.toLowerCase();
			for (QuatenusDevice device : quatenusDevices) {
				if (device.getImei() != null && device.getImei().toLowerCase().equals(lowercaseImei)) {
					quatDevice = device;
					break;
				}
			}
		}
		return quatDevice;
	}

	/**
	 * Copies the matched record into a Device field by field; a containerId of 0 or below is
	 * passed as null, so only positive ids are kept. With no match, an empty Device from the
	 * no-argument constructor is returned, so the result is never null.
	 */
	public static Device getThisDeviceFromWB(Context context, onWebServiceResult wsResult) {

		Device device;
		QuatenusDevice quatDevice = getThisQuatenusDeviceFromWB(context, wsResult);
		if (quatDevice != null)
			device = new Device(quatDevice.getDeviceId(), quatDevice.getCompanyId(), quatDevice.getImei(),
					quatDevice.getSerialNumber(), quatDevice.isEnabled(), quatDevice.getCompanyName(),
					quatDevice.getDeviceDescription(), quatDevice.getContainerId() > 0 ? quatDevice.getContainerId() : null,
					quatDevice.getDeviceTypeCode());
		else
			device = new Device();

		return device;
	}


	/**
	 * Uses the deprecated TelephonyManager device id.
	 *
	 * @param context
	 * @return device id, or "notelephonymanager" when no TelephonyManager is available
	 */
	public static String getDeviceID(Context context) {
		// Returns the raw telephony id with no permission or release check. The literal
		// "notelephonymanager" is returned only when the telephony service is absent.
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

		if (telephonyManager == null) return "notelephonymanager";
		return telephonyManager.getDeviceId();
	}

	/**
	 * Call from the desired method in a try catch.
	 * Prefer Settings.Secure.ANDROID_ID.
	 *
	 * @param context
	 * @return device id, or null when no TelephonyManager is available
	 */
	@Deprecated
	public static String getDeviceIMEIOrNull(Context context) {
		// Same as getDeviceID, except that a missing service gives null instead of a text marker.
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		if (telephonyManager == null) return null;
		return telephonyManager.getDeviceId();
	}

	/**
	 * Not unique, only initial boot. On factory reset it can be changed. Can be modified via root. Cant be trusted as unique
	 *
	 * @param context
	 * @return
	 */
	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * True when the installed versionCode is at least packageVersion: installed 57 gives true
	 * against 50 and false against 60. An absent package is logged at debug level and gives false.
	 */
	public static boolean isPackageVersionInstalled(Context context, String packageName, int packageVersion) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return !(!(info.versionCode >= packageVersion));
		} catch (NameNotFoundException e) {
			LogUtils.d(LOG_TAG, e.toString());
		}
		return false;
	}

	/**
	 * Returns the installed versionCode as a decimal string, e.g. "57", or null when the package
	 * is absent.
	 */
	public static String getPackageVersionInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		String packageVersion;
		try {
			PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			packageVersion = String.valueOf(info.versionCode);
			return packageVersion;
		} catch (NameNotFoundException e) {
			LogUtils.d(LOG_TAG, e.toString());
		}
		return null;
	}

	/**
	 * Locks to the sensor variant of the current orientation, so the screen can still flip 180
	 * degrees but cannot switch between portrait and landscape. Any orientation other than
	 * landscape locks to portrait; unlockScreenRotation undoes this.
	 */
	public static void lockScreenRotation(final Activity context) {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
	}

	/**
	 * UNSPECIFIED hands the orientation choice back to the system, which releases a lock set by
	 * lockScreenRotation or lockOrientation.
	 */
	public static void unlockScreenRotation(final Activity context) {
		context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Appends brand and OS release in braces to getAppDescription, e.g. "MyApp # 2.1.0[57] #
	 * {brand/13}".
	 */
	public static String getDeviceAndApplicationInfo(Context context) {
		return getAppDescription(context) + " # {" + Build.BRAND + "/" + Build.VERSION.RELEASE + "}";
	}

	/**
	 * Only MODE_IN_CALL counts; other audio modes, such as ringtone or communication, give false.
	 */
	public static boolean isCallActive(Context context) {
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return manager.getMode() == AudioManager.MODE_IN_CALL;
	}

	public static boolean isScreenOn(Context context) {
		boolean on;
		// From API 20, each display's state is checked, and any display not in STATE_OFF counts as
		// on, including doze or unknown states. Older releases use PowerManager.isScreenOn
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
			boolean screenOn = false;
			for (Display display : dm.getDisplays()) {
				if (display.getState() != Display.STATE_OFF) {
					screenOn = true;
					break;
				}
			}
			on = screenOn;
		} else {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			on = pm.isScreenOn();
		}

		return on;
	}

	/**
	 * Builds "Manufacturer Model", or just the model when it already starts with the manufacturer.
	 *
	 * @return NiceDeviceName
	 */
	public static String getDeviceName() {
		// When the model already begins with the manufacturer, e.g. manufacturer "maker" and model
		// "maker X1", only the camel-cased model is returned. Otherwise the result is the
		// camel-cased manufacturer, a space, then the model as is. The startsWith test is
		// case-sensitive.
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return StringUtils.toCamelCase(model);
		} else {
			return StringUtils.toCamelCase(manufacturer) + " " + model;
		}
	}

	@SuppressLint({"DeprecatedMethod", "HardwareIds"})
			/*NOT_USED*/
	private static String getDebugDeviceImei(Context context) {
		boolean isDebuggable = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		if (isDebuggable) {
			String debugImei = "357812085974480";
			Log.i(getAppDescriptionShort(context), new String(new char[80]).replace("\0", "#"));
			Log.i(getAppDescriptionShort(context), "'########::'########:'########::'##::::'##::'######::::::'##::::'##::'#######::'########::'########:");
			Log.i(getAppDescriptionShort(context), " ##.... ##: ##.....:: ##.... ##: ##:::: ##:'##... ##::::: ###::'###:'##.... ##: ##.... ##: ##.....::");
			Log.i(getAppDescriptionShort(context), " ##:::: ##: ##::::::: ##:::: ##: ##:::: ##: ##:::..:::::: ####'####: ##:::: ##: ##:::: ##: ##:::::::");
			Log.i(getAppDescriptionShort(context), " ##:::: ##: ######::: ########:: ##:::: ##: ##::'####:::: ## ### ##: ##:::: ##: ##:::: ##: ######:::");
			Log.i(getAppDescriptionShort(context), " ##:::: ##: ##...:::: ##.... ##: ##:::: ##: ##::: ##::::: ##. #: ##: ##:::: ##: ##:::: ##: ##...::::");
			Log.i(getAppDescriptionShort(context), " ##:::: ##: ##::::::: ##:::: ##: ##:::: ##: ##::: ##::::: ##:.:: ##: ##:::: ##: ##:::: ##: ##:::::::");
			Log.i(getAppDescriptionShort(context), " ########:: ########: ########::. #######::. ######:::::: ##:::: ##:. #######:: ########:: ########:");
			Log.i(getAppDescriptionShort(context), "........:::........::........::::.......::::......:::::::..:::::..:::.......:::........:::........::");
			Log.i(getAppDescriptionShort(context), new String(new char[80]).replace("\0", "#"));
			Log.i(getAppDescriptionShort(context), "IN DEBUG MODE USING DEBUG IMEI: " + debugImei);
			Log.i(getAppDescriptionShort(context), "IN DEBUG MODE USING DEBUG IMEI: " + debugImei);
			Log.i(getAppDescriptionShort(context), "IN DEBUG MODE USING DEBUG IMEI: " + debugImei);
			Log.i(getAppDescriptionShort(context), "IN DEBUG MODE USING DEBUG IMEI: " + debugImei);
			Log.i(getAppDescriptionShort(context), "IN DEBUG MODE USING DEBUG IMEI: " + debugImei);
			Log.i(getAppDescriptionShort(context), new String(new char[80]).replace("\0", "#"));
			return debugImei;
		}
		return null;
	}

	public static void turnOnStricMode() {
	}


	/**
	 * Vibrates once for the given milliseconds; the literal "vibrator" is the value of
	 * Context.VIBRATOR_SERVICE.
	 */
	public static void vibrate(Context context, int milliseconds) {
		Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
		vibrator.vibrate(milliseconds);
	}

	/**
	 * Reads the platform status_bar_height dimension from the application's resources. A missing
	 * resource makes getIdentifier return 0, and then the method returns 0.
	 */
	public static int getStatusBarHeight() {
		Resources resources = QuatenusBaseApplication.get().getResources();
		int resourceId = resources
				.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}

		return 0;
	}

	/**
	 * Runs the am command to start the system UI service and blocks until that process exits. Any
	 * failure is swallowed, so callers get no signal of success.
	 */
	public static void showStatusBar() {
		try {

			Process process = Runtime.getRuntime().exec(
					new String[]{"am", "startservice", "-n",
							"com.android.systemui/.SystemUIService"});
			process.waitFor();

		} catch (Exception e) {
			/* Probably does not have root permissions */
		}
	}

	/**
	 * Runs a service call on the activity service through su, with a transaction code chosen by
	 * API level, and waits for it to finish. Without su, exec throws and the exception is
	 * swallowed.
	 */
	public static void hideStatusBar() {
		try {
			/* Get the Android version in Integer */
			int currentapiVersion = Build.VERSION.SDK_INT;

			String collapse = "79";

			/*
			 * Change collapseCode for API Version > 13
			 */
			if (currentapiVersion >= 14) {
				collapse = "42";
			}

			Process process = Runtime.getRuntime().exec(
					new String[]{
							"su",
							"-c",
							"service call activity " + collapse
									+ " s16 com.android.systemui"});
			process.waitFor();

		} catch (Exception e) {
			/* Probably does not have root permissions */
		}
	}

	/**
	 * Returns the line-1 number reported by the telephony service, or "n/a" when it is null or
	 * empty.
	 */
	public static String getDevicePhoneNumber(Context context) {
		TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String myPhoneNumber = tMgr.getLine1Number();

		if (myPhoneNumber == null || myPhoneNumber.length() == 0)
			myPhoneNumber = "n/a";

		return myPhoneNumber;
	}

	/**
	 * nightMode reaches UiModeManager.setNightMode unchanged, after car mode is enabled with no
	 * flags.
	 */
	public static void startCarMode(Context context, int nightMode) {
		//nightMode = UiModeManager.MODE_NIGHT_NO  or UiModeManager.MODE_NIGHT_YES
		UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		// Car mode is enabled first and then the night mode is applied.
		uiModeManager.enableCarMode(0);
		uiModeManager.setNightMode(nightMode);
	}

	/**
	 * Parses nightMode as an integer; a null or non-numeric string leaves 0, which is still
	 * applied. For example, "2" gives 2 and "yes" gives 0.
	 */
	public static void startCarMode(Context ctx, String nightMode) {
		int nightModeValue = 0;
		try {
			nightModeValue = Integer.valueOf(nightMode);
		} catch (Exception _ex) {
			//do nothing
		}
		startCarMode(ctx, nightModeValue);
	}

	/**
	 * Car mode with night mode 0.
	 */
	public static void startCarMode(Context ctx) {
		startCarMode(ctx, 0);

	}

	/**
	 * Turns off accelerometer rotation and sets the user rotation to 90 degrees. These are
	 * system-wide settings that persist after the app exits, and writing them needs the
	 * WRITE_SETTINGS permission.
	 */
	public static void lockRotationToLandscape(Context context) {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.USER_ROTATION, Surface.ROTATION_90);
	}

	/**
	 * Releases the given WakeLock, the counterpart of enableWakeLock.
	 */
	public static void disableWakeLock(WakeLock context) {
		context.release();
	}

	/**
	 * Acquires a new screen-dim wake lock with no timeout, so the screen stays on, dimmed, until
	 * the returned lock is passed to disableWakeLock. Each call creates a separate lock.
	 */
	public static WakeLock enableWakeLock(Context context) {
		PowerManager manager;
		WakeLock wakeLock;
		manager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = manager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "no sleep");
		wakeLock.acquire();
		return wakeLock;

	}

	/**
	 * @param context
	 * @param dimType one of DIM_TYPE_FULL, DIM_TYPE_HALF, DIM_TYPE_NONE
	 */
	public static void dimScreen(Activity context, int dimType) {
		//0 dim, 0.5 half, 1 full brightness.
		WindowManager.LayoutParams layout = context.getWindow().getAttributes();
		// screenBrightness changes only this window's attributes and overrides the system level
		// while the window is shown.
		if (dimType == DIM_TYPE_FULL) {
			layout.screenBrightness = 0F;
		} else {
			if (dimType == DIM_TYPE_HALF) {
				layout.screenBrightness = 0.5F;
			} else {
				if (dimType == DIM_TYPE_NONE) {
					layout.screenBrightness = 1F;
				}
			}
		}
		// The change takes effect only once the modified attributes are set back on the window.
		context.getWindow().setAttributes(layout);
	}

	/**
	 * Hides the soft keyboard for the window the token identifies, with no flags.
	 */
	public static void hideKeyboard(Context context, IBinder editTextWindowToken) {
		InputMethodManager input = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(editTextWindowToken, 0);
	}

	public static void hideKeyboard(Context context) {
		// Without a window token only an Activity's focused view can be hidden; a toggle would
		// show a keyboard that is hidden.
		if (context instanceof Activity) {
			hideKeyboard((Activity) context);
		}
	}

	/**
	 * Uses the focused view's window token; a null activity or no focused view leaves the keyboard
	 * as it is.
	 */
	public static void hideKeyboard(Activity activity) {
		if (activity != null) {
			// Check if no view has focus:
			View view = activity.getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager)
						activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * SHOW_FORCED keeps the keyboard open on the passed view until it is hidden explicitly.
	 */
	public static void showKeyboard(Context context, View editTextWindowToken) {
		InputMethodManager input = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.showSoftInput(editTextWindowToken,
				InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Maps the density DPI from the screen manager service to a scale by exact match: 120 gives
	 * 0.75, 160 gives 1, 240 to 300 give 1.5, 320 to 440 give 2, 480 gives 2.5, and 560 or 640
	 * give 3. Any unlisted value, such as 213, falls back to 1.
	 */
	public static float getScaleByResolution(Context context) {
		ScreenResolution res = ServiceFactory.getInstance().getService(IScreenManager.class, context).getScreenResolution();
		float scale = 1.0f;
		if (res.getDensityDPI() == 120)
			scale = 0.75f;
		else if (res.getDensityDPI() == 160)//MDPI
			scale = 1.0f;
		else if (res.getDensityDPI() == 240) //HDPI
			scale = 1.5f;
		else if (res.getDensityDPI() == 260)
			scale = 1.5f;
		else if (res.getDensityDPI() == 280)
			scale = 1.5f;
		else if (res.getDensityDPI() == 300)
			scale = 1.5f;
		else if (res.getDensityDPI() == 320) //XHDPI
			scale = 2.0f;
		else if (res.getDensityDPI() == 340)
			scale = 2.0f;
		else if (res.getDensityDPI() == 360)
			scale = 2.0f;
		else if (res.getDensityDPI() == 400)
			scale = 2.0f;
		else if (res.getDensityDPI() == 420)
			scale = 2.0f;
		else if (res.getDensityDPI() == 440)
			scale = 2.0f;
		else if (res.getDensityDPI() == 480) //XXHDPI
			scale = 2.5f;
		else if (res.getDensityDPI() == 560)
			scale = 3.0f;
		else if (res.getDensityDPI() == 640) //XXXHDPI
			scale = 3.0f;
		else
			scale = 1.0f;

		return scale;
	}

	/**
	 * Smaller of the two pixel sides, so the result is the same in portrait and landscape, e.g.
	 * 1080 for a 1080x1920 screen.
	 */
	public static int getDeviceMinimumWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Same test as isTablet: a diagonal of 7 inches or more.
	 */
	public static boolean is7InchTablet(Context context) {
		double diagonal = getScreenDiagonal(context);
		if (diagonal >= 7.0)
			return true;
		return false;
	}

	/**
	 * A 10-inch screen also passes is7InchTablet, so callers checking both should test this one
	 * first.
	 */
	public static boolean is10InchTablet(Context context) {
		double diagonal = getScreenDiagonal(context);

		if (diagonal >= 10.0)
			return true;
		return false;
	}

	/**
	 * Divides each pixel side by the physical DPI on its axis to get inches, then takes the
	 * hypotenuse. For example, 1080/420 ≈ 2.57 and 1920/420 ≈ 4.57 give about 5.25 inches. A
	 * missing window manager gives 0, which every tablet check reads as not a tablet.
	 */
	public static double getScreenDiagonal(Context context) {
		WindowManager windowManager =
				(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		if (windowManager != null) {
			Display display = windowManager.getDefaultDisplay();

			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);

			// ydpi and xdpi are floats, so these divisions keep their fractions rather than
			// truncating to whole inches.
			float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
			float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
			return Math.sqrt(widthInches * widthInches + heightInches * heightInches);
		}

		return 0.0;
	}

	/**
	 * @param context
	 * @return true if at least 7 inch display.
	 */
	public static boolean isTablet(Context context) {
		double diagonal = getScreenDiagonal(context);
		if (diagonal >= 7.0)
			return true;
		return false;
	}

	/**
	 * True only when the GPS provider is enabled, not merely present in hardware; a missing
	 * location service gives false.
	 */
	public static boolean hasGPS(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Forces portrait when the smallest screen side, in dp, is at most requestedMin.
	 *
	 * @param context
	 * @param requestedMin smallest side in dp
	 */
	public static void lockOrientation(Activity context, int requestedMin) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		int densityDpi = displayMetrics.densityDpi;
		float density = displayMetrics.density;
		float xdpi = displayMetrics.xdpi;
		float ydpi = displayMetrics.ydpi;

		// For example, 1080 px at density 3 is 360 dp, which locks portrait for requestedMin 600.
		// Larger screens keep whatever orientation was set before; nothing is unlocked here.
		int min = width < height ? width : height;
		float actual = (min / density);
		if (actual <= requestedMin) {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	public static String getDeviceBrand(){
		return Build.BRAND;
	}

	public static String getDeviceModel(){
		return Build.MODEL;
	}

	public static String getDeviceOSVersion(){
		return Build.VERSION.RELEASE;
	}

	/**
	 * Delegates to isRequestedLauncher with a fixed package name.
	 */
	public static boolean isMiuiHome(){
		return isRequestedLauncher("com.miui.home");
	}

	/**
	 * Resolves the current handler for the home intent and tests whether its package name contains
	 * requestedLauncher as a substring, so a fragment of the name also matches.
	 */
	public static boolean isRequestedLauncher(String requestedLauncher){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res	= QuatenusBaseApplication.get().getApplicationContext().getPackageManager().resolveActivity(intent, 0);
		if(res.activityInfo != null && res.activityInfo.packageName.contains(requestedLauncher)){
			return true;
		}else{
			return false;
		}
	}
}
