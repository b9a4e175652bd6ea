/*
 * Uploads locally created geo areas to the server through WebServicesQuatenusWriter, stores each
 * accepted one as a regular GeoArea, and queues its pending images for upload. Both public sync
 * methods hold the class lock, call GeoAreasSyncHelper.pauseSync(true), put the activity and an
 * open database in static fields, and hand a cursor to _sync. The variant for all unsent areas
 * then also handles every remaining unassociated image. Uploads run asynchronously, and their
 * callbacks parse the reply, mark the image sent or unsent and associate it with its geo area,
 * each through a fresh helper.
 */
package com.galratec.services;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusFileAssociatorItem;
import com.dornevan.dal.QuatenusFileAssociatorResult;
import com.dornevan.dal.QuatenusFileUploadResult;
import com.dornevan.dialogs.IQuatenusProgressDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.uploaders.IQuatenusFileUploaded;
import com.dornevan.web.uploaders.QuatenusFileUploadItem;
import com.dornevan.web.uploaders.QuatenusFileUploader;
import com.dornevan.web.writers.QuatenusFileAssociator;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.QuatenusFileUploadResultXmlHandler;
import com.galratec.R;
import com.galratec.dal.GeoArea;
import com.galratec.dal.MobileGeoArea;
import com.galratec.dal.MobileGeoAreaWriteResult;
import com.galratec.dal.QuatenusGeoAreaImage;
import com.galratec.sql.GeoAreaHelper;
import com.galratec.sql.GeoAreaImageHelper;
import com.galratec.sql.MobileGeoAreaHelper;
import com.galratec.web.WebServicesQuatenusWriter;
import com.sysato.QuatenusPicture;

import java.util.ArrayList;

public class MobileGeoAreasSyncHelper
{
	/**
	 * Activity from the latest sync call, read by every method here and by upload callbacks that
	 * may fire after sync has returned.
	 */
	private static Activity _context;
	/**
	 * Writable database opened by a sync entry point and closed before it returns; upload
	 * callbacks open their own instead.
	 */
	private static SQLiteDatabase _db;
	
	/**
	 * Reused list, cleared before each load; each loop captures its element as a final local so
	 * callbacks keep the right image.
	 */
	private static ArrayList<QuatenusGeoAreaImage> _images = new ArrayList<QuatenusGeoAreaImage>();
	/**
	 * Reassigned at the start of _sync and _syncImages and closed at the end of each.
	 */
	private static GeoAreaImageHelper _giah;
	
	private static void changeProgressTitle(final String title)
	{
		if ( _context instanceof IQuatenusProgressDialog )
			((IQuatenusProgressDialog) _context).setProgressTitle( title );
	}

	
	/**
	 * Sends only the mobile geo area with the given id and uploads its images, returning how many
	 * areas the server accepted (0 on failure).
	 */
	public static int sync(Activity activity, int geoAreaId, boolean syncAnyway, MobileGeoAreasSyncInfo geoAreasSyncInfo)
	{
		// The class lock serializes both entry points, because they overwrite the same static
		// context, database and image list.
		synchronized ( MobileGeoAreasSyncHelper.class ) 
		{
			changeProgressTitle( activity.getString( R.string.synchronizing_geo_area ) );
			GeoAreasSyncHelper.pauseSync(true);
			_context = activity;
			
			MobileGeoAreaHelper gah = new MobileGeoAreaHelper( _context );
			_db = gah.getWritableDatabase();
			
			Cursor cur = gah.getMobileGeoAreaCursor(_db, geoAreaId );
			int result = _sync( cur, gah, syncAnyway, geoAreasSyncInfo );
			
			_db.close();
			cur.close();
			gah.close();
			
			return result;
		}
	}
	

	/**
	 * Sends every unsent mobile geo area, then tries the leftover unassociated images; returns the
	 * number of areas accepted.
	 */
	public static int sync(Activity activity, boolean syncAnyway, MobileGeoAreasSyncInfo geoAreasSyncInfo)
	{
		synchronized ( MobileGeoAreasSyncHelper.class ) 
		{
			GeoAreasSyncHelper.pauseSync(true);
			_context = activity;
			
			MobileGeoAreaHelper gah = new MobileGeoAreaHelper( _context );
			_db = gah.getWritableDatabase();
			
			Cursor cur = gah.getAllUnsent(_db); 
			int result = _sync( cur, gah, syncAnyway, geoAreasSyncInfo );
			
			cur.close();
			
			// This outer gate also skips the per-image database updates inside _syncImages, not
			// just the uploads, when the network check fails.
			if ( syncAnyway )				
				_syncImages( syncAnyway, geoAreasSyncInfo);
			else
			{
				if ( MobileGeoAreasSyncHelper.canUploadImages() )
					_syncImages( syncAnyway, geoAreasSyncInfo);
			}
			
			gah.close();
			_db.close();
			
			return result;
		}
	}
	
	/**
	 * Walks the cursor, sends each row and counts the accepted rows, which is the return value;
	 * failures are counted and reported in a single notification at the end.
	 */
	private static int _sync(Cursor cur, MobileGeoAreaHelper gah, boolean syncAnyway, MobileGeoAreasSyncInfo geoAreasSyncInfo)
	{
		int geoAreasSynced = 0;
		int geoAreaErrors = 0;
		
		GeoAreaHelper ah = new GeoAreaHelper( _context );

		_giah = new GeoAreaImageHelper( _context );
		
		// One GeoArea object is reused for every row; each field is set again before every insert.
		GeoArea ga = new GeoArea();
		
		if ( cur != null )
		{
			MobileGeoArea mga;
			// Cleared per row so that flags and ids from the previous send don't carry over.
			MobileGeoAreaWriteResult mgawr = new MobileGeoAreaWriteResult(); 
			while ( cur.moveToNext() )
			{
				mga = gah.getMobileGeoArea(cur);
				
				mgawr.clear();
				changeProgressTitle( _context.getString( R.string.start_synchronizing_geo_area ));
				// Two failure paths, the call returning false or the server not marking it synced,
				// both store the row as unsent together with the write result.
				if ( WebServicesQuatenusWriter.sendGeoArea(_context, ApplicationPreferences.getInstance(_context), mga, mgawr, null) )
				{
					if ( mgawr.isSynced() )
					{
						changeProgressTitle( _context.getString( R.string.geo_area_synchronized ));

						// With no positive id from the server, the area keeps whatever server id
						// it already had.
						if ( mgawr.getGeoAreaId() > 0 )
							mga.setQuatenusGeoAreaId( mgawr.getGeoAreaId() );
						
						gah.markGeoAreaAsSent(_db, mga);
						
						ga.setColor( mga.getColor() );
						ga.setCompanyId(mga.getCompanyId());
						ga.setEnabled( true );
						ga.setGeoAreaId( mga.getQuatenusGeoAreaId() );
						ga.setName( mga.getName() );
						ga.setType("");
						ga.setVisible(true);
						ga.setOrigin('U');
						ga.setPoints( mga.getGeoPoints() );
												
						// Joins the non-empty parts with ", " and trims the final separator, e.g.
						// street "Main St" and city "Lisbon" give "Main St, Lisbon, " and then
						// "Main St, Lisbon"; with no parts the address stays "".
						StringBuffer geo = new StringBuffer();
						
						if ( (mga.getStreetAddress() != null) && (mga.getStreetAddress().length() > 0) )
							geo.append(mga.getStreetAddress() + ", ");
						
						if ( (mga.getStateAddress() != null) && (mga.getStateAddress().length() > 0) )
							geo.append(mga.getStateAddress() + ", ");
						
						if ( (mga.getPostalCodeAddress() != null) && (mga.getPostalCodeAddress().length() > 0) )
							geo.append(mga.getPostalCodeAddress() + ", ");
						
						if ( (mga.getCityAddress() != null) && (mga.getCityAddress().length() > 0) )
							geo.append(mga.getCityAddress() + ", ");
						
						String address = geo.toString();
						if ( address.length() > 2 )
							address = address.substring(0, address.length() - 2 );
						
						ga.setAddress( address );
						
						ah.insert(ga, _db , true );
						
						++geoAreasSynced;
						
						int imageIndex = 0;
						QuatenusPicture qp;
						
						changeProgressTitle( _context.getString( R.string.geo_area_loading_images ));

						_images.clear();
						// Loads this area's local images not yet associated, keyed by its local
						// id.
						_giah.getAllLocalUnassociated(_db, mga.getGeoAreaId(), _images);
						for ( final QuatenusGeoAreaImage image : _images )
						{
							++imageIndex;
							
							// Retargets the image to the server id and saves it on the update
							// below, even when the upload is skipped, so a later _syncImages run
							// uploads it against the right area.
							image.setGeoAreaId( mga.getQuatenusGeoAreaId() );
							qp = image.getQuatenusPicture();
							
							final QuatenusFileUploadItem item = new QuatenusFileUploadItem();
							item.setFileId(-1);
							item.setFileName( qp.getFullPicturePath() );
							item.setParentId( qp.getParentQuatenusId() );
							item.setResult( null );
							
							_giah.update(image, _db, true);
							
							if ( syncAnyway || MobileGeoAreasSyncHelper.canUploadImages() )
							{
								if ( _context instanceof IQuatenusProgressDialog )
								{
									String str = String.format( _context.getResources().getString( R.string.ga_file_uploading ), 
											imageIndex,
											_images.size(),
											item.getFileName() );

									((IQuatenusProgressDialog) _context).setProgressTitle(str);
								}
								
								// Upload runs asynchronously. The result is registered in the
								// callback, possibly after _giah and _db are closed, so it opens
								// its own helper.
								new QuatenusFileUploader(_context.getApplicationContext() ,item, new IQuatenusFileUploaded()
								{
									
									@Override
									public void onFileUploaded(QuatenusFileUploadItem item)
									{
										if ( _context instanceof IQuatenusProgressDialog )
										{
											String str = String.format( _context.getResources().getString( R.string.ga_file_uploaded ), 
													item.getFileName() );
											
											((IQuatenusProgressDialog) _context).setProgressTitle( str );
										}
										
										registerImageUploadResult(item, image);
										// Counts finished upload callbacks whether or not the
										// server reported success.
										geoAreasSyncInfo.imagesSynced++;
									}
									
									@Override
									public void onFileUploadProgress(QuatenusFileUploadItem item, int progressPercent)
									{
										if ( _context instanceof IQuatenusProgressDialog )
											((IQuatenusProgressDialog) _context).setProgressValue(progressPercent);
									}
								}).execute();
							}

						}
						
						// Set once all uploads have been started, not when they finish.
						changeProgressTitle( _context.getString( R.string.geo_area_images_synchronized ));
					}
					else
					{
						++geoAreaErrors;
						gah.markGeoAreaAsUnsent(_db, mga, mgawr);
					}
				}
				else
				{
					++geoAreaErrors;
					gah.markGeoAreaAsUnsent(_db, mga, mgawr);
				}
			}
		}
		
		if ( geoAreaErrors > 0 )
			GeoAreaUtils.setGeoAreaErrorsNotificationV2(_context, _context, geoAreaErrors);
		
		_giah.close();
		ah.close();
		
		return geoAreasSynced;
	}
	
	/**
	 * Handles every unassociated image in the database regardless of geo area; always returns 0.
	 */
	private static int _syncImages(boolean syncAnyway, MobileGeoAreasSyncInfo geoAreasSyncInfo)
	{
		_giah = new GeoAreaImageHelper( _context );
		_images.clear();
		
		_giah.getAllUnassociated(_db, _images);

		int imageIndex = 0;
		QuatenusPicture qp;
		for ( final QuatenusGeoAreaImage image : _images )
		{
			++imageIndex;
			
			qp = image.getQuatenusPicture();
			
			final QuatenusFileUploadItem item = new QuatenusFileUploadItem();
			item.setFileId(-1);
			item.setFileName( qp.getFullPicturePath() );
			item.setParentId( qp.getParentQuatenusId() );
			item.setResult( null );
			
			// Saves the image before the network check, so it is written even when no upload
			// follows.
			_giah.update(image, _db, true);
			
			if ( syncAnyway || MobileGeoAreasSyncHelper.canUploadImages() )
			{
				if ( _context instanceof IQuatenusProgressDialog )
				{
					String str = String.format( _context.getResources().getString( R.string.ga_file_uploading ), 
							imageIndex,
							_images.size(),
							item.getFileName() );

					((IQuatenusProgressDialog) _context).setProgressTitle(str);
				}
				
				new QuatenusFileUploader(_context.getApplicationContext() ,item, new IQuatenusFileUploaded()
				{
					
					@Override
					public void onFileUploaded(QuatenusFileUploadItem item)
					{
						if ( _context instanceof IQuatenusProgressDialog )
						{
							String str = String.format( _context.getResources().getString( R.string.ga_file_uploaded ), 
									item.getFileName() );
							
							((IQuatenusProgressDialog) _context).setProgressTitle( str );
						}
						
						registerImageUploadResult(item, image);
						geoAreasSyncInfo.imagesSynced++;
					}
					
					@Override
					public void onFileUploadProgress(QuatenusFileUploadItem item, int progressPercent)
					{
						if ( _context instanceof IQuatenusProgressDialog )
							((IQuatenusProgressDialog) _context).setProgressValue(progressPercent);
					}
				}).execute();
			}
			
			
		}
		
		_giah.close();
		return 0;
	}
		
	/**
	 * Reads only the first result in the upload reply: on success it stores the server file id,
	 * marks the image sent and associates it; on failure it records the result. An empty reply
	 * leaves the image untouched, and any exception, including one from the association, is
	 * swallowed while the helper is still closed.
	 */
	private static void registerImageUploadResult(QuatenusFileUploadItem item, QuatenusGeoAreaImage image)
	{
		GeoAreaImageHelper giah = new GeoAreaImageHelper( _context );
		try
		{
			SQLiteDatabase db = giah.getWritableDatabase();
			ArrayList<QuatenusFileUploadResult> uploads = new ArrayList<QuatenusFileUploadResult>();
			uploads.clear();
			QuatenusWSUtils.parseXML(item.getResult(), new QuatenusFileUploadResultXmlHandler(uploads, new QuatenusEncryptedResult() ));
			if ( uploads.size() > 0 )
			{
				QuatenusFileUploadResult upload = uploads.get(0);
				if ( upload.getSuccess() )
				{
					image.setQuatenusImageId(upload.getFileUploadId());
					
					giah.markImageAsSent(db, image);
					
					associateImageWithGeoArea(image);
				}
				else 
					giah.markImageAsUnsent(db, image, upload);
			}
		}
		catch(Exception ex) {}
		finally
		{
			giah.close();
		}
	}
	

	/**
	 * Asks the server to link the uploaded image to its geo area as object type "GA", using the
	 * server ids of both; the image is marked associated only when the first result reports
	 * success, otherwise nothing is stored.
	 */
	private static void associateImageWithGeoArea(QuatenusGeoAreaImage image)
	{
		QuatenusFileAssociatorItem qfai = new QuatenusFileAssociatorItem();
		qfai.setLocalImageId(image.getId());
		qfai.setObjectId( image.getGeoAreaId() );
		qfai.setObjectType("GA");
		qfai.setQuatenusImageId( image.getQuatenusImageId() );
		
		ArrayList<QuatenusFileAssociatorResult> results = new ArrayList<QuatenusFileAssociatorResult>();
		
		QuatenusFileAssociator qfa = new QuatenusFileAssociator(qfai);
		qfa.load(_context.getApplicationContext(), ApplicationPreferences.getInstance(_context), results, null);
		
		if ( results.size() > 0 )
		{
			if ( results.get(0).isStatus() )
			{
				GeoAreaImageHelper giah = new GeoAreaImageHelper( _context );
				try
				{
					giah.markImageAsAssociated(giah.getWritableDatabase(), image);
				}
				finally
				{
					giah.close();
				}
			}
		}	
	}
	
	/**
	 * Allows image uploads when the connection suits long transfers, or when the application
	 * settings permit long operations without Wi-Fi.
	 */
	private static boolean canUploadImages()
	{
		if ( NetworkUtils.readyForLongDownloads(_context, Context.CONNECTIVITY_SERVICE) )
		{
			return true;
		}

		IApplicationMetaProperties appMeta = (IApplicationMetaProperties) ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
		
		if ( appMeta.canPerformLongOperationWithoutWifi() )
			return true;
		
		return false;
	}
	
}
