/*
 * Shows usage statistics for the current device as a scrolling list of labelled rows, or closes
 * the screen with a message when none are available. initActivity starts a background thread that
 * runs loadInformation. That runnable resets the row list, creates an empty
 * QuatenusDeviceStatistics, hands it to a QuatenusDeviceStatisticsLoader keyed by the current
 * device id, and then posts finalLoadResults through finalLoadHandler once load returns.
 * updateResultsInUi reads the filled statistics object, turns each field into a formatted row, and
 * binds all rows to the ListView. model and statistics are shared between the loading thread and
 * updateResultsInUi.
 */
package com.jalnonix.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.mycarbase.dal.QuatenusDeviceStatistics;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.web.loaders.QuatenusDeviceStatisticsLoader;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.StringUtils;
import com.zenverio.R;

import java.util.ArrayList;

public class InfoCarStatistics extends QuatenusFlatActivity {

    static final int DATE_DIALOG_ID = 0;

    /**
     * Rows shown in the list, in insertion order; created on the first load and emptied on later
     * ones, then handed to the adapter in updateResultsInUi.
     */
    private ArrayList<InformationListItem> model = null;
    private InformationListAdapter adapter = null;

    /**
     * Replaced with a new empty instance on every load; the loader receives this instance, and
     * updateResultsInUi reads from whichever one the last load created.
     */
    private QuatenusDeviceStatistics statistics = null;

    /**
     * Runs on the thread started in initActivity, so the loader call does not block the thread
     * that started it.
     */
    private Runnable loadInformation = new Runnable() {
        public void run() {
            // Reusing and clearing the list means a repeated load does not append a second copy of
            // every row after the first.
            if (model == null) {
                model = new ArrayList<InformationListItem>();
            } else {
                model.clear();
            }

            // A new object is needed before building the loader because the loader is given this
            // reference in its constructor.
            statistics = new QuatenusDeviceStatistics();

            QuatenusDeviceStatisticsLoader statisticsLoader = new QuatenusDeviceStatisticsLoader(
                    MyCarApplicationPreferences.getInstance(InfoCarStatistics.this).getCurrentDeviceId(), statistics);

            // The current activity is passed in two argument positions and the inherited pref
            // field in another.
            statisticsLoader.load(InfoCarStatistics.this, pref, null, InfoCarStatistics.this);

            // This is posted only after load returns, so finalLoadResults is queued after the
            // loader has run.
            finalLoadHandler.post(finalLoadResults);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.infocarview;
    }

    @Override
    protected String getActivityTitle() {
        return this.getString(R.string.info_car_statistics_title);
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_infocarstatistics);
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_info);
    }

    @Override
    protected String getHeaderText(int index) {
        // Index 0 gives the window title and index 1 gives the current device's code; any other
        // index returns null, meaning no text for that header.
        if (index == 0) {
            return getWindowTitle();
        } else if (index == 1) {
            return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        }
        return null;
    }

    @Override
    public void initActivity(Bundle bundle) {
        // The thread is stored in the inherited loadThread field; initActivity itself returns at
        // once, before loading finishes.
        loadThread = new Thread(loadInformation, "loadInformationThread");
        loadThread.start();
    }

    @Override
    public void updateResultsInUi() {
        InformationListItem item = null;

        // A missing device description is treated as "no statistics loaded". In that case the else
        // branch shows a message and closes the screen, and no rows are built.
        if (statistics.getDeviceDescription() != null) {

            ListView lv = (ListView) findViewById(R.id.infocarview);

            // Every row passes the same trailing null, null and {1, 1, 1} arguments, so rows
            // differ only in label and value text. The order of the add calls below sets the order
            // of the rows on screen.
            item = new InformationListItem(
                    getString(R.string.info_car_statistics_devicecode),
                    statistics.getDeviceCode() == null ? null : statistics.getDeviceCode(), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_devicedescription),
                    statistics.getDeviceDescription() == null ? null : statistics.getDeviceDescription(), null, null, new int[]{1, 1, 1});
            model.add(item);

            // The raw date string goes through StringUtils.cleanQuatenusXMLDate before display; a
            // null date leaves the row's value null.
            item = new InformationListItem(
                    getString(R.string.info_car_statistics_statisticdate),
                    statistics.getStatisticDate() == null ? null : StringUtils.cleanQuatenusXMLDate(statistics.getStatisticDate()), null, null, new int[]{1, 1, 1});
            model.add(item);

            // Speeds are formatted with LocalizedNumber using a second argument of 0, then a space
            // and the km/h unit string are appended. Distances further down use 1 for that
            // argument and the km unit.
            item = new InformationListItem(
                    getString(R.string.info_car_statistics_averagejournalspeed),
                    statistics.getAverageJournalSpeed() == null ? null : LocalizedNumber.getInstance().readerFormat(statistics.getAverageJournalSpeed(), 0) + " " + getString(R.string.metric_unit_kmhour), null, null, new int[]{1, 1, 1});
            model.add(item);

            // The null check is made on the raw duration getter, but the text comes from the
            // matching milliseconds getter, which DateUtils turns into a readable string.
            item = new InformationListItem(
                    getString(R.string.info_car_statistics_averagejournaldrivingtime),
                    statistics.getAverageJournalDrivingTime() == null ? null : DateUtils.transformMilisecondsToString(InfoCarStatistics.this, statistics.getAverageJournalDrivingTimeInMilliseconds()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_averagejournalelapsedtime),
                    statistics.getAverageJournalElapsedTime() == null ? null : DateUtils.transformMilisecondsToString(InfoCarStatistics.this, statistics.getAverageJournalElapsedTimeInMilliseconds()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_averagejournalstoppedtime),
                    statistics.getAverageJournalStoppedTime() == null ? null : DateUtils.transformMilisecondsToString(InfoCarStatistics.this, statistics.getAverageJournalStoppedTimeInMilliseconds()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_averagejournalnavigationdistance),
                    statistics.getAverageJournalNavigationDistance() == null ? null : LocalizedNumber.getInstance().readerFormat(statistics.getAverageJournalNavigationDistance(), 1) + " " + getString(R.string.metric_unit_km), null, null, new int[]{1, 1, 1});
            model.add(item);

            // Unlike the rows above, this value and the next are converted with toString() without
            // a null guard.
            item = new InformationListItem(
                    getString(R.string.info_car_statistics_averagegpssatellitescount),
                    statistics.getAverageGpsSatellitesCount().toString(), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_averagegsmsignalstrength),
                    statistics.getAverageGsmSignalStrength().toString(), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_maxjournalspeed),
                    statistics.getMaxJournalSpeed() == null ? null : LocalizedNumber.getInstance().readerFormat(statistics.getMaxJournalSpeed(), 0) + " " + getString(R.string.metric_unit_kmhour), null, null, new int[]{1, 1, 1});
            model.add(item);

            // This getter's result goes through Integer.toString, and the event and point totals
            // below go through Long.toString, so these rows get plain digits with no unit or
            // locale formatting.
            item = new InformationListItem(
                    getString(R.string.info_car_statistics_maxgpssatellitescount),
                    Integer.toString(statistics.getMaxGpsSatellitesCount()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_maxgsmsignalstrength),
                    Integer.toString(statistics.getMaxGsmSignalStrength()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totalalarmevents),
                    Long.toString(statistics.getTotalAlarmEvents()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totalcleanlocationpoints),
                    Long.toString(statistics.getTotalCleanLocationPoints()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totaldirtylocationpoints),
                    Long.toString(statistics.getTotalDirtyLocationPoints()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totaljournaldrivingtime),
                    statistics.getTotalJournalDrivingTime() == null ? null : DateUtils.transformMilisecondsToString(InfoCarStatistics.this, statistics.getTotalJournalDrivingTimeInMilliseconds()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totaljournalelapsedtime),
                    statistics.getTotalJournalElapsedTime() == null ? null : DateUtils.transformMilisecondsToString(InfoCarStatistics.this, statistics.getTotalJournalElapsedTimeInMilliseconds()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totaljournalstoppedtime),
                    statistics.getTotalJournalStoppedTime() == null ? null : DateUtils.transformMilisecondsToString(InfoCarStatistics.this, statistics.getTotalJournalStoppedTimeInMilliseconds()), null, null, new int[]{1, 1, 1});
            model.add(item);

            // The consumption cost is shown through toString() with no unit or locale formatting,
            // unlike speeds and distances.
            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totaljournalestimatedunitconsumptioncost),
                    statistics.getTotalJournalEstimatedUnitConsumptionCost() == null ? null : statistics.getTotalJournalEstimatedUnitConsumptionCost().toString(), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totaljournalnavigationdistance),
                    statistics.getTotalJournalNavigationDistance() == null ? null : LocalizedNumber.getInstance().readerFormat(statistics.getTotalJournalNavigationDistance(), 1) + " " + getString(R.string.metric_unit_km), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totaljournals),
                    Long.toString(statistics.getTotalJournals()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totalpoweroffevents),
                    Long.toString(statistics.getTotalPowerOffEvents()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totalpoweronevents),
                    Long.toString(statistics.getTotalPowerOnEvents()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totalsleepevents),
                    Long.toString(statistics.getTotalSleepEvents()), null, null, new int[]{1, 1, 1});
            model.add(item);

            item = new InformationListItem(
                    getString(R.string.info_car_statistics_totalvisitpoints),
                    Long.toString(statistics.getTotalVisitPoints()), null, null, new int[]{1, 1, 1});
            model.add(item);

            // Assigning the adapter field inside the call keeps a reference to the adapter bound
            // to the list.
            lv.setAdapter(adapter = new InformationListAdapter(this, lv, model));

        } else {
            // No-statistics path: the user is told why the screen is closing before finish().
            String error = getString(R.string.msg_no_statistics);

            // The toast is skipped if the resource yields a null or empty string, but finish()
            // still runs either way.
            if (error != null && error.length() > 0) {
                Toast.makeText(InfoCarStatistics.this, error, Toast.LENGTH_LONG).show();
            }

            // Closes the activity, so a device without statistics never leaves an empty list on
            // screen.
            finish();
        }
    }
}
