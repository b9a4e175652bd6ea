/*
 * Gives menu activities an observer that calls rebuildMenusAdapter each time the roles-updated URI
 * is notified. The observer is created and registered in onCreate after the superclass setup, and
 * released in onDestroy.
 */
package com.dornevan.roles;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.dornevan.activity.QuatenusMenuActivityV2;
import com.dornevan.roles.database.DatabaseConstants;

public abstract class RolesMenuActivity extends QuatenusMenuActivityV2 {
    private ContentObserver mRolesObserver;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler uses the looper of the thread calling onCreate, so the rebuild runs on the
        // main thread.
        mRolesObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                rebuildMenusAdapter();
            }
        };
        // With notifyForDescendants false, changes on child paths of this URI are ignored.
        getContentResolver().registerContentObserver(DatabaseConstants.Uri.ROLES_UPDATED(this), false, mRolesObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getContentResolver().unregisterContentObserver(mRolesObserver);
    }
}
