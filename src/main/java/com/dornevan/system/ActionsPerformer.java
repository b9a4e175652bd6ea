/*
 * Turns a typed code into a device or app action. parseActionCode tries each check method in a
 * fixed order and stops at the first one whose expected code equals the input. Each expected code
 * is built on every call from a base word wrapped in digits of the current local month and day, so
 * a code works only on matching month and day. A match either opens a system settings screen
 * through mContext or reports an Action to the OnPerformAction listener. If the listener is null,
 * the code still counts as handled but nothing happens.
 */
package com.dornevan.system;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.dornevan.R;
import com.dornevan.utils.DeviceUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ActionsPerformer {


    //region =====> PROPERTIES

    public enum Action {
        /**
         * Actions that the listener must carry out itself. The settings screens are opened
         * directly by this class, so they have no value here.
         */
        ACTION_APPLICATION_PREFERENCES,
        ACTION_BOX_PREFERENCES,
        ACTION_APPLICATION_UPGRADE,
        ACTION_TASK_LOG,
    }

    /**
     * Gets the actions this class does not perform itself. It may be null, and every call site
     * checks for that first.
     */
    private OnPerformAction listener = null;

    /**
     * Used to build the progress dialog and to start the settings activities.
     */
    Context mContext = null;

    /**
     * Set up for determinate percent progress in the constructor: horizontal style, a maximum of
     * 100, and not indeterminate.
     */
    ProgressDialog mUpdateProgressDialog = null;

    /**
     * Base words, one per action. None is compared as it stands: buildWord wraps it in date digits
     * first, so typing a bare word never matches.
     */
    String mWifiWord = "9434";
    String mUpdateWord = "873283";
    String mBoxPreferencesWord = "2266344";
    String mQuatenusPreferencesWord = "7266344";
    String mShowStatusBarWord = "7469227";
    String mHideStatusBarWord = "4433227";
    String mDateTimeWord = "3283";
    String mAndroidConfigWord = "2637643266344";
    String mTaskLog = "8275564";
    String mBluetoothWord = "258386684";

    //endregion


    //region =====> CONSTRUCTORS

    public ActionsPerformer(Context context, OnPerformAction listener) {
        this.listener = listener;
        this.mContext = context;
        mUpdateProgressDialog = new ProgressDialog(this.mContext);
        mUpdateProgressDialog.setMessage(this.mContext.getResources().getString(R.string.generic_updating));
        mUpdateProgressDialog.setIndeterminate(false);
        mUpdateProgressDialog.setMax(100);
        mUpdateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    //endregion


    //region =====> SUB METHODS


    //region =====> INFO
    //************************************
    // Method: getStartValidation
    // Access: private 
    // Returns: String
    //************************************
    private String getStartValidation() {
        // Uses the current time in the default time zone. Both fields are zero-padded to two
        // digits with Locale.US, so charAt(1) always exists and the digits are ASCII.
        Calendar cal = null;
        cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(new Date());
        String day = String.format(Locale.US, "%02d", cal.get(Calendar.DATE));
        // Calendar.MONTH counts from zero, so one is added to get the month as printed.
        String month = String.format(Locale.US, "%02d", (cal.get(Calendar.MONTH) + 1));
        // Second month digit, then second day digit. For example, month 03 and day 17 give "37".
        return String.valueOf(month.charAt(1)) + String.valueOf(day.charAt(1));
    }

    //************************************
    // Method: getEndValidation
    // Access: private 
    // Returns: String
    //************************************
    private String getEndValidation() {
        Calendar cal = null;
        cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(new Date());
        String day = String.format(Locale.US, "%02d", cal.get(Calendar.DATE));
        String month = String.format(Locale.US, "%02d", (cal.get(Calendar.MONTH) + 1));
        // First month digit, then first day digit. For month 03 and day 17 this gives "01".
        return String.valueOf(month.charAt(0)) + String.valueOf(day.charAt(0));
    }

    //endregion


    //region =====> UTILS


    //************************************
    // Method: buildWord
    // Access: private 
    // Returns: String
    // Parameter: String word
    // Wraps the word with the second digits of month and day in front
    // and the first digits of month and day at the end.
    //************************************
    private String buildWord(String word) {
        // Worked example: on month 03, day 17, a word W becomes "37" + W + "01". Together the two
        // halves carry the whole month and day, so the code changes every day.
        return this.getStartValidation() + word + this.getEndValidation();
    }

    //endregion


    //region =====> ACTIONS

    public boolean parseActionCode(String code) {
        // Order matters only if two built codes ever coincided; the earlier check would then win.
        // Returns false when nothing matches. A null code never matches, because word.equals(null)
        // is false.
        boolean dealed = false;
        dealed = this.startBluetoothConfig(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.startWifiConfig(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.startBoxPreferences(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.startApplicationPreferences(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.startUpdate(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.startDateTimeConfig(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.startAndroidConfig(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.startTaskLog(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.showStatusBar(code);
        if (dealed) {
            return dealed;
        }
        dealed = this.hideStatusBar(code);
        if (dealed) {
            return dealed;
        }
        return dealed;
    }


    /**
     * The match is exact over the whole built code, including its length, and a match is passed to
     * DeviceUtils.
     */
    public boolean showStatusBar(String code) {
        String word = this.buildWord(mShowStatusBarWord);
        if (word.equals(code) == true) {
            DeviceUtils.showStatusBar();
            return true;
        }
        return false;
    }

    public boolean hideStatusBar(String code) {
        String word = this.buildWord(mHideStatusBarWord);
        if (word.equals(code) == true) {
            DeviceUtils.hideStatusBar();
            return true;
        }
        return false;
    }


    /**
     * The action is reported with a null Context. The method returns true on a match even if there
     * is no listener.
     */
    public boolean startTaskLog(String code) {
        String word = this.buildWord(mTaskLog);
        if (word.equals(code) == true) {
            if (listener != null) listener.onPerformAction(null, Action.ACTION_TASK_LOG);
            return true;
        }
        return false;
    }

    /**
     * This overload only checks the code; the no-argument overload below does the launching.
     */
    public boolean startAndroidConfig(String code) {
        String word = this.buildWord(mAndroidConfigWord);
        if (word.equals(code) == true) {
            this.startAndroidConfig();
            return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity. Starting an
     * activity from a non-Activity context without it throws.
     */
    public void startAndroidConfig() {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Same check-then-launch pattern, for the Wi-Fi settings screen.
     */
    public boolean startWifiConfig(String code) {
        String word = this.buildWord(mWifiWord);
        if (word.equals(code) == true) {
            this.startWifiConfig();
            return true;
        }
        return false;
    }

    public void startWifiConfig() {
        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * This is checked first in parseActionCode.
     */
    public boolean startBluetoothConfig(String code) {
        String word = this.buildWord(mBluetoothWord);
        if (word.equals(code) == true) {
            this.startBluetoothConfig();
            return true;
        }
        return false;
    }

    public void startBluetoothConfig() {
        final Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }


    /**
     * Matched against mQuatenusPreferencesWord, which is not named after this action.
     */
    public boolean startApplicationPreferences(String code) {
        String word = this.buildWord(mQuatenusPreferencesWord);
        if (word.equals(code) == true) {
            if (listener != null)
                listener.onPerformAction(null, Action.ACTION_APPLICATION_PREFERENCES);
            return true;
        }
        return false;
    }

    /**
     * Reports ACTION_BOX_PREFERENCES with a null Context when the code matches.
     */
    public boolean startBoxPreferences(String code) {
        String word = this.buildWord(mBoxPreferencesWord);
        if (word.equals(code) == true) {
            if (listener != null) listener.onPerformAction(null, Action.ACTION_BOX_PREFERENCES);
            return true;
        }
        return false;
    }


    public boolean startUpdate(String code) {
        String word = this.buildWord(mUpdateWord);
        if (word.equals(code) == true) {
            this.startUpdate();
            return true;
        }
        return false;
    }

    /**
     * Only notifies the listener. Any upgrade work, and any use of mUpdateProgressDialog, is up to
     * the listener.
     */
    public void startUpdate() {
        if (listener != null)
            listener.onPerformAction(null, Action.ACTION_APPLICATION_UPGRADE);
    }


    public boolean startDateTimeConfig(String code) {
        String word = this.buildWord(mDateTimeWord);
        if (word.equals(code) == true) {
            this.startDateTimeConfig();
            return true;
        }
        return false;
    }

    /**
     * Opens the system date and time settings in a new task, in the same way as the other settings
     * screens.
     */
    public void startDateTimeConfig() {
        final Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Every call from this class passes a null context, so implementations must use their own.
     */
    public interface OnPerformAction {
        void onPerformAction(Context context, Action action);
    }


    //endregion


    //endregion
}
