/*
 * Binds fuel supply rows from a cursor into information rows. newView inflates the row and stores
 * its holder in the tag. bindView reads the supply through the helper and starts a device ticket
 * load for the supply's device id. It then fills the holder with a date and device-code title, a
 * litres, price and distance body, the fuel type name, an icon and the supply id.
 */
package com.talroro.professional.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.dornevan.adapters.InformationListHolder;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.MobileSupply;
import com.talroro.professional.sql.FuelSupplyHelper;
import com.zenverio.R;

public class FuelListAdapter extends CursorAdapter {

	private FuelSupplyHelper helper = null;
	
	private String[] fuelTypes = null;

	private ApplicationPreferences pref = null;

	public FuelListAdapter(Context context, ApplicationPreferences pref ,FuelSupplyHelper helper,
			Cursor c) {
		super(context, c);
		this.pref = pref;
		this.helper = helper;
		
		// Indexed by the supply's fuel type, so every stored type must be a valid position in this
		// array.
		fuelTypes = context.getResources().getStringArray(R.array.fuel_type);
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {
		InformationListHolder holder = (InformationListHolder) v.getTag();
		MobileSupply supply = helper.getSupply(cursor);
		QuatenusDevice device = new QuatenusDevice();

		// A context that accepts web-service results is passed as the loader callback; otherwise
		// no callback is given.
		if (context instanceof QuatenusWSUtils.onWebServiceResult) {
			new QuatenusDeviceTicketLoader(supply.getDeviceId(), device).load(context, pref, (QuatenusWSUtils.onWebServiceResult) context);
		} else {
			new QuatenusDeviceTicketLoader(supply.getDeviceId(), device).load(context, pref, null);
		}
		
		if (supply != null) {
			// The device code is read right after load() returns, from the device object that the
			// loader was given.
			holder.populateFrom(new InformationListItem(
					String.format(
							"%s: %s",
							LocalizedDate.getInstance().readerFormat(supply.getSupplyDate()), 
							device.getCode()
						),
					String.format(
							"%s: %s<br>%s: %s<br>%s: %s",
							context.getResources().getString(R.string.actions_fuel_liters_title),
							supply.getSupplyLitres().toString(),
							context.getResources().getString(R.string.actions_fuel_price_title),
							supply.getSupplyPrice().toString(),
							context.getResources().getString(R.string.actions_fuel_km_title),
							supply.getTotalDistance().toString()
						),
					fuelTypes[supply.getFuelType()],
					supply.getDrawable(context),
					supply.getSupplyId()));
		}
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		// The cast means this adapter must be given an Activity context.
		View v = ((Activity) context).getLayoutInflater().inflate(
				R.layout.informationviewrow, parent, false);
		v.setTag(new InformationListHolder(v));
		return v;
	}
}
