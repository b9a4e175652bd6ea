/*
 * Adds an automatic-alarm flag to the shared alarm configuration base and supplies
 * activity-specific overrides: the ticket id, the XML ticket handler, the XML body, the wrapper
 * tag names and the alarm type. clear, copy and the parcel methods first handle the base fields
 * through super and then handle the extra flag. Saving runs on a new thread that sends the
 * configuration through WebServicesQuatenusWriter unless a save abort is set, and then clears
 * hasSavePending.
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
import com.quarotor.xml.GetQuatenusActivityAlamConfigurationTicketXMLHandler;
import com.quarotor.xml.GetQuatenusAlamConfigurationTicketXMLHandler;

import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusActivityAlarmConfiguration<T extends QuatenusActivityAlarmConfiguration>
        extends QuatenusAlarmConfiguration <T> {

    /**
     * It is false by default and after clear. It is serialized as the ExtraAlarmIsAutomatic tag
     * and written after the base fields in a parcel.
     */
    private boolean alarmIsAutomatic;

    public QuatenusActivityAlarmConfiguration(Context context)
    {
        super(context);
    }

    public boolean isAlarmIsAutomatic() {
        return alarmIsAutomatic;
    }

    public void setAlarmIsAutomatic(boolean alarmIsAutomatic) {
        this.alarmIsAutomatic = alarmIsAutomatic;
    }

    @Override
    public void clear()
    {
        super.clear();
        alarmIsAutomatic = false;
    }

    /**
     * The base class copies the shared fields, then this copies the extra flag from the same
     * source.
     */
    @Override
    public void copy(T configuration)
    {
        super.copy(configuration);
        alarmIsAutomatic = configuration.isAlarmIsAutomatic();
    }

    @Override
    protected int getTicketTIID()
    {
        return TicketConstants.TIID_ACTIVITY_ALARM;
    }

    /**
     * Builds an activity ticket handler over the given list with a new encrypted-result holder. It
     * is cast to the caller's Z without a check.
     */
    @Override
    protected <Z extends GetQuatenusAlamConfigurationTicketXMLHandler> Z getTicketXMLHandler(List<T> configurationList)
    {
        final GetQuatenusActivityAlamConfigurationTicketXMLHandler ticketXMLHandler;
        ticketXMLHandler = new GetQuatenusActivityAlamConfigurationTicketXMLHandler(getContext(), configurationList,  new QuatenusEncryptedResult());
        return (Z) ticketXMLHandler;
    }

    /**
     * Writes one QuatenusActivityAlarmConfiguration element whose child tags appear in this order,
     * with the email and SMS lists as JSON strings. Any exception is logged and not rethrown, so
     * the caller gets no failure signal.
     */
    @Override
    protected void getXml(XmlSerializer serializer)
    {

        try {
            serializer.startTag("", "QuatenusActivityAlarmConfiguration");

            XMLUtils.addXMLTag(serializer, "ExtraAlarmIsAutomatic", isAlarmIsAutomatic());
            XMLUtils.addXMLTag(serializer, "DeviceId", getDeviceId());
            XMLUtils.addXMLTag(serializer, "IsEnabled", isEnabled());
            XMLUtils.addXMLTag(serializer, "SendSMS", isSendBySms());
            XMLUtils.addXMLTag(serializer, "SendEmail", isSendByEmail());
            XMLUtils.addXMLTag(serializer, "EmailList", emailListAsJson());
            XMLUtils.addXMLTag(serializer, "SMSList", smsListAsJson());
            // The stop-first-event flag goes out under the OnlyFirstEvent tag name.
            XMLUtils.addXMLTag(serializer, "OnlyFirstEvent", isStopFirstEvent());

            serializer.endTag("", "QuatenusActivityAlarmConfiguration");
        }
        catch (Exception ex)
        {
            Logger.Log("Quatenus Error", "QuatenusActivityAlarmConfiguration::getXml", ex.toString(), ex, Logger.LogType.ERROR);
        }
    }

    /**
     * The wrapper tag name differs from the element name written by getXml.
     */
    @Override
    protected String getSerializerStartTag()
    {
        return "QuatenusActivityAlarm";
    }

    @Override
    protected String getSerializerEndTag()
    {
        return "QuatenusActivityAlarm";
    }

    @Override
    public AlarmType getAlarmType()
    {
        return AlarmType.ACTIVITY;
    }

    /**
     * Starts a new thread on each call. hasSavePending is cleared whether or not a send happened,
     * but only after sendAlarm returns, so it stays set while the request runs.
     */
    @Override
    protected void saveConfigurationToQuatenusServer()
    {
        Thread saveAlamThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (isAbortSave() == false) {
                    QuatenusAlarmWriteResult writeResult = new QuatenusAlarmWriteResult();
                    WebServicesQuatenusWriter.sendAlarm(getContext(), ApplicationPreferences.getInstance(), QuatenusActivityAlarmConfiguration.this, writeResult, null);
                }
                hasSavePending = false;
            }
        }
        );

        saveAlamThread.start();
    }

    /**
     * The base class reads its fields first; this trailing byte must match the last byte written
     * by writeToParcel.
     */
    public QuatenusActivityAlarmConfiguration(Parcel in)
    {
        super(in);
        alarmIsAutomatic = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel  dest, int  flags)
    {
        super.writeToParcel(dest, flags);
        // Appended after the base fields, which is the order the Parcel constructor reads back.
        dest.writeByte((byte) (alarmIsAutomatic ? 1 : 0));
    }

    /**
     * The framework uses this to rebuild parcelled activity configurations through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<QuatenusActivityAlarmConfiguration> CREATOR = new Parcelable.Creator<QuatenusActivityAlarmConfiguration>() {
        @Override
        public QuatenusActivityAlarmConfiguration createFromParcel(Parcel in) {
            return new QuatenusActivityAlarmConfiguration(in);
        }

        @Override
        public QuatenusActivityAlarmConfiguration[] newArray(int size) {
            return new QuatenusActivityAlarmConfiguration[size];
        }
    };
}
