/*
 * Loader that posts a machine state change (machine id, state id, optional note, epoch date) to
 * the asset SOAP service and parses the reply into QuatenusMachineStateWriterResult objects. The
 * class plugs into QuatenusWSPostLoader by overriding getSoap, getUrl, getSoapAction and
 * getXMLParser. Its constructor only stores the state fields, and getSoap passes them into a
 * StateSoapHelper together with the inherited context. ResultXMLHandler writes the parsed results
 * into the inherited collection.
 */
package com.talroro.professional.web.writers;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.errors.QuatenusErrorCode;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ApplicationUtils;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetMachineState extends QuatenusWSPostLoader<SetMachineState.QuatenusMachineStateWriterResult>
{
	private final int		machineId;
	private final String	notes;
	private final long		date;
	private final int		stateId;

	/**
	 * The context is not taken here, so getSoap uses whatever the inherited context field holds
	 * when it runs.
	 */
	public SetMachineState(final int machineId, final String stateNote, final long eventDate, final int stateId)
	{
		this.machineId = machineId;
		this.notes = stateNote;
		this.date = eventDate;
		this.stateId = stateId;
	}

	@Override
	protected QuatenusSoapHelper getSoap(final ApplicationPreferences appPrefs)
	{
		return new StateSoapHelper(context, appPrefs, machineId, notes, date, stateId);
	}

	@Override
	protected String getUrl(Context ctx, ApplicationPreferences appPrefs)
	{
		// Parsing and rebuilding the Uri returns the same address in Uri's own encoded form. The
		// path spells Quatenus10 with a capital Q.
		final Uri uri = Uri.parse(String.format("%s%s", appPrefs.getUrl(), "/Quatenus10/QDats/SrvGtiAssetSet.svc/soap"));
		return uri.buildUpon().build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		// The handler is given the inherited collection, so parsed results land there directly.
		return new ResultXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected String getSoapAction()
	{
		// The action is wrapped in literal double quotes inside the string.
		return "\"http://services.quatenus.com/qdats/srvgtiassetsetwsic/ISrvGtiAssetSet/SetMachineState\"";
	}

	public static class QuatenusMachineStateWriterResult
	{
		private String		mDetails				= null;
		/**
		 * Stays at the UnknownError code unless the reply carries a non-empty QuatenusCode
		 * element.
		 */
		private int			mQuatenusCode			= QuatenusErrorCode.UnknownError.getErrorCode();
		private String		mStatus					= null;
		/**
		 * Stays null unless the reply has a non-empty AssetMachineStateHistoryId element.
		 */
		private Integer		mMachineStateHistoryId	= null;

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

		public Integer getMachineStateHistoryId()
		{
			return mMachineStateHistoryId;
		}

		public void setMachineStateHistoryId(final Integer machineStateHistoryId)
		{
			this.mMachineStateHistoryId = machineStateHistoryId;
		}
	}

	public class ResultXMLHandler extends QuatenusDefaultHandler
	{
		private QuatenusMachineStateWriterResult			mResult;
		private final List<QuatenusMachineStateWriterResult>	mResults;

		public ResultXMLHandler(final List<QuatenusMachineStateWriterResult> results, final QuatenusEncryptedResult encryptedResult)
		{
			super(encryptedResult);
			mResults = results;
		}

		public void startDocument() throws SAXException
		{
			super.startDocument();
			valorActual = new StringBuilder();
			// valorActual is recreated and the collection cleared, so each parse starts empty.
			mResults.clear();
		}

		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
		{
			// The buffer is emptied at every opening tag, so at a closing tag it holds only that
			// element's text.
			valorActual.delete(0, valorActual.length());
			if (localName.equals("SetMachineStateResult"))
				mResult = new QuatenusMachineStateWriterResult();
		}

		public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException
		{
			// A result is stored only when its SetMachineStateResult closing tag is reached.
			if (localName.equals("SetMachineStateResult"))
				mResults.add(mResult);
			else if (!valorActual.toString().equals(""))
			{
				// The base class's getCurrentValueAs helpers convert the buffered text. The status
				// comes from SetStatus and the id from AssetMachineStateHistoryId.
				if (localName.equals("Details"))
					mResult.setDetails(getCurrentValueAsString());
				else if (localName.equals("QuatenusCode"))
					mResult.setQuatenusCode(getCurrentValueAsInt());
				else if (localName.equals("SetStatus"))
					mResult.setStatus(getCurrentValueAsString());
				else if (localName.equals("AssetMachineStateHistoryId"))
					mResult.setMachineStateHistoryId(getCurrentValueAsIntOrNull());
			}
		}
	}

	private class StateSoapHelper extends QuatenusSoapHelper
	{
		private final Context	context;
		private final int		machineId;
		private final String	notes;
		private final long		date;
		private final int		stateid;

		public StateSoapHelper(final Context context, final ApplicationPreferences appPrefs, final int machineId, final String notes, final long date, final int stateid)
		{
			super(appPrefs);

			this.context = context;
			this.machineId = machineId;
			this.notes = notes;
			this.date = date;
			this.stateid = stateid;
		}

		public String getSoapEnvelope()
		{
			final SoapBuilder sb = new SoapBuilder();

			// Unlike the vehicle request, the operation and its parameters use the "srv" prefix,
			// bound on this element.
			final SoapComplexElement setMachineState = new SoapComplexElement("SetMachineState", "srv");
			setMachineState.addNamespace("http://services.quatenus.com/qdats/srvgtiassetsetwsic", "srv");

			final SoapComplexElement machineStateObject = new SoapComplexElement("machineStateObject", "srv");
			machineStateObject.addNamespace("http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.Asset.AssetMachine", "sin");

			machineStateObject.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
			machineStateObject.addSoapElement(new SoapSimpleElement("ApplicationName", "sin", ApplicationUtils.getApplicationName(context), null));
			machineStateObject.addSoapElement(new SoapSimpleElement("AssetMachineId", "sin", String.valueOf(machineId), null));
			machineStateObject.addSoapElement(new SoapSimpleElement("AssetMachineStateDateAsEpochUTC", "sin", String.valueOf(date), null));
			machineStateObject.addSoapElement(new SoapSimpleElement("AssetMachineStateId", "sin", String.valueOf(stateid), null));
			// Notes follows the id and date fields and is omitted when the note is null or empty.
			if(!TextUtils.isEmpty(notes))
				machineStateObject.addSoapElement(new SoapSimpleElement("Notes", "sin", notes, null));
			setMachineState.addSoapElement(machineStateObject);

			setMachineState.addSoapElement(new SoapSimpleElement("companyId", "srv", String.valueOf(preferences.getCompanyId()), null));
			setMachineState.addSoapElement(new SoapSimpleElement("cultureInfo", "srv", QuatenusSystem.getCultureInfo(), null));
			// The time zone is always sent as the fixed text "UTC", not taken from the
			// preferences.
			setMachineState.addSoapElement(new SoapSimpleElement("timeZoneOffset", "srv", "UTC", null));
			// Only the token is sent, with no userName or password elements.
			setMachineState.addSoapElement(new SoapSimpleElement("token", "srv", preferences.getToken().getToken(), null));

			return sb.buildSoap(setMachineState);
		}
	}
}
