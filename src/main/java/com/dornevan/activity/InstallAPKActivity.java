/*
 * Installs an APK file whose path arrives as an intent extra, then passes the installer's outcome
 * to subclass hooks. On Android 9 and later, the file is streamed into a PackageInstaller session.
 * The commit result comes back through a PendingIntent that relaunches getActivityClass with a
 * package-specific action. Older versions hand a view intent to the system installer instead. A
 * launch without the path extra is treated as that result: onNewIntent checks the action and
 * starts the confirmation screen when needed. Otherwise it calls
 * onApplicationSuccessfullyInstalled or onApplicationNotInstalled, finishing when they return
 * true.
 */
package com.dornevan.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.dornevan.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InstallAPKActivity extends QuatenusRootActivity {
    /**
     * Extra key for the APK's absolute path; when it is absent, the launch is handled as an
     * install result instead.
     */
    private static final String BUNDLE_FILE_PATH = "filePath";


    /**
     * Activity class the session's result PendingIntent relaunches, so the result should come back
     * to this subclass's onCreate.
     */
    protected abstract Class getActivityClass();

    /**
     * Builds the launch intent; FLAG_ACTIVITY_NEW_TASK lets it be started from a context that is
     * not an activity.
     */
    public static <T extends InstallAPKActivity> Intent getCallerIntent(final Context context, final File fileToInstall, final Class<T> activityClass) {
        final Intent result = new Intent(context, activityClass);
        result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        result.putExtra(BUNDLE_FILE_PATH, fileToInstall.getAbsolutePath());
        return result;
    }

    /**
     * Action shared by installPackage, which sets it on the result intent, and onNewIntent, which
     * ignores intents without it; a package named a.b gives a.b.SESSION_API_PACKAGE_INSTALLED.
     */
    private static String getAction(final Context context) {
        return context.getPackageName() + ".SESSION_API_PACKAGE_INSTALLED";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra(BUNDLE_FILE_PATH);
        // A non-empty path means an install request; an empty or missing one means this launch
        // carries the installer's callback.
        if (!TextUtils.isEmpty(filePath)) {
            File toInstall = new File(filePath);
            // A path to a missing file skips installing but still reaches the finish below.
            if (toInstall.exists()) {
                // Android 9 and later use the session API; an exception there is logged and
                // reported, and the activity still finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        installPackage(toInstall);
                    } catch (Exception e) {
                        LogUtils.printAndSendExceptionToServer(e);
                    }
                }else {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    Uri apkFileURI;
                    // From Android 7, file URIs cannot be handed to other apps, so a FileProvider
                    // content URI with authority package name plus .fileprovider is used, together
                    // with a read grant for the installer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        apkFileURI = androidx.core.content.FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", toInstall);
                    } else {
                        apkFileURI = Uri.fromFile(toInstall);
                    }
                    myIntent.setDataAndType(apkFileURI, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the intent is started from the application
                    // context rather than the activity.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(myIntent);
                }

            }
            finish();
        } else {
            // Handles the session result that installPackage's PendingIntent delivered to this
            // activity.
            this.onNewIntent();
        }
    }

    /**
     * Copies the APK into a new full-install session in 16384-byte chunks, reading it through the
     * content resolver with the same FileProvider URI as the view path. It then commits with an
     * IntentSender that relaunches getActivityClass with the getAction action. An IOException is
     * thrown when the input stream cannot be opened; the install outcome arrives later through
     * onNewIntent.
     */
    @RequiresApi(24)
    public void installPackage(final File apk) throws IOException {
        // Copy the contents of the APK to the install package session
        final PackageInstaller packageInstaller = getPackageManager().getPackageInstaller();
        final int sessionId = packageInstaller.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        final PackageInstaller.Session session = packageInstaller.openSession(sessionId);
        // Opens one entry named package at offset 0, with -1 meaning the total length is not known
        // in advance.
        final OutputStream outputStream = session.openWrite("package", 0, -1);
        Uri apkFileURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkFileURI = androidx.core.content.FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", apk);
        } else {
            apkFileURI = Uri.fromFile(apk);
        }
        final InputStream inputStream = getContentResolver().openInputStream(apkFileURI);
        if (inputStream == null) {
            throw new IOException("addApkToInstallSession");
        }
        final byte[] buffer = new byte[16384];
        int n;
        // read returns -1 at end of stream, ending the loop; each chunk of n bytes is written
        // exactly as read.
        while ((n = inputStream.read(buffer)) >= 0) {
            outputStream.write(buffer, 0, n);
        }
        inputStream.close();
        // Both streams are closed before commit, since the session expects every stream from
        // openWrite to be closed at that point.
        outputStream.close();
        // Craft a pending intent to send the result of this install back to our installer.
        final Intent intent = new Intent(this, getActivityClass());
        intent.setAction(getAction(getApplicationContext()));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this component and
        // action, refreshing its extras each time.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Commit the session, which will trigger the secure PackageInstaller to get involved.
        final IntentSender intentSender = pendingIntent.getIntentSender();
        // commit returns at once; the status arrives later as extras on the relaunched intent.
        session.commit(intentSender);
    }


    /**
     * Receives the failure status code and message; returning true finishes the activity.
     */
    protected abstract boolean onApplicationNotInstalled(final int status, final String message);

    /**
     * Returning true finishes the activity after a successful install.
     */
    protected abstract boolean onApplicationSuccessfullyInstalled();

    @RequiresApi(28)
    private void onNewIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Bundle extras = getIntent().getExtras();
            if(!getAction(getApplicationContext()).equals(getIntent().getAction())){
                //wrong action, never end activity or call exit when result is received
                return;
            }
            // Any status other than pending user action and success, including codes not listed
            // below, goes to onApplicationNotInstalled.
            switch (extras.getInt(PackageInstaller.EXTRA_STATUS)) {
                case PackageInstaller.STATUS_PENDING_USER_ACTION:
                    // Ask the user to sign off.
                    final Intent intent = (Intent) extras.get(Intent.EXTRA_INTENT);
                    // Launches the system confirmation screen; once the user decides, the session
                    // reports again through the same PendingIntent, relaunching this activity.
                    startActivity(intent);
                    finish();
                    break;

                case PackageInstaller.STATUS_SUCCESS:
                    if (onApplicationSuccessfullyInstalled()) {
                        finish();
                    }
                    break;

                case PackageInstaller.STATUS_FAILURE:
                case PackageInstaller.STATUS_FAILURE_ABORTED:
                case PackageInstaller.STATUS_FAILURE_BLOCKED:
                case PackageInstaller.STATUS_FAILURE_CONFLICT:
                case PackageInstaller.STATUS_FAILURE_INCOMPATIBLE:
                case PackageInstaller.STATUS_FAILURE_INVALID:
                case PackageInstaller.STATUS_FAILURE_STORAGE:
                default:
                    final int status = extras.getInt(PackageInstaller.EXTRA_STATUS);
                    final String message = extras.getString(PackageInstaller.EXTRA_STATUS_MESSAGE);
                    if (onApplicationNotInstalled(status, message)) {
                        finish();
                    }
            }
        }
    }

}
