package com.dornevan.userstate.contract;

import java.util.List;

/**
 * Provides the current company of the user and the users that can be planned.
 */
public interface IUserStateCompanyProvider
{
    int getCurrentCompanyId();

    /**
     * Ids of the users the current user can plan.
     */
    List<Integer> getPlanneableUserIds();

    /**
     * Same as above, but for a given company.
     */
    List<Integer> getPlanneableUserIds(int company_id);
}
