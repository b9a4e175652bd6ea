package com.talroro.professional.ui.maintenance.enums;

import android.content.Context;

import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Enumerator that contains all the Columns that the VehicleHistory Result is allowed.
 */
public enum VehicleGenericHistoryColumnsEnum {
  // Inspection
  INSPECTION_LAST_DATE(VehicleInfoOptionsEnum.INSPECTION, "InspectionLastDate", R.string.maintenance_inspection_dialog_last_title),
  /**
   * INSPECTION has no period column distinct from this next-date one sharing the panel title, and
   * its group order in this list is the order returned by the per-option lookups below.
   */
  INSPECTION_NEXT_DATE(VehicleInfoOptionsEnum.INSPECTION, "InspectionNextDate", R.string.maintenance_inspection),
  INSPECTION_PERIOD_DATE(VehicleInfoOptionsEnum.INSPECTION, "InspectionPeriod", R.string.maintenance_inspection_dialog_interval_title),

  // Maintenance
  MAINTENANCE_DATE_LAST(VehicleInfoOptionsEnum.MAINTENANCE, "MaintenanceLastDate", R.string.maintenance_revision_dialog_last_title),
  MAINTENANCE_DATE_NEXT(VehicleInfoOptionsEnum.MAINTENANCE, "MaintenanceNextDate", R.string.maintenance_revision_dialog_next_title),
  MAINTENANCE_DATE_PERIOD(VehicleInfoOptionsEnum.MAINTENANCE, "PeriodicMaintenancePeriod", R.string.maintenance_revision_dialog_period_date_title),

  /**
   * Date, odometer and hours triples for maintenance must stay contiguous only for readability;
   * lookups filter by option, so grouping follows declaration order, not position.
   */
  MAINTENANCE_ODOMETER_LAST(VehicleInfoOptionsEnum.MAINTENANCE, "MaintenanceLastMileage", R.string.maintenance_revision_dialog_last_odometer_title),
  MAINTENANCE_ODOMETER_NEXT(VehicleInfoOptionsEnum.MAINTENANCE, "MaintenanceNextMileage", R.string.maintenance_revision_dialog_next_odometer_title),
  MAINTENANCE_ODOMETER_PERIOD(VehicleInfoOptionsEnum.MAINTENANCE, "PeriodicMaintenanceMileage", R.string.maintenance_revision_dialog_period_odometer_title),

  MAINTENANCE_HOURS_LAST(VehicleInfoOptionsEnum.MAINTENANCE, "MaintenanceLastHours", R.string.maintenance_revision_dialog_last_hours_title),
  MAINTENANCE_HOURS_NEXT(VehicleInfoOptionsEnum.MAINTENANCE, "MaintenanceNextHours", R.string.maintenance_revision_dialog_next_hours_title),
  MAINTENANCE_HOURS_PERIOD(VehicleInfoOptionsEnum.MAINTENANCE, "PeriodicMaintenanceHours", R.string.maintenance_revision_dialog_period_hours_title),

  // Tires Replacement
  TIRES_LAST_DATE(VehicleInfoOptionsEnum.TIRES_REPLACEMENT, "TireMaintenanceLastDate", R.string.maintenance_tires_replacement_dialog_last_title),
  TIRES_LAST_ODOMETER(VehicleInfoOptionsEnum.TIRES_REPLACEMENT, "TireMaintenanceLastMileage", R.string.maintenance_tires_replacement_dialog_last_odometer_title),
  /**
   * Tires have no period column, so this group yields four names while maintenance yields nine.
   */
  TIRES_NEXT_DATE(VehicleInfoOptionsEnum.TIRES_REPLACEMENT, "TireMaintenanceNextDate", R.string.maintenance_tires_replacement_dialog_next_title),
  TIRES_NEXT_ODOMETER(VehicleInfoOptionsEnum.TIRES_REPLACEMENT, "TireMaintenanceNextMileage", R.string.maintenance_tires_replacement_dialog_next_odometer_title),

  // Oil replacement
  OIL_LAST_DATE(VehicleInfoOptionsEnum.OIL_REPLACEMENT, "OilMaintenanceLastDate", R.string.maintenance_oil_change_dialog_last_title),
  OIL_LAST_MILEAGE(VehicleInfoOptionsEnum.OIL_REPLACEMENT, "OilMaintenanceLastMileage", R.string.maintenance_oil_change_dialog_last_odometer_title),
  OIL_NEXT_DATE(VehicleInfoOptionsEnum.OIL_REPLACEMENT, "OilMaintenanceNextDate", R.string.maintenance_oil_change_dialog_next_title),
  OIL_NEXT_MILEAGE(VehicleInfoOptionsEnum.OIL_REPLACEMENT, "OilMaintenanceNextMileage", R.string.maintenance_oil_change_dialog_next_odometer_title),
  /**
   * Last constant ends with a semicolon; adding a constant after it means moving the semicolon.
   */
  OIL_PERIOD(VehicleInfoOptionsEnum.OIL_REPLACEMENT, "PeriodicOilMaintenanceMileage", R.string.maintenance_oil_change_dialog_period);

  /**
   * Identity comparison with == works because enum constants are singletons.
   */
  private final VehicleInfoOptionsEnum mVehicleInfoOptionsEnum;
  private final String mColumnName;
  private final int mColumnFriendlyNameResId;

  /**
   * Constructor.
   *
   * @param vehicleInfoOptionsEnum     {@link VehicleInfoOptionsEnum}.
   * @param columnName                 column name.
   * @param columnFriendlyNameResId    column friendly name as it will appear in the UI.
   */
  VehicleGenericHistoryColumnsEnum(final VehicleInfoOptionsEnum vehicleInfoOptionsEnum, final String columnName,
                                   final int columnFriendlyNameResId) {
    mVehicleInfoOptionsEnum = vehicleInfoOptionsEnum;
    mColumnName = columnName;
    mColumnFriendlyNameResId = columnFriendlyNameResId;
  }

  /**
   * Get the {@link VehicleInfoOptionsEnum}.
   *
   * @return {@link VehicleInfoOptionsEnum}.
   */
  public VehicleInfoOptionsEnum getVehicleInfoOptionsEnum() {
    return mVehicleInfoOptionsEnum;
  }

  /**
   * Get the column name.
   *
   * @return column name.
   */
  public String getColumnName() {
    return mColumnName;
  }

  /**
   * Get the Column display/friendly name as it appears in the UI.
   *
   * @param context    The context.
   * @return           Column display/friendly name as it appears in the UI.
   */
  public String getColumnFriendlyName(final Context context) {
    // Resolved on each call so the friendly name follows the context's current locale.
    return context.getString(mColumnFriendlyNameResId);
  }

  /**
   * Get a list of all columns names for the {@link VehicleInfoOptionsEnum} provided.
   *
   * @param vioe {@link VehicleInfoOptionsEnum} to search for.
   *
   * @return list of columns names.
   */
  public static List<String> columnsNamesByVehicleInfoOptionsEnum(final VehicleInfoOptionsEnum vioe) {
    // Returns a new mutable list on each call; an option with no columns, or null, yields an empty
    // list.
    final List<String> columnsNames = new ArrayList<>();

    // Result order is the declaration order of the constants, so callers pairing this list with
    // the friendly-name list get matching indices.
    for (final VehicleGenericHistoryColumnsEnum vghce : values()) {
      if (vghce.mVehicleInfoOptionsEnum == vioe) {
        columnsNames.add(vghce.getColumnName());
      }
    }

    return columnsNames;
  }

  /**
   * Get a list of all columns friendly names for the {@link VehicleInfoOptionsEnum} provided.
   *
   * @param context  The context.
   * @param vioe     {@link VehicleInfoOptionsEnum} to search for.
   *
   * @return list of columns friendly names.
   */
  public static List<String> columnsFriendlyNamesByVehicleInfoOptionsEnum(final Context context, final VehicleInfoOptionsEnum vioe) {
    // Same filter and order as columnsNamesByVehicleInfoOptionsEnum, so index i here is the
    // friendly name of index i there.
    final List<String> columnsNames = new ArrayList<>();

    for (final VehicleGenericHistoryColumnsEnum vghce : values()) {
      if (vghce.mVehicleInfoOptionsEnum == vioe) {
        columnsNames.add(vghce.getColumnFriendlyName(context));
      }
    }

    return columnsNames;
  }

  /**
   * Get a list of all columns for the {@link VehicleInfoOptionsEnum} provided.
   *
   * @param vioe {@link VehicleInfoOptionsEnum} to search for.
   *
   * @return list of columns.
   */
  public static List<VehicleGenericHistoryColumnsEnum> byVehicleInfoOptionsEnum(final VehicleInfoOptionsEnum vioe) {
    final List<VehicleGenericHistoryColumnsEnum> columnsNames = new ArrayList<>();

    for (final VehicleGenericHistoryColumnsEnum vghce : values()) {
      if (vghce.mVehicleInfoOptionsEnum == vioe) {
        columnsNames.add(vghce);
      }
    }

    return columnsNames;
  }

  /**
   * Get the {@link VehicleGenericHistoryColumnsEnum} using the column name.
   *
   * @param columnName the column name to search for.
   *
   * @return the {@link VehicleGenericHistoryColumnsEnum} that matches the column name.
   */
  public static VehicleGenericHistoryColumnsEnum byColumnName(final String columnName) {
    // Linear scan over all constants; column names are assumed unique, the first match wins.
    for (final VehicleGenericHistoryColumnsEnum vghce : values()) {
      // Calling equals on the stored name means a null argument simply matches nothing.
      if (vghce.mColumnName.equals(columnName)) {
        return vghce;
      }
    }

    // Unknown names give null rather than an exception, so callers must check.
    return null;
  }
}
