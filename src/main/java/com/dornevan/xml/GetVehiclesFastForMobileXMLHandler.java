/*
 * Builds one VehicleForMobile from a SAX stream. The constructor hands that object to the caller's
 * list up front, and parsing then fills it in place. startElement opens a fresh Vehicle for each
 * VehicleForMobileContract element and a fresh list for each Rows element. endMyElement copies
 * leaf text into the current vehicle or the total count, appends finished vehicles, and stores the
 * list as an array when Rows closes.
 */
package com.dornevan.xml;

import com.google.gson.Gson;
import com.dornevan.web.json.contract.response.VehicleForMobile;
import com.dornevan.web.json.contract.response.VehicleForMobile.Vehicle;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Permite fazer a desserialização do XML de operação GetVehiclesFastForMobile.
 */
public class GetVehiclesFastForMobileXMLHandler extends QuatenusDefaultHandler {

	/**
	 * Vehicle being filled; it is replaced at each VehicleForMobileContract start.
	 */
	private Vehicle mVehicle = null;
	/**
	 * Holds finished vehicles. It is created only when Rows starts, so contract elements are
	 * expected inside Rows.
	 */
	private List<Vehicle> mVehicleList = null;

	private final Gson mGson = new Gson();

	private VehicleForMobile mVehicleForMobile = new VehicleForMobile();

	/**
	 * Construtor para ser utilizado na desserialização da operação GetVehiclesFastForMobile.
	 *
	 * @param listToAddResult A lista de resultados onde é adicionado o objeto após a desserialização.
	 * @param encryptedResult Resultado de uma operação encriptada.
	 */
	public GetVehiclesFastForMobileXMLHandler(List<VehicleForMobile> listToAddResult, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		// The result is added before any parsing, so the caller's list holds this object while its
		// fields are still being set.
		listToAddResult.add(mVehicleForMobile);
	}

	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equals("VehicleForMobileContract")) {
			mVehicleList.add(mVehicle);
		}
		else if (localName.equals("Rows")) {
			// Copies the list into a sized array, so a Rows element with two contracts yields a
			// two-element vehicles array.
			mVehicleForMobile.setVehicles(mVehicleList.toArray(new Vehicle[mVehicleList.size()]));
		}
		else if (valorActual.length() != 0) {

			// Reached only for non-empty text, so an empty element leaves its field at the
			// default.
			if (localName.equals("TotalRows")) {
				mVehicleForMobile.setTotalRowsCount(getCurrentValueAsInt());
			}
			else if (localName.equals("a")) {
				mVehicle.setDeviceId(getCurrentValueAsInt());
			}
			else if (localName.equals("b")) {
				mVehicle.setDeviceCode(getCurrentValueAsString());
			}
			else if (localName.equals("c")) {
				mVehicle.setDeviceDescription(getCurrentValueAsString());
			}
			else if (localName.equals("d")) {
				mVehicle.setVehicleId(getCurrentValueAsIntOrNull());
			}
			else if (localName.equals("e")) {
				// The element text is a JSON array that Gson parses, so [3,7] becomes int[]{3, 7}.
				mVehicle.setAuthorizedGeoObjectIds(mGson.fromJson(getCurrentValueAsString(), int[].class));
			}
			else if (localName.equals("f")) {
				mVehicle.setAuthorizedGeoObjectNames(mGson.fromJson(getCurrentValueAsString(), String[].class));
			}
			else if (localName.equals("g")) {
				mVehicle.setVehicleTypeIds(mGson.fromJson(getCurrentValueAsString(), int[].class));
			}
			else if (localName.equals("h")) {
				mVehicle.setContainerId(getCurrentValueAsIntOrNull());
			}
			else if (localName.equals("i")) {
				mVehicle.setEnabled(getCurrentValueAsBoolean());
			}
		}

		// Clear the data buffer
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Clear the buffer
		valorActual.delete(0, valorActual.length());

		// A fresh object per contract keeps vehicles already appended from being overwritten.
		if (localName.equals("VehicleForMobileContract")) {
			mVehicle = new Vehicle();
		}
		else if (localName.equals("Rows")) {
			mVehicleList = new ArrayList<Vehicle>();
		}
	}
}
