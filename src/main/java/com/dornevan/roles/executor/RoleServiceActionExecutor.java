/*
 * Contract for one content type's handler: it builds an executor from the service's extra
 * parameters and a Context, and lists requirements for a validity, required and service
 * combination.
 */
package com.dornevan.roles.executor;

import android.content.Context;

import com.dornevan.roles.RoleServiceContentTypes;
import com.dornevan.roles.executor.requirements.RoleServiceExecutorRequirement;

import java.util.Map;

public interface RoleServiceActionExecutor {

    public RoleServiceExecutor getExecutor(Map<String, String> extraParams, Context aContext);

    public RoleServiceContentTypes getContentType();

    public RoleServiceExecutorRequirement[] getRequirements(Map<String, String> extraParams, boolean isRoleValid, boolean isRequired, boolean isService);
}
