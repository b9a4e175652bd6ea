/*
 * Shows the changelog as a list in an activity that closes on the dismiss button or on a touch
 * outside it. It hides the action bar if there is one, fills the list from ChangeLogHelper, and
 * clears the helper's new-version flag only once the list is shown.
 */
package com.dornevan.changelog;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.dornevan.R;

import java.util.List;

public class ChangeLogActivity extends CyaneaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Optional.transform is used only to call hide when getActionBar is non-null; the returned
        // 0 is discarded.
        Optional.fromNullable(this.getActionBar())
                .transform(new Function<ActionBar, Integer>() {
                               @Override
                               public Integer apply(ActionBar actionBar) {
                                   actionBar.hide();
                                   return 0;
                               }
            });

        // setFinishOnTouchOutside exists only from Honeycomb on, so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(true);
        }

        this.setContentView(R.layout.changelog_activity);

        ListView listChangelog = (ListView) findViewById(R.id.list_changelog);
        Button buttonDismiss = (Button) findViewById(R.id.dismiss_changelog);

        buttonDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<ChangeLogItem> items = ChangeLogHelper.buildChangeLogItemList(this);
        // A null list (a missing changes array) or an empty one (no changelog resources) closes
        // the activity at once, before the new-version flag is cleared.
        if (items == null || items.size() <= 0) {
            Log.e(this.getPackageName(), "No changes defined, please fix me");
            this.finish();
            return;
        }

        TwoTextArrayAdapter adapter = new TwoTextArrayAdapter(this, items);
        listChangelog.setAdapter(adapter);

        // Clearing the flag here makes isNewVersion report false for the rest of the process once
        // the log has been shown.
        ChangeLogHelper.setNewVersion(false);

    }
}
