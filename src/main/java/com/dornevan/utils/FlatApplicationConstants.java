package com.dornevan.utils;

// This class manages the internal performative flags for Flat Applications
public class FlatApplicationConstants {

	// Header text placed on the left
	public static final int HEADERTEXT_LEFT = 0;

	// Header text placed on the right
	public static final int HEADERTEXT_RIGHT = 1;
}
