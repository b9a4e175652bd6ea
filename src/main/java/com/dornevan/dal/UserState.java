package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * Plain state configuration that can be passed between Android components as a Parcelable and
 * written out as XML. Integer ids use -1 for "not set", and text fields start as empty strings
 * rather than null.
 */
public class UserState implements Parcelable {

	private int activationLvl;
	private int companyId;
	private int eventTypeId;
	private boolean isSuperState;
	private int maxDuration;
	private int parentUserStateConfigurationId;
	private int rawEventNumber;
	private String stateAction;
	private String stateCode;
	private String stateColor;
	private String stateDescription;
	private int userMacroStateId;
	private int userStateConfigurationId;

	public UserState() {
		super();
		clear();
	}

	/**
	 * Resets all variables performing a clear initialization of the instance
	 */
	public void clear() {
		// Every field is reset here, so the no-argument constructor and any reused instance start
		// from the same defaults: ids -1, empty strings, active, and the default maximum duration
		// of 1380 minutes.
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
		this.rawEventNumber = -1;
		this.activationLvl = ACTIVE_LVL_ACTIVE;
		this.maxDuration = DEFAULT_MAX_DURATION_OFFSET;
	}

	/**
	 * Copies all fields of the given UserState into this instance
	 */
	public void copy(UserState pToCopy) {
		// This is a field-by-field copy. Strings are shared references, which is harmless because
		// String is immutable. A null argument throws on the first read.
		this.companyId = pToCopy.companyId;
		this.eventTypeId = pToCopy.eventTypeId;
		this.isSuperState = pToCopy.isSuperState;
		this.parentUserStateConfigurationId = pToCopy.parentUserStateConfigurationId;
		this.stateAction = pToCopy.stateAction;
		this.stateCode = pToCopy.stateCode;
		this.stateColor = pToCopy.stateColor;
		this.stateDescription = pToCopy.stateDescription;
		this.userMacroStateId = pToCopy.userMacroStateId;
		this.userStateConfigurationId = pToCopy.userStateConfigurationId;
		this.rawEventNumber = pToCopy.rawEventNumber;
		this.activationLvl = pToCopy.activationLvl;
		this.maxDuration = pToCopy.maxDuration;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getEventTypeId() {
		return eventTypeId;
	}

	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public boolean isSuperState() {
		return isSuperState;
	}

	public void setSuperState(boolean isSuperState) {
		this.isSuperState = isSuperState;
	}

	public int getParentUserStateConfigurationId() {
		return parentUserStateConfigurationId;
	}

	public void setParentUserStateConfigurationId(
			int parentUserStateConfigurationId) {
		this.parentUserStateConfigurationId = parentUserStateConfigurationId;
	}

	public String getStateAction() {
		return stateAction;
	}

	public void setStateAction(String stateAction) {
		this.stateAction = stateAction;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public String getStateColor() {
		return stateColor;
	}

	/**
	 * The conversion is left entirely to ColorUtils. An empty color, which is the value after
	 * clear(), is passed through unchanged.
	 */
	public int getStateColorInt() {
		return ColorUtils.stringColorToRGB(getStateColor());
	}

	public void setStateColor(String stateColor) {
		this.stateColor = stateColor;
	}

	public String getStateDescription() {
		return stateDescription;
	}

	public void setStateDescription(String stateDescription) {
		this.stateDescription = stateDescription;
	}

	public int getUserMacroStateId() {
		return userMacroStateId;
	}

	public void setUserMacroStateId(int userMacroStateId) {
		this.userMacroStateId = userMacroStateId;
	}

	public int getUserStateConfigurationId() {
		return userStateConfigurationId;
	}

	public void setUserStateConfigurationId(int userStateConfigurationId) {
		this.userStateConfigurationId = userStateConfigurationId;
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}
	
	/**
	 * Compute if the state has exceeded its maximum duration (in minutes)
	 * starting from relative millis (usually the time the state was acquired)
	 * @param referenceTimeMillis
	 */
	public boolean hasExpired(long referenceTimeMillis) {
		// The cast to long comes before the multiplication so that minutes times 60000 cannot
		// overflow int. In int arithmetic, any maxDuration above 35791 would wrap. For example,
		// the default 1380 minutes becomes 82,800,000 ms, so a state acquired 23 hours and 1 ms
		// ago has expired. The comparison is strict, so exactly the limit is not yet expired.
		return System.currentTimeMillis() - referenceTimeMillis > ((long) this.maxDuration * 1000 * 60);
	}

	/**
	 * Writes this UserState into an Xml format
	 * 
	 * @param serializer
	 *            the serializer used to write the object
	 */
	public void getXml(XmlSerializer serializer) {

		try {

			// All fields are wrapped in a single StatesConfigurations element. The tag names are
			// the wire names, so renaming a Java field must not change them.
			serializer.startTag("", "StatesConfigurations");

			XMLUtils.addXMLTag(serializer, "CompanyId",
					Integer.toString(this.getCompanyId()));
			XMLUtils.addXMLTag(serializer, "EventTypeId",
					Integer.toString(this.getEventTypeId()));
			XMLUtils.addXMLTag(serializer, "IsSuperState",
					this.isSuperState() ? "true" : "false");
			XMLUtils.addXMLTag(serializer, "ParentUserStateConfigurationId",
					Integer.toString(this.getParentUserStateConfigurationId()));
			XMLUtils.addXMLTag(serializer, "StateAction", this.getStateAction());
			XMLUtils.addXMLTag(serializer, "StateCode", this.getStateCode());
			XMLUtils
					.addXMLTag(serializer, "StateColor", this.getStateColor());
			XMLUtils.addXMLTag(serializer, "StateDescription",
					this.getStateDescription());
			XMLUtils.addXMLTag(serializer, "UserMacroStateId",
					Integer.toString(this.getUserMacroStateId()));
			XMLUtils.addXMLTag(serializer, "UserStateConfigurationId",
					Integer.toString(this.getUserStateConfigurationId()));
			XMLUtils.addXMLTag(serializer, "RawEventNumber",
					Integer.toString(this.getRawEventNumber()));
			XMLUtils.addXMLTag(serializer, "MaxDuration",
					Integer.toString(this.getMaxDuration()));

			serializer.endTag("", "StatesConfigurations");

		} catch (Exception e) {
			// Any serializer failure is logged and swallowed. The caller gets no signal, and the
			// XML may be left with an unclosed element.
			Logger.Log("Acme Error", "UserState::getXml" ,e.toString(),e, Logger.LogType.ERROR);
		}

	}

	public int getRawEventNumber() {
		return rawEventNumber;
	}

	public void setRawEventNumber(int rawEventNumber) {
		this.rawEventNumber = rawEventNumber;
	}

	/**
	 * Is State is enabled
	 * 
	 * @return {@link #ACTIVE_LVL_ACTIVE active level}
	 */
	public boolean isActive() {
		// The activation level is one of three constants: 1 active, 0 marked, -1 disabled. Exactly
		// one of isActive, isMarked and isDisabled is true for values written by this class.
		return activationLvl == ACTIVE_LVL_ACTIVE;
	}

	/**
	 * Marks State as active
	 */
	public void activate() {
		activationLvl = ACTIVE_LVL_ACTIVE;
	}

	/**
	 * Is State is marked and not enabled
	 * 
	 * @return {@link #ACTIVE_LVL_MARKED marked level}
	 */
	public boolean isMarked() {
		return activationLvl == ACTIVE_LVL_MARKED;
	}

	/**
	 * Marks State as partially activated
	 */
	public void mark() {
		activationLvl = ACTIVE_LVL_MARKED;
	}

	public boolean isDisabled() {
		return activationLvl == ACTIVE_LVL_DISABLED;
	}

	/**
	 * Marks State as disabled
	 */
	public void disable() {
		activationLvl = ACTIVE_LVL_DISABLED;
	}

	@Override
	public String toString() {
		return stateDescription;
	}

	/**
	 * Get State visible text
	 * 
	 * @return State's description if is Super State, otherwise
	 *         {@link #stateAction}
	 */
	public String getDisplayText() {
		// Super states show their description, and all others show their action text. After
		// clear() both are empty strings, never null.
		if (isSuperState())
			return getStateDescription();
		else
			return getStateAction();
	}

	/**
	 * Returns a drawable of the given state
	 * 
	 * @param context
	 * @param companyId
	 * @param stateId
	 */
	public static Drawable getPhotoDrawable(Context context,
			final int companyId, final int stateId) {

		// Get state photo
		ImageManager imageManager = ServiceFactory.getInstance().getService(
				ImageManager.class, context);
		// The final false argument is passed through to ImageManager unchanged.
		Drawable icon = imageManager.getImage(companyId, stateId,
				ImageTargetType.USER_STATES, false);
		// When no stored image exists, a transparent drawable is used, so callers always receive a
		// non-null Drawable.
		if (icon == null) {
			// Use default
			icon = context.getResources().getDrawable(DEFAULT_BACKGROUND);
		}

		return icon;

	}

	public static final Parcelable.Creator<UserState> CREATOR = new Parcelable.Creator<UserState>() {
		public UserState createFromParcel(Parcel in) {
			return new UserState(in);
		}

		public UserState[] newArray(int size) {
			return new UserState[size];
		}
	};

	public UserState(Parcel in) {
		// The array length and the index order must match writeToParcel exactly: 13 strings in the
		// same positions. Numeric slots go through Integer.parseInt, so they must hold decimal
		// text.
		String[] data = new String[13];

		in.readStringArray(data);

		companyId = Integer.parseInt(data[0]);
		eventTypeId = Integer.parseInt(data[1]);

		// Any value other than 1 or 0 leaves this null
		Boolean superState = null;
		// writeToParcel only ever emits "1" or "0" for this slot, because its inner branch is
		// reached only when isSuperState is false.
		switch (Integer.parseInt(data[2])) {
		case 1:
			superState = true;
			break;
		case 0:
			superState = false;
			break;
		}
		isSuperState = superState;

		parentUserStateConfigurationId = Integer.parseInt(data[3]);
		stateAction = data[4];
		stateCode = data[5];
		stateColor = data[6];
		stateDescription = data[7];
		userMacroStateId = Integer.parseInt(data[8]);
		userStateConfigurationId = Integer.parseInt(data[9]);
		rawEventNumber = Integer.parseInt(data[10]);
		activationLvl = Integer.parseInt(data[11]);
		maxDuration = Integer.parseInt(data[12]);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines indices 0 to 12 read by UserState(Parcel). Adding or moving a
		// field means changing both places and the array size there.
		dest.writeStringArray(new String[] {
				String.valueOf(companyId),
				String.valueOf(eventTypeId),
				String.valueOf(isSuperState ? 1 : isSuperState ? -1 : 0),
				String.valueOf(parentUserStateConfigurationId),
				stateAction,
				stateCode,
				stateColor,
				stateDescription,
				String.valueOf(userMacroStateId),
				String.valueOf(userStateConfigurationId),
				String.valueOf(rawEventNumber),
				String.valueOf(activationLvl),
				String.valueOf(maxDuration)
		});
	}

	/**
	 * Checks if this State is a start state:
	 * <ul>
	 * <li>if {@link #parentUserStateConfigurationId} &lt; 0</li>
	 * </ul>
	 * 
	 * @see UserState#isEndState()
	 */
	public boolean isStartState() {
		// A parent id of -1, which is the cleared default, makes a state a start state. Any parent
		// id of 0 or above makes it an end state.
		return this.parentUserStateConfigurationId < 0;
	}

	/**
	 * Checks if this State is an end state:
	 * <ul>
	 * <li>if {@link #parentUserStateConfigurationId} &gt;= 0</li>
	 * </ul>
	 */
	public boolean isEndState() {
		return !isStartState();
	}

	/**
	 * These are the macro state ids compared against userMacroStateId. isRest and isWorking do not
	 * overlap, and together they cover ids 0 to 6. Any other id is neither.
	 */
	public static class MacroState {
		public static final int UNDEFINED = 0;
		public static final int NOT_AVAILABLE = 1;
		public static final int AVAILABLE = 2;
		public static final int BUSY = 3;
		public static final int BUSY_OTHER = 4;
		public static final int BREAK_AND_REST = 5;
		public static final int VALID_INT_OR_BREAK = 6;

		/**
		 * Rest state means user is on a break
		 * 
		 * @return true if breaking
		 */
		public static boolean isRest(int macroStateId) {
			// UNDEFINED and NOT_AVAILABLE count as rest, not only BREAK_AND_REST.
			return macroStateId == BREAK_AND_REST
					|| macroStateId == UNDEFINED
					|| macroStateId == NOT_AVAILABLE;
		}

		/**
		 * Works state means user is working
		 * 
		 * @return true if working
		 */
		public static boolean isWorking(int macroStateId) {
			// VALID_INT_OR_BREAK is counted as working despite its name.
			return macroStateId == BUSY
					|| macroStateId == AVAILABLE
					|| macroStateId == BUSY_OTHER
					|| macroStateId == VALID_INT_OR_BREAK;
		}
	}

	/** DEFAULT IMPLEMENTATION **/
	/** ----------------------- **/

	private static final int DEFAULT_BACKGROUND = android.R.color.transparent;
	/**
	 * Maximum duration of the state/activity after which will be notified to the
	 * user that is too much time still on it
	 */
	private static final int MAX_DURATION_TIMEOUT = 60 * 23;
	/**
	 * The state was marked but not activated
	 */
	private static final int ACTIVE_LVL_MARKED = 0;
	/**
	 * The state is active
	 */
	private static final int ACTIVE_LVL_ACTIVE = 1;
	/**
	 * The state is disabled
	 */
	private static final int ACTIVE_LVL_DISABLED = -1;

	// Default maximum duration of a State, in minutes
	private static final int DEFAULT_MAX_DURATION_OFFSET = MAX_DURATION_TIMEOUT;

}
