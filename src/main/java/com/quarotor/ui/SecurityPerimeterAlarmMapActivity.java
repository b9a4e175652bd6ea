/*
 * Shows a map screen where the user sets a circular perimeter alarm around the current device's
 * last known location, and switches that alarm on or off. Loading runs as a chain. Device details
 * and the last location are fetched in the background, then the location is turned into an
 * address, then the stored alarm configuration is read, and only after that is the circle drawn
 * and colored by updateAlarm. The seek bar and the draggable circle share one radius, kept in
 * steps of 100 m, with 20 m standing in for step 0. The power button sends the toggled
 * configuration to the web service and rolls the local enabled flag back when the write fails.
 * Location, address texts, device and configuration are saved to the instance bundle and reused
 * only while the saved device is still the current one.
 */
package com.quarotor.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.ticket.loaders.QuatenusLastDeviceLocationTicketLoader;
import com.dornevan.playservices.activity.QuatenusFlatMapActivity;
import com.dornevan.playservices.maps.overlay.MapAreaManager;
import com.dornevan.playservices.maps.overlay.MapAreaMeasure;
import com.dornevan.playservices.maps.overlay.MapAreaWrapper;
import com.dornevan.playservices.utils.GeoUtilsPlayServices;
import com.dornevan.playservices.utils.MapUtils;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.view.MaterialRippleLayout;
import com.zenverio.R;
import com.quarotor.dal.IAlarmLoaderResult;
import com.quarotor.dal.PerimeterAlarmLoader;
import com.quarotor.dal.QuatenusAlarmConfiguration;
import com.quarotor.dal.QuatenusAlarmWriteResult;
import com.quarotor.dal.QuatenusPerimeterAlarmConfiguration;
import com.quarotor.web.WebServicesQuatenusWriter;
import com.bravaren.widget.CardView;
import com.bravaren.widget.CircularButton;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Builds on the flat map activity, which supplies the map and pref fields, finishLoad and the
 * updateResultsInUi callback used below.
 */
public class SecurityPerimeterAlarmMapActivity extends QuatenusFlatMapActivity {

    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of initActivity, so both
     * sides must keep using the same keys.
     */
    private static final String PERIMETER_ALARM_QUATENUS_DEVICE = "device";
    private static final String PERIMETER_ALARM_CITY = "city";
    private static final String PERIMETER_ALARM_ADDRESS = "address";
    private static final String PERIMETER_ALARM_LOCATION = "location";
    private static final String PERIMETER_ALARM_CONFIGURATION = "configuration";
    /**
     * Request code for the configuration screen; onActivityResult reloads the configuration only
     * for this code.
     */
    private static final int ALARM_CONFIG_CODE = 101;
    /**
     * Colors are ARGB ints. The opaque form colors the button, its shadow and the status text,
     * while the semi-alpha form (alpha byte 0x33, about 20% opacity) fills the circle and the
     * ripples. Blue marks a disabled alarm, green an enabled one and gray a read error.
     */
    private static final int BLUE_COLOR = 0xFF0026FF;
    private static final int BLUE_COLOR_SEMI_ALPHA = 0x330026FF;
    private static final int GRAY_COLOR = 0xFF6D6D6D;
    private static final int GRAY_COLOR_SEMI_ALPHA = 0x336D6D6D;
    private static final int GREEN_COLOR = 0xFF267F00;
    private static final int GREEN_COLOR_SEMI_ALPHA = 0x33267F00;
    /**
     * Replaced as a whole by startLoadAlarm and the bundle restore, while the async tasks and
     * onActivityResult change it in place.
     */
    private QuatenusPerimeterAlarmConfiguration alarmConfiguration;
    private TextView address;
    private TextView city;
    private TextView device;
    /**
     * Last known device location. updateAlarm, addCircleToMap and addMarkerToMap read it without a
     * null check, so they may only run after it has been set.
     */
    private QuatenusLocation location;
    private TextView alarmStatus;
    private QuatenusDevice quatenusDevice = new QuatenusDevice();
    private ImageButton infoButton;
    private ImageButton configButton;
    private CircularButton powerButton;
    /**
     * Rebuilt by every addCircleToMap call; the seek bar listeners and updateAlarm use its first
     * circle.
     */
    private MapAreaManager circleManager;
    /**
     * Filled by the address task or by the bundle restore; null is shown as unknown.
     */
    private String cityText;
    private String addressText;
    private DiscreteSeekBar seekBar;
    /**
     * True while the user drags the circle. During that time the seek bar listeners leave the
     * circle alone, so the two controls do not both set the radius.
     */
    private boolean isDragging = false;
    private LinearLayout mainLayout;
    private LinearLayout deviceLayout;
    private CardView cardLayout;
    MaterialRippleLayout powerButtonRiple;
    MaterialRippleLayout infoButtonRiple;
    MaterialRippleLayout configButtonRiple;
    /**
     * Blocks a second power press while a write or its confirmation dialog is pending. It is
     * cleared when the write ends or the request is declined.
     */
    private boolean powerButtonIsPressed;
    /**
     * Set only by the bundle restore, so updateResultsInUi rebuilds the screen from saved state
     * once and then ignores later provider updates.
     */
    private boolean isToUpdate = false;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.security_alarm);
    }

    @Override
    public String getWindowTitle() {
        return getResources()
                .getString(R.string.wintitle_securityalarm_perimeter);
    }

    /**
     * Position 0 shows the window title, position 1 the current device code, and any other
     * position null.
     */
    @Override
    protected String getHeaderText(int itemPosition) {
        if (itemPosition == 0) {
            return getWindowTitle();
        } else if (itemPosition == 1) {
            return MyCarApplicationPreferences.getInstance(SecurityPerimeterAlarmMapActivity.this).getCurrentDevice().getCode();
        } else
            return null;
    }

    /**
     * Wires the seek bar, buttons and dialogs. It then either starts the full load chain or
     * restores saved state and leaves the redraw to updateResultsInUi.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        powerButtonIsPressed = false;
        alarmConfiguration = new QuatenusPerimeterAlarmConfiguration(getApplicationContext());
        seekBar = (DiscreteSeekBar) findViewById(R.id.security_perimeter_seekBar);
        // Seek bar steps map to metres: step 0 shows 20 m and step n shows n × 100 m, so step 3
        // reads "300 m". The same formula is repeated everywhere progress is turned into a radius.
        seekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                if (value == 0) {
                    return 20;
                } else {
                    return value * 100;
                }
            }
        });
        seekBar.setIndicatorFormatter("%d m");
        seekBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

            // On release, redraws the radius marker and refits the camera around the final circle.
            // This is skipped during a circle drag, because onDragEnd does the same work itself.
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                if (circleManager != null && !isDragging) {
                    MapAreaWrapper mapAreaWrapper = circleManager.getCircles().get(0);
                    if (mapAreaWrapper != null) {
                        mapAreaWrapper.updateRadiusMarker();
                        mapAreaWrapper.updateMapBounding();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (circleManager != null && !isDragging) {
                    MapAreaWrapper mapAreaWrapper = circleManager.getCircles().get(0);
                    if (mapAreaWrapper != null) {
                        mapAreaWrapper.setRadius(value == 0 ? 20 : value * 100);
                        mapAreaWrapper.updateRadiusMarker();
                    }
                }
            }
        });
        mainLayout = (LinearLayout) findViewById(R.id.security_perimeter_main_layout);
        deviceLayout = (LinearLayout) findViewById(R.id.security_perimeter_device_layout);
        cardLayout = (CardView) findViewById(R.id.security_perimeter_card_layout);
        device = (TextView) findViewById(R.id.security_perimeter_device);
        city = (TextView) findViewById(R.id.security_perimeter_city);
        address = (TextView) findViewById(R.id.security_perimeter_address);
        alarmStatus = (TextView) findViewById(R.id.security_perimeter_info_text);
        infoButton = (ImageButton) findViewById(R.id.security_perimeter_info_button);
        configButton = (ImageButton) findViewById(R.id.security_perimeter_setup_button);
        powerButton = (CircularButton) findViewById(R.id.security_perimeter_power_button);
        infoButtonRiple = (MaterialRippleLayout) findViewById(R.id.security_perimeter_info_button_ripple);
        configButtonRiple = (MaterialRippleLayout) findViewById(R.id.security_perimeter_setup_button_ripple);
        powerButtonRiple = (MaterialRippleLayout) findViewById(R.id.security_perimeter_power_button_ripple);
        // The first press sets the guard and starts the toggle; any press while the guard is set
        // only shows a toast.
        powerButtonRiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!powerButtonIsPressed) {
                    powerButtonIsPressed = true;
                    onPowerButtonPressed();
                } else {
                    QToast.showQText(v.getContext(), R.string.reading_alarm_text, Toast.LENGTH_SHORT);
                }
            }
        });
        // The configuration screen opens only when a location with a device name exists and the
        // alarm is off, so an active alarm must be switched off first. updateTicket stores the
        // seek bar radius and location before the screen starts, and the configuration object is
        // handed over through the static setter.
        configButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (location != null && location.getDeviceName() != null) {
                    if (!alarmConfiguration.isEnabled()) {
                        updateTicket();
                        SecurityPerimeterAlarmConfigurationActivity.setPerimeterAlarmConfiguration(SecurityPerimeterAlarmMapActivity.this.alarmConfiguration);
                        Intent intent = new Intent(SecurityPerimeterAlarmMapActivity.this, SecurityPerimeterAlarmConfigurationActivity.class);
                        startActivityForResult(intent, ALARM_CONFIG_CODE);
                    } else {
                        MessageBox.msgBoxOk(SecurityPerimeterAlarmMapActivity.this, getString(R.string.quatenus),
                                getString(R.string.cant_config_active_alarm), null);
                    }
                } else {
                    MessageBox.msgBoxOk(SecurityPerimeterAlarmMapActivity.this, getString(R.string.quatenus),
                            getResources().getString(R.string.unable_load_device), null);
                }
            }
        });
        // Static help dialog whose positive button only closes it.
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(SecurityPerimeterAlarmMapActivity.this).create();
                alertDialog.setTitle(getString(R.string.perimeter_alarm_info_title));
                alertDialog.setMessage(getString(R.string.perimeter_alarm_info));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                alertDialog.show();
            }
        });
        // A saved device whose id differs from the current device id in preferences makes the
        // saved state stale, so the full load runs instead of the restore.
        boolean sameDevice = true;
        if (savedInstanceState != null) {
            quatenusDevice = savedInstanceState
                    .getParcelable(PERIMETER_ALARM_QUATENUS_DEVICE);
            if (quatenusDevice.getDeviceId() != MyCarApplicationPreferences
                    .getInstance(SecurityPerimeterAlarmMapActivity.this)
                    .getCurrentDeviceId()) {
                sameDevice = false;
            }
        }
        if (savedInstanceState == null || !sameDevice) {
            isToUpdate = false;
            loadDeviceLocation();
        } else {
            // Reads back everything onSaveInstanceState wrote. No view is touched here; the redraw
            // happens in updateResultsInUi once it sees isToUpdate.
            quatenusDevice = savedInstanceState
                    .getParcelable(PERIMETER_ALARM_QUATENUS_DEVICE);
            cityText = savedInstanceState.getString(PERIMETER_ALARM_CITY);
            addressText = savedInstanceState.getString(PERIMETER_ALARM_ADDRESS);
            location = savedInstanceState
                    .getParcelable(PERIMETER_ALARM_LOCATION);
            alarmConfiguration = savedInstanceState.getParcelable(PERIMETER_ALARM_CONFIGURATION);
            isToUpdate = true;
        }
    }

    /**
     * Writes the five values that the restore branch of initActivity reads back. Any of them may
     * be null if loading had not finished.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PERIMETER_ALARM_CITY, cityText);
        outState.putString(PERIMETER_ALARM_ADDRESS, addressText);
        outState.putParcelable(PERIMETER_ALARM_QUATENUS_DEVICE, quatenusDevice);
        outState.putParcelable(PERIMETER_ALARM_LOCATION, location);
        outState.putParcelable(PERIMETER_ALARM_CONFIGURATION, alarmConfiguration);
    }

    @Override
    public void updateResultsInUi() {
        showSecurityIssueIfNecessary();
        //Se a operação esta sendo atualizada, então não fazer nada do contrario toda vez que o valor for alterado no provider a view é atualizada
        //automaticamente, gerando incomodos no usuario.
        if (isToUpdate) {
            //Disabilita a atualização
            this.isToUpdate = false;
            // A null value means loading had not finished when the state was saved, so the whole
            // chain runs again. A fresh configuration is created first because the load task calls
            // setDevice on it.
            if (location == null || cityText == null || addressText == null || quatenusDevice == null || alarmConfiguration == null) {
                //Se perdou alguma das informacoes vinda do bundle, recarregar novamente
                if (alarmConfiguration == null)
                    alarmConfiguration = new QuatenusPerimeterAlarmConfiguration(getApplicationContext());
                loadDeviceLocation();
            } else {
                // The restored path redraws the marker, texts, circle and alarm state
                // synchronously, then shows the two panels without their slide animations.
                device.setText(quatenusDevice.getDeviceDescription());
                addMarkerToMap();
                if (cityText != null) {
                    city.setText(cityText);
                } else {
                    city.setText(getResources().getString(
                            R.string.unknown_address));
                }
                if (addressText != null) {
                    address.setText(addressText);
                } else {
                    address.setText("");
                }
                //Se o mapa já foi preparado, adicionar o circulo
                addCircleToMap();
                updateAlarm();
                cardLayout.setVisibility(View.VISIBLE);
                deviceLayout.setVisibility(View.VISIBLE);
                finishLoad();
            }
        }
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_info);
    }

    @Override
    protected int getMapResId() {
        return R.id.map;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_perimeter;
    }

    /**
     * Applies alarmConfiguration to the controls. It picks a color scheme and status text, locks
     * or unlocks the seek bar and the circle, then sets the circle radius, the circle center and
     * the seek bar step. It requires location to be set, and it skips the circle until
     * addCircleToMap has created circleManager.
     */
    private void updateAlarm() {
        LatLng locationCoordinates = new LatLng(location.getLatitude(), location.getLongitude());
        MapAreaWrapper mapAreaWrapper = null;
        // Dragging and seek bar input are re-enabled on every call; only the enabled branch turns
        // them off again.
        if (circleManager != null) {
            mapAreaWrapper = circleManager.getCircles().get(0);
            mapAreaWrapper.setDragEnabled(true);
        }
        seekBar.setInteractionEnabled(true);
        // A device id of zero or less means the configuration was not read for a device. It is
        // shown as a read error, and the controls stay usable.
        if (alarmConfiguration.getDeviceId() <= 0) {
            //Erro na leitura do alarme
            powerButton.setButtonColor(GRAY_COLOR);
            powerButton.setShadowColor(GRAY_COLOR);
            alarmStatus.setText(getResources().getString(R.string.alarm_generic_read_error));
            alarmStatus.setTextColor(GRAY_COLOR);
            if (mapAreaWrapper != null) {
                mapAreaWrapper.setStokeColor(GRAY_COLOR);
                mapAreaWrapper.setFillColor(GRAY_COLOR_SEMI_ALPHA);
            }
            powerButtonRiple.setRippleColor(GRAY_COLOR_SEMI_ALPHA);
            infoButtonRiple.setRippleColor(GRAY_COLOR_SEMI_ALPHA);
            configButtonRiple.setRippleColor(GRAY_COLOR_SEMI_ALPHA);
        } else if (alarmConfiguration.isEnabled()) {
            //Alarme ativado
            seekBar.setInteractionEnabled(false);
            if (mapAreaWrapper != null) {
                mapAreaWrapper.setDragEnabled(false);
                mapAreaWrapper.setStokeColor(GREEN_COLOR);
                mapAreaWrapper.setFillColor(GREEN_COLOR_SEMI_ALPHA);
            }
            powerButton.setButtonColor(GREEN_COLOR);
            powerButton.setShadowColor(GREEN_COLOR);
            alarmStatus.setText(getResources().getString(R.string.alarm_enabled));
            alarmStatus.setTextColor(GREEN_COLOR);
            powerButtonRiple.setRippleColor(GREEN_COLOR_SEMI_ALPHA);
            infoButtonRiple.setRippleColor(GREEN_COLOR_SEMI_ALPHA);
            configButtonRiple.setRippleColor(GREEN_COLOR_SEMI_ALPHA);
            // While the alarm is enabled, the circle is centered on the stored alarm coordinates
            // instead of the device's current location. Those strings are trimmed, parsed through
            // LocalizedNumber and narrowed to float.
            locationCoordinates = new LatLng(
                    LocalizedNumber.getInstance().readerParse(alarmConfiguration.getLatitude().trim()).floatValue(),
                    LocalizedNumber.getInstance().readerParse(alarmConfiguration.getLongitude().trim()).floatValue());
        } else {
            //Alarme desativado
            if (mapAreaWrapper != null) {
                mapAreaWrapper.setStokeColor(BLUE_COLOR);
                mapAreaWrapper.setFillColor(BLUE_COLOR_SEMI_ALPHA);
            }
            powerButton.setButtonColor(BLUE_COLOR);
            powerButton.setShadowColor(BLUE_COLOR);
            alarmStatus.setText(getResources().getString(R.string.alarm_disabled));
            alarmStatus.setTextColor(BLUE_COLOR);
            powerButtonRiple.setRippleColor(BLUE_COLOR_SEMI_ALPHA);
            infoButtonRiple.setRippleColor(BLUE_COLOR_SEMI_ALPHA);
            configButtonRiple.setRippleColor(BLUE_COLOR_SEMI_ALPHA);
        }

        // The cast binds before the division. A radius of 250 gives (int) 250 / 100 = 2 and a 200
        // m circle, and any radius under 100 gives step 0, drawn as 20 m. The stored radius is
        // therefore rounded down to the seek bar's 100 m grid.
        int progress = (int) alarmConfiguration.getRadius() / 100; //Converte o valor para o range do progress
        if (mapAreaWrapper != null) {
            mapAreaWrapper.setRadius(progress == 0 ? 20 : progress * 100);
            mapAreaWrapper.setCenter(locationCoordinates);
            mapAreaWrapper.updateRadiusMarker();
            mapAreaWrapper.updateMapBounding();
        }
        seekBar.setProgress(progress);
    }

    /**
     * Starts the load chain. From Honeycomb on, the thread-pool executor is chosen explicitly so
     * the task runs alongside other AsyncTasks instead of waiting in the serial default queue.
     */
    private void loadDeviceLocation() {
        AsyncTask<Void, Void, Boolean> locationLoader = new LocationLoaderAsyncTask();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            locationLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            locationLoader.execute();
        }
    }

    /**
     * First stage, run off the UI thread. It fills quatenusDevice from the device ticket, attaches
     * that device to the configuration, then loads the device's last locations and keeps the first
     * one. It returns false when the list is empty.
     */
    private class LocationLoaderAsyncTask extends
            AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            int deviceId = MyCarApplicationPreferences.getInstance(
                    SecurityPerimeterAlarmMapActivity.this).getCurrentDeviceId();
            boolean hasLocations = false;
            QuatenusLastDeviceLocationTicketLoader ticketLoader =
                    new QuatenusLastDeviceLocationTicketLoader(deviceId,
                            MyCarApplicationPreferences.getInstance(
                                    SecurityPerimeterAlarmMapActivity.this.getBaseContext()).isRedundanteData());
            // Device details are loaded into the shared quatenusDevice instance before setDevice,
            // so the configuration receives the filled object.
            QuatenusDeviceTicketLoader deviceTicketLoader = new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(SecurityPerimeterAlarmMapActivity.this).getCurrentDeviceId(), quatenusDevice);
            deviceTicketLoader.load(SecurityPerimeterAlarmMapActivity.this, pref, SecurityPerimeterAlarmMapActivity.this);
            alarmConfiguration.setDevice(quatenusDevice);
            List<QuatenusLocation> list = ticketLoader.load(
                    getApplicationContext(), SecurityPerimeterAlarmMapActivity.this.pref, false, true,
                    null);
            // Only the first entry is used. An empty list leaves location as it was and reports
            // failure.
            if (list.size() > 0) {
                location = list.get(0);
                hasLocations = true;
            }
            return hasLocations;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success, a platform Location is built from the coordinates to feed the address
            // task. On failure the chain ends here with a toast, and no alarm is read.
            if (result) {
                device.setText(quatenusDevice.getDeviceDescription());
                Location loc = new Location("");
                loc.setLatitude(location.getLatitude());
                loc.setLongitude(location.getLongitude());
                addMarkerToMap();
                showDeviceView();
                AddressLoaderAsyncTask task = new AddressLoaderAsyncTask();
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loc);
                } else {
                    // Called without an argument, the address task sees an empty array, finds no
                    // address and goes straight on to startLoadAlarm with whatever texts are
                    // already set.
                    task.execute();
                }
            } else {
                finishLoad();
                Context context = getApplicationContext();
                Toast.makeText(context, R.string.no_locations_to_device,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Second stage: turns the location into addressText and cityText, then always continues to the
     * alarm load.
     */
    private class AddressLoaderAsyncTask extends AsyncTask<Location, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Location... params) {
            boolean foundAddress = false;
            if (params.length > 0 && params[0] != null) {
                Location location = params[0];
                try {
                    Address loc = GeoUtilsPlayServices
                            .searchLocationByPosition(
                                    SecurityPerimeterAlarmMapActivity.this,
                                    location.getLatitude(),
                                    location.getLongitude());
                    // An address counts only when its first line is non-empty. The locality may
                    // still be null, which is shown as unknown.
                    if (loc != null && loc.getAddressLine(0) != null
                            && loc.getAddressLine(0).length() > 0) {
                        addressText = loc.getAddressLine(0);
                        cityText = loc.getLocality();
                        foundAddress = true;
                    }
                } catch (NullPointerException ne) {
                    // A NullPointerException during the lookup is logged and foundAddress stays
                    // false, so the chain still goes on.
                    LogUtils.d(SecurityPerimeterAlarmMapActivity.this
                            .getClass().toString(), ne.toString());
                }
            }
            return foundAddress;
        }

        /**
         * Runs whatever the result was. Both labels fall back to the unknown-address string, and
         * startLoadAlarm is reached even when the lookup failed.
         */
        protected void onPostExecute(Boolean result) {
            if (cityText != null) {
                city.setText(cityText);
            } else {
                city.setText(getResources().getString(
                        R.string.unknown_address));
            }
            if (addressText != null) {
                address.setText(addressText);
            } else {
                address.setText(getResources().getString(
                        R.string.unknown_address));
            }
            startLoadAlarm();
        }
    }

    /**
     * Third stage: reads the perimeter alarm through PerimeterAlarmLoader on the thread pool, then
     * draws the circle and applies the state.
     */
    private void startLoadAlarm() {
        PerimeterAlarmLoader perimeterAlarmLoader = new PerimeterAlarmLoader(
                this, new IAlarmLoaderResult<QuatenusPerimeterAlarmConfiguration>() {
            @Override
            public void onAlarmLoaderResult(QuatenusPerimeterAlarmConfiguration result) {
                int currentDeviceId = MyCarApplicationPreferences.getInstance(SecurityPerimeterAlarmMapActivity.this).getCurrentDeviceId();
                // A null result, or one for a device other than the current one, is dropped in
                // favour of a fresh configuration bound to quatenusDevice. An accepted result is
                // saved to the ticket.
                if (result != null && result.getDeviceId() == currentDeviceId) {
                    alarmConfiguration = result;
                    alarmConfiguration.saveToTicket(false);
                } else {
                    alarmConfiguration = new QuatenusPerimeterAlarmConfiguration(SecurityPerimeterAlarmMapActivity.this);
                    alarmConfiguration.setDevice(quatenusDevice);
                }
                showCardView();
                finishLoad();
                // Timer runs its task on its own background thread, so the circle and alarm state
                // are posted back to the UI thread after 500 ms.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addCircleToMap();
                                updateAlarm();
                            }
                        });
                    }
                }, 500);
            }
        });
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            perimeterAlarmLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            perimeterAlarmLoader.execute();
        }
    }

    /**
     * Toggles the alarm. Switching on needs a location and starts AlarmAsyncTask directly, while
     * switching off asks for confirmation first.
     */
    private void onPowerButtonPressed() {
        if (!alarmConfiguration.isEnabled()) {
            if (location != null) {
                startAnimatingAlarm(R.string.saving_alarm_text_on);
                AsyncTask<Void, Void, Void> alarmAsyncTask = new AlarmAsyncTask();
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    alarmAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    alarmAsyncTask.execute();
                }
            }
            else{
                // The guard is cleared here because no task will be started to clear it.
                powerButtonIsPressed = false;
                MessageBox.msgBoxOk(this, getString(R.string.quatenus), getString(R.string.msg_current_location_unavailable), null);
            }
        } else {
            MessageBox.msgBoxYesNo(this, getString(R.string.quatenus),
                    getString(R.string.alarm_perimeter_change_location),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a which value of 0 starts the write. Any other answer
                                    // clears the guard so the button can be pressed again.
                                    if (which == 0) {
                                        startAnimatingAlarm(R.string.saving_alarm_text_off);
                                        AsyncTask<Void, Void, Void> alarmAsyncTask = new AlarmAsyncTask();
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            alarmAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            alarmAsyncTask.execute();
                                        }
                                    } else {
                                        powerButtonIsPressed = false;
                                    }
                                }
                            });
                        }
                    }, false);
        }
    }

    /**
     * Starts the blink animation on the power button and the status text; stopAnimatingAlarm
     * clears both when the write ends.
     */
    private void startAnimatingAlarm(int res) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        powerButton.startAnimation(animation);
        alarmStatus.startAnimation(animation);
    }

    /**
     * Clearing the animation on both views stops the blink started by startAnimatingAlarm.
     */
    private void stopAnimatingAlarm() {
        powerButton.clearAnimation();
        alarmStatus.clearAnimation();
    }

    /**
     * Writes the toggled alarm. The writer fills the result object in doInBackground, and
     * onPostExecute reads it.
     */
    private class AlarmAsyncTask extends AsyncTask<Void, Void, Void> {
        final QuatenusAlarmWriteResult result = new QuatenusAlarmWriteResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            int progress = seekBar.getProgress();
            alarmConfiguration.setRadius(progress == 0 ? 20 : seekBar.getProgress() * 100);
            alarmConfiguration.setLatitude(location.getUnformattedLatitude());
            alarmConfiguration.setLongitude(location.getUnformattedLongitude());
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The flag is flipped before sending, so the request carries the requested new state
            // rather than the current one.
            alarmConfiguration.setEnabled(!alarmConfiguration.isEnabled());
            alarmConfiguration.setAbortSave(true);
            alarmConfiguration.setDevice(quatenusDevice);
            WebServicesQuatenusWriter
                    .sendAlarm(SecurityPerimeterAlarmMapActivity.this, pref,
                            alarmConfiguration, result, SecurityPerimeterAlarmMapActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void dummy) {
            powerButtonIsPressed = false;
            boolean isWriteError = true;
            // A failed write flips the flag back, so isEnabled again shows the state from before
            // the press.
            if (!result.isOk()) {
                alarmConfiguration.setEnabled(!alarmConfiguration.isEnabled());
            }
            updateAlarm();
            // After a rollback, enabled means the failed attempt was to switch off, and disabled
            // means it was to switch on. For example, with the alarm off, a press whose write
            // fails flips the flag to on and back to off, so cant_activate_alarm is shown.
            if (alarmConfiguration.isEnabled()) {
                if (!result.isOk()) {
                    alarmStatus.setText(getResources().getString(R.string.cant_deactivate_alarm));
                } else {
                    isWriteError = false;
                }
            } else {
                if (!result.isOk()) {
                    alarmStatus.setText(getResources().getString(R.string.cant_activate_alarm));
                } else {
                    isWriteError = false;
                }
            }
            // The configuration is saved to the ticket whether or not the write succeeded.
            alarmConfiguration.saveToTicket(false);
            stopAnimatingAlarm();
            if(isWriteError) {
                //Aguarda um intervalo de tempo e faz uma leitura dos dados, pois houve um erro de escrita
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAlarm();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Slides the device panel into view during the load chain; showCardView does the same for the
     * alarm card once the alarm is read.
     */
    private void showDeviceView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
        deviceLayout.startAnimation(animation);
        deviceLayout.setVisibility(View.VISIBLE);
    }

    private void showCardView() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_up);
        cardLayout.startAnimation(animation);
        cardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new circle manager with 20 to 5000 m limits and one gray 20 m circle at the device
     * location; updateAlarm later sets its real radius, center and colors. Nothing is drawn until
     * the map exists.
     */
    private void addCircleToMap() {
        if (map != null) {
            LatLng mapCenter = new LatLng(location.getLatitude(), location.getLongitude());
            circleManager = new MapAreaManager(getBaseContext(), map, 4, Color.RED, Color.HSVToColor(70, new float[]{1.0f, 1.0f, 200.0f}), new MapAreaMeasure(20.0, MapAreaMeasure.Unit.meters), new MapAreaManager.CircleManagerListener() {
                @Override
                public void onDragStart(MapAreaWrapper master) {
                    // Setting isDragging makes the seek bar listeners ignore the progress changes
                    // that the drag itself causes.
                    isDragging = true;
                    seekBar.showFloater();
                }

                @Override
                public void onDragEnd(MapAreaWrapper master) {
                    // Snaps the dragged radius to the seek bar grid: 437 m gives step 4 and a 400
                    // m circle, and 80 m gives step 0 and a 20 m circle. isDragging stays true
                    // until the last step, so progress callbacks fired in between leave the circle
                    // alone.
                    int progress = (int) master.getRadius() / 100; //Converte o valor para o range do progress
                    seekBar.setProgress(progress);
                    seekBar.hideFloater();
                    master.setRadius(progress == 0 ? 20 : progress * 100);
                    master.updateMapBounding();
                    master.updateRadiusMarker();
                    isDragging = false;
                }

                @Override
                public void onMaxRadius(MapAreaWrapper master) {

                }

                @Override
                public void onMinRadius(MapAreaWrapper master) {

                }

                @Override
                public void onResizeCircleStart(MapAreaWrapper master) {

                }

                @Override
                public void onResizeCircleEnd(MapAreaWrapper master) {
                }

                @Override
                public void onCreateCircle(MapAreaWrapper master) {
                }

                @Override
                public void onMoveCircleStart(MapAreaWrapper master) {
                }

                @Override
                public void onMoveCircleEnd(MapAreaWrapper master) {

                }

                @Override
                public void onRadiusUpdate(MapAreaWrapper master) {
                    // During a drag, the seek bar follows the radius by truncation, so 370 m shows
                    // step 3. The circle itself is snapped only in onDragEnd.
                    seekBar.setProgress((int) master.getRadius() / 100);
                }
            });
            circleManager.setMinRadius(20);
            circleManager.setMaxRadius(5000);
            MapAreaWrapper mapAreaWrapper = new MapAreaWrapper(getBaseContext(), map, mapCenter, 20.0, 4.0f, GRAY_COLOR, GRAY_COLOR_SEMI_ALPHA, 20, 5000, R.drawable.generic_map_marker, -1, true);
            circleManager.add(mapAreaWrapper);
            mapAreaWrapper.updateRadiusMarker();
            mapAreaWrapper.updateMapBounding();
        }
    }

    /**
     * Bounds the camera around the single location point and sets a normal map without traffic; it
     * does nothing before the map exists.
     */
    private void addMarkerToMap() {
        if (map != null) {
            List<LatLng> mapPoints = new ArrayList<LatLng>();
            mapPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
            GeoUtilsPlayServices.Limits mapCenter = GeoUtilsPlayServices.getInstance().calcLimits(mapPoints);
            MapUtils.boundMap(getBaseContext(), map, mapCenter);
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setTrafficEnabled(false);
        }
    }

    /**
     * For the configuration request, with any result code, the configuration is reloaded from the
     * ticket on a worker thread and then redrawn on the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALARM_CONFIG_CODE && quatenusDevice != null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    alarmConfiguration.setDevice(quatenusDevice);
                    alarmConfiguration.loadFromTicket(quatenusDevice.getDeviceId());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateAlarm();
                        }
                    });
                }
            };
            thread.start();
        }
    }

    /**
     * Stores the seek bar radius and the current location in alarmConfiguration, then saves a copy
     * of it to the ticket through a fresh configuration object.
     */
    protected void updateTicket() {
        QuatenusAlarmConfiguration qconf = new QuatenusPerimeterAlarmConfiguration(this);
        int progress = seekBar.getProgress();
        alarmConfiguration.setRadius(progress == 0 ? 20 : seekBar.getProgress() * 100);
        alarmConfiguration.setLatitude(location.getUnformattedLatitude());
        alarmConfiguration.setLongitude(location.getUnformattedLongitude());
        qconf.copy(alarmConfiguration);
        qconf.saveToTicket(false);
    }

    /**
     * Requests fine and coarse location, each created with the true flag, in insertion order.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> arrPermissions = new LinkedHashSet<QuatenusPermission>();
        arrPermissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, true));
        arrPermissions.add(new QuatenusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, true));
        return arrPermissions;
    }
}
