/*
 * Caches tickets in a local SQLite table, keyed by the pair of ticket id and parent id, with load
 * and expiry dates stored as formatted strings and the XML payload as text. Each write opens the
 * database, runs one statement inside a transaction, logs any exception instead of throwing it,
 * and closes the database in a finally block. insert falls back to update when no new row id comes
 * back. getTicket reads the metadata and the payload length first, then calls getTicketData to
 * fetch the XML, in substring chunks when the payload is large.
 */
package com.dornevan.sql.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.sql.DDL_CACHE;
import com.dornevan.system.Logger;
import com.dornevan.ticket.QuatenusTicket;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LogUtils;

import java.util.Date;
import java.util.Locale;

public class TicketHelper extends SQLiteOpenHelper {
	Context context = null;
	
	public TicketHelper(Context ctx){
	   // The file name and schema version 2 go to SQLiteOpenHelper, which calls onCreate for a new
	   // file and onUpgrade when an existing file has an older version.
	   super( ctx,"quatenus_cache.db",null,2);
	   this.context = ctx;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// The range 0 to 2 matches the schema version passed to the constructor.
		DDL_CACHE.createTables(db, 0, 2);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		  // Cached rows are not migrated: the old tables are dropped and recreated inside one
		  // transaction.
		  db.beginTransaction();
		   DDL_CACHE.dropTables(db, oldVersion, newVersion);
		   DDL_CACHE.createTables(db, oldVersion, newVersion);
		   db.setTransactionSuccessful();
		   db.endTransaction();
	}	   
	
	/**
	 * Writes the ticket as a new row, or overwrites the existing one through update when the
	 * insert yields no row id.
	 */
	public void insert(QuatenusTicket oTicket){
		ContentValues initialValues = new ContentValues();
		long rowLine = 0;
        initialValues.put("ticket_id",  oTicket.getTicketId());
        initialValues.put("parent_id", oTicket.getParentId());
        // deleteExpiredTickets compares these strings with "<", so how expired rows are found
        // depends on this date format.
        initialValues.put("ticket_load_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(oTicket.getTicketLoadDate()));
        initialValues.put("ticket_expire_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(oTicket.getTicketExpireDate()));
        initialValues.put("ticket_xml", oTicket.getTicketXML());		
		
        SQLiteDatabase oDb = null;
        try{
        	oDb = getWritableDatabase();
			oDb.beginTransaction();
        	// SQLiteDatabase.insert returns -1 on failure. That value, or the initial 0 left by an
        	// exception, makes the finally block call update.
        	rowLine = oDb.insert("ticket", "ticket_id", initialValues);
        	oDb.setTransactionSuccessful();
        }catch( SQLiteConstraintException sqlUK ){
        	//is an update...
        	try{
        		// The insert transaction is ended before update starts its own transaction on the
        		// same helper.
        		oDb.endTransaction();
        		update(oTicket);
        	}catch( SQLiteConstraintException e ){
        		LogUtils.d("Quatenus", "TicketHelper::insert" + e.toString());
        	}
        }catch( Exception e ){
        	LogUtils.d("Quatenus", "TicketHelper::insert" + e.toString());
        }finally{
	     if(oDb != null){
	    	 // This end is wrapped because the constraint path may already have ended the
	    	 // transaction.
	    	 try{ oDb.endTransaction(); }catch(Exception ig){}
	    	 oDb.close();
	     }
	    	 // a failed insert (row already present) falls back to an update
	    	 if(rowLine <= 0){
	    		 update(oTicket);
	    	 }
        }
	}
	
	public void update(QuatenusTicket oTicket){
		ContentValues values = new ContentValues();
		// A row is matched only when both ticket_id and parent_id are equal, so these two values
		// act as the key.
		String[] whereArgs = new String[]{Long.toString(oTicket.getTicketId()), Long.toString(oTicket.getParentId())};
        
		values.put("ticket_id", oTicket.getTicketId());
		values.put("parent_id", oTicket.getParentId());
		values.put("ticket_load_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(oTicket.getTicketLoadDate()));
		values.put("ticket_expire_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(oTicket.getTicketExpireDate()));
		values.put("ticket_xml", oTicket.getTicketXML());
		SQLiteDatabase oDb = null;
		try{
			oDb = getWritableDatabase();
			oDb.beginTransaction();
			// If no row matches, nothing changes and no error is raised, because the affected-row
			// count is ignored.
			oDb.update("ticket", values, "ticket_id=? and parent_id=?", whereArgs);
			oDb.setTransactionSuccessful();
		}catch(Exception e){
		   Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
		}finally{
		  if(oDb != null){
			try { oDb.endTransaction(); } catch(IllegalStateException ignore){}
		    oDb.close();
		  }
		}
	}
	
	/**
	 * Removes the single row whose ticket_id and parent_id match the ticket.
	 */
	public void delete(QuatenusTicket oTicket){
		ContentValues values = new ContentValues();
		String[] whereArgs = new String[]{Long.toString(oTicket.getTicketId()), Long.toString(oTicket.getParentId())};
		 
		values.put("ticket_id", oTicket.getTicketId());
		values.put("parent_id", oTicket.getParentId());

		SQLiteDatabase oDb = null;
		try{
			oDb = getWritableDatabase();
			oDb.beginTransaction();
			oDb.delete("ticket", "ticket_id=? and parent_id=?", whereArgs);
			oDb.setTransactionSuccessful();
		}catch(Exception e){
		   Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
		}finally{
		  if(oDb != null){
			oDb.endTransaction();
		    oDb.close();
		  }
		}
	}
	
	public void delete(long ticket_id, long parent_id){
		 String[] whereArgs = new String[]{ String.valueOf(ticket_id), String.valueOf(parent_id)};
		
		 SQLiteDatabase  oDb = null;
		 try{
			 oDb = getWritableDatabase();
			 oDb.beginTransaction();
	 	     oDb.delete("ticket", "ticket_id=? and parent_id=?", whereArgs);
	 	     oDb.setTransactionSuccessful();
		 }catch(Exception e){
			  Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
		 }finally{
		 	if( oDb != null ){	
		 	    oDb.endTransaction();
		 		oDb.close();
		 	}
		 }	
	}

	/**
	 * Matches on ticket_id alone, so rows with that id under every parent_id are removed.
	 */
	public void delete(long ticket_id){
		 String[] whereArgs = new String[]{ String.valueOf(ticket_id)};
		 SQLiteDatabase  oDb = null; 
	 	 try{
	 	     oDb = getWritableDatabase();
	 	     oDb.beginTransaction();
	 	     oDb.delete("ticket", "ticket_id=?", whereArgs);
	 	     oDb.setTransactionSuccessful();
	 	 }catch(Exception e){
	 		  Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
	 	 }finally{
			 if(oDb != null){
			  oDb.endTransaction();
			  oDb.close();
			 } 
	 	 }	
    }
	
	public void deleteExpiredTickets(){
		 // The current time is formatted the same way as stored expiry dates. Rows whose stored
		 // string sorts before it are deleted.
		 String[] whereArgs = new String[]{LocalizedDate.getInstance().sqlLiteDateTimeFormat(new Date())};
		 
		 SQLiteDatabase  oDb = null;
		 try{
			 oDb = getWritableDatabase();
			 oDb.beginTransaction();
			 oDb.delete("ticket", "ticket_expire_date < ?", whereArgs);
			 oDb.setTransactionSuccessful();
		 }catch(Exception e){
		     Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
		 }finally{
	 	     if(oDb != null){
				oDb.endTransaction();
		        oDb.close();
	 	     } 
		 }  
	}
	
	public void deleteAllTickets(){
		 SQLiteDatabase  oDb = null;
		 try{
			 oDb = getWritableDatabase();
			 oDb.beginTransaction();
			 // A null where clause deletes every row in the table.
			 oDb.delete("ticket", null, null);
			 oDb.setTransactionSuccessful();
		 }catch(Exception e){
			 Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
		 }finally{
			 if(oDb != null){
			    oDb.endTransaction();
			    oDb.close();
			}
		 }
	}
	
	/**
	 * ticketLenght is the character length reported by length(ticket_xml) in getTicket. Up to
	 * 200000, one parameterized query returns the whole value; above that, 1-based substr calls
	 * fetch it in chunks that are appended in order.
	 */
	public String getTicketData(long ticket_id, long parent_id, long ticketLenght){
		StringBuffer oBuffer = new StringBuffer();
	    String[] selectionArgs = new String[]{ Long.toString(ticket_id) , Long.toString(parent_id)};
	    SQLiteDatabase oDb = getWritableDatabase();
	    Cursor cs = null;
	    
	    if(ticketLenght <= 200000){
	    	cs = oDb.rawQuery("SELECT ticket_xml " +
					          " FROM ticket "    +
					          " WHERE ticket_id = ? and parent_id = ?", selectionArgs);
	    	if(cs.moveToNext()){
	    	    oBuffer.append(cs.getString(0));
	    	}
	    }else {
	    	// large payloads are read in chunks of up to 200000 characters
	    	long lvMaxLen = 200000;
	    	long lvStart = 1;
	    	while(lvStart < ticketLenght){
	    		// Locale.US keeps %d output as ASCII digits, so the SQL text stays valid under any
	    		// default locale.
	    		cs = oDb.rawQuery(String.format(Locale.US, "SELECT substr(ticket_xml, %d, %d)" +
	    				                                                  " FROM ticket " +
	    				                                                  " WHERE ticket_id = %d and parent_id = %d", 
	    				                                               lvStart, lvMaxLen, ticket_id, parent_id), null);
	    		if(cs.moveToNext()){
	    			oBuffer.append(cs.getString(0));
	    		}
	    		lvStart = lvStart + lvMaxLen;
	    		
	    		// The last chunk is shortened to what remains. For example, with length 450000,
	    		// the reads cover 1–200000 and 200001–400000. At start 400001, the length becomes
	    		// 450000 - 400001 + 1 = 50000, and the loop ends after start moves to 600001.
	    		if(lvStart + lvMaxLen > ticketLenght){
	    			lvMaxLen = ticketLenght - lvStart + 1;
	    		}
	    	} 
	    }
	    
	    if(cs != null) cs.close();
	    
	    return oBuffer.toString();
	}

	
    public QuatenusTicket getTicket(long ticket_id, long parent_id) {
    	// Loads the XML payload as well as the metadata.
    	return getTicket( ticket_id ,parent_id , true);
    }	
	
	/**
	 * Returns null when no row matches or when any step throws. With getLOB false, only the length
	 * is recorded, so loadTicketData can fetch the payload later.
	 */
	public QuatenusTicket getTicket(long ticket_id, long parent_id, boolean getLOB){
		QuatenusTicket oResult = null;
	    String[] selectionArgs = new String[]{ Long.toString(ticket_id) , Long.toString(parent_id)};
	    SQLiteDatabase oDb = null;
	    
	    try{
	    	oDb = getReadableDatabase();
	    	// length(ticket_xml) is read instead of the payload itself, so the size can decide
	    	// whether getTicketData reads in chunks.
	    	Cursor cs = oDb.rawQuery("SELECT ticket_id, "+ 
				          " parent_id, "  +
				          " ticket_load_date, "  +
				          " ticket_expire_date, " +
				          " length(ticket_xml) "  +
				          " FROM ticket "    +
				          " WHERE ticket_id = ? and parent_id = ? ", selectionArgs);
	    	long ticketLenght = 0;
	    	if (cs.moveToNext()) {
	    		oResult = new QuatenusTicket();
	    		oResult.setTicketId(cs.getLong(0));
	    		oResult.setParentId(cs.getLong(1));
	    		oResult.setTicketLoadDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(cs.getString(2)));
	    		oResult.setTicketExpireDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(cs.getString(3) ));
	    		ticketLenght = cs.getLong(4);
	    		oResult.setTicketDataLenght(ticketLenght);
	    	}
	    	cs.close();
	    	// When no row is found, ticketLenght stays 0, so oResult, which is still null, is
	    	// never dereferenced here.
	    	if( getLOB && ticketLenght > 0 ) {
	    		oResult.setTicketXML(getTicketData(ticket_id,  parent_id, ticketLenght));	
	    	}
	    }catch(Exception e){
		     oResult = null;
		     Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
		 }finally{
		    if(oDb != null){
			  oDb.close();
		    }
		}
	    
	    
	    return oResult;
	}
    
    
	/**
	 * Fills in the XML for a ticket that was read with getLOB false, using the length already
	 * stored on it. A null ticket or a zero length leaves it unchanged.
	 */
	public void loadTicketData(QuatenusTicket oTicket){
		if( oTicket != null ) {
			if(oTicket.getTicketDataLenght() > 0  ) {
			  oTicket.setTicketXML(getTicketData(oTicket.getTicketId(), oTicket.getParentId(), oTicket.getTicketDataLenght()));
			}
		}
	}
    
    
	public Date getTicketExpireDate(long ticket_id,  long parent_id){
		Date ticketExpireDate = null;
	    String[] selectionArgs = new String[]{ Long.toString(ticket_id) , Long.toString(parent_id)};
	    SQLiteDatabase oDb = null;
	    
	    try{
	    	oDb = getReadableDatabase();
	    	Cursor cs = oDb.rawQuery("SELECT  ticket_expire_date "+
	    			                 " FROM ticket " +
			                         " WHERE ticket_id = ? and parent_id = ?", selectionArgs);
	    		    		
			if(cs.moveToNext()){
	    		// Returns null when the row is missing or the query fails. Otherwise the stored
	    		// string is parsed back into a Date.
	    		ticketExpireDate = LocalizedDate.getInstance().sqlLiteDateTimeParse(cs.getString(cs.getColumnIndexOrThrow("ticket_expire_date")));
	    	}
			
	    	cs.close();
	    }catch(Exception e){
		     Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
		 }finally{
		    if(oDb != null){
			  oDb.close();

		    }
		}			
	    
	    return ticketExpireDate;
	}	
   	
}
