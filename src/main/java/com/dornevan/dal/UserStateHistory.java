/*
 * Holds one history entry of a user state: state and macro-state codes, colors and descriptions,
 * company and user data, and three dates kept as nullable Long epoch seconds. The Millis accessors
 * convert those dates by multiplying or dividing by 1000. isStartState compares the entry's own
 * date with its coupling date, and the start and end getters use that result to pick which date is
 * the start and which is the end. writeToParcel and the Parcel constructor share a fixed 23-slot
 * string layout. compareTo orders entries by their own date, with dated entries first.
 */
package com.dornevan.dal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;

/**
 * compareTo takes Object, so the type check is done at run time: passing anything that is not a
 * UserStateHistory throws ClassCastException.
 */
public class UserStateHistory implements Parcelable, Comparable<Object> {

	private String action;
	private String code;
	private String color;
	private String companyCode;
	private int companyId;
	private String companyName;
	/**
	 * Null means no date. The three Long date fields are kept in seconds, and every Millis
	 * accessor converts at its boundary.
	 */
	private Long couplingUserStateDateEpoch;
	private long couplingUserStateHistoryId;
	private String description;
	private int lastOperation;
	private Long lastUpdatedDateEpoch;
	private String lastUpdatedUser;
	private long locationId;
	private String macroCode;
	private String macroColor;
	private String macroDescription;
	private int macroStateId;
	private String notes;
	private int stateId;
	private long userId;
	private String userName;
	private Long userStateDateEpoch;
	private long userStateHistoryId;

	/** CONSTRUCTORS **/
	/** ------------ **/

	public UserStateHistory(String action, String code, String color,
			String companyCode, int companyId, String companyName,
			Long couplingUserStateDateEpoch, long couplingUserStateHistoryId,
			String description, int lastOperation,
			Long lastUpdatedDateEpoch, String lastUpdatedUser, long locationId,
			String macroCode, String macroColor, String macroDescription,
			int macroStateId, String notes, int stateId, long userId,
			String userName, Long userStateDateEpoch, long userStateHistoryId) {
		super();
		this.action = action;
		this.code = code;
		this.color = color;
		this.companyCode = companyCode;
		this.companyId = companyId;
		this.companyName = companyName;
		this.couplingUserStateDateEpoch = couplingUserStateDateEpoch;
		this.couplingUserStateHistoryId = couplingUserStateHistoryId;
		this.description = description;
		this.lastOperation = lastOperation;
		this.lastUpdatedDateEpoch = lastUpdatedDateEpoch;
		this.lastUpdatedUser = lastUpdatedUser;
		this.locationId = locationId;
		this.macroCode = macroCode;
		this.macroColor = macroColor;
		this.macroDescription = macroDescription;
		this.macroStateId = macroStateId;
		this.notes = notes;
		this.stateId = stateId;
		this.userId = userId;
		this.userName = userName;
		this.userStateDateEpoch = userStateDateEpoch;
		this.userStateHistoryId = userStateHistoryId;
	}

	public UserStateHistory() {
		// Numeric ids default to -1, strings to empty, and all three dates to null, so a default
		// entry has no date and isStartState returns false for it.
		this("", "", "", "", -1, "", null, -1, "", -1, null, "", -1, "", "",
				"", -1, "", -1, -1, "", null, -1);
	}

	/** GETTERS AND SETTERS **/
	/** ------------------- **/

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLastOperation() {
		return lastOperation;
	}

	public void setLastOperation(int lastOperation) {
		this.lastOperation = lastOperation;
	}

	public Long getLastUpdatedDateEpoch() {
		return lastUpdatedDateEpoch;
	}
	
	public long getLastUpdatedDateEpochMillis() {
		// Unlike the other Millis getters, this one returns 0 instead of null when no date is set.
		// Example: 1234 seconds gives 1234000.
		return lastUpdatedDateEpoch != null ? lastUpdatedDateEpoch * 1000L
				: 0L;
	}

	public void setLastUpdatedDateEpoch(Long lastUpdatedDateEpoch) {
		this.lastUpdatedDateEpoch = lastUpdatedDateEpoch;
	}
	
	public void setLastUpdatedDateEpochMillis(Long lastUpdatedDateEpochMillis) {
		// Integer division truncates. Example: 1999 ms is stored as 1 s and read back as 1000 ms.
		this.lastUpdatedDateEpoch = lastUpdatedDateEpochMillis != null ? Long.valueOf(lastUpdatedDateEpochMillis / 1000L)
				: null;
	}

	public String getLastUpdatedUser() {
		return lastUpdatedUser;
	}

	public void setLastUpdatedUser(String lastUpdatedUser) {
		this.lastUpdatedUser = lastUpdatedUser;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public String getMacroCode() {
		return macroCode;
	}

	public void setMacroCode(String macroCode) {
		this.macroCode = macroCode;
	}

	public String getMacroColor() {
		return macroColor;
	}

	public void setMacroColor(String macroColor) {
		this.macroColor = macroColor;
	}

	public String getMacroDescription() {
		return macroDescription;
	}

	public void setMacroDescription(String macroDescription) {
		this.macroDescription = macroDescription;
	}

	public int getMacroStateId() {
		return macroStateId;
	}

	public void setMacroStateId(int macroStateId) {
		this.macroStateId = macroStateId;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getStateId() {
		return stateId;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getUserStateDateEpoch() {
		return userStateDateEpoch;
	}
	
	public Long getUserStateDateEpochMillis() {
		return userStateDateEpoch != null ? Long.valueOf(userStateDateEpoch * 1000L)
				: null;
	}

	public void setUserStateDateEpoch(Long userStateDate) {
		this.userStateDateEpoch = userStateDate;
	}
	
	public void setUserStateDateEpochMillis(Long userStateDate) {
		// Same truncation as the other millis setters: sub-second precision is dropped, and null
		// stays null.
		this.userStateDateEpoch = userStateDate != null ? Long.valueOf(userStateDate / 1000L)
				: null;
	}

	public long getUserStateHistoryId() {
		return userStateHistoryId;
	}

	public void setUserStateHistoryId(long userStateHistoryId) {
		this.userStateHistoryId = userStateHistoryId;
	}

	public Long getCouplingUserStateDateEpoch() {
		return couplingUserStateDateEpoch;
	}

	public void setCouplingUserStateDateEpoch(Long couplingUserStateDate) {
		this.couplingUserStateDateEpoch = couplingUserStateDate;
	}
	
	public Long getCouplingUserStateDateEpochMillis() {
		return couplingUserStateDateEpoch != null ? Long.valueOf(couplingUserStateDateEpoch * 1000L)
				: null;
	}
	
	public void setCouplingUserStateDateEpochMillis(Long couplingUserStateDate) {
		this.couplingUserStateDateEpoch = couplingUserStateDate != null ? Long.valueOf(couplingUserStateDate / 1000L)
				: null;
	}

	public long getCouplingUserStateHistoryId() {
		return couplingUserStateHistoryId;
	}

	public void setCouplingUserStateHistoryId(long couplingUserStateHistoryId) {
		this.couplingUserStateHistoryId = couplingUserStateHistoryId;
	}

	/**
	 * Checks if this State was a start state: it has a state date and either
	 * no coupling date or a coupling date later than its own.
	 * 
	 * @see UserStateHistory#isEndState()
	 */
	public boolean isStartState() {
		// Traces with own date 100: no coupling date gives a start, coupling 150 gives a start,
		// and coupling 50 or 100 gives an end, because equal dates are not a start. With no own
		// date the result is always false, whatever the coupling date is.
		return (getUserStateDateEpoch() != null && getCouplingUserStateDateEpoch() == null)
				|| (getCouplingUserStateDateEpoch() != null && getUserStateDateEpoch() != null && getCouplingUserStateDateEpoch() > getUserStateDateEpoch());
	}

	/**
	 * Checks if this State was an end state, i.e. not a start state.
	 */
	public boolean isEndState() {
		return !isStartState();
	}
	
	public Long getStartEpoch() {
		// A start entry opens the interval, so its own date is the start. Otherwise the coupling
		// date is the start. Example: own 100 with coupling 150 is a start, giving start 100 and
		// end 150. Own 150 with coupling 100 gives start 100 and end 150 as well.
		return isStartState() ? this.getUserStateDateEpoch() : this.getCouplingUserStateDateEpoch();
	}
	
	public Long getStartEpochMillis() {
		// getStartEpoch is evaluated twice, and each call re-runs isStartState. The result is null
		// when the chosen date is null.
		return this.getStartEpoch() != null ? this.getStartEpoch() * 1000L : null;
	}
	
	public Long getEndEpoch() {
		// If the own date is null, the entry counts as an end, so this returns null and the start
		// getter returns the coupling date.
		return isEndState() ? this.getUserStateDateEpoch() : this.getCouplingUserStateDateEpoch();
	}
	
	public Long getEndEpochMillis() {
		return this.getEndEpoch() != null ? this.getEndEpoch() * 1000L : null;
	}

	/**
	 * Constructor used for Parcel objects
	 * 
	 * @param in
	 */
	public UserStateHistory(Parcel in) {
		// The array length must equal the 23 entries written by writeToParcel, and each index must
		// match the same slot there.
		String[] data = new String[23];
		in.readStringArray(data);
		action = data[0];
		code = data[1];
		color = data[2];
		companyCode = data[3];
		companyId = Integer.parseInt(data[4]);
		companyName = data[5];
		try {
			// writeToParcel turns a null date into the text "null". Parsing that throws
			// NumberFormatException, which is swallowed, so the field keeps its default of null.
			couplingUserStateDateEpoch = Long.parseLong(data[6]);
		} catch (NumberFormatException e) {
			// If no date was stored, the parse cannot be done
		}
		// Non-date numeric slots are parsed without a catch, so a non-numeric value there makes
		// the constructor throw.
		couplingUserStateHistoryId = Long.parseLong(data[7]);
		description = data[8];
		lastOperation = Integer.parseInt(data[9]);
		try {
			lastUpdatedDateEpoch = Long.parseLong(data[10]);
		} catch (NumberFormatException e) {
			// If no date was stored, the parse cannot be done
		}
		lastUpdatedUser = data[11];
		locationId = Long.parseLong(data[12]);
		macroCode = data[13];
		macroColor = data[14];
		macroDescription = data[15];
		macroStateId = Integer.parseInt(data[16]);
		notes = data[17];
		stateId = Integer.parseInt(data[18]);
		userId = Long.parseLong(data[19]);
		userName = data[20];
		try {
			userStateDateEpoch = Long.parseLong(data[21]);
		} catch (NumberFormatException e) {
			// If no date was stored, the parse cannot be done
		}
		userStateHistoryId = Long.parseLong(data[22]);
	}

	/** PARCELABLE IMPLEMENTATION **/
	/** ------------------------- **/

	public static final Parcelable.Creator<UserStateHistory> CREATOR = new Parcelable.Creator<UserStateHistory>() {
		// Used by the platform to rebuild entries from a Parcel through the Parcel constructor.
		public UserStateHistory createFromParcel(Parcel in) {
			return new UserStateHistory(in);
		}

		public UserStateHistory[] newArray(int size) {
			return new UserStateHistory[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The slot order here defines the layout that the Parcel constructor reads by index. Adding,
	 * removing or reordering a field means changing both methods and the array size of 23.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// If any date is null, writes a simple "null" string to read back
		dest.writeStringArray(new String[] {
				getAction(),
				getCode(),
				getColor(),
				getCompanyCode(),
				String.valueOf(getCompanyId()),
				getCompanyName(),
				String.valueOf(getCouplingUserStateDateEpoch()),
				String.valueOf(getCouplingUserStateHistoryId()),
				getDescription(),
				String.valueOf(getLastOperation()),
				String.valueOf(getLastUpdatedDateEpoch()),
				getLastUpdatedUser(),
				String.valueOf(getLocationId()),
				getMacroCode(),
				getMacroColor(),
				getMacroDescription(),
				String.valueOf(getMacroStateId()),
				getNotes(),
				String.valueOf(getStateId()),
				String.valueOf(getUserId()),
				getUserName(),
				String.valueOf(getUserStateDateEpoch()),
				String.valueOf(getUserStateHistoryId())
		});
	}

	/** COMPARABLE IMPLEMENTATION */
	/** ------------------------ */

	@Override
	public int compareTo(Object another) {
		// The type check comes before the identity check, so even this == another must be a
		// UserStateHistory to get past it.
		if (!(another instanceof UserStateHistory))
			throw new ClassCastException();

		UserStateHistory anotherObj = (UserStateHistory) another;

		if (this == another)
			return 0;

		// Dated entries sort before undated ones. Two undated entries compare as 0, as do equal
		// dates. Example: dates 100 and 200 give -1, so the older entry comes first in ascending
		// order.
		if (this.getUserStateDateEpoch() != null
				&& anotherObj.getUserStateDateEpoch() == null) {
			return -1;
		} else if (this.getUserStateDateEpoch() == null
				&& anotherObj.getUserStateDateEpoch() != null) {
			return 1;
		} else if (this.getUserStateDateEpoch() != null
				&& anotherObj.getUserStateDateEpoch() != null) {
			// Both boxed Longs were checked for null above, so unboxing for the comparison is safe
			// here.
			if (this.getUserStateDateEpoch() > anotherObj
					.getUserStateDateEpoch()) {
				return 1;
			} else if (this.getUserStateDateEpoch() < anotherObj
					.getUserStateDateEpoch()) {
				return -1;
			}
		}

		return 0;
	}

	/** PHOTO TREATMENT */
	/** -------------- */

	public static final String IMAGE_SUBFOLDER = "ushimg";

	/**
	 * Gets the drawable linked to a given {@link #stateId} history entry
	 * 
	 * @param context
	 * @param stateId
	 */
	public static Drawable getImageDrawableOrNull(final Context context,
			final long stateId) {

		// Get State photo
		final ImageManager imageManager = ServiceFactory.getInstance()
				.getService(ImageManager.class, context);
		// The path is built as subfolder, slash, id and ".png". Example: stateId 42 gives
		// "ushimg/42.png". Whatever getImage returns is passed straight back with no fallback,
		// unlike UserState.getPhotoDrawable, which substitutes a transparent default.
		final Drawable icon = imageManager.getImage(IMAGE_SUBFOLDER + "/"
				+ stateId + ".png", false);

		return icon;

	}

	/** OTHER CONSTANTS **/

	public static final String PARCEL = "UserStateHistory";

}
