/*
 * Drives the geo area screens under Robolectric after a login against a FleetServer started for
 * each test, then checks both what the screens show and what the server store holds. Screens are
 * built with Robolectric and clicked, and AppDriver.waitFor polls until lists, dialogs, toasts or
 * background uploads reach the expected state. Some tests change the starting point first, by
 * leaving an older database file on the device or moving the server's area types to another
 * company. Shared helpers open the create screen once its types load, read and close result
 * dialogs, read row titles at an exact count, and look up the server's areas and gallery entries.
 */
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
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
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
import com.galratec.adapters.GeoAreaContainerListAdapter;
import com.galratec.adapters.GeoAreaContainerListItem;
import com.galratec.sql.MobileGeoAreaHelper;
import com.galratec.ui.GeoAreaCreate;
import com.galratec.ui.GeoAreaDetails;
import com.galratec.ui.GeoAreasList;
import com.galratec.ui.GeoAreasMenu;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.FleetServer;

/** Geo areas against the server stand-in: sync into the list, create, edit, the areas the server refuses, and photos. */
@RunWith(RobolectricTestRunner.class)
public class GeoAreasTest {
    /**
     * New for each test: started before the login in setUp and stopped in tearDown.
     */
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        AppDriver.grantPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        // The screen reached after login is not kept; each test builds the screens it needs.
        AppDriver.follow(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sync from the company's list brings the stand-in's two areas into it. */
    private void syncShowsTheCompanyAreas() {
        // The company id is set on the class before the list is built.
        GeoAreasList.setCompanyId(10);
        Activity list = Robolectric.buildActivity(GeoAreasList.class).setup().get();
        View sync = list.findViewById(R.id.btn_title_perform_sync);
        AppDriver.waitFor(() -> sync.getVisibility() == View.VISIBLE);

        sync.performClick();

        assertEquals("2 geo areas synced.", dialogMessage("synced"));
        // Only membership is checked here, not the order of the two rows.
        assertTrue(rowTitles(list.findViewById(R.id.geoareas_listview), 2).contains("Lisbon yard"));
    }

    @Test
    public void syncFromTheEmptyListShowsTheCompanyAreas() {
        syncShowsTheCompanyAreas();
    }

    @Test
    public void syncAfterAnUpdateFromSchemaVersionSixShowsTheCompanyAreas() {
        // Before any screen opens the database, its file is replaced with tables built by hand at
        // schema version six.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("quatenus_ga.db");
        // deleteDatabase removes any earlier file, and mkdirs makes the databases folder, which
        // may not exist yet, so openOrCreateDatabase can create the file.
        SQLiteDatabase.deleteDatabase(file);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE geo_area_local(_id INTEGER NOT NULL PRIMARY KEY, geo_area_id int NOT NULL, name CHAR(256) NOT NULL,"
                + " visibility INTEGER NOT NULL, container_id INTEGER, notes CHAR(512), type_id INTEGER NOT NULL, color CHAR(10),"
                + " company_id INTEGER, points TEXT, closed int NOT NULL, street_address TEXT, state_address TEXT, city_address TEXT,"
                + " postal_code_address TEXT, sent_date TIMESTAMP, error_status TEXT)");
        old.execSQL("CREATE TABLE geo_area(_id INTEGER NOT NULL PRIMARY KEY, name CHAR(256) NOT NULL, address CHAR(256),"
                + " enabled INTEGER NOT NULL, visible INTEGER NOT NULL, container CHAR(256), container_id INTEGER, type CHAR(64),"
                + " type_id INTEGER, origin CHAR(1), color CHAR(10), image_name CHAR(64), company_id INTEGER, points TEXT)");
        old.execSQL("CREATE TABLE geo_area_image(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, quatenus_image_id int NOT NULL,"
                + " geo_area_id int NOT NULL, mobile_geo_area_id int NOT NULL, image_name CHAR(256) NOT NULL, sent_date TIMESTAMP,"
                + " associated_date TIMESTAMP, error_status TEXT)");
        // The version is stamped as 6 and the handle closed, so the app next opens this older
        // schema instead of a fresh one, and the sync must still work as on an empty list.
        old.setVersion(6);
        old.close();
        syncShowsTheCompanyAreas();
    }

    @Test
    public void saveWithoutNameShowsTheMessageAndSendsNothing() {
        // A plain Intent adds no extras, so the screen opens for a new area.
        Activity create = openCreate(new Intent());

        create.findViewById(R.id.ga_save_button).performClick();

        assertEquals("The geo area needs a name.", AppDriver.waitFor(ShadowToast::getTextOfLatestToast));
        // The server still holds just its two areas, so nothing was sent.
        assertEquals(2, server.store().list("geoAreas").size());
    }

    @Test
    public void editingAnAreaSendsTheNewNameToTheServer() {
        // These extras open area 4001 for editing; waiting for its name to show as Lisbon yard
        // keeps the edit from racing the load.
        Intent edit = new Intent().putExtra("_INTENT_OPERATION_TYPE", 1).putExtra("_GEOAREAID", 4001).putExtra("_GEO_AREA_SOURCE", 1);
        Activity create = openCreate(edit);
        EditText name = create.findViewById(R.id.ga_name_value);
        AppDriver.waitFor(() -> "Lisbon yard".equals(name.getText().toString()));

        name.setText("Lisbon main yard");
        create.findViewById(R.id.ga_save_button).performClick();

        assertEquals("The geo area was saved and sent.", dialogMessage("saved"));
        // Read back from the server store by id, not from the screen.
        assertEquals("Lisbon main yard", area(4001).get("Name").getAsString());
    }

    @Test
    public void anAreaWithoutPolygonIsListedWithTheServerReason() {
        Activity create = openCreate(new Intent());
        ((EditText) create.findViewById(R.id.ga_name_value)).setText("Yard without points");
        // No points are drawn, so the server refuses the area and it stays on the device with the
        // server's reason.
        create.findViewById(R.id.ga_save_button).performClick();
        assertEquals("The geo area was saved; it will be sent on the next sync.", dialogMessage("saved"));

        Activity errors = Robolectric.buildActivity(GeoAreasWithErrors.class).setup().get();
        ListView list = errors.findViewById(R.id.geoareas_listview);

        assertEquals(List.of("Yard without points"), rowTitles(list, 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The geo area needs at least three points; draw it on the map.",
                ((TextView) row.findViewById(R.id.text)).getText().toString());

        // deleting the areas with errors empties the list
        assertTrue(new MobileGeoAreaHelper(errors).deleteAllGeoAreaWithErrors());
        // A new screen is built to read the list again after the delete.
        Activity emptied = Robolectric.buildActivity(GeoAreasWithErrors.class).setup().get();
        assertEquals(List.of(), rowTitles(emptied.findViewById(R.id.geoareas_listview), 0));
    }

    @Test
    public void theFolderChosenForANewAreaIsItsFolder() {
        Activity create = openCreate(new Intent());
        ((EditText) create.findViewById(R.id.ga_name_value)).setText("Yard in the company folder");
        // The click does not run the chooser; the intent it started is taken and the chooser built
        // from it.
        create.findViewById(R.id.ga_folder_button).performClick();
        Intent choose = shadowOf(create).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(ContainersFlatChooserActivity.class, choose).setup().get();
        RecyclerView folders = chooser.findViewById(com.bravaren.R.id.recycler_view);
        // "no folder" and the company's folder
        AppDriver.waitFor(() -> folders.getAdapter().getItemCount() == 2);
        // A RecyclerView creates its row views only when laid out, so it is measured and laid out
        // at 480 by 800 before a row is reached by index; the click then goes to the first view
        // inside the second row, the company's folder.
        folders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 480, 800);
        ((ViewGroup) folders.getChildAt(1)).getChildAt(0).performClick();
        // The result the chooser set is then handed back to the create screen as the answer to its
        // request.
        chooser.onBackPressed();
        shadowOf(create).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // The folder button now shows the company folder's name.
        assertEquals("Northwind Logistics", ((TextView) create.findViewById(R.id.ga_folder_button)).getText().toString());

        create.findViewById(R.id.ga_save_button).performClick();
        // The area has no points, so it stays on the device and shows in the list without a sync.
        assertEquals("The geo area was saved; it will be sent on the next sync.", dialogMessage("saved"));

        // its details, from the list, name its folder
        GeoAreasList.setCompanyId(10);
        Activity list = Robolectric.buildActivity(GeoAreasList.class).setup().get();
        ListView areas = list.findViewById(R.id.geoareas_listview);
        // The only row is found by title and clicked through the list, which opens the details
        // screen.
        int row = rowTitles(areas, 1).indexOf("Yard in the company folder");
        areas.performItemClick(null, row, row);
        ListView details = AppDriver.follow(list).findViewById(R.id.geoareadetailview);
        AppDriver.waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() > 1);
        // The second detail row holds the folder name.
        assertEquals("Northwind Logistics", ((InformationListItem) details.getAdapter().getItem(1)).getText());
    }

    @Test
    public void theAreasPhotoShowsInItsGallery() {
        // Opens the details of area 4001 directly, without the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeoAreaDetails.class)
                .putExtra("_GEOAREAID", 4001).putExtra("_GEO_AREA_SOURCE", 1);
        Activity details = Robolectric.buildActivity(GeoAreaDetails.class, intent).setup().get();
        ListView rows = details.findViewById(R.id.geoareadetailview);
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

        details.findViewById(R.id.btn_photo).performClick();
        GridView grid = AppDriver.follow(details).findViewById(R.id.myGrid);

        // The single cell must hold a decoded bitmap, not just be present.
        assertNotNull(AppDriver.waitFor(() -> grid.getChildCount() == 1
                && ((CheckImage) grid.getChildAt(0)).getImageView().getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void savingAnAreaWhenTheCompanyHasNoAreaTypesAsksForAType() {
        // Every area type is moved to company 11 and stored again under its GeoAreaTypeId, leaving
        // none for company 10, the one these tests use.
        for (JsonObject type : server.store().list("geoAreaTypes")) {
            type.addProperty("CompanyId", 11);
            server.store().put("geoAreaTypes", type, "GeoAreaTypeId");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeoAreaCreate.class);
        Activity create = Robolectric.buildActivity(GeoAreaCreate.class, intent).setup().get();
        View types = create.findViewById(R.id.ga_type_value_spinner);
        // The type spinner ends up disabled when there is no type to offer; waiting for that means
        // the types have finished loading.
        AppDriver.waitFor(() -> !types.isEnabled());
        ((EditText) create.findViewById(R.id.ga_name_value)).setText("Yard without a type");

        create.findViewById(R.id.ga_save_button).performClick();

        assertEquals("Choose a type for the geo area.", AppDriver.waitFor(ShadowToast::getTextOfLatestToast));
        // The toast stops the save, so the server still holds two areas.
        assertEquals(2, server.store().list("geoAreas").size());
    }

    @Test
    public void aPhotoTakenWhileEditingAnAreaIsSentOnce() throws Exception {
        Intent edit = new Intent().putExtra("_INTENT_OPERATION_TYPE", 1).putExtra("_GEOAREAID", 4001).putExtra("_GEO_AREA_SOURCE", 1);
        GeoAreaCreate create = (GeoAreaCreate) openCreate(edit);
        EditText name = create.findViewById(R.id.ga_name_value);
        AppDriver.waitFor(() -> "Lisbon yard".equals(name.getText().toString()));
        // A four-byte file in the app's files folder is passed straight to onPictureTaken.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "yard.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        create.onPictureTaken(photo.getPath());

        create.findViewById(R.id.ga_save_button).performClick();

        assertEquals("The geo area was saved and sent.", dialogMessage("saved"));
        // Two gallery entries are expected for area 4001: the one the gallery test shows it
        // already has, plus this photo.
        assertNotNull(AppDriver.waitFor(() -> photosOfArea(4001) == 2));

        // a later sync from the menu sends it no more
        Activity menu = Robolectric.buildActivity(GeoAreasMenu.class).setup().get();
        GridView grid = menu.findViewById(R.id.menu_v2_grid);
        // The third cell, at index 2, is clicked once the grid shows all four cells.
        AppDriver.waitFor(() -> grid.getChildCount() == 4);
        grid.getChildAt(2).performClick();
        dialogMessage("geo area");
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this count-down runs only
        // after any uploads queued before it; up to 30 seconds is allowed.
        CountDownLatch uploads = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(uploads::countDown);
        assertTrue(uploads.await(30, TimeUnit.SECONDS));
        AppDriver.idle();
        // The count is unchanged, so the photo was not sent a second time.
        assertEquals(2, photosOfArea(4001));
    }

    @Test
    public void aFolderListGivenFewerRowsCountsOnlyThose() {
        // A bare Activity serves as the adapter's Context; only the count is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<GeoAreaContainerListItem> rows = new ArrayList<>(List.of(
                new GeoAreaContainerListItem("No folder", 0, -2, -2, false), new GeoAreaContainerListItem("Depots", 0, 1, 1, true)));
        GeoAreaContainerListAdapter adapter = new GeoAreaContainerListAdapter(activity, null, null, rows);

        // The one-row subList is copied so the model does not share storage with rows.
        adapter.setModel(new ArrayList<>(rows.subList(0, 1)));

        assertEquals(1, adapter.getCount());
    }

    /** Opens the create screen and waits until the area types have come from the server. */
    private static Activity openCreate(Intent extras) {
        // putExtras copies the caller's extras onto an explicit intent for GeoAreaCreate, so an
        // empty Intent opens it for a new area.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeoAreaCreate.class).putExtras(extras);
        Activity create = Robolectric.buildActivity(GeoAreaCreate.class, intent).setup().get();
        android.widget.Spinner types = create.findViewById(R.id.ga_type_value_spinner);
        // Exactly two types are expected from the server for this company.
        AppDriver.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        AppDriver.idle();
        return create;
    }

    /** The message of the shown dialog that holds the text, once it shows; then closes it with its button. */
    private static String dialogMessage(String containing) {
        // ProgressDialog extends AlertDialog, so it is ruled out by name; the lambda returns null
        // until a showing dialog's message contains the text.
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
        // The message is read before the positive button closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        return message;
    }

    /** The titles the list shows, once it shows the expected number of rows. */
    private static List<String> rowTitles(ListView list, int rows) {
        // The wait is on an exact count, so with 0 it returns an empty list once the list is
        // empty.
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        List<String> titles = new ArrayList<>();
        // Each row is built afresh with no view to reuse, and its title is read.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private long photosOfArea(int id) {
        // Counts the server's gallery entries of type GA whose entityId, read as text, equals the
        // id.
        return server.store().list("galleryObjects").stream()
                .filter(g -> "GA".equals(g.get("entityType").getAsString()) && String.valueOf(id).equals(g.get("entityId").getAsString())).count();
    }

    private JsonObject area(int id) {
        // Returns the first server area with that GeoAreaId; the AssertionError names the missing
        // id instead of failing later on a null.
        for (JsonObject area : server.store().list("geoAreas")) {
            if (area.get("GeoAreaId").getAsInt() == id) {
                return area;
            }
        }
        throw new AssertionError("no geo area " + id);
    }
}
