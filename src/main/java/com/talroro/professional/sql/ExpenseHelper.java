/*
 * Stores expense records in the local SQLite database and reads them back as MobileExpense
 * objects. The open helper creates or upgrades the schema through DDL_ACT. Each write method opens
 * its own writable database, works inside a transaction and closes the database in a finally
 * block, logging any exception instead of throwing it. The query methods that return a Cursor take
 * a database from the caller, who must keep it open while reading and then close both;
 * getExpense(Cursor) maps one row by column position. Marking an expense as sent also removes its
 * image files and image rows and clears the expense cache for its date.
 */
package com.talroro.professional.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.dal.MobileImage;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.ui.expense.ExpensesHelper;

import java.io.File;
import java.util.Calendar;

public class ExpenseHelper extends SQLiteOpenHelper {
    /**
     * Kept so markExpenseAsSent can build the ImageHelper and ExpensesHelper it calls.
     */
    private Context context;

    public ExpenseHelper(Context context) {
        // Version 4 must match the newest layout in DDL_ACT.createTables; on first open
        // SQLiteOpenHelper compares it with the stored version and calls onCreate or onUpgrade.
        super(context, "quatenus_act.db", null, 4);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Passing 0 as oldVersion selects the full CREATE TABLE branch.
        DDL_ACT.createTables(sqLiteDatabase, 0, 4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // The ALTER statements of one upgrade commit together, since setTransactionSuccessful is
        // reached only after createTables returns.
        sqLiteDatabase.beginTransaction();
        DDL_ACT.dropTables(sqLiteDatabase, oldVersion, newVersion);
        DDL_ACT.createTables(sqLiteDatabase, oldVersion, newVersion);
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    public long insert(MobileExpense expense) {
        // id stays -1 when opening or inserting throws, and SQLiteDatabase.insert also returns -1
        // on a failed insert, so -1 means no row was written.
        long id = -1;
        ContentValues values = new ContentValues();
        values.put("company_id", expense.getCompanyId());
        values.put("device_id", expense.getDeviceId());
        values.put("expense_type_id", expense.getTypeId());
        values.put("expense_class_id", expense.getClassId());
        values.put("currency_id", expense.getCurrencyId());
        values.put("expense_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(expense.getExpenseDate()));
        values.put("expense_doc_num", expense.getNumDoc());
        values.put("expense_notes", expense.getNotes());
        values.put("expense_value", expense.getExpenseValue());
        values.put("result_text", expense.getResultText());
        values.put("unit_value", expense.getUnitValue());
        values.put("quantity", expense.getQuantity());
        values.put("geo_object_id", expense.getGeoObjectId());

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            id = db.insert("expense", "sent_date, result_text", values);
            // last_insert_rowid on the same connection gives the _id just assigned, which is
            // copied into the expense so the caller's object matches the stored row.
            Cursor cursor = db.rawQuery("select last_insert_rowid()", null);
            if (cursor.moveToFirst()) {
                expense.setExpenseId(cursor.getInt(0));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::insert", e.toString(), e, Logger.LogType.ERROR);
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception
            // anywhere in the try rolls the insert back; the database is closed after every call.
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
        return id;
    }

    //region Edit Expense
    public int update(MobileExpense expense) {
        int rows = 0;
        ContentValues values = new ContentValues();
        // The row is matched by _id alone and every editable column is rewritten; rows is 0 when
        // no expense has that id or the update threw, and at most 1 since _id is the primary key.
        String[] args = new String[]{Integer.toString(expense.getExpenseId())};
        values.put("company_id", expense.getCompanyId());
        values.put("device_id", expense.getDeviceId());
        values.put("expense_type_id", expense.getTypeId());
        values.put("expense_class_id", expense.getClassId());
        values.put("currency_id", expense.getCurrencyId());
        values.put("expense_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(expense.getExpenseDate()));
        values.put("expense_doc_num", expense.getNumDoc());
        values.put("expense_notes", expense.getNotes());
        values.put("expense_value", expense.getExpenseValue());
        values.put("result_text", expense.getResultText());
        values.put("unit_value", expense.getUnitValue());
        values.put("quantity", expense.getQuantity());
        values.put("geo_object_id", expense.getGeoObjectId());

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            rows = db.update("expense", values, "_id=?", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::update", e.toString(), e, Logger.LogType.ERROR);
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
        return rows;
    }
    //endregion

    //region Deletes
    public void deleteAll() {
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // A null where clause removes every expense row, sent or not, and leaves image rows as
            // they are.
            db.delete("expense", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::deleteAll", e.toString(), e, Logger.LogType.ERROR);
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    public void deleteUnsent() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // Removes rows whose sent_date is still null, i.e. not yet stamped by
            // markExpenseAsSent; stamped rows stay.
            db.delete("expense", "sent_date is null ", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::deleteUnsent", e.toString(), e, Logger.LogType.ERROR);
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    public void deleteExpense(int expenseId) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            db.delete("expense", "_id =?", new String[]{Integer.toString(expenseId)});
            // Image rows name their owner by table and id, so the expense's images are removed in
            // the same transaction: both deletes commit or neither does. Files on disk are not
            // touched here.
            db.delete("image", "parent_table =? and parent_id =?", new String[]{"expense", Integer.toString(expenseId)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::deleteExpense", e.toString(), e, Logger.LogType.ERROR);
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }
    //endregion

    //region Query Expenses
    public Cursor getAll(SQLiteDatabase db) {
        // Uses the caller's database so the returned cursor stays readable after this returns;
        // null comes back when the query throws, so callers must check before iterating.
        Cursor cursor = null;
        try {
            //order by most recent first
            cursor = db.rawQuery("select * from expense order by expense_date desc", null);
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::getAll", e.toString(), e, Logger.LogType.ERROR);
        }
        return cursor;
    }

    public Cursor getAllSent(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            //order by most recent first
            cursor = db.rawQuery("select * from expense where sent_date is not null order by expense_date desc", null);
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::getAllSent", e.toString(), e, Logger.LogType.ERROR);
        }
        return cursor;
    }

    public Cursor getAllUnsent(SQLiteDatabase db, int month, int year) {
        Cursor cursor = null;
        String sMonth = "";
        // The month is padded to two digits to match strftime's %m output; for example, month 3
        // becomes "03" and 11 stays "11", and without the padding no month before October would
        // ever match.
        if (month < 10)
            sMonth = "0" + String.valueOf(month);
        else
            sMonth = String.valueOf(month);

        try {
            //order by most recent first
            cursor = db.rawQuery("select * from expense where sent_date is null  " +
                            " and strftime(\"%Y\",expense_date)=\"" + String.valueOf(year) +
                            "\" " +
                            " and strftime(\"%m\",expense_date)=\"" + sMonth +
                            "\" order by expense_date desc",
                    null);
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::getAllUnsent", e.toString(), e, Logger.LogType.ERROR);
        }
        return cursor;
    }

    /**
     * Reads by position, so the cursor must come from select * on expense, whose column order is
     * fixed by DDL_ACT: 0 is _id, 3 expense_date, 10 sent_date and 14 geo_object_id. The cursor
     * must already sit on a row; it is not moved here.
     */
    public MobileExpense getExpense(Cursor cursor) {
        MobileExpense expense = new MobileExpense();
        expense.setExpenseId(cursor.getInt(0));
        expense.setCompanyId(cursor.getInt(1));
        expense.setDeviceId(cursor.getInt(2));
        expense.setExpenseValue(cursor.getFloat(4));
        expense.setTypeId(cursor.getInt(5));
        expense.setClassId(cursor.getInt(6));
        expense.setNumDoc(cursor.getString(7));
        expense.setNotes(cursor.getString(8));
        expense.setCurrencyId(cursor.getInt(9));
        try {
            // A date that fails to parse is logged at DEBUG and left unset; because sent_date is
            // parsed after it in the same try, a bad expense_date also leaves sentDate unset.
            expense.setExpenseDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(cursor.getString(3)));
            if (cursor.getString(10) != null)
                expense.setSentDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(cursor.getString(10)));
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::getExpense", e.toString(), e, Logger.LogType.DEBUG);
        }
        expense.setResultText(cursor.getString(11));
        expense.setUnitValue(cursor.getFloat(12));
        expense.setQuantity(cursor.getFloat(13));

        try {
            // getInt cannot tell a NULL from a stored 0, so the text check leaves the id unset for
            // expenses with no geo object.
            if (cursor.getString(14) != null)
                expense.setGeoObjectId(cursor.getInt(14));
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::getExpense", e.toString(), e, Logger.LogType.DEBUG);
        }

        return expense;
    }

    public void markExpenseAsSent(MobileExpense expense) {
        ContentValues values = new ContentValues();
        String[] args = new String[]{Integer.toString(expense.getExpenseId())};
        // Stamping sent_date with the current time moves the row out of getAllUnsent and into
        // getAllSent.
        values.put("sent_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(Calendar.getInstance().getTime()));
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            db.update("expense", values, "_id=?", args);
            //remove the images of the expense
            ImageHelper imageHelper = new ImageHelper(context);
            Cursor cursor = imageHelper.getDocument(db, "expense", expense.getExpenseId());
            // Each image file named in a row is deleted from disk before the image rows go; file
            // deletion is outside the transaction, so a later rollback restores the rows but not
            // the files.
            while (cursor.moveToNext()) {
                MobileImage mobileImage = imageHelper.getMobileImage(db, cursor);
                if (mobileImage.getFileName() != null && !mobileImage.getFileName().equals("")) {
                    File file = new File(mobileImage.getFileName());
                    file.delete();
                }
            }
            imageHelper.deleteDocument(db, "expense", expense.getExpenseId());
            imageHelper.close();
            db.setTransactionSuccessful();
            // The cache is cleared after setTransactionSuccessful, so even if this call throws,
            // endTransaction in finally still commits the sent stamp and the image deletes.
            ExpensesHelper expensesHelper = new ExpensesHelper(context);
            expensesHelper.deleteCache(expense.getExpenseDate());

        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::markExpenseAsSent", e.toString(), e, Logger.LogType.ERROR);
        } finally {
            if (db != null && db.isOpen()) {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
        }
    }

    public boolean updateExpenseResult(MobileExpense mobileExpense) {
        // Returns false only when opening the database or the update throws; an id with no
        // matching row still returns true because the affected count is ignored.
        boolean result = true;
        ContentValues values = new ContentValues();
        String[] args = new String[]{Integer.toString(mobileExpense.getExpenseId())};
        values.put("result_text", mobileExpense.getResultText());

        SQLiteDatabase db;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::updateExpenseResult", e.toString(), e, Logger.LogType.DEBUG);
            return false;
        }
        try {
            db.beginTransaction();
            db.update("expense", values, "_id=?", args);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // a failed update is reported only through the return value
            result = false;
        } finally {
            try {
                // endTransaction and close have their own try, so a failure there is logged rather
                // than thrown and leaves result unchanged.
                db.endTransaction();
                db.close();

            } catch (Exception e) {
                Logger.Log("Quatenus Error", "ExpenseHelper::updateExpenseResult", e.toString(), e, Logger.LogType.DEBUG);
            }
        }
        return result;
    }

    public MobileExpense getExpense(int expenseId) {
        MobileExpense expense = null;
        Cursor cursor = null;
        String[] args = new String[]{String.valueOf(expenseId)};
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            cursor = db.rawQuery("select * from expense where _id = ? order by expense_date desc", args);
            // Returns null when no row has this id or the query throws; since _id is unique, the
            // order by sorts at most one row.
            if (cursor.moveToFirst()) {
                expense = getExpense(cursor);
            }
            cursor.close();//close the cursor
        } catch (Exception e) {
            Logger.Log("Quatenus Error", "ExpenseHelper::getExpense", e.toString(), e, Logger.LogType.ERROR);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return expense;
    }
    //endregion
}
