/*
 * Gives flat-menu activities a content observer that rebuilds the menu adapter whenever the
 * roles-updated URI is notified. It is registered after the superclass onCreate and unregistered
 * in onDestroy, so it lasts as long as the activity.
 */
package com.dornevan.roles;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.dornevan.activity.QuatenusFlatMenuActivityV2;
import com.dornevan.roles.database.DatabaseConstants;

public abstract class RolesFlatMenuActivity extends QuatenusFlatMenuActivityV2 {
    private ContentObserver mRolesObserver;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-argument Handler binds to the thread running onCreate, so onChange runs on the
        // main thread, where rebuilding the adapter is allowed.
        mRolesObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                rebuildMenusAdapter();
            }
        };
        // notifyForDescendants is false, so only notifications on this exact URI trigger a
        // rebuild.
        getContentResolver().registerContentObserver(DatabaseConstants.Uri.ROLES_UPDATED(this), false, mRolesObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        getContentResolver().unregisterContentObserver(mRolesObserver);
    }
}
