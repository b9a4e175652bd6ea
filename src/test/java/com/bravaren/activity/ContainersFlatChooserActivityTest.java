/*
 * Drives ContainersFlatChooserActivity inside a logged-in session against FleetServer. Before each
 * test, setUp starts the server, grants permissions and logs in, and tearDown stops the server
 * afterwards. The helper open builds the chooser on folder 101 and lays out its list, row picks a
 * visible row and checks its text, and result presses back and decodes the returned intent. A test
 * therefore taps a row and then reads what the chooser gives back. Two more tests recreate
 * PercentageEditorActivity and InfoGeoObjectsContainerChooser to check that their static setup
 * still takes effect after recreation.
 */
package com.bravaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.PercentageEditorActivity;
import com.bravaren.R;
import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.geoobjects.InfoGeoObjectsContainerChooser;
import com.dornevan.myfleet.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.FleetServer;

/** The folder chooser that the geo area and point of interest screens open, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContainersFlatChooserActivityTest {
    /**
     * Set in setUp and stopped in tearDown around every test.
     */
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        AppDriver.grantPermissions();
        Activity login = AppDriver.launch();
        // The login talks to the server started just above, so the server must be running before
        // this call.
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        // follow moves on to the activity that the login started. The tests here ignore it and
        // build their own chooser.
        AppDriver.follow(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void choosingAnotherFolderReturnsIt() {
        Activity chooser = open();
        ViewGroup porto = row(chooser, 2, "Porto branch");
        // The click goes to the row's first child, not to the row ViewGroup itself.
        porto.getChildAt(0).performClick();

        // The tapped folder's id and name, 102 and Porto branch, come back in place of the
        // starting folder 101.
        assertEquals(Pair.create(102, "Porto branch"), result(chooser));
    }

    @Test
    public void aFolderWithoutAccessIsNotChosen() {
        Activity chooser = open();
        ViewGroup faro = row(chooser, 3, "Faro branch");
        faro.getChildAt(0).performClick();

        // The snackbar can appear after the click returns, so waitFor polls until its text view
        // exists.
        TextView message = AppDriver.waitFor(() -> chooser.findViewById(com.google.android.material.R.id.snackbar_text));
        assertEquals(chooser.getString(R.string.user_without_folder_access), message.getText().toString());
        // The refused tap leaves the result on the starting folder, 101 Lisbon branch.
        assertEquals(Pair.create(101, "Lisbon branch"), result(chooser));
    }

    @Test
    public void thePercentageEditorStillReportsToItsCallerAfterARotation() {
        List<Integer> reported = new ArrayList<>();
        // Parent id and observer are set statically before the build, so they must outlive the
        // instance that recreate replaces.
        PercentageEditorActivity.setParentId(7);
        PercentageEditorActivity.addObserver((id, percentage) -> reported.add(id));
        ActivityController<PercentageEditorActivity> editor = Robolectric.buildActivity(PercentageEditorActivity.class).setup();
        // recreate destroys and rebuilds the activity. The click then reaches the new instance
        // through editor.get().
        editor.recreate();
        editor.get().findViewById(R.id.upbutton).performClick();

        // A single report carrying id 7 shows the observer fired once, with the id set before
        // recreation.
        assertEquals(Collections.singletonList(7), reported);
    }

    @Test
    public void theFolderTreeChooserStillListsTheFoldersAfterARotation() {
        QuatenusContainerType root = new QuatenusContainerType(1, "Folders");
        root.addChild(new QuatenusContainerType(101, "Lisbon branch"));
        // The types are held statically, so the rebuilt activity has to list them again after
        // recreate.
        InfoGeoObjectsContainerChooser.setTypes(Collections.singletonList(root));
        ActivityController<InfoGeoObjectsContainerChooser> chooser = Robolectric.buildActivity(InfoGeoObjectsContainerChooser.class).setup();
        chooser.recreate();

        // the "no folder" row and Lisbon branch
        assertEquals(2, ((ListView) chooser.get().findViewById(com.dornevan.R.id.list)).getAdapter().getCount());
    }

    /** Opens the chooser as the geo area screen does, on the folder Lisbon branch, and waits for its level. */
    private static Activity open() {
        // Starts on folder id 101 with the title Folder and both flags true.
        Intent intent = ContainersFlatChooserActivity.getCallerIntent(RuntimeEnvironment.getApplication(), 101, "Folder", true, true);
        Activity chooser = Robolectric.buildActivity(ContainersFlatChooserActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // The test waits for four items once the level loads. Rows 2 and 3 are then the Porto and
        // Faro branches that the tests tap.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Measuring and laying out at 480 by 800 makes the RecyclerView create its child views.
        // Without this, getChildAt in row would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return chooser;
    }

    private static ViewGroup row(Activity chooser, int position, String folder) {
        // Nothing is scrolled, so the child index here equals the adapter position.
        ViewGroup row = (ViewGroup) ((RecyclerView) chooser.findViewById(R.id.recycler_view)).getChildAt(position);
        // A wrong row order fails here instead of at the click.
        assertEquals(folder, text(row));
        return row;
    }

    /** What the chooser gives back when the user leaves it. */
    private static Pair<Integer, String> result(Activity chooser) {
        // Leaving with back is what sets the result. The shadow hands over that intent, and
        // getResultForIntent turns it into an id and name pair.
        chooser.onBackPressed();
        return ContainersFlatChooserActivity.getResultForIntent(chooser, shadowOf(chooser).getResultIntent());
    }

    /**
     * Searches depth first and returns the first non-empty TextView text, or the empty string if
     * there is none. For example, a row with an icon and then a TextView reading Porto branch
     * yields Porto branch.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text.length() > 0) {
                    return text;
                }
            }
        }
        return "";
    }
}
