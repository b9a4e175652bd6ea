/*
 * Collects ReportEntry items from a validation pass and summarizes them; getEntries returns the
 * live list, so changes callers make to it show up in the report.
 */
package com.ixberex.quatenus.components.mapareaeditor.validators;

import java.util.ArrayList;
import java.util.List;

public class ValidationReport {
	private List<ReportEntry> entries;

	public void addEntry(ReportEntry entry) {
		getEntries().add(entry);
	}
	
	public void clearEntries(){
		getEntries().clear();
	}
	
	public Severity getSeverity() {
		Severity result = Severity.NONE;
		for (ReportEntry entry: getEntries()){
			// The >= test keeps the most severe entry by enum order NONE, WARNING, ERROR; for
			// example WARNING then ERROR yields ERROR, and no entries yield NONE.
			if (entry.getSeverity().compareTo(result) >= 0){
				result = entry.getSeverity();
			}
		}
		return result;
	}
	
	public boolean hasIssues(){
		return getEntries().size() > 0;
	}

	public List<ReportEntry> getEntries() {
		if (entries == null) {
			entries = new ArrayList<ReportEntry>();
		}
		return entries;
	}
}
