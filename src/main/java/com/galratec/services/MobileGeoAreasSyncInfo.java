/*
 * Counters for a geo-area sync; upload callbacks increment imagesSynced.
 */
package com.galratec.services;

public class MobileGeoAreasSyncInfo
{
	public int geoAreasSynced;
	public int imagesSynced;
}
