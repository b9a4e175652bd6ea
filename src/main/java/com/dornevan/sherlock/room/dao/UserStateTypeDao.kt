/*
 * Room DAO for state type definitions grouped by companyId. Inserts skip conflicting rows, and
 * update and delete match by primary key. The queries read, count or clear one company's types,
 * and a parameterless deleteAll empties the table for every company.
 */
package com.dornevan.sherlock.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dornevan.sherlock.room.entity.UserStateType

@Dao
abstract class UserStateTypeDao {
    companion object {
        const val TABLE_NAME = "user_state_type"
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg item: UserStateType): LongArray

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(items: List<UserStateType>): LongArray


    @Update
    abstract fun update(vararg items: UserStateType): Int

    @Update
    abstract fun update(items: List<UserStateType>): Int

    /**
     * Returns how many of that company's rows were removed; other companies' rows stay.
     */
    @Query("DELETE FROM UserStateTypes WHERE companyId = :companyId")
    abstract fun deleteAll(companyId: Int): Int
    @Query("DELETE FROM UserStateTypes")
    abstract fun deleteAll(): Int

    @Delete
    abstract fun delete(vararg items: UserStateType): Int
    @Delete
    abstract fun delete(items: List<UserStateType>): Int

    @Query("SELECT * FROM UserStateTypes WHERE companyId = :companyId")
    abstract fun getAll(companyId: Int): List<UserStateType>

    @Query("SELECT id FROM UserStateTypes WHERE companyId = :companyId")
    abstract fun getAllIds(companyId: Int): List<Int>

    /**
     * Matches both company and id; returns null when that company has no type with that id.
     */
    @Query("SELECT * FROM UserStateTypes WHERE companyId = :companyId AND id = :userStateConfigurationId")
    abstract operator fun get(companyId: Int, userStateConfigurationId: Int): UserStateType?

    @Query("SELECT COUNT(*) FROM UserStateTypes WHERE companyId = :companyId")
    abstract fun getAllCount(companyId: Int): Long
}
