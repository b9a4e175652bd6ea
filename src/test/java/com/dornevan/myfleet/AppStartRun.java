/*
 * Drives the whole app once against a local FleetServer and saves screenshots along the way. It
 * first grants permissions and points every configured host at the server: the voice upload and
 * download properties, the weather and camera preference URLs, and the update server. It then
 * launches the app, logs in as the seed user and captures the login and home screens. Each of the
 * six home buttons is clicked in turn and the screen it reaches is captured. A button whose screen
 * cannot be followed is only printed, so the later buttons still run. The server is stopped in
 * finally, whatever fails.
 */
package com.dornevan.myfleet;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.FleetServer;

/**
 * The start command (build/start.sh): the app from its launcher activity, logged in as a seed user, with a PNG of
 * each screen reached under target/screens/. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartRun {
    /**
     * The six home-menu buttons in click order; index i becomes button number i + 1 in the
     * screenshot name.
     */
    private static final int[] HOME_BUTTONS = {R.id.btn_menu1, R.id.btn_menu2, R.id.btn_menu3, R.id.btn_menu4,
            R.id.btn_menu5, R.id.btn_menu6};

    @Test
    public void start() throws Exception {
        FleetServer server = FleetServer.start();
        try {
            AppDriver.grantPermissions();
            // the other hosts of the app are settings: all of them point at the stand-in
            System.setProperty("fleet.voice.upload.url", server.url() + "/voice/messages");
            // The %d is left in the value as a placeholder for a message id.
            System.setProperty("fleet.voice.download.url", server.url() + "/voice/messages?id=%d");
            // commit() writes synchronously, so both URLs are stored before the launcher activity
            // starts below.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("weather_server_url", server.url())
                    .putString("cameras_estradaspt_server_url", server.url()).commit();
            MyCarApplicationPreferences.getInstance(RuntimeEnvironment.getApplication()).setUrlUpdateServer(server.url());
            Activity login = AppDriver.launch();
            AppDriver.screenshot(login, "1-login");
            AppDriver.login(login, server, AppDriver.USER, AppDriver.PASSWORD);
            Activity home = AppDriver.follow(login);
            AppDriver.screenshot(home, "2-home");
            for (int i = 0; i < HOME_BUTTONS.length; i++) {
                // Every click is made on the same home activity, and follow(home) is then asked
                // for the screen that this click opened.
                home.findViewById(HOME_BUTTONS[i]).performClick();
                try {
                    Activity screen = AppDriver.follow(home);
                    // For example, the third button reaching an activity class named X is saved as
                    // 3-home-button3-X.
                    AppDriver.screenshot(screen, "3-home-button" + (i + 1) + "-" + screen.getClass().getSimpleName());
                } catch (Throwable e) {
                    System.out.println("home button " + (i + 1) + ": " + e);
                }
            }
        } finally {
            server.stop();
        }
    }
}
