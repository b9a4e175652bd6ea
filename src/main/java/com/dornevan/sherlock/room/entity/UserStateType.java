/*
 * Room entity whose columns all come from the embedded UserState; the class only stores that
 * object and hands it back.
 */
package com.dornevan.sherlock.room.entity;

import androidx.room.Embedded;
import androidx.room.Entity;

import com.dornevan.dal.UserState;
import com.dornevan.sherlock.room.dao.UserStateTypeDao;

@Entity(tableName = UserStateTypeDao.TABLE_NAME)
public class UserStateType {
    @Embedded
    private UserState userState;

    public UserStateType(UserState userState) {
        this.userState = userState;
    }

    public UserState getUserState() {
        return userState;
    }
}
