package com.dornevan.roles.executor;

import android.content.Context;
import android.os.Bundle;

import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;

public abstract class RoleServiceExecutor {

    /**
     * Returns whether execution started; progress is reported through the callback.
     */
    public abstract boolean execute(Context context, Role role, RoleService service, RoleServiceExecutorCallback callback);

    /**
     * Sets extra parameters for this operation.
     */
    public abstract void setExtraParams(Bundle extraParams);

    /**
     * Returns whether this operation needs to be executed or not.
     */
    public abstract boolean needExecute(Context context, Role role, RoleService service);
}
