/*
 * Represents one configured user state: its codes, texts, colour, event type, macro state and
 * parent configuration, plus a chosen flag used by picker dialogs and choosable lists. The nested
 * MacroState constants sort macro state codes into rest and working sets. A state whose parent
 * configuration id is zero or less counts as a start state, and any other state counts as an end
 * state. In pickers it shows its action text, falling back to its description, beside a swatch of
 * its colour. getXml writes every data field as a child of a StatesConfigurations element.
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

public class UserState implements PickerDialogItem, IChoosableListItems
{
	public static class MacroState
	{
		public static final int UNDEFINED = 0;
		public static final int NOT_AVAILABLE = 1;
		public static final int AVAILABLE = 2;
		public static final int BUSY = 3;
		public static final int BUSY_OTHER = 4;
		public static final int BREAK_AND_REST = 5;
		public static final int VALID_INT_OR_BREAK = 6;

		/**
		 * UNDEFINED and NOT_AVAILABLE count as rest along with BREAK_AND_REST; for example,
		 * isRest(1) is true.
		 */
		public static boolean isRest(int macroState)
		{
			return macroState == MacroState.BREAK_AND_REST || macroState == MacroState.UNDEFINED || macroState == MacroState.NOT_AVAILABLE;
		}

		/**
		 * The two sets do not overlap and together cover codes 0 to 6; any other value, such as 7,
		 * is neither rest nor working.
		 */
		public static boolean isWorking(int macroState)
		{
			return macroState == MacroState.BUSY || macroState == MacroState.AVAILABLE || macroState == BUSY_OTHER || macroState == VALID_INT_OR_BREAK;
		}
	}

	private int companyId;
	private int eventTypeId;
	private boolean isSuperState;
	private int parentUserStateConfigurationId;
	private String stateAction;
	private String stateCode;
	private String stateColor;
	private String stateDescription;
	private int userMacroStateId;
	private int userStateConfigurationId;
	private boolean isChosen;

	/**
	 * Resets the ids to -1 and the strings to empty but leaves isChosen unchanged, unlike
	 * MacroUserState.clear. The parent id of -1 makes isStartState return true.
	 */
	public void clear()
	{
		this.companyId = -1;
		this.eventTypeId = -1;
		this.isSuperState = false;
		this.parentUserStateConfigurationId = -1;
		this.stateAction = "";
		this.stateCode = "";
		this.stateColor = "";
		this.stateDescription = "";
		this.userMacroStateId = -1;
		this.userStateConfigurationId = -1;
	}

	/**
	 * Copies every data field but not isChosen, so the target keeps its own selection.
	 */
	public void copy(UserState otherUserState)
	{
		this.companyId = otherUserState.companyId;
		this.eventTypeId = otherUserState.eventTypeId;
		this.isSuperState = otherUserState.isSuperState;
		this.parentUserStateConfigurationId = otherUserState.parentUserStateConfigurationId;
		this.stateAction = otherUserState.stateAction;
		this.stateCode = otherUserState.stateCode;
		this.stateColor = otherUserState.stateColor;
		this.stateDescription = otherUserState.stateDescription;
		this.userMacroStateId = otherUserState.userMacroStateId;
		this.userStateConfigurationId = otherUserState.userStateConfigurationId;
	}

	// #region Getters and Setters
	public int getCompanyId()
	{
		return companyId;
	}

	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}

	public int getEventTypeId()
	{
		return eventTypeId;
	}

	public void setEventTypeId(int eventTypeId)
	{
		this.eventTypeId = eventTypeId;
	}

	public boolean isSuperState()
	{
		return isSuperState;
	}

	public boolean isStartState()
	{
		// For example, a parent id of 0 or -1 gives a start state, and 12 gives an end state.
		return parentUserStateConfigurationId <= 0;
	}

	public boolean isEndState()
	{
		return !isStartState();
	}

	public void setSuperState(boolean isSuperState)
	{
		this.isSuperState = isSuperState;
	}

	public int getParentUserStateConfigurationId()
	{
		return parentUserStateConfigurationId;
	}

	public void setParentUserStateConfigurationId(int parentUserStateConfigurationId)
	{
		this.parentUserStateConfigurationId = parentUserStateConfigurationId;
	}

	public String getStateAction()
	{
		return stateAction;
	}

	public void setStateAction(String stateAction)
	{
		this.stateAction = stateAction;
	}

	public String getStateCode()
	{
		return stateCode;
	}

	public void setStateCode(String stateCode)
	{
		this.stateCode = stateCode;
	}

	public String getStateColor()
	{
		return stateColor;
	}

	public void setStateColor(String stateColor)
	{
		this.stateColor = stateColor;
	}

	public String getStateDescription()
	{
		return stateDescription;
	}

	public void setStateDescription(String stateDescription)
	{
		this.stateDescription = stateDescription;
	}

	public int getUserMacroStateId()
	{
		return userMacroStateId;
	}

	public void setUserMacroStateId(int userMacroStateId)
	{
		this.userMacroStateId = userMacroStateId;
	}

	public int getUserStateConfigurationId()
	{
		return userStateConfigurationId;
	}

	public void setUserStateConfigurationId(int userStateConfigurationId)
	{
		this.userStateConfigurationId = userStateConfigurationId;
	}

	// #endregion

	public void getXml(XmlSerializer serializer)
	{
		try
		{
			serializer.startTag("", "StatesConfigurations");

			XMLUtils.addXMLTag(serializer, "CompanyId", Integer.toString(this.getCompanyId()));
			XMLUtils.addXMLTag(serializer, "EventTypeId", Integer.toString(this.getEventTypeId()));
			// Booleans are written as the literal strings true and false, and ints in decimal
			// through Integer.toString.
			XMLUtils.addXMLTag(serializer, "IsSuperState", isSuperState() ? "true" : "false");
			XMLUtils.addXMLTag(serializer, "ParentUserStateConfigurationId", Integer.toString(this.getParentUserStateConfigurationId()));
			XMLUtils.addXMLTag(serializer, "StateAction", this.getStateAction());
			XMLUtils.addXMLTag(serializer, "StateCode", this.getStateCode());
			XMLUtils.addXMLTag(serializer, "StateColor", this.getStateColor());
			XMLUtils.addXMLTag(serializer, "StateDescription", this.getStateDescription());
			XMLUtils.addXMLTag(serializer, "UserMacroStateId", Integer.toString(this.getUserMacroStateId()));
			XMLUtils.addXMLTag(serializer, "UserStateConfigurationId", Integer.toString(this.getUserStateConfigurationId()));

			serializer.endTag("", "StatesConfigurations");
		}
		catch (Exception ex)
		{
			// Errors are logged, not rethrown, so the element may be left with only some child
			// tags written.
			Logger.Log("Quatenus Error", "UserState::getXml", ex.toString(), ex, Logger.LogType.ERROR);
		}
	}

	@Override
	public String toString()
	{
		// Returns only the description, which may be null, unlike getName.
		return this.stateDescription;
	}

	// ##Start#of#PickerDialogItem#implementation
	@Override
	public String getName()
	{
		// The action wins over the description. A null or empty action falls through to the
		// description, and if both are missing the name is an empty string, never null.
		if (this.hasStateAction())
		{
			return this.getStateAction();
		}
		if (this.hasStateDescription())
		{
			return this.getStateDescription();
		}
		return "";
	}

	@Override
	public boolean hasImage()
	{
		return true;
	}

	@Override
	public int getId()
	{
		// Picker ids use eventTypeId, so two configurations with the same event type share an id;
		// getItemId returns the same value as a long.
		return this.eventTypeId;
	}

	@Override
	public boolean isChoosed()
	{
		return isChosen;
	}

	@Override
	public void setChoosed(boolean flag)
	{
		isChosen = flag;
	}

	@Override
	public Drawable getImage(Context context)
	{
		return new ColorDrawable(ColorUtils.stringColorToRGB(this.getStateColor()));
	}

	@Override
	public String getText()
	{
		return this.getName();
	}

	// ##End#of#PickerDialogItem#implementation

	// #region IChoosableListItems
	@Override
	public boolean isCollection()
	{
		return false;
	}

	@Override
	public List<Integer> getCollection()
	{
		return null;
	}

	@Override
	public boolean showUppercaseAsHeaders()
	{
		return false;
	}

	@Override
	public long getItemId()
	{
		return this.eventTypeId;
	}

	@Override
	public int getParentId()
	{
		// The list parent is the macro state id, so states are grouped by userMacroStateId.
		return this.userMacroStateId;
	}

	// #endregion

	// #region State predicates
	/** Check if the state has an action property loaded */
	public boolean hasStateAction()
	{
		// Both null and empty count as absent.
		return (this.getStateAction() != null && this.getStateAction().length() > 0);
	}

	/** Check if the state has an description property loaded */
	public boolean hasStateDescription()
	{
		return (this.getStateDescription() != null && this.getStateDescription().length() > 0);
	}

	// #endregion
}
