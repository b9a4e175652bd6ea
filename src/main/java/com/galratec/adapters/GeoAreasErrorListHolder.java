/*
 * Fills a reused error row from a mobile geo area: the name as HTML title, an empty single-line
 * subtitle, the error status as two-line text, a hidden icon and a coloured border. Every view is
 * set on each call, so nothing carries over from the row's previous item.
 */
package com.galratec.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratec.R;
import com.galratec.dal.MobileGeoArea;

public class GeoAreasErrorListHolder {

	private TextView title = null;
	private TextView subtitle = null;
	private TextView text = null;
	private ImageView icon = null;
	private Button border = null;
	
	public GeoAreasErrorListHolder(View row)
	{
		title = (TextView) row.findViewById(R.id.title);
		subtitle = (TextView) row.findViewById(R.id.subtitle);
		text = (TextView) row.findViewById(R.id.text);
		icon = (ImageView) row.findViewById(R.id.carinfo_icon);
		border = (Button) row.findViewById(R.id.carinfo_border);
	}
	
	public void populateFrom(MobileGeoArea item, Drawable image, Context context, Location currentLocation)
	{
		if (item.getName() != null)
		{
			title.setVisibility(View.VISIBLE);
			title.setText(Html.fromHtml(item.getName()));
		}
		else
		{
			title.setVisibility(View.GONE);
		}
		
		subtitle.setVisibility(View.VISIBLE);
		subtitle.setText("");
		subtitle.setLines(1);
		subtitle.setSingleLine(true);

		if (item.getErrorStatus() != null)
		{
			text.setVisibility(View.VISIBLE);
			text.setText(item.getErrorStatus());
			text.setLines(2);
			text.setSingleLine(false);
		}
		else
		{
			text.setVisibility(View.GONE);
		}
		
		// INVISIBLE rather than GONE keeps the icon's space in the row layout.
		icon.setVisibility(View.INVISIBLE);
		
		border.setVisibility(View.VISIBLE);

		// Colours are hex strings without '#': eight characters are used as given with alpha
		// first, six get an opaque FF alpha, so "3366CC" becomes #FF3366CC, and any other length
		// falls back to opaque black.
		if (item.getColor() == null)
		{
			border.setBackgroundResource(R.color.black);
		}
		else if (item.getColor().length() == 8)
		{
			border.setBackgroundColor(Color.parseColor("#" + item.getColor()));
		}
		else if (item.getColor().length() == 6)
		{
			border.setBackgroundColor(Color.parseColor("#FF" + item.getColor()));
		}
		else
		{
			border.setBackgroundColor(Color.parseColor("#FF000000"));
		}
	}

}
