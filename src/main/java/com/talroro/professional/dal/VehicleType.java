/*
 * A plain data record for a vehicle type with its company, container, responsible user, notes and
 * last-update details, held in mutable fields with getters and setters. getXml writes the record
 * as one VehicleType element through a caller-supplied XmlPull serializer. Fields that can be
 * absent are left out of that element, and the rest are always written. Two records compare equal
 * by vehicle type id and company id alone.
 */
package com.talroro.professional.dal;

import android.text.TextUtils;

import com.dornevan.system.Logger;

import org.xmlpull.v1.XmlSerializer;

public class VehicleType
{
	/**
	 * Starts at -1 and is written to the XML as is, so a record whose id was never set serialises
	 * with "-1".
	 */
	private int mVehicleTypeId = -1;
	private String mCode = null;
	private String mDescription = null;
	private boolean isEnabled = false;
	/**
	 * Null means no limit was set, and getXml then omits the element entirely rather than writing
	 * an empty one.
	 */
	private Integer mMaxPassengersNumber = null;
	private int mCompanyId = 0;
	private String mCompanyCode = null;
	private String mCompanyName = null;
	private boolean hasLogo = false;
	private boolean hasThumbnailLogo = false;
	/**
	 * Null and the strings below being null or empty both lead getXml to drop the matching
	 * element.
	 */
	private Integer mContainerId = null;
	private String mContainerCode = null;
	private String mContainerDescription = null;
	private Integer mResponsableUserId = null;
	private String mResponsableUserName = null;
	private String mNotes = null;
	private String mLastUpdateUserName = null;
	/**
	 * getXml divides this by 1000 with integer truncation before writing it, so a stored 1234567
	 * is written as "1234".
	 */
	private long mLastUpdatedDateAsEpochUTC = 0L;
	
	public int getVehicleTypeId() { return mVehicleTypeId; }
	public void setVehicleTypeId(int value) { mVehicleTypeId = value; }

	public String getCode() { return mCode; }
	public void setCode(String value) { mCode = value; }
	
	public String getDescription() { return mDescription; }
	public void setDescription(String value) { mDescription = value; }
	
	public boolean isEnabled() { return isEnabled; }
	public void setEnabled(boolean value) { isEnabled = value; }
	
	public Integer getMaxPassengersNumber() { return mMaxPassengersNumber; }
	public void setMaxPassengersNumber(Integer value) { mMaxPassengersNumber = value; }

	public int getCompanyId() { return mCompanyId; }
	public void setCompanyId(int value) { mCompanyId = value; }
	
	public String getCompanyCode() { return mCompanyCode; }
	public void setCompanyCode(String value) { mCompanyCode = value; }
	
	public String getCompanyName() { return mCompanyName; }
	public void setCompanyName(String value) { mCompanyName = value; }

	public boolean hasLogo() { return hasLogo; }
	public void setHasLogo(boolean value) { hasLogo = value; }

	public boolean hasThumbnailLogo() { return hasThumbnailLogo; }
	public void setHasThumbnailLogo(boolean value) { hasThumbnailLogo = value; }
	
	public Integer getContainerId() { return mContainerId; }
	public void setContainerId(Integer value) { mContainerId = value; }

	public String getContainerCode() { return mContainerCode; }
	public void setContainerCode(String value) { mContainerCode = value; }

	public String getContainerDescription() { return mContainerDescription; }
	public void setContainerDescription(String value) { mContainerDescription = value; }

	public Integer getResponsableUserId() { return mResponsableUserId; }
	public void setResponsableUserId(Integer value) { mResponsableUserId = value; }

	public String getResponsableUserName() { return mResponsableUserName; }
	public void setResponsableUserName(String value) { mResponsableUserName = value; }

	public String getNotes() { return mNotes; }
	public void setNotes(String value) { mNotes = value; }

	public String getLastUpdateUserName() { return mLastUpdateUserName; }
	public void setLastUpdateUserName(String value) { mLastUpdateUserName = value; }

	public long getLastUpdatedDateAsEpochUTC() { return mLastUpdatedDateAsEpochUTC; }
	public void setLastUpdatedDateAsEpochUTC(long value) { mLastUpdatedDateAsEpochUTC = value; }

	/**
	 * Only the id and company id are compared, so two records differing in every other field are
	 * equal. Two records left at their defaults (-1 and 0) also compare equal.
	 */
	@Override public boolean equals(final Object o)
	{
		if(!(o instanceof VehicleType))
			return false;
		VehicleType vt = (VehicleType)o;
		return (vt.mVehicleTypeId == this.mVehicleTypeId && vt.mCompanyId == this.mCompanyId);
	}

	/**
	 * The caller owns the serializer and must have started the document. Any exception is caught
	 * and logged, not rethrown, so a failure part-way leaves the VehicleType element open in the
	 * output with no signal to the caller.
	 */
	public void getXml(XmlSerializer serializer){
		try{
			serializer.startTag("", "VehicleType");

			// The id, IsEnabled, CompanyId, the two logo flags and the update time are always
			// written. Booleans are written as "true" or "false".
			serializer.startTag("", "VehicleTypeId");
				serializer.text(String.valueOf(mVehicleTypeId));
			serializer.endTag("", "VehicleTypeId");

			// TextUtils.isEmpty treats both null and "" as empty, so neither produces a Code
			// element.
			if(!TextUtils.isEmpty(mCode)){
				serializer.startTag("", "Code");
					serializer.text(mCode);
				serializer.endTag("", "Code");
			}

			if(!TextUtils.isEmpty(mDescription)){
				serializer.startTag("", "Description");
					serializer.text(mDescription);
				serializer.endTag("", "Description");
			}

			serializer.startTag("", "IsEnabled");
				serializer.text(String.valueOf(isEnabled));
			serializer.endTag("", "IsEnabled");

			if(mMaxPassengersNumber != null){
				// The tag name differs from the field name, and readers of this XML match on the
				// tag names written here.
				serializer.startTag("", "MaxNumberOfPassengers");
					serializer.text(String.valueOf(mMaxPassengersNumber));
				serializer.endTag("", "MaxNumberOfPassengers");
			}

			serializer.startTag("", "CompanyId");
				serializer.text(String.valueOf(mCompanyId));
			serializer.endTag("", "CompanyId");

			if(!TextUtils.isEmpty(mCompanyCode)){
				serializer.startTag("", "CompanyCode");
					serializer.text(mCompanyCode);
				serializer.endTag("", "CompanyCode");
			}

			if(!TextUtils.isEmpty(mCompanyName)){
				serializer.startTag("", "CompanyName");
					serializer.text(mCompanyName);
				serializer.endTag("", "CompanyName");
			}

			serializer.startTag("", "HasLogo");
				serializer.text(String.valueOf(hasLogo));
			serializer.endTag("", "HasLogo");

			serializer.startTag("", "HasThumbnailLogo");
				serializer.text(String.valueOf(hasThumbnailLogo));
			serializer.endTag("", "HasThumbnailLogo");

			if(mContainerId != null){
				serializer.startTag("", "ContainerId");
					serializer.text(String.valueOf(mContainerId));
				serializer.endTag("", "ContainerId");
			}

			if(!TextUtils.isEmpty(mContainerCode)){
				serializer.startTag("", "ContainerCode");
					serializer.text(mContainerCode);
				serializer.endTag("", "ContainerCode");
			}

			if(!TextUtils.isEmpty(mContainerDescription)){
				serializer.startTag("", "ContainerDescription");
					serializer.text(mContainerDescription);
				serializer.endTag("", "ContainerDescription");
			}

			if(mResponsableUserId != null){
				// The tag spells Responsible where the field spells Responsable.
				serializer.startTag("", "ResponsibleUserId");
					serializer.text(String.valueOf(mResponsableUserId));
				serializer.endTag("", "ResponsibleUserId");
			}

			if(!TextUtils.isEmpty(mResponsableUserName)){
				serializer.startTag("", "ResponsibleUserName");
					serializer.text(mResponsableUserName);
				serializer.endTag("", "ResponsibleUserName");
			}

			if(!TextUtils.isEmpty(mNotes)){
				serializer.startTag("", "Notes");
					serializer.text(mNotes);
				serializer.endTag("", "Notes");
			}

			if(!TextUtils.isEmpty(mLastUpdateUserName)){
				serializer.startTag("", "LastUpdatedUserName");
					serializer.text(mLastUpdateUserName);
				serializer.endTag("", "LastUpdatedUserName");
			}

			serializer.startTag("", "LastUpdatedDateAsEpochUTC");
				serializer.text(String.valueOf(mLastUpdatedDateAsEpochUTC / 1000));
			serializer.endTag("", "LastUpdatedDateAsEpochUTC");

			serializer.endTag("", "VehicleType");
		}
		catch(Exception e){
			Logger.Log("Quatenus Error", "VehicleType::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}
}
