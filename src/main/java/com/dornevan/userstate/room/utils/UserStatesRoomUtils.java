/*
 * Records a new user state locally by handing a UserStateInfo to BaseAsyncTask.execSimple. Its
 * lambda reads the user's last stored state through UserStatesRepository and inserts a converted
 * UserStateEntity only when the new state is not older. copyToUserStateEntity does the
 * field-by-field conversion.
 */
package com.dornevan.userstate.room.utils;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.room.entities.UserStateEntity;
import com.dornevan.userstate.room.repository.UserStatesRepository;

public class UserStatesRoomUtils {
    public static final String STATES_LIST = "STATES_LIST";
    public static final String PARCEL_ERROR = "PARCEL_ERROR";

    public static void add(UserStateInfo userStateInfo) {
        BaseAsyncTask.execSimple(userStateInfo, input -> {
            // A null info, or a userId of 0 or below, is dropped without any database access.
            if (input != null && input.getUserId() > 0) {
                UserStateEntity lastState = UserStatesRepository.get().getLastState(input.getUserId());

                if (lastState != null) {
                    // Equal timestamps still insert: with a last state at 1000, an input at 1000
                    // or 1001 is stored, while one at 999 is discarded without notice.
                    if (lastState.getUserStateUTCDateEpoch() <= input.getUserStateUTCDateEpoch()) {
                        UserStatesRepository.get().insert(copyToUserStateEntity(input));
                    }
                } else {
                    UserStatesRepository.get().insert(copyToUserStateEntity(input));
                }
            }

            // The lambda's result is null and add itself returns nothing, so callers cannot learn
            // whether the row was stored.
            return null;
        }, null);
    }

    private static UserStateEntity copyToUserStateEntity(UserStateInfo userStateInfo) {
        // rowId is left at its default of 0 so Room generates the key; all other entity fields are
        // copied one to one.
        UserStateEntity userStateEntity = new UserStateEntity();
        userStateEntity.setUserStateAction(userStateInfo.getUserStateAction());
        userStateEntity.setUserStateColor(userStateInfo.getUserStateColor());
        userStateEntity.setUserStateCode(userStateInfo.getUserStateCode());
        userStateEntity.setUserStateDescription(userStateInfo.getUserStateDescription());
        userStateEntity.setUserMacroStateColor(userStateInfo.getUserMacroStateColor());
        userStateEntity.setUserMacroStateCode(userStateInfo.getUserMacroStateCode());
        userStateEntity.setUserMacroStateDescription(userStateInfo.getUserMacroStateDescription());
        userStateEntity.setCompanyId(userStateInfo.getCompanyId());
        userStateEntity.setUserId(userStateInfo.getUserId());
        userStateEntity.setUserName(userStateInfo.getUserName());
        userStateEntity.setUserStateConfigurationId(userStateInfo.getUserStateConfigurationId());
        userStateEntity.setUserStateUTCDateEpoch(userStateInfo.getUserStateUTCDateEpoch());
        userStateEntity.setNotes(userStateInfo.getNotes());
        userStateEntity.setLocationId(userStateInfo.getLocationId());
        userStateEntity.setPhotoPath(userStateInfo.getPhotoPath());
        userStateEntity.setSyncDate(userStateInfo.getSyncDate());

        return userStateEntity;
    }
}
