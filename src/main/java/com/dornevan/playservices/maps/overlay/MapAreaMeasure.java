/*
 * Holds a length together with its unit, both fixed at construction; meters is the only unit
 * offered.
 */
package com.dornevan.playservices.maps.overlay;

/**
 * A length on the map with its unit; the map areas work in meters.
 */
public class MapAreaMeasure {

	public enum Unit {
		meters
	}

	private final double value;
	private final Unit unit;

	public MapAreaMeasure(double value, Unit unit) {
		this.value = value;
		this.unit = unit;
	}

	public double getValue() {
		return value;
	}

	public Unit getUnit() {
		return unit;
	}
}
