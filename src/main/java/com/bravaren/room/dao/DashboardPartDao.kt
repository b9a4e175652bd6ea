/*
 * Declares Room queries over the dashboard part table. The two LiveData reads re-emit whenever the
 * table changes. The plain list read sorted by order, the counts and the delete run synchronously,
 * so Room rejects them on the main thread unless main-thread queries are allowed.
 */
package com.bravaren.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.bravaren.room.entity.DashboardPart

@Dao
abstract class DashboardPartDao : BaseDao<DashboardPart>{


    @Query("SELECT * FROM ${DashboardPart.TABLE_NAME}")
    abstract fun getAll(): LiveData<List<DashboardPart>>

    /**
     * An empty types array matches no rows, and enabled is compared against the boolean Room
     * stores as 0 or 1.
     */
    @Query("SELECT * FROM ${DashboardPart.TABLE_NAME} WHERE ${DashboardPart.PART} IN (:types) AND ${DashboardPart.ENABLED}=:enabled")
    abstract fun getAll(types: Array<Int>, enabled: Boolean): LiveData<List<DashboardPart>>

    @Query("SELECT * FROM ${DashboardPart.TABLE_NAME} order by ${DashboardPart.ORDER}")
    abstract fun getAllList(): List<DashboardPart>

    @Query("SELECT COUNT(*) FROM ${DashboardPart.TABLE_NAME}")
    abstract fun getAllCount() : Int

    @Query("SELECT COUNT(*) FROM ${DashboardPart.TABLE_NAME} WHERE ${DashboardPart.ENABLED}=1")
    abstract fun getCount(): Int

    /**
     * Returns how many rows were deleted.
     */
    @Query("DELETE FROM ${DashboardPart.TABLE_NAME}")
    abstract fun deleteAll(): Int
}
