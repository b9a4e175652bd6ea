/*
 * Sends one vehicle state change (vehicle id, state id, optional note, epoch date) to a SOAP
 * service and turns the XML reply into a QuatenusVehicleStateWriterResult. write builds the
 * request body through StateSoapHelper, posts it with QuatenusWSUtils and hands the reply to
 * parseResult. parseResult runs the SAX handler, which fills a list, and keeps the first entry. If
 * the reply is a failure that mentions an invalid user name/password/token, the token is refreshed
 * and the same request is sent once more. When no reply can be parsed, write returns a locally
 * built "Failure" result instead of null.
 */
package com.talroro.professional.web.writers;

import android.content.Context;
import android.text.TextUtils;

import com.dornevan.errors.QuatenusErrorCode;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ApplicationUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.zenverio.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuatenusVehicleStateWriter
{
	/**
	 * The listener is passed unchanged to both SOAP calls. The caller reads the outcome from the
	 * returned result's status and details.
	 */
	public QuatenusVehicleStateWriterResult write(final Context ctx, final ApplicationPreferences appPrefs, final int vehicleId, final String stateNote, final long eventDate, final int stateId,
			final QuatenusWSUtils.onWebServiceResult listener)
	{
		QuatenusVehicleStateWriterResult result = null;

		// The helper is built once and reused for the retry, so both requests carry the same state
		// fields.
		final StateSoapHelper soapHelper = new StateSoapHelper(ctx, appPrefs, vehicleId, stateNote, eventDate, stateId);

		// Ejecutamos el web service
		final String webServiceUrl = String.format("%s%s", appPrefs.getUrl(), "/quatenus10/QDats/SrvGtiFleetSet.svc/soap");
		// Every exception from either request or from parsing is caught below. An exception during
		// the retry leaves result holding the first, failed reply.
		try
		{
			final QuatenusWSUtils wsUtils = new QuatenusWSUtils();
			final String xml = wsUtils.executeSoapRequest(ctx, appPrefs, webServiceUrl, "\"urn:ISrvGtiFleetSet/SetVehicleState\"", soapHelper, false, listener);
			result = parseResult(xml);

			// The status is matched with contains, so any status text that includes "Failure"
			// qualifies.
			if ((result != null) && (result.getStatus() != null) && (result.getStatus().contains("Failure")))
			{
				final String details = result.getDetails();
				if (!TextUtils.isEmpty(details))
				{
					// Only this detail text triggers a token refresh. It happens at most once,
					// with no loop.
					if (details.contains("Invalid UserName/Password/Token"))
					{
						final QuatenusTokenReader tokenReader = new QuatenusTokenReader();
						tokenReader.read(ctx, appPrefs, true);
						final String xml2 = new QuatenusWSUtils().executeSoapRequest(ctx, appPrefs, webServiceUrl, "\"urn:ISrvGtiFleetSet/SetVehicleState\"", soapHelper, false, listener);
						// The retry's parsed reply replaces the first one even when it also fails
						// or is null.
						result = parseResult(xml2);
					}
				}
			}
		}
		catch (final Throwable e)
		{
			LogUtils.d(getClass().toString(), e.toString());
		}

		// If result is null, then there was an error. Let's send an error state result
		if (result == null)
		{
			// Reached on an exception before any reply was parsed, on an empty reply or on a reply
			// with no SetVehicleStateResult element. The message comes from the app's string
			// resources.
			result = new QuatenusVehicleStateWriterResult();
			result.setStatus("Failure");
			result.setDetails(ctx.getResources().getString(R.string.maintenance_send_error_vehicle));
		}

		return result;
	}

	/**
	 * Returns null for a null or empty reply, or when no SetVehicleStateResult element was found.
	 * Otherwise it returns the first one parsed. Parser errors propagate to the caller, and write
	 * catches them.
	 */
	public QuatenusVehicleStateWriterResult parseResult(final String xml) throws IOException, SAXException, ParserConfigurationException
	{
		if (!TextUtils.isEmpty(xml))
		{
			final ArrayList<QuatenusVehicleStateWriterResult> results = new ArrayList<QuatenusVehicleStateWriterResult>();
			QuatenusWSUtils.parseXML(xml, new QuatenusVehicleStateWriterResultXMLHandler(results, new QuatenusEncryptedResult()));
			if (!results.isEmpty())
				return results.get(0);
		}

		return null;
	}

	public static class QuatenusVehicleStateWriterResult
	{
		private String	mDetails			= null;
		/**
		 * Stays at the UnknownError code unless the reply carries a non-empty QuatenusCode
		 * element.
		 */
		private int		mQuatenusCode		= QuatenusErrorCode.UnknownError.getErrorCode();
		private String	mStatus				= null;
		/**
		 * Integer rather than int, so it stays null when the reply has no history id.
		 */
		private Integer	mVehicleStateHistoryId	= null;

		public String getDetails()
		{
			return mDetails;
		}

		public void setDetails(final String details)
		{
			mDetails = details;
		}

		public int getQuatenusCode()
		{
			return mQuatenusCode;
		}

		public void setQuatenusCode(final int quatenusCode)
		{
			mQuatenusCode = quatenusCode;
		}

		public String getStatus()
		{
			return mStatus;
		}

		public void setStatus(final String status)
		{
			mStatus = status;
		}

		public Integer getVehicleStateHistoryId()
		{
			return mVehicleStateHistoryId;
		}

		public void setVehicleStateHistoryId(final Integer vehicleStateHistoryId)
		{
			this.mVehicleStateHistoryId = vehicleStateHistoryId;
		}
	}

	public class QuatenusVehicleStateWriterResultXMLHandler extends QuatenusDefaultHandler
	{
		private QuatenusVehicleStateWriterResult mResult;
		private final ArrayList<QuatenusVehicleStateWriterResult>	mResults;

		public QuatenusVehicleStateWriterResultXMLHandler(final ArrayList<QuatenusVehicleStateWriterResult> results, final QuatenusEncryptedResult encryptedResult)
		{
			super(encryptedResult);
			mResults = results;
		}

		public void startDocument() throws SAXException
		{
			super.startDocument();
			// valorActual is the text buffer inherited from QuatenusDefaultHandler. It is
			// recreated here so each parse starts empty.
			valorActual = new StringBuilder();
			// Clearing the shared list means a reused handler reports only the current document's
			// results.
			mResults.clear();
		}

		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
		{
			// The buffer is emptied at every opening tag, so at a closing tag it holds only that
			// element's own text.
			valorActual.delete(0, valorActual.length());
			if (localName.equals("SetVehicleStateResult"))
				mResult = new QuatenusVehicleStateWriterResult();
		}

		public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException
		{
			// A result is stored only when its closing tag is reached. Child elements with empty
			// text are skipped and keep their defaults.
			if (localName.equals("SetVehicleStateResult"))
				mResults.add(mResult);
			else if (!valorActual.toString().equals(""))
			{
				// Values are trimmed before use, e.g. " 42 " gives 42. A non-numeric QuatenusCode
				// or VehicleStateHistoryId throws NumberFormatException, which reaches write's
				// catch.
				if (localName.equals("Details"))
					mResult.setDetails(valorActual.toString().trim());
				else if (localName.equals("QuatenusCode"))
					mResult.setQuatenusCode(Integer.parseInt(valorActual.toString().trim()));
				else if (localName.equals("SetStatus"))
					mResult.setStatus(valorActual.toString().trim());
				else if (localName.equals("VehicleStateHistoryId"))
					mResult.setVehicleStateHistoryId(Integer.parseInt(valorActual.toString().trim()));
			}
		}
	}

	private class StateSoapHelper extends QuatenusSoapHelper
	{
		private final Context		context;
		private final int			vehicleId;
		private final String		notes;
		private final long			date;
		private final int			stateid;

		public StateSoapHelper(final Context context, final ApplicationPreferences appPrefs, final int vehicleId, final String notes, final long date, final int stateid)
		{
			super(appPrefs);

			this.context = context;
			this.vehicleId = vehicleId;
			this.notes = notes;
			this.date = date;
			this.stateid = stateid;
		}

		/**
		 * The envelope nests a vehicleStateObject, whose fields use the "sin" data-contract
		 * prefix, inside an unprefixed SetVehicleState element, followed by the call-level
		 * parameters.
		 */
		public String getSoapEnvelope()
		{
			final SoapBuilder sb = new SoapBuilder();

			final SoapComplexElement setVehicleState = new SoapComplexElement("SetVehicleState", "");

			final SoapComplexElement vehicleStateObject = new SoapComplexElement("vehicleStateObject", "");
			vehicleStateObject.addNamespace("http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.GtiFleet", "sin");

			vehicleStateObject.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
			vehicleStateObject.addSoapElement(new SoapSimpleElement("ApplicationName", "sin", ApplicationUtils.getApplicationName(context), null));
			// Notes is left out entirely when the note is null or empty.
			if(!TextUtils.isEmpty(notes))
				vehicleStateObject.addSoapElement(new SoapSimpleElement("Notes", "sin", notes, null));
			vehicleStateObject.addSoapElement(new SoapSimpleElement("VehicleId", "sin", String.valueOf(vehicleId), null));
			// The date goes out as the decimal text of the long passed to write, with no
			// conversion.
			vehicleStateObject.addSoapElement(new SoapSimpleElement("VehicleStateDateAsEpochUTC", "sin", String.valueOf(date), null));
			vehicleStateObject.addSoapElement(new SoapSimpleElement("VehicleStateId", "sin", String.valueOf(stateid), null));
			setVehicleState.addSoapElement(vehicleStateObject);

			setVehicleState.addSoapElement(new SoapSimpleElement("companyId", "", String.valueOf(preferences.getCompanyId()), null));
			setVehicleState.addSoapElement(new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null));
			// The time zone comes from the preferences here, not from a fixed value.
			setVehicleState.addSoapElement(new SoapSimpleElement("timeZoneOffset", "", preferences.getTimeZoneId(), null));
			// userName and password are sent with null values, and authentication relies on the
			// token below.
			setVehicleState.addSoapElement(new SoapSimpleElement("userName", "", null, null));
			setVehicleState.addSoapElement(new SoapSimpleElement("password", "", null, null));
			setVehicleState.addSoapElement(new SoapSimpleElement("token", "", preferences.getToken().getToken(), null));

			return sb.buildSoap(setVehicleState);
		}
	}
}
