/*
 * Callback contract for starting a user state change, with int codes and an extra key that tell
 * whether the widget or an activity started it.
 */
package com.dornevan.userstate.contract;

import com.dornevan.userstate.dataobj.UserStateInfo;

public interface IUserChangeState
{
    public static final int STARTUP_WIDGET = 0;
    public static final int STARTUP_ACTIVITY = 1;
    public static final String PARCEL_STARTUP_TYPE = "com.dornevan.userstate.contract.IUserChangeState.PARCEL_STARTUP_TYPE";

    void onStartUserStateChange(UserStateInfo userInfo, int startUpType);

}
