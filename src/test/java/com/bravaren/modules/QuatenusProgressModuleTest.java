/*
 * Checks that the timer thread started by QuatenusProgressModule.getView stops after its host
 * activity is destroyed. It finds that thread by comparing live threads before and after the call.
 */
package com.bravaren.modules;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

/** A progress tile on a grid screen, and the screen closing. */
@RunWith(RobolectricTestRunner.class)
public class QuatenusProgressModuleTest {

    @Test
    public void theTilesTimerEndsWithItsScreen() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // A snapshot of the live threads, so a new Timer- thread can be told apart from threads
        // that already existed.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new QuatenusProgressModule(1, "", "#000000", "#FFFFFF", null).getView(screen.get(), 100, 100);
        Thread timer = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timer = thread;
            }
        }
        screen.destroy();
        // Waits at most 3 s. If no new Timer- thread appeared, timer is null and this line throws.
        timer.join(3000);
        assertFalse(timer.isAlive());
    }
}
