/*
 * Holds one update entry and builds its display strings up front. Version, date and size get a
 * bold, localized label prefix so the holder can render them as HTML, while the name and install
 * URI are kept exactly as given.
 */
package com.dornevan.mycarbase.updater.adapters;

import android.content.Context;

import com.zenverio.R;

public class UpdaterListItem {
	private String applicationName = null;
	private String version = null;
	private String date = null;
	private String size = null;
	private String installUri = null;

	public UpdaterListItem(Context context, String appName, String version, String date, String size, String installUri) {
		this.applicationName = appName;
		this.installUri = installUri;
		// Version and date are never null after construction, even for a null argument, because
		// concatenation writes the text null; the holder therefore always shows these two views.
		this.version = "<b>" + context.getString(R.string.upgrade_version_title) + "</b> " + version;
		this.date = "<b>" + context.getString(R.string.upgrade_date_title) + "</b> " + date;
		try {
			// Size is read as a decimal byte count and shown in whole kilobytes by integer
			// division, e.g. "2560" gives 2kb. Text that does not parse, including null, leaves an
			// empty string rather than null, so the size view stays visible but blank.
			this.size = "<b>" + context.getString(R.string.upgrade_size_title) + "</b> " + (Integer.parseInt(size) / 1024) + "kb";
		} catch (NumberFormatException nfe) {
			this.size = "";
		}
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getInstallUri() {
		return installUri;
	}

	public void setInstallUri(String installUri) {
		this.installUri = installUri;
	}

}
