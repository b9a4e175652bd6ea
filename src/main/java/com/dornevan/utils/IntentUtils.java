/*
 * Builds and fires intents for viewing files, capturing into a given URI, checking whether an
 * activity resolves, dialing, opening maps, sending broadcasts, and launching other packages or
 * their store pages. Both capture builders use one implementation that also gives the target apps
 * access to the output URI: by flags on API 21 and up, and by per-package grants below that. The
 * maps methods pin the intent to a single maps package, and when it is missing they offer a dialog
 * that opens its store page. The package launchers do nothing when the package has no launch
 * intent.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.R;

import java.util.List;

public class IntentUtils {

    /**
     * Creates an intent that opens a viewer for the given file
     *
     * @param image The image to be opened
     * @param mime_type the mime-type used when none is known for the extension
     */
    public static Intent getOpenFileIntent(Uri image, String mime_type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        // The extension is taken from the URI string, and when the platform knows it, its type
        // replaces mime_type. Example: a URI ending in photo.jpg yields jpg and image/jpeg, while
        // an unknown extension keeps the type that was passed in.
        if (mime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(image.toString()))) {
            mime_type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(image.toString()));
        }

        intent.setDataAndType(image, mime_type);
        // Added in every case, so the viewing app can read a content URI it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    /**
     * Creates an intent that would start another application capable of moving
     * or modifying the given file
     *
     * @param image_uri  The image to be used on the created intent
     * @param intent the old intent to be adapted
     * @param intentLabel the new intent action to be performed
     */
    public static Intent getCaptureIntent(final Context m_context, Intent intent, Uri image_uri, String intentLabel) {
        // The passed intent is changed in place and returned, so the caller's own object carries
        // the new action, output extra and flags.
        intent.setAction(intentLabel);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 these flags on the intent are enough for the receiving app to read and
            // write the output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 to 20 the URI is also attached as ClipData, and the explicit grants
                // below are still made.
                intent.setClipData(ClipData.newRawUri("", image_uri));
            }
            // Below API 21 no grant flags are set, so each activity that can handle the intent,
            // queried after its action was set, is granted read and write access by package name.
            List<ResolveInfo> resInfoList = m_context.getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                m_context.grantUriPermission(packageName, image_uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        return intent;
    }

    /**
     * Creates an intent that would start another application capable of moving
     * or modifying the given file
     *
     * @param image_uri The image to be used on the created intent
     * @param intentLabel the new intent action to be performed
     */
    public static Intent getCaptureIntent(final Context mContext, Uri image_uri, String intentLabel) {
        return getCaptureIntent(mContext, new Intent(), image_uri, intentLabel);
    }

    /**
     * Verifies if an app is installed
     */
    public static boolean resolveAppActivity(Context mContext, Class<?> m_classToResolve) {
        // The intent names the class directly, so it resolves only when that activity is
        // registered under this context's package.
        Intent testIntent = new Intent(mContext, m_classToResolve);
        if (mContext.getPackageManager().resolveActivity(testIntent,
                PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void makeCall(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Opens the dialer with the number filled in; unlike IntentPerformer, a missing dialer is
        // not caught here.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    public static void openStreetView(Activity m_activity, double latitude, double longitude) {
        // Requests Street View at the given coordinates; setPackage limits handling to one maps
        // app, so when that app is absent, startActivity throws ActivityNotFoundException.
        Uri gmmIntentUri = Uri.parse("google.streetview:cbll=" + latitude + "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            m_activity.startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            // The dialog asks whether to open the maps app's store page, and only the positive
            // button starts that intent.
            new AlertDialog.Builder(m_activity, R.style.dialog_style)
                    .setCancelable(true)
                    .setMessage(R.string.no_street_view_app_msg)
                    .setPositiveButton(R.string.generic_yes, (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                        m_activity.startActivity(intent);
                    })
                    .setNegativeButton(R.string.generic_no, null)
                    .create().show();
        }
    }

    public static void openGoogleMaps(Activity m_activity, double latitude, double longitude) {
        // Requests navigation to the given coordinates, with the same missing-app dialog as
        // openStreetView.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            m_activity.startActivity(mapIntent);
        } catch (ActivityNotFoundException ex) {
            new AlertDialog.Builder(m_activity, R.style.dialog_style)
                    .setCancelable(true)
                    .setMessage(R.string.no_google_maps_app_msg)
                    .setPositiveButton(R.string.generic_yes, (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.maps"));
                        m_activity.startActivity(intent);
                    })
                    .setNegativeButton(R.string.generic_no, null)
                    .create().show();
        }
    }

    public static void sendImplicitBroadcast(Context ctx, Intent i) {
        // Before API 26 manifest receivers still get implicit broadcasts, so the intent is sent
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ctx.sendBroadcast(i);
            return;
        }
        PackageManager pm = ctx.getPackageManager();
        // From API 26 manifest receivers no longer get most implicit broadcasts, so the intent is
        // copied once for each matching receiver with an explicit component; with no matches
        // nothing is sent.
        List<ResolveInfo> matches = pm.queryBroadcastReceivers(i, 0);
        for (ResolveInfo resolveInfo : matches) {
            ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            Intent explicit = new Intent(i);
            explicit.setComponent(cn);
            ctx.sendBroadcast(explicit);
        }
    }

    public static void openOnPlayStore(Context context, String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        // NEW_TASK lets a non-Activity context start the store page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openOnPlayStoreForResult(Activity context, String packageName, int requestCode){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        // Started from the Activity without NEW_TASK so that a result can come back under
        // requestCode.
        context.startActivityForResult(intent, requestCode);
    }


    public static void openPackage(Context context, String packageName){
        // The launch intent is null when the package is not installed, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if(intent != null){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openPackageForResult(Activity context, String packageName, int requestCode){
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if(intent != null){
            // The launch intent can carry NEW_TASK, and it is cleared because an activity started
            // in a new task returns a cancelled result at once instead of its real one.
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivityForResult(intent, requestCode);
        }
    }
}
