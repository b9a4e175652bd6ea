package com.talroro.professional.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dornevan.dal.MobileImage;
import com.dornevan.utils.LogUtils;

import java.io.ByteArrayOutputStream;

/**
 * The Class ImageHelper.
 */
public class ImageHelper extends SQLiteOpenHelper {
	
	/**
	 * Instantiates a new image helper.
	 *
	 * @param context the context
	 */
	public ImageHelper(Context context) {
		// Shares the database file and schema version with the other helpers, so any of them may
		// trigger creation or upgrade.
		super(context, SQLConstants.DATABASE_NAME_ACT, null, SQLConstants.SCHEMA_VERSION_ACT);
	}
	
	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override 
	public void onCreate(SQLiteDatabase db) {
		DDL_ACT.createTables(db, 0, SQLConstants.SCHEMA_VERSION_ACT);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and recreating inside one transaction means a failure leaves the previous
		// tables in place rather than a half-built schema.
		db.beginTransaction();
		DDL_ACT.dropTables(db, oldVersion, newVersion);
		DDL_ACT.createTables(db, oldVersion, newVersion);
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * Insert.
	 *
	 * @param db the db
	 * @param parentTable the parent table
	 * @param parentId the parent id
	 * @param imageNumber the image number
	 * @param item the item
	 * @param fileName the file name
	 * @param rawData the raw data
	 */
	public void insert(SQLiteDatabase db, String parentTable, int parentId, int imageNumber, int item, String fileName, byte[] rawData) {
			ContentValues values = new ContentValues();
			values.put("parent_table",parentTable);
			values.put("parent_id",parentId);
			values.put("image_number",imageNumber);
			values.put("item",item);
			values.put("file_name",fileName);
			values.put("image",rawData);
			// A null db means this call owns the connection: it opens, commits and closes it
			// itself. With a caller's db, the caller owns the transaction and closing.
			boolean newTran = db == null;
			try{
				if (newTran){
					db = getWritableDatabase();
					db.beginTransaction();
				}
				try {
					db.insert("image", null, values);
					if (newTran){
						db.setTransactionSuccessful();
					}
				} catch (Exception ex) {
				} finally {
					if (newTran){
						db.endTransaction();
						db.close();
					}
				}
			} catch (Exception ex) {
			}	
    }
	
    /**
     * Insert.
     *
     * @param parentTable the parent table
     * @param parentId the parent id
     * @param imageNumber the image number
     * @param fileName the file name
     */
    public void insert(String parentTable, int parentId, int imageNumber, String fileName) {
    }
	
    /**
     * Insert.
     *
     * @param db the db
     * @param parentTable the parent table
     * @param parentId the parent id
     * @param imageNumber the image number
     * @param rawData the raw data
     */
    public void insert(SQLiteDatabase db, String parentTable, int parentId, int imageNumber, byte[] rawData) {
    	// need to chunk the incoming data into 512k chunks;
    	int i = 0;
    	int j = 0;
    	// An empty array writes no rows at all, and a null array throws before any insert.
    	while(i < rawData.length){
    		// Rows hold at most 524288 bytes (512 KiB) each; a 1,200,000-byte array becomes chunks
    		// of 524288, 524288 and 151424 bytes stored as items 1, 2 and 3.
    		int k = i + 524288;
    		if (k > rawData.length){
    			k = rawData.length;
    		}
    		byte[] chunk = new byte[k-i];
    		System.arraycopy(rawData, i, chunk, 0, k-i);
    		j = j + 1;
    		// Items are numbered from 1 so loadImage can reassemble the chunks in order by sorting
    		// on item.
    		insert(db, parentTable, parentId, imageNumber, j, "", chunk);
    		i = k;
    	}
    }
	
	/**
	 * Insert.
	 *
	 * @param db the db
	 * @param image the image
	 */
	public void insert(SQLiteDatabase db, MobileImage image) {
		if (image.getFileName() == null || image.getFileName().equals("")){
			insert(db, image.getParentTable(), image.getParentId(), image.getImageNumber(), 1, "", image.getRawData());
		} else {
		    // A named image stores only its file name with a null blob, as a single row with item
		    // 1.
		    insert(db, image.getParentTable(), image.getParentId(), image.getImageNumber(), 1, image.getFileName(), null);	
		}
	}
	
	/**
	 * Delete all.
	 */
	public void deleteAll() {
		try{
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				db.delete( "image", null, null);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
				db.close();
			}
		} catch (Exception ex) {
		}	
	}
	
	/**
	 * Delete document.
	 *
	 * @param db the db
	 * @param parentTable the parent table
	 * @param parentId the parent id
	 */
	public void deleteDocument(SQLiteDatabase db, String parentTable, int parentId){
		boolean newTran = db == null;
		try{
			if (newTran){
				db = getWritableDatabase();
				db.beginTransaction();
			}
			try {
				db.delete("image", "parent_table =? and parent_id =?", new String [] {parentTable, Integer.toString(parentId)});
				if (newTran){
					db.setTransactionSuccessful();
				}
			} catch (Exception ex) {
			} finally {
				if (newTran){
					db.endTransaction();
					db.close();
				}
			}
		} catch (Exception ex) {
		}	
	}
	
	/**
	 * Delete document.
	 *
	 * @param image the image
	 */
	public void deleteDocument(MobileImage image){
		try{
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				db.delete("image", "parent_table =? and parent_id =? and image_number =?", new String [] {image.getParentTable(), Integer.toString(image.getParentId()), Integer.toString(image.getImageNumber())});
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
	 * Gets the all.
	 *
	 * @param db the db
	 * @return the all
	 */
	public Cursor getAll(SQLiteDatabase db) {
		Cursor c = null;
		try{
		c = db.rawQuery("select * from image order by _id", null);
		} catch (Exception ex) {
			
		}
		
	    return c;
	}
	
	/**
	 * Gets the document.
	 *
	 * @param db the db
	 * @param parentTable the parent table
	 * @param parentId the parent id
	 * @return the document
	 */
	public Cursor getDocument(SQLiteDatabase db, String parentTable, int parentId) {
		Cursor c = null;
		try{
		// Distinct collapses the chunk rows of one image into a single row per image_number, since
		// the item column is not selected.
		c = db.rawQuery("select distinct parent_table, parent_id, image_number, file_name from image where parent_table =? and parent_id =?", new String [] {parentTable, Integer.toString(parentId)});
		} catch (Exception ex) {
			
		}
		
	    return c;
	}
	
	/**
	 * Gets the mobile image.
	 *
	 * @param db the db
	 * @param c the c
	 * @return the mobile image
	 */
	public MobileImage getMobileImage(SQLiteDatabase db, Cursor c) {
		MobileImage image = new MobileImage();
		image.setParentTable(c.getString(0));
		image.setParentId(c.getInt(1));
		image.setImageNumber(c.getInt(2));
		image.setFileName(c.getString(3));
		// Only rows with an empty file name carry blob data; a named file means the bytes live
		// elsewhere, and a null name throws here.
		if(image.getFileName().equals("")){
			loadImage(db, image);
		}
		return image;
	}

	
	/**
     * Load image.
     *
     * @param db the db
     * @param image the image
     */
    public void loadImage(SQLiteDatabase db, MobileImage image) {
    	image.setImage(null, false);
    	Cursor c = null;
    	try{
    		// Chunks must be concatenated in ascending item order; any other order yields bytes
    		// the decoder cannot read as one bitmap.
    		c = db.rawQuery("select image from image where parent_table =? and parent_id = ? and image_number = ? order by item", new String[] {image.getParentTable(), Integer.toString(image.getParentId()), Integer.toString(image.getImageNumber())});
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		while(c.moveToNext()){
    			byte[] tempByteArray = c.getBlob(0);
    			bos.write(tempByteArray);
    		}
    		byte[] bitmapdata = bos.toByteArray();
    		// The image keeps the decoded bitmap plus the raw bytes for saving.
    		Bitmap bm = BitmapFactory.decodeByteArray(bitmapdata, 0, bos.size());
    		image.setImage(bm, false);
    		// load the byte[] image in case the user wants to save it.
    		image.setRawData(bitmapdata);
    	} catch (Exception e) {
    		LogUtils.d(getClass().toString(), e.toString());
    	} finally {
    		if (c != null) {
    			c.close();
    		}
    	}
    }
    
    /**
     * Delete image.
     *
     * @param db the db
     * @param image the image
     * @return the int
     */
    public int deleteImage(SQLiteDatabase db, MobileImage image){
    	return deleteImage(db, image.getParentTable(), image.getParentId(), image.getImageNumber());
    }
    
    /**
     * DELETE FROM image WHERE parent_table =? AND parent_id = ? AND image_number = ?.
     *
     * @param db the db
     * @param parentTable the parent table
     * @param parentId the parent id
     * @param ImageNumber the image number
     * @return the int
     */
    public int deleteImage(SQLiteDatabase db, String parentTable, int parentId, int ImageNumber){
    	int returnValue = 0;
		// Same ownership rule as insert: only when db is null does this method open, commit and
		// close the database.
		boolean newTran = db == null;
		try{
			if (newTran){
				db = getWritableDatabase();
				db.beginTransaction();
			}
			try {
				String[] args = new String[3];
				args[0] = parentTable;
				args[1] = String.valueOf(parentId);
				args[2] = String.valueOf(ImageNumber);
				// Returns the number of deleted rows, which stays 0 if the delete throws.
				returnValue = db.delete("image", "parent_table =? AND parent_id = ? AND image_number = ?", args);
				if (newTran){
					db.setTransactionSuccessful();
				}
			} catch (Exception ex) {
			} finally {
				if (newTran){
					db.endTransaction();
					db.close();
				}
			}
		} catch (Exception ex) {
		}	
		return returnValue;
    }
}
