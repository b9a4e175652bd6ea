/*
 * Parses devices the same way as the first device handler, but from QTreeViewNode elements. NodeId
 * sets the device id and NodeText the description, both through the base class's value helpers,
 * and each closing QTreeViewNode appends the current device to the caller's ArrayList.
 */
package com.dornevan.mycarbase.xml;

import com.dornevan.dal.QuatenusDeviceBasic;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetBasicDevicesXMLHandlerV2 extends QuatenusDefaultHandler {


    QuatenusDeviceBasic dev = null;
    ArrayList<QuatenusDeviceBasic> devices = null;

    public GetBasicDevicesXMLHandlerV2(ArrayList<QuatenusDeviceBasic> devices, QuatenusEncryptedResult result) {
        super(result);
        this.devices = devices;

    }

    @Override
    public void endMyElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals("QTreeViewNode")) {
            devices.add(dev);
        } else {

            if (valorActual.length() > 0) {

                if (localName.equals("NodeId")) {
                    dev.setDeviceId(getCurrentValueAsInt());
                } else if (localName.equals("NodeText")) {
                    // Unlike the first device handler, a later NodeText overwrites the description
                    // instead of being joined with " - ".
                    dev.setDeviceDescription(getCurrentValueAsString());
                }
            }
        }

        valorActual.delete(0, valorActual.length());
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        this.valorActual = new StringBuilder();
        // The caller's list is emptied at the start of each document, so results from earlier
        // parses are dropped.
        this.devices.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Clearing the buffer at every opening tag keeps text read before a child element out of
        // that child's value.
        this.valorActual.delete(0, this.valorActual.length());

        if (localName.equals("QTreeViewNode")) {
            dev = new QuatenusDeviceBasic();
        }
    }

}
