/*
 * Collects report entries and derives one overall severity from them. The entry list is created
 * lazily on first access, so every method goes through getEntries rather than the field.
 */
package com.dornevan.validation;

import java.util.ArrayList;
import java.util.List;

public class ValidationReport {
    private List<ReportEntry> entries;

    public void addEntry(ReportEntry entry) {
        getEntries().add(entry);
    }

    public void clearEntries() {
        getEntries().clear();
    }

    /**
     * Keeps the highest level by enum order, starting from NONE, so an empty report yields NONE
     * and entries WARNING then ERROR yield ERROR.
     */
    public Severity getSeverity() {
        Severity result = Severity.NONE;
        for (ReportEntry entry : getEntries()) {
            if (entry.getSeverity().compareTo(result) > 0) result = entry.getSeverity();
        }
        return result;
    }

    public boolean hasIssues() {
        return getEntries().size() > 0;
    }

    public List<ReportEntry> getEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        return entries;
    }
}
