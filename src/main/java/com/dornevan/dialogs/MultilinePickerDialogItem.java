package com.dornevan.dialogs;

/**
 * This interface represents a single item that can be selected from a spinner
 * dialog It should also be able to show the following:
 * 
 * Primary text line getText() Image, either path or resource id
 * getTextBelowImage() Secondary text line getSecondaryText()
 * 
 * If any of these are null, then that icon, image, etc., will be hidden.
 */
public interface MultilinePickerDialogItem extends PickerDialogItem {
	/**
	 * Null hides the text below the image.
	 */
	public String getTextBelowImage();

	/**
	 * Null hides the secondary line.
	 */
	public String getSecondaryText();
}
