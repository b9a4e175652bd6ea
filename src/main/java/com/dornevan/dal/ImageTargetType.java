/*
 * Lists image target kinds, each with a type code string and an integer scale factor. The lookup
 * method matches input against constant names, not codes.
 */
package com.dornevan.dal;

public enum ImageTargetType
{
	USER("User", 3),
	DEVICE("Device", 1),
	GEOAREA("Geoarea", 1),
	GEOENTITY("Geoentity", 1),
	COMPANY_LOGO("Company", 4),
	TASK("Task", 1),
	USER_STATES("userstates", 3),
	USER_ABSENCE_TYPE("userabsencetype", 3),
	VEHICLE_TYPE("vehicletype", 1),
	ACTIVE_OBJECT_TYPE("activeobjecttype", 1),
	VEHICLE_ASSIGNMENT_REASON("vehicleassignmentrequestreason", 1),
	USER_EQUIPMENT("userequipment", 4);
	
	private String typeCode;
	private int scaleFactor;

	ImageTargetType(String typeCode, int scaleFactor)
	{
		this.typeCode = typeCode;
		this.scaleFactor = scaleFactor;
	}
	
	public String getCode() 
	{
		return typeCode;
	}
	
	public int getScaleFactor() 
	{
		return scaleFactor;
	}

	public static ImageTargetType getImageTargetTypeFromString(String type)
	{
		for(ImageTargetType t : ImageTargetType.values())
		{
			// "company_logo" matches COMPANY_LOGO, but the code "Company" does not; null or
			// unmatched input falls through to return null.
			if (t.toString().equalsIgnoreCase(type))
			{
				return t;
			}
		}
		
		return null;
	}
	
}
