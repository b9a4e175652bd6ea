/*
 * Builds and upgrades the local SQLite schema for supply, expense and image records. createTables
 * either creates all three tables from scratch when oldVersion is below 1, or runs the ALTER
 * statements that bring an existing database up to the current layout. The nested if/else means
 * only one branch runs for each call.
 */
package com.talroro.professional.sql;

import android.database.sqlite.SQLiteDatabase;

public class DDL_ACT {
    public static void createTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 1) {
            db.execSQL("CREATE TABLE supply(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,company_id INTEGER NOT NULL,device_id INTEGER NOT NULL,supply_date TIMESTAMP NOT NULL,total_distance DECIMAL(10,3) NOT NULL,supply_litres DECIMAL(10,3) NOT NULL,supply_price DECIMAL(10,3) NOT NULL,fuel_type INTEGER NOT NULL,location_id INTEGER NOT NULL,currency_id INTEGER NOT NULL,sent_date TIMESTAMP,result_text TEXT,notes TEXT)");
            db.execSQL("CREATE TABLE expense(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,company_id INTEGER NOT NULL,device_id INTEGER NOT NULL,expense_date TIMESTAMP NOT NULL,expense_value DECIMAL(10,3) NOT NULL,expense_type_id INTEGER NOT NULL,expense_class_id INTEGER NOT NULL,expense_doc_num CHAR(32),expense_notes VARCHAR(255),currency_id INTEGER NOT NULL,sent_date TIMESTAMP,result_text TEXT,unit_value DECIMAL(10,3) NOT NULL,quantity DECIMAL(10,3) NOT NULL,geo_object_id INTEGER)");
            db.execSQL("CREATE TABLE image(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,parent_table CHAR(32) NOT NULL,parent_id INTEGER NOT NULL,image_number INTEGER NOT NULL,item INTEGER NOT NULL,file_name CHAR(256),image BLOB)");
        } else {
            // Each upgrade branch adds every column missing since that version, not just the next
            // step, because only one branch of the chain runs. For example, oldVersion 2 skips the
            // supply notes column, which the version 1 branch is the one to add, and adds the
            // three expense columns.
            if (oldVersion <= 1) {
                // update to version 2
                db.execSQL("alter table supply add column notes text");
                // ALTER TABLE appends columns at the end in this order, so an upgraded expense
                // table keeps the same column positions as a freshly created one;
                // ExpenseHelper.getExpense reads these by index 12, 13 and 14.
                db.execSQL("alter table expense add column unit_value DECIMAL(10,3)");
                db.execSQL("alter table expense add column quantity DECIMAL(10,3)");
                db.execSQL("alter table expense add column geo_object_id INTEGER");
            } else {
                if (oldVersion <= 2) {
                    // update to version 3
                    db.execSQL("alter table expense add column unit_value DECIMAL(10,3)");
                    db.execSQL("alter table expense add column quantity DECIMAL(10,3)");
                    db.execSQL("alter table expense add column geo_object_id INTEGER");
                } else {
                    if (oldVersion <= 3) {
                        // update to version 4
                        db.execSQL("alter table expense add column geo_object_id INTEGER");
                    }
                }
            }

        }
    }

    public static void dropTables(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
