/*
 * Describes one selectable value: its images, colours, description and the values reachable from
 * it. All fields are fixed at construction except description. The shorter constructors chain into
 * the eleven-argument one, which alone enforces that image and value are non-null.
 */
package com.bravaren.controls.selector;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.Set;

public final class ImageValueSelectorDescriptor<T> {
	
	private final Drawable image;
	private final T value;
	private final Set<T> nextPossibleValues;
	private final T nextDefaultValue;
	private final boolean isSelectable;
	private String description;
	private final Drawable imageUp;  
	private final Drawable imageDown;  
	private final int color;
	private final int textColor;
	private final boolean choosable;
	
	public ImageValueSelectorDescriptor(
		Drawable image, T value, Set<T> nextPossibleValues, T nextDefaultValue,
		boolean isSelectable) {
		// Uses the one image for normal, up and down, an empty description, black colour, white
		// text, and is choosable.
		this(image, image, image, "", Color.BLACK, Color.WHITE, value, nextPossibleValues, 
				nextDefaultValue, isSelectable);
	}
	
	public ImageValueSelectorDescriptor(
			Drawable image,Drawable imageUp, Drawable imageDown, String description, int color, int textColor, 
			T value, Set<T> nextPossibleValues, T nextDefaultValue,
			boolean isSelectable) {
			// This constructor takes imageUp before imageDown while the next one takes imageDown
			// first, so the arguments are swapped here to land in the matching fields.
			this(image,imageDown,imageUp,description,color,textColor, 
					value, nextPossibleValues, nextDefaultValue, isSelectable, true);
	}
	
	public ImageValueSelectorDescriptor(
			Drawable image,Drawable imageDown, Drawable imageUp, String description, int color, int textColor, 
			T value, Set<T> nextPossibleValues, T nextDefaultValue,
			boolean isSelectable, boolean choosable) {
			
		if (image == null) {
			throw new NullPointerException("Image can't be null!");
		}

		if (value == null) {
		throw new NullPointerException("Value can't be null!");
		}

		this.image = image;
		this.value = value;
		// nextPossibleValues and nextDefaultValue may be null; a null default makes a selector
		// click do nothing.
		this.nextPossibleValues = nextPossibleValues;
		this.nextDefaultValue = nextDefaultValue;
		this.isSelectable = isSelectable;
		this.description = description;
		this.textColor = textColor;
		this.color = color;
		this.imageDown = imageDown;
		this.imageUp = imageUp;
		this.choosable = choosable;
		}
	
	public ImageValueSelectorDescriptor(Drawable image, T value, Set<T> nextPossibleValues, T nextDefaultValue,
			boolean isSelectable, String description) {
			this(image, value, nextPossibleValues, nextDefaultValue, isSelectable);
			// Overwrites the empty description set by the chained constructor, which is why the
			// field is not final.
			this.description=description;
	}
	
	public Drawable getImage() {
		return image;
	}
	
	/**
	 * Returned as Object; the selector matches values with equals on it.
	 */
	public Object getValue() {
		return value;
	}
	
	public String getDescription() {
		return description;
	}
	
	public Set<T> getNextPossibleValues() {
		return nextPossibleValues;
	}
	 
	public Object getNextDefaultValue() {
		return nextDefaultValue;
	}
	
	public boolean isSelectable() {
		return isSelectable;
	}

	public Drawable getImageDown() {
		return imageDown;
	}
	public Drawable getImageUp() {
		return imageUp;
	}
	

	public int getColor() {
		return color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isChoosable() {
		return choosable;
	}
	
}
