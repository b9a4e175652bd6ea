/*
 * Forwards every dashboard-part query and write to the DAO of the Room database, behind one lazily
 * built shared instance. Callers get it through get, then observe LiveData queries, read a one-off
 * list or count, update rows, or replace the whole table.
 */
package com.bravaren.room.rep;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.bravaren.room.BRAVARENRoomDatabase;
import com.bravaren.room.dao.DashboardPartDao;
import com.bravaren.room.entity.DashboardPart;

import java.util.List;

public class DashboardPartRepository {

    private static DashboardPartRepository INSTANCE;

    private BRAVARENRoomDatabase db;
    private DashboardPartDao mDashboardPartDao;

    /**
     * The second null check under the lock stops two first callers from both building an instance;
     * storing the application context keeps the singleton from holding an Activity.
     */
    public static DashboardPartRepository get(Context context) {
        if (INSTANCE == null) {
            synchronized (DashboardPartRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DashboardPartRepository(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private DashboardPartRepository(Context context) {
        this.db = BRAVARENRoomDatabase.Companion.getDatabase(context);
        this.mDashboardPartDao = this.db.dashboardPartDao();
    }

    public LiveData<List<DashboardPart>> getAll() {
        return this.mDashboardPartDao.getAll();
    }

    public LiveData<List<DashboardPart>> getAll(Integer[] types, boolean enabled) {
        return this.mDashboardPartDao.getAll(types, enabled);
    }

    public List<DashboardPart> getAllList() {
        return this.mDashboardPartDao.getAllList();
    }

    /**
     * Delete and insert share one Room transaction, so a failing insert rolls the delete back;
     * true comes back whenever the transaction completes without throwing.
     */
    public boolean deleteAllAndInsert(final List<DashboardPart> newList) {
        db.runInTransaction(() -> {
            // Remove all Items
            mDashboardPartDao.deleteAll();

            // Persist all items
            mDashboardPartDao.insert(newList);
        });

        return true;
    }

    public int update(List<DashboardPart> itemsToUpdate) {
        return mDashboardPartDao.update(itemsToUpdate);
    }

    public int getAllCount() {
        return this.mDashboardPartDao.getAllCount();
    }

}
