/*
 * A row model for the device picker. Only the selection flag can change after construction, so a
 * list can move its selection without rebuilding rows.
 */
package com.milaren.professional.adapters;

/**
 * One row of the device picker: the device text (HTML allowed), an optional subtitle, the id of the
 * device it stands for and whether it is the chosen one.
 */
public class DevicesBasicListItem {

	private String title = null;
	private String subtitle = null;
	/**
	 * Holds the device id the row stands for. It is 0 only if the constructor was given 0.
	 */
	private long parentId = 0;
	private boolean selected = false;

	/**
	 * A null title or subtitle hides that line of the row.
	 */
	public DevicesBasicListItem(String title, String subtitle, long parentId, boolean selected) {
		this.title = title;
		this.subtitle = subtitle;
		this.parentId = parentId;
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * The device id of the row.
	 */
	public long getParentId() {
		return parentId;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Nothing here clears the flag on other rows, so a caller that allows a single selection must
	 * unset the previous row itself.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
