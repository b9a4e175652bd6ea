/*
 * Tests two routes out of InfoMenu. Pressing the geo-entities item starts InfoGeoEntitiesMenu, and
 * pressing its geo-areas item then starts GeoAreasMenu. Pressing the analytics item starts
 * AnalyticsActivity for a result, and the flags that come back in that result end up stored in
 * MyCarApplicationPreferences. Each test gets a new stub server and a logged-in session.
 */
package com.jalnonix.professional.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dornevan.activity.QuatenusMenuActivityV2.QMenuItem;
import com.dornevan.analytics.ui.AnalyticsActivity;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.galratec.ui.GeoAreasMenu;
import com.jalnonix.InfoSession;
import com.zenverio.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class InfoMenuTest {
    private FleetServer server;

    @Before
    public void setUp() {
        server = FleetServer.start();
        // The server has to be started before login, because login talks to it.
        InfoSession.login(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void geoEntitiesLeadToTheGeoAreasMenu() {
        InfoMenu menu = InfoSession.open(InfoMenu.class);

        // The item is handed straight to onMenuButtonPressed instead of being clicked in the grid.
        menu.onMenuButtonPressed(new QMenuItem(menu, InfoMenu.MenuConstants.GeoEntities, R.string.menu_info_geo, R.drawable.ic_menu_poi, menu));
        // getNextStartedActivity returns the intent the shadow recorded, or null if nothing was
        // started; in that case next.getComponent() would throw.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(InfoGeoEntitiesMenu.class.getName(), next.getComponent().getClassName());

        // The screen is built from the recorded intent, so it gets whatever extras InfoMenu put on
        // it.
        InfoGeoEntitiesMenu geo = Robolectric.buildActivity(InfoGeoEntitiesMenu.class, next).setup().get();
        geo.onMenuButtonPressed(new QMenuItem(geo, InfoGeoEntitiesMenu.MenuConstants.GeoAreas, R.string.menu_geo_area, R.drawable.ic_menu_area, geo));
        assertEquals(GeoAreasMenu.class.getName(), shadowOf(geo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void analyticsChoicesAreKeptWhenAnalyticsCloses() {
        InfoMenu menu = InfoSession.open(InfoMenu.class);

        menu.onMenuButtonPressed(new QMenuItem(menu, InfoMenu.MenuConstants.Analytics, R.string.menu_info_analytics, R.drawable.ic_menu_item_qanalytics, menu));
        // Analytics is started for a result, so it is recorded under
        // getNextStartedActivityForResult and not getNextStartedActivity.
        ShadowActivity.IntentForResult analytics = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(AnalyticsActivity.class.getName(), analytics.intent.getComponent().getClassName());
        // The default is true, so this check fails if the extra is missing; it passes only if
        // InfoMenu sent false explicitly.
        assertFalse(analytics.intent.getBooleanExtra(AnalyticsActivity.ONLY_MOBILE_DASHBOARDS, true));

        // This hands the menu a RESULT_OK as if AnalyticsActivity had closed, with only-mobile set
        // to true and show-images set to false.
        shadowOf(menu).receiveResult(analytics.intent, Activity.RESULT_OK, new Intent()
                .putExtra(AnalyticsActivity.ONLY_MOBILE_DASHBOARDS, true).putExtra(AnalyticsActivity.SHOW_IMAGES, false));

        // Reading both flags back through the preference singleton shows that the menu stored the
        // result extras.
        assertTrue(MyCarApplicationPreferences.getInstance(menu).isAnalyticsOnlyMobileDashboards());
        assertFalse(MyCarApplicationPreferences.getInstance(menu).isAnalyticsShowImages());
    }
}
