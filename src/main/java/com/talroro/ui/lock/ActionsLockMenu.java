/*
 * An activity that shows the current device's description and lock status and offers lock and
 * unlock entries. Each resume and each swipe-to-refresh starts a new thread that runs loadDevice.
 * That thread replaces device and lockStatusResponse, clears pinError and fills these three
 * fields. It then posts finalLoadResults to finalLoadHandler, and updateResultsInUi reads the same
 * fields on the UI thread. The isCreating flag is set in initActivity and cleared at the end of
 * updateResultsInUi, and onResume skips beginProgressDialog while it is set.
 */
package com.talroro.ui.lock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.activity.QuatenusFlatMenuActivityV2;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RolesFlatMenuActivity;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.SecureUtils;
import com.talroro.dal.QuatenusLockingResponse;
import com.talroro.utils.MyCarActionsConstants;
import com.talroro.web.loader.QuatenusSecurityStatusLoader;
import com.zenverio.R;

import java.util.Map;

public class ActionsLockMenu extends RolesFlatMenuActivity {
    /**
     * True from initActivity until the first updateResultsInUi finishes, so only later resumes
     * call beginProgressDialog themselves.
     */
    boolean isCreating = false;
    /**
     * Set only by the swipe listener, so that updateResultsInUi knows it must stop the swipe
     * spinner and reset this flag.
     */
    private boolean isRefreshing;
    private TextView date;
    private TextView status;
    private TextView description;
    /**
     * Replaced by the load thread on every run and read on the UI thread after the post in
     * loadDevice.
     */
    private QuatenusDevice device;
    private QuatenusLockingResponse lockStatusResponse;
    private SwipeRefreshLayout swipe;
    /**
     * Reused across loads and emptied at the start of each one; when it is not empty the PIN check
     * failed and the status request was skipped.
     */
    private StringBuilder pinError;
    
    @Override
    public String getWindowTitle() {
    	return getResources().getString(R.string.wintitle_actionslock);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        if(!isCreating)
            beginProgressDialog(getEntityDescription());
        // Every resume starts a fresh thread and overwrites the loadThread reference, even if an
        // earlier load is still running.
        this.loadThread = new Thread(loadDevice, "loadDeviceThread");
        loadThread.start();
    }

    @Override
    public boolean onMenuButtonPressed(QuatenusFlatMenuActivityV2.QMenuItem item) {
        boolean ret = true;
        Intent intent = null;
        // Ids 1 and 2 match the entries built in getMenuItems and select LOCK_TYPE_LOCK or
        // LOCK_TYPE_UNLOCK for ActionsLock. Any other id returns false and starts nothing. A
        // device that is not lockable gets a message box and the method returns true.
        if (device.isLockable()) {
        switch (item.getId()) {
            case 1: //lock
                intent = new Intent(ActionsLockMenu.this, ActionsLock.class);
                intent.putExtra(MyCarActionsConstants.INTENT_ACTIONS_LOCK_TYPE, MyCarActionsConstants.LOCK_TYPE_LOCK);
                break;
            case 2: //unlock
                intent = new Intent(ActionsLockMenu.this, ActionsLock.class);
                intent.putExtra(MyCarActionsConstants.INTENT_ACTIONS_LOCK_TYPE, MyCarActionsConstants.LOCK_TYPE_UNLOCK);
                break;
            default:
                ret = false;
                break;
            }
            if(intent != null)
            	startActivity(intent);
        } else {
            MessageBox.msgBoxOk(this, getResources().getString(R.string.app_name),
                    getResources().getString(R.string.device_not_lockable), null);
        }
        return ret;
    }

    @Override
    protected Map<Integer, QuatenusFlatMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusFlatMenuActivityV2.QMenuItem> menu) {
        // Each number is used both as the map key and as the item id that onMenuButtonPressed
        // switches on.
        menu.put(1,	new QuatenusFlatMenuActivityV2.QMenuItem(getBaseContext(), 1, R.string.menu_actionslockcar, R.drawable.ic_menu_lock, this));
        menu.put(2,	new QuatenusFlatMenuActivityV2.QMenuItem(getBaseContext(), 2, R.string.menu_actionsunlockcar, R.drawable.ic_menu_unlock, this));
        return menu;
    }

    public void initActivity(Bundle savedInstanceState) {
        isCreating = true;
        isRefreshing = false;
        date = findViewById(R.id.actions_lock_date);
        status= findViewById(R.id.actions_lock_status);
        description = findViewById(R.id.actions_lock_description);

        this.swipe = findViewById(R.id.swipe_refresh_layout);
        // The flag is set before the thread starts, so updateResultsInUi can clear the spinner
        // once this load posts back.
        swipe.setOnRefreshListener(() -> {
            runOnUiThread(() -> {
                isRefreshing = true;
                loadThread = new Thread(loadDevice, "loadDeviceThread");
                loadThread.start();
            });
        });
    }

    /**
     * Type 0 gives the window title, type 1 gives the current device code, and any other type
     * gives null.
     */
    protected String getHeaderText(int type) {
        String r = null;
        switch (type) {
            case 0:
                r = getWindowTitle();
                break;
            case 1:
                r = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
                break;
            default:
                r = null;
                break;
        }
        return r;
    }

    @Override
    public void updateResultsInUi() {
        if(isRefreshing) {
            isRefreshing = false;
            swipe.setRefreshing(false);
        }
        description.setText(device.getDeviceDescription());
        // Checks run in order: a PIN error comes first, then an issue to inform, and only then the
        // status fields. A status such as "ERROR" is also matched because it is lower-cased first,
        // and it then shows its description in a box.
        if (pinError.length() == 0) {
            if (hasIssueToInform()) {
                MessageBox.msgBoxOk(this, getString(R.string.app_name), getIssueToInform(), null);
            } else {
                status.setText(lockStatusResponse.getStatusDescription());
                date.setText(lockStatusResponse.getStatusDateAsString());
                if (lockStatusResponse.getStatus() != null && lockStatusResponse.getStatus().toLowerCase().equals("error")) //only error responses
                {
                    MessageBox.msgBoxOk(this, getString(R.string.app_name), lockStatusResponse.getStatusDescription(), null);
                }
            }
        }
        else {
            if (pinError.toString() != null && pinError.toString().length() > 0)
                MessageBox.msgBoxOk(this, getString(R.string.app_name), pinError.toString(), null);
        }
        // From here on, onResume calls beginProgressDialog itself.
        isCreating = false;
   }

    @Override
    public int getLayoutId() {
        return R.layout.lockmenu;
    }

    @Override
    protected boolean useCustomTitleBar() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.actions_lock_menu_title);
    }

    @Override
    public String getEntityDescription() {
        // Passed to beginProgressDialog by onResume.
        return "";
    }

    @Override
    public boolean needInternetAccess() {
        return true;
    }
    
    @Override
    public boolean showWaitDialog() {
    	return true;    
    }
    
    /**
     * Create the runnable to be executed in background, to load what is requested for this Activity
     */
    final private Runnable loadDevice = new Runnable() {
        public void run() {
            // Fresh objects on every run keep values from an earlier load out of a refresh.
            device = new QuatenusDevice();
            lockStatusResponse = new QuatenusLockingResponse();
             (new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(ActionsLockMenu.this).getCurrentDeviceId(), device))
                    .load(ActionsLockMenu.this, pref, ActionsLockMenu.this);

            // Created once, then truncated so that an error from the last load does not show
            // again.
            if (pinError == null)
                pinError = new StringBuilder();
            else
                pinError.setLength(0);

            // The status loader runs only when isPinFilled returns true, and it gets this activity
            // as its listener. isPinFilled also receives pinError, which updateResultsInUi shows
            // when it is not empty.
            if (SecureUtils.isPinFilled(ActionsLockMenu.this, ApplicationPreferences.getInstance(ActionsLockMenu.this).getCurrentApplicationPin(), pinError))
                (new QuatenusSecurityStatusLoader(MyCarApplicationPreferences.getInstance(ActionsLockMenu.this).getCurrentDeviceId(), lockStatusResponse, ActionsLockMenu.this))
                        .load(ActionsLockMenu.this, pref, null, ActionsLockMenu.this);
            // Posted whether or not the status was loaded, so the UI always refreshes and any
            // spinner stops.
            ActionsLockMenu.this.finalLoadHandler.post(finalLoadResults);
        }};
}
