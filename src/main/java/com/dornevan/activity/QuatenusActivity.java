/*
 * Base screen for the app's activities. onCreate installs the layout and toolbar, pushes the title
 * onto TitleStack and builds the custom title bar. It may finish early when offline or when
 * preferences are invalid, before reaching initActivity directly or after permissions are granted.
 * finalLoadResults runs finishLoad on the UI thread, which dismisses the wait dialog, refreshes
 * the secure-connection key icon and calls updateResultsInUi. The progress dialog and loadThread
 * are linked: Back in the dialog interrupts the thread, and finishLoad then finishes the activity
 * instead of showing results. Web-service callbacks store security messages and toast errors, and
 * onDestroy pops the title pushed in onCreate.
 */
package com.dornevan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.TitleStack;
import com.dornevan.web.QuatenusWSUtils;

import java.lang.reflect.Field;

public abstract class QuatenusActivity extends QuatenusRootActivity implements QuatenusWSUtils.onWebServiceResult {

    private static final boolean DBG = false;
    /**
     * Tag used when the overflow-menu reflection fails; protected so subclasses can log under the
     * same tag.
     */
    protected static final String LOG_TAG = "QuatenusActivity";

    /**
     * Extras of the launching intent, read in onCreate; null when the intent carries none.
     */
    protected Bundle extras;
    /**
     * Filled in onCreate from ApplicationPreferences.getInstance, so it is null before onCreate
     * runs.
     */
    protected ApplicationPreferences pref = null;
    protected ProgressBar titleProgressBar;
    protected TextView titleView;
    protected ImageView homeIcon, keyIcon;
    /**
     * securityIssue holds the latest message from informSecurityIssue; lastSecurityIssue remembers
     * the last one shown and starts empty, so the first non-empty issue always counts as new.
     */
    protected String securityIssue, lastSecurityIssue = "";
    /**
     * Looked up from ServiceFactory in onCreate; the home icon's click handler takes the home
     * activity class from it.
     */
    protected IApplicationMetaProperties applicationMetaProperties;
    protected Toolbar toolbar;
    /**
     * Created lazily by initProgressDialog on the first beginProgressDialog or alterProgressDialog
     * call, then reused.
     */
    protected ProgressDialog dialog = null;
    /**
     * Background load thread; finishLoad reads its interrupted flag and the dialog's Back key
     * interrupts it, so it must be assigned before finishLoad runs.
     */
    protected Thread loadThread = null;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread
     * constructing the activity.
     */
    protected final Handler finalLoadHandler = new Handler();
    /**
     * Created by disableScreenSaver; while it is null, startWakeLock and stopWakeLock do nothing.
     */
    private PowerManager.WakeLock wl = null;

    // Finishes the loading on the UI thread once the background work is done
    protected final Runnable finalLoadResults = new Runnable() {
        @Override
        public void run() {
            // Switching to the UI thread lets finalLoadResults be posted from any thread or
            // handler, since finishLoad touches views and the dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("finalLoadResults start");
                    finishLoad();
                    log("finalLoadResults finish");
                }
            });
        }
    };


    /**
     * Shows securityIssue once per distinct text: informSecurityIssue("A") twice shows A only the
     * first time, while a following "B" is shown. It prefers the application's global message
     * through IApplicationMetaProperties and falls back to an OK message box when that service is
     * missing.
     */
    protected void showSecurityIssueIfNecessary() {
        if (hasIssueToInform()) {
            if (null == lastSecurityIssue || !lastSecurityIssue.equals(securityIssue)) {
                lastSecurityIssue = securityIssue;
                final IApplicationMetaProperties appProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this.getApplicationContext());
                if(null !=appProperties){
                    appProperties.showGlobalMessage(securityIssue);
                }else {
                    MessageBox.msgBoxOk(QuatenusActivity.this, "", securityIssue, null);
                }

            }
        }
    }

    public abstract int getLayoutId();

    /**
     * Used both for the TitleStack entry pushed in onCreate and for the pop in onDestroy, so it
     * should return the same value both times.
     */
    protected abstract String getActivityTitle();

    public abstract String getWindowTitle();

    /**
     * Called by finishLoad on the UI thread once loading ends without interruption.
     */
    public abstract void updateResultsInUi();

    /**
     * Text placed in the opening wait dialog by performActivityInitialization.
     */
    public abstract String getEntityDescription();

    /**
     * Subclass setup, reached from performActivityInitialization or from permissionsGranted.
     */
    public abstract void initActivity(Bundle savedInstanceState);

    /**
     * When this is true and NetworkUtils reports the device offline, onCreate hands control to
     * onNotOnlineCallback.
     */
    public boolean needInternetAccess() {
        return true;
    }

    /**
     * When true, onCreate checks the stored preferences and finishes the activity if they are not
     * valid.
     */
    public boolean validatePreferences() {
        return true;
    }

    /**
     * Reads a platform-internal view id by reflection and clears the padding of that title
     * container; any failure, such as the id not existing, is silently ignored.
     */
    protected void fixTitlePadding() {
        try {
            final Class<?> cls = Class.forName("com.android.internal.R$id");
            final Field field = cls.getField("title_container");
            final int titleId = (Integer) field.get(null);
            final ViewGroup title = (ViewGroup) getWindow().findViewById(titleId);
            if (null != title) {
                title.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            // Nothing to do
        }
    }

    /**
     * Clears ViewConfiguration's private permanent-menu-key flag through reflection so the
     * overflow menu is shown; a failure is only logged.
     */
    protected void makeActionOverflowMenuShown() {
        //devices with hardware menu button (e.g. Samsung Note) don't show action overflow menu
        try {
            final ViewConfiguration config = ViewConfiguration.get(this);
            final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            LogUtils.d(LOG_TAG, e.toString());
        }

    }

    /**
     * Runs before the toolbar and title views are looked up, so those views come from the layout
     * set here.
     */
    protected void initActivityBeforePermissions(final Bundle savedInstanceState) {
        setContentView(getLayoutId());
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        log("onCreate start");
        super.onCreate(savedInstanceState);

        //Set the main layout of the activity
        initActivityBeforePermissions(savedInstanceState);
        // Setup the toolbar
        toolbar = (Toolbar) findViewById(getResources().getIdentifier("toolbar", "id", getPackageName()));
        // The toolbar is found by the resource name toolbar through getIdentifier; layouts without
        // such an id skip setSupportActionBar.
        if (null != toolbar) {
            setSupportActionBar(toolbar);
        }
        // Get any information from the intent
        extras = getIntent().getExtras();
        pref = ApplicationPreferences.getInstance(this);

        TitleStack.push(getActivityTitle());
        applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this.getApplicationContext());
        // Show the custom title
        buildTitleBar();
        log("Quatenus Activity: before needInternetAccess");
        // Being offline stops creation only when onNotOnlineCallback returns true; otherwise
        // creation continues without a network.
        if (needInternetAccess()) {

            if (!NetworkUtils.isOnline(this) && this.onNotOnlineCallback()) {
                return;
            }
        }
        log("Quatenus Activity: before validatePreferences");
        // Invalid preferences finish the activity before permissions or initialization are
        // reached.
        if (validatePreferences()) {
            // Check that all the user preferences and constants are valid
            if (!pref.isValid(this, false, false, true)) {
                finish();
                log("onCreate finish");
                return;
            }
        }
        // When checkPermissions returns true, initialization does not run here and is left to
        // permissionsGranted.
        if (!checkPermissions(savedInstanceState)) {
            performActivityInitialization(savedInstanceState);
        }

        log("onCreate finish");
    }


    /**
     * Default reaction to having no connection: a long toast and finish, with true telling
     * onCreate to stop; an override returning false lets onCreate continue.
     */
    protected boolean onNotOnlineCallback() {
        final Toast toast = Toast.makeText(this, R.string.exception_no_internet_connection, Toast.LENGTH_LONG);
        toast.show();
        finish();
        return true;
    }

    /**
     * Shows the wait dialog for getEntityDescription through runOnUiThread, which runs at once on
     * the UI thread and is queued otherwise, then calls initActivity on the current thread. Errors
     * while opening the dialog are only printed.
     */
    public void performActivityInitialization(final Bundle savedInstanceState) {
        log("Quatenus Activity: before getQuatenusHttpClient");
        log("Quatenus Activity: before initActivity");
        if (showWaitDialog()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Show a wait dialog to the user
                        beginProgressDialog(getEntityDescription());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Show the activity
        initActivity(savedInstanceState);
    }

    /**
     * Empty debug hook; every trace message in this class goes through it, so overriding it is the
     * way to see them.
     */
    protected void log(final String message) {
    }

    /**
     * Controls both the opening wait dialog in performActivityInitialization and its dismissal in
     * finishLoad.
     */
    protected boolean showWaitDialog() {
        return true;
    }

    protected void buildTitleBar() {
        log("buildTitleBar start");
        // Installs the windowtitle layout as the window's custom title before the title views are
        // looked up.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.windowtitle);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
        homeIcon = (ImageView) findViewById(R.id.quatenushomelicon);
        if (homeIcon != null) {
            homeIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Returns to the home class from applicationMetaProperties;
                    // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing home instance in
                    // the task, and TitleStack is cleared to match.
                    final Intent mainActivity = new Intent(QuatenusActivity.this, applicationMetaProperties.getHomeClass());
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TitleStack.clear();
                    startActivity(mainActivity);
                }
            });
        }
        keyIcon = (ImageView) findViewById(R.id.quatenuskeyicon);
        // The key icon is visible only while the preferences report a secure connection;
        // secureConnectStarted, secureConnectFinished and onResume repeat this check later.
        if (ApplicationPreferences.getInstance(QuatenusActivity.this).hasSecureConnection()) {
            if (null != keyIcon) {
                keyIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != keyIcon) {
                keyIcon.setVisibility(View.GONE);
            }
        }
        if (null != keyIcon) {
            keyIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Click handling is delegated to the IContextApplicationMetaProperties service
                    // obtained for this activity.
                    ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusActivity.this).onSecureKeyClick(QuatenusActivity.this);
                }
            });
        }
        log("buildTitleBar finish");
    }
    /**
     * Read through isShowDialog; beginProgressDialog shows the dialog only while this is true.
     */
    private boolean showDialog=true;

    /**
     * If loadThread was interrupted, as the dialog's Back key does, the activity finishes without
     * touching the results. Otherwise the dialog is dismissed when showWaitDialog allows, the key
     * icon is refreshed and updateResultsInUi runs. loadThread must be non-null here.
     */
    protected void finishLoad() {
        log("finishLoad start");
        if (loadThread.isInterrupted()) {
            finish();
            log("finishLoad finish");
            return;
        } else if (showWaitDialog()) {
            finishProgressDialog();
        }
        secureConnectStarted();
        updateResultsInUi();
        log("finishLoad finish");
    }

    /**
     * Dismisses only a dialog that exists and is showing; an exception, such as a window already
     * gone, is logged at debug level instead of being thrown.
     */
    public void finishProgressDialog() {
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.Log("Quatenus", "QuatenusActivity::finishLoad", e.toString(), null, Logger.LogType.DEBUG);
        }
    }

    /**
     * Rewrites the message of the progress dialog, creating the dialog if needed, but never shows
     * it; the text follows the same shape as beginProgressDialog with descriptionOnly false.
     */
    public void alterProgressDialog(final String entityTitleDescription, final boolean loadKey) {
        log("alterProgressDialog start");
        if (dialog == null) {
            initProgressDialog();
        }
        final StringBuilder sb = new StringBuilder();
        if (loadKey) {
            sb.append(getString(R.string.msg_load));
            sb.append(" ");
        }
        sb.append(entityTitleDescription);
        sb.append(", ");
        sb.append(getString(R.string.msg_wait));
        sb.append("...");

        dialog.setMessage(sb.toString());
        log("alterProgressDialog finish");
    }

    @SuppressWarnings("deprecation")
    public void beginProgressDialog(final String entityTitleDescription) {
        log("beginProgressDialog start");
        // Short form of the full method, with the load prefix and the wait suffix.
        beginProgressDialog(entityTitleDescription, true, false);
        log("beginProgressDialog finish");
    }
    /**
     * Creates the indeterminate dialog. Back interrupts loadThread if it is still alive, dismisses
     * the dialog and, when finishActivityOnThreadStop allows, finishes the activity. Returning
     * false leaves the key unconsumed.
     */
    private void initProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(isProgressDialogCanceledOnTouchOutside());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != loadThread && loadThread.isAlive()) {
                        loadThread.interrupt();
                    }
                    dialogInterface.dismiss();
                    if(finishActivityOnThreadStop()){
                        QuatenusActivity.this.finish();
                    }
                }
                return false;
            }
        });
    }

    /**
     * With L as msg_load and W as msg_wait, loadKey true gives "L desc, W...", loadKey false gives
     * "desc, W...", and descriptionOnly true gives just "desc" whatever loadKey is. The message is
     * updated even when the dialog is not shown.
     */
    public void beginProgressDialog(final String entityTitleDescription, boolean loadKey, final boolean descriptionOnly) {
        if (dialog == null) {
            initProgressDialog();
        }
        final StringBuilder sb = new StringBuilder();
        if (loadKey && !descriptionOnly) {
            sb.append(getString(R.string.msg_load));
            sb.append(" ");
        }
        sb.append(entityTitleDescription);
        if (!descriptionOnly) {
            sb.append(", ");
            sb.append(getString(R.string.msg_wait));
            sb.append("...");
        }
        dialog.setMessage(sb.toString());
        // A dialog cannot be shown on the window of a destroyed activity, hence the
        // isActivityDestroyed check alongside isShowDialog.
        if (!isActivityDestroyed() && isShowDialog()) {
            dialog.show();
        }
    }

    public void beginProgressDialogWithoutLoadingText(final String entityTitleDescription) {
        log("beginProgressDialog start");
        beginProgressDialog(entityTitleDescription, false, false);
        log("beginProgressDialog finish");
    }

    public void beginProgressDialogMessageOnly(final String message) {
        log("beginProgressDialogMessageOnly start");
        beginProgressDialog(message, false, true);
        log("beginProgressDialogMessageOnly finish");
    }

    /**
     * Read only when the dialog is first created, so a later change in the value does not affect
     * an existing dialog.
     */
    protected boolean isProgressDialogCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Only creates a FULL_WAKE_LOCK without acquiring it; the lock is held between startWakeLock
     * and stopWakeLock.
     */
    protected void disableScreenSaver() {
        final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (null != pm) {
            wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "_QUATENUS_WAKE_LOCK_TAG");
        }
    }

    /**
     * Releases the lock taken by startWakeLock; calls should be paired with earlier startWakeLock
     * calls.
     */
    protected void stopWakeLock() {
        if (null != wl) {
            wl.release();
        }
    }

    protected void startWakeLock() {
        if (null != wl) {
            wl.acquire();
        }
    }

    /**
     * Callback when the loading webservice throws an error.
     */
    @Override
    public void onError(final String errorMessage) {
        log("onError start");
        // The toast is posted to the UI thread because the web-service callback may arrive on
        // another thread; a null or empty message shows nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Show a toast displaying the error message
                if (null != errorMessage && errorMessage.length() > 0) {
                    final Toast toast = Toast.makeText(QuatenusActivity.this, errorMessage, Toast.LENGTH_LONG);
                    toast.show();
                }

                log("onError finish");
            }
        });
    }

    /**
     * Callback when the loading webservice finishes its execution.
     */
    @Override
    public void onFinish(final boolean needReload, final String errorMessage) {
        log("onFinish start");
        // Same display rule as onError; needReload does not affect what is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show a toast displaying the error message
                if (null != errorMessage && errorMessage.length() > 0) {
                    final Toast toast = Toast.makeText(QuatenusActivity.this, errorMessage, Toast.LENGTH_LONG);
                    toast.show();
                }

                log("onError finish");
            }
        });
    }

    @Override
    public void onInformationReport(final String message) {
        // not needed.
    }

    /**
     * True only for a non-null, non-empty securityIssue; showSecurityIssueIfNecessary uses it as
     * its gate.
     */
    @Override
    public boolean hasIssueToInform() {
        return null != securityIssue && securityIssue.length() > 0;
    }

    @Override
    public String getIssueToInform() {
        return securityIssue;
    }

    /**
     * Sets securityIssue to null but keeps lastSecurityIssue, so the same message arriving again
     * later is still not shown twice.
     */
    @Override
    public void clearListener() {
        securityIssue = null;
    }

    /**
     * Only stores the message; the user sees it when showSecurityIssueIfNecessary runs.
     */
    @Override
    public void informSecurityIssue(final String message) {
        securityIssue = message;

    }

    /**
     * Called from finishLoad as well as through the web-service listener; refreshes the key icon
     * on the UI thread.
     */
    @Override
    public void secureConnectStarted() {
        log("secureConnectStarted start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != keyIcon) {
                    if (ApplicationPreferences.getInstance(QuatenusActivity.this).hasSecureConnection()) {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log("secureConnectStarted finish");
            }
        });
    }

    /**
     * Unlike the started callback, a missing secure connection here also produces a toast telling
     * the user the secure connection finished.
     */
    @Override
    public void secureConnectFinished() {
        log("secureConnectFinished start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ApplicationPreferences.getInstance(QuatenusActivity.this).hasSecureConnection()) {
                    if (null != keyIcon) {
                        keyIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != keyIcon) {
                        keyIcon.setVisibility(View.GONE);
                    }
                    final Toast toast = Toast.makeText(QuatenusActivity.this, QuatenusActivity.this.getResources().getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG);
                    toast.show();
                }
                log("secureConnectFinished finish");
            }
        });
    }


    /**
     * Refreshes the key icon on every resume so it follows preference changes made while the
     * activity was in the background; runOnUiThread runs the block immediately because onResume is
     * already on the UI thread.
     */
    @Override
    protected void onResume() {

        log("onResume start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != keyIcon) {
                    if (ApplicationPreferences.getInstance(QuatenusActivity.this).hasSecureConnection()) {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log("onResume finish");
            }
        });
        super.onResume();
    }

    /**
     * Can be called from any thread; the change is made on the UI thread and skipped when the
     * layout has no title progress bar.
     */
    public void startProgressInTitle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleProgressBar != null) {
                    titleProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void stopProgressInTitle() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleProgressBar != null) {
                    titleProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows a confirmation dialog.
     *
     * @param title        Dialog title.
     * @param message      Dialog question.
     * @param yesListener  Listener for the Yes button.
     * @param noListener   Listener for the No button.
     */
    protected void showConfirmationDialog(final int title, final String message, final android.content.DialogInterface.OnClickListener yesListener, final android.content.DialogInterface.OnClickListener noListener) {
        // Buttons use the generic yes and no strings; a null listener still lets the button close
        // the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.generic_yes), yesListener);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.generic_no), noListener);
        alertDialog.show();
    }

    /**
     * Shows an alert.
     *
     * @param title    Alert title.
     * @param message  Alert question.
     * @param listener Listener for the button.
     */
    protected void showAlert(final int title, final String message, final android.content.DialogInterface.OnClickListener listener) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.generic_ok), listener);
        alertDialog.show();
    }

    /**
     * Shows an alert with a Ok button with empty listener.
     *
     * @param title        Alert title.
     * @param message      Alert question.
     */
    protected void showAlert(final int title, final String message) {
        // Passes a no-op listener, so the OK button only closes the alert.
        showAlert(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Nothing to do
            }
        });
    }

    @Override
    protected void onDestroy() {
        log("Quatenus Activity: onDestroy");

        // The title is popped by value after the platform teardown, matching the push made in
        // onCreate.
        super.onDestroy();
        // Take the activity off the stack
        TitleStack.pop(getActivityTitle());
    }


    /**
     * Read when Back closes the progress dialog; returning false keeps the activity open at that
     * point.
     */
    protected boolean finishActivityOnThreadStop() {
        return true;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // With a toolbar present, the hardware menu key toggles its overflow menu and is consumed;
        // otherwise the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (null != toolbar) {
                if (toolbar.isOverflowMenuShowing()) {
                    toolbar.dismissPopupMenus();
                } else {
                    toolbar.showOverflowMenu();
                }

                return true;
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Keeps the given activity's screen on and dismisses a non-secure keyguard; static so any
     * activity can use it.
     */
    public static void SreenAlwaysOn(final Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Runs initActivity directly, without the wait dialog that performActivityInitialization
     * shows.
     */
    @Override
    protected void permissionsGranted(final Bundle savedInstanceState) {
        initActivity(savedInstanceState);

    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
