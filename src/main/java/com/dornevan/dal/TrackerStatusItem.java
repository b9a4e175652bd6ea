/*
 * Immutable holder of three Android resource ids fixed at construction. It only stores them, so
 * resolving the drawable, color and string, and treating the transparent color as no tint, is left
 * to whoever reads the item.
 */
package com.dornevan.dal;

/**
 * One line of the tracker status dialog: an icon, its tint (a color resource; the transparent
 * color means no tint) and a text, all as resource ids.
 */
public class TrackerStatusItem {

	private final int imageResourceId;
	private final int colorResourceId;
	private final int textResourceId;

	public TrackerStatusItem(int imageResourceId, int colorResourceId, int textResourceId) {
		this.imageResourceId = imageResourceId;
		this.colorResourceId = colorResourceId;
		this.textResourceId = textResourceId;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public int getColorResourceId() {
		return colorResourceId;
	}

	public int getTextResourceId() {
		return textResourceId;
	}
}
