/*
 * Declares the data-access contract for pending commands: batch insert, delete and update, each
 * taking either varargs or a list, plus reads of every row or of one company and user's rows.
 */
package com.dornevan.database.room.dao;

import com.dornevan.database.room.entity.PendingQOSDCommand;

import java.util.List;

public interface PendingQOSDCommandDAO {
    public long[] insert(PendingQOSDCommand... items);

    public long[] insert(List<PendingQOSDCommand> items);

    public int delete(PendingQOSDCommand... items);

    public int delete(List<PendingQOSDCommand> items);

    public int update(PendingQOSDCommand... items);

    public int update(List<PendingQOSDCommand> items);

    public List<PendingQOSDCommand> getAll();

    public List<PendingQOSDCommand> getAll(int companyId, int userId);
}
