/*
 * Robolectric tests of the manager's expense screens, each run against a fresh stub fleet server.
 * setUp grants the camera, signs in and picks device 1001 on a joined thread, so expenses sent
 * from the form carry that device. The tests cover the menu's routing, the new expense form and
 * its validation, approving one listed expense, the list tabs, the month's totals, the date
 * dialog, the pie and year charts, the attachments screen, and pending expenses kept on the phone.
 * Most tests find their rows with row, which waits for the shown list to hold a row whose cost
 * starts with given text. open first waits for the month's meal of 14.90 and then switches tab,
 * and expense looks an expense up in the server's store by id and fails if it is missing.
 */
package com.talroro.professional.ui.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.talroro.ActionsSession;
import com.dornevan.myfleet.AppDriver;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.sql.ExpenseHelper;
import com.talroro.professional.ui.ActionsMenu;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.FleetServer;

/** The expenses of the manager: the menu, a new expense, the approvals, the month's chart and the attachments. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {
    private FleetServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before signIn, which is handed the server.
        server = FleetServer.start();
        app = RuntimeEnvironment.getApplication();
        // the form asks for the camera, for the photos of the receipt
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActionsSession.signIn(server);
        // The device is set on its own thread and joined, so the choice is stored before any test
        // opens a screen; the sent expense is checked for DeviceId 1001.
        Thread pick = new Thread(() -> MyCarApplicationPreferences.getInstance(app).setCurrentDeviceIdSync(1001));
        pick.start();
        pick.join();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void actionsMenuOpensTheExpensesMenu() {
        // The intent asks the actions menu for its Expenses entry.
        Activity menu = Robolectric.buildActivity(ActionsMenu.class,
                ActionsMenu.getInstanceIntent(app, ActionsMenu.MenuConstants.Expenses)).setup().get();

        // The menu starts ExpensesMenu straight after setup, without any click.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExpensesMenu.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newExpenseIsSentAndKeptByTheServer() {
        // The count before the send lets the wait below look for growth rather than a fixed size.
        int before = server.store().list("expenses").size();
        Activity form = Robolectric.buildActivity(ActionsExpense.class).setup().get();
        Spinner currency = form.findViewById(R.id.actions_expense_currency_spinner);
        // The currency list is filled only after loading; selecting before that would have no
        // entry at position 0.
        AppDriver.waitFor(() -> currency.getAdapter() != null && currency.getAdapter().getCount() > 0);

        // a receipt of class Parking, in euros
        ((Spinner) form.findViewById(R.id.actions_expense_type_spinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.actions_expense_class_spinner)).setSelection(3);
        currency.setSelection(0);
        ((TextView) form.findViewById(R.id.actions_expense_quantity_field)).setText("2");
        ((TextView) form.findViewById(R.id.actions_expense_unit_price_field)).setText("12.5");
        ((TextView) form.findViewById(R.id.actions_expense_notes_field)).setText("Car wash");
        // Sending asks for confirmation; the dialog's positive button confirms it.
        form.findViewById(R.id.btn_actions_expense_send).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.waitFor(() -> server.store().list("expenses").size() > before);
        List<JsonObject> expenses = server.store().list("expenses");
        // The last listed expense is taken as the one just sent.
        JsonObject sent = expenses.get(expenses.size() - 1);
        // Worked example: quantity 2 times unit price 12.5 gives the value 25.0; spinner positions
        // 1 and 3 are expected to arrive as type 2 and class 4.
        assertEquals(25.0, sent.get("Value").getAsDouble(), 0.001);
        assertEquals("Car wash", sent.get("Notes").getAsString());
        assertEquals(1001, sent.get("DeviceId").getAsInt());
        assertEquals(2, sent.get("OperationalDocTypeId").getAsInt());
        assertEquals(4, sent.get("OperationalDocClassId").getAsInt());
        assertEquals("O", sent.get("State").getAsString());
    }

    @Test
    public void emptyUnitPriceIsRefusedWithTheFieldsMessage() {
        int before = server.store().list("expenses").size();
        Activity form = Robolectric.buildActivity(ActionsExpense.class).setup().get();
        Spinner currency = form.findViewById(R.id.actions_expense_currency_spinner);
        // Only the adapter is awaited, since the test selects nothing.
        AppDriver.waitFor(() -> currency.getAdapter() != null);

        // Sends with every field left empty.
        form.findViewById(R.id.btn_actions_expense_send).performClick();

        TextInputLayout price = form.findViewById(R.id.actions_expense_unit_price_field_parent);
        // String.valueOf turns a missing error into "null", which fails the match with the
        // message.
        assertEquals(form.getString(R.string.generic_value_invalid), String.valueOf(price.getError()));
        // Checked right after the click: no expense may have reached the server.
        assertEquals(before, server.store().list("expenses").size());
    }

    @Test
    public void approvalsApproveTheSelectedExpense() {
        Activity expenses = open(R.id.action_item_approvals);
        // only the open expenses of the company's users, the driver's fuel of 62.50 among them
        row(expenses, "62").findViewById(R.id.ripple_view).performClick();
        // Approving asks for confirmation, accepted by the positive button.
        expenses.findViewById(R.id.btn_expense_approve).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Expense 7001 must become "A", with user 101 recorded as the one who changed it, while
        // 7003 keeps "O", so only the selected row is approved.
        AppDriver.waitFor(() -> "A".equals(expense(7001).get("State").getAsString()));
        assertEquals("A", expense(7001).get("State").getAsString());
        assertEquals(101, expense(7001).get("stateUserId").getAsInt());
        assertEquals("O", expense(7003).get("State").getAsString());
    }

    @Test
    public void switchingBetweenTheListTabsListsEachTabsExpenses() {
        // Expenses -> Approvals: the open expenses, then Approvals -> Expenses: the month's
        Activity expenses = open(R.id.action_item_approvals);
        assertNotNull(row(expenses, "62"));
        ((BottomNavigationView) expenses.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_item_detail);
        assertNotNull(row(expenses, "14"));
    }

    @Test
    public void totalsOfTheMonthAreShownByClass() {
        Activity expenses = Robolectric.buildActivity(QuatenusExpensesActivity.class).setup().get();
        assertNotNull(row(expenses, "14"));
        // The totals button is pressed, then the main looper runs tasks posted up to one second
        // ahead before the started screen is followed.
        expenses.findViewById(R.id.button_floating_totals).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity totals = AppDriver.follow(expenses);

        ListView list = totals.findViewById(R.id.actions_expenses_totals_list);
        // Waits until the first row shows a euro total, not only until rows exist.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 0 && ((InformationListItem) list.getAdapter().getItem(0)).getSubtitle().contains("EUR"));
        // the month's total in euros, then the total of each class
        assertEquals("<b>14.9 EUR</b>", ((InformationListItem) list.getAdapter().getItem(0)).getSubtitle());
        assertEquals("Meals", ((InformationListItem) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void theMonthPickedInTheDateDialogIsShown() {
        Activity expenses = Robolectric.buildActivity(QuatenusExpensesActivity.class).setup().get();
        TextView date = expenses.findViewById(R.id.actions_expenses_date);
        // Tapping the date opens the month dialog, which is confirmed unchanged.
        date.performClick();
        // the dialog opens on this month
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Calendar now = Calendar.getInstance();
        // The label shows the long month name and the year in the default locale.
        assertEquals(now.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + now.get(Calendar.YEAR), date.getText().toString());
        // The list reloaded for the picked month still shows the 14.90 meal.
        assertNotNull(row(expenses, "14"));
    }

    @Test
    public void chartsShowTheClassesOfTheMonthAndTheTwelveMonthsOfTheYear() {
        Activity expenses = open(R.id.action_item_graphic);
        // The pie chart view is waited for, then its data and visibility.
        PieChart pie = AppDriver.waitFor(() -> expenses.findViewById(R.id.piechart));
        AppDriver.waitFor(() -> !pie.isEmpty() && pie.getVisibility() == View.VISIBLE);
        // One slice, Meals: the only class with an expense this month.
        assertEquals(1, pie.getData().getYValCount());
        assertEquals("Meals", pie.getData().getXVals().get(0));

        // The year filter switches to the bar chart of the last twelve months.
        expenses.findViewById(R.id.bt_year_filter).performClick();
        BarChart bars = expenses.findViewById(R.id.barchart);
        AppDriver.waitFor(() -> !bars.isEmpty() && bars.getVisibility() == View.VISIBLE);
        // the twelve months up to this one, the meal in the last
        assertEquals(12, bars.getData().getXValCount());
        // Index 11, the last of the twelve bars, is this month and holds the 14.9 meal.
        assertEquals(14.9f, bars.getData().getDataSetByIndex(0).getYVals().get(11).getVals()[0], 0.01f);
    }

    @Test
    public void attachmentsOfASentExpenseAreListed() {
        Activity expenses = open(R.id.action_item_approvals);
        // The attachment icon of the 62.50 row opens that expense's attachments.
        row(expenses, "62").findViewById(R.id.attachment_icon).performClick();
        Activity attachments = AppDriver.follow(expenses);

        RecyclerView grid = attachments.findViewById(R.id.activity_q_expenses_digi_objs_recycler_view);
        AppDriver.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // The expense has one attachment, and its number is shown as N°1001.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("N°1001", ((TextView) attachments.findViewById(R.id.activity_q_expenses_digi_objs_expense_number_tv)).getText().toString());
    }

    @Test
    public void pendingExpensesAreSentOrDeletedFromTheList() {
        // two expenses kept on the phone, not sent yet
        ExpenseHelper helper = new ExpenseHelper(app);
        // After the loop, pending is the 47.25 expense, whose id is read after its insert and kept
        // as the one to delete.
        MobileExpense pending = null;
        for (float value : new float[]{31.5f, 47.25f}) {
            pending = new MobileExpense();
            pending.setCompanyId(10);
            pending.setDeviceId(1001);
            pending.setTypeId(2);
            pending.setClassId(2);
            pending.setCurrencyId(1);
            pending.setExpenseDate(new Date());
            pending.setExpenseValue(value);
            pending.setNumDoc("");
            pending.setNotes("");
            helper.insert(pending);
        }
        int deleted = pending.getExpenseId();
        Activity expenses = Robolectric.buildActivity(QuatenusExpensesActivity.class).setup().get();

        // a pending expense's menu: change, delete, details, send
        row(expenses, "31").findViewById(R.id.ripple_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        // The wait returns the stored expense worth 31.5 once the server has it; null would fail
        // assertNotNull.
        assertNotNull(AppDriver.waitFor(() -> server.store().list("expenses").stream().filter(e -> e.get("Value").getAsFloat() == 31.5f).findFirst().orElse(null)));

        row(expenses, "47").findViewById(R.id.ripple_view).performClick();
        // Item 1 is delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The wait returns Boolean.TRUE once the phone's helper no longer finds the deleted
        // expense.
        assertEquals(Boolean.TRUE, AppDriver.waitFor(() -> helper.getExpense(deleted) == null));
        // The deleted expense must never have been sent to the server.
        assertTrue(server.store().list("expenses").stream().noneMatch(e -> e.get("Value").getAsFloat() == 47.25f));
    }

    /**
     * Builds the expenses screen and waits for the month's list to load before moving to the given
     * tab.
     */
    private Activity open(int tab) {
        Activity expenses = Robolectric.buildActivity(QuatenusExpensesActivity.class).setup().get();
        // the month's list, the manager's meal of 14.90, loads before the user turns to another tab
        assertNotNull(row(expenses, "14"));
        ((BottomNavigationView) expenses.findViewById(R.id.bottom_nav)).setSelectedItemId(tab);
        return expenses;
    }

    /** The row of the shown list whose cost starts with the given text, once the list shows it. */
    private static View row(Activity expenses, String cost) {
        // One-element array so the lambda can remember, between polls, the adapter and count it
        // last scanned.
        String[] seen = {""};
        return AppDriver.waitFor(() -> {
            ListView list = expenses.findViewById(R.id.expenses_list);
            ListAdapter adapter = list.getAdapter();
            // a row's view fetches its user's picture, so each list is looked at once
            if (adapter == null || seen[0].equals(adapter + "/" + adapter.getCount())) {
                return null;
            }
            seen[0] = adapter + "/" + adapter.getCount();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is built fresh; the first whose cost text starts with the given prefix
                // is returned, so "62" matches 62.50.
                View row = adapter.getView(i, null, list);
                if (((TextView) row.findViewById(R.id.tv_expense_cost)).getText().toString().startsWith(cost)) {
                    return row;
                }
            }
            return null;
        });
    }

    /**
     * Returns the first stored expense with the given OperationalDocId and fails the test with an
     * AssertionError when none has it.
     */
    private JsonObject expense(int operationalDocId) {
        for (JsonObject expense : server.store().list("expenses")) {
            if (expense.get("OperationalDocId").getAsInt() == operationalDocId) {
                return expense;
            }
        }
        throw new AssertionError("no expense " + operationalDocId);
    }
}
