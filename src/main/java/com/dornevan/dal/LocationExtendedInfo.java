/*
 * Holds one location's extended vehicle readings (fuel level, fuel level percentage, engine
 * temperature and engine coolant temperature) under a location id, and writes them out as one XML
 * element. The readings arrive through setters or copy, while load passes this instance and an id
 * to a ticket loader, choosing the web service callback from the context. isValid looks only at
 * the id, so a record counts as valid once a positive id is set, whatever the readings hold.
 * getXml and copy both handle the id and all four readings, so a new reading has to be added to
 * both, and its tag name goes in the nested contract class.
 */
package com.dornevan.dal;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.ticket.loaders.QuatenusLocationExtendedInfoSimpleTicketLoader;
import com.dornevan.utils.XMLUtils;
import com.dornevan.web.QuatenusWSUtils;

import org.xmlpull.v1.XmlSerializer;

public class LocationExtendedInfo {

	/**
	 * Stays 0 until a load or copy fills it, and isValid reads only this field.
	 */
	private long locationId = 0 ;
	/**
	 * The four readings start at 0.0 and take any double, negatives and NaN included; nothing here
	 * checks a range or a unit.
	 */
	private double fuelLevel ;
	private double engineTemperature ;
	private double engineCoolantTemperature ;
	private double fuelLevelPercentage ;

	/**
	 * Leaves every field at its default, so isValid returns false until setLocationId or copy sets
	 * a positive id.
	 */
	public LocationExtendedInfo() {

	}

	/**
	 * Takes any value; 0 or a negative id makes isValid false. copy and getXml read this field
	 * directly, not through a getter.
	 */
	public void setLocationId( long locationId ) {
		this.locationId = locationId;
	}

	public double getFuelLevel() {
		return fuelLevel;
	}

	public void setFuelLevel( double fuelLevel ) {
		this.fuelLevel = fuelLevel;
	}

	public double getEngineTemperature() {
		return engineTemperature;
	}

	public void setEngineTemperature( double engineTemperature ) {
		this.engineTemperature = engineTemperature;
	}

	public double getEngineCoolantTemperature() {
		return engineCoolantTemperature;
	}

	public void setEngineCoolantTemperature( double engineCoolantTemperature ) {
		this.engineCoolantTemperature = engineCoolantTemperature;
	}

	public double getFuelLevelPercentage() {
		return fuelLevelPercentage;
	}

	public void setFuelLevelPercentage( double fuelLevelPercentage ) {
		this.fuelLevelPercentage = fuelLevelPercentage;
	}


	/**
	 * Builds a new loader on every call and hands it this instance as the target. The locationId
	 * argument goes to the loader and is not written into this.locationId here.
	 */
	public void load( Context context, ApplicationPreferences appPref , long locationId ) {

		// The instanceof test guards the cast: a context that implements the callback also
		// receives the result, and any other context, null included, takes the else branch with a
		// null callback rather than throwing ClassCastException.
		if ( context instanceof QuatenusWSUtils.onWebServiceResult ) {
			new QuatenusLocationExtendedInfoSimpleTicketLoader( locationId, this ).load( context, appPref, (QuatenusWSUtils.onWebServiceResult) context );
		} else {
			new QuatenusLocationExtendedInfoSimpleTicketLoader( locationId, this ).load( context, appPref, null );
		}

	}

	/**
	 * Only the id is tested: the default 0 gives false, -1 gives false, and 42 gives true even if
	 * all four readings are still 0.0.
	 */
	public boolean isValid() {
		return ( this.locationId > 0 ) ;
	}



	/**
	 * Writes one LocationDetailsExtendedInfo element holding the location id and the four
	 * measurements. Each measurement is narrowed to float, so 12.3456789012 goes out as about
	 * 12.345679.
	 */
	public void getXml( XmlSerializer serializer ) {

		// Any exception from the serializer is logged and swallowed, so the caller can't tell that
		// writing failed. A failure after startTag leaves the element open in the output.
		try {

			// An empty namespace string writes the element without a namespace, and endTag below
			// must use the same namespace and name.
			serializer.startTag("", LocationExtendedInfoContract.locationDetailsExtendedInfo );

			// The id is written as a long, not narrowed, and it is written even when it is 0.
			XMLUtils.addXMLTag( serializer, LocationExtendedInfoContract.locationId , this.locationId ) ;
			// Tags go out in this order: fuel level, fuel level percentage, engine temperature,
			// engine coolant temperature. That differs from the order the fields are declared in.
			XMLUtils.addXMLTag( serializer, LocationExtendedInfoContract.fuelLevel , (float)this.getFuelLevel() ) ;
			XMLUtils.addXMLTag( serializer, LocationExtendedInfoContract.fuelLevelPercentage, (float)this.getFuelLevelPercentage() ) ;
			XMLUtils.addXMLTag( serializer, LocationExtendedInfoContract.engineTemperature , (float)this.getEngineTemperature() ) ;
			XMLUtils.addXMLTag( serializer, LocationExtendedInfoContract.engineCoolantTemperature , (float)this.getEngineCoolantTemperature() ) ;

			serializer.endTag("", LocationExtendedInfoContract.locationDetailsExtendedInfo  );

		} catch ( Exception e ) {
			// Logged at ERROR level, after which the method returns normally.
			Logger.Log( "Quatenus Error", "LocationDetailSimple::getXml", e.toString(), e, Logger.LogType.ERROR );
		}

	}

	/**
	 * Copies the location id and the four measurements from info. A null info throws
	 * NullPointerException.
	 */
	public void copy( LocationExtendedInfo info ) {
		// Read straight from the other instance's private field, which Java allows within the same
		// class; the readings go through their getters.
		this.locationId = info.locationId ;
		this. fuelLevel = info.getFuelLevel() ;
		this.fuelLevelPercentage = info.getFuelLevelPercentage() ;
		this.engineTemperature = info.getEngineTemperature() ;
		this.engineCoolantTemperature = info.getEngineCoolantTemperature() ;
	}


	/**
	 * Element names used in the extended info XML. getXml writes only the root, locationId and
	 * the four measurements; the rest are just names, and changing one changes the tag on the wire.
	 */
	public static class LocationExtendedInfoContract {

		// Root node
		public static final String locationDetailsExtendedInfo = "LocationDetailsExtendedInfo" ;

		/**
		 * Both getXml and the loaded data use this name for the id element.
		 */
		public static final String locationId = "LocationId" ;
		public static final String formattedAddress = "FormattedAddress" ;
		public static final String userId = "UserId" ;
		public static final String userName = "UserName" ;
		public static final String latitude = "Latitude" ;
		public static final String longitude = "Longitude";
		public static final String speed = "Speed" ;
		public static final String ignitionOn = "IgnitionOn" ;
		public static final String engineSpeed = "EngineSpeed" ;
		public static final String engineOn = "EngineOn" ;
		public static final String batteryIndicator = "BatteryIndicator";
		public static final String fuelLowIndicator = "FuelLowIndicator" ;
		public static final String engineHotIndicator = "EngineHotIndicator";
		public static final String oilPressureLowIndicator = "OilPressureLowIndicator" ;
		public static final String oilLevelLowIndicator = "OilLevelLowIndicator" ;
		public static final String driverSeatBeltIndicator = "DriverSeatBeltIndicator" ;
		public static final String batteryCharging = "BatteryCharging" ;
		public static final String ABSIndicator = "ABSIndicator" ;
		public static final String serviceCall = "ServiceCall"  ;
		public static final String checkEngineIndicator = "CheckEngineIndicator" ;
		public static final String engineReverseGear = "EngineReverseGear" ;
		public static final String locationDate = "LocationDate";
		public static final String locationDateAbbreviated = "LocationDateAbbreviated";
		public static final String locationDateAsString = "LocationDateAsString";
		public static final String rawEventNumber = "RawEventNumber" ;
		public static final String eventId = "EventId" ;
		public static final String eventDescription = "EventDescription" ;
		public static final String gsmSignalStrength = "GsmSignalStrength" ;
		public static final String fuelLevel = "FuelLevel" ;
		public static final String fuelTrip = "FuelTrip"    ;
		public static final String fuelLevelPercentage = "FuelLevelPercentage" ;
		public static final String engineTemperature = "EngineTemperature"  ;
		public static final String engineCoolantTemperature = "EngineCoolantTemperature"  ;
		public static final String eventTypeId = "EventTypeId" ;
		public static final String acceleratorPedalPositionPercentage = "AcceleratorPedalPositionPercentage" ;
		public static final String engineGearNumber = "EngineGearNumber" ;
		public static final String vehicleInternalLights = "VehicleInternalLights" ;
		public static final String vehicleExternalLights = "VehicleExternalLights" ;
		public static final String manufactureCarAlarm = "ManufactureCarAlarm" ;
		public static final String clutch = "Clutch"  ;
		public static final String vehicleIdentificationNumber = "VehicleIdentificationNumber" ;
		public static final String hazzardLights = "HazzardLights"   ;
		public static final String vehicleTripDistance = "VehicleTripDistance"   ;
		public static final String vehicleTotalDistance = "VehicleTotalDistance" ;
		public static final String vehicleSpeed = "VehicleSpeed"   ;
		public static final String navDistance = "NavDistance" ;


		public static final String deviceId = "DeviceId" ;
		public static final String deviceDescription = "DeviceDescription" ;
		public static final String deviceCode = "DeviceCode" ;
		public static final String deviceSendsExtendedInformation = "DeviceSendsExtendedInformation"   ;
		public static final String cecryptStatus = "DecryptStatus" ;

		/**
		 * The digit is part of the tag text, so these make three separate code and description
		 * pairs, not a repeated element.
		 */
		public static final String last1ErrorCode = "Last1ErrorCode"  ;
		public static final String last1ErrorDescription = "Last1ErrorDescription" ;
		public static final String last2ErrorCode = "Last2ErrorCode"  ;
		public static final String last2ErrorDescription = "Last2ErrorDescription" ;
		public static final String last3ErrorCode = "Last3ErrorCode"  ;
		public static final String last3ErrorDescription = "Last3ErrorDescription"  ;

		public static final String brakeSystemMalfunction = "BrakeSystemMalfunction" ;
		public static final String engineTurboPressure = "EngineTurboPressure" ;
		public static final String engineOilTemperature = "EngineOilTemperature" ;
		public static final String engineOilPressure = "EngineOilPressure" ;
		public static final String fmsVersion = "FmsVersion" ;
		public static final String nextRegularMaintenance = "NextRegularMaintenance" ;

		public static final String isEncrypted = "IsEncrypted" ;

		public static final String gpsSatellitesCount = "GpsSatellitesCount" ;

		public static final String tachographDriver1CardStatus = "TachographDriver1CardStatus" ;
		public static final String tachographDriver1State = "TachographDriver1State" ;
		public static final String tachographDriver1TimeState = "TachographDriver1TimeState" ;
		public static final String tachographDriver2CardStatus = "TachographDriver2CardStatus" ;
		public static final String tachographDriver2State = "TachographDriver2State" ;
		public static final String tachographDriver2TimeState = "TachographDriver2TimeState" ;
		public static final String tachographDirection = "TachographDirection" ;
		public static final String tachographShaftSpeed = "TachographShaftSpeed" ;
		public static final String tachographVehicleSpeed = "TachographVehicleSpeed" ;

		public static final String CANIgnitionOn = "CANIgnitionOn"		;
		public static final String cruiseControl = "CruiseControl"		;
		public static final String lowBeamsLights = "LowBeamsLights"		;
		public static final String highBeamLights = "HighBeamLights"		;
		public static final String frontFogLights = "FrontFogLights"		;
		public static final String rearFogLights = "RearFogLights"		;
		public static final String vehicleDoor1 = "VehicleDoor1"		;
		public static final String vehicleDoor2 = "VehicleDoor2"		;
		public static final String vehicleDoor3 = "VehicleDoor3"		;
		public static final String vehicleDoor4 = "VehicleDoor4"		;
		public static final String vehicleDoor5 = "VehicleDoor5"		;

		public static final String airbagsIndicator = "AirbagsIndicator"		;
		public static final String centralLock = "CentralLock"		;
		public static final String vehicleDoor = "VehicleDoor"		;
		public static final String parkingHeater = "ParkingHeater"		;
		public static final String runningLights = "RunningLights"		;
		public static final String airConditioning = "AirConditioning"		;
		public static final String ptoGovernorStatus = "PtoGovernorStatus"		;


	}

}
