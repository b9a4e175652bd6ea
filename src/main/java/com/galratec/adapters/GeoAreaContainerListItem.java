/*
 * Plain data for one container row: title, checked state, child count, node id and item number,
 * all settable after construction. A node id of -1 makes it an information item, which the holder
 * shows with an info button and no radio.
 */
package com.galratec.adapters;

public class GeoAreaContainerListItem {
	private String title = null;
	private boolean checked;
	private int numChilds = 0;
	private int nodeId = 0;
	private int itemNumber = 0;
	

	public GeoAreaContainerListItem(String title, int numChilds, int nodeId, int itemNumber, boolean checked) {
		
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

	public boolean isInformation()
	{
		// Derived from the node id on each call, so setNodeId(-1) turns any item into an
		// information item.
		return (this.getNodeId() == -1);
	}

}
