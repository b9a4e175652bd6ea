/*
 * An immutable pair of strings for a spinner entry: both fields are final, set once in the
 * constructor and never checked, so either may be null.
 */
package com.talroro.professional.ui;

/**
 * One entry of a locations spinner: the place as title and, below it, a summary (the date of the
 * stop); a null summary shows no second line.
 */
public class SpinnerLocations {
	private final String title;
	private final String summary;

	public SpinnerLocations(String title, String summary) {
		this.title = title;
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

}
