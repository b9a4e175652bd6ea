/*
 * Gives one process-wide access point to state type rows and forwards every call to the
 * StateTypeDao taken from UserStatesDatabase. The instance is built lazily with double-checked
 * locking on the class. Both get overloads fill the same INSTANCE field, so whichever runs first
 * decides the context used.
 */
package com.dornevan.userstate.room.repository;

import android.content.Context;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.userstate.room.dao.StateTypeDao;
import com.dornevan.userstate.room.database.UserStatesDatabase;
import com.dornevan.userstate.room.entities.StateTypeEntity;

import java.util.List;

public class StateTypeRepository {
    private static StateTypeRepository INSTANCE;

    public static StateTypeRepository get(Context context) {
        if (INSTANCE == null) {
            synchronized (StateTypeRepository.class) {
                if (INSTANCE == null) {
                    // Only the application context is passed on, so the singleton holds no
                    // reference to an activity or other short-lived context.
                    INSTANCE = new StateTypeRepository(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    public static StateTypeRepository get() {
        if (INSTANCE == null) {
            synchronized (StateTypeRepository.class) {
                if (INSTANCE == null) {
                    // For callers without a Context; this relies on QuatenusBaseApplication.get()
                    // returning the running application.
                    INSTANCE = new StateTypeRepository(QuatenusBaseApplication.get().getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    private final StateTypeDao stateTypeDao;

    private StateTypeRepository(Context appContext) {
        stateTypeDao = UserStatesDatabase.getDatabase(appContext).stateTypeDao();
    }

    public List<StateTypeEntity> getStateTypeList() {
        return stateTypeDao.getStateTypeList();
    }

    public int deleteAll() {
        return stateTypeDao.deleteAll();
    }

    /**
     * Each entity goes through its own DAO call, and no transaction is opened here; an empty list
     * inserts nothing.
     */
    public void insert(List<StateTypeEntity> stateTypeEntities) {
        for (StateTypeEntity entity : stateTypeEntities) {
            stateTypeDao.insertStateType(entity);
        }
    }

    public List<StateTypeEntity> getStateTypesFromConfIds(int[] userStateConfigurationIds) {
        return stateTypeDao.getStateTypesFromConfIds(userStateConfigurationIds);
    }

    public StateTypeEntity getStateTypeFromConfId(int userStateConfigurationId) {
        return stateTypeDao.getStateTypeFromConfId(userStateConfigurationId);
    }
}
