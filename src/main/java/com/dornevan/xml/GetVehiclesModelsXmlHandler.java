/*
 * Parses a SAX stream of VehicleModel elements into VehicleModel objects and appends them straight
 * to the caller's list. startElement empties the shared text buffer and, at each VehicleModel
 * start, creates the object that later child elements fill. endMyElement either appends that
 * object when its VehicleModel element closes, or converts the buffered text of a known child
 * element into the type the matching setter takes. Child elements with empty text or unmatched
 * names are skipped, and the buffer is emptied after every end tag.
 */
package com.dornevan.xml;

import com.dornevan.dal.VehicleModel;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesModelsXmlHandler extends QuatenusDefaultHandler {
	/**
	 * Model being filled; it is replaced at each VehicleModel start, so child elements must sit
	 * inside a VehicleModel element.
	 */
	VehicleModel item = null;
	List<VehicleModel> itemList = null;

	public GetVehiclesModelsXmlHandler(List<VehicleModel> result, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		// Keeps the caller's list itself rather than a copy, so each parsed model appears there as
		// soon as its VehicleModel element closes.
		itemList = result;
	}

	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equals("VehicleModel")) {
			// Appends the same object the child setters filled; the next VehicleModel start
			// replaces the reference instead of reusing the object.
			itemList.add(item);
		}
		else if (!getCurrentValue().equals("")) {
			// Runs only for non-empty text, so empty elements leave fields at their defaults, and
			// names matched nowhere in this chain are ignored. Codes such as EngineFuelType,
			// Origin and VehicleBrandOrigin arrive as integers and are cast to char, so the text
			// 65 becomes 'A'. HasPhoto feeds setHasPhoto1 and VehicleModelId feeds setId.
			if (localName.equals("CompanyId")) item.setCompanyId(getCurrentValueAsInt());
			else if (localName.equals("EngineCO2Emission")) item.setEngineCO2Emission(getCurrentValueAsDoubleOrNull());
			else if (localName.equals("EngineCapacity")) item.setEngineCapacity(getCurrentValueAsIntOrNull());
			else if (localName.equals("EngineConsumptionCombined")) item.setEngineConsumptionCombined(getCurrentValueAsDoubleOrNull());
			else if (localName.equals("EngineConsumptionRoad")) item.setEngineConsumptionRoad(getCurrentValueAsDoubleOrNull());
			else if (localName.equals("EngineConsumptionUrban")) item.setEngineConsumptionUrban(getCurrentValueAsDoubleOrNull());
			else if (localName.equals("EngineFuelType")) item.setEngineFuelType((char) getCurrentValueAsInt());
			else if (localName.equals("EngineMaxRpm")) item.setEngineMaxRpm(getCurrentValueAsIntOrNull());
			else if (localName.equals("EngineModel")) item.setEngineModel(getCurrentValueAsString());
			else if (localName.equals("EnginePower")) item.setEnginePower(getCurrentValueAsIntOrNull());
			else if (localName.equals("FrontTiresSize")) item.setFrontTiresSize(getCurrentValueAsString());
			else if (localName.equals("HasPhoto")) item.setHasPhoto1(getCurrentValueAsBoolean());
			else if (localName.equals("HasPhoto2")) item.setHasPhoto2(getCurrentValueAsBoolean());
			else if (localName.equals("HasPhoto3")) item.setHasPhoto3(getCurrentValueAsBoolean());
			else if (localName.equals("HasThumbnailPhoto")) item.setHasThumbnailPhoto1(getCurrentValueAsBoolean());
			else if (localName.equals("HasThumbnailPhoto2")) item.setHasThumbnailPhoto2(getCurrentValueAsBoolean());
			else if (localName.equals("HasThumbnailPhoto3")) item.setHasThumbnailPhoto3(getCurrentValueAsBoolean());
			else if (localName.equals("IsEnabled")) item.setEnabled(getCurrentValueAsBoolean());
			else if (localName.equals("MaxWeight")) item.setMaxWeight(getCurrentValueAsIntOrNull());
			else if (localName.equals("ModelYear")) item.setModelYear(getCurrentValueAsIntOrNull());
			else if (localName.equals("Name")) item.setName(getCurrentValueAsString());
			else if (localName.equals("NetLoad")) item.setNetLoad(getCurrentValueAsIntOrNull());
			else if (localName.equals("NetWeight")) item.setNetWeight(getCurrentValueAsIntOrNull());
			else if (localName.equals("NumberOfAxles")) item.setNumberOfAxles(getCurrentValueAsShortOrNull());
			else if (localName.equals("NumberOfPassengers")) item.setNumberOfPassengers(getCurrentValueAsShortOrNull());
			else if (localName.equals("Origin")) item.setOrigin((char) getCurrentValueAsInt());
			else if (localName.equals("RearTiresSize")) item.setRearTiresSize(getCurrentValueAsString());
			else if (localName.equals("ShortName")) item.setShortName(getCurrentValueAsString());
			else if (localName.equals("TankVolume")) item.setTankVolume(getCurrentValueAsIntOrNull());
			else if (localName.equals("TiresOptions")) item.setTiresOptions(getCurrentValueAsString());
			else if (localName.equals("TollCategoryType")) {
				// Nullable variant of the char conversion: when the helper yields null, null is
				// stored instead of a character; otherwise 66 becomes Character 'B'.
				Integer tollCategoryType = getCurrentValueAsIntOrNull();
				item.setTollCategoryType(tollCategoryType == null ? null : Character.valueOf((char) tollCategoryType.intValue()));
			}
			else if (localName.equals("TopSpeed")) item.setTopSpeed(getCurrentValueAsShortOrNull());
			else if (localName.equals("VehicleBrandCompanyId")) item.setVehicleBrandCompanyId(getCurrentValueAsInt());
			else if (localName.equals("VehicleBrandId")) item.setVehicleBrandId(getCurrentValueAsInt());
			else if (localName.equals("VehicleBrandName")) item.setVehicleBrandName(getCurrentValueAsString());
			else if (localName.equals("VehicleBrandNotes")) item.setVehicleBrandNotes(getCurrentValueAsString());
			else if (localName.equals("VehicleBrandOrigin")) item.setVehicleBrandOrigin((char) getCurrentValueAsInt());
			else if (localName.equals("VehicleBrandShortName")) item.setVehicleBrandShortName(getCurrentValueAsString());
			else if (localName.equals("VehicleCategoryType")) {
				Integer vehicleCategoryType = getCurrentValueAsIntOrNull();
				// Same null-preserving integer-to-character conversion as TollCategoryType.
				item.setVehicleCategoryType(vehicleCategoryType == null ? null : Character.valueOf((char) vehicleCategoryType.intValue()));
			}
			else if (localName.equals("VehicleClassType")) item.setVehicleClassType(getCurrentValueAsString());
			else if (localName.equals("VehicleExtras")) item.setVehicleExtras(getCurrentValueAsString());
			else if (localName.equals("VehicleHeight")) item.setVehicleHeight(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleLength")) item.setVehicleLength(getCurrentValueAsIntOrNull());
			else if (localName.equals("VehicleModelId")) item.setId(getCurrentValueAsInt());
			else if (localName.equals("VehicleWidth")) item.setVehicleWidth(getCurrentValueAsIntOrNull());
			else if (localName.equals("WarrantyMaxMileage")) item.setWarrantyMaxMileage(getCurrentValueAsIntOrNull());
			else if (localName.equals("WarrantyPeriod")) item.setWarrantyPeriod(getCurrentValueAsIntOrNull());
			else if (localName.equals("Wheelbase")) item.setWheelbase(getCurrentValueAsIntOrNull());
		}
		// Emptying the buffer after each end tag keeps a child's text from reaching the enclosing
		// element's end.
		clearCurrentValue();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Drops text gathered before this tag, such as whitespace between elements, so only this
		// element's own content is read at its end.
		clearCurrentValue();
		if (localName.equals("VehicleModel")) {
			// A fresh object per element keeps models already in the list from being modified by
			// later child elements.
			item = new VehicleModel();
		}
	}
}
