/*
 * Base activity on Cyanea's themed AppCompat activity that owns a QuatenusPermissionManager and a
 * destroyed flag. At construction each instance takes a permission request code from a rotating
 * static counter. checkPermissions hands getPermissions to the manager, results come back through
 * onRequestPermissionsResult, and success calls the permissionsGranted hook while failure finishes
 * the activity. User interactions are also forwarded to the application object.
 */
package com.dornevan.activity;

import android.os.Bundle;

import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.managers.QuatenusPermissionManager;

import java.util.LinkedHashSet;
import java.util.List;

public class QuatenusRootActivity extends CyaneaAppCompatActivity implements QuatenusPermissionManager.QuatenusPermissionManagerInterface
{

    private static final int PERMISSION_REQUEST_CODE_RESULT_MIN = 0xFFE1;
    private static final int PERMISSION_REQUEST_CODE_RESULT_MAX = 0xFFFF;
    private static final int PERMISSION_REQUEST_CODE_SIZE = 30;
    /**
     * Shared by all instances: the request code handed out last.
     */
    private static int PERMISSION_REQUEST_CODE_RESULT = PERMISSION_REQUEST_CODE_RESULT_MIN;
    private volatile boolean isActivityDestroyed;


    protected  QuatenusPermissionManager permissionManager;


    public LinkedHashSet<QuatenusPermission> getPermissions ()
    {
        return new LinkedHashSet<QuatenusPermission>();
    }

    /**
     * Steps the code within MIN to MIN + 29 and wraps around. Example: from MIN it returns MIN +
     * 1; from MIN + 29 it returns (30 % 30) + MIN = MIN.
     */
    private int nextPermissionRequestCode()
    {
        return ((PERMISSION_REQUEST_CODE_RESULT - PERMISSION_REQUEST_CODE_RESULT_MIN + 1) % PERMISSION_REQUEST_CODE_SIZE) + PERMISSION_REQUEST_CODE_RESULT_MIN;
    }

    public QuatenusRootActivity ()
    {
        super();

        permissionManager = new QuatenusPermissionManager(this, PERMISSION_REQUEST_CODE_RESULT = nextPermissionRequestCode(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActivityDestroyed = false;
    }

    @Override
    protected void onDestroy() {

        isActivityDestroyed = true;
        super.onDestroy();
    }

    public boolean isActivityDestroyed()
    {
        return isActivityDestroyed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Results the manager does not handle, where it returns false, go to the default handling.
        if (!permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults))
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onQuatenusPermissionManagerSuccess(Bundle extras)
    {
        permissionsGranted(extras);
    }

    protected void permissionsGranted(Bundle extras)
    {
    }

    @Override
    public void onQuatenusPermissionManagerFail(Bundle extras, List<String> permissions)
    {
        this.finish();
    }

    /**
     * Returns true when a check has started and its outcome will arrive later through the manager
     * callbacks; false means no check was needed.
     */
    protected boolean checkPermissions (Bundle extras) {
        permissionManager.setPermissions(getPermissions());

        if (permissionManager.needToCheckPermissions()) {
            permissionManager.checkPermissions(extras);
            return true;
        }

        return false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        //code for when the user interacts with the app goes here
        if (QuatenusBaseApplication.get() != null)
            QuatenusBaseApplication.get().onUserInteraction();
    }

}
