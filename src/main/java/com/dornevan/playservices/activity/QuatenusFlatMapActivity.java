/*
 * Base screen for map-based activities. onCreate sets the layout and custom title bar, starts
 * loading the map fragment in the background, and closes the screen if it is offline or the stored
 * preferences are invalid. It then runs the permission check, after which the subclass's
 * initActivity runs and the wait dialog opens. Results reach the screen through updateResultsInUi
 * only when map is non-null and isInitialized is true; both the map callback and finishLoad test
 * this. The class also keeps the pending security-issue text, the secure-connection key icon, the
 * two header texts and an optional screen wake lock.
 */
package com.dornevan.playservices.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.managers.QuatenusPermissionManager;
import com.dornevan.playservices.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.TitleStack;
import com.dornevan.web.QuatenusWSUtils;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Acts as both the web-service result listener and the permission-manager callback. Subclasses
 * supply the map fragment id, the titles, the entity description and the two steps that load and
 * show data.
 */
public abstract class QuatenusFlatMapActivity extends QuatenusRootActivity implements QuatenusWSUtils.onWebServiceResult, QuatenusPermissionManager.QuatenusPermissionManagerInterface {
    private static final String TAG = "QuatenusFlatMapActivity";
    private static final boolean DBG = false;
    /**
     * Handed to the permission manager's constructor, along with this activity as both context and
     * callback.
     */
    private static final int PERMISSION_REQUEST_CODE_RESULT = 1;

    /**
     * Only created and registered when the title bar is built; set back to null after it is
     * unregistered in onDestroy.
     */
    BroadcastReceiver headerReceiver = null;
    protected String securityIssue;
    /**
     * Starts as an empty string, so the first non-empty issue always counts as new and is shown.
     */
    protected String lastSecurityIssue = "";
    protected GoogleMap map;
    /**
     * Set at the end of performActivityInitialization; until then, neither map-ready nor
     * finishLoad calls updateResultsInUi.
     */
    protected boolean isInitialized = false;
    /**
     * Created on first use by initProgressDialog and reused afterwards, so its back-key handler
     * stays bound to the thread given when it was first built.
     */
    protected ProgressDialog dialog = null;
    protected ApplicationPreferences pref = null;
    protected Bundle extras;
    /**
     * Assigned by subclasses; the wait dialog's back key interrupts it, and finishLoad closes the
     * activity when it is interrupted.
     */
    protected Thread loadThread = null;
    /**
     * Handler bound to the thread that constructs the activity, for posting finalLoadResults.
     */
    protected final Handler finalLoadHandler = new Handler();

    //Screen wake wakelock
    private PowerManager pm = null;
    /**
     * Created lazily by startWakeLock through disableScreenSaver.
     */
    private PowerManager.WakeLock wl = null;
    protected IApplicationMetaProperties applicationMetaProperties;

    protected TextView headerText1 = null;
    protected TextView headerText2 = null;

    //security
    protected ImageView keyIcon;
    protected ImageView homeIcon;

    //progress in title
    protected ProgressBar titleProgressBar;
    protected TextView titleView;

    /**
     * Field initializer, so the manager exists before onCreate hands it the permission set.
     */
    protected QuatenusPermissionManager permissionManager = new QuatenusPermissionManager(this, PERMISSION_REQUEST_CODE_RESULT, this);

    /**
     * Can be run or posted from any thread; it always moves to the UI thread before calling
     * finishLoad.
     */
    protected final Runnable finalLoadResults = () -> runOnUiThread(() -> finishLoad());

    /**
     * Checks to see if the security information should be shown and, if so, show it as either a global message or in a message box.
     */
    protected void showSecurityIssueIfNecessary() {
        // Only a non-null, non-empty issue is considered.
        if (this.hasIssueToInform()) {
            // The same text is shown once: informSecurityIssue("A") shows it and stores "A";
            // clearListener nulls only securityIssue, so a later "A" equals lastSecurityIssue and
            // is not shown again.
            if (this.lastSecurityIssue == null || !this.lastSecurityIssue.equals(this.securityIssue)) {
                this.lastSecurityIssue = this.securityIssue;

                // The service is looked up again on each call. If no service is registered, a
                // plain OK message box with an empty title is used instead.
                IApplicationMetaProperties appMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
                if (appMetaProperties != null) {
                    appMetaProperties.showGlobalMessage(this.securityIssue);
                } else {
                    MessageBox.msgBoxOk(this, "", this.securityIssue, null);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Setup the activity
        super.onCreate(savedInstanceState);
        // Intent.getExtras returns null when the intent carries no extras, so extras may be null.
        this.extras = getIntent().getExtras();
        this.pref = ApplicationPreferences.getInstance(this);
        // Pushed before any early return below; onDestroy pops it, so the stack stays balanced
        // even when onCreate calls finish.
        TitleStack.push(getActivityTitle());
        this.applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);

        // Layout, title bar and the asynchronous map request are set up before the connectivity
        // and preference checks, which may still finish the activity.
        this.buildTitleBar();

        //Check Internet Connection
        if (this.needInternetAccess() && !NetworkUtils.isOnline(this)) {
            Toast.makeText(this, R.string.exception_no_internet_connection, Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }

        // Preference validation can likewise be turned off by overriding validatePreferences.
        if (this.validatePreferences()) {
            if (!this.pref.isValid(this, false, true)) {
                this.finish();
                return;
            }
        }

        // If the manager reports that a check is needed, initialization waits for
        // onQuatenusPermissionManagerSuccess or ends in finish on denial; otherwise it runs
        // immediately.
        this.permissionManager.setPermissions(this.getPermissions());
        if(this.permissionManager.needToCheckPermissions()){
            this.permissionManager.checkPermissions(savedInstanceState);
        }else{
            this.performActivityInitialization(savedInstanceState);
        }
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        // Default asks for no permissions; LinkedHashSet keeps the order in which an override adds
        // them.
        return new LinkedHashSet<>();
    }

    /**
     * Reached either directly from onCreate or from the permission-success callback, in both cases
     * with the state Bundle given to onCreate.
     */
    public void performActivityInitialization(Bundle savedInstanceState) {
        //Initialize the activity
        this.initActivity(savedInstanceState);

        //Load the data into the UI
        if (this.showWaitDialog()) {
            // On the UI thread, runOnUiThread runs the dialog start immediately rather than
            // queuing it.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    beginProgressDialog(getEntityDescription());
                }
            });

        }
        // Set only after initActivity returns, so a map that becomes ready earlier leaves showing
        // the results to finishLoad.
        this.isInitialized = true;
    }

    /**
     * Returns the layout ID of the google maps fragment inside your activity
     *
     * @return int
     */
    protected abstract int getMapResId();

    /**
     * The identifier of the activity, kept in the title stack while the activity exists
     *
     * @return
     */
    protected abstract String getActivityTitle();

    /**
     * Returns the identifier of the activity title
     *
     * @return
     */
    protected abstract int getTitleId();

    /**
     * Initializes the activity
     */
    public abstract void initActivity(Bundle savedInstanceState);

    /**
     * Gets if the title bar should be defined
     */
    protected boolean isToBuildTitleBar() {
        return true;
    }

    /**
     * Shows the loaded results once the map and the activity are ready
     */
    public abstract void updateResultsInUi();

    /**
     * Description of the entity shown in the wait dialog
     */
    public abstract String getEntityDescription();

    /**
     * The descrpition of the window
     *
     * @return
     */
    public abstract String getWindowTitle();

    /**
     * Default is an empty map title; subclasses may override.
     */
    protected String getMapTitle() {
        return "";
    }

    /**
     * Callback method after map loaded
     */
    protected void onGoogleMapLoaded() {
        // Map-ready path: results are shown here only if initialization already finished;
        // otherwise finishLoad does it later.
        if (this.map != null && this.isInitialized) {
            this.updateResultsInUi();
        }
    }

    /**
     * To be called when all the threads relative to this activity are finished
     */
    protected void finishLoad() {
        // An interrupted load thread, for example after the back key in the wait dialog, closes
        // the screen instead of showing partial results.
        if (this.loadThread != null && this.loadThread.isInterrupted()) {
            this.finish();
            return;
        }

        // To be sure that the dialog will be dismissed
        if (this.showWaitDialog()) {
            // If the dialog was never created, the resulting exception is caught and logged at
            // debug level instead of crashing.
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                Logger.Log("Quatenus", "QuatenusActivity::finishLoad", e.toString(), null, Logger.LogType.DEBUG);
            }
        }

        // Refreshes the key icon from the current secure-connection preference.
        this.secureConnectStarted();

        //Note that this is also done in onGoogleMapLoaded, whichever of the two finishes last shows the results.
        if (this.map != null && this.isInitialized) {
            this.updateResultsInUi();
        }
    }

    /**
     * Boolean if the wait dialog should be shown
     *
     * @return boolean
     */
    public boolean showWaitDialog() {
        return true;
    }

    /**
     * To change the text in the dialog that exists
     *
     * @param message
     */
    public void alterProgressDialog(String message) {
        // Example: message "trips" becomes "<msg_load> trips, <msg_wait>...".
        this.alterProgressDialog(message, true);
    }

    /**
     * To change the text in the dialog that exists without the "Loading" part of the message
     *
     * @param message
     */
    public void alterProgressDialogWithoutTile(String message) {
        // Example: message "trips" becomes "trips, <msg_wait>..." with no loading prefix.
        this.alterProgressDialog(message, false);
    }

    /**
     * Only changes the text; it creates the dialog, bound to loadThread, if none exists yet, but
     * never calls show.
     */
    public void alterProgressDialog(String message, boolean addTitleLoadingText) {
        if (this.dialog == null) {
            this.initProgressDialog(this.loadThread);
        }
        StringBuilder msgBuilder = new StringBuilder();
        //Add Title LOADING
        if (addTitleLoadingText) {
            msgBuilder.append(this.getString(R.string.msg_load));
            msgBuilder.append(" ");
        }
        msgBuilder.append(message).append(", ").append(getString(R.string.msg_wait)).append("...");
        this.dialog.setMessage(msgBuilder.toString());
    }

    /**
     * Non-cancelable, so touches outside and the default back behaviour do not close it; only the
     * key listener below reacts to the back key.
     */
    private void initProgressDialog(final Thread thread) {
        this.dialog = new ProgressDialog(this);
        this.dialog.setIndeterminate(true);
        this.dialog.setCancelable(false);
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key: interrupts the captured thread if it is still running, dismisses the
                // dialog and, by default, finishes the activity.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    if (thread != null && thread.isAlive())
                        thread.interrupt();
                    dialog.dismiss();
                    if (finishActivityOnThreadStop()) {
                        finish();
                    }
                }
                // Returns false, so the key event is not marked as consumed.
                return false;
            }
        });
    }

    /**
     * To begin the dialog with a default message of loading
     *
     * @param message the message to show
     */
    public void beginProgressDialog(String message) {
        // Loading prefix and wait suffix are both added, and loadThread is used only if the dialog
        // does not exist yet.
        this.beginProgressDialog(message, true, false, this.loadThread);
    }

    /**
     * Deactivates screen saver
     */
    protected void disableScreenSaver() {
        //Set WakeLock in order to prevent the Application from entering suspend mode
        this.pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and CPU on while held. Only the lock object is created
        // here; acquiring is done in startWakeLock.
        this.wl = this.pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "_QUATENUS_WAKE_LOCK_TAG");
    }

    /**
     * Cue to stop WakeLock
     */
    protected void stopWakeLock() {
        // Releases only a held lock, so extra stop calls do nothing. Wake locks count references
        // by default, so each startWakeLock needs its own stop.
        if (this.wl != null && this.wl.isHeld()) {
            this.wl.release();
        }
    }

    /**
     * Begins the wakelock
     */
    protected void startWakeLock() {
        // Creates the lock on the first start, then acquires it with no timeout.
        if (this.wl == null) {
            this.disableScreenSaver();
        }
        this.wl.acquire();
    }

    @Override
    public void onError(final String errorMessage) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (errorMessage != null && errorMessage.length() > 0) {
                    Toast.makeText(QuatenusFlatMapActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onInformationReport(String message) {
    }

    @Override
    public void onFinish(final boolean result, final String errorMessage) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (errorMessage != null && errorMessage.length() > 0) {
                    Toast.makeText(QuatenusFlatMapActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public String getIssueToInform() {
        return this.securityIssue;
    }

    @Override
    public boolean hasIssueToInform() {
        return (this.securityIssue != null && this.securityIssue.length() > 0);
    }

    @Override
    public void informSecurityIssue(String message) {
        // Only stores the text; display happens later in showSecurityIssueIfNecessary.
        this.securityIssue = message;
    }

    @Override
    public void clearListener() {
        // Clears only the pending issue; lastSecurityIssue keeps its value.
        this.securityIssue = null;
    }

    @Override
    public void secureConnectStarted() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keyIcon != null) {
                    final ApplicationPreferences pref = ApplicationPreferences.getInstance(QuatenusFlatMapActivity.this);
                    if (pref.hasSecureConnection()) {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void secureConnectFinished() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ApplicationPreferences pref = ApplicationPreferences.getInstance(QuatenusFlatMapActivity.this);
                if (pref.hasSecureConnection()) {
                    if (keyIcon != null)
                        keyIcon.setVisibility(View.VISIBLE);
                } else {
                    if (keyIcon != null)
                        keyIcon.setVisibility(View.GONE);
                    Toast.makeText(QuatenusFlatMapActivity.this, getResources().getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (keyIcon != null) {
                    final ApplicationPreferences pref = ApplicationPreferences.getInstance(QuatenusFlatMapActivity.this);
                    if (pref.hasSecureConnection()) {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
            }
        });

        super.onResume();
    }

    /**
     * Does nothing when the title bar did not provide a progress bar.
     */
    public void startProgressInTitle() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (titleProgressBar != null) {
                    titleProgressBar.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Hides the bar with GONE, which also frees its space in the title layout.
     */
    public void stopProgressInTitle() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (titleProgressBar != null) {
                    titleProgressBar.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Uses the app dialog style; Yes and No map to the positive and negative buttons with the
     * given listeners.
     */
    protected void showConfirmationDialog(int title, String message, DialogInterface.OnClickListener ListenerYes, DialogInterface.OnClickListener ListenerNo) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_style).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getResources().getString(R.string.generic_yes), ListenerYes);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, this.getResources().getString(R.string.generic_no), ListenerNo);
        dialog.show();
    }

    protected void showAlert(int title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.getResources().getString(R.string.generic_ok), listener);
        dialog.show();
    }

    /**
     * The empty listener still lets the OK button close the dialog, since AlertDialog buttons
     * dismiss it by default.
     */
    protected void showAlert(int title, String message) {
        this.showAlert(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TitleStack.pop(getActivityTitle());
        if(this.headerReceiver!=null){
            this.unregisterReceiver(this.headerReceiver);
            this.headerReceiver = null;
        }
    }

    /**
     * With isprogrootial true, the loading prefix and wait suffix are both skipped whatever
     * addTitleLoadingPart is: "routes" stays "routes". With (true, false), it becomes "<msg_load>
     * routes, <msg_wait>...". The thread is used only when the dialog is first created.
     */
    public void beginProgressDialog(String message, boolean addTitleLoadingPart, boolean isprogrootial, Thread thread) {
        if (this.dialog == null) {
            this.initProgressDialog(thread);
        }
        StringBuilder msgBuilder = new StringBuilder();
        //Add loading text
        if (addTitleLoadingPart && !isprogrootial) {
            msgBuilder.append(this.getString(R.string.msg_load));
            msgBuilder.append(" ");
        }
        // Add message
        msgBuilder.append(message);
        //Add Dots
        if (!isprogrootial) {
            msgBuilder.append(", ");
            msgBuilder.append(this.getString(R.string.msg_wait));
            msgBuilder.append("...");
        }

        this.dialog.setMessage(msgBuilder.toString());

        this.dialog.show();
    }

    public void beginProgressDialogWithoutLoadingText(String message) {
        // Example: "routes" becomes "routes, <msg_wait>...".
        this.beginProgressDialog(message, false, false, this.loadThread);
    }

    public void beginProgressDialogForThread(String message, Thread thread) {
        // Shows the bare message; the given thread is bound to the back key only if no dialog
        // exists yet.
        this.beginProgressDialog(message, true, true, thread);
    }

    /**
     * Gets if the activity requires Internet access
     *
     * @return
     */
    public boolean needInternetAccess() {
        // Default requires a connection; checked once in onCreate.
        return true;
    }

    /**
     * Gets if the application preferences should be validated
     *
     * @return the boolean value
     */
    public boolean validatePreferences() {
        // Default validates preferences in onCreate.
        return true;
    }

    /**
     * Indicates if stopping the load thread from the wait dialog should finish the activity
     *
     * @return boolean
     */
    protected boolean finishActivityOnThreadStop() {
        // Default closes the activity after the back key stops the load thread.
        return true;
    }

    /**
     * Gets the identifier of the layout
     *
     * @return int
     */
    public int getLayoutId() {
        // The layout must contain a SupportMapFragment with the id from getMapResId, or no map is
        // requested.
        return R.layout.quatenusmapview;
    }

    /**
     * Removes the padding of the title container
     */
    protected void fixTitlePadding() {
        // Looks up the internal title-container id by reflection; any failure, such as a missing
        // class or field, is swallowed and the padding stays unchanged.
        try {
            // Find the ID  for the title container
            Class<?> idClass = Class.forName("com.android.internal.R$id");
            Field titleContainerField = idClass.getField("title_container");
            int titleContainerId = titleContainerField.getInt(null);

            ViewGroup decorView = (ViewGroup) this.getWindow().findViewById(titleContainerId);

            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0); // Left, Top, Right, Bottom
            }
        } catch (Exception e) {
        }
    }

    /**
     * Order matters: padding fix, then setContentView, and only then the fragment lookup and
     * header views, which exist only after the layout is set.
     */
    protected void buildTitleBar() {
        if (isToBuildTitleBar()) {
            this.fixTitlePadding();
        }

        this.setContentView(this.getLayoutId());

        // When no fragment is found, this method never sets map, and no results are shown unless a
        // subclass sets map itself.
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(this.getMapResId());

        //Check to see if the map loaded.
        if (mapFragment != null) {
            // Start time, used to log how long the map took to become ready.
            final long start = System.currentTimeMillis();
            log("Start loading google map");
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    if (googleMap == null) {
                        QuatenusFlatMapActivity.this.finish();
                    }
                    QuatenusFlatMapActivity.this.map = googleMap;
                    // Turns on the map's built-in zoom buttons.
                    QuatenusFlatMapActivity.this.map.getUiSettings().setZoomControlsEnabled(true);
                    log("Google map loaded in: " + (System.currentTimeMillis() - start));
                    QuatenusFlatMapActivity.this.onGoogleMapLoaded();
                }
            });
        }

        if (this.isToBuildTitleBar()) {
            this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.flatheader);
            this.headerText1 = (TextView) this.findViewById(R.id.flatheader_title1);
            this.headerText2 = (TextView) this.findViewById(R.id.flatheader_title2);
            // The right header opens the device picker only while it shows non-empty text; the
            // picked list goes to vehicleChanged.
            if(this.headerText2!=null){
                this.headerText2.setOnClickListener(view->{
                    if(headerText2.getText()!=null && !TextUtils.isEmpty(headerText2.getText().toString())){
                        QuatenusFlatMapActivity activity = QuatenusFlatMapActivity.this;
                        this.applicationMetaProperties.showQuatenusDevices(this,list->{activity.vehicleChanged(list);});
                    }
                });
            }

            this.titleProgressBar = (ProgressBar) this.findViewById(R.id.titleProgressBar);

            // Re-reads both header texts whenever the header-refresh broadcast action arrives.
            this.headerReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    //Refresh header strings if the broadcast to refresh it is sent.
                    refreshHeadertexts();
                }
            };
            this.registerReceiver(this.headerReceiver, new IntentFilter("com.dornevan.ACTIVITY_HEADER_NEEDS_REFRESH"));
            // Fills the headers once at startup, without waiting for a broadcast.
            this.refreshHeadertexts();
        }
    }

    /**
     * An empty list is ignored, and only the first device is used. The device switch is the first
     * function given to execSimple; the second dismisses the progress dialog and calls recreate,
     * so onCreate runs again and reloads everything for the new device.
     */
    private void vehicleChanged(final List<QuatenusDevice> list){
        if(list.isEmpty()){
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(com.dornevan.R.string.msg_load_dots));
        progressDialog.show();
        BaseAsyncTask.execSimple(this,activity->{
            this.applicationMetaProperties.changeCurrentDeviceSync(list.get(0).getDeviceId());
            return null;
        },o->{
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            this.recreate();
        });
    }

    /**
     * Part 0 is the left header and part 1 the right; the default null leaves both unchanged.
     */
    protected String getHeaderText(int part){
        return null;
    }

    /**
     * An empty left text keeps the previous text; an empty right text hides the view with
     * INVISIBLE, which keeps its space in the layout.
     */
    private void refreshHeadertexts() {
        if(this.headerText1 != null){
            String text = this.getHeaderText(0);
            if(text!=null && text.length()>0){
                this.headerText1.setText(text);
            }
        }

        if(this.headerText2 != null){
            String text = this.getHeaderText(1);
            if(text!=null && text.length()>0){
                this.headerText2.setText(text);
                this.headerText2.setVisibility(View.VISIBLE);
            }else {
                this.headerText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void updateHeaderTextLeft(String text){
        if(this.headerText1 != null){
            this.headerText1.setText(text);
        }
    }

    /**
     * Unlike refreshHeadertexts, only null hides the view; an empty string leaves it visible and
     * blank.
     */
    protected void updateHeaderTextRight(String text){
        if(this.headerText2 != null){
            if(text != null){
                this.headerText2.setText(text);
                this.headerText2.setVisibility(View.VISIBLE);
            }else {
                this.headerText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Helper of the debug
     *
     * @param message
     */
    private static void log(String message) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result is forwarded unchanged, and the manager then calls one of the two callbacks
        // below.
        this.permissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onQuatenusPermissionManagerSuccess(Bundle savedInstanceState) {
        // Permissions granted: initialization continues with the state Bundle kept since onCreate.
        this.performActivityInitialization(savedInstanceState);
    }

    @Override
    public void onQuatenusPermissionManagerFail(Bundle savedInstanceState, List<String> deniedPermissions) {
        // Any denial closes the activity; the list of denied permissions is not used.
        this.finish();
    }
}
