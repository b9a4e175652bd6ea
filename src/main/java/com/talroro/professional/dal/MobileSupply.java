/*
 * Holds one fuel supply record, with its dates, distance, litres, price, fuel type, ids, notes and
 * result text, mostly through plain accessors. Two methods add behaviour: getDrawable maps the
 * numeric fuel type to an icon resource, and toString gives a short summary with the id and dates.
 */
package com.talroro.professional.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenverio.R;

import java.text.DateFormat;
import java.util.Date;

/**

Class that represents a supply in the DAL and provides properties to represent the supply and methods to support the supply behaviour.

*/

public class MobileSupply 
{
	private Date supplyDate=null;
	private int supplyId = 0,deviceId=0,companyId=0, currencyId=0;
	/**
	 * The only id held as a long; the others are ints.
	 */
	private long locationId=0;
	/**
	 * Boxed Floats start at 0f, but the setters accept null, so the getters can return null.
	 */
	private Float totalDistance=0f, supplyLitres=0f, supplyPrice=0f;
	private int fuelType = 0;
	private Date sentDate = null;
	private String notes=null;
	private String resultText=null;

    /**
	 * @return the locationId
	 */
	public long getLocationId() {
		return locationId;
	}

	/**
	 * @param locationId the locationId to set
	 */
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public Date getSupplyDate() {
		return supplyDate;
	}

	public void setSupplyDate(Date supplyDate) {
		this.supplyDate = supplyDate;
	}

	public Float getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(Float totalDistance) {
		this.totalDistance = totalDistance;
	}

	public Float getSupplyLitres() {
		return supplyLitres;
	}

	public void setSupplyLitres(Float supplyLitres) {
		this.supplyLitres = supplyLitres;
	}

	public Float getSupplyPrice() {
		return supplyPrice;
	}

	public void setSupplyPrice(Float supplyPrice) {
		this.supplyPrice = supplyPrice;
	}
	
	public Date getSentDate() {
		return sentDate;
	}

	public void setSentDate(Date sentDate) {
		this.sentDate = sentDate;
	}

	public int getFuelType() {
		return fuelType;
	}

	public void setFuelType(int fuelType) {
		this.fuelType = fuelType;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getSupplyId() {
		return supplyId;
	}

	public void setSupplyId(int supplyId) {
		this.supplyId = supplyId;
	}

	
	public Drawable getDrawable(Context context)
	{
	
		Drawable imgEvent = null;
		// Fuel types 0 to 4 map to ic_fuel_01 to ic_fuel_05, so fuelType 2 gives ic_fuel_03; any
		// other value returns null, which callers must handle.
		switch (fuelType)
	     {
	        case 0:
	        	imgEvent = context.getResources().getDrawable(R.drawable.ic_fuel_01);
	        	break;

	        case 1:
	        	imgEvent = context.getResources().getDrawable(R.drawable.ic_fuel_02);
	        	break;
	        	
	        case 2:
	        	imgEvent = context.getResources().getDrawable(R.drawable.ic_fuel_03);
	        	break;
	        	
	        case 3:
	        	imgEvent = context.getResources().getDrawable(R.drawable.ic_fuel_04);
	        	break;
	        	
	        case 4:
	        	imgEvent = context.getResources().getDrawable(R.drawable.ic_fuel_05);
	        	break;

	     }
		
		return imgEvent;
	}

	@Override
	public String toString()
	{
		// The supply date uses the default locale's short date style, while sentDate goes through
		// Date.toString via %s; a null in either place prints as "null", as in "Supply:[id]7
		// [date]null [sentDate]null".
		DateFormat shortDateFormat = DateFormat
				.getDateInstance(DateFormat.SHORT);

		return String.format("Supply:[id]%d [date]%s [sentDate]%s", supplyId,
				supplyDate == null ? null : shortDateFormat.format(supplyDate),
				sentDate);
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public String getResultText()
    {
        return resultText;
    }

    public void setResultText(String resultText)
    {
        this.resultText = resultText;
    }
	
}
