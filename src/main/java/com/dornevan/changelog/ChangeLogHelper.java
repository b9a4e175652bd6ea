/*
 * Builds the changelog rows once from string-array resources: version_name and version_code arrays
 * of equal length, plus one version_changes_ array per code. The result is cached in static
 * fields, so later calls return the same list. The build also compares the last-shown version code
 * stored in preferences with the current one, sets the new-version flag, and saves the current
 * code. isNewVersion runs the build if it has not run yet; firstRun is only stored and read here.
 */
package com.dornevan.changelog;

import android.content.Context;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeLogHelper {

    private static final String LOG_TAG = "ChangeLogHelper";

    private static final String VERSION_CHANGES = "version_changes_";
    private static final String VERSION_NAME = "version_name";
    private static final String VERSION_CODE = "version_code";

    private static boolean firstRun = false;
    private static boolean newVersion = false;
    private static boolean changeLogItemListBuilt = false;

    private static List<ChangeLogItem> items;

    public static List<ChangeLogItem> buildChangeLogItemList(Context ctx) {

        // Both conditions must hold. Because items is assigned right below, any later call skips
        // the build, even when this call stops early.
        if (!isChangeLogItemListBuilt() && items == null) {

            items = new ArrayList<ChangeLogItem>();

            int id_version_name = 0, id_version_code = 0;

            id_version_name = ctx.getResources().getIdentifier(VERSION_NAME, "array", ctx.getPackageName());
            id_version_code = ctx.getResources().getIdentifier(VERSION_CODE, "array", ctx.getPackageName());

            // getIdentifier returns 0 for a missing resource. Without either array, an empty list
            // is returned and marked as built.
            if (id_version_name == 0 || id_version_code == 0) {
                Log.d(LOG_TAG, "Aplica\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo nao tem suporte para Changelog.");
                setChangeLogItemListBuilt(true);
                return items;
            }

            String[] version_name = ctx.getResources().getStringArray(id_version_name);
            String[] version_code = ctx.getResources().getStringArray(id_version_code);

            // Each name pairs with the code at the same index, for example names {"1.0","1.1"}
            // with codes {"10","11"}.
            if (version_name.length != version_code.length || version_name.length <= 0 || version_code.length <= 0) {
                Log.e(LOG_TAG, "String-Arrays lenght's don't match, please fix me");
                setChangeLogItemListBuilt(true);
                return items;
            }

            String[][] changelog = new String[version_code.length][];
            int id_changes = 0;

            for (int i = 0; i < version_code.length; i++) {

                // For code "11", the array looked up is version_changes_11.
                id_changes = ctx.getResources().getIdentifier(VERSION_CHANGES + version_code[i], "array", ctx.getPackageName());
                if (id_changes == 0) {
                    Log.e(LOG_TAG, "Version code " + version_code[i] + " doesn't exist, please fix me");
                    // This call returns null and leaves the built flag unset. Because items is
                    // already non-null, later calls return that empty list instead of building
                    // again.
                    return null;
                }
                changelog[i] = ctx.getResources().getStringArray(id_changes);

            }

            // Each version adds a header row followed by one row per change, in the order of the
            // code array.
            for (int i = 0; i < changelog.length; i++) {
                items.add(new ChangeLogHeader(version_name[i]));
                for (int a = 0; a < changelog[i].length; a++) {
                    items.add(new ChangeLogListItem(ctx, changelog[i][a]));
                }
            }

            int lastVersionCodeShowedChangelog = ApplicationPreferences.getInstance().getLastVersionCodeShowedLog();
            // The current version text must parse as an integer, or Integer.valueOf throws.
            int actualVersionCode = Integer.valueOf(QuatenusInfo.getCurrentVersion(ctx));

            // A stored code lower than the current one, such as 10 against 11, marks a new
            // version. The current code is then saved, so on the next process start the two are
            // equal and the flag stays false.
            if (lastVersionCodeShowedChangelog < actualVersionCode) {
                setNewVersion(true);
            }

            ApplicationPreferences.getInstance()
                    .setLastVersionCodeShowedLog(actualVersionCode)
                    .save();

            setChangeLogItemListBuilt(true);

        }

        return items;
    }

    private static boolean isChangeLogItemListBuilt() {
        return changeLogItemListBuilt;
    }

    private static void setChangeLogItemListBuilt(boolean changeLogItemListBuilt) {
        ChangeLogHelper.changeLogItemListBuilt = changeLogItemListBuilt;
    }

    public static boolean isNewVersion(Context ctx) {

        // Building on demand ensures the flag reflects the stored version code before it is read.
        if (!changeLogItemListBuilt && items == null) {
            buildChangeLogItemList(ctx);
        }

        return newVersion;
    }

    public static void setNewVersion(boolean newVersion) {
        ChangeLogHelper.newVersion = newVersion;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public static void setFirstRun(boolean firstRun) {
        ChangeLogHelper.firstRun = firstRun;
    }
}
