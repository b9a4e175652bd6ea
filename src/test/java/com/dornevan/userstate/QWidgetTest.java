package com.dornevan.userstate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dornevan.myfleet.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubserver.FleetServer;

/** The home screen widget shows the logged-in driver's last state, as the server has it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QWidgetTest.WidgetHost.class)
public class QWidgetTest {
    /** The launcher's part: the views a provider pushes for its component reach each of its widgets (Robolectric's host drops them). */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void placedWidgetShowsTheDriversState() {
        Activity login = AppDriver.launch();
        AppDriver.login(login, server, "driver", "driver-pass");
        AppDriver.follow(login);

        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager widgets = AppWidgetManager.getInstance(context);
        int widgetId = shadowOf(widgets).createWidget(QWidget.class, R.layout.quserstate_widget4x1_layout);
        TextView name = AppDriver.waitFor(() -> {
            TextView shown = shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.edit_text_name);
            return "Rui Costa".contentEquals(shown.getText()) ? shown : null;
        });
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("Rui Costa", name.getText().toString());
        assertEquals("End work", ((TextView) widget.findViewById(R.id.edit_text_macro_state)).getText().toString());
    }
}
