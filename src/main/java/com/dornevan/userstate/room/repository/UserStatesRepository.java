/*
 * Singleton wrapper over UserStatesDao for user_state_table, created lazily with the same
 * double-checked locking and application-context rule as StateTypeRepository. Each method forwards
 * straight to the DAO. deleteStates is the only one that reshapes its input, unpacking a
 * UserStateInfo into the DAO's three keys.
 */
package com.dornevan.userstate.room.repository;

import android.content.Context;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.room.dao.UserStatesDao;
import com.dornevan.userstate.room.database.UserStatesDatabase;
import com.dornevan.userstate.room.entities.UserStateEntity;

import java.util.List;

public class UserStatesRepository {
    private static UserStatesRepository INSTANCE;

    public static UserStatesRepository get(Context context) {
        if (INSTANCE == null) {
            synchronized (UserStatesRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserStatesRepository(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    public static UserStatesRepository get() {
        if (INSTANCE == null) {
            synchronized (UserStatesRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserStatesRepository(QuatenusBaseApplication.get().getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    private final UserStatesDao userStatesDao;

    private UserStatesRepository(Context appContext) {
        userStatesDao = UserStatesDatabase.getDatabase(appContext).userStatesDao();
    }

    public List<UserStateEntity> getUserStateList() {
        return userStatesDao.getUserStateList();
    }

    public List<UserStateEntity> getCurrentDay(int userId) {
        return userStatesDao.getCurrentDay(userId);
    }

    public int deleteStates(int userId, UserStateInfo userStateInfo) {
        // userStateInfo must not be null. The rows to delete are selected by userId plus the
        // configuration id and timestamp taken from it, and the DAO's count of deleted rows is
        // returned.
        return userStatesDao.deleteUserStates(userId, userStateInfo.getUserStateConfigurationId(),
                userStateInfo.getUserStateUTCDateEpoch());
    }

    /**
     * UserStatesRoomUtils.add treats a null result here as no earlier state and inserts without
     * comparing timestamps.
     */
    public UserStateEntity getLastState(int userId) {
        return userStatesDao.getLastState(userId);
    }

    /**
     * add calls this only after its timestamp check; inserting here directly skips that check.
     */
    public void insert(UserStateEntity userStateEntity) {
        userStatesDao.insert(userStateEntity);
    }

    public int deleteAll() {
        return userStatesDao.deleteAll();
    }
}
