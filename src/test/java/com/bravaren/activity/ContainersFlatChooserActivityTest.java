package com.bravaren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.myfleet.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FleetServer;

/** The folder chooser that the geo area and point of interest screens open, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContainersFlatChooserActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        AppDriver.grantPermissions();
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
        AppDriver.follow(login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void choosingAnotherFolderReturnsIt() {
        Intent intent = ContainersFlatChooserActivity.getCallerIntent(RuntimeEnvironment.getApplication(), 101, "Folder", true, true);
        Activity chooser = Robolectric.buildActivity(ContainersFlatChooserActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(com.bravaren.R.id.recycler_view);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        ViewGroup porto = (ViewGroup) list.getChildAt(2);
        assertEquals("Porto branch", text(porto));
        porto.getChildAt(0).performClick();
        chooser.onBackPressed();

        Pair<Integer, String> chosen = ContainersFlatChooserActivity.getResultForIntent(chooser, shadowOf(chooser).getResultIntent());
        assertEquals(102, (int) chosen.first);
        assertEquals("Porto branch", chosen.second);
    }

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
