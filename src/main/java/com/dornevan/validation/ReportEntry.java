/*
 * Plain holder for a severity and a message, with a getter and a setter for each.
 */
package com.dornevan.validation;

/**
 * One finding of a validator: its severity and the message shown to the user.
 */
public class ReportEntry {
    /**
     * An entry that was never given a severity reads as NONE; the message is null until it is set.
     */
    private Severity severity = Severity.NONE;
    private String message;

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
