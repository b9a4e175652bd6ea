/*
 * Caches the views of one error-list row and fills them from a MobileGeoObject: the name as HTML,
 * the coordinates, the error status, and a coloured border.
 */
package com.draroza.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroza.R;
import com.draroza.dal.MobileGeoObject;

public class GeoObjectsErrorListHolder {

	private TextView title = null;
	private TextView subtitle = null;
	private TextView text = null;
	private ImageView icon = null;
	private Button border = null;

	public GeoObjectsErrorListHolder(View row) {
		title = (TextView) row.findViewById(R.id.title);
		subtitle = (TextView) row.findViewById(R.id.subtitle);
		text = (TextView) row.findViewById(R.id.text);
		icon = (ImageView) row.findViewById(R.id.carinfo_icon);
		border = (Button) row.findViewById(R.id.carinfo_border);
	}

	@SuppressWarnings("deprecation")
	public void populateFrom(MobileGeoObject qg, Drawable image, Context context,
			Location loc) {
		// A null name collapses the title so the rest of the row moves up.
		if (qg.getName() == null) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(Html.fromHtml(qg.getName()));
		}
		subtitle.setVisibility(View.VISIBLE);
		// The default locale formats six decimals, so a latitude of 38.7 shows as 38.700000, with
		// a comma instead of a dot in some locales.
		subtitle.setText(String.format("[LAT:%f LONG:%f]",qg.getLatitude(),qg.getLongitude()));
		subtitle.setLines(1);
		subtitle.setSingleLine(true);
		
		// With no error status the two-line text area is removed entirely instead of left blank.
		if (qg.getErrorStatus() == null) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			text.setText(qg.getErrorStatus());
			text.setLines(2);
			text.setSingleLine(false);
		}

		// INVISIBLE keeps the icon's space in the layout, so rows stay aligned.
		icon.setVisibility(View.INVISIBLE);

		border.setVisibility(View.VISIBLE);
		// Eight hex digits are read as ARGB, while six get an opaque FF alpha, so 00FF00 becomes
		// #FF00FF00. Any other length falls back to opaque black, and a null colour uses the black
		// resource. Color.parseColor throws IllegalArgumentException on non-hex characters.
		if(qg.getColor() == null)
			border.setBackgroundResource(R.color.black);
		else if (qg.getColor().length() == 8) {
			border.setBackgroundColor(Color.parseColor("#" + qg.getColor()));
		} else if (qg.getColor().length() == 6) {
			border.setBackgroundColor(Color.parseColor("#FF" + qg.getColor()));
		} else {
			border.setBackgroundColor(Color.parseColor("#FF000000"));
		}
	}
}
