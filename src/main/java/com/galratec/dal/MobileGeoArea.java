/*
 * Represents a geographic area drawn or edited on the device before it reaches the server. It
 * keeps both the local row id (geoAreaId) and the server id (quatenusGeoAreaId), alongside name,
 * type, container, visibility, address and attached pictures. Points live in Area and can be
 * exported as a JSON-style array string or a GeoAreasShort XML document, or appended from XML
 * parsed by GetGeoAreasXMLHandler. Callers run validate(), read any failure through
 * getLastErrorId(), then call save(context). save writes the local row, passes the server id to
 * makeGeoAreaInvisble and stores newly added pictures; delete and retrySend act on the stored row
 * by geoAreaId.
 */
package com.galratec.dal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Xml;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.galratec.R;
import com.galratec.sql.GeoAreaHelper;
import com.galratec.sql.GeoAreaImageHelper;
import com.galratec.sql.MobileGeoAreaHelper;
import com.galratec.xml.GetGeoAreasXMLHandler;
import com.sysato.QuatenusPicture;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Area;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Point;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class MobileGeoArea extends Area
{

    /**
     * String resource id of the last validate() failure; 0 after construction and after a passing
     * validate().
     */
    private int lastErrorId;
    private String errorStatus;
    /**
     * Local database row id; a positive value makes save() update the existing row instead of
     * inserting.
     */
    private int geoAreaId;
    /**
     * Server-side area id; when positive, save() passes it to makeGeoAreaInvisble and it becomes
     * the image rows' geoAreaId.
     */
    private int quatenusGeoAreaId;
    private String name;
    private String notes;
    private int type;
    private int companyId;
    /**
     * Stays null until setSentDate is called; copy and clear leave it untouched.
     */
    private Date sentDate = null;
    private int containerId;
    private int visibility;
    private String streetAddress;
    private String postalCodeAddress;
    private String stateAddress;
    private String cityAddress;
    /**
     * Not set by the constructor, copy or clear, yet save() iterates it, so it must be assigned
     * with setPictures before save().
     */
    private ArrayList<QuatenusPicture> pictures;

    public MobileGeoArea()
    {
        super();
        lastErrorId = 0;
    }

    /**
     * Builds a nested array with one [lat,lon] pair per point, in point order. Each value is the
     * point's micro-degree figure written by LocalizedNumber.writerFormat with argument 6. Two
     * points give the shape [[a,b],[c,d]]; with no points the buffer holds only "[" (length 1), so
     * nothing is removed and the result is [].
     */
    public String getPointsInJsonFormat()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("[");
        for (Point p: this.getPoints())
        {
            sb.append("[");
            sb.append(LocalizedNumber.getInstance().writerFormat(p.getLatitudeMicroDegrees(), 6));
            sb.append(",");
            sb.append(LocalizedNumber.getInstance().writerFormat(p.getLongitudeMicroDegrees(), 6));
            sb.append("],");
        }
        // drop the trailing comma, if any point was written
        if (sb.length() > 1)
            sb.deleteCharAt(sb.length() - 1);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Copies the inherited Area state and every field except lastErrorId, sentDate and pictures,
     * which keep this object's own values.
     */
    public void copy(MobileGeoArea p)
    {
        super.copy(p);
        geoAreaId = p.geoAreaId;
        quatenusGeoAreaId = p.quatenusGeoAreaId;
        visibility = p.visibility;
        name = p.name;
        notes = p.notes;
        containerId = p.containerId;
        type = p.type;
        companyId = p.companyId;
        errorStatus = p.errorStatus;
    	streetAddress = p.streetAddress;
    	postalCodeAddress = p.postalCodeAddress;
    	stateAddress = p.stateAddress;
    	cityAddress = p.cityAddress;
    }

    /**
     * Unlike GeoAreaFull.clear, ids reset to 0, not -1, and save() treats 0 as a new row to
     * insert. type becomes 0, which validate() accepts because it only rejects -1.
     */
    public void clear()
    {
        super.clear();
        this.errorStatus = "";
        this.geoAreaId = 0;
        this.visibility = 0;
        this.quatenusGeoAreaId = 0;
        this.name = "";
        this.notes = "";
        this.containerId = 0;
        this.type = 0;
        this.companyId = 0;
        streetAddress = "";
        postalCodeAddress = "";
        stateAddress = "";
        cityAddress = "";
    }


    @Override
    public List<LatLng> getGeoPoints()
    {
        List<LatLng> l = new ArrayList<LatLng>();

        for (Point p:this.getPoints())
            l.add(p.convertToGeoPoint());

        return l;
    }

    /**
     * Appends converted points after any existing ones without clearing, so setPointsInXmlFormat
     * also keeps points already present.
     */
    public void setPoints (ArrayList<LatLng> locations)
    {
        for(LatLng loc:locations)
        {
            this.addPoint(Point.buildFromGeoPoint(loc));
        }
    }

    public int getGeoAreaId()
    {
        return geoAreaId;
    }

    public void setGeoAreaId(int value)
    {
        geoAreaId = value;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String value)
    {
        notes = value;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int value)
    {
        type = value;
    }

    public int getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(int value)
    {
        companyId = value;
    }

    public int getQuatenusGeoAreaId()
    {
        return quatenusGeoAreaId;
    }

    public void setQuatenusGeoAreaId(int value)
    {
        quatenusGeoAreaId = value;
    }

    public Date getSentDate()
    {
        return sentDate;
    }

    public void setSentDate(Date d)
    {
        sentDate = d;
    }

    /**
     * Checks run in order and stop at the first failure. A null or empty name sets
     * msg_ga_name_empty; otherwise a null colour is defaulted to FFFFFF. After that, a type of -1
     * sets msg_ga_type_invalid. lastErrorId is reset first, so a passing call leaves it at 0.
     * Example: name "Depot", colour null, type 3 returns true and sets the colour to FFFFFF.
     */
    public boolean validate()
    {
        boolean r = true;

        lastErrorId = 0;

        if (name == null || name.equals(""))
        {
            lastErrorId = R.string.msg_ga_name_empty;
            r = false;
        }

        if(r && (getColor()==null || name.equals("")))
        {
            setColor("FFFFFF");
        }

        if (r && type == -1)
        {
            lastErrorId = R.string.msg_ga_type_invalid;
            r = false;
        }


        return r;
    }

    /**
     * Updates the local row when geoAreaId is positive and inserts it otherwise, then hides the
     * server area when quatenusGeoAreaId is positive. Both helpers are closed before the image
     * helper opens. Each picture with id -1 has no stored image row yet and becomes a
     * QuatenusGeoAreaImage linked to both ids; pictures with any other id are skipped. The method
     * returns true on every path shown.
     */
    public boolean save(Context context)
    {
        MobileGeoAreaHelper mpsh = new MobileGeoAreaHelper(context);
        GeoAreaHelper gsh = new GeoAreaHelper(context);


        if (this.geoAreaId > 0)
            mpsh.update(this);
        else
            mpsh.insert(this);

        
        if (this.quatenusGeoAreaId > 0)
            gsh.makeGeoAreaInvisble(quatenusGeoAreaId, null, true);

        mpsh.close();
        gsh.close();


        GeoAreaImageHelper gaih = new GeoAreaImageHelper(context);

        // One image object serves every insert; each of its fields is reassigned before each
        // gaih.insert, so no value carries over from the previous picture.
        QuatenusGeoAreaImage gai = new QuatenusGeoAreaImage();

        for(QuatenusPicture np: this.pictures){
            if (np.getId() == -1)
            {
            	gai.setGeoAreaId(quatenusGeoAreaId);
                gai.setMobileGeoAreaId(geoAreaId);
                gai.setId(-1);
                gai.setImageName(np.getFullPicturePath());
                gai.setQuatenusImageId(-1);
                gaih.insert(gai, null, true);
            }

        }
        gaih.close();

    	return true;
    }

    public int getLastErrorId()
    {
        return lastErrorId;
    }

    public String getErrorStatus()
    {
        return errorStatus;
    }

    public void setErrorStatus(String value)
    {
        errorStatus = value;
    }

    /**
     * Shows a yes/no box and deletes the local row only when the listener receives 0. The id is
     * captured before the dialog opens, so the row removed is the one this object held at call
     * time. The helper is opened and closed inside the click handler.
     */
    public void delete(final Context context)
    {
        final int id = this.geoAreaId;
        MessageBox.msgBoxYesNo(context,
        	ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(),
            context.getString(R.string.info_geoarea_delete_question),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int res) {
                    if (res == 0)
                    {
                        MobileGeoAreaHelper pdh = new MobileGeoAreaHelper(context);

                        if (pdh.deleteMobileGeoArea(id)){
                            Toast.makeText(context, context.getString(R.string.info_geoarea_deleted), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context, context.getString(R.string.info_geoarea_unabletodelete), Toast.LENGTH_LONG).show();
                        }
                        pdh.close();
                    }
                }
            }
        );
    }

    /**
     * Flags the stored row for another send attempt on the calling thread. The result Toast is
     * posted through runOnUiThread because Toasts must be shown on the UI thread, which lets this
     * method be called from a worker thread.
     */
    public void retrySend(final Activity act)
    {
        MobileGeoAreaHelper pdh = new MobileGeoAreaHelper(act);
        if (pdh.markGeoAreaAsReadyToSend(geoAreaId)){
            act.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(act, act.getString(R.string.info_geoarea_updated), Toast.LENGTH_LONG).show();
                }
            });
        }
        else{
            act.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(act, act.getString(R.string.info_geoarea_unabletoupdate), Toast.LENGTH_LONG).show();
                }
            });
        }
        pdh.close();
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Serialises the points into a UTF-8 GeoAreasShort document. Its single GeoAreaShort holds
     * GeoAreaPoints, with one GeoAreaPoint per point carrying Latitude and Longitude text
     * formatted as in the JSON export. Any exception is logged and whatever was written so far is
     * returned, so the string can be partial or empty.
     */
    public String getPointsInXmlFormat()
    {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);

            //Open main tag
            xmlSerializer.startTag("", "GeoAreasShort");

            //Open Geoarea element
            xmlSerializer.startTag("","GeoAreaShort");

            //Open points element
            xmlSerializer.startTag("","GeoAreaPoints");
            //Add collection of points

            for (Point p: this.getPoints())
            {
            	xmlSerializer.startTag("","GeoAreaPoint");
                XMLUtils.addXMLTag(xmlSerializer,"Latitude",LocalizedNumber.getInstance().writerFormat(p.getLatitudeMicroDegrees(), 6));
                XMLUtils.addXMLTag(xmlSerializer,"Longitude",LocalizedNumber.getInstance().writerFormat(p.getLongitudeMicroDegrees(), 6));
                xmlSerializer.endTag("", "GeoAreaPoint");
            }
            
            
            //Close points element
            xmlSerializer.endTag("", "GeoAreaPoints");

            //Close Geoarea element
            xmlSerializer.endTag("","GeoAreaShort");
            //Close main tag
            xmlSerializer.endTag("", "GeoAreasShort");
            xmlSerializer.endDocument();
        }
        catch (Exception je)
        {
            Logger.Log("QuatenusTicketExecutor", "execute", "Error6: " + je.toString(), je, Logger.LogType.ERROR);
        }

        return writer.toString();
    }

    /**
     * Parses GeoAreas XML with GetGeoAreasXMLHandler and appends only the first parsed area's
     * points; any further areas are ignored. If no area is parsed nothing changes. If parsing
     * throws, the error is logged and the method returns normally.
     */
    public void setPointsInXmlFormat(String xmlData)
    {
    	String errorMsg = "";
    	ArrayList<GeoArea> geoAreas = new ArrayList<GeoArea>();
    	ArrayList<Integer> geoAreaTypes = new ArrayList<Integer>();
    	GetGeoAreasXMLHandler xmlHandler;
    	QuatenusEncryptedResult result = new QuatenusEncryptedResult();

        try
        {
        	xmlHandler = new GetGeoAreasXMLHandler(geoAreas, result, geoAreaTypes);
        	
        	QuatenusWSUtils.parseXML(xmlData, xmlHandler);
        	        	
        	if (geoAreas.size() > 0)
        		setPoints(geoAreas.get(0).getGeoPoints());
        }
        catch (Exception e)
        {
            errorMsg = "Error: " + e.toString();
            Logger.Log("QuatenusWSLoader", "load", errorMsg, e, Logger.LogType.ERROR);
            geoAreas.clear();
        }

    }

    public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public String getStateAddress() {
		return stateAddress;
	}

	public void setStateAddress(String stateAddress) {
		this.stateAddress = stateAddress;
	}

	public String getCityAddress() {
		return cityAddress;
	}

	public void setCityAddress(String cityAddress) {
		this.cityAddress = cityAddress;
	}

	public String getPostalCodeAddress() {
		return postalCodeAddress;
	}

	public void setPostalCodeAddress(String postalCodeAddress) {
		this.postalCodeAddress = postalCodeAddress;
	}

	public ArrayList<QuatenusPicture> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<QuatenusPicture> value) {
        this.pictures = value;
    }
}
