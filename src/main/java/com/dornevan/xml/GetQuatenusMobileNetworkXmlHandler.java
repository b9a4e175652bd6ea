/*
 * Builds MobileNetwork entries from a SAX stream and appends them to a list the caller supplies.
 * Each MobileNetwork start tag creates a network, and children with text fill the brand, country
 * id, network id, country code, network code and name. The closing MobileNetwork tag appends the
 * network. startDocument clears the list first, so it holds only the results of the latest parse.
 */
package com.dornevan.xml;

import com.dornevan.dal.MobileNetwork;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusMobileNetworkXmlHandler extends QuatenusDefaultHandler
{
	
	MobileNetwork mobileNetwork=null;
	List<MobileNetwork> mobileNetworkList=null;

	public GetQuatenusMobileNetworkXmlHandler(List<MobileNetwork> mobileNetworkList, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.mobileNetworkList = mobileNetworkList;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qualifiedName) throws SAXException
	{
		if (localName.equals("MobileNetwork"))	{
			
			mobileNetworkList.add(mobileNetwork);
			
		} else if (!valorActual.toString().equals("")) {

			if (localName.equals("BrandName"))
				mobileNetwork.setBrandName(valorActual.toString().trim());
			else if (localName.equals("CountryId")){
				// CountryId and MobileNetworkId are parsed as ints; text that is not a whole
				// number throws NumberFormatException out of this callback.
				mobileNetwork.setCountryId(Integer.parseInt(valorActual.toString().trim()));		
			}
			else if (localName.equals("MobileNetworkId")){
				mobileNetwork.setMobileNetworkId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("MobileCountryCode")){
				// The mobile country and network codes stay strings, so leading zeros, as in 01,
				// are kept.
				mobileNetwork.setMobileCountryCode(valorActual.toString().trim());
			}
			else if (localName.equals("MobileNetworkCode")){
				mobileNetwork.setMobileNetworkCode(valorActual.toString().trim());
			}
			else if (localName.equals("NetworkName")){
				mobileNetwork.setNetworkName(valorActual.toString().trim());
			}
		}
		
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		mobileNetworkList.clear();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes) throws SAXException
	{
		valorActual.delete(0, valorActual.length());
		if (localName.equals("MobileNetwork"))
			mobileNetwork=new MobileNetwork();
		
	}
	
}
