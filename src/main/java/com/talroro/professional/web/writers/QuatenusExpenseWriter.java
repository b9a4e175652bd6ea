/*
 * Uploads one expense and its images to the expenses endpoint as a multipart form POST through
 * OkHttp. The public write delegates to a private overload that builds the text fields, adds each
 * image as a JPEG-labelled part and forces a token read before appending the token. It then posts
 * the request synchronously and parses the XML reply into QuatenusResultResponse objects. Network
 * and I/O failures write a localized message into the caller's resultResponse and return false.
 * Parse failures are logged and fall through to the final check. True is returned only when
 * exactly one result was parsed, and that result is copied into resultResponse.
 */
package com.talroro.professional.web.writers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.MobileImage;
import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.GetResultResponseXmlHandler;
import com.talroro.professional.dal.MobileExpense;
import com.zenverio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.xml.sax.SAXException;

public class QuatenusExpenseWriter {

	// --------------------------------------------------------------------------------------------
	// Constantes de la clase
	// --------------------------------------------------------------------------------------------

	public static String boundary = "*****";
	/**
	 * Computed once when the class loads, so later assignments to the non-final boundary field do
	 * not change this value.
	 */
	public static final String MultipartContentType = "multipart/form-data;boundary=" + boundary + "; charset=UTF-8";

	// --------------------------------------------------------------------------------------------
	// Métodos públicos
	// --------------------------------------------------------------------------------------------

	public boolean write(Context context, ApplicationPreferences prefs, MobileExpense mobileExpense,
			ArrayList<MobileImage> images, QuatenusWSUtils.onWebServiceResult progressListener, QuatenusResultResponse resultResponse) {
		// The public entry always passes true for refreshToken.
		return write(context, prefs, mobileExpense, images, progressListener, resultResponse, true);
	}

	private boolean write(Context context, ApplicationPreferences prefs, MobileExpense mobileExpense,
			ArrayList<MobileImage> images, QuatenusWSUtils.onWebServiceResult progressListener, QuatenusResultResponse resultResponse, Boolean refreshToken) {

        IApplicationMetaProperties appMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
		Log.d("QMXVRC", "Enter sendExpense");

		String webServiceURL = String.format("%s%s", prefs.getUrl(), "/quatenus10/qdats/SrvGtiExpensesSet.aspx");
		OkHttpClient client = NetworkUtils.getOKHttpClient(context, webServiceURL);
		//multipart/form-data
		MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder();
        // FORM makes OkHttp send the body as multipart/form-data with a boundary it generates
        // itself.
        formBodyBuilder.setType(MultipartBody.FORM);

		formBodyBuilder.addFormDataPart("company_id", String.valueOf(mobileExpense.getCompanyId()));
		formBodyBuilder.addFormDataPart("device_id", String.valueOf(mobileExpense.getDeviceId()));
		formBodyBuilder.addFormDataPart("expense_type_id", String.valueOf(mobileExpense.getTypeId()));
		formBodyBuilder.addFormDataPart("expense_class_id", String.valueOf(mobileExpense.getClassId()));
		formBodyBuilder.addFormDataPart("currency_id", String.valueOf(mobileExpense.getCurrencyId()));
		// The date is written in an invariant format but in the device's time zone, while the zone
		// sent below comes from the preferences.
		formBodyBuilder.addFormDataPart("expense_date", LocalizedDate.getInstance().invariantDateTimeFormatInDeviceTimeZone(mobileExpense.getExpenseDate()));
		formBodyBuilder.addFormDataPart("expense_doc_num", mobileExpense.getNumDoc());
		formBodyBuilder.addFormDataPart("expense_notes", mobileExpense.getNotes());
		formBodyBuilder.addFormDataPart("expense_value", String.valueOf(mobileExpense.getExpenseValue()));
		formBodyBuilder.addFormDataPart("expense_unit_price", String.valueOf(mobileExpense.getUnitValue()));
		formBodyBuilder.addFormDataPart("expense_quantity", String.valueOf(mobileExpense.getQuantity()));

        // The application name is sent only when the metadata service is registered.
        if(appMetaProperties != null){
            formBodyBuilder.addFormDataPart("application_name", appMetaProperties.getSmallApplicationName());
        }
        formBodyBuilder.addFormDataPart("time_zone", prefs.getTimeZoneId());
        formBodyBuilder.addFormDataPart("culture_info", QuatenusSystem.getCultureInfo());

		// The destination geo object is sent only for a positive id; 0 or a negative id means
		// none.
		if(mobileExpense.getGeoObjectId() > 0) {
			formBodyBuilder.addFormDataPart("geoobject_id_to", String.valueOf(mobileExpense.getGeoObjectId()));
		}

		formBodyBuilder.addFormDataPart("user_id", String.valueOf(prefs.getUserId()));

		// The counter advances for every non-null image, so for [a, null, b] the keys are image1
		// and image2. An image with neither a file name nor image data still uses up a number
		// without adding a part.
		int imageCount = 0;
		for (MobileImage image : images) {
			if (image != null ) {
                imageCount++;
                String imageKey = "image" + imageCount;

                // A file path takes precedence over in-memory data.
                if(image.getFileName() != null && !image.getFileName().equals("")){
                    File imageFile = new File(image.getFileName());

                    Bitmap bm;
                    // The image is requested at 1200 by 900 and then compressed at quality 70
                    // before being added.
                    bm = ImageUtils.getImageFromFile(context, 1200,
                            900, imageFile);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Constants.QMX_IMAGE_DEFAULT_TYPE, 70, baos);
                    byte[] data = baos.toByteArray();

                    formBodyBuilder.addPart(MultipartBody.Part.createFormData(imageKey, imageKey,RequestBody.create(MediaType.parse("image/jpeg"), data)));

                    // The bitmap's pixel memory is released before the next image is decoded,
                    // which limits peak memory when several images are sent.
                    bm.recycle();
                    Runtime.getRuntime().gc();
                } else if(image.getImage() != null){
                    formBodyBuilder.addPart(MultipartBody.Part.createFormData(imageKey, imageKey,
                            RequestBody.create(MediaType.parse("image/jpeg"), image.getRawData())));
                }
            }
		}

		ArrayList<QuatenusResultResponse> results = new ArrayList<QuatenusResultResponse>();
        try {
			(new QuatenusTokenReader()).read(context, prefs, true);
			formBodyBuilder.addFormDataPart("token", prefs.getBestToken().getToken());

			MultipartBody requestBody = formBodyBuilder.build();
			Request request = new Request.Builder()
					.url(webServiceURL)
					.post(requestBody)
					.build();

			// Synchronous blocking call, so this method must run off the Android main thread.
			Response response = client.newCall(request).execute();
			String responseStr = QuatenusWSUtils.getResponseString(response);

			// Read the result
			QuatenusWSUtils.parseXML(responseStr,
					new GetResultResponseXmlHandler(results, null));

        } catch (UnknownHostException e) {
            // The unknown-host, timeout and unsupported-encoding exceptions are IOException
            // subclasses. They must stay ahead of the general IOException handler, and each
            // returns false with its own message.
            resultResponse.setDetails(context.getString(R.string.expense_error_unknown_host));
            return false;
        } catch (ConnectTimeoutException e) {
            resultResponse.setDetails(context.getString(R.string.expense_error_timeout));
            return false;
        } catch (SocketTimeoutException e) {
            resultResponse.setDetails(context.getString(R.string.expense_error_timeout));
            return false;
        }catch (UnsupportedEncodingException e) {
            resultResponse.setDetails(context.getString(R.string.expense_error_loading_image));
            return false;
        } catch (IOException e) {
            // Any other I/O failure, including a failed request or a failed read of the reply, is
            // reported with the image-loading message.
            resultResponse.setDetails(context.getString(R.string.expense_error_loading_image));
            return false;
        } catch (ParserConfigurationException e) {
            // Unlike the handlers above, parse errors do not return. The results list then
            // normally holds no entries, so the check below returns false with this message
            // already set.
            resultResponse.setDetails(context.getString(R.string.expense_error_invalid_server_response));
            LogUtils.d(this.getClass().toString(), e.toString());
        } catch (SAXException e) {
            resultResponse.setDetails(context.getString(R.string.expense_error_invalid_server_response));
            LogUtils.d(this.getClass().toString(), e.toString());
        }
		// Zero or several parsed results give false. The boolean only says that a single result
		// arrived; whether the server accepted the expense is in the copied resultResponse, which
		// the caller has to check.
		if (results.size() == 1) {
			resultResponse.copy(results.get(0));
			if(!results.get(0).isOk()) {
			}
		} else{
            return false;
        }


		return true;
	}
}
