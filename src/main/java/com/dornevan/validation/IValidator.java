/*
 * Contract for checking an object of type T and returning the findings as a ValidationReport.
 */
package com.dornevan.validation;

public interface IValidator<T> {

    ValidationReport validate(T obj);
}
