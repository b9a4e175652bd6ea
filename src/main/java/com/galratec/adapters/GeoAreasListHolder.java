/*
 * Fills a reused geo area row and loads its icon asynchronously. populateFrom stores the item's
 * image name, hides the icon, sets title, address text and border colour, then asks a new
 * downloader for the image with this holder as callback. OnImageDownloaded shows the image only
 * when the name it reports equals the one stored by the latest populateFrom, so a late download
 * for the row's earlier item does not appear once the row has been reused.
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

import com.dornevan.contract.IQmxImageDownloaded;
import com.galratec.R;
import com.galratec.dal.GeoArea;
import com.galratec.ui.GeoAreasImagesDownloader;

public class GeoAreasListHolder implements IQmxImageDownloaded {

	private TextView title = null;
	private TextView subtitle = null;
	private TextView text = null;
	private ImageView icon = null;
	private Button border = null;
	private String imageName = null;
	
	public GeoAreasListHolder(View row)
	{
		title = (TextView) row.findViewById(R.id.title);
		subtitle = (TextView) row.findViewById(R.id.subtitle);
		text = (TextView) row.findViewById(R.id.text);
		icon = (ImageView) row.findViewById(R.id.carinfo_icon);
		border = (Button) row.findViewById(R.id.carinfo_border);
	}
	
	public void populateFrom(GeoArea item, Context context, Location currentLocation)
	{
		this.imageName = item.getImageName();
		
		// Hidden first so the previous item's image does not show while the new one loads.
		icon.setVisibility(View.GONE);
		
		if (item.getName() != null)
		{
			title.setVisibility(View.VISIBLE);
			title.setText(Html.fromHtml(item.getName()));
		}
		else
		{
			title.setVisibility(View.GONE);
		}
		
		// The subtitle is hidden for every geo area row.
		subtitle.setVisibility(View.GONE);

		if (item.getAddress() != null)
		{
			text.setVisibility(View.VISIBLE);
			text.setText(Html.fromHtml(item.getAddress()));
			text.setLines(3);
			text.setSingleLine(false);
		}
		else
		{
			text.setVisibility(View.GONE);
		}
		
		GeoAreasImagesDownloader giDownloader = new GeoAreasImagesDownloader();
		
		giDownloader.loadAsyncImage(context, imageName, this);
		
		border.setVisibility(View.VISIBLE);

		if (item.getColor() == null)
		{
			border.setBackgroundResource(R.color.black);
		}
		else
		{
			// Color.parseColor throws IllegalArgumentException on text it cannot parse, such as
			// "ZZZZZZ"; any exception here falls back to opaque black.
			try {
				if (item.getColor().length() == 8)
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
			catch (Exception e)
			{
				border.setBackgroundColor(Color.parseColor("#FF000000"));
			}
		}
	}

	@Override
	public void OnImageDownloaded(String downloadedName, Drawable image, Object result)
	{
		// A different name or a null image leaves the icon invisible and empty; downloadedName
		// must be non-null.
		if (downloadedName.equals(this.imageName) && image != null)
		{
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(image);
		}
		else
		{
			icon.setVisibility(View.INVISIBLE);
			icon.setImageDrawable(null);
		}		
	}
}
