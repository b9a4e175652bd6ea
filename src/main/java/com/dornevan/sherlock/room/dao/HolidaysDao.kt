/*
 * Room DAO for a company's holiday rows, each identified by year and day of year. Inserts skip
 * rows that conflict with an existing key, and update and delete match rows by primary key. The
 * queries look up one day, a whole year, an inclusive span that may cross years, or a year's
 * count.
 */
package com.dornevan.sherlock.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dornevan.sherlock.room.entity.Holiday

@Dao
abstract class HolidaysDao {
    companion object {
        const val TABLE_NAME = "holidays"
        const val COLUMN_NAME_ID = "id"
        const val COLUMN_NAME_COMPANY_ID = "companyId"
        const val COLUMN_NAME_YEAR = "year"
        const val COLUMN_NAME_DAY_OF_YEAR = "dayOfYear"
        const val COLUMN_NAME_NAME = "holidayName"
        const val COLUMN_NAME_TYPE = "holidayType"
    }

    /**
     * With IGNORE, each skipped row gets -1 in the returned id array instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(vararg item: Holiday): LongArray

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(items: List<Holiday>): LongArray


    @Update
    abstract fun update(vararg items: Holiday): Int

    @Update
    abstract fun update(items: List<Holiday>): Int

    @Delete
    abstract fun delete(vararg items: Holiday): Int

    @Delete
    abstract fun delete(items: List<Holiday>): Int

    @Query("DELETE FROM Holidays")
    abstract fun deleteAll(): Int

    @Query("SELECT * FROM Holidays WHERE companyId = :companyId AND year = :year AND dayOfYear = :dayOfYear")
    abstract operator fun get(companyId: Int, year: Int, dayOfYear: Int): Holiday?

    @Query("SELECT * FROM Holidays WHERE companyId = :companyId AND year = :year")
    abstract fun getAll(companyId: Int, year: Int): List<Holiday>

    /**
     * Compares (year, day) pairs inclusively: with min 5/350 and max 6/10, year 5 day 360 and year
     * 6 day 10 match, but year 6 day 11 does not.
     */
    @Query("SELECT * FROM Holidays WHERE companyId = :companyId AND (" +
            "((year = :minYear AND dayOfYear >= :minDay) OR (year > :minYear)) AND " +
            "((year = :maxYear AND dayOfYear <= :maxDay) OR (year < :maxYear)))")
    abstract fun getAllBetween(companyId: Int, minYear: Int, minDay: Int, maxYear: Int, maxDay: Int): List<Holiday>

    @Query("SELECT COUNT(*) FROM Holidays WHERE companyId = :companyId AND year = :year")
    abstract fun getAllCount(companyId: Int, year: Int): Long
}
