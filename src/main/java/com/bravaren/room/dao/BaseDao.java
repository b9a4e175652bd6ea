/*
 * Declares batch writes: insert replaces any row with the same primary key and returns the row
 * ids, and update returns the number of rows changed.
 */
package com.bravaren.room.dao;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

/**
 * The writes that every DAO of this database shares.
 */
public interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<T> items);

    @Update
    int update(List<T> items);
}
