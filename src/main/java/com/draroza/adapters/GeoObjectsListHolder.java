/*
 * Holds the views of one geo-object row and fills them with the name, the distance from the
 * current location, the address and a coloured border. It also starts an asynchronous icon
 * download, passing itself as the callback. The adapter sets the position before each populateFrom
 * call and stores the holder as a view tag. OnImageDownloaded then shows the icon only if it still
 * matches the item the row currently displays.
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

import com.dornevan.contract.IQmxImageDownloaded;
import com.draroza.R;
import com.draroza.dal.QuatenusGeoObject;
import com.draroza.images.InfoGeoObjectsImagesDownloader;

import java.text.NumberFormat;
import java.util.Locale;

public class GeoObjectsListHolder implements IQmxImageDownloaded {

	private TextView title = null;
	private TextView subtitle = null;
	private TextView text = null;
	private ImageView icon = null;
	private Button border = null;
	private String imageName = null;
	private int position;
	private QuatenusGeoObject geoObject;
	private NumberFormat distanceFormatter;

	public GeoObjectsListHolder(View row) {
		title = (TextView) row.findViewById(R.id.title);
		subtitle = (TextView) row.findViewById(R.id.subtitle);
		text = (TextView) row.findViewById(R.id.text);
		icon = (ImageView) row.findViewById(R.id.carinfo_icon);
		border = (Button) row.findViewById(R.id.carinfo_border);
		// Stays -1 until the adapter assigns a row position.
		position = -1;
		this.distanceFormatter = NumberFormat.getInstance(Locale.getDefault());
		// At most three decimals are kept, so 1.23456 km displays as 1.235 in an English locale.
		this.distanceFormatter.setMaximumFractionDigits(3);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@SuppressWarnings("deprecation")
	public void populateFrom(QuatenusGeoObject qg, Context context, Location loc) {
		this.geoObject = qg;
		// imageName is kept so OnImageDownloaded can reject a download that finishes after the
		// view has been recycled for another item.
		this.imageName = qg.getImageName();
		// The icon stays hidden until a matching download arrives.
		this.icon.setVisibility(View.GONE);

		if (qg.getName() == null) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(Html.fromHtml(qg.getName()));
		}

		// The value stays null when no location is known, which hides the subtitle.
		Float dis = null;
		if (loc != null)
			dis = qg.distanceToLocation(loc) / 1000.0F;

		if (dis == null) {
			subtitle.setVisibility(View.GONE);
		} else {
			subtitle.setVisibility(View.VISIBLE);
			subtitle.setText(context.getString(R.string.generic_distance)
					+ ": " + distanceFormatter.format(dis)
					+ context.getString(R.string.metric_system_km));
			subtitle.setLines(1);
			subtitle.setSingleLine(true);
		}

		if (qg.getAddress() == null) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			// Up to three lines are shown, so a long address is cut off.
			text.setText(Html.fromHtml(qg.getAddress()));
			text.setLines(3);
			text.setSingleLine(false);
		}

		// Load the image asynchronously

		new InfoGeoObjectsImagesDownloader().loadAsyncImage(context, imageName,
				this, null);

		border.setVisibility(View.VISIBLE);
		// Uses the same colour rules as the error list: eight digits are ARGB, six get an FF
		// alpha, other lengths give black, and null uses the black resource.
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

	@Override
	public void OnImageDownloaded(String imageName, Drawable imageDrawable,
			Object imageTag) {
		// Only an image whose name matches the row's current item is shown; a stale download
		// is ignored and a failed download blanks the icon.
		if (!imageName.equals(this.imageName))
			return;
		if (imageDrawable != null) {
			this.icon.setVisibility(View.VISIBLE);
			this.icon.setImageDrawable(imageDrawable);
		} else {
			this.icon.setVisibility(View.INVISIBLE);
			this.icon.setImageDrawable(null);
		}
	}

	/**
	 * Returns the item from the most recent populateFrom, which is how a click handler holding
	 * this tag reaches the clicked object.
	 */
	public QuatenusGeoObject getGeoObject() {
		return this.geoObject;
	}
}
