/*
 * Holds one vehicle model's catalog data, with its brand's data kept flat beside it, as a mutable
 * bean. It is filled either field by field through setters or all at once through the long
 * constructor. The no-argument constructor supplies defaults for every field. getEmpty and
 * getOther reuse it and then overwrite only the id with one of two sentinel values, which isEmpty
 * and isOther test. The engine fuel type is kept as a one-character code that getEngineFuelTypeIds
 * turns into a numeric id string; the separate fuelType and fuelTypeIds fields are stored as given
 * and are never derived from that code here.
 */
package com.dornevan.dal;

public class VehicleModel {
	// Special IDs
	public final static long ID_EMPTY = Long.MIN_VALUE;
	/**
	 * Sentinel id compared by isOther and set by getOther. It is unrelated to the -1 defaults that
	 * the no-argument constructor gives companyId and vehicleBrandCompanyId.
	 */
	public final static long ID_OTHER = -1;

	/**
	 * The id is a long so it can hold both sentinels, while companyId and vehicleBrandId are plain
	 * ints.
	 */
	private long id;
	/**
	 * A single character; setOrigin(String) reduces text input to its first character.
	 */
	private char origin;
	private int companyId;
	private String name;
	/**
	 * Boxed fields like this one may hold null, and the no-argument constructor leaves most of
	 * them null, so callers must check before unboxing or arithmetic.
	 */
	private Integer modelYear;
	private String shortName;
	private boolean isEnabled;
	/**
	 * Photo flags come in a photo and thumbnail pair for each of slots 1 to 3. Every flag is set
	 * independently, and nothing enforces that a thumbnail flag implies its photo flag.
	 */
	private boolean hasPhoto1;
	private boolean hasThumbnailPhoto1;
	private boolean hasPhoto2;
	private boolean hasThumbnailPhoto2;
	private boolean hasPhoto3;
	private boolean hasThumbnailPhoto3;
	private Short numberOfPassengers;
	private Short numberOfAxles;
	private Integer engineCapacity;
	private Integer enginePower;
	/**
	 * One-character fuel code, read by getEngineFuelTypeIds. Unlike the boxed Character fields
	 * below, it can never be null.
	 */
	private char engineFuelType;
	private Short topSpeed;
	private String engineModel;
	private Integer engineMaxRpm;
	private Double engineCO2Emission;
	private Double engineConsumptionRoad;
	private Double engineConsumptionUrban;
	private Double engineConsumptionCombined;
	private Integer tankVolume;
	private Integer netWeight;
	private Integer maxWeight;
	private Integer netLoad;
	private Integer vehicleLength;
	private Integer vehicleWidth;
	private Integer vehicleHeight;
	private Integer wheelbase;
	private String vehicleClassType;
	/**
	 * Boxed Character, so unlike origin or engineFuelType this code can be absent (null).
	 */
	private Character vehicleCategoryType;
	private Character tollCategoryType;
	private String frontTiresSize;
	private String rearTiresSize;
	private String tiresOptions;
	private String vehicleExtras;
	private Integer warrantyPeriod;
	private Integer warrantyMaxMileage;
	/**
	 * Brand data is copied in flat rather than referenced; nothing here ties vehicleBrandId to the
	 * brand name, origin or notes stored beside it.
	 */
	private int vehicleBrandId;
	private char vehicleBrandOrigin;
	private String vehicleBrandName;
	private String vehicleBrandShortName;
	private String vehicleBrandNotes;
	private int vehicleBrandCompanyId;
	/**
	 * These two fields are public as well as having setters, so code elsewhere can change them
	 * directly, bypassing setFuelType and setFuelTypeIds.
	 */
	public String fuelType;
	public String fuelTypeIds;




	/**
	 * Defaults are id 0, origin 'U', companyId -1, empty strings, false flags and null numbers.
	 * The engine fuel code is 'D' with fuelType "Diesel" and fuelTypeIds "2", which matches what
	 * getEngineFuelTypeIds returns for 'D'. Changing one of these defaults without the others
	 * breaks that match.
	 */
	public VehicleModel() {
		// Arguments are positional and must follow the parameter order exactly. Several
		// neighbouring parameters share a type, such as the run of Integer dimensions, so an
		// argument shifted by one still compiles and silently lands in the wrong field.
		this(0, 'U', -1, "", null, "", false, false, false, false, false, false, false, null, null,
			null, null, 'D', null, "", null, null, null, null, null, null, null, null, null, null,
			null, null, null, "", null, null, "", "", "", "", null, null, -1, 'U', "", "", "", -1,"Diesel","2");
	}

	/**
	 * Copies every argument straight into its field with no checks or conversions; strings and
	 * boxed values are stored as the same references that were passed in.
	 */
	public VehicleModel(long id, char origin, int companyId,
			String name, Integer modelYear, String shortName, boolean isEnabled,
			boolean hasPhoto1, boolean hasThumbnailPhoto1,
			boolean hasPhoto2, boolean hasThumbnailPhoto2,
			boolean hasPhoto3, boolean hasThumbnailPhoto3,
			Short numberOfPassengers,
			Short numberOfAxles,
			Integer engineCapacity,
			Integer enginePower,
			char engineFuelType,
			Short topSpeed,
			String engineModel,
			Integer engineMaxRpm,
			Double engineCO2Emission,
			Double engineConsumptionRoad,
			Double engineConsumptionUrban,
			Double engineConsumptionCombined,
			Integer tankVolume,
			Integer netWeight,
			Integer maxWeight,
			Integer netLoad,
			Integer vehicleLength,
			Integer vehicleWidth,
			Integer vehicleHeight,
			Integer wheelbase,
			String vehicleClassType,
			Character vehicleCategoryType,
			Character tollCategoryType,
			String frontTiresSize,
			String rearTiresSize,
			String tiresOptions,
			String vehicleExtras,
			Integer warrantyPeriod,
			Integer warrantyMaxMileage,
			int vehicleBrandId,
			char vehicleBrandOrigin,
			String vehicleBrandName,
			String vehicleBrandShortName,
			String vehicleBrandNotes,
			int vehicleBrandCompanyId, String fuelType, String fuelTypeIds) {
		super();
		this.id = id;
		this.origin = origin;
		this.companyId = companyId;
		this.name = name;
		this.modelYear = modelYear;
		this.shortName = shortName;
		this.isEnabled = isEnabled;
		this.hasPhoto1 = hasPhoto1;
		this.hasThumbnailPhoto1 = hasThumbnailPhoto1;
		this.hasPhoto2 = hasPhoto2;
		this.hasThumbnailPhoto2 = hasThumbnailPhoto2;
		this.hasPhoto3 = hasPhoto3;
		this.hasThumbnailPhoto3 = hasThumbnailPhoto3;
		this.numberOfPassengers = numberOfPassengers;
		this.numberOfAxles = numberOfAxles;
		this.engineCapacity = engineCapacity;
		this.enginePower = enginePower;
		this.engineFuelType = engineFuelType;
		this.topSpeed = topSpeed;
		this.engineModel = engineModel;
		this.engineMaxRpm = engineMaxRpm;
		this.engineCO2Emission = engineCO2Emission;
		this.engineConsumptionRoad = engineConsumptionRoad;
		this.engineConsumptionUrban = engineConsumptionUrban;
		this.engineConsumptionCombined = engineConsumptionCombined;
		this.tankVolume = tankVolume;
		this.netWeight = netWeight;
		this.maxWeight = maxWeight;
		this.netLoad = netLoad;
		this.vehicleLength = vehicleLength;
		this.vehicleWidth = vehicleWidth;
		this.vehicleHeight = vehicleHeight;
		this.wheelbase = wheelbase;
		this.vehicleClassType = vehicleClassType;
		this.vehicleCategoryType = vehicleCategoryType;
		this.tollCategoryType = tollCategoryType;
		this.frontTiresSize = frontTiresSize;
		this.rearTiresSize = rearTiresSize;
		this.tiresOptions = tiresOptions;
		this.vehicleExtras = vehicleExtras;
		this.warrantyPeriod = warrantyPeriod;
		this.warrantyMaxMileage = warrantyMaxMileage;
		this.vehicleBrandId = vehicleBrandId;
		this.vehicleBrandOrigin = vehicleBrandOrigin;
		this.vehicleBrandName = vehicleBrandName;
		this.vehicleBrandShortName = vehicleBrandShortName;
		this.vehicleBrandNotes = vehicleBrandNotes;
		this.vehicleBrandCompanyId = vehicleBrandCompanyId;
		this.fuelType = fuelType;
		this.fuelTypeIds = fuelTypeIds;
	}

	@Override
	public String toString() {
		// Returns only the model name, so a list showing these objects shows names. When name was
		// set to null, this returns null rather than a text.
		return this.getName();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public char getOrigin() {
		return origin;
	}

	public void setOrigin(char origin) {
		this.origin = origin;
	}

	/**
	 * Only the first character is kept, so "US" stores 'U'. A null or empty string leaves the
	 * current origin unchanged instead of clearing it.
	 */
	public void setOrigin(String origin) {
		if (origin != null && origin.length() > 0)
			setOrigin(origin.charAt(0));
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getModelYear() {
		return modelYear;
	}

	public void setModelYear(Integer modelYear) {
		this.modelYear = modelYear;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * The setter is named setEnabled while the field is isEnabled, pairing with the isEnabled
	 * getter as a boolean bean property named enabled.
	 */
	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}


	public boolean isHasPhoto1() {
		return hasPhoto1;
	}

	public void setHasPhoto1(boolean hasPhoto1) {
		this.hasPhoto1 = hasPhoto1;
	}

	public boolean isHasThumbnailPhoto1() {
		return hasThumbnailPhoto1;
	}

	public void setHasThumbnailPhoto1(boolean hasThumbnailPhoto1) {
		this.hasThumbnailPhoto1 = hasThumbnailPhoto1;
	}

	public boolean isHasPhoto2() {
		return hasPhoto2;
	}

	public void setHasPhoto2(boolean hasPhoto2) {
		this.hasPhoto2 = hasPhoto2;
	}

	public boolean isHasThumbnailPhoto2() {
		return hasThumbnailPhoto2;
	}

	public void setHasThumbnailPhoto2(boolean hasThumbnailPhoto2) {
		this.hasThumbnailPhoto2 = hasThumbnailPhoto2;
	}

	public boolean isHasPhoto3() {
		return hasPhoto3;
	}

	public void setHasPhoto3(boolean hasPhoto3) {
		this.hasPhoto3 = hasPhoto3;
	}

	public boolean isHasThumbnailPhoto3() {
		return hasThumbnailPhoto3;
	}

	public void setHasThumbnailPhoto3(boolean hasThumbnailPhoto3) {
		this.hasThumbnailPhoto3 = hasThumbnailPhoto3;
	}

	public Short getNumberOfPassengers() {
		return numberOfPassengers;
	}

	public void setNumberOfPassengers(Short numberOfPassengers) {
		this.numberOfPassengers = numberOfPassengers;
	}

	public Short getNumberOfAxles() {
		return numberOfAxles;
	}

	public void setNumberOfAxles(Short numberOfAxles) {
		this.numberOfAxles = numberOfAxles;
	}

	public Integer getEngineCapacity() {
		return engineCapacity;
	}

	public void setEngineCapacity(Integer engineCapacity) {
		this.engineCapacity = engineCapacity;
	}

	public Integer getEnginePower() {
		return enginePower;
	}

	public void setEnginePower(Integer enginePower) {
		this.enginePower = enginePower;
	}

	public char getEngineFuelType() {
		return engineFuelType;
	}
	// Maps the engine fuel type code to its fuel type id; unknown codes give ""
	public String getEngineFuelTypeIds() {
		// Starting from an empty string means any code without a case, including lowercase letters
		// such as 'd', falls through the switch unchanged.
		String ids="";
		// Eleven uppercase codes map to distinct ids 1 through 11, each case ending in break so
		// none falls into the next. Each result is the int turned into decimal text by
		// concatenation, for example 5+"" gives "5".
		switch (getEngineFuelType()) {
		case 'N':
			ids= 5+"";
			break;
		case 'P':
			ids= 8+"";
		break;
		case 'W':
			ids= 9+"";
		break;
		case 'Y':
			ids= 10+"";
		break;
		case 'Z':
			ids= 4+"";
		break;
		case'A':
			ids =6+"";
			break;
		// 'D' yields "2", the same value the no-argument constructor stores in fuelTypeIds beside
		// fuelType "Diesel".
		case 'D': ids= 2+"";
			break;
		case 'F': ids= 7+"";
			break;
		case 'E': ids= 3+"";
		break;
		case 'H': ids= 11+"";
		break;
		case 'G': ids= 1+"";
		break;
		}
		return ids;
	}
	/**
	 * Changes only the character code; fuelType and fuelTypeIds keep their old values, so callers
	 * that rely on them must update them too to keep the three consistent.
	 */
	public void setEngineFuelType(char engineFuelType) {
		this.engineFuelType = engineFuelType;
	}

	public Short getTopSpeed() {
		return topSpeed;
	}

	public void setTopSpeed(Short topSpeed) {
		this.topSpeed = topSpeed;
	}

	public String getEngineModel() {
		return engineModel;
	}

	public void setEngineModel(String engineModel) {
		this.engineModel = engineModel;
	}

	public Integer getEngineMaxRpm() {
		return engineMaxRpm;
	}

	public void setEngineMaxRpm(Integer engineMaxRpm) {
		this.engineMaxRpm = engineMaxRpm;
	}

	public Double getEngineCO2Emission() {
		return engineCO2Emission;
	}

	public void setEngineCO2Emission(Double engineCO2Emission) {
		this.engineCO2Emission = engineCO2Emission;
	}

	public Double getEngineConsumptionRoad() {
		return engineConsumptionRoad;
	}

	public void setEngineConsumptionRoad(Double engineConsumptionRoad) {
		this.engineConsumptionRoad = engineConsumptionRoad;
	}

	public Double getEngineConsumptionUrban() {
		return engineConsumptionUrban;
	}

	public void setEngineConsumptionUrban(Double engineConsumptionUrban) {
		this.engineConsumptionUrban = engineConsumptionUrban;
	}

	public Double getEngineConsumptionCombined() {
		return engineConsumptionCombined;
	}

	public void setEngineConsumptionCombined(Double engineConsumptionCombined) {
		this.engineConsumptionCombined = engineConsumptionCombined;
	}

	public Integer getTankVolume() {
		return tankVolume;
	}

	public void setTankVolume(Integer tankVolume) {
		this.tankVolume = tankVolume;
	}

	public Integer getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(Integer netWeight) {
		this.netWeight = netWeight;
	}

	public Integer getMaxWeight() {
		return maxWeight;
	}

	public void setMaxWeight(Integer maxWeight) {
		this.maxWeight = maxWeight;
	}

	public Integer getNetLoad() {
		return netLoad;
	}

	public void setNetLoad(Integer netLoad) {
		this.netLoad = netLoad;
	}

	public Integer getVehicleLength() {
		return vehicleLength;
	}

	public void setVehicleLength(Integer vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public Integer getVehicleWidth() {
		return vehicleWidth;
	}

	public void setVehicleWidth(Integer vehicleWidth) {
		this.vehicleWidth = vehicleWidth;
	}

	public Integer getVehicleHeight() {
		return vehicleHeight;
	}

	public void setVehicleHeight(Integer vehicleHeight) {
		this.vehicleHeight = vehicleHeight;
	}

	public Integer getWheelbase() {
		return wheelbase;
	}

	public void setWheelbase(Integer wheelbase) {
		this.wheelbase = wheelbase;
	}

	public String getVehicleClassType() {
		return vehicleClassType;
	}

	public void setVehicleClassType(String vehicleClassType) {
		this.vehicleClassType = vehicleClassType;
	}

	public Character getVehicleCategoryType() {
		return vehicleCategoryType;
	}

	public void setVehicleCategoryType(Character vehicleCategoryType) {
		this.vehicleCategoryType = vehicleCategoryType;
	}

	public Character getTollCategoryType() {
		return tollCategoryType;
	}

	public void setTollCategoryType(Character tollCategoryType) {
		this.tollCategoryType = tollCategoryType;
	}

	public String getFrontTiresSize() {
		return frontTiresSize;
	}

	public void setFrontTiresSize(String frontTiresSize) {
		this.frontTiresSize = frontTiresSize;
	}

	public String getRearTiresSize() {
		return rearTiresSize;
	}

	public void setRearTiresSize(String rearTiresSize) {
		this.rearTiresSize = rearTiresSize;
	}

	public String getTiresOptions() {
		return tiresOptions;
	}

	public void setTiresOptions(String tiresOptions) {
		this.tiresOptions = tiresOptions;
	}

	public String getVehicleExtras() {
		return vehicleExtras;
	}

	public void setVehicleExtras(String vehicleExtras) {
		this.vehicleExtras = vehicleExtras;
	}

	public Integer getWarrantyPeriod() {
		return warrantyPeriod;
	}

	public void setWarrantyPeriod(Integer warrantyPeriod) {
		this.warrantyPeriod = warrantyPeriod;
	}

	public Integer getWarrantyMaxMileage() {
		return warrantyMaxMileage;
	}

	public void setWarrantyMaxMileage(Integer warrantyMaxMileage) {
		this.warrantyMaxMileage = warrantyMaxMileage;
	}

	public int getVehicleBrandId() {
		return vehicleBrandId;
	}

	public void setVehicleBrandId(int vehicleBrandId) {
		this.vehicleBrandId = vehicleBrandId;
	}

	public char getVehicleBrandOrigin() {
		return vehicleBrandOrigin;
	}

	public void setVehicleBrandOrigin(char vehicleBrandOrigin) {
		this.vehicleBrandOrigin = vehicleBrandOrigin;
	}

	public String getVehicleBrandName() {
		return vehicleBrandName;
	}

	public void setVehicleBrandName(String vehicleBrandName) {
		this.vehicleBrandName = vehicleBrandName;
	}

	public String getVehicleBrandShortName() {
		return vehicleBrandShortName;
	}

	public void setVehicleBrandShortName(String vehicleBrandShortName) {
		this.vehicleBrandShortName = vehicleBrandShortName;
	}

	public String getVehicleBrandNotes() {
		return vehicleBrandNotes;
	}

	public void setVehicleBrandNotes(String vehicleBrandNotes) {
		this.vehicleBrandNotes = vehicleBrandNotes;
	}

	public int getVehicleBrandCompanyId() {
		return vehicleBrandCompanyId;
	}

	public void setVehicleBrandCompanyId(int vehicleBrandCompanyId) {
		this.vehicleBrandCompanyId = vehicleBrandCompanyId;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	/**
	 * Returns the stored string, which can differ from getEngineFuelTypeIds when the fuel code was
	 * changed without also updating this field.
	 */
	public String getFuelTypeIds() {
		return fuelTypeIds;
	}

	public void setFuelTypeIds(String fuelTypeIds) {
		this.fuelTypeIds = fuelTypeIds;
	}

	/**
	 * Decided by the id alone; every other field is ignored, so any model whose id is set to
	 * ID_EMPTY counts as empty.
	 */
	public boolean isEmpty() {
		return getId() == ID_EMPTY;
	}

	/**
	 * Decided by the id alone, so setId(-1) on any model makes it report true here.
	 */
	public boolean isOther() {
		return getId() == ID_OTHER;
	}

	/**
	 * Builds a new instance on each call with all constructor defaults and only the id replaced.
	 * The class declares no equals, so two results are different objects; test them with isEmpty
	 * rather than comparing objects.
	 */
	public static VehicleModel getEmpty() {
		VehicleModel model = new VehicleModel();
		model.setId(ID_EMPTY);
		return model;
	}

	/**
	 * Same pattern as getEmpty but with ID_OTHER; the name stays the empty default, so toString
	 * shows an empty string until setName is called.
	 */
	public static VehicleModel getOther() {
		VehicleModel model = new VehicleModel();
		model.setId(ID_OTHER);
		return model;
	}
}
