/*
 * Reads roaming entries as two parallel arrays, string elements holding IMEIs and char elements
 * holding types. It pairs them by index into GetRoamingActivesForMobileApplicationResult objects.
 * Both lists fill as end tags arrive, and they are combined only when the
 * GetRoamingActivesForMobileApplicationResult element closes.
 */
package com.dornevan.xml;

import com.dornevan.dal.GetRoamingActivesForMobileApplicationResult;
import com.dornevan.web.dal.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetRoamingActivesForMobileApplicationXMLHandler extends
		QuatenusDefaultHandler {

	private SimpleResponse result;
	private List<GetRoamingActivesForMobileApplicationResult> resultList;
	/**
	 * Parallel lists: the IMEI at index i belongs with the type at index i.
	 */
	private final List<String> mImeis;
	private final List<Integer> mTypes;

	public GetRoamingActivesForMobileApplicationXMLHandler(
			List<GetRoamingActivesForMobileApplicationResult> resultList,
			QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.resultList = resultList;
		this.mImeis = new ArrayList<String>();
		this.mTypes = new ArrayList<Integer>();
	}

	@Override
	public void endMyElement(String namespaceURI, String localName,
			String qualifiedName) throws SAXException {
		if (localName.equals("GetRoamingActivesForMobileApplicationResult")) {

			// Pairs are built only when both lists have the same length and it is not zero; three
			// IMEIs with two types add nothing.
			if (!mImeis.isEmpty() && mImeis.size() == mTypes.size()) {
				int size = mImeis.size();
				for (int i = 0; i < size; i++) {
					// The type is stored as the char whose code is the collected int.
					resultList.add(new GetRoamingActivesForMobileApplicationResult(mImeis.get(i), (char)mTypes.get(i).intValue()));
				}
			}

		} else if (localName.equals("string")) {
			// Every string element is taken as an IMEI, in document order.
			mImeis.add(getCurrentValueAsString());
		} else if (localName.equals("char")) {
			// The char value is boxed to Integer here and cast back to char when pairs are built.
			mTypes.add(Integer.valueOf(getCurrentValueAsChar()));
		} else if(!valorActual.toString().equals("")) {
			
		}
		
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual = new StringBuilder();
		resultList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qualifiedName, Attributes attributes) throws SAXException {
		// Start tags only clear the buffer; nothing is created until the wrapper element closes.
		valorActual.delete(0, valorActual.length());
	}

}
