/*
 * Receives each progress status with an extras Bundle and answers with a boolean.
 */
package com.dornevan.roles.executor;

import android.os.Bundle;

public interface RoleServiceExecutorCallback {
    public boolean onProgress(RoleServiceExecutorResultStatus state, Bundle extras);
}
