/*
 * Data for one chooser row: the title, the child count that decides whether a disclosure button
 * appears, the node id, the row's itemNumber and the checked flag. The chooser uses nodeId -1 for
 * its back row and -2 for its "no folder" row.
 */
package com.dornevan.geoobjects.adapters;

public class GeoObjectContainerListItem {
	private String title = null;
	private boolean checked;
	private int numChilds = 0;
	private int nodeId = 0;
	private int itemNumber = 0;
	
	public GeoObjectContainerListItem (String title, int numChilds, int nodeId, int itemNumber, boolean checked) {
		this.numChilds = numChilds;
		this.title = title;
		this.nodeId = nodeId;
		this.checked = checked;
		this.itemNumber = itemNumber;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getNumChilds() {
		return numChilds;
	}

	public void setNumChilds(int numChilds) {
		this.numChilds = numChilds;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}
	
	/**
	 * True only for nodeId -1, so the back row is the one that shows an info button.
	 */
	public boolean isInformatiion(){
		return getNodeId()==-1;
	}
}
