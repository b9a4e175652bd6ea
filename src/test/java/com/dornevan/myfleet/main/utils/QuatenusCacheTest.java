/*
 * Checks QuatenusCache.deleteSelectedOptions with the first and third of three options chosen. A
 * file in the cache directory and a fuel supply row are created beforehand. Both must be gone
 * afterwards, and the success toast must appear.
 */
package com.dornevan.myfleet.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dornevan.myfleet.AppDriver;
import com.dornevan.myfleet.R;
import com.talroro.professional.dal.MobileSupply;
import com.talroro.professional.sql.FuelSupplyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class QuatenusCacheTest {

    @Test
    public void chosenCachesAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The external cache is used when it exists, else the internal one; createNewFile returns
        // false if the file is already there, so the assert also catches a leftover file.
        File cached = new File(app.getExternalCacheDir() == null ? app.getCacheDir() : app.getExternalCacheDir(), "image.png");
        assertTrue(cached.createNewFile());
        MobileSupply supply = new MobileSupply();
        supply.setSupplyDate(new Date());
        supply.setSupplyLitres(40f);
        new FuelSupplyHelper(app).insert(supply);

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The flags line up with the labels by index: Cache and Unsent are chosen and All is not.
        new QuatenusCache().deleteSelectedOptions(screen, new boolean[]{true, false, true}, new CharSequence[]{"Cache", "All", "Unsent"});

        assertEquals(app.getString(R.string.message_deleting_cache_ok),
                AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
        FuelSupplyHelper helper = new FuelSupplyHelper(app);
        SQLiteDatabase db = helper.getReadableDatabase();
        // try-with-resources closes the cursor; a count of 0 means the inserted supply was
        // removed.
        try (Cursor rows = helper.getAll(db)) {
            assertEquals(0, rows.getCount());
        }
    }
}
