/*
 * Fills PickupFormData objects from a SAX stream and adds them to a caller-supplied list.
 * startDocument clears that list and replaces the inherited valorActual buffer. Each
 * GetPickupFormDataResult opening tag creates a new object, and endMyElement maps child element
 * names onto its setters through the inherited getCurrentValueAs helpers. The object joins the
 * list when GetPickupFormDataResult closes, so child elements must fall between its tags or
 * mPickupFormData is still null.
 */
package com.dornevan.mycarbase.xml;

import android.text.TextUtils;

import com.dornevan.mycarbase.web.dal.PickupFormData;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetPickupFormData extends QuatenusDefaultHandler
{
	/**
	 * The object currently being filled. It keeps pointing at the last one added after its closing
	 * tag, so any field element that followed would change an entry already in the list.
	 */
	private PickupFormData mPickupFormData = null;
	/**
	 * The caller's list, kept by reference: the handler writes its results there rather than
	 * returning them.
	 */
	private List<PickupFormData> mPickupFormDataCollection;

	public GetPickupFormData(List<PickupFormData> mPickupFormDataCollection, QuatenusEncryptedResult quatenusEncryptedData)
	{
		super(quatenusEncryptedData);
		this.mPickupFormDataCollection = mPickupFormDataCollection;
	}

	@Override
	public void startDocument() throws SAXException
	{
		// The base class is set up first. Clearing the list afterwards means reusing the handler
		// on a new document keeps only the new results.
		super.startDocument();
		this.valorActual = new StringBuilder();
		this.mPickupFormDataCollection.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
	{
		// Emptying the buffer at every opening tag stops a parent's leading text from being read
		// as part of its first child's value.
		valorActual.delete(0, valorActual.length());

		// Only this element name starts a record; every other element writes into the record
		// already open.
		if (localName.equals("GetPickupFormDataResult"))
			this.mPickupFormData = new PickupFormData();
	}

	@Override
	public void endMyElement(String uri, String localName, String name) throws SAXException
	{
		if (localName.equals("GetPickupFormDataResult"))
		{
			// The object is added without copying, so each GetPickupFormDataResult element gives
			// one list entry.
			this.mPickupFormDataCollection.add(this.mPickupFormData);
		}
		else if (!TextUtils.isEmpty(this.valorActual))
		{
			// TextUtils.isEmpty skips elements with no text, leaving the setter's default in
			// place. Mileage goes through the float-or-null helper, the damage and other-equipment
			// notes stay as strings, and every remaining inspection or item entry is read with
			// getCurrentValueAsBoolean. Matching is exact and case-sensitive on localName, and the
			// first equal name in the chain wins, so a later branch testing the same name is never
			// reached. Unknown names are ignored, and their text is still cleared below.
			if (localName.equals("InspectionCurrentMileage"))
				this.mPickupFormData.setInspectionCurrentMileage(getCurrentValueAsFloatOrNull());
			else if (localName.equals("InspectionDamageReported"))
				this.mPickupFormData.setInspectionDamageReported(getCurrentValueAsString());
			else if (localName.equals("InspectionEquipmentAntenna"))
				this.mPickupFormData.setInspectionEquipmentAntenna(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentBatteryCables"))
				this.mPickupFormData.setInspectionEquipmentBatteryCables(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentCanvasCover"))
				this.mPickupFormData.setInspectionEquipmentCanvasCover(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentCargoCord"))
				this.mPickupFormData.setInspectionEquipmentCargoCord(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentFireExtinguisher"))
				this.mPickupFormData.setInspectionEquipmentFireExtinguisher(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentFirstAidKit"))
				this.mPickupFormData.setInspectionEquipmentFirstAidKit(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentGps"))
				this.mPickupFormData.setInspectionEquipmentGps(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentJack"))
				this.mPickupFormData.setInspectionEquipmentJack(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentJackExtender"))
				this.mPickupFormData.setInspectionEquipmentJackExtender(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentOtherEquipments"))
				this.mPickupFormData.setInspectionEquipmentOtherEquipments(getCurrentValueAsString());
			else if (localName.equals("InspectionEquipmentRadio"))
				this.mPickupFormData.setInspectionEquipmentRadio(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentReflectiveVest"))
				this.mPickupFormData.setInspectionEquipmentReflectiveVest(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentShovel"))
				this.mPickupFormData.setInspectionEquipmentShovel(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentSnowChains"))
				this.mPickupFormData.setInspectionEquipmentSnowChains(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentSpareBulbsAndFusesKit"))
				this.mPickupFormData.setInspectionEquipmentSpareBulbsAndFusesKit(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentSpareTire"))
				this.mPickupFormData.setInspectionEquipmentSpareTire(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentTireRepairKit"))
				this.mPickupFormData.setInspectionEquipmentTireRepairKit(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentTowCord"))
				this.mPickupFormData.setInspectionEquipmentTowCord(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentWarningTriangle"))
				this.mPickupFormData.setInspectionEquipmentWarningTriangle(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentWheelSpanner"))
				this.mPickupFormData.setInspectionEquipmentWheelSpanner(getCurrentValueAsBoolean());
			else if (localName.equals("ItemDocumentRegistration"))
				this.mPickupFormData.setItemDocumentRegistration(getCurrentValueAsBoolean());
			else if (localName.equals("ItemDocumentTemporaryCertificate"))
				this.mPickupFormData.setItemDocumentTemporaryCertificate(getCurrentValueAsBoolean());
			else if (localName.equals("InspectionEquipmentWheelSpanner"))
				this.mPickupFormData.setInspectionEquipmentWheelSpanner(getCurrentValueAsBoolean());
			else if (localName.equals("ItemDocumentInitialRegistrationLicense"))
				this.mPickupFormData.setItemDocumentCirculationLicense(getCurrentValueAsBoolean());
			else if (localName.equals("ItemDocumentInsurance"))
				this.mPickupFormData.setItemDocumentInsurance(getCurrentValueAsBoolean());
			else if (localName.equals("ItemDocumentCirculationLicense"))
				this.mPickupFormData.setItemDocumentCirculationLicense(getCurrentValueAsBoolean());
			else if (localName.equals("ItemDocumentCirculationTax"))
				this.mPickupFormData.setItemDocumentCirculationTax(getCurrentValueAsBoolean());
			else if (localName.equals("ItemFuelCard"))
				this.mPickupFormData.setItemFuelCard(getCurrentValueAsBoolean());
			else if (localName.equals("ItemTollsCard"))
				this.mPickupFormData.setItemTollsCard(getCurrentValueAsBoolean());
			else if (localName.equals("ItemSecondKey"))
				this.mPickupFormData.setItemSecondKey(getCurrentValueAsBoolean());
			else if (localName.equals("ItemOwnersManual"))
				this.mPickupFormData.setItemOwnersManual(getCurrentValueAsBoolean());
		}
		// Cleared on close, so a parent's closing tag sees only text after its last child.
		valorActual.delete(0, valorActual.length());
	}
}
