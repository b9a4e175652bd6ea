package com.draroza.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.dal.QuatenusFileAssociatorItem;
import com.dornevan.dal.QuatenusFileAssociatorResult;
import com.dornevan.dal.QuatenusFileUploadResult;
import com.dornevan.dialogs.IQuatenusProgressDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.uploaders.IQuatenusFileUploaded;
import com.dornevan.web.uploaders.QuatenusFileUploadItem;
import com.dornevan.web.uploaders.QuatenusFileUploader;
import com.dornevan.web.writers.QuatenusFileAssociator;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.QuatenusFileUploadResultXmlHandler;
import com.sysato.QuatenusPicture;
import com.draroza.R;
import com.draroza.dal.MobileGeoObject;
import com.draroza.dal.MobileGeoObjectWriteResult;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.dal.QuatenusGeoObjectImage;
import com.draroza.sql.GeoObjectHelper;
import com.draroza.sql.GeoObjectImageHelper;
import com.draroza.sql.MobileGeoObjectHelper;
import com.draroza.web.WebServicesQuatenusWriter;

import java.util.ArrayList;

/**
 * Sincroniza la información de objetos geográficos móviles con el web service
 */
public class MobileGeoObjectsSyncHelper {

	/**
	 * Tag passed to LogUtils for every message logged by this helper.
	 */
	private static final String LOG_CAT = "MobileGeoObjectsSyncHelper";

	/**
	 * Progress titles are only shown when the context implements IQuatenusProgressDialog; any
	 * other context is silently skipped, so callers from services need no dialog.
	 */
	private static void changeProgressTitle(Context context, String progressTitle) {
		if (context instanceof IQuatenusProgressDialog) {
			((IQuatenusProgressDialog)context).setProgressTitle(progressTitle);
		}
	}
	
	/**
	 * Sincroniza el objeto geográfico móvil indicado
	 * 
	 * @param context
	 * @return el número de objetos geográficos sincronizados
	 */
	public static int sync(Context context, int mobileGeoObjectId,
			boolean ignoreNetworkContraints, MobileGeoObjectsSyncInfo mobileGeoObjectsSyncInfo) {
		// Holds the class lock for the whole sync so a single-object sync and a full sync never
		// run at once. Download is paused here but never resumed in this class.
		synchronized (MobileGeoObjectsSyncHelper.class) {
			
			// Declared outside the try so the finally block can close it even if the helper or
			// query throws.
			Cursor cur = null;

			// image helper
			GeoObjectImageHelper geoObjectImageHelper = new GeoObjectImageHelper(
					context);
			
			// Set before pausing download so the dialog shows the sync title for the whole run.
			changeProgressTitle(context, context.getString(R.string.ge_msg_sync_geo_object));
			
			// Hay que parar la descarga mientras se están sincronizando
			// los objetos geográficos móviles
			GeoObjectsSyncHelper.pauseSync(true);

			// Unlike the full sync, this path never uploads unassociated images; only images of
			// this one object are sent, inside _sync.
			try {
				// helper
				MobileGeoObjectHelper mobileGeoObjectHelper = new MobileGeoObjectHelper(
						context);
				SQLiteDatabase currentWritableDatabase = mobileGeoObjectHelper
						.getWritableDatabase();
				
				// Cursor holds at most the row for mobileGeoObjectId; an unknown id yields an
				// empty cursor and a return of 0.
				cur = mobileGeoObjectHelper.getMobileGeoObjectCursor(currentWritableDatabase, mobileGeoObjectId);

				// The return runs before the finally, so the cursor is closed after _sync has
				// consumed it.
				return _sync(context, cur, mobileGeoObjectHelper,
						ignoreNetworkContraints,
						mobileGeoObjectsSyncInfo,
						geoObjectImageHelper);
			} finally {
				// Cierra el cursor
				if (cur != null && !cur.isClosed())
					cur.close();
			}
		}

	}
	
	/**
	 * Syncs every unsent mobile object, then uploads images not yet tied to any object. Returns
	 * only the object count; image uploads are counted asynchronously in mobileGeoObjectsSyncInfo.
	 */
	public static int sync(Context context,
			boolean ignoreNetworkContraints, MobileGeoObjectsSyncInfo mobileGeoObjectsSyncInfo) {
		synchronized (MobileGeoObjectsSyncHelper.class) {
			// image helper
			GeoObjectImageHelper geoObjectImageHelper = new GeoObjectImageHelper(
					context);
			
			// Hay que parar la descarga mientras se están sincronizando
			// los objetos geográficos móviles
			GeoObjectsSyncHelper.pauseSync(true);

			// helper
			MobileGeoObjectHelper mobileGeoObjectHelper = new MobileGeoObjectHelper(
					context);
			// Obtained outside the try, so a failure opening the database propagates to the caller
			// without closing any cursor.
			SQLiteDatabase currentWritableDatabase = mobileGeoObjectHelper
					.getWritableDatabase();
			
			Cursor cur = null;
			int geoObjectsSynced;
			try {
				cur = mobileGeoObjectHelper
						.getAllUnsent(currentWritableDatabase);
				// Objects go first so their images get server ids before the loose-image pass
				// runs.
				geoObjectsSynced = _sync(context, cur,
						mobileGeoObjectHelper, 
						ignoreNetworkContraints,
						mobileGeoObjectsSyncInfo,
						geoObjectImageHelper);
			} finally {
				// Cierra el cursor
				if (cur != null)
					cur.close();
			}
			
			// Sólo se suben las imágenes si no hay restricciones de red
			if (ignoreNetworkContraints || canUploadImages())
				_syncImages(currentWritableDatabase, context, ignoreNetworkContraints, mobileGeoObjectsSyncInfo, geoObjectImageHelper);
			
			// Returned while image uploads may still be running in the background.
			return geoObjectsSynced;
		}
	}

	/**
	 * Sincroniza los objetos geográficos móviles almacenados en el cursor
	 * 
	 * @param context
	 * @param cur
	 * @param mobileGeoObjectHelper
	 * @return el número de objetos geográficos sincronizados
	 */
	private static int _sync(Context context, Cursor cur,
			MobileGeoObjectHelper mobileGeoObjectHelper,
			boolean ignoreNetworkContraints,
			MobileGeoObjectsSyncInfo mobileGeoObjectsSyncInfo,
			GeoObjectImageHelper geoObjectImageHelper) {
		// If any helper or database open throws SQLiteException, it is only logged and the loop
		// still runs with null references, so a later call on them can throw NullPointerException.
		GeoObjectHelper geoObjectHelper = null;

		// base de datos de los objetos geográficos movibles
		SQLiteDatabase currentWritableDatabase = null;

		// base de datos de imagenes
		SQLiteDatabase currentWritableDatabaseForImages = null;

		try {
			geoObjectHelper = new GeoObjectHelper(
					context);

			currentWritableDatabase = mobileGeoObjectHelper
					.getWritableDatabase();

			currentWritableDatabaseForImages = geoObjectImageHelper
					.getWritableDatabase();
		} catch (SQLiteException e) {
			LogUtils.d(LOG_CAT, e.toString());
		}

		// One instance is reused for every row; each field is overwritten before each insert.
		QuatenusGeoObject quatenusGeoObject = new QuatenusGeoObject();

		// Lleva el registro de los objetos geográficos que no se pudieron
		// sincronizar
		int unsyncedGeoObjects = 0;

		// Lleva el registro de los objetos geográficos sincronizados
		int geoObjectsSynced = 0;

		// A null cursor is accepted and yields 0 synced objects.
		if (cur != null) {
			// Objeto para el resultado de una operación de escritura de
			// objetos geográficos móviles
			MobileGeoObjectWriteResult mobileGeoObjectWriteResult = new MobileGeoObjectWriteResult();
			// Intenta enviar cada objeto del cursor
			while (cur.moveToNext()) {

				//Obtiene el objeto geográfico móvil
				MobileGeoObject mobileGeoObject = mobileGeoObjectHelper.getMobileGeoObject(cur);
				
				// Hay que limpar el resultado
				mobileGeoObjectWriteResult.clear();

				// Reset for each row so the dialog shows the start message before every send.
				changeProgressTitle(context, context.getString(R.string.ge_msg_start_sync_geo_object));
				
				// Envía al servidor...
				boolean success = WebServicesQuatenusWriter.sendGeoObject(
						context, ApplicationPreferences.getInstance(context),
						mobileGeoObject,
						mobileGeoObjectWriteResult, null);

				// A failed call (success false) leaves the row untouched so a later sync retries
				// it; only a server-side rejection is marked unsent and counted.
				if (success && mobileGeoObjectWriteResult.isSynced()) {
					
					changeProgressTitle(context, context.getString(R.string.ge_msg_geo_object_synchronized));
					
					//Asigna el id del servidor al objeto móvil
					mobileGeoObject.setQuatenusGeoObjectId(mobileGeoObjectWriteResult.getGeoObjectId());

					// ...y marca como enviado
					mobileGeoObjectHelper
							.markGeoObjectAsSent(currentWritableDatabase,
									mobileGeoObject);

					// A partir del geoobjeto transforma en quatenusgeoobjeto
					quatenusGeoObject.setColor(mobileGeoObject
							.getColor());
					// The remaining fields copy the mobile object; the server id comes from the
					// write result, not the local id.
					quatenusGeoObject.setCompanyId(mobileGeoObject
							.getCompanyId());
					// Enabled, visible and an empty type are fixed for every locally created
					// object.
					quatenusGeoObject.setEnabled(true);
					quatenusGeoObject.setGeoObjectId(mobileGeoObjectWriteResult
							.getGeoObjectId());
					quatenusGeoObject.setLatitude(mobileGeoObject
							.getLatitude());
					quatenusGeoObject.setLongitude(mobileGeoObject
							.getLongitude());
					quatenusGeoObject
							.setName(mobileGeoObject.getName());
					quatenusGeoObject.setType("");
					quatenusGeoObject.setVisible(true);
					// 'U' marks the local copy as originating from this device.
					quatenusGeoObject.setOrigin('U');

					// Inserta
					geoObjectHelper.insert(quatenusGeoObject, null, true);

					// Local count returned to the caller; the shared info counter below
					// accumulates across calls.
					geoObjectsSynced++;
					
					mobileGeoObjectsSyncInfo.geoObjectsSynced++;

					changeProgressTitle(context, context.getString(R.string.ge_msg_loading_images_to_synchronize));
						
					// Lookup uses the local id, but each image is re-pointed to the server id
					// below before upload.
					ArrayList<QuatenusGeoObjectImage> geoObjectImages = new ArrayList<QuatenusGeoObjectImage>();

					// Obtiene las imágenes locales no enviadas del objeto
					geoObjectImageHelper.getAllLocalUnsent(
							currentWritableDatabaseForImages,
							mobileGeoObject.getGeoObjectId(), geoObjectImages);

					// Envía cada imagen
					int fileNum = 0;
					// Each image is re-pointed to the server object before upload is attempted; one
					// skipped by network limits keeps a null associated_date, so the sync of
					// unassociated images picks it up later.
					for (final QuatenusGeoObjectImage geoObjectImage : geoObjectImages) {

						// One-based index for the "n of total" progress text, e.g. 2 of 5.
						fileNum++;
						
						// Asigna el id del objeto geográfico
						geoObjectImage
								.setGeoObjectId(mobileGeoObject.getQuatenusGeoObjectId());

						// File path and parent id for the upload come from the picture, not the
						// image row.
						QuatenusPicture quatenusPicture = geoObjectImage
								.getQuatenusPicture();

						// Sube el archivo
						QuatenusFileUploadItem quatenusFileUploadItem = new QuatenusFileUploadItem();
						// -1 as file id and a null result mean a fresh upload with no server
						// response yet.
						quatenusFileUploadItem.setFileId(-1L);
						quatenusFileUploadItem.setFileName(quatenusPicture
								.getFullPicturePath());
						quatenusFileUploadItem.setParentId(quatenusPicture
								.getParentQuatenusId());
						quatenusFileUploadItem.setResult(null);

						// Marca el archivo como enviado para evitar que se
						// vuelva a sincronizar más tarde
						geoObjectImageHelper.update(geoObjectImage,
								currentWritableDatabaseForImages, true);

						// Re-checked per image because network conditions can change during the
						// loop.
						if (ignoreNetworkContraints || canUploadImages()) {
							// Los servicios terminarán subiendo el archivo
							if (context instanceof IQuatenusProgressDialog)
							{
								String unformattedProgressTitle = context.getResources().getString(R.string.ge_file_uploading);
								// Format arguments in order: current index, total images, file
								// path.
								String formattedProgressTitle = String.format(unformattedProgressTitle, fileNum, geoObjectImages.size(), quatenusFileUploadItem.getFileName());
								((IQuatenusProgressDialog)context).setProgressTitle(formattedProgressTitle);
							}								
							// execute() starts the upload and returns; the callbacks may fire
							// after this method and the class lock have been released.
							QuatenusFileUploader quatenusFileUploader =
									new QuatenusFileUploader(context.getApplicationContext(),
											quatenusFileUploadItem, new IQuatenusFileUploaded() {
										// Runs on upload completion; records the server result and
										// bumps the shared image counter.
										@Override
										public void onFileUploaded(QuatenusFileUploadItem quatenusFileUploadItem) {
											if (context instanceof IQuatenusProgressDialog)
											{
												String unformattedProgressTitle = context.getResources().getString(R.string.ge_file_uploaded);
												String formattedProgressTitle = String.format(unformattedProgressTitle, quatenusFileUploadItem.getFileName());
												((IQuatenusProgressDialog)context).setProgressTitle(formattedProgressTitle);
											}
											// Writes the result through its own helper on the
											// application context, independent of this method's
											// databases.
											registerImageUploadResult(quatenusFileUploadItem, geoObjectImage);
											mobileGeoObjectsSyncInfo.imagesSynced++;
										}
										// Forwards upload percentage to the dialog only.
										@Override
										public void onFileUploadProgress(
												QuatenusFileUploadItem quatenusFileUploadItem,
												int progressPercentage) {
											if (context instanceof IQuatenusProgressDialog)
											{
												((IQuatenusProgressDialog)context).setProgressValue(progressPercentage);
											}
										}
									});

							// Nothing here awaits completion, so the returned object count
							// excludes image outcomes.
							quatenusFileUploader.execute();
						}
					}
					
					// Shown once uploads are started, not finished.
					changeProgressTitle(context, context.getString(R.string.ge_msg_images_synchronized));
				} else if (success) {
					// Se lleva el registro de los objetos geográficos que
					// no se pudieron actualizar
					unsyncedGeoObjects++;
					// Marca el objeto como no sincronizado
					mobileGeoObjectHelper.markGeoObjectAsUnsent(currentWritableDatabase, mobileGeoObject, mobileGeoObjectWriteResult);
				}
			}

		}

		// Notifica si hay objetos geográficos no sincronizados
		if (unsyncedGeoObjects > 0) {
			// notifica
			GeoObjectUtils.setGeoObjectErrorsNotificationV2(context,
					unsyncedGeoObjects);
		}
		
		return geoObjectsSynced;

	}

	/**
	 * Same upload flow as in _sync for images with no object. Always returns 0; results arrive
	 * through callbacks.
	 */
	private static int _syncImages(SQLiteDatabase currentWritableDatabaseForImages,
			Context context, boolean ignoreNetworkContraints,
			MobileGeoObjectsSyncInfo mobileGeoObjectsSyncInfo, GeoObjectImageHelper geoObjectImageHelper) {
		// Empty list means nothing is marked or uploaded.
		ArrayList<QuatenusGeoObjectImage> geoObjectImages = new ArrayList<QuatenusGeoObjectImage>();

		// Obtiene todas las imágenes sin
		// asociar a un objeto
		geoObjectImageHelper.getAllUnassociated(
				currentWritableDatabaseForImages, geoObjectImages);

		// Envía cada imagen
		int fileNum = 0;
		// As in _sync, a skipped image stays unassociated and is tried again on the next sync.
		for (final QuatenusGeoObjectImage geoObjectImage : geoObjectImages) {

			// One-based index for the progress text.
			fileNum++;
			
			final QuatenusPicture quatenusPicture = geoObjectImage
					.getQuatenusPicture();

			// Sube el archivo
			final QuatenusFileUploadItem quatenusFileUploadItem = new QuatenusFileUploadItem();
			quatenusFileUploadItem.setFileId(-1L);
			quatenusFileUploadItem.setFileName(quatenusPicture
					.getFullPicturePath());
			quatenusFileUploadItem.setParentId(quatenusPicture
					.getParentQuatenusId());
			quatenusFileUploadItem.setResult(null);

			// Marca el archivo como enviado para evitar que se vuelva a
			// sincronizar más tarde
			geoObjectImageHelper.update(geoObjectImage,
					currentWritableDatabaseForImages, true);

			// Rechecked per image even though the caller already checked the network.
			if (ignoreNetworkContraints || canUploadImages()) {
				// Los servicios terminarán subiendo el archivo
				if (context instanceof IQuatenusProgressDialog)
				{
					String unformattedProgressTitle = context.getResources().getString(R.string.ge_file_uploading);
					String formattedProgressTitle = String.format(unformattedProgressTitle, fileNum, geoObjectImages.size(), quatenusFileUploadItem.getFileName());
					((IQuatenusProgressDialog)context).setProgressTitle(formattedProgressTitle);
				}
				QuatenusFileUploader quatenusFileUploader = new QuatenusFileUploader(
						context.getApplicationContext(), quatenusFileUploadItem,
						new IQuatenusFileUploaded() {
							@Override
							public void onFileUploaded(QuatenusFileUploadItem quatenusFileUploadItem) {
								if (context instanceof IQuatenusProgressDialog)
								{
									String unformattedProgressTitle = context.getResources().getString(R.string.ge_file_uploaded);
									String formattedProgressTitle = String.format(unformattedProgressTitle, quatenusFileUploadItem.getFileName());
									((IQuatenusProgressDialog)context).setProgressTitle(formattedProgressTitle);
								}
								registerImageUploadResult(quatenusFileUploadItem, geoObjectImage);
								mobileGeoObjectsSyncInfo.imagesSynced++;
							}
							@Override
							public void onFileUploadProgress(QuatenusFileUploadItem quatenusFileUploadItem, int progressPercentage) {
								if (context instanceof IQuatenusProgressDialog)
								{
									((IQuatenusProgressDialog)context).setProgressValue(progressPercentage);
								}
							}
						});

				// Starts the upload and returns without waiting.
				quatenusFileUploader.execute();
			}
		}

		// Return value carries no count.
		return 0;
	}	
	
	/**
	 * Parses the server XML for one finished upload. Only the first result is used; an empty
	 * result list leaves the image unchanged. Any exception is logged and swallowed.
	 */
	private static void registerImageUploadResult(QuatenusFileUploadItem quatenusFileUploadItem, QuatenusGeoObjectImage geoObjectImage) {
		try {
			GeoObjectImageHelper bmAux = new GeoObjectImageHelper(
					ApplicationContextWrapper.getAppContext());

			SQLiteDatabase qdb = bmAux.getWritableDatabase();

			// El objeto que tendrá el resultado
			// Leer respuesta
			ArrayList<QuatenusFileUploadResult> results = new ArrayList<QuatenusFileUploadResult>();
			// Fresh list, so clearing it has no effect on behaviour.
			results.clear();

			QuatenusFileUploadResultXmlHandler handler = new QuatenusFileUploadResultXmlHandler(
					results, new QuatenusEncryptedResult());

			QuatenusWSUtils.parseXML(quatenusFileUploadItem.getResult(),
					handler);

			// Success stores the remote image id, marks it sent and associates it; failure marks
			// it unsent with the server result.
			if (results.size() > 0) {
				QuatenusFileUploadResult quatenusFileUploadResult = results
						.get(0);

				if (quatenusFileUploadResult.getSuccess()) {
					// Asigna el id remoto de la imagen
					geoObjectImage.setQuatenusImageId(quatenusFileUploadResult
							.getFileUploadId());

					// Marca el archivo como enviado
					bmAux.markImageAsSent(qdb,
							geoObjectImage);

					// Asocia el archivo con el objeto
					// geográfico
					associateImageWithGeoObject(qdb, geoObjectImage,
							bmAux);

				} else {
					// Marca el archivo como NO enviado
					bmAux.markImageAsUnsent(qdb,
							geoObjectImage,
							quatenusFileUploadResult);
				}
			}

		} catch (Exception e) {
			// Errors are only logged, so a failed parse leaves the image unassociated, as before
			// the upload.
			LogUtils.d(LOG_CAT, e.toString());
		}
	}
	
	/**
	 * Asocia la imagen con el objeto geográfico móvil o el objeto geográfico
	 * normal
	 * 
	 * @param qdb
	 *            base de datos
	 * @param geoObjectImage
	 *            imagen
	 * @param geoObjectImageHelper
	 *            helper de imagenes
	 */
	private static void associateImageWithGeoObject(SQLiteDatabase qdb,
			QuatenusGeoObjectImage geoObjectImage,
			GeoObjectImageHelper geoObjectImageHelper) {
		// Asocia la imagen al geoobjeto
		QuatenusFileAssociatorItem quatenusFileAssociatorItem = new QuatenusFileAssociatorItem();

		// La imagen local
		quatenusFileAssociatorItem.setLocalImageId(geoObjectImage.getId());

		// El objeto geográfico
		quatenusFileAssociatorItem.setObjectId(geoObjectImage
				.getGeoObjectId());

		// Objeto geográfico
		quatenusFileAssociatorItem
				.setObjectType("GO");

		// Id remoto de la imagen
		quatenusFileAssociatorItem.setQuatenusImageId(geoObjectImage
				.getQuatenusImageId());

		// Application context is used because this runs from an upload callback, detached from the
		// caller's context.
		Context context = ApplicationContextWrapper.getAppContext();
		
		// Resultados de la asociación
		ArrayList<QuatenusFileAssociatorResult> quatenusFileAssociatorResults = new ArrayList<QuatenusFileAssociatorResult>();

		QuatenusFileAssociator quatenusFileAssociator = new QuatenusFileAssociator(
				quatenusFileAssociatorItem);

		// Synchronous call; results are appended to the list.
		quatenusFileAssociator.load(context, ApplicationPreferences.getInstance(context),
				quatenusFileAssociatorResults, null);

		// Marca la imagen como asociada
		if (quatenusFileAssociatorResults.size() > 0) {

			QuatenusFileAssociatorResult quatenusFileAssociatorResult = quatenusFileAssociatorResults
					.get(0);

			// Only a positive status marks the image associated; otherwise it stays unassociated
			// and the loose-image pass of a later full sync can reach it.
			if (quatenusFileAssociatorResult.isStatus()) {
				geoObjectImageHelper.markImageAsAssociated(qdb,
						geoObjectImage);
			}
		}
	}

	/**
	 * @return true si la red permite subir imágenes
	 */
	private static boolean canUploadImages() {
		// Allowed when the connection suits long downloads, or when the app meta properties permit
		// long operations without Wi-Fi.
		Context appContext = ApplicationContextWrapper.getAppContext();
		if (NetworkUtils.readyForLongDownloads(appContext,
				Context.CONNECTIVITY_SERVICE)) {
			return true;
		} else if (ServiceFactory.getInstance()
				.getService(IApplicationMetaProperties.class)
				.canPerformLongOperationWithoutWifi()) {
			return true;
		}
		return false;
	}
}
