/*
 * Splash screen that checks login data passed in the launching intent's extras before moving on,
 * and wipes local app data when that data differs from the stored login. onCreate first deletes a
 * speedSigns folder in the external files directory, then runs the parent splash flow. When a jump
 * is requested with no prepared intent and extras are present, validation runs through
 * BaseAsyncTask.execSimple, and the parent jump happens in its completion callback. In every other
 * case the parent jump runs right away.
 */
package com.bravaren.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnDone;
import com.dornevan.dal.QuatenusADData;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.FileUtils;
import com.bravaren.room.BRAVARENRoomDatabase;

import java.io.File;

/**
 * Una pequeña adaptación del BaseSplashScreenActivity. Es igual solo que
 * además valida los QAD recibidos cuando se llama a esta actividad.
 *
 */
public class BaseSplashScreenWithADActivity extends BaseSplashScreenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Is removed on every launch, before the parent flow starts.
        File externalSignsDir = new File(QuatenusBaseApplication.get().getExternalFilesDir(null), "speedSigns");
        if (externalSignsDir.exists()) FileUtils.deleteDir(externalSignsDir);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void jumpToNextActivity(Intent previousIntent, boolean enableDelay, long delayMillis) {

        boolean done = false;

        if (previousIntent == null) {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // Marks the jump as handed over to the validation callback, so the direct parent
                // jump below is skipped.
                done = true;
                validateQuatenusADDataAsync(extras, new OnDone() {
                    @Override
                    public void onDone() {
                        BaseSplashScreenWithADActivity.super.jumpToNextActivity(previousIntent, enableDelay, delayMillis);
                    }
                });
            }

        }

        if (!done) super.jumpToNextActivity(previousIntent, enableDelay, delayMillis);
    }

    protected void validateQuatenusADData(Bundle extras) {

        QuatenusADData oldData, newData;

        newData = new QuatenusADData(extras);

        if (newData.isValid()) {
            oldData = new QuatenusADData(AppPrefs.get());

            // Data is wiped only when the extras hold valid data, a login has already succeeded,
            // and the new data differs from what AppPrefs stores.
            if (AppPrefs.get().isLoginSuccessfully() && !newData.equals(oldData))
                onQuatenusADDataChange(newData);
        }
    }

    protected void validateQuatenusADDataAsync(Bundle extras, final OnDone onDoneListener) {
        BaseAsyncTask.execSimple(this, activity -> {
            activity.validateQuatenusADData(extras);
            return activity;
        }, baseSplashScreenWithADActivity -> {
            onDoneListener.onDone();
        });

    }

    protected void onQuatenusADDataChange(QuatenusADData newQAD) {

        // Targets the shared_prefs, files and cache folders under the app's data directory, the
        // parent of getFilesDir.
        FileUtils.deleteDir(new File(getFilesDir().getParent(), "shared_prefs"), false);
        FileUtils.deleteDir(new File(getFilesDir().getParent(), "files"), false);
        FileUtils.deleteDir(new File(getFilesDir().getParent(), "cache"), false);

        //start cleaning
        AppPrefs.get().clearAll();


        // Clears the Room tables as well, when a database instance is returned.
        BRAVARENRoomDatabase roomDatabase = BRAVARENRoomDatabase.Companion.getDatabase(this);
        if(roomDatabase != null) roomDatabase.clearAllTables();
    }
}
