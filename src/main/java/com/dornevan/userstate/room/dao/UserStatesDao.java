/*
 * Declares operations on UserStateEntity rows: two list reads, one by companyId; a lookup by
 * tagId; an insert; and two deletes returning int.
 */
package com.dornevan.userstate.room.dao;

import com.dornevan.userstate.room.entities.UserStateEntity;

import java.util.List;

/**
 * User states table
 */
public interface UserStatesDao {
    List<UserStateEntity> getUserStateList();

    List<UserStateEntity> getCurrentDay(int companyId);

    UserStateEntity getLastState(int tagId);

    void insert(UserStateEntity entity);

    int deleteUserStates(int companyId, int rawEventTypeId, long dateTimestamp);

    int deleteAll();
}
