/*
 * Checks that an area has enough points to form a polygon, returning a ValidationReport of
 * localized ERROR entries; an empty report means the area passed.
 */
package com.ixberex.quatenus.components.mapareaeditor.validators;

import android.content.Context;

import com.ixberex.quatenus.components.R;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.Area;

public class AreaValidator <A extends Area> implements IValidator<A> {
	private Context context;
	public AreaValidator(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public ValidationReport validate(A area) {
		ValidationReport report = new ValidationReport();
		// Zero points give two entries, empty and incomplete; one or two points give only the
		// incomplete entry; three or more give none.
		if (area.getPoints().size() == 0){
			ReportEntry entry = new ReportEntry();
			entry.setSeverity(Severity.ERROR);
			entry.setMessage(context.getResources().getString(R.string.empty_area_message));
			report.addEntry(entry);
			entry = new ReportEntry();
			entry.setSeverity(Severity.ERROR);
			entry.setMessage(context.getResources().getString(R.string.incomplete_area_message));
			report.addEntry(entry);
		}else
		if (area.getPoints().size() < 3){
			ReportEntry entry = new ReportEntry();
			entry.setSeverity(Severity.ERROR);
			entry.setMessage(context.getResources().getString(R.string.incomplete_area_message));
			report.addEntry(entry);
		}
		return report;
	}

}
