/*
 * Raises an SOS after a 10-second cancel window. panic starts GPS and network location updates,
 * shows a dialog, and posts a delayed check on the calling thread's Looper. If the user has not
 * cancelled by then, the dialog is closed and sendSOS runs the loader and QuatenusSosWriter on a
 * new thread. Cancelling through the button or the Back key sets dismissSOS and removes the
 * location listener. Both paths end by calling stopListeners, and a failed send shows its reason
 * in a Toast on the main thread.
 */
package com.talvovik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.talvovik.dal.IQuatenusSosInfoLoader;
import com.talvovik.dal.QuatenusSosInfo;
import com.talvovik.web.writers.QuatenusSosWriter;

public class QuatenusSos
{
	private Context context;
	private IQuatenusSosInfoLoader infoLoader;
	/**
	 * Read by the delayed runnable; panic resets it, so each call starts a fresh cancel window.
	 */
	private boolean dismissSOS = false;
	private LocationManager locMgr = null;
	private AlertDialog alertDialog = null;

	public void panic(Context context, IQuatenusSosInfoLoader loader)
	{
		this.context = context;
		this.infoLoader = loader;

		// The same manager serves both the update requests and the loader, which reads locations
		// from it.
		locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		startListeners();

		// Dialog box to cancel the SOS; the event is sent automatically after 10 seconds
		this.dismissSOS = false;

		alertDialog = new AlertDialog.Builder(context, R.style.dialog_style).create();
		alertDialog.setTitle(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context).getApplicationName());
		alertDialog.setMessage(context.getResources().getString(R.string.sos_message));

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.sos_dismiss), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dismissSOS();
				dialog.dismiss();
			}
		});

		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returns false so the dialog's own Back handling still closes it after the SOS is
				// cancelled.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					dismissSOS();
				}
				return false;
			}
		});

		// new Handler() binds to the calling thread's Looper, so panic must run on a thread that
		// has one. 10000 ms is the 10-second window.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				if (dismissSOS == false)
				{
					try
					{
						// Any exception from closing the dialog is swallowed, so sendSOS still
						// runs.
						alertDialog.dismiss();
					}
					catch (Exception ignore)
					{
					}
					sendSOS();
				}
			}
		}, 10000);

		alertDialog.show();
	}

	protected void sendSOS()
	{
		// A new thread per send keeps the loader and the writer off the thread that called panic.
		Thread sendSOSThread = new Thread(sendRealSOSMessage, "sendSOSThread");
		sendSOSThread.start();
	}

	protected void dismissSOS()
	{
		this.dismissSOS = true;
		stopListeners();
		Toast.makeText(context, R.string.main_sos_dismissed, Toast.LENGTH_LONG).show();
	}

	protected void stopListeners()
	{
		// locMgr is null until panic has been called.
		if (locMgr != null && onLocationChange != null)
			locMgr.removeUpdates(onLocationChange);

	}

	private void startListeners()
	{
		// Each provider is requested only if the device lists it, with updates at most every 1000
		// ms and every 1 m. One listener serves both providers.
		if (locMgr.getAllProviders().contains(LocationManager.GPS_PROVIDER))
			locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, (float) 1.0, onLocationChange);
		if (locMgr.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
			locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, (float) 1.0, onLocationChange);
	}

	/**
	 * Stops the listeners only after the loader has read locations from locMgr and the event was
	 * written; if it was not sent, the reason is shown.
	 */
	private Runnable sendRealSOSMessage = new Runnable()
	{
		public void run()
		{
			QuatenusSosInfo info = new QuatenusSosInfo();
			infoLoader.loader(context, info, locMgr);

			QuatenusSosWriter writer = new QuatenusSosWriter();
			// A null result means the event was accepted; any other value is the message to show.
			final String error = writer.lauchSOS(context, ApplicationPreferences.getInstance(context), info);
			stopListeners();
			if (error != null)
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
					public void run()
					{
						Toast.makeText(context, error, Toast.LENGTH_LONG).show();
					}
				});
		}
	};

	/**
	 * Every callback is empty; positions reach the SOS only through what the loader reads from
	 * locMgr.
	 */
	LocationListener onLocationChange = new LocationListener()
	{
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {

		}

		public void onLocationChanged(Location location)
		{
		}
	};
}
