/*
 * Room DAO for QuatenusUsers rows: inserts skip rows whose key conflicts, update and delete match
 * by primary key and return the number of rows changed, and deleteAll empties the table.
 */
package com.dornevan.sherlock.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dornevan.dal.QuatenusUser

@Dao
abstract class QuatenusUserDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg item: QuatenusUser): LongArray

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(items: List<QuatenusUser>): LongArray


    @Update
    abstract fun update(vararg items: QuatenusUser): Int

    @Update
    abstract fun update(items: List<QuatenusUser>): Int

    @Delete
    abstract fun delete(vararg items: QuatenusUser): Int

    @Delete
    abstract fun delete(items: List<QuatenusUser>): Int

    @Query("DELETE FROM QuatenusUsers")
    abstract fun deleteAll(): Int

    /**
     * Returns null when no user row has that userId.
     */
    @Query("SELECT * FROM QuatenusUsers WHERE userId = :userId")
    abstract operator fun get(userId: Long): QuatenusUser?
}
