/*
 * Holds one expense record: ids, descriptions, amounts, dates, state and the users involved. The
 * record moves between Android components through the Parcelable pair writeToParcel and the Parcel
 * constructor, which must read and write fields in the same order. getXml writes it as an
 * OperationalDocDetails element, and compareTo sorts expenses newest first by expense date. The
 * expense date is kept both as a Date and as a string, and each getter can fill in from the other.
 */
package com.talroro.professional.dal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.XMLUtils;
import com.draroza.contract.GeoObjectManager;
import com.zenverio.R;

import java.io.Serializable;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class MobileExpense implements Serializable, Comparable<MobileExpense>, Parcelable
{
	/**
	 * Fixed id for Java serialization, so stored or streamed instances stay readable while the
	 * class layout is compatible.
	 */
	private static final long serialVersionUID = 1729614536117512835L;
	/**
	 * Both dates start null; the Parcel code writes a null date as -1 and turns -1 back into null.
	 */
	private Date expenseDate = null, sentDate = null;
	/**
	 * String form of the expense date; once set, getExpenseDateString returns it in place of
	 * formatting expenseDate.
	 */
	private String expenseDateString = null;
	private boolean sent;
	private int expenseId = 0,companyId=0, currencyId=0;
	private int geoObjectId;
	private int ownerUserId;
	private String ownerUserName;
	private String numDoc=null;
	private String notes=null;
	private String deviceCode = "";
	private String deviceDescription = "";
	private float unitValue;
	private float quantity;
	private int deviceId = 0 , typeId = 0, classId = 0;
	private String typeDescription="", classDescription="", state=null;
	private String resultText = null;
	private int operationalDocNumber=0;
	private int geoObjectIdFrom;
	private int geoObjectIdTo;
	private int operationalDocId;
	private int userId;
	private String userName;

	public MobileExpense()
	{
	}

	public int getGeoObjectId() {
		return geoObjectId;
	}
	public void setGeoObjectId(int geoObjectId) {
		this.geoObjectId = geoObjectId;
	}

	public int getOperationalDocId() {
		return operationalDocId;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setOperationalDocId(int operationalDocId) {
		this.operationalDocId = operationalDocId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}


	public int getExpenseId() {
		return expenseId;
	}
	public void setExpenseId(int expenseId) {
		this.expenseId = expenseId;
	}
	public String getTypeDescription() {
		return typeDescription;
	}
	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}
	public String getClassDescription() {
		return classDescription;
	}
	public void setClassDescription(String classDescription) {
		this.classDescription = classDescription;
	}
	public int getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}
	public Date getExpenseDate() {
		// With no Date stored, the string form is parsed by readerParse and cached through
		// setExpenseDate, so later calls skip the parse.
		if(expenseDate==null && this.getExpenseDateString()!=null)
		{	
			setExpenseDate(LocalizedDate.getInstance().readerParse(this.getExpenseDateString()));
		}
		return expenseDate;
	}
	public void setExpenseDate(Date expenseDate) {
		this.expenseDate = expenseDate;
	}
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public int getClassId() {
		return classId;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public String getNumDoc() {
		return numDoc;
	}
	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Kept apart from unitValue and quantity; nothing in this class computes it from them.
	 */
	private float expenseValue;
	public float getExpenseValue() {
		return expenseValue;
	}
	public void setExpenseValue(float expenseValue) {
		this.expenseValue = expenseValue;
	}
	
	public Date getSentDate() {
		return sentDate;
	}
	public void setSentDate(Date sentDate) {
		this.sentDate = sentDate;
	}
	public String getExpenseDateString() {		
		
		// Without a stored string, the Date is formatted in the invariant format, so XML and
		// parceling see text even when only setExpenseDate was called.
		if(expenseDateString==null)
		{
			return LocalizedDate.getInstance().invariantDateTimeFormat(expenseDate);
		}
		else
		
		return expenseDateString;
	}
	public void setExpenseDateString(String expenseDateString) {
		this.expenseDateString = expenseDateString;
	}
	
	public void setSent(boolean sent)
	{
		this.sent = sent;
	}
	
	public boolean isSent()
	{
		return sent;	
	}
	
	public void setState(String state)
	{
		this.state = state;
	}

	public String getState()
	{
		return this.state;
	}
	
	public boolean isAuthorized()
	{
		// Only null, "O" and "C" count as not authorized; every other value, including unknown
		// codes, counts as authorized, so "P" gives true.
		if(this.state==null)
			return false;
		else
			if(state.equals("O"))
				return false;
			else
				if(state.equals("C"))
					return false;
				else
					return true;
	}

	//"O" - open, "C"- canceled, "A" - authorized, "P" - processed
	public String getStateDescription(Context context)
	{
		// Single-letter codes are matched case-sensitively, while "PA" and "NP" ignore case: "pa"
		// gives the paid text but "a" falls through to the open text, as do null and unknown
		// codes.
		if(this.state==null)
			return context.getResources().getString(R.string.expense_state_open);
		else
			if(state.equals("O"))
				return context.getResources().getString(R.string.expense_state_open);
			else
				if(state.equals("C"))
					return context.getResources().getString(R.string.expense_state_canceled);
				else
					if(state.equals("A"))
						return context.getResources().getString(R.string.expense_state_authorized);
					else
						if(state.equals("P"))
							return context.getResources().getString(R.string.expense_state_processed);
						else
							if(state.equalsIgnoreCase("PA"))
								return context.getResources().getString(R.string.expense_state_paid);
							else
								if(state.equalsIgnoreCase("NP"))
									return context.getResources().getString(R.string.expense_state_not_paid);
					
		return context.getResources().getString(R.string.expense_state_open);
	}	
	
    public String getDeviceCode()
    {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode)
    {
        this.deviceCode = deviceCode;
    }

    public String getDeviceDescription()
    {
        return deviceDescription;
    }

    public String getDeviceFullDescription()
    {
    	// Plain concatenation: code "V12" and description "Van" give "V12 - Van"; a null part
    	// appears as the text "null".
    	return deviceCode+" - "+deviceDescription;
    }
    
    public void setDeviceDescription(String deviceDescription)
    {
        this.deviceDescription = deviceDescription;
    }
    
    public String getResultText()
    {
        return resultText;
    }

    public void setResultText(String resultText)
    {
        this.resultText = resultText;
    }
    
    public int getOperationalDocNumber()
    {
        return operationalDocNumber;
    }

    public void setOperationalDocNumber(int operationalDocNumber)
    {
        this.operationalDocNumber = operationalDocNumber;
    }

	
    public float getUnitValue()
    {
        return unitValue;
    }

    public void setUnitValue(float unitValue)
    {
        this.unitValue = unitValue;
    }

    public float getQuantity()
    {
        return quantity;
    }

    public void setQuantity(float quantity)
    {
        this.quantity = quantity;
    }
    
    public int getGeoObjectIdFrom() {
		return geoObjectIdFrom;
	}
    
	public void setGeoObjectIdFrom(int geoObjectIdFrom) {
		this.geoObjectIdFrom = geoObjectIdFrom;
	}

 	public int getGeoObjectIdTo() {
		return geoObjectIdTo;
	}
 	
	public void setGeoObjectIdTo(int geoObjectIdTo) {
		this.geoObjectIdTo = geoObjectIdTo;
	}

	public void setOwnerUserId(int ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public int getOwnerUserId() {
		return ownerUserId;
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void getXml(XmlSerializer serializer) 
    {
    	 try
         {     
          	 {
              // Each field becomes one child tag of OperationalDocDetails, in this order; the
              // caller owns the serializer and its document start and end.
              serializer.startTag("", "OperationalDocDetails");
              XMLUtils.addXMLTag(serializer, "CompanyId", this.getCompanyId());
              XMLUtils.addXMLTag(serializer, "CurrencyId", this.getCurrencyId());
              XMLUtils.addXMLTag(serializer, "DeviceId", this.getDeviceId());
              XMLUtils.addXMLTag(serializer, "DeviceCode", this.getDeviceCode());
              XMLUtils.addXMLTag(serializer, "DeviceDescription", this.getDeviceDescription());
          
              XMLUtils.addXMLTag(serializer, "OperationalDocClassId", this.getClassId());
              
              XMLUtils.addXMLTag(serializer, "OperationalDocTypeId", this.getTypeId());  
              XMLUtils.addXMLTag(serializer, "Value", this.getExpenseValue());
              XMLUtils.addXMLTag(serializer, "ExternalDocNumberRef", this.getNumDoc());	
              XMLUtils.addXMLTag(serializer, "Notes", this.getNotes());	
              // Uses getExpenseDateString, so the date is sent as text even when only a Date was
              // set.
              XMLUtils.addXMLTag(serializer, "DocDateAsString", this.getExpenseDateString());
              XMLUtils.addXMLTag(serializer, "State", this.getState());
              XMLUtils.addXMLTag(serializer, "OperationalDocNumber", this.getOperationalDocNumber());
              XMLUtils.addXMLTag(serializer, "GeoObjectId", this.getGeoObjectId());
              XMLUtils.addXMLTag(serializer, "OperationalDocId", this.getOperationalDocId());
              XMLUtils.addXMLTag(serializer, "GeoObjectIdFrom ", this.getGeoObjectIdFrom());
              XMLUtils.addXMLTag(serializer, "GeoObjectIdTo  ", this.getGeoObjectIdTo());
              XMLUtils.addXMLTag(serializer, "OwnerUserId", this.getOwnerUserId());
              XMLUtils.addXMLTag(serializer, "OwnerUserName", this.getOwnerUserName());
              
              XMLUtils.addXMLTag(serializer, "UserId", this.getUserId());
              XMLUtils.addXMLTag(serializer, "UserName", this.getUserName());
              serializer.endTag("", "OperationalDocDetails");
          	 }
         }
         catch (Exception e)
         {
             // Any exception while writing is logged at ERROR and not rethrown, so the caller is
             // not told that the element may be incomplete.
             Logger.Log(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).getApplicationName(), "QuatenusUser::getXml", e.toString(), e, Logger.LogType.ERROR);
         }
    }
    
    public String getEntityDescription(Context context)
    {
    	try
    	{
	    	// The main geo object wins; geoObjectIdTo is used only when geoObjectId is zero or
	    	// below, and with neither set the result is the empty string.
	    	if(getGeoObjectId()>0)
	        {
	        	return new GeoObjectManager().getGeoObject(context, getGeoObjectId()).getName();
	        }
	        else
	        if(getGeoObjectIdTo()>0)
	        {
	        	return new GeoObjectManager().getGeoObject(context, getGeoObjectIdTo()).getName();
	        }
    	}
        catch(NullPointerException ex)
        {	        	
        }
        return "";
    }
    
	@Override
	public String toString() {
		
		
		return null;
	}
	
	public boolean isValid() {
		
		return true;
	}
	@Override
	public int compareTo(MobileExpense another) {
		
		// Orders newest first: if this date is 2000 ms and the other is 1000 ms, the result is -1
		// and this sorts earlier; equal times give 0. Both expenses need a Date or a date string
		// that can be parsed.
		if (this == another) return 0;
        if (this.getExpenseDate().getTime() > another.getExpenseDate().getTime()) {
            return -1;
        }
        else
        if (this.getExpenseDate().getTime() < another.getExpenseDate().getTime()) {
            return 1;
        }
        
        return 0;
	}
	
	protected MobileExpense(Parcel in)
	{
		// Defaults are set first, and the reads below then overwrite every one of them.
		companyId=0;
        currencyId=0;
        deviceCode = "";
        deviceDescription = "";
        deviceId = 0 ; 
        typeId = 0; 
        classId = 0;
		expenseDate = null;		
		expenseDateString = null;
		sentDate = null;
		expenseId = 0; 
		companyId=0; 
		currencyId=0;
		numDoc=null;
		notes=null;
		expenseValue = (float) 0.0;
		unitValue = (float)0.0;
		quantity = (float)0.0;
		sent = false;
		state = null;
		resultText = null;
		operationalDocNumber = 0;
		// Reads must follow writeToParcel exactly; a field added, removed or moved on one side
		// shifts every later read.
		long tmpexpenseDate = in.readLong();
        expenseDate = tmpexpenseDate != -1 ? new Date(tmpexpenseDate) : null;
        
        expenseDateString = in.readString();
        
        long tmpsentDate = in.readLong();
        sentDate = tmpsentDate != -1 ? new Date(tmpsentDate) : null;
        
        expenseId = in.readInt();
        companyId = in.readInt();
        currencyId = in.readInt();
        deviceCode = in.readString();
        deviceDescription = in.readString();
        deviceId = in.readInt();
        typeId = in.readInt();
        classId = in.readInt();
        typeDescription = in.readString();
        classDescription = in.readString();   
        geoObjectIdFrom = in.readInt();
		geoObjectIdTo = in.readInt();
        geoObjectId = in.readInt();
        numDoc = in.readString();
        notes= in.readString();
        expenseValue = in.readFloat();
        unitValue = in.readFloat();
        quantity = in.readFloat();
        // The flag travels as one byte, 1 for true and 0 for false.
        sent = in.readByte() != 0;
        state = in.readString();
        resultText = in.readString();
        operationalDocNumber = in.readInt();
        
        operationalDocId = in.readInt();
        ownerUserId = in.readInt();
        ownerUserName = in.readString();
        
        userId = in.readInt();
        userName = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// Null dates are written as -1, which the Parcel constructor maps back to null.
		dest.writeLong(expenseDate != null ? expenseDate.getTime() : -1);
		dest.writeString(expenseDateString);
		dest.writeLong(sentDate != null ? sentDate.getTime() : -1);
		dest.writeInt(expenseId);
		dest.writeInt(companyId);
		dest.writeInt(currencyId);
		dest.writeString(deviceCode);
		dest.writeString(deviceDescription);
		dest.writeInt(deviceId);
		dest.writeInt(typeId);
		dest.writeInt(classId);
		dest.writeString(typeDescription);
		dest.writeString(classDescription);
		dest.writeInt(geoObjectIdFrom);
		dest.writeInt(geoObjectIdTo);
		dest.writeInt(geoObjectId);
		dest.writeString(numDoc);
		dest.writeString(notes);
		dest.writeFloat(expenseValue);
		dest.writeFloat(unitValue);
		dest.writeFloat(quantity);
		dest.writeByte((byte) (sent ? 1 : 0));
		dest.writeString(state);
		dest.writeString(resultText);
		dest.writeInt(operationalDocNumber);
		dest.writeInt(operationalDocId);		
		dest.writeInt(getOwnerUserId());
		dest.writeString(ownerUserName);
		dest.writeInt(userId);
		dest.writeString(getUserName());
	}
	
	/**
	 * Used by the Android framework to rebuild instances from a Parcel; newArray gives typed
	 * arrays for parcelled lists.
	 */
	public static final Parcelable.Creator<MobileExpense> CREATOR = new Parcelable.Creator<MobileExpense>() {
        @Override
        public MobileExpense createFromParcel(Parcel in) {
            return new MobileExpense(in);
        }

        @Override
        public MobileExpense[] newArray(int size) {
            return new MobileExpense[size];
        }
    };
    
    @Override
	public int describeContents() {

		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}
	
}
