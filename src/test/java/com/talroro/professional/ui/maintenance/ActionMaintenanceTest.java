/*
 * Robolectric tests of the maintenance screen, run against a FleetServer stub that each test
 * starts and signs into, and that is stopped after it. The helpers build on each other:
 * vehicleList waits for the two-vehicle list, openVanInfo taps VAN01's row in it and waits for the
 * options list, and openOption taps one option's row and waits for the latest dialog holding a
 * given view. Tests then edit dialog fields and check the stub's store, call recreate to stand in
 * for a screen turn, or hold AsyncTask work on a PausedExecutorService so that downloads finish at
 * a moment the test picks. Each test that overrides the AsyncTask executor sets it back to null
 * before it returns, so later tests run tasks normally.
 */
package com.talroro.professional.ui.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornevan.myfleet.AppDriver;
import com.talroro.ActionsSession;
import com.google.gson.JsonObject;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import stubserver.FleetServer;

/** The company's vehicles, also after the screen turns, a vehicle's maintenance options, and edits made in their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ActionMaintenanceTest {
    /**
     * A new stub server for each test, so the store a test reads holds only that test's changes.
     */
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        ActionsSession.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The child of a list whose view of that id shows that text. */
    private static View rowWithText(ViewGroup list, int textId, String text) {
        // The check gives null until a row matches, so it keeps failing while the list is still
        // being filled or bound.
        return AppDriver.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                // contentEquals compares the characters of the shown CharSequence, so a styled or
                // spannable text still matches a plain String.
                if (view != null && text.contentEquals(view.getText())) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
    }

    /** The list of the company's two enabled vehicles, once it shows. */
    private static RecyclerView vehicleList(Activity maintenance) {
        return AppDriver.waitFor(() -> {
            RecyclerView list = maintenance.findViewById(R.id.fragment_actionsmaintenancelist_recycler_view);
            // The list only counts as shown once its adapter holds exactly two items; a list still
            // loading, or showing any other count, gives null.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2 ? list : null;
        });
    }

    /** Opens VAN01's maintenance options and gives their list. */
    private static ListView openVanInfo(Activity maintenance) {
        rowWithText(vehicleList(maintenance), R.id.fragment_actionsmaintenancelist_grid_item_title, "VAN01")
                .findViewById(R.id.fragment_actionsmaintenancelist_grid_item_ripple).performClick();
        // Waits for the options list of the vehicle page that the tap opens.
        return AppDriver.waitFor(() -> maintenance.findViewById(R.id.fragment_actionsmaintenanceinfo_list));
    }

    /** Opens one of VAN01's options and gives its dialog, known by one of its views. */
    private static Dialog openOption(Activity maintenance, VehicleInfoOptionsEnum option, int dialogViewId) {
        // Options are found by the title the enum gives in this activity's resources, so the match
        // follows the app's language.
        rowWithText(openVanInfo(maintenance), R.id.fragment_actionsmaintenanceinfo_list_item_title, option.getTitle(maintenance))
                .findViewById(R.id.fragment_actionsmaintenanceinfo_list_item_ripple).performClick();
        return AppDriver.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The latest dialog only counts once it holds the expected view, so an older dialog
            // still on record, or a dialog whose content view is not yet inflated, is not
            // returned.
            return latest != null && latest.findViewById(dialogViewId) != null ? latest : null;
        });
    }

    @Test
    public void inspectionIntervalIsSavedFromTheVehicleInfo() {
        Activity maintenance = Robolectric.buildActivity(ActionMaintenance.class).setup().get();
        // the enabled vehicles of the company
        Dialog dialog = openOption(maintenance, VehicleInfoOptionsEnum.INSPECTION, R.id.dialog_maintenance_inspection_period_value);
        EditText interval = dialog.findViewById(R.id.dialog_maintenance_inspection_period_value);
        // VAN01's inspection interval starts at 12 in the stub data.
        assertEquals("12", interval.getText().toString());
        // The field is emptied before the new value is set.
        interval.setText("");
        interval.setText("24");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Vehicle 501 in the stub store is the record behind VAN01, and the save is checked there
        // before anything else.
        AppDriver.waitFor(() -> vehicle(501).get("InspectionPeriod").getAsInt() == 24);
        assertEquals(maintenance.getString(R.string.maintenance_send_ok_vehicle), AppDriver.waitFor(ShadowToast::getTextOfLatestToast));
        // The newest history entry must describe the change; an empty history list would fail here
        // with an index error.
        JsonObject last = server.store().list("maintenanceHistory").get(server.store().list("maintenanceHistory").size() - 1);
        assertEquals("InspectionPeriod", last.get("ColumnName").getAsString());
        assertEquals("24", last.get("Value").getAsString());
    }

    @Test
    public void driveTimeFollowsADaysDigitTypedOverAnother() {
        Activity maintenance = Robolectric.buildActivity(ActionMaintenance.class).setup().get();
        Dialog dialog = openOption(maintenance, VehicleInfoOptionsEnum.DRIVE_TIME, R.id.dialog_maintenance_drive_time_days);
        EditText days = dialog.findViewById(R.id.dialog_maintenance_drive_time_days);
        EditText totalHours = dialog.findViewById(R.id.dialog_maintenance_drive_time_total_hours);
        // The stub data gives VAN01 62 days and 1500 total hours.
        assertEquals("62", days.getText().toString());
        assertEquals("1500", totalHours.getText().toString());
        // the last digit of the days selected and a 3 typed over it
        days.getText().replace(1, 2, "3");
        // Moves the main looper's clock on by 300 ms, so work posted with a delay up to that time
        // runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Days go from 62 to 63, one day more, and the total follows by 24 hours: 1500 + 24 =
        // 1524.
        assertEquals("1524", totalHours.getText().toString());
    }

    @Test
    public void theVehiclesAreListedWhenTheScreenTurnsWhileTheyLoad() {
        // the download of the vehicles waits until the screen has turned
        PausedExecutorService downloads = new PausedExecutorService();
        // From here AsyncTask work goes to the paused executor and runs only when runAll is
        // called.
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        ActivityController<ActionMaintenance> controller = Robolectric.buildActivity(ActionMaintenance.class).setup();
        // recreate destroys the activity and builds a new one, as a screen turn does, while the
        // download is still queued.
        controller.recreate();
        // The download finishes only once the first activity is gone.
        downloads.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);

        // The list is looked up on the new activity that controller.get() now gives.
        assertNotNull(vehicleList(controller.get()));
    }

    @Test
    public void aVehiclesInfoStaysOpenWhenTheScreenTurns() {
        ActivityController<ActionMaintenance> controller = Robolectric.buildActivity(ActionMaintenance.class).setup();
        openVanInfo(controller.get());

        controller.recreate();
        // the vehicles load again while the list waits on the back stack
        AppDriver.waitFor(() -> controller.get().getAllVehicles().size() == 2);
        // The options list must still show after the turn, rather than the screen falling back to
        // the vehicle list.
        assertNotNull(controller.get().findViewById(R.id.fragment_actionsmaintenanceinfo_list));
    }

    @Test
    public void searchingForAVehicleLeavesAHiddenKeyboardHidden() {
        Activity maintenance = Robolectric.buildActivity(ActionMaintenance.class).setup().get();
        // Waits for the vehicle list first, so the toolbar and its search item exist.
        vehicleList(maintenance);
        Toolbar toolbar = maintenance.findViewById(R.id.fragment_actionsmaintenancelist_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("VAN01", true);
        assertFalse(shadowOf((InputMethodManager) maintenance.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void aKmsUpdateThatFailsAfterTheScreenTurnedLeavesTheVehicleInfoOpen() {
        ActivityController<ActionMaintenance> controller = Robolectric.buildActivity(ActionMaintenance.class).setup();
        // The dialog is opened before the executor is paused, so the downloads that open it run
        // normally.
        Dialog dialog = openOption(controller.get(), VehicleInfoOptionsEnum.KMS, R.id.dialog_maintenance_mileage_current_value_date_update);
        // the update waits until the screen has turned and the server is gone
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        // The tap queues the kms update on the paused executor.
        dialog.findViewById(R.id.dialog_maintenance_mileage_current_value_date_update).performClick();
        controller.recreate();
        // With the server stopped, the update fails when it runs.
        server.stop();
        downloads.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Lets the failure's result be handled on the main looper before the check.
        AppDriver.idle();
        assertNotNull(controller.get().findViewById(R.id.fragment_actionsmaintenanceinfo_list));
    }

    /**
     * The expected text is built before the zone changes, in the runner's own zone and the default
     * locale's short format, so it reads 10 January; midnight UTC seen from New York, five hours
     * behind in January, falls on 9 January, so only a display that keeps the stored UTC day
     * passes.
     */
    @Test
    public void theNextInspectionShowsItsStoredUtcDayOnAPhoneBehindUtc() {
        // VAN01's next inspection is stored as 10 January 2025, 00:00 UTC
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2025, Calendar.JANUARY, 10).getTime()),
                dateShownInNewYork(VehicleInfoOptionsEnum.INSPECTION, R.id.dialog_maintenance_inspection_next_value));
    }

    /**
     * In June New York is four hours behind UTC, so 1 June 00:00 UTC is 31 May there, and showing
     * 1 June needs the stored UTC day.
     */
    @Test
    @Config(qualifiers = "h1000dp") // a screen tall enough to list the oil change option
    public void theLastOilChangeShowsItsStoredUtcDayOnAPhoneBehindUtc() {
        // VAN01's last oil change is stored as 1 June 2024, 00:00 UTC
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2024, Calendar.JUNE, 1).getTime()),
                dateShownInNewYork(VehicleInfoOptionsEnum.OIL_REPLACEMENT, R.id.dialog_maintenance_oil_change_last_value));
    }

    /** The text of an option's date label, with the phone's time zone behind UTC. */
    private static String dateShownInNewYork(VehicleInfoOptionsEnum option, int dateViewId) {
        // The runner's zone is kept, and restored in the finally block even if opening the dialog
        // fails, so later tests run in their usual zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The activity is built only after the zone changes, so every date it formats sees New
            // York.
            Activity maintenance = Robolectric.buildActivity(ActionMaintenance.class).setup().get();
            Dialog dialog = openOption(maintenance, option, dateViewId);
            return ((TextView) dialog.findViewById(dateViewId)).getText().toString();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Finds a vehicle's record in the stub store by its id.
     */
    private JsonObject vehicle(int vehicleId) {
        for (JsonObject vehicle : server.store().list("maintenanceVehicles")) {
            if (vehicle.get("VehicleId").getAsInt() == vehicleId) {
                return vehicle;
            }
        }
        // A missing id fails the test with a message rather than a null pointer.
        throw new AssertionError("no vehicle " + vehicleId);
    }

    @Test
    public void historyLoadedWhileAnotherPageShowsIsListedOnReturn() {
        Activity maintenance = Robolectric.buildActivity(ActionMaintenance.class).setup().get();
        Dialog dialog = openOption(maintenance, VehicleInfoOptionsEnum.INSPECTION, R.id.dialog_maintenance_inspection_period_value);
        ViewPager pages = dialog.findViewById(R.id.dialog_fragment_maintenance_viewpager);
        // the history download finishes after the user has gone back to the first page
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        // Page 1 is the history page; showing it queues the history download on the paused
        // executor.
        pages.setCurrentItem(1);
        // Lets the page start its download before the user goes back.
        AppDriver.idle();
        pages.setCurrentItem(0);
        // The download finishes while page 0 shows.
        downloads.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);
        AppDriver.idle();

        pages.setCurrentItem(1);
        // On return, the one history row the download brought is listed.
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.fragment_history_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void historyShowsTheColumnPickedWhileItLoads() {
        Activity maintenance = Robolectric.buildActivity(ActionMaintenance.class).setup().get();
        Dialog dialog = openOption(maintenance, VehicleInfoOptionsEnum.INSPECTION, R.id.dialog_maintenance_inspection_period_value);
        ViewPager pages = dialog.findViewById(R.id.dialog_fragment_maintenance_viewpager);
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        pages.setCurrentItem(1);
        AppDriver.idle();
        // the next inspection date, which has no history, picked while the last date's history loads
        ((Spinner) dialog.findViewById(R.id.fragment_history_spinner)).setSelection(1);
        AppDriver.idle();
        // the downloads finish while the first page shows (a history page that lists rows keeps laying out)
        pages.setCurrentItem(0);
        // The first runAll runs the queued downloads; the idle lets their results reach the main
        // looper, and the second runAll runs any task queued while they were handled.
        downloads.runAll();
        AppDriver.idle();
        downloads.runAll();
        ShadowPausedAsyncTask.overrideExecutor(null);
        AppDriver.idle();

        pages.setCurrentItem(1);
        // No rows may show: the column picked last has no history, even though the earlier
        // column's download also finished.
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.fragment_history_recyclerview)).getAdapter().getItemCount());
    }
}
