/*
 * Stores geo objects captured on the device in the SQLite table geo_object_local and tracks each
 * row's upload state through two nullable columns. A row with neither sent_date nor error_status
 * is pending, markGeoObjectAsSent stamps sent_date, markGeoObjectAsUnsent records an error text,
 * and the ready-to-send methods clear both so the row is picked up again. Rows are read back
 * through getMobileGeoObject(Cursor), which maps columns by position, while the list and cursor
 * readers filter on those two columns. Write failures are logged or swallowed rather than thrown,
 * so callers learn of them only through a boolean result where a method returns one.
 */
package com.draroza.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.draroza.dal.MobileGeoObject;
import com.draroza.dal.MobileGeoObjectWriteResult;
import com.draroza.dal.QuatenusGeoObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Works on the database opened by GeoObjectBaseHelper through getWritableDatabase and
 * getReadableDatabase; the mark methods and the cursor and list readers take a database from the
 * caller instead.
 */
public class MobileGeoObjectHelper extends GeoObjectBaseHelper
{
   public MobileGeoObjectHelper(Context context)
   {
      super(context);
   }

   /**
    * Adds a new pending row with sent_date and error_status unset, so both getAllUnsent variants
    * list it. On success the local row id is written back into the object with setGeoObjectId; on
    * any failure the error is logged and the object keeps its previous id.
    */
   public void insert(MobileGeoObject object) {
      ContentValues values = new ContentValues();
      // geo_object_id holds the value from getQuatenusGeoObjectId, while _id is the local row id;
      // every lookup in this class by a local id uses _id.
      values.put("geo_object_id", Integer.valueOf(object.getQuatenusGeoObjectId()));
      values.put("company_id", Integer.valueOf(object.getCompanyId()));
      values.put("code", object.getCode());
      values.put("name", object.getName());
      values.put("notes", object.getNotes());
      values.put("color", object.getColor());
      values.put("visibility", Integer.valueOf(object.getVisibility()));
      values.put("radius", Integer.valueOf(object.getRadius()));
      values.put("container_id", Integer.valueOf(object.getContainerId()));
      values.put("latitude", Double.valueOf(object.getLatitude()));
      values.put("longitude", Double.valueOf(object.getLongitude()));
      values.put("type", Integer.valueOf(object.getType()));

      try {
          SQLiteDatabase dbW = this.getWritableDatabase();
          dbW.beginTransaction();

          try {
              dbW.insertOrThrow("geo_object_local", "sent_date, error_status", values);
              // last_insert_rowid() is read on the same connection inside the still-open
              // transaction, so it returns the _id of the row just inserted.
              Cursor lastInserted = dbW.rawQuery("select last_insert_rowid()", null);
              if(lastInserted.moveToFirst()) {
                  object.setGeoObjectId(lastInserted.getInt(0));
              }

              lastInserted.close();
              dbW.setTransactionSuccessful();
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception e) {
          Logger.Log("MobileGeoObjectHelper", "insert", e.toString(), e, Logger.LogType.ERROR);
      }

   }

   /**
    * Rewrites the editable fields of the row whose _id equals getGeoObjectId(). code and
    * company_id are not included, so they keep their insert values, and sent_date and error_status
    * are untouched. An id with no matching row changes nothing and no error reaches the caller.
    */
   public void update(MobileGeoObject object) {
      ContentValues values = new ContentValues();
      String[] args = new String[]{Integer.toString(object.getGeoObjectId())};
      values.put("geo_object_id", Integer.valueOf(object.getQuatenusGeoObjectId()));
      values.put("name", object.getName());
      values.put("notes", object.getNotes());
      values.put("color", object.getColor());
      values.put("visibility", Integer.valueOf(object.getVisibility()));
      values.put("radius", Integer.valueOf(object.getRadius()));
      values.put("container_id", Integer.valueOf(object.getContainerId()));
      values.put("latitude", Double.valueOf(object.getLatitude()));
      values.put("longitude", Double.valueOf(object.getLongitude()));
      values.put("type", Integer.valueOf(object.getType()));

      try {
          SQLiteDatabase dbW = this.getWritableDatabase();
          dbW.beginTransaction();

          try {
              dbW.update("geo_object_local", values, "_id=?", args);
              dbW.setTransactionSuccessful();
          } catch (Exception updateError) {
              Logger.Log("Quatenus Error", "MobileGeoObjectHelper::update", updateError.toString(), updateError, Logger.LogType.DEBUG);
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception e) {
          Logger.Log("MobileGeoObjectHelper", "insert", e.toString(), e, Logger.LogType.ERROR);
      }

   }

   /**
    * Empties geo_object_local whatever the upload state of its rows; any failure is swallowed.
    */
   public void deleteAll() {
      try {
          SQLiteDatabase dbW = this.getWritableDatabase();

          try {
              dbW.beginTransaction();
              dbW.delete("geo_object_local", null, null);
              dbW.setTransactionSuccessful();
          } catch (Exception ignored) {
              ;
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception ignored) {
          ;
      }

   }

   /**
    * Returns true only when exactly one row with the given local _id was deleted; a missing id or
    * any exception gives false.
    */
   public boolean deleteMobileGeoObject(int geoObjectID) {
      boolean result = false;

      try {
          SQLiteDatabase dbW = this.getWritableDatabase();

          try {
              String[] args = new String[]{Integer.toString(geoObjectID)};
              if(dbW.delete("geo_object_local", "_id =?", args) == 1) {
                  result = true;
              }

              dbW.setTransactionSuccessful();
          } catch (Exception ignored) {
              ;
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception ignored) {
          ;
      }

      return result;
   }

   /**
    * Removes the rows that already carry a sent_date, leaving pending rows and rows with an error
    * in place.
    */
   public void deleteUnsent() {
      try {
          SQLiteDatabase dbW = this.getWritableDatabase();

          try {
              dbW.beginTransaction();
              dbW.delete("geo_object_local", "sent_date is not null ", null);
              dbW.setTransactionSuccessful();
          } catch (Exception ignored) {
              ;
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception ignored) {
          ;
      }

   }

   /**
    * The cursor readers return null when db is null or the query throws; otherwise the caller owns
    * the cursor and must close it. Rows come in descending geo_object_id order.
    */
   public Cursor getAll(SQLiteDatabase db) {
      Cursor cursor = null;
      if(db != null) {
          try {
              cursor = db.rawQuery("select * from geo_object_local order by geo_object_id desc", null);
          } catch (Exception ignored) {
              ;
          }
      }

      return cursor;
   }

   /**
    * Selects every row that has a sent_date set, whatever its error_status.
    */
   public Cursor getAllSent(SQLiteDatabase db) {
      Cursor cursor = null;
      if(db != null) {
          try {
              cursor = db.rawQuery("select * from geo_object_local where sent_date is not null order by geo_object_id desc", null);
          } catch (Exception ignored) {
              ;
          }
      }

      return cursor;
   }

   /**
    * Selects only pending rows, with neither sent_date nor error_status, so rows rejected earlier
    * stay out until a ready-to-send method clears them.
    */
   public Cursor getAllUnsent(SQLiteDatabase db) {
      Cursor cursor = null;
      if(db != null) {
          try {
              cursor = db.rawQuery("select * from geo_object_local where sent_date is null and error_status is null order by geo_object_id desc", null);
          } catch (Exception ignored) {
              ;
          }
      }

      return cursor;
   }

   /**
    * Unlike the cursor overload, filters only on sent_date, so rows carrying an error_status are
    * appended as well. outList is not cleared first, and a failure mid-loop leaves the rows added
    * so far in it.
    */
   public void getAllUnsent(SQLiteDatabase db, ArrayList<QuatenusGeoObject> outList) {
      if(db != null) {
          try {
              Cursor cursor = db.rawQuery("select * from geo_object_local where sent_date is null order by geo_object_id desc", null);

              while(cursor.moveToNext()) {
                  outList.add(new QuatenusGeoObject(this.getMobileGeoObject(cursor)));
              }

              cursor.close();
          } catch (Exception ignored) {
              ;
          }
      }

   }

   /**
    * Maps the cursor's current row by column position, so the query must return every column of
    * geo_object_local in table order, as the select * queries here do: 0 is _id, 1 geo_object_id,
    * through 14 error_status. The cursor is not moved.
    */
   public MobileGeoObject getMobileGeoObject(Cursor cursor) {
      MobileGeoObject mobileGeoObject = new MobileGeoObject();
      mobileGeoObject.setGeoObjectId(cursor.getInt(0));
      mobileGeoObject.setQuatenusGeoObjectId(cursor.getInt(1));
      mobileGeoObject.setName(cursor.getString(2));
      mobileGeoObject.setCode(cursor.getString(3));
      mobileGeoObject.setVisibility(cursor.getInt(4));
      mobileGeoObject.setRadius(cursor.getInt(5));
      mobileGeoObject.setLatitude(cursor.getFloat(6));
      mobileGeoObject.setLongitude(cursor.getFloat(7));
      mobileGeoObject.setContainerId(cursor.getInt(8));
      mobileGeoObject.setNotes(cursor.getString(9));
      mobileGeoObject.setType(cursor.getInt(10));
      mobileGeoObject.setColor(cursor.getString(11));
      mobileGeoObject.setCompanyId(cursor.getInt(12));

      // A sent_date that fails to parse is logged and left unset, so the rest of the object still
      // loads.
      try {
          if(cursor.getString(13) != null) {
              mobileGeoObject.setSentDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(cursor.getString(13)));
          }
      } catch (Exception e) {
          Logger.Log("MobileGeoObjectHelper", "getSupply", e.toString(), e, Logger.LogType.INFO);
      }

      mobileGeoObject.setErrorStatus(cursor.getString(14));
      return mobileGeoObject;
   }

   /**
    * For the row whose _id is getGeoObjectId(), stamps sent_date with the current time in
    * sqlLiteDateTimeFormat and stores getQuatenusGeoObjectId() in geo_object_id. Runs on the
    * caller's database and returns true only when exactly one row changed; error_status is left as
    * it was.
    */
   public boolean markGeoObjectAsSent(SQLiteDatabase dbW, MobileGeoObject mobileGeoObject) {
      ContentValues values = new ContentValues();
      String[] args = new String[]{Integer.toString(mobileGeoObject.getGeoObjectId())};
      boolean result = false;
      values.put("sent_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(Calendar.getInstance().getTime()));
      values.put("geo_object_id", Integer.valueOf(mobileGeoObject.getQuatenusGeoObjectId()));

      try {
          dbW.beginTransaction();

          try {
              if(dbW.update("geo_object_local", values, "_id=?", args) == 1) {
                  result = true;
              }

              dbW.setTransactionSuccessful();
          } catch (Exception updateError) {
              Logger.Log("Quatenus Error", "MobileGeoObjectHelper::markGeoObjectAsSent", updateError.toString(), updateError, Logger.LogType.DEBUG);
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception e) {
          Logger.Log("MobileGeoObjectHelper", "maskGeoObjectAsSent", e.toString(), e, Logger.LogType.ERROR);
      }

      return result;
   }

   /**
    * Records writeResult.getDetails() as the row's error_status while sent_date stays null, so the
    * row moves from getAllUnsent(Cursor) to getAllWithErrors. A null details string writes NULL,
    * which leaves the row pending.
    */
   public boolean markGeoObjectAsUnsent(SQLiteDatabase dbW, MobileGeoObject mobileGeoObject, MobileGeoObjectWriteResult writeResult) {
      ContentValues values = new ContentValues();
      String[] args = new String[]{Integer.toString(mobileGeoObject.getGeoObjectId())};
      boolean result = false;
      values.put("error_status", writeResult.getDetails());
      values.put("geo_object_id", Integer.valueOf(mobileGeoObject.getQuatenusGeoObjectId()));

      try {
          dbW.beginTransaction();

          try {
              if(dbW.update("geo_object_local", values, "_id=?", args) == 1) {
                  result = true;
              }

              dbW.setTransactionSuccessful();
          } catch (Exception updateError) {
              Logger.Log("Quatenus Error", "MobileGeoObjectHelper::markGeoObjectAsUnsent", updateError.toString(), updateError, Logger.LogType.DEBUG);
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception e) {
          Logger.Log("MobileGeoObjectHelper", "maskGeoObjectAsUnsent", e.toString(), e, Logger.LogType.ERROR);
      }

      return result;
   }

   /**
    * Returns the row with local _id geoObjectId, or null when there is none. Exceptions from
    * opening the database or querying are not caught and reach the caller; the cursor is closed in
    * either case.
    */
   public MobileGeoObject getMobileGeoObject(int geoObjectId) {
      Cursor cursor = null;
      MobileGeoObject mobileGeoObject = null;

      try {
          SQLiteDatabase dbR = this.getReadableDatabase();
          cursor = this.getMobileGeoObjectCursor(dbR, geoObjectId);
          if(cursor.moveToFirst()) {
              mobileGeoObject = this.getMobileGeoObject(cursor);
          }
      } finally {
          if(cursor != null && !cursor.isClosed()) {
              cursor.close();
          }
      }

      return mobileGeoObject;
   }

   /**
    * The id is bound as a query argument; the caller must close the returned cursor.
    */
   public Cursor getMobileGeoObjectCursor(SQLiteDatabase dbR, int geoObjectId) {
      return dbR.rawQuery("select * from geo_object_local where _id = ? order by geo_object_id desc", new String[]{String.valueOf(geoObjectId)});
   }

   /**
    * Lists rows that failed to send, with error_status set and sent_date null, appending to
    * outList as the list form of getAllUnsent does.
    */
   public void getAllWithErrors(SQLiteDatabase db, ArrayList<QuatenusGeoObject> outList) {
      if(db != null) {
          try {
              Cursor cursor = db.rawQuery("select * from geo_object_local where sent_date is null and error_status is not null order by geo_object_id desc", null);

              while(cursor.moveToNext()) {
                  outList.add(new QuatenusGeoObject(this.getMobileGeoObject(cursor)));
              }

              cursor.close();
          } catch (Exception ignored) {
              ;
          }
      }

   }

   /**
    * Clears error_status and sent_date for one row, returning it to the pending set: a row with
    * _id 5 and an error text shows up again in getAllUnsent(Cursor) after
    * markGeoObjectAsReadyToSend(5). execSQL gives no row count, so true means only that the
    * statement committed, even if no row had that id.
    */
   public boolean markGeoObjectAsReadyToSend(int geoObjectId) {
      boolean result = false;

      try {
          SQLiteDatabase dbW = this.getWritableDatabase();
          dbW.beginTransaction();

          try {
              // Locale.US keeps %d in ASCII digits so the id forms valid SQL under any default
              // locale.
              dbW.execSQL(String.format(Locale.US, "UPDATE geo_object_local SET error_status = NULL, sent_date=NULL WHERE _id = %d", Integer.valueOf(geoObjectId)));
              dbW.setTransactionSuccessful();
              result = true;
          } catch (Exception updateError) {
              Logger.Log("Quatenus Error", "MobileGeoObjectHelper::markGeoObjectAsReadyToSend", updateError.toString(), updateError, Logger.LogType.DEBUG);
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception e) {
          Logger.Log("MobileGeoObjectHelper", "maskGeoObjectAsUnsent", e.toString(), e, Logger.LogType.ERROR);
      }

      return result;
   }

   /**
    * Returns every row that has an error_status, including one that also has a sent_date, to
    * pending; true means the statement committed.
    */
   public boolean markAllGeoObjectAsReadyToSend() {
      boolean result = false;

      try {
          SQLiteDatabase dbW = this.getWritableDatabase();
          dbW.beginTransaction();

          try {
              dbW.execSQL(String.format("UPDATE geo_object_local SET error_status = NULL, sent_date=NULL WHERE error_status is not null "));
              dbW.setTransactionSuccessful();
              result = true;
          } catch (Exception updateError) {
              Logger.Log("Quatenus Error", "MobileGeoObjectHelper::markAllGeoObjectAsReadyToSend", updateError.toString(), updateError, Logger.LogType.DEBUG);
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception e) {
          Logger.Log("MobileGeoObjectHelper", "markAllGeoObjectAsReadyToSend", e.toString(), e, Logger.LogType.ERROR);
      }

      return result;
   }

   /**
    * Returns true when the delete committed, whether or not any rows matched.
    */
   public boolean deleteAllGeoObjectWithErrors() {
      boolean result = false;

      try {
          SQLiteDatabase dbW = this.getWritableDatabase();
          dbW.beginTransaction();

          try {
              // Matches the rows listed by getAllWithErrors: an error mark and no sent_date.
              dbW.execSQL(String.format("DELETE FROM geo_object_local WHERE error_status is not null and sent_date is null"));
              dbW.setTransactionSuccessful();
              result = true;
          } catch (Exception deleteError) {
              Logger.Log("Quatenus Error", "MobileGeoObjectHelper::markAllGeoObjectAsReadyToSend", deleteError.toString(), deleteError, Logger.LogType.DEBUG);
          } finally {
              dbW.endTransaction();
          }
      } catch (Exception e) {
          Logger.Log("MobileGeoObjectHelper", "markAllGeoObjectAsReadyToSend", e.toString(), e, Logger.LogType.ERROR);
      }

      return result;
   }
}
