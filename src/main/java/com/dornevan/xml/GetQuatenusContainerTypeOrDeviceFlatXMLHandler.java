/*
 * Reads a flat list of QTreeViewNodeForMobile elements into QuatenusContainerTypeOrDevice objects.
 * Each object records its ParentNodeId, so the hierarchy is carried as ids rather than by nesting.
 * The node's start tag creates the object, child closing tags set the id, name, child count,
 * device and encryption fields, and the node's close appends it to the caller's list.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusContainerTypeOrDevice;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusContainerTypeOrDeviceFlatXMLHandler extends
		QuatenusDefaultHandler {
	private QuatenusContainerTypeOrDevice mContainerOrDevice = null;
	private List<QuatenusContainerTypeOrDevice> mContainersList = null;

	public GetQuatenusContainerTypeOrDeviceFlatXMLHandler(
			List<QuatenusContainerTypeOrDevice> mContainers,
			QuatenusEncryptedResult qer) {
		super(qer);
		this.mContainersList = mContainers;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("QTreeViewNodeForMobile")) {
			this.mContainersList.add(this.mContainerOrDevice);
		} else {
			if (localName.equals("NodeId")) {
				this.mContainerOrDevice.setContainerId(this
						.getCurrentValueAsIntOrNull());
			} else if (localName.equals("NodeText")) {
				this.mContainerOrDevice
						.setName(this.getCurrentValueAsString());
			} else if (localName.equals("TotalChildren")) {
				this.mContainerOrDevice.setChildsSize(this
						.getCurrentValueAsIntOrNull());
			} else if (localName.equals("DeviceCode")) {
				this.mContainerOrDevice.setDeviceCode(this
						.getCurrentValueAsString());
			} else if (localName.equals("DeviceDescription")) {
				this.mContainerOrDevice
						.setDeviceDescription(this.getCurrentValueAsString());
			} else if (localName.equals("DeviceId")) {
				this.mContainerOrDevice.setDeviceId(this
						.getCurrentValueAsIntOrNull());
			} else if (localName.equals("ParentNodeId")) {
				this.mContainerOrDevice.setParentId(this.getCurrentValueAsIntOrNull());
			} else if (localName.equals("IsEncrypted")) {
				this.mContainerOrDevice
						.setEncrypted(this.getCurrentValueAsBoolean());
			}
		}

		// resetea valor current
		this.valorActual.delete(0, this.valorActual.length());
	}

	/**
	 * Reset the cache and values of instance variables after the document
	 * starts.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Emptying the caller's list means each parse starts with no nodes.
		this.mContainersList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// resetea valor current
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("QTreeViewNodeForMobile")) {
			this.mContainerOrDevice = new QuatenusContainerTypeOrDevice();
		}
	}

}
