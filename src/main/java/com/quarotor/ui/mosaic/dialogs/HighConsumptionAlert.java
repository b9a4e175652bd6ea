/*
 * Decides how to open MosaicActivity. Offline, it shows a toast and opens nothing. On mobile data,
 * with the warning preference still on, it shows a warning dialog whose OK opens the activity and,
 * if the checkbox is ticked, turns the warning off. In every other case it opens the activity
 * directly.
 */
package com.quarotor.ui.mosaic.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.utils.NetworkUtils;
import com.zenverio.R;
import com.quarotor.ui.mosaic.ui.MosaicActivity;

public class HighConsumptionAlert {
    public static void show(final AppCompatActivity activity) {
        if (!NetworkUtils.isOnline(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), R.string.exception_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }

        MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(activity.getApplicationContext());

        // The warning appears only when the stored preference allows it and the connection is
        // mobile; on other connections the activity opens with no prompt.
        if (preferences.showNetworkHighConsumptionAlert() && NetworkUtils.isConnectedMobile(activity)) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.dialog_mosaic_high_consumption_alert, null, false);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.dialog_mosaic_high_consumption_alert_checkbox);

            AlertDialog.Builder highConsumptionDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MosaicDialog));

            highConsumptionDialog.setTitle(R.string.generic_attention);
            highConsumptionDialog.setView(view);
            highConsumptionDialog.setCancelable(true);
            highConsumptionDialog.setNegativeButton(android.R.string.cancel, null);

            // Cancel or dismissing the dialog opens nothing, so only OK continues to
            // MosaicActivity.
            highConsumptionDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // A ticked checkbox turns off the preference checked above, so later calls
                    // skip the dialog on mobile data.
                    if (checkBox.isChecked()) {
                        MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(activity.getApplicationContext());
                        preferences.setShowNetworkHighConsumptionAlert(false);
                    }

                    activity.startActivity(new Intent(activity, MosaicActivity.class));
                }
            });

            highConsumptionDialog.create().show();
        } else {
            activity.startActivity(new Intent(activity, MosaicActivity.class));
        }
    }
}
