/*
 * Holds one list row. The title, subtitle and parent id are fixed once the constructor runs, and
 * only the checked flag can change afterwards, so a row's radio can be toggled without rebuilding
 * the row.
 */
package com.talroro.professional.adapters;

/**
 * One row of the stop events list: the place as title, the date as subtitle, the location id of
 * the stop as parent id, and whether its radio is checked.
 */
public class StopEventsListItem {
	private String title = null;
	private String subtitle = null;
	/**
	 * The initial values of this field and the two above are always overwritten by the
	 * constructor, which is the only way to build a row.
	 */
	private long parentId = 0;
	private boolean checked;

	public StopEventsListItem(String title, String subtitle, long parentId, boolean checked) {
		this.title = title;
		this.subtitle = subtitle;
		this.parentId = parentId;
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public long getParentId() {
		return parentId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
