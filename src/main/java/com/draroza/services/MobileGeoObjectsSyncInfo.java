package com.draroza.services;

/**
 * Información de sincronización de objetos geográficos móviles
 */
public class MobileGeoObjectsSyncInfo {
	/**
	 * Running total across sync calls; never reset here.
	 */
	public int geoObjectsSynced;
	/**
	 * Increased from upload callbacks, possibly after sync returns.
	 */
	public int imagesSynced;

}
