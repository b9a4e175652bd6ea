/*
 * Holds a geofence-style alarm setting (centre latitude and longitude as strings, a radius and its
 * measure unit) on top of the shared alarm fields of the base class. Each override extends a
 * base-class step with these four fields: XML building, copying, clearing and Parcel round-trips.
 * Saving runs on a background thread that hands the whole object to the web-service writer. Parcel
 * reading and writing must keep the same field order, with the base class's fields first.
 */
package com.quarotor.dal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.ticket.TicketConstants;
import com.dornevan.utils.XMLUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.quarotor.web.WebServicesQuatenusWriter;
import com.quarotor.xml.GetQuatenusAlamConfigurationTicketXMLHandler;
import com.quarotor.xml.GetQuatenusPerimeterAlamConfigurationTicketXMLHandler;

import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusPerimeterAlarmConfiguration<T extends QuatenusPerimeterAlarmConfiguration> extends QuatenusAlarmConfiguration<T> implements Parcelable
{
	private String 					latitude;
	private String 					longitude;
	private double 				radius;
	private MeasureUnit 		measureUnit;
	/**
	 * Radius used by the one-argument constructor, read in the unit set there (meters).
	 */
	private static final int 	DEFAULT_ALARM_RADIUS 	= 100;	

	public QuatenusPerimeterAlarmConfiguration(Context context) 
	{
		this(context, DEFAULT_ALARM_RADIUS);
	}

	public QuatenusPerimeterAlarmConfiguration(Context context, double radius) 
	{
		super(context);
		
		this.radius 		= radius;
		this.measureUnit 	= MeasureUnit.METERS;
	}
	/**
	 * Ticket type id the base class uses when requesting or sending this kind of alarm.
	 */
	@Override
	protected int getTicketTIID() 
	{
		return TicketConstants.TIID_PERIMETER_ALARM;
	}

	@Override
	public AlarmType getAlarmType() 
	{		
		return AlarmType.PERIMETER;
	}
	// Build xml
	@Override
	protected void getXml(XmlSerializer xmlSerializer) 
	{
		// Any serializer exception is logged and not rethrown, so the caller gets no signal that
		// the element was left incomplete.
		try
		{
			xmlSerializer.startTag("", "QuatenusPerimeterAlarmConfiguration");

			// Retrieve all the required Fields
			XMLUtils.addXMLTag(xmlSerializer, "DeviceId", 				getDeviceId());
			XMLUtils.addXMLTag(xmlSerializer, "IsEnabled", 				isEnabled());
			XMLUtils.addXMLTag(xmlSerializer, "SendSMS", 				isSendBySms());
			XMLUtils.addXMLTag(xmlSerializer, "SendEmail", 				isSendByEmail());
			XMLUtils.addXMLTag(xmlSerializer, "EmailList", 				emailListAsJson());
			XMLUtils.addXMLTag(xmlSerializer, "SMSList", 				smsListAsJson());
			XMLUtils.addXMLTag(xmlSerializer, "OnlyFirstEvent", 		isStopFirstEvent());
			XMLUtils.addXMLTag(xmlSerializer, "ExtraRadius", 			String.valueOf(getRadius()));
			// The unit goes out as its id, so measureUnit must not be null here or
			// getMeasureUnit().getId() throws.
			XMLUtils.addXMLTag(xmlSerializer, "ExtraDistanceTypeRadius", getMeasureUnit().getId());
			XMLUtils.addXMLTag(xmlSerializer, "Latitude", 				getLatitude());
			XMLUtils.addXMLTag(xmlSerializer, "Longitude", 				getLongitude());

			xmlSerializer.endTag("", "QuatenusPerimeterAlarmConfiguration");
		}
		catch(Exception e)
		{
			Logger.Log("Quatenus Error", "QuatenusPerimeterAlarmConfiguration::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

	public double getRadius() 
	{
		return radius;
	}

	public void setRadius(double alarmRadius) 
	{
		this.radius = alarmRadius;
	}

	public String getLatitude() 
	{
		return latitude;
	}

	public void setLatitude(String latitude) 
	{
		this.latitude = latitude;
	}

	public String getLongitude() 
	{
		return longitude;
	}

	public void setLongitude(String longitude) 
	{
		this.longitude = longitude;
	}

	/**
	 * Base fields are copied first, then the four perimeter fields; the T bound is what lets
	 * source expose getRadius and the other perimeter getters.
	 */
	public void copy(T source)
	{
		super.copy(source);
		
		setRadius(source.getRadius());
		setMeasureUnit(source.getMeasureUnit());
		setLatitude(source.getLatitude());
		setLongitude(source.getLongitude());
	}
	public void clear()
	{
		super.clear();
		
		// Clearing sets the radius to 0, not to DEFAULT_ALARM_RADIUS as the constructors do, so a
		// cleared object has no usable perimeter until a radius is set.
		setRadius(0);
		setMeasureUnit(MeasureUnit.METERS);
		setLatitude(null);
		setLongitude(null);
	}
	public MeasureUnit getMeasureUnit() 
	{
		return measureUnit;
	}
	public void setMeasureUnit(MeasureUnit measureUnit) 
	{
		this.measureUnit = measureUnit;
	}
	@Override
	protected void saveConfigurationToQuatenusServer() 
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// hasSavePending is reset below whether the send ran or was skipped by an abort,
				// so a cancelled save does not stay pending.
				if(!isAbortSave())
				{
					QuatenusAlarmWriteResult result = new QuatenusAlarmWriteResult();
					// A fresh result object is passed per save, so results from separate saves are
					// not shared.
					WebServicesQuatenusWriter.sendAlarm(getContext(), ApplicationPreferences.getInstance(), QuatenusPerimeterAlarmConfiguration.this, result, null);
				}
				hasSavePending = false;
			}
		}).start();
	}	
	@Override
	protected <Z extends GetQuatenusAlamConfigurationTicketXMLHandler> Z getTicketXMLHandler(List<T> alarmConfiguraionList) 
	{
		GetQuatenusPerimeterAlamConfigurationTicketXMLHandler xmlHandler = new GetQuatenusPerimeterAlamConfigurationTicketXMLHandler (getContext(), alarmConfiguraionList, new QuatenusEncryptedResult());
		
		// Unchecked cast: the caller picks Z, and a type other than the perimeter handler fails
		// only where the result is used.
		return (Z) xmlHandler;
	}

	protected QuatenusPerimeterAlarmConfiguration(Parcel in) 
	{
		// The base class must read its own fields first, in the order its writeToParcel wrote
		// them, before these four are read.
		super(in);
		
        radius 						= in.readDouble();
        // readValue pairs with writeValue below, which records the value's type along with it so
        // the enum comes back as the same constant.
        measureUnit 				= (MeasureUnit)in.readValue(MeasureUnit.class.getClassLoader());
        latitude 					= in.readString();
        longitude 					= in.readString();
        
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		super.writeToParcel(dest, flags);
		
        dest.writeDouble(radius);        
        dest.writeValue(measureUnit);
        dest.writeString(latitude);
        dest.writeString(longitude);
		
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}
	
    /**
     * Android requires this static CREATOR to rebuild the object from a Parcel; createFromParcel
     * always builds this class, not a subclass.
     */
    @SuppressWarnings("rawtypes")
	public static final Parcelable.Creator<QuatenusPerimeterAlarmConfiguration> CREATOR = new Parcelable.Creator<QuatenusPerimeterAlarmConfiguration>() 
    {
        @SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
        public QuatenusPerimeterAlarmConfiguration createFromParcel(Parcel in) 
        {
            return new QuatenusPerimeterAlarmConfiguration(in);
        }
 
        @Override
        public QuatenusPerimeterAlarmConfiguration[] newArray(int size) 
        {
            return new QuatenusPerimeterAlarmConfiguration[size];
        }
    };
	/**
	 * The start and end tags are the same name, so the serialized element opens and closes on one
	 * tag.
	 */
	@Override
	protected String getSerializerStartTag() 
	{
		return "QuatenusPerimeterAlarm";
	}
	@Override
	protected String getSerializerEndTag() 
	{
		return "QuatenusPerimeterAlarm";
	}
}
