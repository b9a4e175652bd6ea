package com.dornevan.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeLogActivityTest {

    @Test
    public void changeLogShowsTheChangesOfTheNewVersionOnce() {
        ChangeLogActivity activity = Robolectric.buildActivity(ChangeLogActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_changelog);
        ListAdapter rows = list.getAdapter();

        assertEquals(2, rows.getCount());
        assertEquals("2.8.69", ((TextView) rows.getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.version_changes_28069)[0],
                ((TextView) rows.getView(1, null, list).findViewById(R.id.changelog_list_item_content)).getText().toString());
        assertEquals(28069, ApplicationPreferences.getInstance().getLastVersionCodeShowedLog());
        assertFalse(ChangeLogHelper.isNewVersion(activity));

        activity.findViewById(R.id.dismiss_changelog).performClick();
        assertTrue(activity.isFinishing());
    }
}
