/*
 * Maps each type text of a geocoding answer to a constant. fromString looks a text up by trimming
 * it, lowercasing it with the US locale and comparing it with each constant's lowercased text in
 * declaration order.
 */
package com.dornevan.dal;

import java.util.Locale;

/**
 * The types a geocoding answer gives to a result or an address component, and the location types
 * of its geometry, each with the text the answer uses for it.
 */
public enum GoogleLocationType {

	STREET_ADDRESS("street_address"),
	ROUTE("route"),
	INTERSECTION("intersection"),
	POLITICAL("political"),
	COUNTRY("country"),
	ADMINISTRATIVE_AREA_LEVEL_1("administrative_area_level_1"),
	ADMINISTRATIVE_AREA_LEVEL_2("administrative_area_level_2"),
	ADMINISTRATIVE_AREA_LEVEL_3("administrative_area_level_3"),
	ADMINISTRATIVE_AREA_LEVEL_4("administrative_area_level_4"),
	ADMINISTRATIVE_AREA_LEVEL_5("administrative_area_level_5"),
	COLLOQUIAL_AREA("colloquial_area"),
	LOCALITY("locality"),
	SUBLOCALITY("sublocality"),
	SUBLOCALITY_LEVEL_1("sublocality_level_1"),
	SUBLOCALITY_LEVEL_2("sublocality_level_2"),
	SUBLOCALITY_LEVEL_3("sublocality_level_3"),
	SUBLOCALITY_LEVEL_4("sublocality_level_4"),
	SUBLOCALITY_LEVEL_5("sublocality_level_5"),
	NEIGHBORHOOD("neighborhood"),
	PREMISE("premise"),
	SUBPREMISE("subpremise"),
	PLUS_CODE("plus_code"),
	POSTAL_CODE("postal_code"),
	POSTAL_CODE_PREFIX("postal_code_prefix"),
	POSTAL_CODE_SUFFIX("postal_code_suffix"),
	POSTAL_TOWN("postal_town"),
	NATURAL_FEATURE("natural_feature"),
	AIRPORT("airport"),
	PARK("park"),
	POINT_OF_INTEREST("point_of_interest"),
	ESTABLISHMENT("establishment"),
	FLOOR("floor"),
	PARKING("parking"),
	POST_BOX("post_box"),
	ROOM("room"),
	STREET_NUMBER("street_number"),
	BUS_STATION("bus_station"),
	TRAIN_STATION("train_station"),
	TRANSIT_STATION("transit_station"),
	/**
	 * These geometry types are upper case in the answer text, and fromString still matches them
	 * because both sides are lowercased, so "rooftop" finds ROOFTOP.
	 */
	ROOFTOP("ROOFTOP"),
	RANGE_INTERPOLATED("RANGE_INTERPOLATED"),
	GEOMETRIC_CENTER("GEOMETRIC_CENTER"),
	APPROXIMATE("APPROXIMATE");

	/**
	 * The exact answer text, and only fromString reads it.
	 */
	private final String value;

	GoogleLocationType(String value) {
		this.value = value;
	}

	/**
	 * The type named by the given text, compared without case; null for an unknown text.
	 */
	public static GoogleLocationType fromString(String value) {
		// Returns before trim could throw on a null text.
		if (value == null) {
			return null;
		}
		// Locale.US keeps the lowercasing stable; under a Turkish default locale an input of
		// "POINT_OF_INTEREST" would lowercase to a dotless i and miss. Trimming lets " route "
		// find ROUTE.
		String trimmed = value.trim().toLowerCase(Locale.US);
		// The texts are all distinct, so at most one constant can match and the scan order never
		// changes the result.
		for (GoogleLocationType type : values()) {
			if (type.value.toLowerCase(Locale.US).equals(trimmed)) {
				return type;
			}
		}
		return null;
	}
}
