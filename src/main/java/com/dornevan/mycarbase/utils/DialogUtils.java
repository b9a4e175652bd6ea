/*
 * Shows a two-option dialog. The first option starts the GotoMyCarWalk activity; the second hands
 * the given coordinates to a map app through a geo intent chooser. The selection lives in a
 * one-element array that the choice listener writes and the OK listener reads when the dialog
 * closes.
 */
package com.dornevan.mycarbase.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.zenverio.R;
import com.milaren.ui.GotoMyCarWalk;

public class DialogUtils {

	public static void showNavDialog(Activity parentActivity, final LatLng latLng) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(parentActivity);
		alertbox.setTitle(parentActivity.getString(R.string.dialog_loc_title));


		// An array because anonymous listeners can only capture effectively final locals yet must
		// change this value; it starts at 0, the preselected item.
		final int[] optionSelected = { 0 };
		alertbox.setSingleChoiceItems(new CharSequence[] { parentActivity.getString(R.string.dialog_loc_primary_option_msg),
				parentActivity.getString(R.string.dialog_loc_second_option_msg) },
				optionSelected[0], new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						optionSelected[0] = which;
					}
				});

		alertbox.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (optionSelected[0]) {
				case 0:
					// This option does not use latLng, so it works even when no location is known.
					Activity activity = parentActivity;
					Intent i = new Intent(parentActivity, GotoMyCarWalk.class);
					parentActivity.startActivity(i);
					break;
				case 1:
					i = new Intent(android.content.Intent.ACTION_VIEW);
					if (latLng != null) {
						// The geo URI asks a map app to search for the point, e.g. 38.7,-9.1 gives
						// geo:0,0?q=38.7,-9.1.
						i.setData(Uri.parse("geo:0,0?q=" + latLng.latitude + "," + latLng.longitude));
						activity = parentActivity;
						activity.startActivity(Intent.createChooser(i, activity.getString(R.string.generic_choose_one_title)));
					} else {
						Toast.makeText(parentActivity.getApplicationContext(), parentActivity.getString(R.string.msg_no_location),
								Toast.LENGTH_LONG).show();
					}
					break;
				}

			}
		});

		// Showing a dialog for an activity that is finishing would fail, so nothing is shown then.
		if (!parentActivity.isFinishing()) {
			alertbox.show();
		}
	}

}
