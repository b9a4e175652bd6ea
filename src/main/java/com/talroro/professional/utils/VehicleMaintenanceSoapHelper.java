/*
 * Builds the SOAP request body that saves a vehicle's or a machine's maintenance fields. The
 * constructor takes the vehicle and the list of changed columns and sorts that list by id.
 * getSoapEnvelope then reads isMachine once, and that flag chooses the element names, the
 * namespace prefixes and which enum describes the columns. Each column is an enum constant that
 * knows its element name, how to read and format its value from the vehicle, its sort id and its
 * bit in the active-columns mask. Machine requests translate the vehicle constants into machine
 * constants through a stored link and re-sort them by machine id, and getActiveColumns ORs the
 * chosen bits into one long.
 */
package com.talroro.professional.utils;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.talroro.professional.dal.QuatenusVehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subclass of the shared SOAP helper. The base constructor receives the preferences, and the
 * envelope later reads company id, time zone and token from them.
 */
public class VehicleMaintenanceSoapHelper extends QuatenusSoapHelper {

	/**
	 * Both fields are set once in the constructor. mChanges is the caller's own list object,
	 * sorted in place there, so the caller sees the new order too.
	 */
	private final QuatenusVehicle mQuatenusVehicle;
	private final List<VehicleMaintenanceChanges> mChanges;

	
	public VehicleMaintenanceSoapHelper(ApplicationPreferences preferences, QuatenusVehicle vehicle, List<VehicleMaintenanceChanges> changes) {
		super(preferences);
		mQuatenusVehicle = vehicle;
		mChanges = changes;
		// Sorting by id fixes the order of the column elements in the vehicle body. The vehicle
		// ids rise in the alphabetical order of the element names, from
		// InspectionLastDateAsEpochUTC (2) to TireMaintenanceNextMileage (22).
		Collections.sort(mChanges, new Comparator<VehicleMaintenanceChanges>() {
			@Override
			public int compare(VehicleMaintenanceChanges v1, VehicleMaintenanceChanges v2) {
				// Boxed compareTo gives ascending id order. Equal ids keep their input order
				// because Collections.sort is stable.
				return Integer.valueOf(v1.getId()).compareTo(Integer.valueOf(v2.getId()));
			}
			
		});
	}

	@Override
	public String getSoapEnvelope() {
		// Read once, because every element name, prefix and branch below depends on it.
		boolean isMachine = mQuatenusVehicle.isMachine();
		
		SoapBuilder soapBuilder = new SoapBuilder();
		// Machine requests use the srv prefix and the SetAssetMachineMaintenance operation.
		// Vehicle requests pass an empty prefix for the operation and the data object.
		SoapComplexElement nestedEnvelope = new SoapComplexElement(isMachine?"SetAssetMachineMaintenance":"SetVehicleMaintenance", isMachine?"srv":"");
		SoapComplexElement soapElement = new SoapComplexElement(isMachine?"assetMachineMaintenanceObject":"vehicleMaintenanceObject", isMachine?"srv":"");
		
		// Only the machine branch declares the srv namespace on the operation element. Both
		// branches declare sin and i on the data object, with a different sin URI for each kind.
		if (isMachine) {
			nestedEnvelope.addNamespace("http://services.quatenus.com/qdats/srvgtiassetsetwsic", "srv");
			soapElement.addNamespace("http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.Asset.AssetMachine", "sin");
			soapElement.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		}
		else {
			soapElement.addNamespace("http://schemas.datacontract.org/2004/07/Ixberex.Quatenus.QDats.DataContracts.GtiFleet", "sin");
			soapElement.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");
		}
		
		// For machines, AssetMachineId is the first child, ahead of DeviceId.
		if (isMachine) {
			soapElement.addSoapElement(new SoapSimpleElement("AssetMachineId", "sin", String.valueOf(mQuatenusVehicle.getAssetMachineId()), null));
		}
		
		// DeviceId is sent for both kinds, and for vehicles it is the first child.
		soapElement.addSoapElement(new SoapSimpleElement("DeviceId", "sin", String.valueOf(mQuatenusVehicle.getDeviceId()), null));
		
		if (isMachine) {
			// Converts the sorted vehicle list to machine constants and re-sorts them by machine
			// id. For example, [INSPECTION_PERIOD(4), MAINTENANCE_LAST_DATE(5)] becomes
			// [MaintenanceLastDate(1), InspectionPeriod(10)].
			List<MachineMaintenanceChanges> machineChanges = MachineMaintenanceChanges.from(mChanges);
			for (MachineMaintenanceChanges change : machineChanges) {
				soapElement.addSoapElement(change.getSoapElement(mQuatenusVehicle, "sin"));
			}
		}
		else {
			// Follows the id order set in the constructor. An empty list adds no column elements,
			// but DeviceId and VehicleId are still sent.
			for (VehicleMaintenanceChanges change : mChanges) {
				soapElement.addSoapElement(change.getSoapElement(mQuatenusVehicle, "sin"));
			}
		}
		
		// VehicleId comes after all column elements for vehicles, which keeps the alphabetical run
		// going after TireMaintenanceNextMileage.
		if (!isMachine)
			soapElement.addSoapElement(new SoapSimpleElement("VehicleId", "sin", String.valueOf(mQuatenusVehicle.getVehicleId()), null));
		

		// The data object becomes the first child of the operation element, and the call
		// parameters follow in fixed order with the same prefix as the operation.
		nestedEnvelope.addSoapElement(soapElement);
		
		// companyId, timeZoneOffset and token come from the preferences held by the base class,
		// while cultureInfo comes from QuatenusSystem.
		nestedEnvelope.addSoapElement(new SoapSimpleElement("companyId", isMachine?"srv":"", String.valueOf(preferences.getCompanyId()), null));
		nestedEnvelope.addSoapElement(new SoapSimpleElement("cultureInfo", isMachine?"srv":"", QuatenusSystem.getCultureInfo(), null));
		nestedEnvelope.addSoapElement(new SoapSimpleElement("timeZoneOffset", isMachine?"srv":"", preferences.getTimeZoneId(), null));
		// The mask is recomputed from the same change list and sent as a decimal string, so
		// Long.MIN_VALUE goes out as -9223372036854775808.
		nestedEnvelope.addSoapElement(new SoapSimpleElement("activeColumns", isMachine?"srv":"", String.valueOf(getActiveColumns(isMachine)), null));
		// userName and password are sent with a null value, and the session token follows them.
		nestedEnvelope.addSoapElement(new SoapSimpleElement("userName", isMachine?"srv":"", null, null));
		nestedEnvelope.addSoapElement(new SoapSimpleElement("password", isMachine?"srv":"", null, null));
		nestedEnvelope.addSoapElement(new SoapSimpleElement("token", isMachine?"srv":"", preferences.getToken().getToken(), null));

		// SoapBuilder turns the finished element tree into the returned request string.
		return soapBuilder.buildSoap(nestedEnvelope);
	}

	// Long.MIN_VALUE means every column is active
	private long getActiveColumns(boolean isMachine) {
		// Stays at this value only when the entry count equals the number of constants in the
		// enum, which is 21 for both kinds.
		long activeColumns = Long.MIN_VALUE;
		if (isMachine) {
			List<MachineMaintenanceChanges> machineChanges = MachineMaintenanceChanges.from(mChanges);
			// from maps each non-null vehicle constant to exactly one machine constant, so this
			// count matches the vehicle list size. Otherwise the bits are ORed from zero:
			// InspectionPeriod (2048) with MaintenanceLastDate (1) gives 2049, and an empty list
			// gives 0.
			if (machineChanges.size() != MachineMaintenanceChanges.values().length) {
				activeColumns = 0;
				for (MachineMaintenanceChanges change : machineChanges) {
					activeColumns |= change.getBit();
				}
			}
		}
		else {
			// For example, INSPECTION_PERIOD (4) with MAINTENANCE_LAST_DATE (8) gives 12. Each
			// vehicle bit is a distinct power of two from 1 to 1048576, so a repeated entry leaves
			// the mask unchanged.
			if (mChanges.size() != VehicleMaintenanceChanges.values().length) {
				activeColumns = 0;
				for (VehicleMaintenanceChanges change : mChanges) {
					activeColumns |= change.getBit();
				}
			}
		}
		return activeColumns;
	}
	
	
	/**
	 * Column set for vehicle requests, with 21 constants. Each constant holds an id that sets the
	 * element order, the element name, a value read from one vehicle getter, and a distinct mask
	 * bit. A new constant keeps the elements alphabetical only if its id fits the name order, and
	 * it needs an unused power-of-two bit.
	 */
	public enum VehicleMaintenanceChanges {
		/**
		 * Dates come from Long epoch getters, and periods, mileages and hours come from Integer
		 * getters. A null getter result becomes a null element value rather than text.
		 */
		INSPECTION_LAST_DATE(2, "InspectionLastDateAsEpochUTC") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getLastInspectionEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 1;
			}
		},
		INSPECTION_NEXT_DATE(3, "InspectionNextDateAsEpochUTC") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getNextInspectionEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 2;
			}
		},
		INSPECTION_PERIOD(4, "InspectionPeriod") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer period = vehicle.getInspectionPeriod();
				return period == null ? null : String.valueOf(period.intValue());
			}

			@Override
			long getBit() {
				return 4;
			}
		},
		MAINTENANCE_LAST_DATE(5, "MaintenanceLastDateAsEpochUTC") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getLastMaintenanceEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 8;
			}
		},
		/**
		 * Id 8 but bit 64: the ids order the elements, and the bits follow a separate numbering,
		 * so neither can be derived from the other.
		 */
		MAINTENANCE_NEXT_DATE(8, "MaintenanceNextDateAsEpochUTC") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getNextMaintenanceEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 64;
			}
		},
		MAINTENANCE_PERIOD_MONTHS(17, "PeriodicMaintenancePeriod") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer period = vehicle.getMaintenancePeriodMonths();
				return period == null ? null : String.valueOf(period.intValue());
			}

			@Override
			long getBit() {
				return 1024;
			}
		},
		MAINTENANCE_LAST_MILEAGE(7, "MaintenanceLastMileage") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getLastMaintenanceOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 16;
			}
		},
		MAINTENANCE_NEXT_MILEAGE(10, "MaintenanceNextMileage") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getNextMaintenanceOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 128;
			}
		},
		MAINTENANCE_PERIOD_MILEAGE(16, "PeriodicMaintenanceMileage") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getMaintenancePeriodKms();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 512;
			}
		},
		/**
		 * The hours getters feed the same element names in the machine enum through the matching
		 * constants there.
		 */
		MAINTENANCE_LAST_HOURS(6, "MaintenanceLastHours") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer hours = vehicle.getLastMaintenancehours();
				return hours == null ? null : String.valueOf(hours.intValue());
			}

			@Override
			long getBit() {
				return 32;
			}
		},
		MAINTENANCE_NEXT_HOURS(9, "MaintenanceNextHours") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer hours = vehicle.getNextMaintenanceHours();
				return hours == null ? null : String.valueOf(hours.intValue());
			}

			@Override
			long getBit() {
				return 256;
			}
		},
		MAINTENANCE_PERIOD_HOURS(15, "PeriodicMaintenanceHours") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer hours = vehicle.getMaintenancePeriodHours();
				return hours == null ? null : String.valueOf(hours.intValue());
			}

			@Override
			long getBit() {
				return 2048;
			}
		},
		/**
		 * The tire and oil bits run from 4096 to 1048576 (2^12 to 2^20). Together with the
		 * maintenance and inspection bits from 1 to 2048, they fill bits 0 to 20 with no gaps.
		 */
		TIRES_REPLACEMENT_LAST_DATE(19, "TireMaintenanceLastDateAsEpochUTC") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getLastTiresReplacementEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 4096;
			}
		},
		TIRES_REPLACEMENT_NEXT_DATE(21, "TireMaintenanceNextDateAsEpochUTC") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getNextTiresReplacementEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 16384;
			}

		},
		TIRES_REPLACEMENT_LAST_MILEAGE(20, "TireMaintenanceLastMileage") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getLastTiresReplacementOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 8192;
			}

		},
		TIRES_REPLACEMENT_NEXT_MILEAGE(22, "TireMaintenanceNextMileage") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getNextTiresReplacementOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 32768;
			}
			
		},
		OIL_REPLACEMENT_LAST_DATE(11, "OilMaintenanceLastDateAsEpochUTC") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getLastOilReplacementEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 65536;
			}

		},
		OIL_REPLACEMENT_NEXT_DATE(13, "OilMaintenanceNextDateAsEpochUTC") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getNextOilReplacementEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 262144;
			}
			
		},
		OIL_REPLACEMENT_LAST_MILEAGE(12, "OilMaintenanceLastMileage") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getLastOilChangeOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 131072;
			}
			
		},
		OIL_REPLACEMENT_NEXT_MILEAGE(14, "OilMaintenanceNextMileage") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getNextOilChangeOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 524288;
			}

		},
		/**
		 * This is the last constant, and its value is read from the oil change period getter.
		 */
		OIL_REPLACEMENT_PERIOD(18, "PeriodicOilMaintenanceMileage") {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer period = vehicle.getOilChangePeriod();
				return period == null ? null : String.valueOf(period.intValue());
			}

			@Override
			long getBit() {
				return 1048576;
			}

		};
		
		
		/**
		 * The element name and the sort id are fixed per constant and are read through
		 * getColumnName and getId.
		 */
		private final String mColumnName;
		private final int mId;
		
		VehicleMaintenanceChanges(int id, String columnName) {
			mColumnName = columnName;
			mId = id;
		}
		
		/**
		 * Builds one child element under the caller's namespace prefix. A null value from
		 * getSoapElementValue is passed on to SoapSimpleElement unchanged.
		 */
		public SoapSimpleElement getSoapElement(QuatenusVehicle vehicle, String namespace) {
			return new SoapSimpleElement(mColumnName, namespace, getSoapElementValue(vehicle), null);
		}
		
		public String getColumnName() {
			return mColumnName;
		}
		
		public int getId() {
			return mId;
		}
		
		/**
		 * Returns value string representation for SOAP envelope.
		 */
		abstract String getSoapElementValue(QuatenusVehicle vehicle);
		
		/**
		 * Bit flag of this column in the active columns mask.
		 */
		abstract long getBit();
		
		/**
		 * Returns a new list on each call, holding every constant in ascending id order, so
		 * callers can modify it without touching the enum.
		 */
		public static List<VehicleMaintenanceChanges> allOrdered() {
			List<VehicleMaintenanceChanges> changes = new ArrayList<VehicleMaintenanceChanges>();
			Collections.addAll(changes, VehicleMaintenanceChanges.values());
			Collections.sort(changes, new Comparator<VehicleMaintenanceChanges>() {
				@Override
				public int compare(VehicleMaintenanceChanges v1, VehicleMaintenanceChanges v2) {
					return Integer.valueOf(v1.getId()).compareTo(Integer.valueOf(v2.getId()));
				}
				
			});
			return changes;
		}
	}
	
	
	/**
	 * Covers the same columns as the vehicle enum, but each constant carries its own machine id,
	 * element name and bit, plus the vehicle constant it stands for, which from uses for
	 * translation. For example, MaintenanceLastHours has id 2 and bit 4, while
	 * MAINTENANCE_LAST_HOURS has id 6 and bit 32.
	 */
	public enum MachineMaintenanceChanges {
		/**
		 * Each value is read through the same vehicle getter as the linked vehicle constant, so
		 * both kinds send the same text for a field.
		 */
		MaintenanceLastDate(1, "MaintenanceLastDateAsEpochUTC", VehicleMaintenanceChanges.MAINTENANCE_LAST_DATE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getLastMaintenanceEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 1;
			}
		},
		MaintenanceLastMileage(3, "MaintenanceLastMileage", VehicleMaintenanceChanges.MAINTENANCE_LAST_MILEAGE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getLastMaintenanceOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 2;
			}
		},
		MaintenanceLastHours(2, "MaintenanceLastHours", VehicleMaintenanceChanges.MAINTENANCE_LAST_HOURS) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer hours = vehicle.getLastMaintenancehours();
				return hours == null ? null : String.valueOf(hours.intValue());
			}

			@Override
			long getBit() {
				return 4;
			}
		},
		MaintenanceNextDate(4, "MaintenanceNextDateAsEpochUTC", VehicleMaintenanceChanges.MAINTENANCE_NEXT_DATE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getNextMaintenanceEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 8;
			}
		},
		MaintenanceNextMileage(6, "MaintenanceNextMileage", VehicleMaintenanceChanges.MAINTENANCE_NEXT_MILEAGE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getNextMaintenanceOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 16;
			}
		},
		MaintenanceNextHours(5, "MaintenanceNextHours", VehicleMaintenanceChanges.MAINTENANCE_NEXT_HOURS) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer hours = vehicle.getNextMaintenanceHours();
				return hours == null ? null : String.valueOf(hours.intValue());
			}

			@Override
			long getBit() {
				return 32;
			}
		},
		PeriodicMaintenanceMileage(8, "PeriodicMaintenanceMileage", VehicleMaintenanceChanges.MAINTENANCE_PERIOD_MILEAGE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer period = vehicle.getMaintenancePeriodKms();
				return period == null ? null : String.valueOf(period.intValue());
			}

			@Override
			long getBit() {
				return 64;
			}
		},
		PeriodicMaintenancePeriod(9, "PeriodicMaintenancePeriod", VehicleMaintenanceChanges.MAINTENANCE_PERIOD_MONTHS) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer period = vehicle.getMaintenancePeriodMonths();
				return period == null ? null : String.valueOf(period.intValue());
			}

			@Override
			long getBit() {
				return 128;
			}
		},
		PeriodicMaintenanceHours(7, "PeriodicMaintenanceHours", VehicleMaintenanceChanges.MAINTENANCE_PERIOD_HOURS) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer hours = vehicle.getMaintenancePeriodHours();
				return hours == null ? null : String.valueOf(hours.intValue());
			}

			@Override
			long getBit() {
				return 256;
			}
		},
		/**
		 * The inspection columns use bits 512 to 2048 here, where the linked vehicle constants use
		 * 1 to 4.
		 */
		InspectionLastDate(8, "InspectionLastDateAsEpochUTC ", VehicleMaintenanceChanges.INSPECTION_LAST_DATE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getLastInspectionEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 512;
			}
		},
		InspectionNextDate(9, "InspectionNextDateAsEpochUTC ", VehicleMaintenanceChanges.INSPECTION_NEXT_DATE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getNextInspectionEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 1024;
			}
		},
		InspectionPeriod(10, "InspectionPeriod ", VehicleMaintenanceChanges.INSPECTION_PERIOD) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer period = vehicle.getInspectionPeriod();
				return period == null ? null : String.valueOf(period.intValue());
			}

			@Override
			long getBit() {
				return 2048;
			}
		},
		/**
		 * The tire and oil bits from 4096 to 1048576 equal those of the linked vehicle constants.
		 * Only the maintenance and inspection bits from 1 to 2048 are assigned differently.
		 */
		TireMaintenanceLastDate(11, "TireMaintenanceLastDateAsEpochUTC ", VehicleMaintenanceChanges.TIRES_REPLACEMENT_LAST_DATE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getLastTiresReplacementEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}
			
			@Override
			long getBit() {
				return 4096;
			}
		},
		TireMaintenanceLastMileage(12, "TireMaintenanceLastMileage ", VehicleMaintenanceChanges.TIRES_REPLACEMENT_LAST_MILEAGE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getLastTiresReplacementOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 8192;
			}
		},
		TireMaintenanceNextDate(13, "TireMaintenanceNextDateAsEpochUTC ", VehicleMaintenanceChanges.TIRES_REPLACEMENT_NEXT_DATE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getNextTiresReplacementEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 16384;
			}
		},
		TireMaintenanceNextMileage(14, "TireMaintenanceNextMileage ", VehicleMaintenanceChanges.TIRES_REPLACEMENT_NEXT_MILEAGE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getNextTiresReplacementOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 32768;
			}
		},
		OilMaintenanceLastDate(15, "OilMaintenanceLastDateAsEpochUTC ", VehicleMaintenanceChanges.OIL_REPLACEMENT_LAST_DATE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getLastOilReplacementEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 65536;
			}
		},
		OilMaintenanceLastMileage(16, "OilMaintenanceLastMileage ", VehicleMaintenanceChanges.OIL_REPLACEMENT_LAST_MILEAGE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getLastOilChangeOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 131072;
			}
		},
		OilMaintenanceNextDate(17, "OilMaintenanceNextDateAsEpochUTC ", VehicleMaintenanceChanges.OIL_REPLACEMENT_NEXT_DATE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Long epochUtc = vehicle.getNextOilReplacementEpochUtc();
				return epochUtc == null ? null : String.valueOf(epochUtc.longValue());
			}

			@Override
			long getBit() {
				return 262144;
			}
		},
		OilMaintenanceNextMileage(18, "OilMaintenanceNextMileage ", VehicleMaintenanceChanges.OIL_REPLACEMENT_NEXT_MILEAGE) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer mileage = vehicle.getNextOilChangeOdometer();
				return mileage == null ? null : String.valueOf(mileage.intValue());
			}

			@Override
			long getBit() {
				return 524288;
			}
		},
		PeriodicOilMaintenanceMileage(19, "PeriodicOilMaintenanceMileage  ", VehicleMaintenanceChanges.OIL_REPLACEMENT_PERIOD) {
			@Override
			public String getSoapElementValue(QuatenusVehicle vehicle) {
				Integer period = vehicle.getOilChangePeriod();
				return period == null ? null : String.valueOf(period.intValue());
			}

			@Override
			long getBit() {
				return 1048576;
			}
		};
		
		
		private final String mColumnName;
		private final int mId;
		/**
		 * Each of the 21 vehicle constants is named by exactly one machine constant, so by finds a
		 * single match for any of them.
		 */
		private final VehicleMaintenanceChanges mMatchChange;
		
		MachineMaintenanceChanges(int id, String columnName, VehicleMaintenanceChanges match) {
			mColumnName = columnName;
			mId = id;
			mMatchChange = match;
		}
		
		public SoapSimpleElement getSoapElement(QuatenusVehicle vehicle, String namespace) {
			return new SoapSimpleElement(mColumnName, namespace, getSoapElementValue(vehicle), null);
		}
		
		public String getColumnName() {
			return mColumnName;
		}
		
		public int getId() {
			return mId;
		}
		
		/**
		 * Returns value string representation for SOAP envelope.
		 */
		abstract String getSoapElementValue(QuatenusVehicle vehicle);
		
		/**
		 * The bit in the machine active-columns mask, one power of two per constant, from 1 to
		 * 1048576.
		 */
		abstract long getBit();
		
		/**
		 * Returns a new, modifiable list of every constant in ascending machine id.
		 */
		public static List<MachineMaintenanceChanges> allOrdered() {
			List<MachineMaintenanceChanges> changes = new ArrayList<MachineMaintenanceChanges>();
			Collections.addAll(changes, MachineMaintenanceChanges.values());
			Collections.sort(changes, new Comparator<MachineMaintenanceChanges>() {
				@Override
				public int compare(MachineMaintenanceChanges v1, MachineMaintenanceChanges v2) {
					return Integer.valueOf(v1.getId()).compareTo(Integer.valueOf(v2.getId()));
				}
				
			});
			return changes;
		}

		/**
		 * Scans all constants in declaration order. It returns null only when no constant links to
		 * the argument, which for these constants happens only for a null argument.
		 */
		private static MachineMaintenanceChanges by(VehicleMaintenanceChanges change) {
			for (MachineMaintenanceChanges matchingChange : MachineMaintenanceChanges.values()) {
				if (matchingChange.mMatchChange == change)
					return matchingChange;
			}
			return null;
		}

		public static List<MachineMaintenanceChanges> from(List<VehicleMaintenanceChanges> changes) {
			List<MachineMaintenanceChanges> machineChanges = new ArrayList<MachineMaintenanceChanges>();
			// Keeps one entry per non-null input entry, including repeats. A null entry is dropped
			// because by returns null for it.
			for (VehicleMaintenanceChanges vehicleChange : changes) {
				MachineMaintenanceChanges machineChange = by(vehicleChange);
				if (machineChange != null) {
					machineChanges.add(machineChange);
				}
			}
			
			// Sorting by machine id here means the vehicle id order of the input has no effect on
			// the machine element order.
			Collections.sort(machineChanges, new Comparator<MachineMaintenanceChanges>() {
				@Override
				public int compare(MachineMaintenanceChanges v1, MachineMaintenanceChanges v2) {
					return Integer.valueOf(v1.getId()).compareTo(Integer.valueOf(v2.getId()));
				}
				
			});
			
			return machineChanges;
		}
	}
}
