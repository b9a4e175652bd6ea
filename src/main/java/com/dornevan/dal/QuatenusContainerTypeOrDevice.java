/*
 * Represents one node of a tree view that is either a container or a device, and writes it as a
 * QTreeViewNodeForMobile element. Every constructor funnels into the eight-argument one, which
 * fills the container part through the superclass and the device part here. Which ids are non-null
 * decides what isDevice and isContainer report and which tags getXml emits.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusContainerTypeOrDevice extends QuatenusContainerTypeSimple {


	private Integer mDeviceId;
	private String mDeviceCode;
	private String mDeviceDescription;
	private boolean mEncrypted;
	private DeviceStatusSimple mDeviceStatusSimple;


	public  QuatenusContainerTypeOrDevice( Integer deviceId, String deviceCode, String deviceDescription,
			Integer parentId,
			Integer containerId, String name, Integer childsSize, boolean isEncrypted)
	{
		super(containerId, name, parentId, childsSize);
		mDeviceId = deviceId;
		mDeviceCode = deviceCode;
		mDeviceDescription = deviceDescription;
		mEncrypted = isEncrypted;

		// The status starts unset in every constructor. Only setDeviceStatusSimple changes it, and
		// getXml does not write it.
		mDeviceStatusSimple = null;
	}

	public  QuatenusContainerTypeOrDevice( Integer deviceId, String deviceCode, String deviceDescription, Integer parentId)
	{
		// For a device node, the container id and child count are null and the name is empty, so
		// isContainer is false and getXml writes an empty NodeText.
		this( deviceId, deviceCode, deviceDescription,
				parentId,
				null, "", null, false);
	}

	public  QuatenusContainerTypeOrDevice( Integer containerId, String name, Integer parentId, Integer childsSize)
	{
		// For a container node, all device fields are null, so isDevice is false.
		this( null, null, null,
				parentId,
				containerId, name, childsSize, false);
	}

	public  QuatenusContainerTypeOrDevice( Integer containerId, String name, Integer parentId)
	{
		this( containerId, name, parentId, null);
	}

	public  QuatenusContainerTypeOrDevice( Integer containerId, String name)
	{
		// The cast picks the (Integer, String, Integer, Integer) container overload over the
		// device overload, whose third parameter is a String.
		this( containerId, name, (Integer) null , null);
	}

	public  QuatenusContainerTypeOrDevice()
	{
		// The String cast picks the device overload, so this node gets deviceCode "" and every id
		// is null. As a result, isDevice and isContainer are both false, and getXml writes an
		// empty NodeText and an empty DeviceCode, plus IsEncrypted.
		this(null, "", (String) null, null);
	}


	public Integer getDeviceId()
	{
		return mDeviceId;
	}

	public void setDeviceId( Integer deviceId)
	{
		mDeviceId = deviceId;
	}

	public String getDeviceCode()
	{
		return mDeviceCode;
	}

	public void setDeviceCode( String deviceCode)
	{
		mDeviceCode = deviceCode;
	}

	public String getDeviceDescription()
	{
		return mDeviceDescription;
	}

	public void setDeviceDescription( String deviceDescription)
	{
		mDeviceDescription = deviceDescription;
	}

	public DeviceStatusSimple getDeviceStatusSimple() {
		return mDeviceStatusSimple;
	}

	public void setDeviceStatusSimple(DeviceStatusSimple deviceStatusSimple) {
		this.mDeviceStatusSimple = deviceStatusSimple;
	}



	public boolean isDevice()
	{
		// A node built by the eight-argument constructor with both ids set reports true here and
		// also from isContainer.
		return ( getDeviceId() != null);
	}

	public boolean isContainer()
	{
		return ( getContainerId() != null);
	}


	public boolean isEncrypted() {
		return mEncrypted;
	}

	public void setEncrypted(boolean mEncrypted) {
		this.mEncrypted = mEncrypted;
	}

	public void getXml(XmlSerializer oSerializer)
	{
		try
		{
			oSerializer.startTag("","QTreeViewNodeForMobile");

			// Each tag is written only when its value is non-null, so absent fields are left out
			// rather than sent empty. IsEncrypted is the one tag that is always present.
			if( getContainerId() !=null) XMLUtils.addXMLTag(oSerializer, "NodeId", getContainerId());
			if( getName() !=null) XMLUtils.addXMLTag(oSerializer, "NodeText", getName());
			if( getChildsSize() !=null) XMLUtils.addXMLTag(oSerializer, "TotalChildren", getChildsSize());
			if( getDeviceCode() !=null) XMLUtils.addXMLTag(oSerializer, "DeviceCode", getDeviceCode());
			if( getDeviceDescription() !=null) XMLUtils.addXMLTag(oSerializer, "DeviceDescription", getDeviceDescription());
			if( getDeviceId() !=null) XMLUtils.addXMLTag(oSerializer, "DeviceId", getDeviceId());
			if( getParentId() !=null) XMLUtils.addXMLTag(oSerializer, "ParentNodeId", getParentId());
			XMLUtils.addXMLTag(oSerializer, "IsEncrypted", isEncrypted());
			oSerializer.endTag("","QTreeViewNodeForMobile");
		}
		catch ( Exception excep )
		{
			Logger.Log("Quatenus Error", "QuatenusContainerTypeOrDevice::getXml", excep.toString(), excep, Logger.LogType.ERROR);
		}
	}
}
