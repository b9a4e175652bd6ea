/*
 * Holds one flat record of position, identity, timestamp and a long run of optional readings and
 * on/off flags, and maps it to and from a single XML element through Simple XML annotations placed
 * on the fields. The serializer reads and writes the fields directly, so the getters and setters
 * are a separate path for application code and do not affect the XML. Five elements are required
 * and held in primitives; every other element is optional and held in a boxed type, where null
 * means absent. Objects come either from the no-argument constructor, which fills sentinels and
 * nulls, or from the positional all-field constructor.
 */
package com.dornevan.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root element name is matched literally on read and written as-is on output, so it must stay
 * in step with whatever produces or consumes the XML. With strict set to false, child elements the
 * class does not declare are skipped instead of failing the read, so a payload carrying more
 * elements than the fields below still loads.
 */
@Root(name = "UserAbsenceHistory", strict = false)
public class DeviceEventExtended {

	/**
	 * Required element: a document without LocationId fails to deserialize, and text that does not
	 * parse as a long makes the read fail too. Being a primitive, the value is always written on
	 * output, even when it still holds the Long.MIN_VALUE set by the no-argument constructor.
	 */
	@Element(name = "LocationId")
	private long locationId;
	/**
	 * Required like LocationId. The no-argument constructor leaves Integer.MIN_VALUE here, so an
	 * instance that never went through a read or setDeviceId still carries that value and writes
	 * it out.
	 */
	@Element(name = "DeviceId")
	private int deviceId;
	/**
	 * Optional and boxed: when the element is missing on read the field keeps the null set by the
	 * no-argument constructor, and a null value is left out entirely when the object is written.
	 */
	@Element(name = "EventTypeId", required = false)
	private Integer eventTypeId;
	/**
	 * Required primitive; no range check is applied on read or in the setter, so any parsable
	 * double, including values outside normal coordinate ranges, is accepted and stored.
	 */
	@Element(name = "Latitude")
	private double latitude;
	/**
	 * Same handling as latitude: required, written on every output, and 0.0 after the no-argument
	 * constructor.
	 */
	@Element(name = "Longitude")
	private double longitude;
	/**
	 * The annotation name, the field name and both accessors share this exact spelling; the XML
	 * name comes only from the annotation, so renaming the field or accessors leaves the element
	 * name unchanged, while editing the annotation changes what is read and written.
	 */
	@Element(name = "SeviceFactoryId", required = false)
	private String seviceFactoryId;
	@Element(name = "UserName", required = false)
	private String userName;
	@Element(name = "DeviceTrackedObjectType", required = false)
	private String deviceTrackedObjectType;
	/**
	 * Stored independently of locationDateEpochSeconds; nothing in the class derives one from the
	 * other or checks that the two describe the same moment, so either can be set or omitted on
	 * its own.
	 */
	@Element(name = "LocationDateAsString", required = false)
	private String locationDateAsString;
	/**
	 * The element is named LocationDateEpoch while the field carries a Seconds suffix; the
	 * annotation alone decides the XML name. Required, so a payload without it fails to load, and
	 * the no-argument constructor leaves Long.MIN_VALUE until a read or setter replaces it.
	 */
	@Element(name = "LocationDateEpoch")
	private long locationDateEpochSeconds;
	/**
	 * From here to the end of the field list every element is optional and every field is a boxed
	 * type. A missing element leaves null, and null fields are omitted on output, so a record that
	 * sets only the required values writes just those five elements.
	 */
	@Element(name = "VehicleSpeed", required = false)
	private Double vehicleSpeed;
	@Element(name = "PtoGovernorStatus", required = false)
	private Integer ptoGovernorStatus;
	@Element(name = "AcceleratorPedalPositionPercentage", required = false)
	private Double acceleratorPedalPositionPercentage;
	@Element(name = "FuelLevelPercentage", required = false)
	private Double fuelLevelPercentage;
	/**
	 * Kept separate from fuelLevelPercentage and from fuelLevel2; the class applies no conversion
	 * or consistency check between these readings.
	 */
	@Element(name = "FuelLevel", required = false)
	private Double fuelLevel;
	@Element(name = "FuelTrip", required = false)
	private Double fuelTrip;
	@Element(name = "FmsVersion", required = false)
	private String fmsVersion;
	/**
	 * Boxed Long rather than long so that absence can be represented as null instead of being
	 * confused with a real zero distance.
	 */
	@Element(name = "VehicleTotalDistance", required = false)
	private Long vehicleTotalDistance;
	@Element(name = "VehicleTripDistance", required = false)
	private Long vehicleTripDistance;
	@Element(name = "VehicleExternalLights", required = false)
	private Boolean vehicleExternalLights;
	@Element(name = "VehicleInternalLights", required = false)
	private Boolean vehicleInternalLights;
	@Element(name = "NextRegularMaintenance", required = false)
	private Integer nextRegularMaintenance;
	@Element(name = "EngineTemperature", required = false)
	private Double engineTemperature;
	@Element(name = "EngineCoolantTemperature", required = false)
	private Double engineCoolantTemperature;
	@Element(name = "EngineOilTemperature", required = false)
	private Double engineOilTemperature;
	@Element(name = "EngineOilPressure", required = false)
	private Double engineOilPressure;
	@Element(name = "EngineTurboPressure", required = false)
	private Double engineTurboPressure;
	@Element(name = "EngineSpeed", required = false)
	private Integer engineSpeed;
	@Element(name = "EngineGearNumber", required = false)
	private Integer engineGearNumber;
	@Element(name = "TachographDirection", required = false)
	private Integer tachographDirection;
	@Element(name = "TachographShaftSpeed", required = false)
	private Integer tachographShaftSpeed;
	@Element(name = "TachographVehicleSpeed", required = false)
	private Double tachographVehicleSpeed;
	/**
	 * The Driver1 and Driver2 groups mirror each other with three Integer values each; they are
	 * independent fields, so setting one driver's values never touches the other's.
	 */
	@Element(name = "TachographDriver1State", required = false)
	private Integer tachographDriver1State;
	@Element(name = "TachographDriver1TimeState", required = false)
	private Integer tachographDriver1TimeState;
	@Element(name = "TachographDriver1CardStatus", required = false)
	private Integer tachographDriver1CardStatus;
	@Element(name = "TachographDriver2State", required = false)
	private Integer tachographDriver2State;
	@Element(name = "TachographDriver2TimeState", required = false)
	private Integer tachographDriver2TimeState;
	@Element(name = "TachographDriver2CardStatus", required = false)
	private Integer tachographDriver2CardStatus;
	/**
	 * The three code and description pairs are stored as six unrelated strings; nothing keeps a
	 * code and its description together, so a record can carry a description with no code or the
	 * reverse.
	 */
	@Element(name = "Last1ErrorCode", required = false)
	private String last1ErrorCode;
	@Element(name = "Last1ErrorDescription", required = false)
	private String last1ErrorDescription;
	@Element(name = "Last2ErrorCode", required = false)
	private String last2ErrorCode;
	@Element(name = "Last2ErrorDescription", required = false)
	private String last2ErrorDescription;
	@Element(name = "Last3ErrorCode", required = false)
	private String last3ErrorCode;
	@Element(name = "Last3ErrorDescription", required = false)
	private String last3ErrorDescription;
	@Element(name = "SpeedOutputImpulseSignal", required = false)
	private Long speedOutputImpulseSignal;
	@Element(name = "FuelLevel2", required = false)
	private Double fuelLevel2;
	@Element(name = "AdBlueLevel", required = false)
	private Double adBlueLevel;
	@Element(name = "TotalFuelUsed", required = false)
	private Double totalFuelUsed;
	@Element(name = "TotalFuelIdleUsed", required = false)
	private Double totalFuelIdleUsed;
	@Element(name = "EngineTotalTime", required = false)
	private Double engineTotalTime;
	@Element(name = "TotalEngineIdleTime", required = false)
	private Double totalEngineIdleTime;
	@Element(name = "TotalEngineDrivingTime", required = false)
	private Double totalEngineDrivingTime;
	@Element(name = "VehicleRange", required = false)
	private Long vehicleRange;
	@Element(name = "VehicleTotalDistanceImpulses", required = false)
	private Long vehicleTotalDistanceImpulses;
	/**
	 * Weight1 to Weight5 are five independent optional doubles with no ordering, sum or count rule
	 * enforced between them.
	 */
	@Element(name = "Weight1", required = false)
	private Double weight1;
	@Element(name = "Weight2", required = false)
	private Double weight2;
	@Element(name = "Weight3", required = false)
	private Double weight3;
	@Element(name = "Weight4", required = false)
	private Double weight4;
	@Element(name = "Weight5", required = false)
	private Double weight5;
	/**
	 * Every Boolean flag from here on has three states: true, false, or null when the element was
	 * absent. Code that reads one into a primitive boolean must handle the null case first.
	 */
	@Element(name = "IgnitionOn", required = false)
	private Boolean ignitionOn;
	@Element(name = "EngineOn", required = false)
	private Boolean engineOn;
	@Element(name = "CruiseControl", required = false)
	private Boolean cruiseControl;
	@Element(name = "Clutch", required = false)
	private Boolean clutch;
	/**
	 * The six numbered door flags and the un-numbered VehicleDoor further down are separate
	 * elements; no value is computed from the others, so they can disagree.
	 */
	@Element(name = "VehicleDoor1", required = false)
	private Boolean vehicleDoor1;
	@Element(name = "VehicleDoor2", required = false)
	private Boolean vehicleDoor2;
	@Element(name = "VehicleDoor3", required = false)
	private Boolean vehicleDoor3;
	@Element(name = "VehicleDoor4", required = false)
	private Boolean vehicleDoor4;
	@Element(name = "VehicleDoor5", required = false)
	private Boolean vehicleDoor5;
	@Element(name = "VehicleDoor6", required = false)
	private Boolean vehicleDoor6;
	@Element(name = "VehicleDoor", required = false)
	private Boolean vehicleDoor;
	@Element(name = "CentralLock", required = false)
	private Boolean centralLock;
	@Element(name = "RunningLights", required = false)
	private Boolean runningLights;
	@Element(name = "LowBeamsLights", required = false)
	private Boolean lowBeamsLights;
	@Element(name = "HighBeamLights", required = false)
	private Boolean highBeamLights;
	@Element(name = "FrontFogLights", required = false)
	private Boolean frontFogLights;
	@Element(name = "RearFogLights", required = false)
	private Boolean rearFogLights;
	/**
	 * The element name and the accessors share this spelling; the payload must use it exactly for
	 * the value to be picked up, because with strict set to false an element under any other name
	 * is silently skipped and the field stays null.
	 */
	@Element(name = "HazzardLights", required = false)
	private Boolean hazzardLights;
	@Element(name = "BrakeSystemMalfunction", required = false)
	private Boolean brakeSystemMalfunction;
	@Element(name = "DriverSeatBeltIndicator", required = false)
	private Boolean driverSeatBeltIndicator;
	@Element(name = "ParkingHeater", required = false)
	private Boolean parkingHeater;
	@Element(name = "BatteryCharging", required = false)
	private Boolean batteryCharging;
	@Element(name = "EngineReverseGear", required = false)
	private Boolean engineReverseGear;
	@Element(name = "AirbagsIndicator", required = false)
	private Boolean airbagsIndicator;
	@Element(name = "CheckEngineIndicator", required = false)
	private Boolean checkEngineIndicator;
	@Element(name = "AirConditioning", required = false)
	private Boolean airConditioning;
	@Element(name = "FuelLowIndicator", required = false)
	private Boolean fuelLowIndicator;
	/**
	 * The XML element uses the upper-case ABSIndicator while the field and accessors use
	 * absIndicator; the explicit annotation name is what ties them together.
	 */
	@Element(name = "ABSIndicator", required = false)
	private Boolean absIndicator;
	@Element(name = "OilPressureLowIndicator", required = false)
	private Boolean oilPressureLowIndicator;
	@Element(name = "OilLevelLowIndicator", required = false)
	private Boolean oilLevelLowIndicator;
	@Element(name = "ManufactureCarAlarm", required = false)
	private Boolean manufactureCarAlarm;
	@Element(name = "EngineHotIndicator", required = false)
	private Boolean engineHotIndicator;
	@Element(name = "BatteryIndicator", required = false)
	private Boolean batteryIndicator;
	/**
	 * Last declared field and last parameter of the full constructor; a new field must be added to
	 * both constructors in the matching position or the positional arguments shift.
	 */
	@Element(name = "ServiceCal", required = false)
	private Boolean serviceCal;

	/**
	 * Builds an instance with every field in its "not yet set" state by delegating to the full
	 * constructor, so field initialization lives in one place. Simple XML can create the object
	 * through this constructor and then overwrite only the elements present in the document, which
	 * is why absent optional elements end up null.
	 */
	public DeviceEventExtended() {
		// Passes 93 arguments, one per field in declaration order: Long.MIN_VALUE for locationId,
		// Integer.MIN_VALUE for deviceId, null for eventTypeId, 0.0 for latitude and longitude,
		// four nulls, Long.MIN_VALUE for locationDateEpochSeconds, then 83 nulls for the boxed
		// fields. The 0.0 coordinates cannot be told apart from a real point at 0,0, unlike the
		// MIN_VALUE ids and timestamp.
		this(Long.MIN_VALUE, Integer.MIN_VALUE, null, 0D, 0D, null, null, null, null,
				Long.MIN_VALUE, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null);
	}

	/**
	 * Takes one argument per field, in exactly the order the fields are declared. Many
	 * neighbouring parameters share a type, such as long runs of Double or Boolean, so swapping
	 * two arguments at a call site still compiles and silently stores values in the wrong fields.
	 * Arguments are stored as given with no validation or null checks.
	 */
	public DeviceEventExtended(long locationId, int deviceId, Integer eventTypeId, double latitude, double longitude,
							   String seviceFactoryId, String userName, String deviceTrackedObjectType,
							   String locationDateAsString, long locationDateEpochSeconds, Double vehicleSpeed,
							   Integer ptoGovernorStatus, Double acceleratorPedalPositionPercentage, Double fuelLevelPercentage,
							   Double fuelLevel, Double fuelTrip, String fmsVersion, Long vehicleTotalDistance,
							   Long vehicleTripDistance, Boolean vehicleExternalLights, Boolean vehicleInternalLights,
							   Integer nextRegularMaintenance, Double engineTemperature, Double engineCoolantTemperature,
							   Double engineOilTemperature, Double engineOilPressure, Double engineTurboPressure, Integer engineSpeed,
							   Integer engineGearNumber, Integer tachographDirection, Integer tachographShaftSpeed,
							   Double tachographVehicleSpeed, Integer tachographDriver1State, Integer tachographDriver1TimeState,
							   Integer tachographDriver1CardStatus, Integer tachographDriver2State, Integer tachographDriver2TimeState,
							   Integer tachographDriver2CardStatus, String last1ErrorCode, String last1ErrorDescription,
							   String last2ErrorCode, String last2ErrorDescription, String last3ErrorCode, String last3ErrorDescription,
							   Long speedOutputImpulseSignal, Double fuelLevel2, Double adBlueLevel, Double totalFuelUsed,
							   Double totalFuelIdleUsed, Double engineTotalTime, Double totalEngineIdleTime, Double totalEngineDrivingTime,
							   Long vehicleRange, Long vehicleTotalDistanceImpulses, Double weight1, Double weight2, Double weight3,
							   Double weight4, Double weight5, Boolean ignitionOn, Boolean engineOn, Boolean cruiseControl,
							   Boolean clutch, Boolean vehicleDoor1, Boolean vehicleDoor2, Boolean vehicleDoor3, Boolean vehicleDoor4,
							   Boolean vehicleDoor5, Boolean vehicleDoor6, Boolean vehicleDoor, Boolean centralLock, Boolean runningLights,
							   Boolean lowBeamsLights, Boolean highBeamLights, Boolean frontFogLights, Boolean rearFogLights,
							   Boolean hazzardLights, Boolean brakeSystemMalfunction, Boolean driverSeatBeltIndicator,
							   Boolean parkingHeater, Boolean batteryCharging, Boolean engineReverseGear, Boolean airbagsIndicator,
							   Boolean checkEngineIndicator, Boolean airConditioning, Boolean fuelLowIndicator, Boolean absIndicator,
							   Boolean oilPressureLowIndicator, Boolean oilLevelLowIndicator, Boolean manufactureCarAlarm,
							   Boolean engineHotIndicator, Boolean batteryIndicator, Boolean serviceCal) {
		// Each parameter is assigned to the field of the same name; the boxed values are stored as
		// the references passed in, and the primitives as plain values.
		this.locationId = locationId;
		this.deviceId = deviceId;
		this.eventTypeId = eventTypeId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.seviceFactoryId = seviceFactoryId;
		this.userName = userName;
		this.deviceTrackedObjectType = deviceTrackedObjectType;
		this.locationDateAsString = locationDateAsString;
		this.locationDateEpochSeconds = locationDateEpochSeconds;
		this.vehicleSpeed = vehicleSpeed;
		this.ptoGovernorStatus = ptoGovernorStatus;
		this.acceleratorPedalPositionPercentage = acceleratorPedalPositionPercentage;
		this.fuelLevelPercentage = fuelLevelPercentage;
		this.fuelLevel = fuelLevel;
		this.fuelTrip = fuelTrip;
		this.fmsVersion = fmsVersion;
		this.vehicleTotalDistance = vehicleTotalDistance;
		this.vehicleTripDistance = vehicleTripDistance;
		this.vehicleExternalLights = vehicleExternalLights;
		this.vehicleInternalLights = vehicleInternalLights;
		this.nextRegularMaintenance = nextRegularMaintenance;
		this.engineTemperature = engineTemperature;
		this.engineCoolantTemperature = engineCoolantTemperature;
		this.engineOilTemperature = engineOilTemperature;
		this.engineOilPressure = engineOilPressure;
		this.engineTurboPressure = engineTurboPressure;
		this.engineSpeed = engineSpeed;
		this.engineGearNumber = engineGearNumber;
		this.tachographDirection = tachographDirection;
		this.tachographShaftSpeed = tachographShaftSpeed;
		this.tachographVehicleSpeed = tachographVehicleSpeed;
		this.tachographDriver1State = tachographDriver1State;
		this.tachographDriver1TimeState = tachographDriver1TimeState;
		this.tachographDriver1CardStatus = tachographDriver1CardStatus;
		this.tachographDriver2State = tachographDriver2State;
		this.tachographDriver2TimeState = tachographDriver2TimeState;
		this.tachographDriver2CardStatus = tachographDriver2CardStatus;
		this.last1ErrorCode = last1ErrorCode;
		this.last1ErrorDescription = last1ErrorDescription;
		this.last2ErrorCode = last2ErrorCode;
		this.last2ErrorDescription = last2ErrorDescription;
		this.last3ErrorCode = last3ErrorCode;
		this.last3ErrorDescription = last3ErrorDescription;
		this.speedOutputImpulseSignal = speedOutputImpulseSignal;
		this.fuelLevel2 = fuelLevel2;
		this.adBlueLevel = adBlueLevel;
		this.totalFuelUsed = totalFuelUsed;
		this.totalFuelIdleUsed = totalFuelIdleUsed;
		this.engineTotalTime = engineTotalTime;
		this.totalEngineIdleTime = totalEngineIdleTime;
		this.totalEngineDrivingTime = totalEngineDrivingTime;
		this.vehicleRange = vehicleRange;
		this.vehicleTotalDistanceImpulses = vehicleTotalDistanceImpulses;
		this.weight1 = weight1;
		this.weight2 = weight2;
		this.weight3 = weight3;
		this.weight4 = weight4;
		this.weight5 = weight5;
		this.ignitionOn = ignitionOn;
		this.engineOn = engineOn;
		this.cruiseControl = cruiseControl;
		this.clutch = clutch;
		this.vehicleDoor1 = vehicleDoor1;
		this.vehicleDoor2 = vehicleDoor2;
		this.vehicleDoor3 = vehicleDoor3;
		this.vehicleDoor4 = vehicleDoor4;
		this.vehicleDoor5 = vehicleDoor5;
		this.vehicleDoor6 = vehicleDoor6;
		this.vehicleDoor = vehicleDoor;
		this.centralLock = centralLock;
		this.runningLights = runningLights;
		this.lowBeamsLights = lowBeamsLights;
		this.highBeamLights = highBeamLights;
		this.frontFogLights = frontFogLights;
		this.rearFogLights = rearFogLights;
		this.hazzardLights = hazzardLights;
		this.brakeSystemMalfunction = brakeSystemMalfunction;
		this.driverSeatBeltIndicator = driverSeatBeltIndicator;
		this.parkingHeater = parkingHeater;
		this.batteryCharging = batteryCharging;
		this.engineReverseGear = engineReverseGear;
		this.airbagsIndicator = airbagsIndicator;
		this.checkEngineIndicator = checkEngineIndicator;
		this.airConditioning = airConditioning;
		this.fuelLowIndicator = fuelLowIndicator;
		this.absIndicator = absIndicator;
		this.oilPressureLowIndicator = oilPressureLowIndicator;
		this.oilLevelLowIndicator = oilLevelLowIndicator;
		this.manufactureCarAlarm = manufactureCarAlarm;
		this.engineHotIndicator = engineHotIndicator;
		this.batteryIndicator = batteryIndicator;
		this.serviceCal = serviceCal;
	}

	/**
	 * Returns Long.MIN_VALUE when the object came from the no-argument constructor and neither a
	 * read nor setLocationId has replaced it.
	 */
	public long getLocationId() {
		return locationId;
	}

	/**
	 * No validation; any long, including the sentinel, is stored and later written as the
	 * LocationId element.
	 */
	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	/**
	 * Returns Integer.MIN_VALUE for an instance that has not been filled from XML or through
	 * setDeviceId.
	 */
	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * May return null when the EventTypeId element was absent; assigning the result to an int
	 * unboxes it and throws NullPointerException in that case.
	 */
	public Integer getEventTypeId() {
		return eventTypeId;
	}

	public void setEventTypeId(Integer eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * No range check; setting, for example, 200.0 is accepted and written out unchanged.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getSeviceFactoryId() {
		return seviceFactoryId;
	}

	public void setSeviceFactoryId(String seviceFactoryId) {
		this.seviceFactoryId = seviceFactoryId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDeviceTrackedObjectType() {
		return deviceTrackedObjectType;
	}

	public void setDeviceTrackedObjectType(String deviceTrackedObjectType) {
		this.deviceTrackedObjectType = deviceTrackedObjectType;
	}

	public String getLocationDateAsString() {
		return locationDateAsString;
	}

	public void setLocationDateAsString(String locationDateAsString) {
		this.locationDateAsString = locationDateAsString;
	}

	/**
	 * Returns Long.MIN_VALUE until a read or setter supplies a value; the unit is whatever the XML
	 * producer used, since the class performs no conversion.
	 */
	public long getLocationDateEpochSeconds() {
		return locationDateEpochSeconds;
	}

	/**
	 * Does not update locationDateAsString; the two timestamp fields must be kept consistent by
	 * the caller if both are used.
	 */
	public void setLocationDateEpochSeconds(long locationDateEpochSeconds) {
		this.locationDateEpochSeconds = locationDateEpochSeconds;
	}

	/**
	 * Returns null when the element was absent. For example, `double s = getVehicleSpeed();`
	 * unboxes and throws NullPointerException on a record that lacked VehicleSpeed.
	 */
	public Double getVehicleSpeed() {
		return vehicleSpeed;
	}

	/**
	 * Passing null clears the value, and the element is then left out of the next serialized
	 * output.
	 */
	public void setVehicleSpeed(Double vehicleSpeed) {
		this.vehicleSpeed = vehicleSpeed;
	}

	public Integer getPtoGovernorStatus() {
		return ptoGovernorStatus;
	}

	public void setPtoGovernorStatus(Integer ptoGovernorStatus) {
		this.ptoGovernorStatus = ptoGovernorStatus;
	}

	public Double getAcceleratorPedalPositionPercentage() {
		return acceleratorPedalPositionPercentage;
	}

	public void setAcceleratorPedalPositionPercentage(Double acceleratorPedalPositionPercentage) {
		this.acceleratorPedalPositionPercentage = acceleratorPedalPositionPercentage;
	}

	public Double getFuelLevelPercentage() {
		return fuelLevelPercentage;
	}

	public void setFuelLevelPercentage(Double fuelLevelPercentage) {
		this.fuelLevelPercentage = fuelLevelPercentage;
	}

	public Double getFuelLevel() {
		return fuelLevel;
	}

	public void setFuelLevel(Double fuelLevel) {
		this.fuelLevel = fuelLevel;
	}

	public Double getFuelTrip() {
		return fuelTrip;
	}

	public void setFuelTrip(Double fuelTrip) {
		this.fuelTrip = fuelTrip;
	}

	public String getFmsVersion() {
		return fmsVersion;
	}

	public void setFmsVersion(String fmsVersion) {
		this.fmsVersion = fmsVersion;
	}

	/**
	 * Returns a boxed Long that is null when the distance was not supplied; compare with equals
	 * rather than == when checking against another Long.
	 */
	public Long getVehicleTotalDistance() {
		return vehicleTotalDistance;
	}

	public void setVehicleTotalDistance(Long vehicleTotalDistance) {
		this.vehicleTotalDistance = vehicleTotalDistance;
	}

	public Long getVehicleTripDistance() {
		return vehicleTripDistance;
	}

	public void setVehicleTripDistance(Long vehicleTripDistance) {
		this.vehicleTripDistance = vehicleTripDistance;
	}

	/**
	 * Returns null, not false, when the element was missing, so `if (getVehicleExternalLights())`
	 * throws NullPointerException for such records.
	 */
	public Boolean getVehicleExternalLights() {
		return vehicleExternalLights;
	}

	public void setVehicleExternalLights(Boolean vehicleExternalLights) {
		this.vehicleExternalLights = vehicleExternalLights;
	}

	public Boolean getVehicleInternalLights() {
		return vehicleInternalLights;
	}

	public void setVehicleInternalLights(Boolean vehicleInternalLights) {
		this.vehicleInternalLights = vehicleInternalLights;
	}

	public Integer getNextRegularMaintenance() {
		return nextRegularMaintenance;
	}

	public void setNextRegularMaintenance(Integer nextRegularMaintenance) {
		this.nextRegularMaintenance = nextRegularMaintenance;
	}

	public Double getEngineTemperature() {
		return engineTemperature;
	}

	public void setEngineTemperature(Double engineTemperature) {
		this.engineTemperature = engineTemperature;
	}

	public Double getEngineCoolantTemperature() {
		return engineCoolantTemperature;
	}

	public void setEngineCoolantTemperature(Double engineCoolantTemperature) {
		this.engineCoolantTemperature = engineCoolantTemperature;
	}

	public Double getEngineOilTemperature() {
		return engineOilTemperature;
	}

	public void setEngineOilTemperature(Double engineOilTemperature) {
		this.engineOilTemperature = engineOilTemperature;
	}

	public Double getEngineOilPressure() {
		return engineOilPressure;
	}

	public void setEngineOilPressure(Double engineOilPressure) {
		this.engineOilPressure = engineOilPressure;
	}

	public Double getEngineTurboPressure() {
		return engineTurboPressure;
	}

	public void setEngineTurboPressure(Double engineTurboPressure) {
		this.engineTurboPressure = engineTurboPressure;
	}

	public Integer getEngineSpeed() {
		return engineSpeed;
	}

	public void setEngineSpeed(Integer engineSpeed) {
		this.engineSpeed = engineSpeed;
	}

	public Integer getEngineGearNumber() {
		return engineGearNumber;
	}

	public void setEngineGearNumber(Integer engineGearNumber) {
		this.engineGearNumber = engineGearNumber;
	}

	public Integer getTachographDirection() {
		return tachographDirection;
	}

	public void setTachographDirection(Integer tachographDirection) {
		this.tachographDirection = tachographDirection;
	}

	public Integer getTachographShaftSpeed() {
		return tachographShaftSpeed;
	}

	public void setTachographShaftSpeed(Integer tachographShaftSpeed) {
		this.tachographShaftSpeed = tachographShaftSpeed;
	}

	public Double getTachographVehicleSpeed() {
		return tachographVehicleSpeed;
	}

	public void setTachographVehicleSpeed(Double tachographVehicleSpeed) {
		this.tachographVehicleSpeed = tachographVehicleSpeed;
	}

	public Integer getTachographDriver1State() {
		return tachographDriver1State;
	}

	public void setTachographDriver1State(Integer tachographDriver1State) {
		this.tachographDriver1State = tachographDriver1State;
	}

	public Integer getTachographDriver1TimeState() {
		return tachographDriver1TimeState;
	}

	public void setTachographDriver1TimeState(Integer tachographDriver1TimeState) {
		this.tachographDriver1TimeState = tachographDriver1TimeState;
	}

	public Integer getTachographDriver1CardStatus() {
		return tachographDriver1CardStatus;
	}

	public void setTachographDriver1CardStatus(Integer tachographDriver1CardStatus) {
		this.tachographDriver1CardStatus = tachographDriver1CardStatus;
	}

	public Integer getTachographDriver2State() {
		return tachographDriver2State;
	}

	public void setTachographDriver2State(Integer tachographDriver2State) {
		this.tachographDriver2State = tachographDriver2State;
	}

	public Integer getTachographDriver2TimeState() {
		return tachographDriver2TimeState;
	}

	public void setTachographDriver2TimeState(Integer tachographDriver2TimeState) {
		this.tachographDriver2TimeState = tachographDriver2TimeState;
	}

	public Integer getTachographDriver2CardStatus() {
		return tachographDriver2CardStatus;
	}

	public void setTachographDriver2CardStatus(Integer tachographDriver2CardStatus) {
		this.tachographDriver2CardStatus = tachographDriver2CardStatus;
	}

	/**
	 * Returns the code exactly as read; no trimming or format check is applied, and its
	 * description is fetched separately.
	 */
	public String getLast1ErrorCode() {
		return last1ErrorCode;
	}

	public void setLast1ErrorCode(String last1ErrorCode) {
		this.last1ErrorCode = last1ErrorCode;
	}

	public String getLast1ErrorDescription() {
		return last1ErrorDescription;
	}

	public void setLast1ErrorDescription(String last1ErrorDescription) {
		this.last1ErrorDescription = last1ErrorDescription;
	}

	public String getLast2ErrorCode() {
		return last2ErrorCode;
	}

	public void setLast2ErrorCode(String last2ErrorCode) {
		this.last2ErrorCode = last2ErrorCode;
	}

	public String getLast2ErrorDescription() {
		return last2ErrorDescription;
	}

	public void setLast2ErrorDescription(String last2ErrorDescription) {
		this.last2ErrorDescription = last2ErrorDescription;
	}

	public String getLast3ErrorCode() {
		return last3ErrorCode;
	}

	public void setLast3ErrorCode(String last3ErrorCode) {
		this.last3ErrorCode = last3ErrorCode;
	}

	public String getLast3ErrorDescription() {
		return last3ErrorDescription;
	}

	public void setLast3ErrorDescription(String last3ErrorDescription) {
		this.last3ErrorDescription = last3ErrorDescription;
	}

	public Long getSpeedOutputImpulseSignal() {
		return speedOutputImpulseSignal;
	}

	public void setSpeedOutputImpulseSignal(Long speedOutputImpulseSignal) {
		this.speedOutputImpulseSignal = speedOutputImpulseSignal;
	}

	/**
	 * Independent of getFuelLevel; both may be null, one may be null, or both may hold values.
	 */
	public Double getFuelLevel2() {
		return fuelLevel2;
	}

	public void setFuelLevel2(Double fuelLevel2) {
		this.fuelLevel2 = fuelLevel2;
	}

	public Double getAdBlueLevel() {
		return adBlueLevel;
	}

	public void setAdBlueLevel(Double adBlueLevel) {
		this.adBlueLevel = adBlueLevel;
	}

	public Double getTotalFuelUsed() {
		return totalFuelUsed;
	}

	public void setTotalFuelUsed(Double totalFuelUsed) {
		this.totalFuelUsed = totalFuelUsed;
	}

	public Double getTotalFuelIdleUsed() {
		return totalFuelIdleUsed;
	}

	public void setTotalFuelIdleUsed(Double totalFuelIdleUsed) {
		this.totalFuelIdleUsed = totalFuelIdleUsed;
	}

	public Double getEngineTotalTime() {
		return engineTotalTime;
	}

	public void setEngineTotalTime(Double engineTotalTime) {
		this.engineTotalTime = engineTotalTime;
	}

	public Double getTotalEngineIdleTime() {
		return totalEngineIdleTime;
	}

	public void setTotalEngineIdleTime(Double totalEngineIdleTime) {
		this.totalEngineIdleTime = totalEngineIdleTime;
	}

	public Double getTotalEngineDrivingTime() {
		return totalEngineDrivingTime;
	}

	public void setTotalEngineDrivingTime(Double totalEngineDrivingTime) {
		this.totalEngineDrivingTime = totalEngineDrivingTime;
	}

	public Long getVehicleRange() {
		return vehicleRange;
	}

	public void setVehicleRange(Long vehicleRange) {
		this.vehicleRange = vehicleRange;
	}

	public Long getVehicleTotalDistanceImpulses() {
		return vehicleTotalDistanceImpulses;
	}

	public void setVehicleTotalDistanceImpulses(Long vehicleTotalDistanceImpulses) {
		this.vehicleTotalDistanceImpulses = vehicleTotalDistanceImpulses;
	}

	/**
	 * Each weight getter returns its own field only; nothing in the class adds the weights or
	 * checks how many are present.
	 */
	public Double getWeight1() {
		return weight1;
	}

	public void setWeight1(Double weight1) {
		this.weight1 = weight1;
	}

	public Double getWeight2() {
		return weight2;
	}

	public void setWeight2(Double weight2) {
		this.weight2 = weight2;
	}

	public Double getWeight3() {
		return weight3;
	}

	public void setWeight3(Double weight3) {
		this.weight3 = weight3;
	}

	public Double getWeight4() {
		return weight4;
	}

	public void setWeight4(Double weight4) {
		this.weight4 = weight4;
	}

	public Double getWeight5() {
		return weight5;
	}

	public void setWeight5(Double weight5) {
		this.weight5 = weight5;
	}

	/**
	 * Null when the element was absent; `Boolean.TRUE.equals(getIgnitionOn())` treats a missing
	 * value as false without risking an unboxing exception.
	 */
	public Boolean getIgnitionOn() {
		return ignitionOn;
	}

	/**
	 * Setting null removes IgnitionOn from the next serialized output instead of writing false.
	 */
	public void setIgnitionOn(Boolean ignitionOn) {
		this.ignitionOn = ignitionOn;
	}

	public Boolean getEngineOn() {
		return engineOn;
	}

	public void setEngineOn(Boolean engineOn) {
		this.engineOn = engineOn;
	}

	public Boolean getCruiseControl() {
		return cruiseControl;
	}

	public void setCruiseControl(Boolean cruiseControl) {
		this.cruiseControl = cruiseControl;
	}

	public Boolean getClutch() {
		return clutch;
	}

	public void setClutch(Boolean clutch) {
		this.clutch = clutch;
	}

	public Boolean getVehicleDoor1() {
		return vehicleDoor1;
	}

	public void setVehicleDoor1(Boolean vehicleDoor1) {
		this.vehicleDoor1 = vehicleDoor1;
	}

	public Boolean getVehicleDoor2() {
		return vehicleDoor2;
	}

	public void setVehicleDoor2(Boolean vehicleDoor2) {
		this.vehicleDoor2 = vehicleDoor2;
	}

	public Boolean getVehicleDoor3() {
		return vehicleDoor3;
	}

	public void setVehicleDoor3(Boolean vehicleDoor3) {
		this.vehicleDoor3 = vehicleDoor3;
	}

	public Boolean getVehicleDoor4() {
		return vehicleDoor4;
	}

	public void setVehicleDoor4(Boolean vehicleDoor4) {
		this.vehicleDoor4 = vehicleDoor4;
	}

	public Boolean getVehicleDoor5() {
		return vehicleDoor5;
	}

	public void setVehicleDoor5(Boolean vehicleDoor5) {
		this.vehicleDoor5 = vehicleDoor5;
	}

	public Boolean getVehicleDoor6() {
		return vehicleDoor6;
	}

	public void setVehicleDoor6(Boolean vehicleDoor6) {
		this.vehicleDoor6 = vehicleDoor6;
	}

	/**
	 * Reads only the un-numbered VehicleDoor element; it is not computed from the six numbered
	 * door flags.
	 */
	public Boolean getVehicleDoor() {
		return vehicleDoor;
	}

	public void setVehicleDoor(Boolean vehicleDoor) {
		this.vehicleDoor = vehicleDoor;
	}

	public Boolean getCentralLock() {
		return centralLock;
	}

	public void setCentralLock(Boolean centralLock) {
		this.centralLock = centralLock;
	}

	public Boolean getRunningLights() {
		return runningLights;
	}

	public void setRunningLights(Boolean runningLights) {
		this.runningLights = runningLights;
	}

	public Boolean getLowBeamsLights() {
		return lowBeamsLights;
	}

	public void setLowBeamsLights(Boolean lowBeamsLights) {
		this.lowBeamsLights = lowBeamsLights;
	}

	public Boolean getHighBeamLights() {
		return highBeamLights;
	}

	public void setHighBeamLights(Boolean highBeamLights) {
		this.highBeamLights = highBeamLights;
	}

	public Boolean getFrontFogLights() {
		return frontFogLights;
	}

	public void setFrontFogLights(Boolean frontFogLights) {
		this.frontFogLights = frontFogLights;
	}

	public Boolean getRearFogLights() {
		return rearFogLights;
	}

	public void setRearFogLights(Boolean rearFogLights) {
		this.rearFogLights = rearFogLights;
	}

	/**
	 * Accessor names follow the field's spelling, which matches the XML element name.
	 */
	public Boolean getHazzardLights() {
		return hazzardLights;
	}

	public void setHazzardLights(Boolean hazzardLights) {
		this.hazzardLights = hazzardLights;
	}

	public Boolean getBrakeSystemMalfunction() {
		return brakeSystemMalfunction;
	}

	public void setBrakeSystemMalfunction(Boolean brakeSystemMalfunction) {
		this.brakeSystemMalfunction = brakeSystemMalfunction;
	}

	public Boolean getDriverSeatBeltIndicator() {
		return driverSeatBeltIndicator;
	}

	public void setDriverSeatBeltIndicator(Boolean driverSeatBeltIndicator) {
		this.driverSeatBeltIndicator = driverSeatBeltIndicator;
	}

	public Boolean getParkingHeater() {
		return parkingHeater;
	}

	public void setParkingHeater(Boolean parkingHeater) {
		this.parkingHeater = parkingHeater;
	}

	public Boolean getBatteryCharging() {
		return batteryCharging;
	}

	public void setBatteryCharging(Boolean batteryCharging) {
		this.batteryCharging = batteryCharging;
	}

	public Boolean getEngineReverseGear() {
		return engineReverseGear;
	}

	public void setEngineReverseGear(Boolean engineReverseGear) {
		this.engineReverseGear = engineReverseGear;
	}

	public Boolean getAirbagsIndicator() {
		return airbagsIndicator;
	}

	public void setAirbagsIndicator(Boolean airbagsIndicator) {
		this.airbagsIndicator = airbagsIndicator;
	}

	public Boolean getCheckEngineIndicator() {
		return checkEngineIndicator;
	}

	public void setCheckEngineIndicator(Boolean checkEngineIndicator) {
		this.checkEngineIndicator = checkEngineIndicator;
	}

	public Boolean getAirConditioning() {
		return airConditioning;
	}

	public void setAirConditioning(Boolean airConditioning) {
		this.airConditioning = airConditioning;
	}

	public Boolean getFuelLowIndicator() {
		return fuelLowIndicator;
	}

	public void setFuelLowIndicator(Boolean fuelLowIndicator) {
		this.fuelLowIndicator = fuelLowIndicator;
	}

	/**
	 * Maps to the upper-case ABSIndicator element through the field annotation; the getter's own
	 * name plays no part in serialization.
	 */
	public Boolean getAbsIndicator() {
		return absIndicator;
	}

	public void setAbsIndicator(Boolean absIndicator) {
		this.absIndicator = absIndicator;
	}

	public Boolean getOilPressureLowIndicator() {
		return oilPressureLowIndicator;
	}

	public void setOilPressureLowIndicator(Boolean oilPressureLowIndicator) {
		this.oilPressureLowIndicator = oilPressureLowIndicator;
	}

	public Boolean getOilLevelLowIndicator() {
		return oilLevelLowIndicator;
	}

	public void setOilLevelLowIndicator(Boolean oilLevelLowIndicator) {
		this.oilLevelLowIndicator = oilLevelLowIndicator;
	}

	public Boolean getManufactureCarAlarm() {
		return manufactureCarAlarm;
	}

	public void setManufactureCarAlarm(Boolean manufactureCarAlarm) {
		this.manufactureCarAlarm = manufactureCarAlarm;
	}

	public Boolean getEngineHotIndicator() {
		return engineHotIndicator;
	}

	public void setEngineHotIndicator(Boolean engineHotIndicator) {
		this.engineHotIndicator = engineHotIndicator;
	}

	public Boolean getBatteryIndicator() {
		return batteryIndicator;
	}

	public void setBatteryIndicator(Boolean batteryIndicator) {
		this.batteryIndicator = batteryIndicator;
	}

	/**
	 * Null means the element was absent, and like every boxed flag it must be null-checked before
	 * being unboxed.
	 */
	public Boolean getServiceCal() {
		return serviceCal;
	}

	/**
	 * Stores any Boolean, including null, with no side effects on other fields.
	 */
	public void setServiceCal(Boolean serviceCal) {
		this.serviceCal = serviceCal;
	}

}
