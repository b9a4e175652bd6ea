/*
 * Screen that shows and toggles a perimeter alarm for the current device. Each onResume runs
 * loadInformation on a background thread. That runnable loads the device, reads the stored alarm
 * configuration from the ticket and refreshes the UI. Only on the first run after initActivity
 * does it also start a PerimeterAlarmLoader, whose result arrives in onAlarmLoaderResult. Tapping
 * the alarm button sends the flipped state through WebServicesQuatenusWriter on another thread,
 * then updates the button and the ticket on the UI thread. The device and alarmConfiguration
 * fields are shared by these threads and the UI thread.
 */
package com.quarotor.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.utils.MessageBox;
import com.zenverio.R;
import com.quarotor.dal.IAlarmLoaderResult;
import com.quarotor.dal.PerimeterAlarmLoader;
import com.quarotor.dal.QuatenusAlarmWriteResult;
import com.quarotor.dal.QuatenusPerimeterAlarmConfiguration;
import com.quarotor.web.WebServicesQuatenusWriter;

import java.util.LinkedHashSet;

public class SecurityPerimeterAlarmActivity extends QuatenusFlatActivity implements IAlarmLoaderResult<QuatenusPerimeterAlarmConfiguration> {

	private QuatenusDevice device = new QuatenusDevice();

	private ImageView alarmButton;
	private ImageButton infoButton;
	private ImageButton setupButton;
	private TextView deviceDescription;
	private TextView infoLabel;
	private TextView deviceCode;
	private QuatenusPerimeterAlarmConfiguration alarmConfiguration = new QuatenusPerimeterAlarmConfiguration(this);

	/**
	 * Set in initActivity and cleared by the first loadInformation run. The web service is
	 * therefore queried once per initActivity, while later resumes only reread the ticket.
	 */
	private boolean loadConfigurationFromWebService = false;


	@Override
	protected void onResume() {
		super.onResume();
		// A new thread is started on every resume, so returning to the screen reloads the device
		// and the stored configuration.
		loadThread = new Thread(loadInformation, "loadInformationThread");
		loadThread.start();
	}

	/**
	 * Posts to the UI thread, so the loader and save threads can call it.
	 */
	private void setInfoText(final int textId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				infoLabel.setText(textId);
			}
		});

	}

	@Override
	public void updateResultsInUi() {
		showSecurityIssueIfNecessary();

		if (device != null && device.getDeviceId() > 0) {
			deviceDescription.setText(device.getDeviceDescription());
		}

		// Gray means the configuration has no device id, green means the alarm is on and blue
		// means it is off. The button is re-enabled in every case; initActivity keeps it disabled
		// until the first load.
		if (alarmConfiguration.getDeviceId() <= 0) {
			alarmButton.setImageResource(R.drawable.power_button_gray);
		} else if (alarmConfiguration.isEnabled()) {
			alarmButton.setImageResource(R.drawable.power_button_green);
		} else {
			alarmButton.setImageResource(R.drawable.power_button_blue);
		}
		alarmButton.setEnabled(true);
	}

	@Override
    public String getWindowTitle() {
		return getResources().getString(R.string.wintitle_securityalarm_perimeter);
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		loadConfigurationFromWebService = true;
		deviceCode = (TextView) findViewById(R.id.actions_lock_code);
		deviceDescription = (TextView) findViewById(R.id.security_status_device);
		infoLabel = (TextView) findViewById(R.id.security_info_text);
		infoButton = (ImageButton) findViewById(R.id.info_button);
		setupButton = (ImageButton) findViewById(R.id.setup_button);
		setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Configuration is refused while no device is loaded or while the alarm is active.
                // Otherwise the configuration object is handed over through a static setter before
                // the activity starts.
                if (device == null || device.getDeviceId() <= 0)
                    MessageBox.msgBoxOk(SecurityPerimeterAlarmActivity.this, getString(R.string.quatenus), getResources().getString(R.string.unable_load_device), null);
                else if (alarmConfiguration.isEnabled())
                    MessageBox.msgBoxOk(SecurityPerimeterAlarmActivity.this, getString(R.string.quatenus), getString(R.string.cant_config_active_alarm), null);
                else {
                    SecurityPerimeterAlarmConfigurationActivity.setPerimeterAlarmConfiguration(alarmConfiguration);
                    Intent intent = new Intent(SecurityPerimeterAlarmActivity.this, SecurityPerimeterAlarmConfigurationActivity.class);
                    startActivity(intent);
                }
            }
		});
		infoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(SecurityPerimeterAlarmActivity.this).create();
				alertDialog.setTitle(getString(R.string.quatenus));
				alertDialog.setMessage(getString(R.string.alarm_message));
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();

			}
		});
		alarmButton = (ImageView) findViewById(R.id.alarm_circle);

		alarmButton.setImageResource(R.drawable.power_button_gray);
		alarmButton.setEnabled(false);
		alarmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(SecurityPerimeterAlarmActivity.this, R.anim.blink);
				alarmButton.startAnimation(anim);
				// Stays disabled until the send finishes, so a second tap cannot start a parallel
				// send.
				alarmButton.setEnabled(false);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						if (!alarmConfiguration.isEnabled())
							setInfoText(R.string.saving_alarm_text_on);
						else
							setInfoText(R.string.saving_alarm_text_off);
						alarmConfiguration.setAbortSave(true);
						// The current device is attached before the blocking sendAlarm call, which
						// fills result.
						alarmConfiguration.setDevice(device);
						final QuatenusAlarmWriteResult result = new QuatenusAlarmWriteResult();
						WebServicesQuatenusWriter.sendAlarm(SecurityPerimeterAlarmActivity.this, pref, alarmConfiguration, result, SecurityPerimeterAlarmActivity.this);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								alarmButton.clearAnimation();
								// The stored state flips only when the write succeeded. Example:
								// the alarm is on and the send fails, so it stays on and the
								// message reads cant_deactivate_alarm. If it is off and the send
								// fails, it stays off and the message reads cant_activate_alarm.
								if (result.isOk())
									alarmConfiguration.setEnabled(!alarmConfiguration.isEnabled());
								String textResult = "";
								if (alarmConfiguration.isEnabled()) {
									alarmButton.setImageResource(R.drawable.power_button_green);
									textResult = getString(R.string.alarm_enabled);
									if (!result.isOk())
										textResult = getString(R.string.cant_deactivate_alarm);
								} else {
									alarmButton.setImageResource(R.drawable.power_button_blue);
									textResult = getString(R.string.alarm_disabled);
									if (!result.isOk())
										textResult = getString(R.string.cant_activate_alarm);
								}
								alarmButton.setEnabled(true);
								MessageBox.msgBoxOk(SecurityPerimeterAlarmActivity.this, getString(R.string.quatenus), textResult, null);
								// Stores the resulting state, changed or not, in the ticket so the
								// next loadInformation run shows it.
								alarmConfiguration.saveToTicket(false);
							}
						});
						setInfoText(R.string.nulo);
					}
				});
				thread.start();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.securityperimeteralarm;

	}

	@Override
    public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_info);
	}

	private Runnable loadInformation = new Runnable() {
		@Override
		public void run() {
			setInfoText(R.string.reading_alarm_text);
			// Runs off the UI thread. The device load blocks here before the ticket read, which
			// needs the loaded device id.
			final QuatenusDeviceTicketLoader devLoader = new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(SecurityPerimeterAlarmActivity.this).getCurrentDeviceId(), device);
			devLoader.load(SecurityPerimeterAlarmActivity.this, pref, SecurityPerimeterAlarmActivity.this);
			alarmConfiguration.setDevice(device);
			alarmConfiguration.loadFromTicket(device.getDeviceId());
			// Shows the ticket's stored state first, so the screen is filled before any web result
			// arrives.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateResultsInUi();
				}
			});
			if (loadConfigurationFromWebService) {
				loadConfigurationFromWebService = false;
				PerimeterAlarmLoader loader = new PerimeterAlarmLoader(SecurityPerimeterAlarmActivity.this, SecurityPerimeterAlarmActivity.this);
				// From Honeycomb on, plain execute runs AsyncTasks one at a time; the thread pool
				// executor lets this loader run alongside other tasks.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					loader.execute(new Void[0]);
				}
			} else {
				// With no web query the reading text is cleared here; otherwise
				// onAlarmLoaderResult clears it or replaces it with an error.
				setInfoText(R.string.nulo);
			}
			finalLoadHandler.post(finalLoadResults);
		}

	};

	@Override
	protected String getActivityTitle() {
		return getString(R.string.security_alarm);
	}

	@Override
	protected String getHeaderText(int headerIndex) {

        // Index 0 gives the window title, 1 the current device's code, and any other index null.
        switch(headerIndex){
            case 0:
                return (getWindowTitle());
            case 1:
                QuatenusDevice device = MyCarApplicationPreferences.getInstance(this).getCurrentDevice();
                return (device.getCode());
            default:
                return (null);
        }
	}

	@Override
	public void onAlarmLoaderResult(QuatenusPerimeterAlarmConfiguration alarm) {
		// A null result or one whose device id differs from the loaded device is discarded, and
		// the screen falls back to a fresh configuration.
		if (alarm == null || alarm.getDeviceId() != device.getDeviceId()) {
			setInfoText(R.string.alarm_generic_read_error);
			alarmConfiguration = new QuatenusPerimeterAlarmConfiguration(SecurityPerimeterAlarmActivity.this);
			updateResultsInUi();
		} else {
			setInfoText(R.string.nulo);
			alarmConfiguration = alarm;
			// A valid web result is copied into the ticket, so later resumes, which skip the web
			// query, start from it.
			alarm.saveToTicket(false);
			updateResultsInUi();
		}
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> ret = new LinkedHashSet<QuatenusPermission>();
        // WRITE_EXTERNAL_STORAGE is requested only below KitKat, while the other two are always
        // added. The LinkedHashSet keeps insertion order.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
            ret.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        ret.add(new QuatenusPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
        ret.add(new QuatenusPermission(this, Manifest.permission.READ_CONTACTS, true));

        return ret;
    }
}
