package com.galratec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.CheckImage;
import com.bravaren.activity.ContainersFlatChooserActivity;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.myfleet.AppDriver;
import com.google.gson.JsonObject;
import com.galratec.ui.GeoAreaCreate;
import com.galratec.ui.GeoAreaDetails;
import com.galratec.ui.GeoAreasList;
import com.galratec.ui.GeoAreasWithErrors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.FleetServer;

/** Geo areas against the server stand-in: sync into the list, create, edit, the areas the server refuses, and photos. */
@RunWith(RobolectricTestRunner.class)
public class GeoAreasTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        AppDriver.grantPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void syncFromTheEmptyListShowsTheCompanyAreas() {
        GeoAreasList.setCompanyId(10);
        Activity list = Robolectric.buildActivity(GeoAreasList.class).setup().get();
        View sync = list.findViewById(R.id.btn_title_perform_sync);
        AppDriver.waitFor(() -> sync.getVisibility() == View.VISIBLE);

        sync.performClick();

        assertEquals("2 geo areas synced.", dialogMessage("synced"));
        assertTrue(rowTitles(list.findViewById(R.id.geoareas_listview), 2).contains("Lisbon yard"));
    }

    @Test
    public void saveWithoutNameShowsTheMessageAndSendsNothing() {
        Activity create = openCreate(new Intent());

        create.findViewById(R.id.ga_save_button).performClick();

        assertEquals("The geo area needs a name.", AppDriver.waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(2, server.store().list("geoAreas").size());
    }

    @Test
    public void editingAnAreaSendsTheNewNameToTheServer() {
        Intent edit = new Intent().putExtra("_INTENT_OPERATION_TYPE", 1).putExtra("_GEOAREAID", 4001).putExtra("_GEO_AREA_SOURCE", 1);
        Activity create = openCreate(edit);
        EditText name = create.findViewById(R.id.ga_name_value);
        AppDriver.waitFor(() -> "Lisbon yard".equals(name.getText().toString()));

        name.setText("Lisbon main yard");
        create.findViewById(R.id.ga_save_button).performClick();

        assertEquals("The geo area was saved and sent.", dialogMessage("saved"));
        assertEquals("Lisbon main yard", area(4001).get("Name").getAsString());
    }

    @Test
    public void anAreaWithoutPolygonIsListedWithTheServerReason() {
        Activity create = openCreate(new Intent());
        ((EditText) create.findViewById(R.id.ga_name_value)).setText("Yard without points");
        create.findViewById(R.id.ga_save_button).performClick();
        assertEquals("The geo area was saved; it will be sent on the next sync.", dialogMessage("saved"));

        Activity errors = Robolectric.buildActivity(GeoAreasWithErrors.class).setup().get();
        ListView list = errors.findViewById(R.id.geoareas_listview);

        assertEquals(List.of("Yard without points"), rowTitles(list, 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The geo area needs at least three points; draw it on the map.",
                ((TextView) row.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void theFolderChosenForANewAreaIsItsFolder() {
        Activity create = openCreate(new Intent());
        ((EditText) create.findViewById(R.id.ga_name_value)).setText("Yard in the company folder");
        create.findViewById(R.id.ga_folder_button).performClick();
        Intent choose = shadowOf(create).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(ContainersFlatChooserActivity.class, choose).setup().get();
        RecyclerView folders = chooser.findViewById(com.bravaren.R.id.recycler_view);
        // "no folder" and the company's folder
        AppDriver.waitFor(() -> folders.getAdapter().getItemCount() == 2);
        folders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 480, 800);
        ((ViewGroup) folders.getChildAt(1)).getChildAt(0).performClick();
        chooser.onBackPressed();
        shadowOf(create).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("Northwind Logistics", ((TextView) create.findViewById(R.id.ga_folder_button)).getText().toString());

        create.findViewById(R.id.ga_save_button).performClick();
        assertEquals("The geo area was saved; it will be sent on the next sync.", dialogMessage("saved"));

        // its details, from the list, name its folder
        GeoAreasList.setCompanyId(10);
        Activity list = Robolectric.buildActivity(GeoAreasList.class).setup().get();
        ListView areas = list.findViewById(R.id.geoareas_listview);
        int row = rowTitles(areas, 1).indexOf("Yard in the company folder");
        areas.performItemClick(null, row, row);
        ListView details = AppDriver.follow(list).findViewById(R.id.geoareadetailview);
        AppDriver.waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() > 1);
        assertEquals("Northwind Logistics", ((InformationListItem) details.getAdapter().getItem(1)).getText());
    }

    @Test
    public void theAreasPhotoShowsInItsGallery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeoAreaDetails.class)
                .putExtra("_GEOAREAID", 4001).putExtra("_GEO_AREA_SOURCE", 1);
        Activity details = Robolectric.buildActivity(GeoAreaDetails.class, intent).setup().get();
        ListView rows = details.findViewById(R.id.geoareadetailview);
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

        details.findViewById(R.id.btn_photo).performClick();
        GridView grid = AppDriver.follow(details).findViewById(R.id.myGrid);

        assertNotNull(AppDriver.waitFor(() -> grid.getChildCount() == 1
                && ((CheckImage) grid.getChildAt(0)).getImageView().getDrawable() instanceof BitmapDrawable));
    }

    /** Opens the create screen and waits until the area types have come from the server. */
    private static Activity openCreate(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeoAreaCreate.class).putExtras(extras);
        Activity create = Robolectric.buildActivity(GeoAreaCreate.class, intent).setup().get();
        android.widget.Spinner types = create.findViewById(R.id.ga_type_value_spinner);
        AppDriver.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        AppDriver.idle();
        return create;
    }

    /** The message of the shown dialog that holds the text, once it shows; then closes it with its button. */
    private static String dialogMessage(String containing) {
        AlertDialog dialog = AppDriver.waitFor(() -> {
            for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof AlertDialog && !(shown instanceof android.app.ProgressDialog) && shown.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).contains(containing)) {
                    return (AlertDialog) shown;
                }
            }
            return null;
        });
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        return message;
    }

    /** The titles the list shows, once it shows the expected number of rows. */
    private static List<String> rowTitles(ListView list, int rows) {
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private JsonObject area(int id) {
        for (JsonObject area : server.store().list("geoAreas")) {
            if (area.get("GeoAreaId").getAsInt() == id) {
                return area;
            }
        }
        throw new AssertionError("no geo area " + id);
    }
}
