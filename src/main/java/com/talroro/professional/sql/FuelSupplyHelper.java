/*
 * Stores fuel supply records for MobileSupply objects in the "supply" table of the shared activity
 * database and reads them back. The write methods open their own writable connection, wrap the
 * statement in a transaction and close the connection. The cursor queries and one overload of
 * maskSupllyAsSent instead run on a database the caller passes in and leaves open. A record counts
 * as unsent while its sent_date is null; maskSupllyAsSent stamps that column, and the sent and
 * unsent queries and deleteUnsent split rows on it.
 */
package com.talroro.professional.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.talroro.professional.dal.MobileSupply;

import java.util.Calendar;
import java.util.Date;

public class FuelSupplyHelper extends SQLiteOpenHelper {

	public FuelSupplyHelper(Context context) {
		super(context, SQLConstants.DATABASE_NAME_ACT, null, SQLConstants.SCHEMA_VERSION_ACT);
	}
	
	@Override 
	public void onCreate(SQLiteDatabase db) {
		DDL_ACT.createTables(db, 0, SQLConstants.SCHEMA_VERSION_ACT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		DDL_ACT.dropTables(db, oldVersion, newVersion);
		DDL_ACT.createTables(db, oldVersion, newVersion);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	public void insert(MobileSupply supply) {
		ContentValues values = new ContentValues();
		values.put("company_id",supply.getCompanyId());
		values.put("device_id",supply.getDeviceId());
		// The date is stored as SQLite date-time text, which getSupply parses back with the
		// matching LocalizedDate call and which the queries sort on.
		values.put("supply_date",LocalizedDate.getInstance().sqlLiteDateTimeFormat(supply.getSupplyDate()));
		values.put("total_distance",supply.getTotalDistance());
		values.put("supply_litres",supply.getSupplyLitres());
		values.put("supply_price",supply.getSupplyPrice());
		values.put("fuel_type",supply.getFuelType());
		values.put("currency_id",supply.getCurrencyId());
		values.put("location_id",supply.getLocationId());
		values.put("result_text",supply.getResultText());
		values.put("notes",supply.getNotes());
		try{
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
		    db.insert( "supply", "sent_date, result_text, notes", values);
		    // get the id of the new record
		    Cursor cursor = getWritableDatabase().rawQuery("select last_insert_rowid()", null);
		    if (cursor.moveToFirst()){
		    	supply.setSupplyId(cursor.getInt(0));
		    }
		    cursor.close();
		    db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception ex) {
		}	
    }
	
	/**
	 * Company, device, supply date and location keep their stored values. The row is matched on
	 * _id, so the supply must already carry the id set by insert.
	 */
	public void update(MobileSupply supply) {
		ContentValues values = new ContentValues();
		String[] args = new String[1];
		args[0] = Integer.toString(supply.getSupplyId());
		values.put("total_distance",supply.getTotalDistance());
		values.put("supply_litres",supply.getSupplyLitres());
		values.put("supply_price",supply.getSupplyPrice());
		values.put("fuel_type",supply.getFuelType());
		values.put("currency_id",supply.getCurrencyId());
		values.put("result_text",supply.getResultText());
		values.put("notes",supply.getNotes());
		try{
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				db.update( "supply", values, "_id=?", args);
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				Logger.Log("Quatenus Error", "FuelSupplyHelper::update", ex.toString(), ex, Logger.LogType.DEBUG);
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (Exception ex) {
		}	
    }
	
	public void deleteAll() {
		try{
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete( "supply", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (Exception ex) {
			
		}	
	}
	
	public void deleteUnsent() {
		try{
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				// Unsent rows are those never stamped by maskSupllyAsSent.
				db.delete( "supply", "sent_date is null ", null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (Exception ex) {
		}	
	}
	
	public void deleteSupply(int _id) {
		try{
			String[] args = new String[1];
			args[0] = Integer.toString(_id);
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				db.delete( "supply", "_id=?", args);
				db.setTransactionSuccessful();
			} catch (Exception ex) {
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (Exception ex) {
		}	
	}
	
	/**
	 * The caller keeps ownership of the database and must close the returned cursor, which is null
	 * when db is null or the query throws.
	 */
	public Cursor getAll(SQLiteDatabase db) {
		Cursor c = null;
		try{
			if (db != null){
				c = db.rawQuery("select * from supply order by supply_date desc", null);
			}
		} catch (Exception ex) {
			
		}
		
	    return c;
	}
	
	public Cursor getAllSent(SQLiteDatabase db) {
		Cursor c = null;
		try{
			if (db != null){
				c = db.rawQuery("select * from supply where sent_date is not null order by supply_date desc", null);
			}
		} catch (Exception ex) {
			
		}
		
	    return c;
	}
	
	public Cursor getAllUnsent(SQLiteDatabase db) {
		Cursor c = null;
		try{
			if (db != null){
				c = db.rawQuery("select * from supply where sent_date is null order by supply_date desc", null);
			}
		} catch (Exception ex) {
			
		}
		
	    return c;
	}
	
	/**
	 * Columns are read by position, so the row must follow the full supply column order: _id,
	 * company_id, device_id, supply_date, total_distance, supply_litres, supply_price, fuel_type,
	 * location_id, currency_id, sent_date, result_text, notes.
	 */
	public MobileSupply getSupply(Cursor c) {
		MobileSupply supply = new MobileSupply();
		supply.setSupplyId(c.getInt(0));
		supply.setCompanyId(c.getInt(1));
		supply.setDeviceId(c.getInt(2));
		supply.setTotalDistance(c.getFloat(4));
		supply.setSupplyLitres(c.getFloat(5));
		supply.setSupplyPrice(c.getFloat(6));
		supply.setFuelType(c.getInt(7));
		supply.setLocationId(c.getLong(8));
		supply.setCurrencyId(c.getInt(9));
		// A date that fails to parse is logged and left unset, and the fields below are still
		// filled. sent_date is parsed only when present, so an unsent row gets no sent date.
		try{
			supply.setSupplyDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(c.getString(3)));
			if (c.getString(10) != null){
				supply.setSentDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(c.getString(10)));
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "FuelSupplyHelper::getSupply", ex.toString(), ex, Logger.LogType.DEBUG);
		}
		supply.setResultText(c.getString(11));
		supply.setNotes(c.getString(12));
		
		return supply;
	}
	

	/**
	 * Returns true once the update runs without throwing, even when no row has this _id, because
	 * the affected-row count is not checked. The in-memory sent date comes from a second clock
	 * read, so it can differ slightly from the stored one.
	 */
	public boolean maskSupllyAsSent(MobileSupply supply) {
		boolean returnValue = false;
		ContentValues values = new ContentValues();
		String[] args = new String[1];
		args[0] = Integer.toString(supply.getSupplyId());
		values.put("sent_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(Calendar.getInstance().getTime()));
		SQLiteDatabase db;
		try{
			db = getWritableDatabase();
			try {
				db.beginTransaction();
				db.update( "supply", values, "_id=?", args);
				db.setTransactionSuccessful();
				supply.setSentDate(new Date());
				returnValue = true;
			} catch (Exception ex) {
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "FuelSupplyHelper::maskSupllyAsSent", ex.toString(), ex, Logger.LogType.DEBUG);
		}
		return returnValue;
	}
	
	/**
	 * Runs on the caller's open database and does not close it; the transaction begun here nests
	 * inside any transaction the caller already holds.
	 */
	public void maskSupllyAsSent(SQLiteDatabase db, MobileSupply supply) {
		ContentValues values = new ContentValues();
		String[] args = new String[1];
		args[0] = Integer.toString(supply.getSupplyId());
		values.put("sent_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(Calendar.getInstance().getTime()));
		try{
			db.beginTransaction();
			try {
				db.update( "supply", values, "_id=?", args);
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				Logger.Log("Quatenus Error", "FuelSupplyHelper::maskSupllyAsSent", ex.toString(), ex, Logger.LogType.DEBUG);
			} finally {
				db.endTransaction();
			}
		} catch (Exception ex) {
		} 
	}
	
	/**
	 * Writes only result_text and follows the same return rule as the one-argument
	 * maskSupllyAsSent.
	 */
	public boolean updateSupplyResult(MobileSupply supply) {
		boolean returnValue = false;
		ContentValues values = new ContentValues();
		String[] args = new String[1];
		args[0] = Integer.toString(supply.getSupplyId());
		values.put("result_text", supply.getResultText());
		SQLiteDatabase db;
		try{
			db = getWritableDatabase();
			try {
				db.beginTransaction();
				db.update( "supply", values, "_id=?", args);
				db.setTransactionSuccessful();
				returnValue = true;
			} catch (Exception ex) {
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "FuelSupplyHelper::updateSupplyRestult", ex.toString(), ex, Logger.LogType.DEBUG);
		}
		return returnValue;
	}
	
	/**
	 * Returns null when no row has this _id.
	 */
	public MobileSupply getSupply(int supplyId) {
		MobileSupply supply = null;
		String[] args = new String[1];
		args[0] = String.valueOf(supplyId);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery( "select * from supply where _id = ? order by supply_date desc", args);
		// should only have one row
		if (c.moveToFirst()){
			supply = getSupply(c);
		}
		c.close();
		db.close();
		
		return supply;
	}
}
