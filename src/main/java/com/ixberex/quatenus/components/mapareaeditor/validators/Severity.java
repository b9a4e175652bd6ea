package com.ixberex.quatenus.components.mapareaeditor.validators;

/**
 * This enum represents the severity of a ReportEntry
 */
public enum Severity {
	/**
	 * No severity. Information severity.
	 */
	NONE,
	
	/**
	 * This is used to indicate that even when an attribute is not valid,
	 * processing of the input can continue.
	 */
	WARNING,
	
	/**
	 * This is used to indicate that no more processing is possible
	 * with the attribute which this severity is set on
	 */
	ERROR;
}
