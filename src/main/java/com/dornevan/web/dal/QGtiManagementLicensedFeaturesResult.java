package com.dornevan.web.dal;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the api version, -1 until it is set, plus the list of licensed feature ids.
 */
public class QGtiManagementLicensedFeaturesResult {

	private int mApiVersion = -1;
	private final List<Integer> mLicensedFeatureIds;
	
	/**
	 * Constructor
	 */
	public QGtiManagementLicensedFeaturesResult() {
		mLicensedFeatureIds = new ArrayList<Integer>();
	}
	
	/**
	 * @return mApiVersion
	 */
	public int getApiVersion() {
		return mApiVersion;
	}
	
	/** 
	 * @param apiVersion to set
	 */
	public void setApiVersion(int apiVersion) {
		mApiVersion = apiVersion;
	}
	
	/**
	 * @return List of the LicensedFeatureIds
	 */
	public List<Integer> getLicensedFeatureIds() {
		// Returns the inner mutable list itself, so callers' changes affect this result.
		return mLicensedFeatureIds;
	}
	
	/**
	 * Add a feature id
	 * @param item
	 */
	public void addFeatureId(int item) {
		// Boxed as Integer on add; duplicates are not rejected.
		mLicensedFeatureIds.add(item);
	}

}
