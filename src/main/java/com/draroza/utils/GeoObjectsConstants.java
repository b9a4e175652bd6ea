/*
 * Compile-time constants for geo objects: a global company id, an application id, a preference-key
 * prefix for sync dates, string keys under which geo object fields are passed, and small integer
 * codes for source, action type and the reset-on-save flag. No instance is ever needed.
 */
package com.draroza.utils;

public class GeoObjectsConstants {	
    
    /**
     * Private so the class can only be used through its static fields.
     */
    private GeoObjectsConstants() {
    }
    
	public static final int GLOBAL_COMPANY_ID = 0;

	public static final int QUATENUS_APP_ID = 1021969190;
	
	/*
	 * Sync Settings
	 */
	public static final String SYNC_DATE_KEY = "last_sync_ge_";
	
    /*
     * Geo Objects keys
     */
    public static final String GEO_OBJECT_TYPE = "_GEOOBJECT_TYPE";
    public static final String GEO_OBJECT_CONTAINER_ID = "_GEOOBJECT_CONTAINER_ID";
    public static final String GEO_OBJECT_ID = "_GEOOBJECTID";
    public static final String GEO_OBJECT_ORIGIN = "_GEO_OBJECT_ORIGIN";
    public static final String GEO_OBJECT_RESETONSAVE = "_GEO_OBJECT_RESETONSAVE";
    public static final String GEO_OBJECT_SOURCE = "_GEO_OBJECT_SOURCE";

    /*
     * Source
     */
    public static final int GE_SOURCE_LOCAL = 0;
    public static final int GE_SOURCE_REMOTE = 1;
    
	/*
	 * Action Source
	 */
	public static final int GE_ACTION_TYPE_PICK = 0;
	public static final int GE_ACTION_TYPE_LIST = 1;
	public static final int GE_ACTION_TYPE_POI = 2;

	/*
	 * Reset OnSave
	 */
	public static final int GE_RESET_OFF = 0;
	public static final int GE_RESET_ON = 1;    
}
