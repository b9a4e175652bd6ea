/*
 * Builds a PostMosaicEvents SOAP request for device events within a date range. The constructor
 * only stores its arguments. Each getSoapEnvelope() call then assembles a fresh element tree:
 * company id and token from the inherited preferences, then the stored ids, dates, tile size and
 * flags, then fixed paging and cache-key literals. SoapBuilder then renders the tree to a string.
 * The context is used only by getVersion().
 */
package com.dornevan.web.soaphelper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dornevan.R;
import com.dornevan.dal.Size;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;

public class QuatenusPostMosaicHistoryEventsSoapHelper extends QuatenusSoapHelper {

	/**
	 * Sent as one deviceIds string, built by ArrayUtils.join with a comma separator.
	 */
	private final int[] deviceIds;
	private Size tileSize;
	private boolean googleMapUseSatteliteImages;
	/**
	 * onlyPhoto is written under the element name withPhoto.
	 */
	private final boolean online, onlyPhoto;
	private final String startDate, endDate, timeZoneId;
	private Context context;

	public QuatenusPostMosaicHistoryEventsSoapHelper(Context context, ApplicationPreferences preferences, int[] deviceIds, Size tileSize, boolean googleMapUseSatteliteImages, boolean onlyPhoto, String timeZoneId, String startDate, String endDate, boolean online) {
		super(preferences);
		this.context = context;
		this.deviceIds = deviceIds;
		this.tileSize = tileSize;
		this.googleMapUseSatteliteImages = googleMapUseSatteliteImages;
		this.timeZoneId = timeZoneId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.onlyPhoto = onlyPhoto;
		this.online = online;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder sb = new SoapBuilder();

		SoapComplexElement se = new SoapComplexElement("PostMosaicEvents", "");
		se.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

		SoapSimpleElement companyId = new SoapSimpleElement("companyId", "", String.valueOf(preferences.getCompanyId()), "i");
		se.addSoapElement(companyId);

		SoapSimpleElement deviceIDs = new SoapSimpleElement("deviceIds", "", ArrayUtils.join(",", deviceIds), "i");
		se.addSoapElement(deviceIDs);

		SoapSimpleElement sStartDate = new SoapSimpleElement("startDate", "", startDate, "i");
		se.addSoapElement(sStartDate);

		SoapSimpleElement sEndDate = new SoapSimpleElement("endDate", "", endDate, "i");
		se.addSoapElement(sEndDate);

		SoapSimpleElement withPhoto = new SoapSimpleElement("withPhoto", "", String.valueOf(onlyPhoto), "i");
		se.addSoapElement(withPhoto);

		// tileSize must be non-null, since both its height and its width are read here.
		SoapSimpleElement tileHeight = new SoapSimpleElement("tileHeight", "", String.valueOf(tileSize.getHeight()), "i");
		se.addSoapElement(tileHeight);

		SoapSimpleElement tileWidth = new SoapSimpleElement("tileWidth", "", String.valueOf(tileSize.getWidth()), "i");
		se.addSoapElement(tileWidth);

		SoapSimpleElement onlineElement = new SoapSimpleElement("online", "", String.valueOf(online), "i");
		se.addSoapElement(onlineElement);

		SoapSimpleElement satelliteImages = new SoapSimpleElement("satelliteImages", "", String.valueOf(googleMapUseSatteliteImages), "i");
		se.addSoapElement(satelliteImages);

		SoapSimpleElement cultureInfo = new SoapSimpleElement("cultureInfo", "", QuatenusSystem.getCultureInfo(), null);
		se.addSoapElement(cultureInfo);

		SoapSimpleElement timeZForOffset = new SoapSimpleElement("timeZoneOffset", "", timeZoneId, null);
		se.addSoapElement(timeZForOffset);

		// Paging and cache key are fixed literals. The request always asks for page "0", with a
		// page size of "512" and the same cache-key string.
		SoapSimpleElement currentPage = new SoapSimpleElement("currentPage", "", "0", "i");
		se.addSoapElement(currentPage);

		SoapSimpleElement pageSize = new SoapSimpleElement("pageSize", "", "512", "i");
		se.addSoapElement(pageSize);

		SoapSimpleElement cacheKey = new SoapSimpleElement("cacheKey", "", "00000000-0000-0000-0000-000000000000", "i");
		se.addSoapElement(cacheKey);

		// getToken() is dereferenced with no check, so a token must already be stored in
		// preferences. Otherwise this throws a NullPointerException.
		SoapSimpleElement token = new SoapSimpleElement("token", "", preferences.getToken().getToken(), null);
		se.addSoapElement(token);

		return sb.buildSoap(se);
	}

	/**
	 * Formats the resource label, version name and version code as "label: name[code]". It returns
	 * null if the package manager cannot resolve this app's own package name.
	 */
	private String getVersion() {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return String.format("%s: %s[%d]", context.getResources().getString(R.string.package_version), pi.versionName, pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
