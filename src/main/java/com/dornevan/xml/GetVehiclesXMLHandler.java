/*
 * Builds a list of Vehicle objects from a SAX stream of vehicle XML. startElement empties the
 * inherited text buffer valorActual and, on each Vehicle start tag, creates a new Vehicle.
 * endMyElement maps each closing child element's buffered text onto that Vehicle by local name,
 * and on the Vehicle end tag appends it to the caller's list. The current Vehicle and the buffer
 * are shared across these callbacks, so the handler depends on SAX order: start tag, then text,
 * then end tag. Date text goes through two UTC SimpleDateFormat instances, while numbers and flags
 * go through inherited conversion helpers.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.Vehicle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetVehiclesXMLHandler extends QuatenusDefaultHandler
{
	/**
	 * The Vehicle being filled. It is replaced on every Vehicle start tag and stays referenced
	 * after its end tag until the next start, so each child element writes to the most recently
	 * started Vehicle.
	 */
	private Vehicle mVehicle = null;
	/**
	 * Caller-supplied list that receives each completed Vehicle in document order. The handler
	 * only appends and never clears it, so results pile up if the same list is reused across
	 * parses.
	 */
	private List<Vehicle> mVehicleList = null;

    /**
     * Parses full timestamps made of year-month-day, a literal T, then hours, minutes and seconds.
     * The UTC zone makes the resulting epoch milliseconds independent of the device's default
     * zone.
     */
    private SimpleDateFormat mTDateTimeFormatter;
    /**
     * Parses day/month/year text that has no time part, so each result lands on midnight UTC of
     * that day.
     */
    private SimpleDateFormat mDateFormatter;

	/**
	 * The result object goes to the superclass. The list is kept by reference, so the caller sees
	 * Vehicles appear in it as parsing proceeds.
	 */
	public GetVehiclesXMLHandler(List<Vehicle> vehicleList, QuatenusEncryptedResult result) {
        super(result);
        this.mVehicleList = vehicleList;

		// Setting UTC here matters: without it, the same text would map to a different instant
		// depending on the default zone. parse(String) reads from the start and ignores trailing
		// text, so a fractional-second or zone suffix after the seconds still parses, but the
		// suffix is not applied. Parsing is lenient by default, so an out-of-range month such as
		// 13 rolls into the next year instead of failing.
		mTDateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
		mTDateTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The same UTC rule applies to the day-first format. Day and month order matters:
        // month-first text with a day above 12 is read as a month above 12 and rolls over under
        // lenient parsing instead of being rejected.
        mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        mDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

	/**
	 * Only delegates to the superclass. No handler state is reset here, so mVehicle keeps its last
	 * value between documents until the next Vehicle start tag.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	/**
	 * Names are compared by exact equals against localName, which SAX fills only when the parser
	 * is namespace aware. Any element name not listed falls through every branch and only has its
	 * text discarded.
	 */
	@Override
	public void endMyElement(final String uri, final String localName, final String qName) throws SAXException {
		// The Vehicle end tag is checked before the empty-text test. This lets a Vehicle be
		// appended even when its own buffer is empty, which is the usual case because its text
		// sits inside its children.
		if (localName.equals("Vehicle")) {
			// Adds the object itself, not a copy. Any write to mVehicle before the next start tag
			// still changes the entry already in the list.
			this.mVehicleList.add(this.mVehicle);
		}
		else if (valorActual.length() != 0) {
			// Only the date branches can throw ParseException. A failed date skips just that one
			// field, and the buffer is still cleared after the try.
			try {
				if (localName.equals("AcquisitionDate")) {
					// Converts the timestamp text to epoch milliseconds. Each second in the time
					// part adds 1000 to the result, so a time of 10:30:00 gives 37,800,000 ms
					// after that day's midnight UTC.
					this.mVehicle.setAcquisitionEpoch(mTDateTimeFormatter.parse(getCurrentValueAsString()).getTime());
                }
				else if (localName.equals("AssignmentType")) {
					// Uses the one-argument int helper, unlike most integer fields below, which
					// pass the field's current value to an overload.
					this.mVehicle.setAssignmentType(getCurrentValueAsInt());
				}
				else if (localName.equals("BatteryVoltage")) {
					this.mVehicle.setBatteryVoltage(getCurrentValueAsString());
				}
				else if (localName.equals("BatteryVoltageAsInt")) {
					this.mVehicle.setBatteryVoltageAsInt(getCurrentValueAsInt());
				}
				else if (localName.equals("CategoryType")) {
					this.mVehicle.setCategoryType(getCurrentValueAsString());
				}
				else if (localName.equals("ClassType")) {
					this.mVehicle.setClassType(getCurrentValueAsString());
				}
				else if (localName.equals("Code")) {
					// Element names do not always match setter names. Code fills the device code,
					// and Description below fills the device description.
					this.mVehicle.setDeviceCode(getCurrentValueAsString());
				}
				else if (localName.equals("CompanyCode")) {
					this.mVehicle.setCompanyCode(getCurrentValueAsString());
				}
				else if (localName.equals("CompanyId")) {
					// The current CompanyId is passed into the conversion helper along with the
					// buffered text. Every numeric field that calls a getter first follows this
					// same pattern.
					this.mVehicle.setCompanyId(getCurrentValueAsInt(this.mVehicle.getCompanyId()));
				}
				else if (localName.equals("CompanyName")) {
					this.mVehicle.setCompanyName(getCurrentValueAsString());
				}
				else if (localName.equals("ContainerCode")) {
					this.mVehicle.setContainerCode(getCurrentValueAsString());
				}
				else if (localName.equals("ContainerDescription")) {
					this.mVehicle.setContainerDescription(getCurrentValueAsString());
				}
				else if (localName.equals("ContainerId")) {
					this.mVehicle.setContainerId(getCurrentValueAsInt(this.mVehicle.getContainerId()));
				}
				else if (localName.equals("CostPerHour")) {
					this.mVehicle.setCostPerHour(getCurrentValueAsString());
				}
				else if (localName.equals("CostPerKM")) {
					this.mVehicle.setCostPerKM(getCurrentValueAsString());
				}
				else if (localName.equals("CostType")) {
					this.mVehicle.setCostType(getCurrentValueAsString());
				}
				else if (localName.equals("CurrentAssignment")) {
					this.mVehicle.setCurrentAssignment(getCurrentValueAsString());
				}
				else if (localName.equals("DefaultUserId")) {
					this.mVehicle.setDefaultUserId(getCurrentValueAsInt(this.mVehicle.getDefaultUserId()));
				}
				else if (localName.equals("DefaultUserName")) {
					this.mVehicle.setDefaultUserName(getCurrentValueAsString());
				}
				else if (localName.equals("Description")) {
					this.mVehicle.setDeviceDescription(getCurrentValueAsString());
				}
				else if (localName.equals("DeviceId")) {
					this.mVehicle.setDeviceId(getCurrentValueAsInt(this.mVehicle.getDeviceId()));
				}
				else if (localName.equals("DriverId")) {
					this.mVehicle.setDriverId(getCurrentValueAsInt(this.mVehicle.getDriverId()));
				}
				else if (localName.equals("DriverUserId")) {
					this.mVehicle.setDriverUserId(getCurrentValueAsInt(this.mVehicle.getDriverUserId()));
				}
				else if (localName.equals("DriverUserName")) {
					this.mVehicle.setDriverUserName(getCurrentValueAsString());
				}
				else if (localName.equals("FirstLicensePlateDate")) {
					this.mVehicle.setFirstLicensePlateEpoch(mTDateTimeFormatter.parse(getCurrentValueAsString()).getTime());
				}
				else if (localName.equals("FixedAssetNumber")) {
					this.mVehicle.setFixedAssetNumber(getCurrentValueAsString());
				}
				else if (localName.equals("FuelTypesIds")) {
					// FuelTypesIds text is stored unparsed, as a single string.
					this.mVehicle.setFuelType(getCurrentValueAsString());
				}
				else if (localName.equals("HasPhoto")) {
					// Boolean flags use the helper with no argument, so the element text alone
					// decides the value.
					this.mVehicle.setHasPhoto(getCurrentValueAsBoolean());
				}
				else if (localName.equals("HasPhoto2")) {
					this.mVehicle.setHasPhoto2(getCurrentValueAsBoolean());
				}
				else if (localName.equals("HasPhoto3")) {
					this.mVehicle.setHasPhoto3(getCurrentValueAsBoolean());
				}
				else if (localName.equals("HasThumbnailPhoto")) {
					this.mVehicle.setHasThumbnailPhoto(getCurrentValueAsBoolean());
				}
				else if (localName.equals("HasThumbnailPhoto2")) {
					this.mVehicle.setHasThumbnailPhoto2(getCurrentValueAsBoolean());
				}
				else if (localName.equals("HasThumbnailPhoto3")) {
					this.mVehicle.setHasThumbnailPhoto3(getCurrentValueAsBoolean());
				}
                else if (localName.equals("InspectionNextDate")) {
                    // The next-inspection date uses the day-first formatter, not the T format. A
                    // day/month/year value maps to midnight UTC, so its epoch is a whole multiple
                    // of 86,400,000 ms.
                    this.mVehicle.setInspectionNextEpoch(mDateFormatter.parse(getCurrentValueAsString()).getTime());
                }
                else if (localName.equals("IsAvailable")) {
                    this.mVehicle.setIsAvailable(getCurrentValueAsBoolean());
                }
				else if (localName.equals("IsEnabled")) {
					this.mVehicle.setIsEnabled(getCurrentValueAsBoolean());
				}
				else if (localName.equals("LicenseExpirationDate")) {
					this.mVehicle.setLicenseExpirationEpoch(mTDateTimeFormatter.parse(getCurrentValueAsString()).getTime());
				}
				else if (localName.equals("MaintenanceLastHours")) {
					this.mVehicle.setMaintenanceLastHours(getCurrentValueAsString());
				}
				else if (localName.equals("MaintenanceLastMileage")) {
					this.mVehicle.setMaintenanceLastMileage(getCurrentValueAsString());
				}
				else if (localName.equals("MaintenanceNextHours")) {
					this.mVehicle.setMaintenanceNextHours(getCurrentValueAsString());
				}
				else if (localName.equals("MaintenanceNextMileage")) {
					this.mVehicle.setMaintenanceNextMileage(getCurrentValueAsString());
				}
				else if (localName.equals("OilMaintenanceLastDate")) {
					// Oil and tire maintenance dates also use the day-first format, while their
					// last and next mileage values stay as text.
					this.mVehicle.setOilMaintenanceLastEpoch(mDateFormatter.parse(getCurrentValueAsString()).getTime());
				}
				else if (localName.equals("OilMaintenanceLastMileage")) {
					this.mVehicle.setOilMaintenanceLastMileage(getCurrentValueAsString());
				}
				else if (localName.equals("OilMaintenanceNextDate")) {
					this.mVehicle.setOilMaintenanceNextEpoch(mDateFormatter.parse(getCurrentValueAsString()).getTime());
				}
				else if (localName.equals("OwnerUserId")) {
					// OwnerUserId uses the one-argument int helper, unlike DefaultUserId and the
					// driver ids, which pass the current value.
					this.mVehicle.setOwnerUserId(getCurrentValueAsInt());
				}
				else if (localName.equals("OwnerUserName")) {
					this.mVehicle.setOwnerUserName(getCurrentValueAsString());
				}
                else if (localName.equals("RegistrationCertificateEmissionDate")) {
                    this.mVehicle.setRegistrationCertificateEmissionEpoch(mTDateTimeFormatter.parse(getCurrentValueAsString()).getTime());
                }
                else if (localName.equals("RegistrationCertificateExpirationDate")) {
                    this.mVehicle.setRegistrationCertificateExpirationEpoch(mTDateTimeFormatter.parse(getCurrentValueAsString()).getTime());
                }
				else if (localName.equals("RegistrationCertificateNumber")) {
					this.mVehicle.setRegistrationCertificateNumber(getCurrentValueAsString());
				}
				else if (localName.equals("RentingClassDescription")) {
					this.mVehicle.setRentingClassDescription(getCurrentValueAsString());
				}
				else if (localName.equals("RentingClassId")) {
					this.mVehicle.setRentingClassId(getCurrentValueAsInt(this.mVehicle.getRentingClassId()));
				}
				else if (localName.equals("RentingClassSecurityDepositValue")) {
					// Renting prices are read as doubles with the current value passed in,
					// matching the integer id pattern.
					this.mVehicle.setRentingClassSecurityDepositValue(getCurrentValueAsDouble(this.mVehicle.getRentingClassSecurityDepositValue()));
				}
				else if (localName.equals("RentingClassValuePerDay")) {
					this.mVehicle.setRentingClassValuePerDay(getCurrentValueAsDouble(this.mVehicle.getRentingClassValuePerDay()));
				}
				else if (localName.equals("RentingClassValuePerHour")) {
					this.mVehicle.setRentingClassValuePerHour(getCurrentValueAsDouble(this.mVehicle.getRentingClassValuePerHour()));
				}
				else if (localName.equals("RentingClassValuePerMinute")) {
					this.mVehicle.setRentingClassValuePerMinute(getCurrentValueAsDouble(this.mVehicle.getRentingClassValuePerMinute()));
				}
				else if (localName.equals("RentingClassValuePerMonth")) {
					this.mVehicle.setRentingClassValuePerMonth(getCurrentValueAsDouble(this.mVehicle.getRentingClassValuePerMonth()));
				}
				else if (localName.equals("SoldDate")) {
					this.mVehicle.setSoldEpoch(mTDateTimeFormatter.parse(getCurrentValueAsString()).getTime());
				}
				else if (localName.equals("TemporaryCertificateEmissionDate")) {
					this.mVehicle.setTemporaryCertificateEmissionEpoch(mTDateTimeFormatter.parse(getCurrentValueAsString()).getTime());
				}
				else if (localName.equals("TemporaryCertificateExpirationDate")) {
					this.mVehicle.setTemporaryCertificateExpirationEpoch(mTDateTimeFormatter.parse(getCurrentValueAsString()).getTime());
				}
				else if (localName.equals("TemporaryCertificateNumber")) {
					this.mVehicle.setTemporaryCertificateNumber(getCurrentValueAsString());
				}
                else if (localName.equals("TireMaintenanceLastDate")) {
                    this.mVehicle.setTireMaintenanceLastEpoch(mDateFormatter.parse(getCurrentValueAsString()).getTime());
                }
				else if (localName.equals("TireMaintenanceLastMileage")) {
					this.mVehicle.setTireMaintenanceLastMileage(getCurrentValueAsString());
				}
                else if (localName.equals("TireMaintenanceNextDate")) {
                    this.mVehicle.setTireMaintenanceNextEpoch(mDateFormatter.parse(getCurrentValueAsString()).getTime());
                }
				else if (localName.equals("VehicleBrandId")) {
					this.mVehicle.setVehicleBrandId(getCurrentValueAsInt(this.mVehicle.getVehicleBrandId()));
				}
				else if (localName.equals("VehicleBrandName")) {
					this.mVehicle.setVehicleBrandName(getCurrentValueAsString());
				}
				else if (localName.equals("VehicleColor")) {
					// VehicleColor fills the color description, while VehicleStateColor below
					// fills a hex field.
					this.mVehicle.setVehicleColorDescription(getCurrentValueAsString());
				}
				else if (localName.equals("VehicleId")) {
					// VehicleId and VehicleModelId are read as long; all other id fields go
					// through the int helpers.
					this.mVehicle.setVehicleId(getCurrentValueAsLong(this.mVehicle.getVehicleId()));
				}
				else if (localName.equals("VehicleIdentificationNumber")) {
					this.mVehicle.setVehicleIdentificationNumber(getCurrentValueAsString());
				}
				else if (localName.equals("VehicleModelId")) {
					this.mVehicle.setVehicleModelId(getCurrentValueAsLong(this.mVehicle.getVehicleModelId()));
				}
				else if (localName.equals("VehicleModelName")) {
					this.mVehicle.setVehicleModelName(getCurrentValueAsString());
				}
				else if (localName.equals("VehicleModelYear")) {
					this.mVehicle.setVehicleModelYear(getCurrentValueAsInt(this.mVehicle.getVehicleModelYear()));
				}
				else if (localName.equals("VehicleStateColor")) {
					this.mVehicle.setVehicleStateColorHex(getCurrentValueAsString());
				}
				else if (localName.equals("VehicleStateDescription")) {
					this.mVehicle.setVehicleStateDescription(getCurrentValueAsString());
				}
				else if (localName.equals("BatteryVoltageAsInt")) {
					this.mVehicle.setBatteryVoltageAsInt(getCurrentValueAsInt(this.mVehicle.getBatteryVoltageAsInt()));
				}
				else if (localName.equals("ConsumptionPerHourAsDecimal")) {
					this.mVehicle.setConsumptionPerHourAsDecimal(getCurrentValueAsDouble(this.mVehicle.getConsumptionPerHourAsDecimal()));
				}
				else if (localName.equals("CostPerHourAsDecimal")) {
					this.mVehicle.setCostPerHourAsDecimal(getCurrentValueAsDouble(this.mVehicle.getConsumptionPerHourAsDecimal()));
				}
				else if (localName.equals("CostPerKMAsDecimal")) {
					this.mVehicle.setCostPerKMAsDecimal(getCurrentValueAsDouble(this.mVehicle.getCostPerKMAsDecimal()));
				}
				else if (localName.equals("CostTypeAsNative")) {
					// Read as a single char through its own helper, which is given the field's
					// current char.
					this.mVehicle.setCostTypeAsNative(getCurrentValueAsChar(this.mVehicle.getCostTypeAsNative()));
				}
				else if (localName.equals("ShortDescription")) {
					this.mVehicle.setShortDescription(getCurrentValueAsString());
				}
				else if (localName.equals("EngineCapacity")) {
					this.mVehicle.setEngineCapacity(getCurrentValueAsInt(this.mVehicle.getEngineCapacity()));
				}
				else if (localName.equals("EngineIdentificationNumber")) {
					this.mVehicle.setEngineIdentificationNumber(getCurrentValueAsString());
				}
				else if (localName.equals("EnginePower")) {
					this.mVehicle.setEnginePower(getCurrentValueAsInt(this.mVehicle.getEnginePower()));
				}
				else if (localName.equals("InspectionLastDateAsEpochUTC")) {
					// Fields ending in AsEpochUTC already hold an epoch number and are read
					// directly as long, so no formatter or ParseException is involved.
					this.mVehicle.setInspectionLastEpoch(getCurrentValueAsLong(this.mVehicle.getInspectionLastEpoch()));
				}
				else if (localName.equals("InspectionPeriod")) {
					this.mVehicle.setInspectionPeriod(getCurrentValueAsLong(this.mVehicle.getInspectionPeriod()));
				}
				else if (localName.equals("IsEncrypted")) {
					this.mVehicle.setIsEncrypted(getCurrentValueAsBoolean());
				}
                else if (localName.equals("IsRentable")) {
                    this.mVehicle.setIsRentable(getCurrentValueAsBoolean());
                }
				else if (localName.equals("MaintenanceLastDateAsEpochUTC")) {
					this.mVehicle.setMaintenanceLastEpoch(getCurrentValueAsLong(this.mVehicle.getMaintenanceLastEpoch()));
				}
				else if (localName.equals("MaintenanceLastHoursAsInt")) {
					this.mVehicle.setMaintenanceLastHoursAsInt(getCurrentValueAsInt(this.mVehicle.getMaintenanceLastHoursAsInt()));
				}
				else if (localName.equals("MaintenanceLastMileageAsInt")) {
					this.mVehicle.setMaintenanceLastMileageAsInt(getCurrentValueAsInt(this.mVehicle.getMaintenanceLastMileageAsInt()));
				}
				else if (localName.equals("MaintenanceNextDateAsEpochUTC")) {
					this.mVehicle.setMaintenanceNextEpoch(getCurrentValueAsLong(this.mVehicle.getMaintenanceNextEpoch()));
				}
				else if (localName.equals("MaintenanceNextHoursAsInt")) {
					this.mVehicle.setMaintenanceNextHoursAsInt(getCurrentValueAsInt(this.mVehicle.getMaintenanceNextHoursAsInt()));
				}
				else if (localName.equals("MaintenanceNextMileageAsInt")) {
					this.mVehicle.setMaintenanceNextMileageAsInt(getCurrentValueAsInt(this.mVehicle.getMaintenanceNextMileageAsInt()));
				}
				else if (localName.equals("ManufacturingYear")) {
					this.mVehicle.setManufacturingYear(getCurrentValueAsInt(this.mVehicle.getManufacturingYear()));
				}
				else if (localName.equals("NumberOfAxles")) {
					this.mVehicle.setNumberOfAxles(getCurrentValueAsInt(this.mVehicle.getNumberOfAxles()));
				}
				else if (localName.equals("NumberOfPassengers")) {
					this.mVehicle.setNumberOfPassengers(getCurrentValueAsInt(this.mVehicle.getNumberOfPassengers()));
				}
				else if (localName.equals("ClassTypeAsNative")) {
					// Despite its AsNative suffix, this value is stored as text, whereas
					// CostTypeAsNative above goes through the char helper.
					this.mVehicle.setClassTypeAsNative(getCurrentValueAsString());
				}
				else if (localName.equals("VehicleStateId")) {
					this.mVehicle.setVehicleStateId(getCurrentValueAsInt(this.mVehicle.getVehicleStateId()));
				}
			}
            catch (ParseException e) {
                // unparseable dates leave the field unchanged
			}
		}

		// Clearing after every end tag, including Vehicle and unmatched names, keeps one element's
		// text from leaking into the next sibling's value. delete(0, length) empties the buffer in
		// place.
		this.valorActual.delete(0,this.valorActual.length());
	}

	/**
	 * Attributes are ignored; all vehicle data comes from element text.
	 */
	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
		// Clearing on start drops any whitespace or text between the previous end tag and this
		// start, so each element's value begins empty.
		this.valorActual.delete(0,this.valorActual.length());

		// A new object per Vehicle start keeps records apart; the previous one is already in the
		// list from its end tag.
		if(localName.equals("Vehicle")) {
			this.mVehicle = new Vehicle();
		}
	}
}
