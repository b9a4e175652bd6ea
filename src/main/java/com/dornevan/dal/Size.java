/*
 * Immutable width and height fixed at construction; neither value is checked, so zero or negative
 * sizes pass through unchanged.
 */
package com.dornevan.dal;

/**
 * A width and height in pixels, such as the size of a map tile.
 */
public class Size {

	private final int width;
	private final int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
