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
import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.talroro.ActionsSession;
import com.dornevan.myfleet.AppDriver;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.ui.ActionsMenu;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.FleetServer;

/** The expenses of the manager: the menu, a new expense, the approvals, the month's chart and the attachments. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {
    private FleetServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = FleetServer.start();
        app = RuntimeEnvironment.getApplication();
        // the form asks for the camera, for the photos of the receipt
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActionsSession.signIn(server);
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
        Activity menu = Robolectric.buildActivity(ActionsMenu.class,
                ActionsMenu.getInstanceIntent(app, ActionsMenu.MenuConstants.Expenses)).setup().get();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExpensesMenu.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newExpenseIsSentAndKeptByTheServer() {
        int before = server.store().list("expenses").size();
        Activity form = Robolectric.buildActivity(ActionsExpense.class).setup().get();
        Spinner currency = form.findViewById(R.id.actions_expense_currency_spinner);
        AppDriver.waitFor(() -> currency.getAdapter() != null && currency.getAdapter().getCount() > 0);

        // a receipt of class Parking, in euros
        ((Spinner) form.findViewById(R.id.actions_expense_type_spinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.actions_expense_class_spinner)).setSelection(3);
        currency.setSelection(0);
        ((TextView) form.findViewById(R.id.actions_expense_quantity_field)).setText("2");
        ((TextView) form.findViewById(R.id.actions_expense_unit_price_field)).setText("12.5");
        ((TextView) form.findViewById(R.id.actions_expense_notes_field)).setText("Car wash");
        form.findViewById(R.id.btn_actions_expense_send).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.waitFor(() -> server.store().list("expenses").size() > before);
        List<JsonObject> expenses = server.store().list("expenses");
        JsonObject sent = expenses.get(expenses.size() - 1);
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
        AppDriver.waitFor(() -> currency.getAdapter() != null);

        form.findViewById(R.id.btn_actions_expense_send).performClick();

        TextInputLayout price = form.findViewById(R.id.actions_expense_unit_price_field_parent);
        assertEquals(form.getString(R.string.generic_value_invalid), String.valueOf(price.getError()));
        assertEquals(before, server.store().list("expenses").size());
    }

    @Test
    public void approvalsApproveTheSelectedExpense() {
        Activity expenses = Robolectric.buildActivity(QuatenusExpensesActivity.class).setup().get();
        ((BottomNavigationView) expenses.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_item_approvals);
        ListView list = expenses.findViewById(R.id.expenses_list);
        // only the open expenses of the company's users, the driver's fuel of 62.50 among them
        ListAdapter adapter = AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list.getAdapter() : null);
        assertNotNull(adapter);
        int fuel = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_expense_cost)).getText().toString().startsWith("62")) {
                fuel = i;
            }
        }
        assertTrue(fuel >= 0);

        adapter.getView(fuel, null, list).findViewById(R.id.ripple_view).performClick();
        expenses.findViewById(R.id.btn_expense_approve).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.waitFor(() -> "A".equals(expense(7001).get("State").getAsString()));
        assertEquals("A", expense(7001).get("State").getAsString());
        assertEquals(101, expense(7001).get("stateUserId").getAsInt());
        assertEquals("O", expense(7003).get("State").getAsString());
    }

    @Test
    public void monthChartShowsASliceForEachClassOfTheMonth() {
        Activity expenses = Robolectric.buildActivity(QuatenusExpensesActivity.class).setup().get();
        ((BottomNavigationView) expenses.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.action_item_graphic);
        PieChart pie = AppDriver.waitFor(() -> expenses.findViewById(R.id.piechart));

        AppDriver.waitFor(() -> !pie.isEmpty() && pie.getVisibility() == View.VISIBLE);
        // the manager's own expenses of the month: one of class Meals
        assertEquals(1, pie.getData().getYValCount());
        assertEquals("Meals", pie.getData().getXVals().get(0));
    }

    @Test
    public void attachmentsOfASentExpenseAreListed() {
        MobileExpense expense = new MobileExpense();
        expense.setOperationalDocId(7001);
        expense.setOperationalDocNumber(1001);
        Intent intent = new Intent(app, QuatenusExpenseDigitalObjectsActivity.class)
                .putExtra(QuatenusExpenseDigitalObjectsActivity.PARCEL_EXPENSE, (Parcelable) expense);
        Activity attachments = Robolectric.buildActivity(QuatenusExpenseDigitalObjectsActivity.class, intent).setup().get();

        RecyclerView grid = attachments.findViewById(R.id.activity_q_expenses_digi_objs_recycler_view);
        AppDriver.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("N°1001", ((TextView) attachments.findViewById(R.id.activity_q_expenses_digi_objs_expense_number_tv)).getText().toString());
    }

    private JsonObject expense(int operationalDocId) {
        for (JsonObject expense : server.store().list("expenses")) {
            if (expense.get("OperationalDocId").getAsInt() == operationalDocId) {
                return expense;
            }
        }
        throw new AssertionError("no expense " + operationalDocId);
    }
}
