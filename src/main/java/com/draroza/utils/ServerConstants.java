/*
 * Relative web service paths that callers append to the base URL from preferences.getUrl(). The
 * count path is used by WebServicesQuatenusReader, the SOAP path by WebServicesQuatenusWriter, and
 * the others by the loaders; GeoObjectsShortLoader builds its path inline instead.
 */
package com.draroza.utils;

public class ServerConstants {
    //Web Services URLs
    //Geo Objects
    public static final String srv_geo_objects_syncronize_short_get  = "/quatenus10/QDats/SrvGeoObjectsGet.svc/GetGeoObjectsToSynchronizeShort";
    public static final String srv_geo_objects_syncronize_count_get  = "/quatenus10/QDats/SrvGeoObjectsGet.svc/GetGeoObjectsToSynchronizeCount";
    public static final String srv_geo_objects_short_get             = "/quatenus10/QDats/SrvGeoObjectsGet.svc/GetGeoObjectsShort";
    public static final String srv_geo_objects_short_xml_get         = "/quatenus10/QDats/SrvGeoObjectsGet.svc/GetGeoObjectsShortAsXml";
    public static final String srv_geo_objects_adress_full_get       = "/quatenus10/QDats/SrvGeoObjectsGet.svc/GetGeoObjectFullAddress";
    public static final String srv_geo_objects_types_get             = "/quatenus10/QDats/SrvConfigurationsGet.svc/GetGeoObjectTypes";
    /**
     * A SOAP endpoint, not a GET query, so no query string is appended to it.
     */
    public static final String srv_geo_object_post                   = "/quatenus10/qdats/SrvGeoObjectsSet.svc/soap";
}
