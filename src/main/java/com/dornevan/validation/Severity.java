/*
 * Issue levels ranked from least to most serious; ValidationReport relies on this declaration
 * order when picking the overall level.
 */
package com.dornevan.validation;

public enum Severity {
    NONE,
    WARNING,
    ERROR
}
