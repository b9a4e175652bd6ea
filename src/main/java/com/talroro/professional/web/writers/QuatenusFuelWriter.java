/*
 * Reports a fuel refill to the server in two ways. writeSupply loads the device and location
 * records, formats the numbers and the time as text with dots, and sends them as a fuel event
 * through QuatenusEventSender. writeExpense builds a multipart form with the expense fields and
 * the downscaled images, posts it to the expenses endpoint and parses the XML reply into the
 * caller's QuatenusResultResponse. Both public methods call private overloads with the retry flag
 * set to true, and only writeExpense uses it, retrying itself once after a token refresh. The
 * static fuel type list is loaded from resources on first use and shared by both paths.
 */
package com.talroro.professional.web.writers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.MobileImage;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.mycarbase.dal.LocationDetailSimple;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLocationDetailSimpleTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.writers.QuatenusEventSender;
import com.dornevan.xml.GetResultResponseXmlHandler;
import com.talroro.professional.dal.MobileSupply;
import com.talroro.professional.utils.MyCarActionsProfessionalConstants;
import com.zenverio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xml.sax.SAXException;

public class QuatenusFuelWriter {

	/**
	 * Fuel type names from the fuel_type resource array, indexed by MobileSupply.getFuelType(), so
	 * the array order must match the stored fuel type numbers; once loaded it lives for the
	 * process.
	 */
	private static List<String> fuelTypes;
	
	/**
	 * Returns true only when the event sender reports no error text; every failure, thrown or
	 * reported, gives false.
	 */
	public boolean writeSupply(final Context context, final ApplicationPreferences appPreferences, 
			MobileSupply mobileSupply, QuatenusWSUtils.onWebServiceResult webServiceResult) {
		return writeSupply(context, appPreferences, mobileSupply, webServiceResult, true);
	}

	@SuppressWarnings("deprecation")
	private boolean writeSupply(final Context context, final ApplicationPreferences appPreferences, 
			final MobileSupply mobileSupply, final QuatenusWSUtils.onWebServiceResult webServiceResult, final boolean attemptTokenRefresh) {
		boolean result = false;

		try {
			
			// Lazy load, so the first call of either writer needs a Context with resources; later
			// calls reuse the list.
			if (fuelTypes == null) {
				fuelTypes = Arrays.asList(context.getResources().getStringArray(R.array.fuel_type));
			}
			
			QuatenusDevice itemDevice = new QuatenusDevice();
			LocationDetailSimple itemLocation = new LocationDetailSimple();
			
			// The loaders fill itemDevice and itemLocation in place, so they must run before the
			// IMEI, coordinates and location date are read below.
			new QuatenusDeviceTicketLoader(mobileSupply.getDeviceId(), itemDevice).load(context, appPreferences, webServiceResult);
			new QuatenusLocationDetailSimpleTicketLoader(mobileSupply.getLocationId(), itemLocation).load(context, appPreferences, webServiceResult);
			
			// Coordinates are formatted with precision 12 and distance, prices and litres with
			// precision 3.
			final String latitude = LocalizedNumber.getInstance().writerFormat(itemLocation.getLatitude(), 12);
			final String longitude = LocalizedNumber.getInstance().writerFormat(itemLocation.getLongitude(), 12);
			final String totalKM = LocalizedNumber.getInstance().writerFormat(mobileSupply.getTotalDistance(), 3);
			final String unitPrice = LocalizedNumber.getInstance().writerFormat(mobileSupply.getSupplyPrice(), 3);
			// Total price is price times litres in float arithmetic, e.g. 1.5 per litre for 40
			// litres gives 60, formatted with precision 3.
			final String totalPrice = LocalizedNumber.getInstance().writerFormat(
					mobileSupply.getSupplyPrice().floatValue() * mobileSupply.getSupplyLitres().floatValue(), 3);
			final String litres = LocalizedNumber.getInstance().writerFormat(mobileSupply.getSupplyLitres(), 3);
			// A fuel type outside the array range throws here and ends in the catch below, giving
			// false.
			final String fuelIdentifier = fuelTypes.get(mobileSupply.getFuelType());
			final String currencyId = String.valueOf(mobileSupply.getCurrencyId()); 
			
			Map<String, String> parameters = new HashMap<>();
			
			parameters.put("id", itemDevice.getImei());
			// The localized number format may use a comma as decimal separator, e.g. "38,7"; the
			// server gets "38.7".
			parameters.put("lat", latitude.replace(',', '.'));
			parameters.put("lon", longitude.replace(',', '.'));
			// Replacing the space between date and time with 'T' gives the ISO-style date-time
			// form.
			parameters.put("time", LocalizedDate.getInstance().communicationsFormat(itemLocation.getLocationDate()).replace(' ', 'T'));
			parameters.put("tz", appPreferences.getTimeZoneId());
			parameters.put("km", totalKM.replace(',', '.'));
			parameters.put("up", unitPrice.replace(',', '.'));
			parameters.put("tp", totalPrice.replace(',', '.'));
			parameters.put("qt", litres.replace(',', '.'));
			parameters.put("ft", fuelIdentifier);
			parameters.put("cy", currencyId);
			parameters.put("re", String.valueOf(MyCarActionsProfessionalConstants.Events.FUELEVENTID));
			parameters.put("u", String.valueOf(appPreferences.getUserId()));
			
			// sendEvent returns error text; null or empty means the event was accepted.
			String eventResult = new QuatenusEventSender(context).sendEvent(itemDevice.getImei(), MyCarActionsProfessionalConstants.Events.FUELEVENTID, parameters); 
			
			result = (eventResult == null || eventResult.isEmpty());

		} catch (Exception e) {
			// Any exception, including loader failures and a bad fuel index, is logged at INFO
			// level and reported as false.
			result = false;
			Logger.Log(QuatenusFuelWriter.class.getSimpleName(), "writeSupply", e.toString(), e, Logger.LogType.INFO);
		}

		return result;
	}
	
	/**
	 * The server's single result, or the error, is written into mobileResultResponse; the return
	 * value tells whether that result was OK.
	 */
	@SuppressWarnings("deprecation")
	public boolean writeExpense(final Context context, final ApplicationPreferences appPreferences,
			final MobileSupply mobileSupply, final ArrayList<MobileImage> mobileImages,
			final QuatenusWSUtils.OnWebServiceResultError webServiceResultError, final QuatenusResultResponse mobileResultResponse)
	{
		return writeExpense(context, appPreferences, mobileSupply, mobileImages, webServiceResultError, mobileResultResponse, true);
	}

	@SuppressWarnings("deprecation")
	private boolean writeExpense(final Context context, final ApplicationPreferences appPreferences,
			final MobileSupply mobileSupply, final ArrayList<MobileImage> mobileImages,
			final QuatenusWSUtils.OnWebServiceResultError webServiceResultError, final QuatenusResultResponse mobileResultResponse,
			final boolean attemptTokenRefresh)
	{
		
    	IApplicationMetaProperties applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
    	String quatenusWebFuelExpenseEndpoint = String.format("%s%s", appPreferences.getUrl(), "/quatenus10/qdats/SrvGtiExpensesSet.aspx");
		
		Log.d("QMXVRC", "Enter sendFuelSupply");
		if (fuelTypes == null) {
			fuelTypes = Arrays.asList(context.getResources().getStringArray(R.array.fuel_type));
		}
		// The client is obtained for this endpoint on every call, the recursive retry included.
		OkHttpClient client = NetworkUtils.getOKHttpClient(context, quatenusWebFuelExpenseEndpoint);
		
		MultipartBody.Builder multipartMessageBuilder = new MultipartBody.Builder();
		multipartMessageBuilder.setType(MultipartBody.FORM);
		
		// Unlike writeSupply, this lookup is outside any try block, so an out-of-range fuel type
		// throws out of this method.
		String fuelDescription = fuelTypes.get(mobileSupply.getFuelType());
		
		multipartMessageBuilder.addFormDataPart("company_id", String.valueOf(mobileSupply.getCompanyId()));
		multipartMessageBuilder.addFormDataPart("device_id", String.valueOf(mobileSupply.getDeviceId()));
		multipartMessageBuilder.addFormDataPart("location_id", String.valueOf(mobileSupply.getLocationId()));
		multipartMessageBuilder.addFormDataPart("currency_id", String.valueOf(mobileSupply.getCurrencyId()));
		multipartMessageBuilder.addFormDataPart("expense_date", LocalizedDate.getInstance().invariantDateTimeFormat(mobileSupply.getSupplyDate()));
		// These fields use String.valueOf and are not localized, e.g. 40 litres at 1.5 gives
		// expense_value "60.0".
		multipartMessageBuilder.addFormDataPart("expense_value", String.valueOf(mobileSupply.getSupplyLitres().floatValue() * mobileSupply.getSupplyPrice().floatValue()));
		multipartMessageBuilder.addFormDataPart("expense_unit_price", String.valueOf(mobileSupply.getSupplyPrice()));
		multipartMessageBuilder.addFormDataPart("expense_quantity", String.valueOf(mobileSupply.getSupplyLitres()));
		multipartMessageBuilder.addFormDataPart("expense_kms", String.valueOf(mobileSupply.getTotalDistance()));
		multipartMessageBuilder.addFormDataPart("fuel_type", String.valueOf(mobileSupply.getFuelType()));
		multipartMessageBuilder.addFormDataPart("fuel_description", fuelDescription);
		multipartMessageBuilder.addFormDataPart("expense_notes", mobileSupply.getNotes());
		multipartMessageBuilder.addFormDataPart("expense_configuration", "fuel");
		
		// application_name is sent only when an IApplicationMetaProperties service is registered.
		if (applicationMetaProperties != null) {
			multipartMessageBuilder.addFormDataPart("application_name", applicationMetaProperties.getSmallApplicationName());
        }
		
		multipartMessageBuilder.addFormDataPart("time_zone", appPreferences.getTimeZoneId());
		multipartMessageBuilder.addFormDataPart("culture_info", QuatenusSystem.getCultureInfo());
		multipartMessageBuilder.addFormDataPart("user_id", String.valueOf(appPreferences.getUserId()));

		// Only non-null images are counted, so keys run image1, image2 without gaps, e.g. [a,
		// null, b] gives image1 and image2.
		int numImages = 0;
		for (MobileImage image : mobileImages) {
			if (image != null) {
				numImages++;
				
				String imageKey = "image" + numImages;
				byte[] imageData = null;
				boolean imageLoaded = false;
				
				if (image.getFileName() != null
						&& (!image.getFileName().equals(""))) {
					// A file path takes precedence over in-memory data; decoding is requested at
					// 1200 by 1200, and the size is checked again below.
					Bitmap bitmap = ImageUtils.getImageFromFile(context, 1200,
							1200, new File(image.getFileName()));
					if (bitmap != null) {
						float scaleRatio = 1.0f;
						float scaleRatio_W = 1.0f;
						float scaleRatio_H = 1.0f;
						if (bitmap.getWidth() > 1200) {
							scaleRatio_W = 1200.0f
									/ (float) bitmap.getWidth();
						}
						if (bitmap.getHeight() > 1200) {
							scaleRatio_H = 1200.0f
									/ (float) bitmap.getHeight();
						}

						// The smaller ratio keeps both sides within 1200 and keeps the aspect
						// ratio, e.g. 2400x1600 gives 0.5 and 0.75, so 0.5 and 1200x800.
						scaleRatio = Math.min(scaleRatio_W, scaleRatio_H); 
						
						// Scaling happens only when shrinking; images already within 1200 keep
						// their size.
						if (scaleRatio > 0.0f && scaleRatio < 1.0f) {
							bitmap = Bitmap.createScaledBitmap(bitmap,
									Math.round(scaleRatio * bitmap.getWidth()),
									Math.round(scaleRatio * bitmap.getHeight()), true);								
						}
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// Compressed at quality 70 with the default image type, while the part is
						// labelled image/jpeg.
						bitmap.compress(
								Constants.QMX_IMAGE_DEFAULT_TYPE,
								70, stream);
						imageData = stream.toByteArray();
						MultipartBody.Part part = MultipartBody.Part.createFormData(imageKey, imageKey, 
								RequestBody.create(MediaType.parse("image/jpeg"), imageData));
						multipartMessageBuilder.addPart(part);
						imageLoaded = true;
						// The bytes are already copied out of the bitmap, so it is recycled to
						// free its memory before the next image is decoded.
						bitmap.recycle();
						Runtime.getRuntime().gc();
					}
				}									
				
				// When there is no file or it could not be decoded, an image object that holds an
				// in-memory image is sent from its raw data under the same key; otherwise the key
				// number is used with no part.
				if (!imageLoaded) {
					if (image.getImage() != null) {
						MultipartBody.Part part = MultipartBody.Part.createFormData(imageKey, imageKey, 
								RequestBody.create(MediaType.parse("image/jpeg"), image.getRawData()));
						multipartMessageBuilder.addPart(part);
					}
				}							
				
			}
		}
		
		// The caller's response is cleared before sending, so nothing from an earlier call
		// remains; the retry clears it again.
		mobileResultResponse.clear();
		ArrayList<QuatenusResultResponse> resultResponseList = new ArrayList<>();
		
		// A ping with a 5 second timeout returns -1 when the server can't be reached, and then no
		// request is sent.
		long pingTimeMilliseconds = NetworkUtils
				.pingWithTimeout(appPreferences.getUrl(), 5000L);
        if (pingTimeMilliseconds != -1) {
        	try {
        		// refresh the token before using it in the request
    			new QuatenusTokenReader().read(context, appPreferences, true);

				// The token is read after the forced refresh, and each recursive call builds its
				// own form, so the token is added only once per request.
				multipartMessageBuilder.addFormDataPart("token", appPreferences.getBestToken().getToken());

        		Response response = client.newCall(new Request.Builder()
						.url(quatenusWebFuelExpenseEndpoint)
						.post(multipartMessageBuilder.build()).build()).execute();
				
				String xmlResponse = QuatenusWSUtils.getResponseString(response);
				
				QuatenusWSUtils.parseXML(xmlResponse, new GetResultResponseXmlHandler(resultResponseList, null));
			}
			catch (UnknownHostException ex) {
				webServiceResultError
						.informSecurityIssue(context.getString(R.string.fuelexpense_error_unknown_host));
			}
			catch (SocketTimeoutException ex) {
				webServiceResultError
						.informSecurityIssue(context.getString(R.string.fuelexpense_error_timeout));
			}
			catch (UnsupportedEncodingException ex) {
				webServiceResultError
						.informSecurityIssue(context.getString(R.string.fuelexpense_error_loading_image));
			}
			catch (IOException ex) {
				webServiceResultError
						.informSecurityIssue(context.getString(R.string.fuelexpense_error_network));
			}
			catch (ParserConfigurationException ex) {
				webServiceResultError
						.informSecurityIssue(context.getString(R.string.fuelexpense_error_invalid_server_response));
				LogUtils.d(getClass().toString(), ex.toString());
			}
			catch (SAXException ex) {
				webServiceResultError
						.informSecurityIssue(context.getString(R.string.fuelexpense_error_invalid_server_response));
				LogUtils.d(getClass().toString(), ex.toString());
			}
        }
        else {
        	webServiceResultError
        			.informSecurityIssue(context.getString(R.string.tracker_status_no_connection));
        }
        
        boolean bValue = false;

		// Success needs no reported error, exactly one parsed result, and that result being OK.
		if (webServiceResultError.isSuccess() && resultResponseList.size() == 1 && resultResponseList.get(0).isOk()) {

        	mobileResultResponse.copy(resultResponseList.get(0));
			
        	bValue = true;
        }
        else {
			// The first failure refreshes the token and resends everything with the flag false, so
			// there are at most two attempts.
			if (attemptTokenRefresh) {
				new QuatenusTokenReader().read(context, appPreferences, true);
				bValue = writeExpense(context, appPreferences, mobileSupply, mobileImages, webServiceResultError, mobileResultResponse, false);
			}
			else {
				// On the final failure a reported error takes precedence; otherwise a single
				// non-OK result is copied, and with zero or several results the response stays
				// cleared.
				if (!webServiceResultError.isSuccess()) {

					mobileResultResponse.setError(webServiceResultError.getError());

				} else if (resultResponseList.size() == 1) {

					mobileResultResponse.copy(resultResponseList.get(0));

				}
			}
        }
		
		return bValue;
	}
}
