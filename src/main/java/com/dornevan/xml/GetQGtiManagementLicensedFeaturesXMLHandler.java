/*
 * Collects QGtiManagementLicensedFeatures elements into result objects in the caller's list.
 * apiVersion sets the version, and each string element adds one feature id. Both are parsed as
 * base-10 ints from trimmed buffered text.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.QGtiManagementLicensedFeaturesResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQGtiManagementLicensedFeaturesXMLHandler extends
		QuatenusDefaultHandler {

	private QGtiManagementLicensedFeaturesResult featureResult = null;
	private List<QGtiManagementLicensedFeaturesResult> mFeaturesResults = null;

	public GetQGtiManagementLicensedFeaturesXMLHandler(
			List<QGtiManagementLicensedFeaturesResult> mFeaturesResults,
			QuatenusEncryptedResult qer) {
		super(qer);
		this.mFeaturesResults = mFeaturesResults;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("QGtiManagementLicensedFeatures")) {
			this.mFeaturesResults.add(this.featureResult);
		} else if (this.valorActual.length() > 0) {
			if (localName.equals("apiVersion")) {
				this.featureResult.setApiVersion(Integer
						.parseInt(this.valorActual.toString().trim()));
			} else if (localName.equals("string")) {
				// Each non-empty string element adds one id, so five string children yield five
				// ids in document order.
				this.featureResult.addFeatureId(Integer.parseInt(this.valorActual
						.toString().trim()));
			}
		}
		// resetea valor
		valorActual.delete(0, valorActual.length());
	}

	/**
	 * Reset the cache and values of instance variables after the document
	 * starts.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		this.valorActual = new StringBuilder();
		// The caller's list is emptied so each parse returns only its own feature sets.
		this.mFeaturesResults.clear();
	}


	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// resetea valor current
		this.valorActual.delete(0, this.valorActual.length());
		if (localName.equals("QGtiManagementLicensedFeatures")) {
			this.featureResult = new QGtiManagementLicensedFeaturesResult();
		}
	}
}
