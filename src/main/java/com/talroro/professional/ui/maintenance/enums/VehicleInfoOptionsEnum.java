package com.talroro.professional.ui.maintenance.enums;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dornevan.utils.DateUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocalizedNumber;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.dal.VehicleState;
import com.talroro.professional.ui.maintenance.MaintenanceConstants;
import com.talroro.professional.ui.maintenance.MaintenanceEvent;
import com.zenverio.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Each of the information that cab be shown on the information panel.
 */
public enum VehicleInfoOptionsEnum {
  // Statistics
  KMS(1, R.string.maintenance_kms, R.drawable.ic_maintenance_kms_svg, VehicleType.STATISTICS) {
    @Override
    public String getSubTitle(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      // A null odometer shows an empty subtitle; otherwise two fraction digits in the reader's
      // number format.
      return quatenusVehicle.getOdometer() == null ? "" : LocalizedNumber.getInstance().readerFormat(quatenusVehicle.getOdometer(), 2);
    }

    @Override public int getSubTitleColor(final Context context, final QuatenusVehicle quatenusVehicle) {
      return MaintenanceConstants.Events.DEFAULT_COLOR(context);
    }

    @Override
    public Drawable getWarningIcon(final Context context, final QuatenusVehicle quatenusVehicle) {
      return null;
    }

    @Override
    public String getWarningMessage(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      return null;
    }
  },
  DRIVE_TIME(2, R.string.maintenance_drive_time, R.drawable.ic_maintenance_drive_time_svg, VehicleType.STATISTICS) {
    @Override
    public String getSubTitle(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      // Despite the variable name this value is milliseconds, hence the division by 1000 below.
      final Long seconds = quatenusVehicle.getDriveTimeInMillis();

      String  driveTime = "";

      if (seconds != null) {
        // Sub-second remainder is dropped by integer division.
        long tempSeconds = seconds / 1000;

        int  days  = (int)TimeUnit.SECONDS.toDays(tempSeconds);
        // Each unit subtracts the larger units already taken, e.g. 90061 s gives 1 day, 1 hour, 1
        // minute, 1 second.
        long hours = TimeUnit.SECONDS.toHours(tempSeconds) - TimeUnit.DAYS.toHours(days);
        long minutes = TimeUnit.SECONDS.toMinutes(tempSeconds) - TimeUnit.DAYS.toMinutes(days) - TimeUnit.HOURS.toMinutes(hours);
        long tempSeconds2 = TimeUnit.SECONDS.toSeconds(tempSeconds) - TimeUnit.DAYS.toSeconds(days) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes);

        final String dayString = context.getString(R.string.generic_day_i);
        final String hoursString = context.getString(R.string.generic_hours);

        // Fields are not zero-padded, so 1 h 5 min 3 s prints as 1:5:3; the part after the equals
        // sign is total hours, 90061 s giving 25.02.
        driveTime = String.format(Locale.getDefault(),"%d%s %d:%d:%d  =  %s %s", days, dayString, hours, minutes, tempSeconds2, LocalizedNumber.getInstance().readerFormat(((double)tempSeconds / 60.0 / 60.0), 2), hoursString);
      }

      return driveTime;
    }

    @Override public int getSubTitleColor(final Context context, final QuatenusVehicle quatenusVehicle) {
      return MaintenanceConstants.Events.DEFAULT_COLOR(context);
    }

    @Override
    public Drawable getWarningIcon(final Context context, final QuatenusVehicle quatenusVehicle) {
      return null;
    }

    @Override
    public String getWarningMessage(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      return null;
    }

  },
  // Maintenance
  INSPECTION(3, R.string.maintenance_inspection, R.drawable.ic_maintenance_inspection_svg, VehicleType.MAINTENANCE) {
    @Override
    public String getSubTitle(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      final Long   nextLastInspectionEpochUtc = quatenusVehicle.getNextInspectionEpochUtc();
      String nextLastInspectionDate  = "";

      if (nextLastInspectionEpochUtc != null) {
        // The stored epoch is in seconds and is scaled to milliseconds for the date conversion.
        final Date date = DateUtils.convertEpochInMillisToDate(nextLastInspectionEpochUtc * 1000);

        // Formatted in UTC, like the operational-state date and the date pickers, so the day
        // picked is shown.
        nextLastInspectionDate = utcDate(date);
      }

      return nextLastInspectionDate;
    }

  },
  MAINTENANCE(4, R.string.maintenance_revision, R.drawable.ic_maintenance_revision_svg, VehicleType.MAINTENANCE) {
    @Override
    public String getSubTitle(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      final Long    nextMaintenanceEpochUtc = quatenusVehicle.getNextMaintenanceEpochUtc();
      final Integer nextMaintenanceOdometer = quatenusVehicle.getNextMaintenanceOdometer();
      final Integer nextMaintenanceHours = quatenusVehicle.getNextMaintenanceHours();

      final StringBuilder nextMaintenance = new StringBuilder();

      // Each present limit is appended, joined by the localized "or", e.g. "date or 15000 km or
      // 300 hours"; all null yields an empty string.
      if (nextMaintenanceEpochUtc != null) {
        final Date date = DateUtils.convertEpochInMillisToDate(nextMaintenanceEpochUtc * 1000);

        nextMaintenance.append(utcDate(date));
      }

      if (nextMaintenanceOdometer != null) {
        // The separator is added only when something precedes, so the string never starts with
        // "or".
        if (nextMaintenance.length() > 0) {
          nextMaintenance.append(" ");
          nextMaintenance.append(context.getString(R.string.generic_or));
          nextMaintenance.append(" ");
        }

        nextMaintenance.append(String.valueOf(nextMaintenanceOdometer));
        nextMaintenance.append(" ").append(context.getString(R.string.metric_system_km_abrev));
      }

      if (nextMaintenanceHours != null) {
        if (nextMaintenance.length() > 0) {
          nextMaintenance.append(" ");
          nextMaintenance.append(context.getString(R.string.generic_or));
          nextMaintenance.append(" ");
        }

        nextMaintenance.append(String.valueOf(nextMaintenanceHours));
        nextMaintenance.append(" ").append(context.getString(R.string.generic_hours));
      }

      return nextMaintenance.toString();
    }

  },
  TIRES_REPLACEMENT(5, R.string.maintenance_tires_replacement, R.drawable.ic_maintenance_tires_replacement_svg, VehicleType.MAINTENANCE) {
    @Override
    public String getSubTitle(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      final Long   tiresNextMaintenanceEpoch = quatenusVehicle.getNextTiresReplacementEpochUtc();
      String nextMaintenance  = "";

      if (tiresNextMaintenanceEpoch != null) {
        final Date date = DateUtils.convertEpochInMillisToDate(tiresNextMaintenanceEpoch * 1000);

        nextMaintenance = utcDate(date);
      }

      return nextMaintenance;
    }

  },
  OIL_REPLACEMENT(6, R.string.maintenance_oil_replacement, R.drawable.ic_maintenance_oil_replacement_svg, VehicleType.MAINTENANCE) {
    @Override
    public String getSubTitle(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      // Despite the variable name this reads the oil replacement epoch, in seconds.
      final Long   tiresNextMaintenanceEpoch = quatenusVehicle.getNextOilReplacementEpochUtc();
      String nextMaintenance  = "";

      if (tiresNextMaintenanceEpoch != null) {
        final Date date = DateUtils.convertEpochInMillisToDate(tiresNextMaintenanceEpoch * 1000);

        nextMaintenance = utcDate(date);
      }

      return nextMaintenance;
    }

  },
  // STATE
  OPERATIONAL_STATE(7, R.string.vehicle_operational_state, R.drawable.ic_operational_state_undefined, VehicleType.OPERATIONAL_STATE) {
    @Override
    public String getSubTitle(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      String description = null;

      // Without a state the subtitle falls back to the undefined-state description.
      if (vehicleState != null) {
        Long   insertedDateEpochUtc = quatenusVehicle.getLastVehicleStateDateEpochUtc();
        String epoch = "";

        if (insertedDateEpochUtc != null) {
          DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
          // The inserted date is formatted as UTC, so the shown time is not converted to local
          // time.
          df.setTimeZone(TimeZone.getTimeZone("UTC"));

          // Seconds are scaled to milliseconds; DateFormat.format accepts the boxed number as an
          // Object.
          epoch = " (" + df.format(insertedDateEpochUtc *1000) + ")";
        }

        if (vehicleState.getDescription() != null) {
          // A state with a null description also falls back to undefined, even if a date exists.
          description = vehicleState.getDescription() + epoch;
        }
      }

      return description == null ? VehicleStateEnum.UNDEFINED.description(context) : description;
    }

    @Override public int getSubTitleColor(final Context context, final QuatenusVehicle quatenusVehicle) {
      return MaintenanceConstants.Events.DEFAULT_COLOR(context);
    }

    @Override
    public Drawable getIcon(final Context context, final VehicleState vehicleState) {
      // Overrides the default icon with the state's own icon and colour; a null state here throws.
      return ImageUtils.tintDrawable(vehicleState.getIcon(context), vehicleState.getVehicleStateColor());
    }

    @Override
    public Drawable getWarningIcon(final Context context, final QuatenusVehicle quatenusVehicle) {
      return null;
    }

    @Override
    public String getWarningMessage(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
      // Null notes become an empty string, so the warning text is never null for this option.
      return vehicleState.getNotes() == null ? "" : vehicleState.getNotes();
    }
  };

  private enum VehicleType {
    STATISTICS,
    MAINTENANCE,
    OPERATIONAL_STATE
  }

  /**
   * Drives isVehicleMaintenance and isVehicleStatistic; OPERATIONAL_STATE is neither.
   */
  private final VehicleType mType;

  /**
   * Looked up by byId, so ids must stay unique across constants.
   */
  private final int mId;
  private final int mTitleResourceId;
  private final int mDrawableResourceId;

  /**
   * Constructor.
   *
   * @param id                 {@link VehicleInfoOptionsEnum} unique id for the enum.
   * @param titleResId         {@link VehicleInfoOptionsEnum} title id for the UI.
   * @param drawableResId      {@link VehicleInfoOptionsEnum} drawable representation for the UI.
   * @param type               type
   */
  VehicleInfoOptionsEnum(final int id, final int titleResId, final int drawableResId, final VehicleType type) {
    mId                 = id;
    mTitleResourceId    = titleResId;
    mDrawableResourceId = drawableResId;
    mType               = type;
  }

  private static String utcDate(final Date date) {
    final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    df.setTimeZone(TimeZone.getTimeZone("UTC"));
    return df.format(date);
  }

  /**
   * Get the {@link VehicleInfoOptionsEnum} title for the UI.
   *
   * @param context    The context.
   *
   * @return {@link VehicleInfoOptionsEnum} title for the UI.
   */
  public String getTitle(final Context context) {
    return context.getString(mTitleResourceId);
  }

  /**
   * Get the {@link VehicleInfoOptionsEnum} icon.
   *
   * @param context {@link Context}.
   * @param state   {@link VehicleState}.
   *
   * @return icon.
   */
  public Drawable getIcon(final Context context, final VehicleState state) {
    final Drawable vcd = VectorDrawableCompat.create(context.getResources(), mDrawableResourceId, null);

    return ImageUtils.tintDrawable(vcd, ContextCompat.getColor(context, R.color.cyanea_primary_reference));
  }

  /**
   * {@link VehicleInfoOptionsEnum} unique Id of the enum.
   *
   * @return unique Id.
   */
  public int getId() {
    return mId;
  }

  /**
   * Check if it is a Vehicle Maintenance option. Those are periods/km based maintenance.
   *
   * @return {@code true} if it is a Vehicle Maintenance Option.
   */
  public boolean isVehicleMaintenance() {
    return mType == VehicleType.MAINTENANCE;
  }

  /**
   * Check if it is a Vehicle Statistic. Those are statistic values that belongs to the
   * {@link QuatenusVehicle}.
   *
   * @return {@code true} if it is a Vehicle Statistic.
   */
  public boolean isVehicleStatistic() {
    return mType == VehicleType.STATISTICS;
  }

  /**
   * Get Sub Title text for the menu subtitle.
   *
   * @param context         {@link Context}.
   * @param quatenusVehicle {@link QuatenusVehicle}.
   * @param vehicleState    {@link VehicleState}.
   *
   * @return Sub Title text for the menu subtitle.
   */
  public abstract String getSubTitle(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState);

  /**
   * Get Sub Title color for the menu subtitle.
   *
   * @param context                {@link Context}.
   * @param quatenusVehicle {@link QuatenusVehicle}.
   *
   * @return Sub Title Color for the UI.
   */
  public int getSubTitleColor(final Context context, final QuatenusVehicle quatenusVehicle) {
    // Colour of the first distinct event decides; no events gives the default colour.
    final List<MaintenanceEvent> events = quatenusVehicle.getEventsDistinct(this);

    return events.isEmpty() ? MaintenanceConstants.Events.DEFAULT_COLOR(context) : events.get(0).getEventType().getColor(context);
  }

  /**
   * Get Warning icon for the specified {@link VehicleInfoOptionsEnum}.
   *
   * @param context                {@link Context}.
   * @param quatenusVehicle {@link QuatenusVehicle}.
   *
   * @return Warning icon {@link Drawable}.
   */
  public Drawable getWarningIcon(final Context context, final QuatenusVehicle quatenusVehicle) {
    final List<MaintenanceEvent> events = quatenusVehicle.getEventsDistinct(this);

    // Only the first distinct event supplies the icon; none gives null.
    return events.isEmpty() ? null : events.get(0).getEventType().getIcon(context);
  }

  /**
   * Get the complete warning message for the specified {@link VehicleInfoOptionsEnum}.
   *
   * @param context                {@link Context}.
   * @param quatenusVehicle {@link QuatenusVehicle}.
   *
   * @return Complete warning message string.
   */
  public String getWarningMessage(final Context context, final QuatenusVehicle quatenusVehicle, final VehicleState vehicleState) {
    final List<MaintenanceEvent> events = quatenusVehicle.getEventsDistinct(this);

    final StringBuilder message = new StringBuilder();

    // Messages of all distinct events are joined with ", "; no events gives an empty string.
    for (final MaintenanceEvent event : events) {
      if (message.length() > 0) {
        message.append(", ");
      }

      message.append(event.getEventMessage(context));
    }

    return message.toString();
  }

  /**
   * Get the associated {@link VehicleInfoOptionsEnum} using its Identifier.
   *
   * @param id the identifier of the enum to search for.
   *
   * @return the {@link VehicleInfoOptionsEnum} that matches the Id provided.
   */
  public static VehicleInfoOptionsEnum byId(final int id) {
    for (final VehicleInfoOptionsEnum vioe : values()) {
      if (vioe.getId() == id) {
        return vioe;
      }
    }

    // An unknown id gives null.
    return null;
  }

  /**
   * Get the {@link VehicleInfoOptionsEnum} values to show for the vehicle provided.
   *
   * @param quatenusVehicle {@link QuatenusVehicle} to search for.
   *
   * @return {@link VehicleInfoOptionsEnum} that will be shown for the specific Vehicle.
   */
  public static VehicleInfoOptionsEnum[] byQuatenusVehicle(final QuatenusVehicle quatenusVehicle) {
    // Currently every option is returned regardless of the vehicle passed in, as a fresh array.
    final List<VehicleInfoOptionsEnum> vioes = new ArrayList<>();

    Collections.addAll(vioes, values());

    return vioes.toArray(new VehicleInfoOptionsEnum[vioes.size()]);
  }
}
