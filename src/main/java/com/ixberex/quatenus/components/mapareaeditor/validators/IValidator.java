package com.ixberex.quatenus.components.mapareaeditor.validators;

/**
 * Validators report problems in a ValidationReport instead of throwing.
 */
public interface IValidator <T extends Object>{
	/**
	 * Validate the data object
	 * @param dataObject the object to validate
	 * @return The validation report
	 */
	ValidationReport validate(T dataObject);
}
