/*
 * Runs the fullscreen splash screen. It lists the runtime permissions to request and rebroadcasts
 * each permission result as a permissionADD intent, which QuatenusMyFleet listens for. If
 * permissions fail, it shows a message and then closes. When moving on after an earlier successful
 * login, it starts background loads of company data, URLs, licensing and roles.
 */
package com.dornevan.myfleet;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.dornevan.asynctask.UrlCheckerTask;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.task.CompanyLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.RolesDownloadTask;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.tasks.GetLicensingTask;
import com.bravaren.activity.BaseSplashScreenWithADActivity;

import java.util.LinkedHashSet;
import java.util.List;

public class MyFleetSplashScreen extends BaseSplashScreenWithADActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void jumpToNextActivity(boolean shouldFinishOriginActivity, final long timeToRemain) {
        super.jumpToNextActivity(shouldFinishOriginActivity, timeToRemain);
        // The four loads run only after a login has already succeeded; the three executeOnExecutor
        // tasks run in parallel on the shared thread pool instead of one after another.
        if(ApplicationPreferences.getInstance(this).isLoginSuccessfully()){
            new CompanyLoader(getApplicationContext()).execute(this);
            new UrlCheckerTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new GetLicensingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new RolesDownloadTask(getApplicationContext(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {

        // LinkedHashSet keeps insertion order, so phone state is listed before storage.
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
        permissions.add(new QuatenusPermission(this, Manifest.permission.READ_PHONE_STATE, true));

        // Write access to external storage is requested only below Android 10 (Q).
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        }
        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent("permissionADD");
        // Each permission name becomes an extra holding its grant result; for example, a granted
        // READ_PHONE_STATE puts the value 0 (PERMISSION_GRANTED) under that key.
        for(int i = 0; i < grantResults.length; i++) {
            intent.putExtra(permissions[i], grantResults[i]);
        }
        sendBroadcast(intent);
    }

    @Override
    public void onQuatenusPermissionManagerFail(Bundle savedInstanceState, List<String> permissionDenied) {
        MessageBox.msgBoxOk(MyFleetSplashScreen.this, getString(R.string.quatenus), getString(R.string.permissions_failed), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming the dialog finishes the splash activity.
                finish();
            }
        });

    }
}
