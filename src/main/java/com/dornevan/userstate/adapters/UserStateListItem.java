/*
 * Plain mutable row model. The strings are null and both colors are 0 (transparent as an Android
 * color int) until their setters run.
 */
package com.dornevan.userstate.adapters;

/**
 * One row of the user state list: a title and a summary, each with its color as a color int.
 */
public class UserStateListItem
{
	private String title;
	private String summary;
	private int colorTop;
	private int colorSummary;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getColorTop() {
		return colorTop;
	}

	public void setColorTop(int colorTop) {
		this.colorTop = colorTop;
	}

	public int getColorSummary() {
		return colorSummary;
	}

	public void setColorSummary(int colorSummary) {
		this.colorSummary = colorSummary;
	}
}
