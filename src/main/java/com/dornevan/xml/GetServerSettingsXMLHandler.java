/*
 * Fills a caller-supplied list of server settings from SAX events. startElement creates a new
 * settings object when a ServerSettings element opens. endMyElement copies the trimmed text of
 * each known child element into that object and appends the object when ServerSettings closes.
 * startDocument empties the list first, so results of an earlier parse do not remain.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusServerSettings;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetServerSettingsXMLHandler extends QuatenusDefaultHandler {

	QuatenusServerSettings serverSetting=null;
	List<QuatenusServerSettings> serverSettings=null;
	
	
	
	public GetServerSettingsXMLHandler(
			List<QuatenusServerSettings> serverSettings,
			QuatenusEncryptedResult quatenusEncryptedResult) {
		super(quatenusEncryptedResult);
		this.serverSettings=serverSettings;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		// The container check comes before the text check, so the object is appended whatever text
		// is buffered when ServerSettings closes.
		if(localName.equals("ServerSettings"))
		{
			serverSettings.add(serverSetting);
		}
		else
		if(!valorActual.toString().equals(""))
		{
			if(localName.equals("QuatenusGtiImagesFilePath"))
			{
				serverSetting.setQuatenusGtiImagesFilePath(valorActual.toString().trim());
			}
			else
			if(localName.equals("QuatenusPrimaryCommServer"))
			{
				serverSetting.setQuatenusPrimaryCommServer(valorActual.toString().trim());
			}
			else
			if(localName.equals("QuatenusPrimaryCommServerPortNumber"))
			{
				// Port numbers are passed on as trimmed text, and no parsing happens in this
				// handler.
				serverSetting.setQuatenusPrimaryCommServerPortNumber(valorActual.toString().trim());
			}
			else
			if(localName.equals("QuatenusSecondaryCommServer"))
			{
				serverSetting.setQuatenusSecondaryCommServer(valorActual.toString().trim());
			}
			else
			if(localName.equals("QuatenusSecondaryCommServerPortNumber"))
			{
				serverSetting.setQuatenusSecondaryCommServerPortNumber(valorActual.toString().trim());
			}
		}
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual=new StringBuilder();
		serverSettings.clear();
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());
		if(localName.equals("ServerSettings"))
		{
			serverSetting=new QuatenusServerSettings();
		}		
	}

}
