/*
 * Holds one device's aggregated statistics as a mutable bean: averages, minimums, maximums,
 * totals, ratios, identifying code, description, numeric id and a statistic date. The constructor
 * and clear put every field into a starting state. copy overwrites every field from another
 * instance. The remaining methods are one-field getters and setters with no validation or
 * derivation, so each value is whatever a caller last stored. Each duration is held three ways, as
 * a plain String, an AsString String and a millisecond long, and keeping those in step is left to
 * callers.
 */
package com.dornevan.mycarbase.dal;

/**
 * Nothing is synchronized, and copy and clear are long runs of separate assignments. A thread
 * reading while another thread runs one of them can see a mix of old and new values.
 */
public class QuatenusDeviceStatistics {

    /**
     * Boxed Float fields can hold null, unlike the long and int counters. A caller that unboxes
     * one, for example in arithmetic or by assigning it to a float, gets a NullPointerException if
     * it is null.
     */
    private Float averageDataAnalogIO1;
    private Float averageDataAnalogIO2;
    private Float averageJournalCO2Emission;
    private Float averageJournalLocationPoints;
    private Float averageJournalNavigationDistance;
    private Float averageJournalSpeed;
    private Float averageJournalTemperature;

    /**
     * These durations are free-form Strings. No method in this class parses or checks them, so
     * their text is exactly what the setter received.
     */
    private String averageJournalDrivingTime;
    private String averageJournalElapsedTime;
    private String averageJournalStoppedTime;

    /**
     * The AsString fields are separate from the plain String fields above. No method here fills
     * one from the other, so the two can hold different text.
     */
    private String averageJournalDrivingTimeAsString;
    private String averageJournalElapsedTimeAsString;
    private String averageJournalStoppedTimeAsString;

    /**
     * Millisecond averages are primitive longs, so they can never be null and read as 0 until set,
     * unlike the String forms.
     */
    private long averageJournalDrivingTimeInMilliseconds;
    private long averageJournalElapsedTimeInMilliseconds;
    private long averageJournalStoppedTimeInMilliseconds;

    private Float averageJournalUnitConsumption;
    private Float averageMotionX;
    private Float averageMotionY;
    private Float averageMotionZ;
    private Float averageJournalAltitude;
    private Float averageGpsSatellitesCount;
    private Float averageGsmSignalStrength;
    /**
     * Ratio fields are stored exactly as given and are never computed from the counters in this
     * class. They change only through their setters, copy, clear or the constructor.
     */
    private Float cleanLocationPointsRatio;

    private String deviceCode;
    private String deviceDescription;
    /**
     * deviceId is a Float. A float represents every whole number exactly only up to 16,777,216
     * (2^24); above that, neighbouring integer ids can round to the same stored value.
     */
    private Float deviceId;

    private Float maxJournalCO2Emission;
    private Float maxJournalSpeed;
    private Float maxJournalTemperature;

    private Float maxJournalUnitConsumption;
    private Float maxMotionX;
    private Float maxMotionY;
    private Float maxMotionZ;
    private Float maxJournalAltitude;
    /**
     * The GPS satellite and GSM signal extremes are ints while their averages are Floats. The int
     * fields cannot be null and read as 0 until set.
     */
    private int maxGpsSatellitesCount;
    private int maxGsmSignalStrength;

    /**
     * Stat1 to Stat3 are three parallel slots. Each has a maximum here and a total further down,
     * with no average or minimum kept for them.
     */
    private Float maxValueStat1;
    private Float maxValueStat2;
    private Float maxValueStat3;

    private Float recoveredLocationPointsRatio;
    /**
     * Minimums start at 0, like the maximums. Until a caller sets them, a minimum of 0 cannot be
     * told apart from a real measured 0.
     */
    private Float minJournalCO2Emission;
    private Float minJournalSpeed;
    private Float minJournalTemperature;

    private Float minJournalUnitConsumption;
    private Float minMotionX;
    private Float minMotionY;
    private Float minMotionZ;
    private Float minJournalAltitude;
    private int minGpsSatellitesCount;
    private int minGsmSignalStrength;

    /**
     * Event and recovery ratios are Floats set by callers. Only sleepEventsRatio starts as null;
     * the rest start at 0.0f.
     */
    private Float successfullyRecoveredLocationPointsRatio;
    private Float alarmEventsRatio;
    private Float sleepEventsRatio;
    private Float powerOffEventsRatio;
    private Float powerOnEventsRatio;

    /**
     * statisticDate is a plain String. No date parsing or format check happens here.
     */
    private String statisticDate;

    /**
     * Counters are primitive longs, so they start at 0 and cannot be null. Arithmetic done on them
     * by callers wraps silently past Long.MAX_VALUE.
     */
    private long totalAlarmEvents;
    private long totalSleepEvents;
    private long totalCleanLocationPoints;
    private long totalDataAnalogIO1;
    private long totalDataAnalogIO2;
    private long totalDirtyLocationPoints;

    /**
     * Total durations, including the daytime and nighttime split, are held as Strings with the
     * same three-way layout as the averages.
     */
    private String totalJournalDrivingTime;
    private String totalJournalElapsedTime;
    private String totalJournalElapsedDaytime;
    private String totalJournalElapsedNighttime;
    private String totalJournalStoppedTime;

    private String totalJournalDrivingTimeAsString;
    private String totalJournalElapsedTimeAsString;
    private String totalJournalElapsedDaytimeAsString;
    private String totalJournalElapsedNighttimeAsString;
    private String totalJournalStoppedTimeAsString;

    /**
     * A long of milliseconds reaches about 292 million years before overflowing. Realistic sums
     * stored here stay in range.
     */
    private long totalJournalDrivingTimeInMilliseconds;
    private long totalJournalElapsedTimeInMilliseconds;
    private long totalJournalElapsedDaytimeInMilliseconds;
    private long totalJournalElapsedNighttimeInMilliseconds;
    private long totalJournalStoppedTimeInMilliseconds;

    /**
     * Totals such as CO2 emission and navigation distance are 32-bit Floats with about 7
     * significant digits. If callers accumulate into them, a total of 16,777,216.0f plus 1.0f
     * rounds back to 16,777,216.0f.
     */
    private Float totalJournalCO2Emission;
    private Float totalJournalEstimatedUnitConsumptionCost;
    private Float totalJournalNavigationDistance;
    /**
     * Journal, point and power event counts are longs and start at 0.
     */
    private long totalJournalLocationPoints;
    private long totalJournals;
    private long totalLocationPoints;
    private long totalPowerOffEvents;
    private long totalPowerOnEvents;
    private long totalRecoveredLocationPoints;
    private long totalSuccessfullyRecoveredLocationPoints;
    private long totalUnsuccessfullyRecoveredLocationPoints;

    private Float totalValueStat1;
    private Float totalValueStat2;
    private Float totalValueStat3;

    /**
     * Inbound and outbound byte totals are independent longs. Nothing here combines them.
     */
    private long totalCommunicationBytesOutbound;
    private long totalCommunicationBytesInbound;

    private long totalVisitPoints;

    /**
     * The three geo counts are independent longs and start at 0. They are reset together in clear
     * and copied together in copy.
     */
    private long totalGeoObjectIdPoints;
    private long totalGeoTrafficIdPoints;
    private long totalGeoWeatherCacheIdPoints;

    /**
     * Every field is set explicitly, even where it matches Java's default. The 0.0f assignments
     * matter for the boxed Float fields, which would otherwise start as null.
     */
    public QuatenusDeviceStatistics() {

        alarmEventsRatio = 0.0f;
        averageDataAnalogIO1 = 0.0f;
        averageDataAnalogIO2 = 0.0f;
        averageGpsSatellitesCount = 0.0f;
        averageGsmSignalStrength = 0.0f;
        averageJournalAltitude = 0.0f;
        averageJournalCO2Emission = 0.0f;

        // Duration strings start as null, so their getters return null until a caller sets them.
        averageJournalDrivingTime = null;
        averageJournalElapsedTime = null;
        averageJournalStoppedTime = null;

        averageJournalDrivingTimeAsString = null;
        averageJournalElapsedTimeAsString = null;
        averageJournalStoppedTimeAsString = null;

        // Long.valueOf(0) auto-unboxes into the primitive long, giving 0L, the same as writing 0.
        averageJournalDrivingTimeInMilliseconds = Long.valueOf(0);
        averageJournalElapsedTimeInMilliseconds = Long.valueOf(0);
        averageJournalStoppedTimeInMilliseconds = Long.valueOf(0);

        averageJournalLocationPoints = 0.0f;
        averageJournalNavigationDistance = 0.0f;
        averageJournalSpeed = 0.0f;
        averageJournalTemperature = 0.0f;
        averageJournalUnitConsumption = 0.0f;
        averageMotionX = 0.0f;
        averageMotionY = 0.0f;
        averageMotionZ = 0.0f;
        cleanLocationPointsRatio = 0.0f;

        // Device code and description start as null. Callers that build text from them must allow
        // for that.
        deviceCode = null;
        deviceDescription = null;
        // deviceId starts at 0.0f here, whereas clear sets it to null. Code reading it must allow
        // for both values.
        deviceId = 0.0f;

        // The int extremes are already 0 by default. These lines keep them listed beside the other
        // fields.
        maxGpsSatellitesCount = 0;
        maxGsmSignalStrength = 0;

        maxJournalAltitude = 0.0f;
        maxJournalCO2Emission = 0.0f;
        maxJournalSpeed = 0.0f;
        maxJournalTemperature = 0.0f;
        maxJournalUnitConsumption = 0.0f;
        maxMotionX = 0.0f;
        maxMotionY = 0.0f;
        maxMotionZ = 0.0f;

        maxValueStat1 = 0.0f;
        maxValueStat2 = 0.0f;
        maxValueStat3 = 0.0f;

        minGpsSatellitesCount = 0;
        minGsmSignalStrength = 0;

        minJournalAltitude = 0.0f;
        minJournalCO2Emission = 0.0f;
        minJournalSpeed = 0.0f;
        minJournalTemperature = 0.0f;
        minJournalUnitConsumption = 0.0f;
        minMotionX = 0.0f;
        minMotionY = 0.0f;
        minMotionZ = 0.0f;

        powerOffEventsRatio = 0.0f;
        powerOnEventsRatio = 0.0f;
        recoveredLocationPointsRatio = 0.0f;

        // sleepEventsRatio is the one ratio the constructor leaves null, while clear later sets it
        // to 0.0f. Unboxing it on a fresh instance throws NullPointerException.
        sleepEventsRatio = null;
        statisticDate = null;

        successfullyRecoveredLocationPointsRatio = 0.0f;
        totalAlarmEvents = 0;
        totalCleanLocationPoints = 0;
        totalCommunicationBytesInbound = 0;
        totalCommunicationBytesOutbound = 0;
        totalDataAnalogIO1 = 0;
        totalDataAnalogIO2 = 0;
        totalDirtyLocationPoints = 0;
        totalGeoObjectIdPoints = 0;
        totalGeoTrafficIdPoints = 0;
        totalGeoWeatherCacheIdPoints = 0;

        totalJournalCO2Emission = 0.0f;

        totalJournalDrivingTime = null;
        totalJournalElapsedDaytime = null;
        totalJournalElapsedNighttime = null;
        totalJournalElapsedTime = null;
        totalJournalStoppedTime = null;

        totalJournalDrivingTimeAsString = null;
        totalJournalElapsedDaytimeAsString = null;
        totalJournalElapsedNighttimeAsString = null;
        totalJournalElapsedTimeAsString = null;
        totalJournalStoppedTimeAsString = null;

        // These unbox to 0L, as in the average millisecond fields above.
        totalJournalDrivingTimeInMilliseconds = Long.valueOf(0);
        totalJournalElapsedDaytimeInMilliseconds = Long.valueOf(0);
        totalJournalElapsedNighttimeInMilliseconds = Long.valueOf(0);
        totalJournalElapsedTimeInMilliseconds = Long.valueOf(0);
        totalJournalStoppedTimeInMilliseconds = Long.valueOf(0);

        // The estimated cost total starts at 0.0f, like the other Float totals.
        totalJournalEstimatedUnitConsumptionCost = 0.0f;
        totalJournalLocationPoints = 0;
        totalJournalNavigationDistance = 0.0f;
        totalJournals = 0;
        totalLocationPoints = 0;
        totalPowerOffEvents = 0;
        totalPowerOnEvents = 0;
        totalRecoveredLocationPoints = 0;
        totalSleepEvents = 0;
        totalSuccessfullyRecoveredLocationPoints = 0;
        totalUnsuccessfullyRecoveredLocationPoints = 0;

        totalValueStat1 = 0.0f;
        totalValueStat2 = 0.0f;
        totalValueStat3 = 0.0f;

        totalVisitPoints = 0;
    }

    /**
     * Overwrites each field of this object with the matching field of data, one assignment at a
     * time; nothing is merged or kept. Float and String are immutable, so sharing their references
     * does not tie later changes of the two objects together. A null data throws
     * NullPointerException on the first read, before any field here has changed. Passing this
     * object itself leaves every field as it was.
     */
    public void copy(QuatenusDeviceStatistics data) {

        alarmEventsRatio = data.alarmEventsRatio;
        averageDataAnalogIO1 = data.averageDataAnalogIO1;
        averageDataAnalogIO2 = data.averageDataAnalogIO2;
        averageGpsSatellitesCount = data.averageGpsSatellitesCount;
        averageGsmSignalStrength = data.averageGsmSignalStrength;
        averageJournalAltitude = data.averageJournalAltitude;
        averageJournalCO2Emission = data.averageJournalCO2Emission;

        // Each duration triple is copied as a group. After copy, this object has whatever
        // agreement or disagreement the source had between its String, AsString and millisecond
        // forms.
        averageJournalDrivingTime = data.averageJournalDrivingTime;
        averageJournalElapsedTime = data.averageJournalElapsedTime;
        averageJournalStoppedTime = data.averageJournalStoppedTime;

        averageJournalDrivingTimeAsString = data.averageJournalDrivingTimeAsString;
        averageJournalElapsedTimeAsString = data.averageJournalElapsedTimeAsString;
        averageJournalStoppedTimeAsString = data.averageJournalStoppedTimeAsString;

        averageJournalDrivingTimeInMilliseconds = data.averageJournalDrivingTimeInMilliseconds;
        averageJournalElapsedTimeInMilliseconds = data.averageJournalElapsedTimeInMilliseconds;
        averageJournalStoppedTimeInMilliseconds = data.averageJournalStoppedTimeInMilliseconds;

        averageJournalLocationPoints = data.averageJournalLocationPoints;
        averageJournalNavigationDistance = data.averageJournalNavigationDistance;
        averageJournalSpeed = data.averageJournalSpeed;
        averageJournalTemperature = data.averageJournalTemperature;
        averageJournalUnitConsumption = data.averageJournalUnitConsumption;
        averageMotionX = data.averageMotionX;
        averageMotionY = data.averageMotionY;
        averageMotionZ = data.averageMotionZ;
        cleanLocationPointsRatio = data.cleanLocationPointsRatio;

        // Device identity is copied along with the statistics, so after copy this object describes
        // the same device as data.
        deviceCode = data.deviceCode;
        deviceDescription = data.deviceDescription;
        deviceId = data.deviceId;

        maxGpsSatellitesCount = data.maxGpsSatellitesCount;
        maxGsmSignalStrength = data.maxGsmSignalStrength;

        maxJournalAltitude = data.maxJournalAltitude;
        maxJournalCO2Emission = data.maxJournalCO2Emission;
        maxJournalSpeed = data.maxJournalSpeed;
        maxJournalTemperature = data.maxJournalTemperature;
        maxJournalUnitConsumption = data.maxJournalUnitConsumption;
        maxMotionX = data.maxMotionX;
        maxMotionY = data.maxMotionY;
        maxMotionZ = data.maxMotionZ;

        maxValueStat1 = data.maxValueStat1;
        maxValueStat2 = data.maxValueStat2;
        maxValueStat3 = data.maxValueStat3;

        minGpsSatellitesCount = data.minGpsSatellitesCount;
        minGsmSignalStrength = data.minGsmSignalStrength;

        minJournalAltitude = data.minJournalAltitude;
        minJournalCO2Emission = data.minJournalCO2Emission;
        minJournalSpeed = data.minJournalSpeed;
        minJournalTemperature = data.minJournalTemperature;
        minJournalUnitConsumption = data.minJournalUnitConsumption;
        minMotionX = data.minMotionX;
        minMotionY = data.minMotionY;
        minMotionZ = data.minMotionZ;

        powerOffEventsRatio = data.powerOffEventsRatio;
        powerOnEventsRatio = data.powerOnEventsRatio;
        recoveredLocationPointsRatio = data.recoveredLocationPointsRatio;

        // sleepEventsRatio may arrive as null from a freshly constructed source, and copy keeps
        // that null.
        sleepEventsRatio = data.sleepEventsRatio;
        statisticDate = data.statisticDate;

        successfullyRecoveredLocationPointsRatio = data.successfullyRecoveredLocationPointsRatio;
        totalAlarmEvents = data.totalAlarmEvents;
        totalCleanLocationPoints = data.totalCleanLocationPoints;
        totalCommunicationBytesInbound = data.totalCommunicationBytesInbound;
        totalCommunicationBytesOutbound = data.totalCommunicationBytesOutbound;
        totalDataAnalogIO1 = data.totalDataAnalogIO1;
        totalDataAnalogIO2 = data.totalDataAnalogIO2;
        totalDirtyLocationPoints = data.totalDirtyLocationPoints;
        totalGeoObjectIdPoints = data.totalGeoObjectIdPoints;
        totalGeoTrafficIdPoints = data.totalGeoTrafficIdPoints;
        totalGeoWeatherCacheIdPoints = data.totalGeoWeatherCacheIdPoints;

        totalJournalCO2Emission = data.totalJournalCO2Emission;

        totalJournalDrivingTime = data.totalJournalDrivingTime;
        totalJournalElapsedDaytime = data.totalJournalElapsedDaytime;
        totalJournalElapsedNighttime = data.totalJournalElapsedNighttime;
        totalJournalElapsedTime = data.totalJournalElapsedTime;
        totalJournalStoppedTime = data.totalJournalStoppedTime;

        totalJournalDrivingTimeAsString = data.totalJournalDrivingTimeAsString;
        totalJournalElapsedDaytimeAsString = data.totalJournalElapsedDaytimeAsString;
        totalJournalElapsedNighttimeAsString = data.totalJournalElapsedNighttimeAsString;
        totalJournalElapsedTimeAsString = data.totalJournalElapsedTimeAsString;
        totalJournalStoppedTimeAsString = data.totalJournalStoppedTimeAsString;

        totalJournalDrivingTimeInMilliseconds = data.totalJournalDrivingTimeInMilliseconds;
        totalJournalElapsedDaytimeInMilliseconds = data.totalJournalElapsedDaytimeInMilliseconds;
        totalJournalElapsedNighttimeInMilliseconds = data.totalJournalElapsedNighttimeInMilliseconds;
        totalJournalElapsedTimeInMilliseconds = data.totalJournalElapsedTimeInMilliseconds;
        totalJournalStoppedTimeInMilliseconds = data.totalJournalStoppedTimeInMilliseconds;

        totalJournalEstimatedUnitConsumptionCost = data.totalJournalEstimatedUnitConsumptionCost;
        totalJournalLocationPoints = data.totalJournalLocationPoints;
        totalJournalNavigationDistance = data.totalJournalNavigationDistance;
        totalJournals = data.totalJournals;
        totalLocationPoints = data.totalLocationPoints;
        totalPowerOffEvents = data.totalPowerOffEvents;
        totalPowerOnEvents = data.totalPowerOnEvents;
        totalRecoveredLocationPoints = data.totalRecoveredLocationPoints;
        totalSleepEvents = data.totalSleepEvents;
        totalSuccessfullyRecoveredLocationPoints = data.totalSuccessfullyRecoveredLocationPoints;
        totalUnsuccessfullyRecoveredLocationPoints = data.totalUnsuccessfullyRecoveredLocationPoints;

        totalValueStat1 = data.totalValueStat1;
        totalValueStat2 = data.totalValueStat2;
        totalValueStat3 = data.totalValueStat3;

        // A field added to the class must also be added here, in clear and in the constructor.
        // Otherwise copy leaves that field holding this object's old value.
        totalVisitPoints = data.totalVisitPoints;
    }

    /**
     * Resets this object for reuse, mostly to the constructor's values. deviceId becomes null
     * instead of 0.0f, and sleepEventsRatio becomes 0.0f instead of null. Every field is assigned,
     * so nothing from earlier use survives.
     */
    public void clear() {

        alarmEventsRatio = 0.0f;
        averageDataAnalogIO1 = 0.0f;
        averageDataAnalogIO2 = 0.0f;
        averageGpsSatellitesCount = 0.0f;
        averageGsmSignalStrength = 0.0f;
        averageJournalAltitude = 0.0f;
        averageJournalCO2Emission = 0.0f;
        // The assignment order differs from the constructor and copy but has no effect, because
        // each line sets one independent field.
        averageJournalDrivingTime = null;
        averageJournalElapsedTime = null;
        averageJournalLocationPoints = 0.0f;
        averageJournalNavigationDistance = 0.0f;
        averageJournalSpeed = 0.0f;
        averageJournalStoppedTime = null;
        averageJournalDrivingTimeAsString = null;
        averageJournalElapsedTimeAsString = null;
        averageJournalStoppedTimeAsString = null;
        averageJournalDrivingTimeInMilliseconds = 0;
        averageJournalElapsedTimeInMilliseconds = 0;
        averageJournalStoppedTimeInMilliseconds = 0;
        averageJournalTemperature = 0.0f;
        averageJournalUnitConsumption = 0.0f;
        averageMotionX = 0.0f;
        averageMotionY = 0.0f;
        averageMotionZ = 0.0f;
        cleanLocationPointsRatio = 0.0f;

        deviceCode = null;
        deviceDescription = null;
        // deviceId is nulled here, so getDeviceId returns null after clear, not the constructor's
        // 0.0f.
        deviceId = null;

        maxGpsSatellitesCount = 0;
        maxGsmSignalStrength = 0;

        maxJournalAltitude = 0.0f;
        maxJournalCO2Emission = 0.0f;
        maxJournalSpeed = 0.0f;
        maxJournalTemperature = 0.0f;
        maxJournalUnitConsumption = 0.0f;
        maxMotionX = 0.0f;
        maxMotionY = 0.0f;
        maxMotionZ = 0.0f;

        maxValueStat1 = 0.0f;
        maxValueStat2 = 0.0f;
        maxValueStat3 = 0.0f;

        minGpsSatellitesCount = 0;
        minGsmSignalStrength = 0;

        minJournalAltitude = 0.0f;
        minJournalCO2Emission = 0.0f;
        minJournalSpeed = 0.0f;
        minJournalTemperature = 0.0f;
        minJournalUnitConsumption = 0.0f;
        minMotionX = 0.0f;
        minMotionY = 0.0f;
        minMotionZ = 0.0f;

        powerOffEventsRatio = 0.0f;
        powerOnEventsRatio = 0.0f;
        recoveredLocationPointsRatio = 0.0f;

        // sleepEventsRatio becomes 0.0f here, so after clear it can be unboxed without the null
        // case a fresh instance has.
        sleepEventsRatio = 0.0f;
        statisticDate = null;

        successfullyRecoveredLocationPointsRatio = 0.0f;
        totalAlarmEvents = 0;
        totalCleanLocationPoints = 0;
        totalCommunicationBytesInbound = 0;
        totalCommunicationBytesOutbound = 0;
        totalDataAnalogIO1 = 0;
        totalDataAnalogIO2 = 0;
        totalDirtyLocationPoints = 0;
        totalGeoObjectIdPoints = 0;
        totalGeoTrafficIdPoints = 0;
        totalGeoWeatherCacheIdPoints = 0;

        totalJournalCO2Emission = 0.0f;

        totalJournalDrivingTime = null;
        totalJournalElapsedDaytime = null;
        totalJournalElapsedNighttime = null;
        totalJournalElapsedTime = null;
        totalJournalElapsedTimeAsString = null;
        totalJournalDrivingTimeAsString = null;
        totalJournalElapsedDaytimeAsString = null;
        totalJournalElapsedNighttimeAsString = null;
        totalJournalStoppedTimeAsString = null;
        totalJournalDrivingTimeInMilliseconds = 0;
        totalJournalElapsedDaytimeInMilliseconds = 0;
        totalJournalElapsedNighttimeInMilliseconds = 0;
        totalJournalStoppedTimeInMilliseconds = 0;
        // Long.valueOf(0) unboxes to 0L, the same as the plain 0 on the lines above.
        totalJournalElapsedTimeInMilliseconds = Long.valueOf(0);
        totalJournalEstimatedUnitConsumptionCost = 0.0f;
        totalJournalLocationPoints = 0;
        totalJournalNavigationDistance = 0.0f;
        // totalJournalStoppedTime is reset here, apart from its AsString and millisecond forms,
        // but all three are cleared.
        totalJournalStoppedTime = null;
        totalJournals = 0;
        totalLocationPoints = 0;
        totalPowerOffEvents = 0;
        totalPowerOnEvents = 0;
        totalRecoveredLocationPoints = 0;
        totalSleepEvents = 0;
        totalSuccessfullyRecoveredLocationPoints = 0;
        totalUnsuccessfullyRecoveredLocationPoints = 0;

        totalValueStat1 = 0.0f;
        totalValueStat2 = 0.0f;
        totalValueStat3 = 0.0f;

        totalVisitPoints = 0;
    }

    /**
     * Returns the stored reference unchanged. The value is never derived from totalAlarmEvents, so
     * it reflects only the last setter call, copy or reset.
     */
    public Float getAlarmEventsRatio() {
        return alarmEventsRatio;
    }

    /**
     * Accepts null, which later unboxing by a caller would turn into a NullPointerException.
     */
    public void setAlarmEventsRatio(Float alarmEventsRatio) {
        this.alarmEventsRatio = alarmEventsRatio;
    }

    /**
     * The analog averages are Floats, while the matching totals are longs further down. A caller
     * moving values between them must convert.
     */
    public Float getAverageDataAnalogIO1() {
        return averageDataAnalogIO1;
    }

    public void setAverageDataAnalogIO1(Float averageDataAnalogIO1) {
        this.averageDataAnalogIO1 = averageDataAnalogIO1;
    }

    public Float getAverageDataAnalogIO2() {
        return averageDataAnalogIO2;
    }

    public void setAverageDataAnalogIO2(Float averageDataAnalogIO2) {
        this.averageDataAnalogIO2 = averageDataAnalogIO2;
    }

    /**
     * Returns a Float average, while the matching minimum and maximum are ints read by separate
     * getters.
     */
    public Float getAverageGpsSatellitesCount() {
        return averageGpsSatellitesCount;
    }

    public void setAverageGpsSatellitesCount(Float averageGpsSatellitesCount) {
        this.averageGpsSatellitesCount = averageGpsSatellitesCount;
    }

    public Float getAverageGsmSignalStrength() {
        return averageGsmSignalStrength;
    }

    public void setAverageGsmSignalStrength(Float averageGsmSignalStrength) {
        this.averageGsmSignalStrength = averageGsmSignalStrength;
    }

    public Float getAverageJournalAltitude() {
        return averageJournalAltitude;
    }

    public void setAverageJournalAltitude(Float averageJournalAltitude) {
        this.averageJournalAltitude = averageJournalAltitude;
    }

    public Float getAverageJournalCO2Emission() {
        return averageJournalCO2Emission;
    }

    public void setAverageJournalCO2Emission(Float averageJournalCO2Emission) {
        this.averageJournalCO2Emission = averageJournalCO2Emission;
    }

    /**
     * Returns the plain String form only. The AsString and millisecond forms are read through
     * separate getters and are not derived from this value.
     */
    public String getAverageJournalDrivingTime() {
        return averageJournalDrivingTime;
    }

    /**
     * Stores the text without parsing. averageJournalDrivingTimeInMilliseconds is left unchanged,
     * so callers must set it as well if they read both.
     */
    public void setAverageJournalDrivingTime(String averageJournalDrivingTime) {
        this.averageJournalDrivingTime = averageJournalDrivingTime;
    }

    public String getAverageJournalElapsedTime() {
        return averageJournalElapsedTime;
    }

    /**
     * No format check is done, so any String, including null or an empty one, is kept as given.
     */
    public void setAverageJournalElapsedTime(String averageJournalElapsedTime) {
        this.averageJournalElapsedTime = averageJournalElapsedTime;
    }

    public Float getAverageJournalLocationPoints() {
        return averageJournalLocationPoints;
    }

    public void setAverageJournalLocationPoints(Float averageJournalLocationPoints) {
        this.averageJournalLocationPoints = averageJournalLocationPoints;
    }

    public Float getAverageJournalNavigationDistance() {
        return averageJournalNavigationDistance;
    }

    public void setAverageJournalNavigationDistance(Float averageJournalNavigationDistance) {
        this.averageJournalNavigationDistance = averageJournalNavigationDistance;
    }

    public Float getAverageJournalSpeed() {
        return averageJournalSpeed;
    }

    public void setAverageJournalSpeed(Float averageJournalSpeed) {
        this.averageJournalSpeed = averageJournalSpeed;
    }

    public String getAverageJournalStoppedTime() {
        return averageJournalStoppedTime;
    }

    /**
     * Sets only the plain String form of the stopped-time average. The AsString and millisecond
     * forms keep their previous values.
     */
    public void setAverageJournalStoppedTime(String averageJournalStoppedTime) {
        this.averageJournalStoppedTime = averageJournalStoppedTime;
    }

    public Float getAverageJournalTemperature() {
        return averageJournalTemperature;
    }

    public void setAverageJournalTemperature(Float averageJournalTemperature) {
        this.averageJournalTemperature = averageJournalTemperature;
    }

    public Float getAverageJournalUnitConsumption() {
        return averageJournalUnitConsumption;
    }

    public void setAverageJournalUnitConsumption(Float averageJournalUnitConsumption) {
        this.averageJournalUnitConsumption = averageJournalUnitConsumption;
    }

    public Float getAverageMotionX() {
        return averageMotionX;
    }

    public void setAverageMotionX(Float averageMotionX) {
        this.averageMotionX = averageMotionX;
    }

    public Float getAverageMotionY() {
        return averageMotionY;
    }

    public void setAverageMotionY(Float averageMotionY) {
        this.averageMotionY = averageMotionY;
    }

    public Float getAverageMotionZ() {
        return averageMotionZ;
    }

    public void setAverageMotionZ(Float averageMotionZ) {
        this.averageMotionZ = averageMotionZ;
    }

    /**
     * Returns the ratio as last stored. It is not recomputed from totalCleanLocationPoints or
     * totalLocationPoints.
     */
    public Float getCleanLocationPointsRatio() {
        return cleanLocationPointsRatio;
    }

    public void setCleanLocationPointsRatio(Float cleanLocationPointsRatio) {
        this.cleanLocationPointsRatio = cleanLocationPointsRatio;
    }

    /**
     * Returns null on a fresh or cleared instance until a code is set.
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    /**
     * Returns 0.0f on a fresh instance but null after clear. Unboxing the result must allow for
     * null.
     */
    public Float getDeviceId() {
        return deviceId;
    }

    /**
     * Any Float is accepted, including null. Whole-number ids above 16,777,216 may not be stored
     * exactly.
     */
    public void setDeviceId(Float deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The int return can never be null and reads 0 until set, whether or not any data was seen.
     */
    public int getMaxGpsSatellitesCount() {
        return maxGpsSatellitesCount;
    }

    public void setMaxGpsSatellitesCount(int maxGpsSatellitesCount) {
        this.maxGpsSatellitesCount = maxGpsSatellitesCount;
    }

    public int getMaxGsmSignalStrength() {
        return maxGsmSignalStrength;
    }

    /**
     * No range check is applied, so negative or very large signal values are stored as given.
     */
    public void setMaxGsmSignalStrength(int maxGsmSignalStrength) {
        this.maxGsmSignalStrength = maxGsmSignalStrength;
    }

    public Float getMaxJournalAltitude() {
        return maxJournalAltitude;
    }

    public void setMaxJournalAltitude(Float maxJournalAltitude) {
        this.maxJournalAltitude = maxJournalAltitude;
    }

    public Float getMaxJournalCO2Emission() {
        return maxJournalCO2Emission;
    }

    public void setMaxJournalCO2Emission(Float maxJournalCO2Emission) {
        this.maxJournalCO2Emission = maxJournalCO2Emission;
    }

    public Float getMaxJournalSpeed() {
        return maxJournalSpeed;
    }

    public void setMaxJournalSpeed(Float maxJournalSpeed) {
        this.maxJournalSpeed = maxJournalSpeed;
    }

    public Float getMaxJournalTemperature() {
        return maxJournalTemperature;
    }

    public void setMaxJournalTemperature(Float maxJournalTemperature) {
        this.maxJournalTemperature = maxJournalTemperature;
    }

    public Float getMaxJournalUnitConsumption() {
        return maxJournalUnitConsumption;
    }

    public void setMaxJournalUnitConsumption(Float maxJournalUnitConsumption) {
        this.maxJournalUnitConsumption = maxJournalUnitConsumption;
    }

    public Float getMaxMotionX() {
        return maxMotionX;
    }

    public void setMaxMotionX(Float maxMotionX) {
        this.maxMotionX = maxMotionX;
    }

    public Float getMaxMotionY() {
        return maxMotionY;
    }

    public void setMaxMotionY(Float maxMotionY) {
        this.maxMotionY = maxMotionY;
    }

    public Float getMaxMotionZ() {
        return maxMotionZ;
    }

    public void setMaxMotionZ(Float maxMotionZ) {
        this.maxMotionZ = maxMotionZ;
    }

    /**
     * The three Stat maxima share one pattern. Each is a Float that starts at 0.0f and is set only
     * through its own setter or copy.
     */
    public Float getMaxValueStat1() {
        return maxValueStat1;
    }

    public void setMaxValueStat1(Float maxValueStat1) {
        this.maxValueStat1 = maxValueStat1;
    }

    public Float getMaxValueStat2() {
        return maxValueStat2;
    }

    public void setMaxValueStat2(Float maxValueStat2) {
        this.maxValueStat2 = maxValueStat2;
    }

    public Float getMaxValueStat3() {
        return maxValueStat3;
    }

    public void setMaxValueStat3(Float maxValueStat3) {
        this.maxValueStat3 = maxValueStat3;
    }

    /**
     * The minimum reads 0 until set, so callers cannot tell an unset minimum from a measured 0
     * through this getter.
     */
    public int getMinGpsSatellitesCount() {
        return minGpsSatellitesCount;
    }

    public void setMinGpsSatellitesCount(int minGpsSatellitesCount) {
        this.minGpsSatellitesCount = minGpsSatellitesCount;
    }

    public int getMinGsmSignalStrength() {
        return minGsmSignalStrength;
    }

    public void setMinGsmSignalStrength(int minGsmSignalStrength) {
        this.minGsmSignalStrength = minGsmSignalStrength;
    }

    /**
     * Minimum altitude starts at 0.0f. A real negative altitude would be stored as given, since
     * the setter does no checks.
     */
    public Float getMinJournalAltitude() {
        return minJournalAltitude;
    }

    public void setMinJournalAltitude(Float minJournalAltitude) {
        this.minJournalAltitude = minJournalAltitude;
    }

    public Float getMinJournalCO2Emission() {
        return minJournalCO2Emission;
    }

    public void setMinJournalCO2Emission(Float minJournalCO2Emission) {
        this.minJournalCO2Emission = minJournalCO2Emission;
    }

    public Float getMinJournalSpeed() {
        return minJournalSpeed;
    }

    public void setMinJournalSpeed(Float minJournalSpeed) {
        this.minJournalSpeed = minJournalSpeed;
    }

    public Float getMinJournalTemperature() {
        return minJournalTemperature;
    }

    public void setMinJournalTemperature(Float minJournalTemperature) {
        this.minJournalTemperature = minJournalTemperature;
    }

    public Float getMinJournalUnitConsumption() {
        return minJournalUnitConsumption;
    }

    public void setMinJournalUnitConsumption(Float minJournalUnitConsumption) {
        this.minJournalUnitConsumption = minJournalUnitConsumption;
    }

    public Float getMinMotionX() {
        return minMotionX;
    }

    public void setMinMotionX(Float minMotionX) {
        this.minMotionX = minMotionX;
    }

    public Float getMinMotionY() {
        return minMotionY;
    }

    public void setMinMotionY(Float minMotionY) {
        this.minMotionY = minMotionY;
    }

    public Float getMinMotionZ() {
        return minMotionZ;
    }

    public void setMinMotionZ(Float minMotionZ) {
        this.minMotionZ = minMotionZ;
    }

    /**
     * The power ratios are independent of totalPowerOffEvents and totalPowerOnEvents. Changing a
     * total through its setter does not update its ratio.
     */
    public Float getPowerOffEventsRatio() {
        return powerOffEventsRatio;
    }

    public void setPowerOffEventsRatio(Float powerOffEventsRatio) {
        this.powerOffEventsRatio = powerOffEventsRatio;
    }

    public Float getPowerOnEventsRatio() {
        return powerOnEventsRatio;
    }

    public void setPowerOnEventsRatio(Float powerOnEventsRatio) {
        this.powerOnEventsRatio = powerOnEventsRatio;
    }

    public Float getRecoveredLocationPointsRatio() {
        return recoveredLocationPointsRatio;
    }

    public void setRecoveredLocationPointsRatio(Float recoveredLocationPointsRatio) {
        this.recoveredLocationPointsRatio = recoveredLocationPointsRatio;
    }

    /**
     * Returns null on a freshly constructed instance and 0.0f after clear. Unboxing must handle
     * the null case.
     */
    public Float getSleepEventsRatio() {
        return sleepEventsRatio;
    }

    /**
     * Storing null here brings the field back to its constructor state.
     */
    public void setSleepEventsRatio(Float sleepEventsRatio) {
        this.sleepEventsRatio = sleepEventsRatio;
    }

    /**
     * Returns the date exactly as stored, with no parsing. Null until set.
     */
    public String getStatisticDate() {
        return statisticDate;
    }

    public void setStatisticDate(String statisticDate) {
        this.statisticDate = statisticDate;
    }

    public Float getSuccessfullyRecoveredLocationPointsRatio() {
        return successfullyRecoveredLocationPointsRatio;
    }

    public void setSuccessfullyRecoveredLocationPointsRatio(Float successfullyRecoveredLocationPointsRatio) {
        this.successfullyRecoveredLocationPointsRatio = successfullyRecoveredLocationPointsRatio;
    }

    /**
     * Returns the raw count. The matching alarmEventsRatio is read separately and can disagree
     * with it.
     */
    public long getTotalAlarmEvents() {
        return totalAlarmEvents;
    }

    public void setTotalAlarmEvents(long totalAlarmEvents) {
        this.totalAlarmEvents = totalAlarmEvents;
    }

    /**
     * Clean, dirty, recovered and total point counts are independent fields. No relation between
     * them is enforced here.
     */
    public long getTotalCleanLocationPoints() {
        return totalCleanLocationPoints;
    }

    public void setTotalCleanLocationPoints(long totalCleanLocationPoints) {
        this.totalCleanLocationPoints = totalCleanLocationPoints;
    }

    /**
     * Inbound and outbound byte counts are read separately. The class keeps no combined total.
     */
    public long getTotalCommunicationBytesInbound() {
        return totalCommunicationBytesInbound;
    }

    public void setTotalCommunicationBytesInbound(long totalCommunicationBytesInbound) {
        this.totalCommunicationBytesInbound = totalCommunicationBytesInbound;
    }

    public long getTotalCommunicationBytesOutbound() {
        return totalCommunicationBytesOutbound;
    }

    public void setTotalCommunicationBytesOutbound(long totalCommunicationBytesOutbound) {
        this.totalCommunicationBytesOutbound = totalCommunicationBytesOutbound;
    }

    public long getTotalDataAnalogIO1() {
        return totalDataAnalogIO1;
    }

    public void setTotalDataAnalogIO1(long totalDataAnalogIO1) {
        this.totalDataAnalogIO1 = totalDataAnalogIO1;
    }

    public long getTotalDataAnalogIO2() {
        return totalDataAnalogIO2;
    }

    public void setTotalDataAnalogIO2(long totalDataAnalogIO2) {
        this.totalDataAnalogIO2 = totalDataAnalogIO2;
    }

    public long getTotalDirtyLocationPoints() {
        return totalDirtyLocationPoints;
    }

    public void setTotalDirtyLocationPoints(long totalDirtyLocationPoints) {
        this.totalDirtyLocationPoints = totalDirtyLocationPoints;
    }

    /**
     * Returns the geo object point count as a long that is 0 until set.
     */
    public long getTotalGeoObjectIdPoints() {
        return totalGeoObjectIdPoints;
    }

    public void setTotalGeoObjectIdPoints(long totalGeoObjectIdPoints) {
        this.totalGeoObjectIdPoints = totalGeoObjectIdPoints;
    }

    public long getTotalGeoTrafficIdPoints() {
        return totalGeoTrafficIdPoints;
    }

    public void setTotalGeoTrafficIdPoints(long totalGeoTrafficIdPoints) {
        this.totalGeoTrafficIdPoints = totalGeoTrafficIdPoints;
    }

    public long getTotalGeoWeatherCacheIdPoints() {
        return totalGeoWeatherCacheIdPoints;
    }

    public void setTotalGeoWeatherCacheIdPoints(long totalGeoWeatherCacheIdPoints) {
        this.totalGeoWeatherCacheIdPoints = totalGeoWeatherCacheIdPoints;
    }

    /**
     * Returns a Float that can be null if a caller stored null. Accumulating into it loses whole
     * units past 16,777,216.0f.
     */
    public Float getTotalJournalCO2Emission() {
        return totalJournalCO2Emission;
    }

    public void setTotalJournalCO2Emission(Float totalJournalCO2Emission) {
        this.totalJournalCO2Emission = totalJournalCO2Emission;
    }

    /**
     * Returns the plain String form of total driving time. The millisecond total from
     * getTotalJournalDrivingTimeInMilliseconds is not derived from it.
     */
    public String getTotalJournalDrivingTime() {
        return totalJournalDrivingTime;
    }

    public void setTotalJournalDrivingTime(String totalJournalDrivingTime) {
        this.totalJournalDrivingTime = totalJournalDrivingTime;
    }

    /**
     * The daytime and nighttime Strings are stored separately from the overall elapsed time. The
     * class does not check that the two parts add up to it.
     */
    public String getTotalJournalElapsedDaytime() {
        return totalJournalElapsedDaytime;
    }

    public void setTotalJournalElapsedDaytime(String totalJournalElapsedDaytime) {
        this.totalJournalElapsedDaytime = totalJournalElapsedDaytime;
    }

    public String getTotalJournalElapsedNighttime() {
        return totalJournalElapsedNighttime;
    }

    public void setTotalJournalElapsedNighttime(String totalJournalElapsedNighttime) {
        this.totalJournalElapsedNighttime = totalJournalElapsedNighttime;
    }

    public String getTotalJournalElapsedTime() {
        return totalJournalElapsedTime;
    }

    /**
     * Sets only the plain String. totalJournalElapsedTimeInMilliseconds and the AsString form keep
     * their previous values.
     */
    public void setTotalJournalElapsedTime(String totalJournalElapsedTime) {
        this.totalJournalElapsedTime = totalJournalElapsedTime;
    }

    /**
     * Returns the estimated cost as a Float, 0.0f until set. It is not computed from consumption
     * here.
     */
    public Float getTotalJournalEstimatedUnitConsumptionCost() {
        return totalJournalEstimatedUnitConsumptionCost;
    }

    public void setTotalJournalEstimatedUnitConsumptionCost(Float totalJournalEstimatedUnitConsumptionCost) {
        this.totalJournalEstimatedUnitConsumptionCost = totalJournalEstimatedUnitConsumptionCost;
    }

    public long getTotalJournalLocationPoints() {
        return totalJournalLocationPoints;
    }

    /**
     * Any long is accepted, including negative values; no validation is done.
     */
    public void setTotalJournalLocationPoints(long totalJournalLocationPoints) {
        this.totalJournalLocationPoints = totalJournalLocationPoints;
    }

    public Float getTotalJournalNavigationDistance() {
        return totalJournalNavigationDistance;
    }

    public void setTotalJournalNavigationDistance(Float totalJournalNavigationDistance) {
        this.totalJournalNavigationDistance = totalJournalNavigationDistance;
    }

    public String getTotalJournalStoppedTime() {
        return totalJournalStoppedTime;
    }

    public void setTotalJournalStoppedTime(String totalJournalStoppedTime) {
        this.totalJournalStoppedTime = totalJournalStoppedTime;
    }

    /**
     * Returns the journal count. None of the averages in this class are divided by it inside the
     * class.
     */
    public long getTotalJournals() {
        return totalJournals;
    }

    public void setTotalJournals(long totalJournals) {
        this.totalJournals = totalJournals;
    }

    public long getTotalLocationPoints() {
        return totalLocationPoints;
    }

    public void setTotalLocationPoints(long totalLocationPoints) {
        this.totalLocationPoints = totalLocationPoints;
    }

    public long getTotalPowerOffEvents() {
        return totalPowerOffEvents;
    }

    public void setTotalPowerOffEvents(long totalPowerOffEvents) {
        this.totalPowerOffEvents = totalPowerOffEvents;
    }

    public long getTotalPowerOnEvents() {
        return totalPowerOnEvents;
    }

    public void setTotalPowerOnEvents(long totalPowerOnEvents) {
        this.totalPowerOnEvents = totalPowerOnEvents;
    }

    public long getTotalRecoveredLocationPoints() {
        return totalRecoveredLocationPoints;
    }

    public void setTotalRecoveredLocationPoints(long totalRecoveredLocationPoints) {
        this.totalRecoveredLocationPoints = totalRecoveredLocationPoints;
    }

    public long getTotalSleepEvents() {
        return totalSleepEvents;
    }

    public void setTotalSleepEvents(long totalSleepEvents) {
        this.totalSleepEvents = totalSleepEvents;
    }

    public long getTotalSuccessfullyRecoveredLocationPoints() {
        return totalSuccessfullyRecoveredLocationPoints;
    }

    public void setTotalSuccessfullyRecoveredLocationPoints(long totalSuccessfullyRecoveredLocationPoints) {
        this.totalSuccessfullyRecoveredLocationPoints = totalSuccessfullyRecoveredLocationPoints;
    }

    /**
     * The unsuccessfully recovered count is kept apart from the successfully recovered count and
     * the recovered total. Their sum is not checked against either.
     */
    public long getTotalUnsuccessfullyRecoveredLocationPoints() {
        return totalUnsuccessfullyRecoveredLocationPoints;
    }

    public void setTotalUnsuccessfullyRecoveredLocationPoints(long totalUnsuccessfullyRecoveredLocationPoints) {
        this.totalUnsuccessfullyRecoveredLocationPoints = totalUnsuccessfullyRecoveredLocationPoints;
    }

    /**
     * Returns the Stat1 total. Together with getMaxValueStat1, these are the only two values kept
     * for that slot.
     */
    public Float getTotalValueStat1() {
        return totalValueStat1;
    }

    public void setTotalValueStat1(Float totalValueStat1) {
        this.totalValueStat1 = totalValueStat1;
    }

    public Float getTotalValueStat2() {
        return totalValueStat2;
    }

    public void setTotalValueStat2(Float totalValueStat2) {
        this.totalValueStat2 = totalValueStat2;
    }

    public Float getTotalValueStat3() {
        return totalValueStat3;
    }

    public void setTotalValueStat3(Float totalValueStat3) {
        this.totalValueStat3 = totalValueStat3;
    }

    public long getTotalVisitPoints() {
        return totalVisitPoints;
    }

    /**
     * Stores the count as given. clear and the constructor both return it to 0.
     */
    public void setTotalVisitPoints(long totalVisitPoints) {
        this.totalVisitPoints = totalVisitPoints;
    }

    /**
     * The AsString form is independent of getTotalJournalElapsedTime, and either can be null while
     * the other is set.
     */
    public String getTotalJournalElapsedTimeAsString() {
        return totalJournalElapsedTimeAsString;
    }

    public void setTotalJournalElapsedTimeAsString(String totalJournalElapsedTimeAsString) {
        this.totalJournalElapsedTimeAsString = totalJournalElapsedTimeAsString;
    }

    public long getTotalJournalElapsedTimeInMilliseconds() {
        return totalJournalElapsedTimeInMilliseconds;
    }

    /**
     * Stores the long only. totalJournalElapsedTime and its AsString form are not updated, so
     * callers that change the duration must set those too if they read them.
     */
    public void setTotalJournalElapsedTimeInMilliseconds(long totalJournalElapsedTimeInMilliseconds) {
        this.totalJournalElapsedTimeInMilliseconds = totalJournalElapsedTimeInMilliseconds;
    }

    public String getAverageJournalDrivingTimeAsString() {
        return averageJournalDrivingTimeAsString;
    }

    public void setAverageJournalDrivingTimeAsString(String averageJournalDrivingTimeAsString) {
        this.averageJournalDrivingTimeAsString = averageJournalDrivingTimeAsString;
    }

    public String getAverageJournalElapsedTimeAsString() {
        return averageJournalElapsedTimeAsString;
    }

    public void setAverageJournalElapsedTimeAsString(String averageJournalElapsedTimeAsString) {
        this.averageJournalElapsedTimeAsString = averageJournalElapsedTimeAsString;
    }

    public String getAverageJournalStoppedTimeAsString() {
        return averageJournalStoppedTimeAsString;
    }

    public void setAverageJournalStoppedTimeAsString(String averageJournalStoppedTimeAsString) {
        this.averageJournalStoppedTimeAsString = averageJournalStoppedTimeAsString;
    }

    /**
     * Returns a primitive long, 0 until set, even when the String form is null.
     */
    public long getAverageJournalDrivingTimeInMilliseconds() {
        return averageJournalDrivingTimeInMilliseconds;
    }

    public void setAverageJournalDrivingTimeInMilliseconds(long averageJournalDrivingTimeInMilliseconds) {
        this.averageJournalDrivingTimeInMilliseconds = averageJournalDrivingTimeInMilliseconds;
    }

    public long getAverageJournalElapsedTimeInMilliseconds() {
        return averageJournalElapsedTimeInMilliseconds;
    }

    public void setAverageJournalElapsedTimeInMilliseconds(long averageJournalElapsedTimeInMilliseconds) {
        this.averageJournalElapsedTimeInMilliseconds = averageJournalElapsedTimeInMilliseconds;
    }

    public long getAverageJournalStoppedTimeInMilliseconds() {
        return averageJournalStoppedTimeInMilliseconds;
    }

    /**
     * No check on sign or range. A negative value is stored as given.
     */
    public void setAverageJournalStoppedTimeInMilliseconds(long averageJournalStoppedTimeInMilliseconds) {
        this.averageJournalStoppedTimeInMilliseconds = averageJournalStoppedTimeInMilliseconds;
    }

    public String getTotalJournalDrivingTimeAsString() {
        return totalJournalDrivingTimeAsString;
    }

    public void setTotalJournalDrivingTimeAsString(String totalJournalDrivingTimeAsString) {
        this.totalJournalDrivingTimeAsString = totalJournalDrivingTimeAsString;
    }

    public String getTotalJournalElapsedDaytimeAsString() {
        return totalJournalElapsedDaytimeAsString;
    }

    public void setTotalJournalElapsedDaytimeAsString(String totalJournalElapsedDaytimeAsString) {
        this.totalJournalElapsedDaytimeAsString = totalJournalElapsedDaytimeAsString;
    }

    public String getTotalJournalElapsedNighttimeAsString() {
        return totalJournalElapsedNighttimeAsString;
    }

    public void setTotalJournalElapsedNighttimeAsString(String totalJournalElapsedNighttimeAsString) {
        this.totalJournalElapsedNighttimeAsString = totalJournalElapsedNighttimeAsString;
    }

    /**
     * Returns the AsString form of total stopped time, null on a fresh or cleared instance.
     */
    public String getTotalJournalStoppedTimeAsString() {
        return totalJournalStoppedTimeAsString;
    }

    public void setTotalJournalStoppedTimeAsString(String totalJournalStoppedTimeAsString) {
        this.totalJournalStoppedTimeAsString = totalJournalStoppedTimeAsString;
    }

    public long getTotalJournalDrivingTimeInMilliseconds() {
        return totalJournalDrivingTimeInMilliseconds;
    }

    public void setTotalJournalDrivingTimeInMilliseconds(long totalJournalDrivingTimeInMilliseconds) {
        this.totalJournalDrivingTimeInMilliseconds = totalJournalDrivingTimeInMilliseconds;
    }

    /**
     * The daytime and nighttime millisecond totals are separate longs. Their sum is not compared
     * with totalJournalElapsedTimeInMilliseconds.
     */
    public long getTotalJournalElapsedDaytimeInMilliseconds() {
        return totalJournalElapsedDaytimeInMilliseconds;
    }

    public void setTotalJournalElapsedDaytimeInMilliseconds(long totalJournalElapsedDaytimeInMilliseconds) {
        this.totalJournalElapsedDaytimeInMilliseconds = totalJournalElapsedDaytimeInMilliseconds;
    }

    public long getTotalJournalElapsedNighttimeInMilliseconds() {
        return totalJournalElapsedNighttimeInMilliseconds;
    }

    public void setTotalJournalElapsedNighttimeInMilliseconds(long totalJournalElapsedNighttimeInMilliseconds) {
        this.totalJournalElapsedNighttimeInMilliseconds = totalJournalElapsedNighttimeInMilliseconds;
    }

    public long getTotalJournalStoppedTimeInMilliseconds() {
        return totalJournalStoppedTimeInMilliseconds;
    }

    /**
     * Sets only the millisecond total. The two String forms of stopped time keep whatever text
     * they already held.
     */
    public void setTotalJournalStoppedTimeInMilliseconds(long totalJournalStoppedTimeInMilliseconds) {
        this.totalJournalStoppedTimeInMilliseconds = totalJournalStoppedTimeInMilliseconds;
    }
}
