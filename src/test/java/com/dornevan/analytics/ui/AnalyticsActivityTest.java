/*
 * Opens AnalyticsActivity with images shown and mobile-only filtering off. The test waits for both
 * dashboards, toggles the mobile filter down to one, clicks it and checks the URL handed to the
 * dashboard web view. It then finishes the screen and checks that the filter choice is returned as
 * the result. The InfoSession login in setUp has to come before the screen can load its list.
 */
package com.dornevan.analytics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.analytics.databinding.ActivityAnalyticsBinding;
import com.dornevan.myfleet.AppDriver;
import com.jalnonix.InfoSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsActivityTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        InfoSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheDashboardsFiltersTheMobileOnesAndOpensOne() {
        Intent intent = new Intent(InfoSession.context(), AnalyticsActivity.class)
                .putExtra(AnalyticsActivity.SHOW_IMAGES, true).putExtra(AnalyticsActivity.ONLY_MOBILE_DASHBOARDS, false);
        AnalyticsActivity screen = Robolectric.buildActivity(AnalyticsActivity.class, intent).setup().get();
        // The data binding is recovered from the content view's first child, the root of the
        // layout the activity set.
        ActivityAnalyticsBinding binding = DataBindingUtil.getBinding(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
        RecyclerView list = binding.analyticsRecyclerView;

        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2));
        binding.showMobileDashboard.performClick();
        // No wait here: the filter applies to the list already loaded, so the count changes at
        // once.
        assertEquals(1, list.getAdapter().getItemCount());

        // Unspecified measure specs followed by a 480x800 layout create the remaining row as child
        // 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent dashboard = shadowOf(screen).getNextStartedActivity();
        // The URL is the server's address followed by the path of dashboard 1.
        assertEquals(server.url() + "/analytics/dashboards/1", dashboard.getStringExtra(AnalyticsWebViewActivity.URL));

        screen.finish();
        // The result carries true for the filter, although the screen was opened with false,
        // because the toggle changed it.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(AnalyticsActivity.ONLY_MOBILE_DASHBOARDS, false));
    }
}
