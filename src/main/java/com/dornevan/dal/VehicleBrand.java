package com.dornevan.dal;

/**
 * Used to store the brand info about a Vehicle
 */
public class VehicleBrand {

	/**
	 * To handle exceptional cases of a null vehicle
	 * 
	 * @see #getEmpty()
	 * @see #isEmpty()
	 */
	public static final int ID_EMPTY = Integer.MIN_VALUE;
	/**
	 * To handle VehicleBrands which does not exist on the standard list
	 */
	public static final int ID_OTHER = -1;
	/**
	 * id holds either a real brand id or one of ID_EMPTY and ID_OTHER. Real ids must avoid those
	 * two values.
	 */
	private int id;
	private int companyId;
	private boolean isEnabled;
	private char origin;
	private String name;
	private String shortName;
	private String notes;

	public VehicleBrand() {
		// The default id is 0, which is neither empty nor other. The origin defaults to 'U'.
		this(0, -1, false, 'U', "", "", "");
	}

	/**
	 * Full constructor for a VehicleBrand
	 * 
	 * @param id
	 * @param companyId
	 * @param isEnabled
	 * @param origin
	 * @param name
	 * @param shortName
	 * @param notes
	 */
	public VehicleBrand(int id, int companyId, boolean isEnabled, char origin,
			String name, String shortName, String notes) {
		super();
		this.id = id;
		this.companyId = companyId;
		this.isEnabled = isEnabled;
		this.origin = origin;
		this.name = name;
		this.shortName = shortName;
		this.notes = notes;
	}

	/**
	 * Basic constructor, does not set any shortName or notes.
	 * 
	 * @param id
	 * @param companyId
	 * @param originCode
	 * @param name
	 */
	public VehicleBrand(int id, int companyId, String originCode,
			String name) {
		// Only the first character of originCode is kept. A null or empty code falls back to 'U',
		// the same value the no-argument constructor uses. Brands built this way are always
		// enabled.
		this(id, companyId, true,
				(originCode != null && originCode.length() > 0) ? originCode.charAt(0) : 'U',
				name, "", "");
	}

	@Override
	public String toString() {
		// Returns the name, which may be null if one was passed to a constructor.
		return getName();
	}

	/** GETTERS AND SETTERS **/

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public char getOrigin() {
		return origin;
	}

	public void setOrigin(char origin) {
		this.origin = origin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/** BEHAVIOR METHODS **/

	public boolean isEmpty() {
		// Only the id is checked. A brand becomes empty only through getEmpty or by setting
		// ID_EMPTY explicitly.
		return (getId() == ID_EMPTY);
	}

	public boolean isOther() {
		return (getId() == ID_OTHER);
	}

	public static VehicleBrand getEmpty() {
		VehicleBrand emptyBrand = new VehicleBrand();
		// Integer.MIN_VALUE is used as the sentinel so that it cannot collide with ID_OTHER (-1)
		// or the default 0.
		emptyBrand.setId(ID_EMPTY);

		return emptyBrand;
	}

	public static VehicleBrand getOther() {
		// Apart from the id, this has the same defaults as new VehicleBrand(): disabled, origin
		// 'U', and empty strings.
		VehicleBrand otherBrand = new VehicleBrand();
		otherBrand.setId(ID_OTHER);

		return otherBrand;
	}
}
