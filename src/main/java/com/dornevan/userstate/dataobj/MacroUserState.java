/*
 * Holds one macro state (a colour string, a description and an id) plus a chosen flag, for use in
 * picker dialogs and choosable lists. There it shows as its description beside a swatch of its
 * colour. clear resets all four fields and copy overwrites them. getXml writes the three data
 * fields as child tags of a UserMacroStates element.
 */
package com.dornevan.userstate.dataobj;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.dornevan.dal.IChoosableListItems;
import com.dornevan.dialogs.PickerDialogItem;
import com.dornevan.system.Logger;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.XMLUtils;

import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class MacroUserState implements PickerDialogItem , IChoosableListItems {

	private boolean isChosen;
	private String macroStateColor;
	private String macroStateDescription;
	private int macroStateId;

	public void clear()
	{			
		this.macroStateColor = "";
		this.macroStateDescription = "";
		this.macroStateId = -1;
		this.isChosen = false;
	}
	
	public void copy(MacroUserState otherMacroState)
	{			
		this.macroStateColor = otherMacroState.macroStateColor;
		this.macroStateDescription = otherMacroState.macroStateDescription;
		this.macroStateId = otherMacroState.macroStateId;
		this.isChosen = otherMacroState.isChoosed();
		
	}
	
	public void getXml(XmlSerializer serializer){
		try{
		
			serializer.startTag("", "UserMacroStates");
		
			XMLUtils.addXMLTag(serializer,"MacroStateColor",this.getMacroStateColor());
			XMLUtils.addXMLTag(serializer,"MacroStateDescription",this.getMacroStateDescription());
			XMLUtils.addXMLTag(serializer,"MacroStateId",Integer.valueOf(this.getMacroStateId()));
				
			serializer.endTag("", "UserMacroStates");
		}
		catch(Exception ex){
			// Serializer errors are logged, not rethrown, so the caller gets no signal and the
			// output may stop partway through the element.
			Logger.Log("Quatenus Error","MacroUserState::getXml",ex.toString(),ex,Logger.LogType.ERROR);
		}
	}
	
	//#region Getters and Setters
	public String getMacroStateColor() {
		return macroStateColor;
	}

	public void setMacroStateColor(String macroStateColor) {
		this.macroStateColor = macroStateColor;
	}

	public String getMacroStateDescription() {

		return macroStateDescription;
	}

	public void setMacroStateDescription(String macroStateDescription) {
		this.macroStateDescription = macroStateDescription;
	}

	public int getMacroStateId() {

		return macroStateId;
	}

	public void setMacroStateId(int macroStateId) {
		this.macroStateId = macroStateId;
	}
	
	//#endregion

	@Override
	public String getName() {
		return this.getMacroStateDescription();
	}

	@Override
	public boolean hasImage() {
		return true;
	}

	@Override
	public int getId() {
		// The id is the hash of the colour string, not macroStateId, so two macro states with the
		// same colour share an id. getItemId returns the same value widened to long. A null colour
		// throws NullPointerException here.
		return this.getMacroStateColor().hashCode();
	}

	@Override
	public boolean isChoosed() {
		return isChosen;
	}

	@Override
	public void setChoosed(boolean flag) {
		isChosen = flag;		
	}

	@Override
	public Drawable getImage(Context context) {
		// The colour string is converted by ColorUtils.stringColorToRGB; the context argument is
		// not used.
		return new ColorDrawable(ColorUtils.stringColorToRGB(getMacroStateColor()));
	}

	@Override
	public String getText() {

		return getName();
	}

	@Override
	public boolean isCollection() {
		return false;
	}

	@Override
	public List<Integer> getCollection() {
		return null;
	}

	@Override
	public boolean showUppercaseAsHeaders() {
		return false;
	}

	@Override
	public long getItemId() {
		return getId();
	}

	@Override
	public int getParentId() {
		// Always -1, so a macro state has no parent item in choosable lists.
		return -1;
	}
}
