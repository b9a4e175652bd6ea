/*
 * Turns an Envelope response into a list of AvailableVehicle records found at
 * Body/PostVehiclesWithAvailabilityForMobileApplicationResponse/PostVehiclesWithAvailabilityForMobileApplicationResult.
 * Simple XML builds the outer object and adds one AvailableVehicle per child element. Callers read
 * every value through getters, since neither class has setters.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class AvailableVehicleResult {

  /**
   * Starts as an empty list, so when the optional element is missing getAvailableVehicles()
   * returns an empty list rather than null.
   */
  @ElementList(name = "PostVehiclesWithAvailabilityForMobileApplicationResult", required = false)
  @Path("Body/PostVehiclesWithAvailabilityForMobileApplicationResponse")
  private List<AvailableVehicle> availableVehicles = new ArrayList<>();

  public AvailableVehicleResult() {

  }

  public List<AvailableVehicle> getAvailableVehicles() {
    return availableVehicles;
  }

  /**
   * One vehicle entry. With strict = false the parser skips child elements that have no matching
   * field instead of failing.
   */
  @Root(name = "AvailableVehicle", strict = false)
  public static final class AvailableVehicle {

    /**
     * The MIN_VALUE starting values of VehicleId, DeviceId and FirstLicensePlateDateAsEpoch only
     * mark an unset field. These elements, like Code and Description, are required, so a
     * successful parse replaces them with values read from the response.
     */
    @Element (name = "VehicleId")
    private  int    vehicleId   = Integer.MIN_VALUE;

    @Element (name = "DeviceId")
    private  int    deviceId    = Integer.MIN_VALUE;

    @Element (name ="Code")
    private String  code         = null;

    @Element (name ="Description")
    private String  description  = null;

    @Element (name = "Brand", required = false)
    private String  brand        = null;

    @Element (name = "Model", required = false)
    private String  model        = null;

    @Element (name = "FirstLicensePlateDateAsEpoch")
    private long    firstLicensePlateDateAsEpoch = Long.MIN_VALUE;

    /**
     * Optional numbers use boxed types, so an absent ManufacturingYear or Odometer stays null
     * instead of turning into 0.
     */
    @Element (name = "ManufacturingYear", required = false)
    private Integer manufacturingYear = null;

    @Element (name = "VehicleColor", required = false)
    private String  vehicleColor = null;

    @Element (name = "Odometer", required = false)
    private Double  Odometer = null;

    public String getCode() {
      return code;
    }

    public String getDescription() {
      return description;
    }

    public String getBrand() {
      return brand;
    }

    public String getModel() {
      return model;
    }

    public int getVehicleId() {
      return vehicleId;
    }

    public int getDeviceId() {
      return deviceId;
    }

    public long getFirstLicensePlateDateAsEpoch() {
      return firstLicensePlateDateAsEpoch;
    }

    public Integer getManufacturingYear() {
      return manufacturingYear;
    }

    public String getVehicleColor() {
      return vehicleColor;
    }

    public Double getOdometer() {
      return Odometer;
    }
  }
}
