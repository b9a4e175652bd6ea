/*
 * Runs the screen for recording a fuel supply for the current device, either as a new entry tied
 * to a vehicle stop or as an edit of one stored locally. Worker threads load currencies, stop
 * events, device data and statistics, or the stored supply with its images. Each worker posts a
 * Runnable to finalLoadHandler, which updates the views. Sending goes from onSendFuel through an
 * optional stop-selection dialog, then validation, then a confirmation dialog, then the saveFuel
 * thread, which stores locally and sends. The static savingFuel flag, checked under the class
 * lock, blocks a second send until one of these steps clears it.
 */
package com.talroro.professional.ui.fuel;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.MobileImage;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.managers.ImageManager;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.dal.QuatenusDeviceStatistics;
import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.mycarbase.database.MyCarLibDatabaseConstants;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.utils.CurrencyHelper;
import com.dornevan.mycarbase.web.loaders.QuatenusDeviceStatisticsLoader;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.view.DateTimePicker;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.adapters.IStopEventsListItemClick;
import com.talroro.professional.dal.MobileSupply;
import com.talroro.professional.dialogs.StopEventsDialog;
import com.talroro.professional.sql.FuelSupplyHelper;
import com.talroro.professional.sql.ImageHelper;
import com.talroro.professional.ui.SpinnerLocations;
import com.talroro.professional.utils.MyCarActionsProfessionalConstants;
import com.talroro.professional.web.loaders.QuatenusEventByLocationLoader;
import com.talroro.professional.web.loaders.QuatenusLastStopEventsLoader;
import com.talroro.professional.web.loaders.QuatenusStopEventsNearDateLoader;
import com.talroro.professional.web.writers.QuatenusFuelWriter;
import com.zenverio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Passes itself as the IStopEventsListItemClick callback, so a stop chosen in StopEventsDialog
 * comes back through onStopEventChoosed.
 */
public class ActionsFuel extends QuatenusFlatActivity implements IStopEventsListItemClick {

    // values of the "_INTENT_OPERATION_TYPE" extra
    private static final int OPERATION_APPEND = 0;
    /**
     * When the "_INTENT_OPERATION_TYPE" extra is missing, getInt returns 0, which selects
     * OPERATION_APPEND. Any value other than these two matches neither branch in initActivity, so
     * no loading thread starts.
     */
    private static final int OPERATION_UPDATE = 1;

    /**
     * Filled only in append mode by loadDeviceStatistics, and used only to prefill the distance
     * field.
     */
    protected QuatenusDeviceStatistics statistics;
    /**
     * Replaced as a whole by initCurrencies. Currency spinner positions index straight into this
     * list, so the two must stay in step.
     */
    private ArrayList<QuatenusCurrency> currencies = new ArrayList<>();
    /**
     * Stop events behind the location spinner, where spinner position i is events.get(i). A
     * non-empty list is what hasFuelStop checks. In update mode it holds the single event of the
     * stored location.
     */
    private ArrayList<QuatenusEvent> events = new ArrayList<>();
    private Spinner fuelSpinner = null;
    private Spinner currencySpinner = null;
    private Spinner locationSpinner = null;
    private DateTimePicker.OnDateTimeChangedListener onDateTimeChangeListener = null;
    /**
     * Filled by writeExpense in saveFuel. Its details become the message of the final dialog.
     */
    QuatenusResultResponse result = new QuatenusResultResponse();
    private boolean supplyRegistered;
    private boolean supplySended;
    private Button dateButton = null;
    /**
     * Set by the date picker listener and cleared in finalLoadLocationsFromDate, so date changes
     * made during a reload are ignored.
     */
    private boolean isLoading = false;
    /**
     * Stops returned by askForFuelStop and offered in StopEventsDialog. onStopEventChoosed copies
     * from here into events.
     */
    private ArrayList<QuatenusEvent> tmpEvents = new ArrayList<>();

    private EditText distanceField = null;
    private EditText litresField = null;
    private EditText notesField = null;
    private EditText priceField = null;

    /**
     * Taken from the selected stop event when a new supply is built in validateFuelSupply.
     */
    private long locationId = 0;
    /**
     * Read from the "_SUPPLYID" extra in loadSupply, and stays 0 in append mode. onActivityResult
     * uses it as the parent id of a newly created image.
     */
    private int supplyId = 0;
    private int operation = 0;

    /**
     * Reference time for both stop loaders. The date picker moves it, and the picker dialog opens
     * at its current fields.
     */
    private Calendar currentCalendar = null;
    /**
     * Built fresh in validateFuelSupply for append, or read from FuelSupplyHelper for update. In
     * both cases validation overwrites the user-editable fields before saving.
     */
    private MobileSupply supply = null;
    private QuatenusDevice device = null;

    /**
     * Passed as both size arguments to ImageUtils.getImageFromFile when stored images are
     * restored. New camera captures use 100 instead.
     */
    private static final int MAX_IMAGE_LOADING_THRESHOLD = 300;
    /**
     * Set to a new name on every photo tap. onActivityResult resolves the same name through
     * getTempFile, so it reads the file named by the most recent tap.
     */
    private String lastFileName;
    /**
     * Three slots, prefilled with empty MobileImage objects. Camera results for request codes 1
     * and 2 replace slots 0 and 1.
     */
    private ArrayList<MobileImage> images = new ArrayList<MobileImage>();
    /**
     * Photo buttons in the same index order as images. Their left compound drawable shows the
     * slot's thumbnail.
     */
    private ArrayList<Button> photos = new ArrayList<Button>();

    /**
     * Entry point for sending, also called with a null view from onStopEventChoosed; the view
     * argument is never read.
     */
    private View.OnClickListener onSendFuel = new View.OnClickListener() {
        public void onClick(View view) {
            // The class lock and the static flag together drop repeated taps while a send is in
            // progress. saveFuel takes the same lock.
            synchronized (ActionsFuel.class) {
                if (!savingFuel) {
                    savingFuel = true;
                    if (hasFuelStop()) {
                        if (validateFuelSupply()) {
                            showFuelInfoAndAskForConfirmation();
                        }
                    } else {
                        // No stop is known yet, so the last stops are loaded in the background.
                        // finalLoadFuelStops later dismisses the progress dialog stored here.
                        new Thread(askForFuelStop, "askForFuelStopThread").start();
                        dialog = ProgressDialog.show(ActionsFuel.this, "", getString(R.string.message_load_stop_locations), true);
                    }
                }
            }
        }
    };

    /**
     * Worker thread body. It loads the last stops relative to currentCalendar into tmpEvents, then
     * fills any missing address by reverse geocoding. An address is taken only when the geocoder's
     * first line is non-empty; otherwise the event keeps its empty address. The UI step is then
     * posted to finalLoadHandler.
     */
    private Runnable askForFuelStop = new Runnable() {
        @Override
        public void run() {
            // Emptied first so stops left from an earlier tap are not offered again.
            tmpEvents.clear();
            QuatenusLastStopEventsLoader loader = new QuatenusLastStopEventsLoader(currentCalendar);
            loader.load(ActionsFuel.this, pref, tmpEvents, ActionsFuel.this);
            for (QuatenusEvent event : tmpEvents) {
                if (event.getLocationAddress() == null || event.getLocationAddress().length() == 0) {
                    Address address = GeoUtils.searchLocationByPosition(ActionsFuel.this, event.getLatitude(), event.getLongitude());
                    if (address != null && address.getAddressLine(0) != null && address.getAddressLine(0).length() > 0) {
                        event.setLocationAddress(address.getAddressLine(0));
                    }
                }
            }
            finalLoadHandler.post(finalLoadFuelStops);
        }
    };

    /**
     * Static, so the flag is shared by every instance of this screen. initActivity resets it so a
     * newly opened screen is never locked by an earlier one.
     */
    private static boolean savingFuel = false;

    /**
     * Dismisses the progress dialog shown by onSendFuel before presenting the loaded stops.
     */
    final Runnable finalLoadFuelStops = new Runnable() {
        public void run() {
            dialog.dismiss();
            updateLocationsInUI2();
        }
    };

    /**
     * Clears savingFuel in both branches, since the send now waits on the user. With no stops it
     * shows a toast; otherwise the dialog lists tmpEvents, and a choice re-enters the send through
     * onStopEventChoosed.
     */
    private void updateLocationsInUI2() {
        if (tmpEvents.size() == 0) {
            Toast.makeText(ActionsFuel.this, getResources().getString(R.string.unable_to_find_stop_locations), Toast.LENGTH_LONG).show();
            savingFuel = false;
        } else {
            savingFuel = false;
            final StopEventsDialog.Builder builder = new StopEventsDialog.Builder(ActionsFuel.this);
            StopEventsDialog dialog = builder.create();
            dialog.setStopEventsList(tmpEvents);
            dialog.show();
        }
    }


    /**
     * True once a stop event is loaded or chosen, which lets onSendFuel skip the stop-selection
     * dialog.
     */
    protected boolean hasFuelStop() {
        return events.size() > 0;
    }

    /**
     * Checks run in a fixed order: location, distance, litres, price, currency. Each later check
     * is guarded by success, so only the first failure is reported. For example, a distance text
     * the parser rejects gives the invalid-distance message, and litres and price are never
     * parsed. On success the supply is filled in. On failure a toast shows the message, savingFuel
     * is cleared and false is returned.
     */
    protected boolean validateFuelSupply() {
        String errorMessage = "";
        Float distance = null;
        Float litres = null;
        Float price = null;
        boolean success = true;

        if (events.size() == 0) {
            errorMessage = getResources().getString(R.string.actions_fuel_msg_no_location);
            success = false;
        }
        try {
            if (success) {
                // Parsed with the LocalizedNumber reader. Any exception is caught, including a
                // NullPointerException from floatValue on a null result, and counts as an invalid
                // distance.
                distance = LocalizedNumber.getInstance().readerParse(distanceField.getText().toString()).floatValue();
            }
        } catch (Exception ex) {
            distance = null;
            success = false;
            errorMessage = getResources().getString(R.string.actions_fuel_msg_invalid_distance);
        }

        try {
            if (success) {
                litres = LocalizedNumber.getInstance().readerParse(litresField.getText().toString()).floatValue();
            }
        } catch (Exception ex) {
            litres = null;
            success = false;
            errorMessage = getResources().getString(R.string.actions_fuel_msg_invalid_quantity);
        }

        try {
            if (success) {
                price = LocalizedNumber.getInstance().readerParse(priceField.getText().toString()).floatValue();
            }
        } catch (Exception ex) {
            price = null;
            success = false;
            errorMessage = getResources().getString(R.string.actions_fuel_msg_invalid_price);
        }

        // A position of -1, as from an empty spinner when currencies failed to load, or one past
        // the list end is rejected here. Without this check, currencies.get below would throw.
        if (success && (currencySpinner.getSelectedItemPosition() < 0 || currencySpinner.getSelectedItemPosition() >= currencies.size())) {
            success = false;
            errorMessage = getResources().getString(R.string.actions_fuel_invalid_currency);
        }

        if (success) {
            if (operation == OPERATION_APPEND) {
                // This line is reached only when events is non-empty, so the spinner holds real
                // events, not the "no locations" placeholder.
                locationId = events.get(locationSpinner.getSelectedItemPosition()).getLocationId();
                supply = new MobileSupply();
                supply.setCompanyId(pref.getCompanyId());
                supply.setDeviceId(MyCarApplicationPreferences.getInstance(ActionsFuel.this).getCurrentDeviceId());
                // The supply date comes from the chosen stop's epoch, not from the picker's time.
                supply.setSupplyDate(DateUtils.convertEpochToDate(events.get(locationSpinner.getSelectedItemPosition()).getLocationDateEpoch(), false));
                supply.setLocationId(locationId);
            }
            supply.setFuelType(fuelSpinner.getSelectedItemPosition());
            supply.setTotalDistance(distance);
            supply.setSupplyLitres(litres);
            supply.setSupplyPrice(price);
            supply.setCurrencyId(currencies.get(currencySpinner.getSelectedItemPosition()).getCurrencyId());
            // A null sent date marks the supply as not yet delivered.
            supply.setSentDate(null);
            supply.setNotes(notesField.getText().toString());
        }

        if (!success) {
            Toast.makeText(ActionsFuel.this, errorMessage, Toast.LENGTH_LONG).show();
            savingFuel = false;
        }

        return success;
    }

    /**
     * Wires the views, reads the operation type and starts the background loads. Update mode runs
     * one thread. Append mode runs three in parallel under a single progress dialog, which
     * finalLoadLocationsFromDate dismisses.
     */
    @Override
    public void initActivity(Bundle extras) {
        savingFuel = false;
        distanceField = (EditText) findViewById(R.id.actions_fuel_km_field);
        litresField = (EditText) findViewById(R.id.actions_fuel_liters_field);
        notesField = (EditText) findViewById(R.id.actions_fuel_notes_field);
        priceField = (EditText) findViewById(R.id.actions_fuel_price_field);
        dateButton = (Button) findViewById(R.id.btn_actions_fuel_change_date);

        ((Button) findViewById(R.id.btn_actions_fuel_change_date)).setOnClickListener(onDateClick);

        operation = OPERATION_APPEND;
        if (this.extras != null) {
            operation = this.extras.getInt("_INTENT_OPERATION_TYPE");
        }
        fuelSpinner = (Spinner) findViewById(R.id.actions_fuel_type_spinner);
        currencySpinner = (Spinner) findViewById(R.id.actions_fuel_currency_spinner);
        locationSpinner = (Spinner) findViewById(R.id.actions_fuel_location_spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.fuel_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fuelSpinner.setAdapter(adapter);

        // The preference fuel type is 1-based and spinner positions are 0-based, so id 1 selects
        // position 0. The supply stores the 0-based position.
        fuelSpinner.setSelection(MyCarApplicationPreferences.getInstance(this).getFuelTypeId() - 1);

        currentCalendar = Calendar.getInstance();
        // A new entry shows the picker time in the device time zone. Stored and stop dates are
        // later shown in UTC.
        setDateTextInDeviceTimeZone(currentCalendar.getTime());
        dateButton.setOnClickListener(onDateClick);
        (((Button) findViewById(R.id.btn_actions_send_fuel))).setOnClickListener(onSendFuel);
        (((Button) findViewById(R.id.btn_actions_history_fuel))).setOnClickListener(onHistory);

        // In update mode the location is fixed to the stored one, and the date and history buttons
        // are hidden.
        locationSpinner.setEnabled(operation == OPERATION_APPEND);
        ((Button) findViewById(R.id.btn_actions_fuel_change_date)).setVisibility(operation == OPERATION_UPDATE ? View.GONE : View.VISIBLE);
        ((Button) findViewById(R.id.btn_actions_history_fuel)).setVisibility(operation == OPERATION_UPDATE ? View.GONE : View.VISIBLE);

        // Button order fixes the slot index: photo1 is slot 0 and photo2 is slot 1, matching the
        // two camera request codes.
        photos.add(((Button) findViewById(R.id.img_actions_expenses_photo1)));
        photos.add(((Button) findViewById(R.id.img_actions_expenses_photo2)));
        for (Button image : photos) {
            image.setOnClickListener(onPhoto);
        }

        if (operation == OPERATION_UPDATE) {
            new Thread(loadSupply, "loadSupplyThread").start();
            dialog = ProgressDialog.show(this, "", getString(R.string.generic_fuel), true);
        } else if (operation == OPERATION_APPEND) {
            // The picker listener is only created for append. In update mode it stays null, but
            // the date button is hidden there.
            onDateTimeChangeListener = new DateTimePicker.OnDateTimeChangedListener() {
                public void onDateTimeChanged(DateTimePicker view, int year, int month, int date, int hour, int minute) {
                    // While a reload is running, further date changes are dropped entirely rather
                    // than queued.
                    if (!isLoading) {
                        isLoading = true;
                        currentCalendar.set(year, month, date, hour, minute);
                        setDateTextInDeviceTimeZone(currentCalendar.getTime());
                        Thread searchNearestLocation = new Thread(loadLocationsFromDate, "loadLocationsFromDateThread");
                        searchNearestLocation.start();
                        dialog = ProgressDialog.show(ActionsFuel.this, "", getString(R.string.message_load_stop_locations), true);
                    }
                }
            };
            // Only loadLocationsFromDate dismisses the progress dialog. Currencies and statistics
            // update their views whenever they finish.
            new Thread(loadCurrencies, "loadCurrenciesThread").start();
            new Thread(loadLocationsFromDate, "loadLocationsFromDateThread").start();
            new Thread(loadDeviceStatistics, "loadDeviceStatisticsThread").start();
            images.clear();
            // After the clear, images.size() is 0, so the loop adds exactly three empty slots.
            for (int i = images.size(); i < 3; i++) {
                MobileImage image = new MobileImage();
                images.add(image);
            }
            dialog = ProgressDialog.show(this, "", getString(R.string.message_load_stop_locations), true);
        }

        DeviceUtils.hideKeyboard(this, distanceField.getWindowToken());
    }

    /**
     * Called on worker threads. The loader's result replaces the list reference, and the UI reads
     * it after the worker posts back.
     */
    public void initCurrencies() {
        QuatenusCurrenciesTicketLoader currenciesLoader = new QuatenusCurrenciesTicketLoader();
        currencies = currenciesLoader.load(this, pref, this);
    }

    private void setDateTextInDeviceTimeZone(Date date) {
        dateButton.setText(LocalizedDate.getInstance().readerFormatInDeviceTimeZone(date));
    }

    private void setDateTextInUTCTimeZone(Date date) {
        dateButton.setText(LocalizedDate.getInstance().readerFormatInUTC(date));
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.actions_fuel_title);
    }

    private View.OnClickListener onHistory = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent(ActionsFuel.this, ActionsFuelHistory.class);
            startActivity(intent);
        }
    };

    /**
     * Opens the picker at the current calendar fields. A chosen date reaches
     * onDateTimeChangeListener.
     */
    private View.OnClickListener onDateClick = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.btn_actions_fuel_change_date) {
                new QuatenusDateTimePickerDialog(ActionsFuel.this, onDateTimeChangeListener, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH),
                        currentCalendar.get(Calendar.HOUR_OF_DAY), currentCalendar.get(Calendar.MINUTE)).show();
            }
        }
    };

    /**
     * Worker thread for update mode. It loads currencies, reads the stored supply, and puts its
     * stored images into slots in cursor order. It then loads the event for the supply's stored
     * location into events before posting finalLoadSupply.
     */
    private Runnable loadSupply = new Runnable() {
        public void run() {
            supplyId = 0;
            initCurrencies();
            if (extras != null) {
                supplyId = extras.getInt("_SUPPLYID");
            }
            images.clear();
            for (int i = images.size(); i < 3; i++) {
                MobileImage image = new MobileImage();
                images.add(image);
            }
            if (supplyId > 0) {
                FuelSupplyHelper helper = new FuelSupplyHelper(ActionsFuel.this);
                supply = helper.getSupply(supplyId);
                helper.close();
                ImageHelper imageHelper = new ImageHelper(ActionsFuel.this);
                SQLiteDatabase db = imageHelper.getWritableDatabase();
                Cursor cursor = imageHelper.getDocument(db, "supply", supplyId);
                int index = 0;
                // Each cursor row fills the next slot: the first row goes to slot 0, the second to
                // slot 1, the third to slot 2.
                while (cursor.moveToNext()) {
                    images.set(index, imageHelper.getMobileImage(db, cursor));
                    index++;
                }
                cursor.close();
                db.close();
                imageHelper.close();
            }

            QuatenusEvent event = new QuatenusEvent();
            QuatenusEventByLocationLoader loader = new QuatenusEventByLocationLoader(supply.getCompanyId(), supply.getDeviceId(), supply.getLocationId(), event);
            loader.load(ActionsFuel.this, pref, null, ActionsFuel.this);
            // Adding this event makes hasFuelStop true, so sending in update mode goes straight to
            // validation.
            events.add(event);

            finalLoadHandler.post(finalLoadSupply);
        }
    };

    /**
     * Each tap picks a new temp file and starts the camera with a request code chosen by which
     * button was tapped.
     */
    private View.OnClickListener onPhoto = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            lastFileName = getTempFileName();
            // getTempFile returns null only when lastFileName is empty. Without an output URI the
            // camera result is read from the "data" extra in onActivityResult instead.
            if (getTempFile() != null) {
                Uri photoFileUri = FileProvider.getUriForFile(ActionsFuel.this, MyCarLibDatabaseConstants.DBMainData.Provider.FileProvider.getAuthority(view.getContext()), getTempFile());
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // FileProvider URIs are readable by other apps only with an explicit grant, so
                // every activity that can handle the capture intent gets read and write access.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
            }
            if (view.getId() == R.id.img_actions_expenses_photo1) {
                startActivityForResult(intent, MyCarActionsProfessionalConstants.INTENT_REQUEST_CAMERA_1);
            } else if (view.getId() == R.id.img_actions_expenses_photo2) {
                startActivityForResult(intent, MyCarActionsProfessionalConstants.INTENT_REQUEST_CAMERA_2);
            }

        }
    };

    /**
     * Runs after loadSupply. It rebuilds the currency and location spinners, then copies the
     * stored supply into the fields and shows its date in UTC.
     */
    final Runnable finalLoadSupply = new Runnable() {
        public void run() {
            dialog.dismiss();
            updateCurrenciesInUI();
            updateLocationsInUI(0);
            if (supply != null) {
                setDateTextInUTCTimeZone(supply.getSupplyDate());
                distanceField.setText(String.valueOf(supply.getTotalDistance()));
                litresField.setText(String.valueOf(supply.getSupplyLitres()));
                priceField.setText(String.valueOf(supply.getSupplyPrice()));
                notesField.setText(supply.getNotes());
                fuelSpinner.setSelection(supply.getFuelType());
                // Overrides the preference-based currency that updateCurrenciesInUI just selected
                // with the supply's stored currency.
                currencySpinner.setSelection(CurrencyHelper.findCurrencyItemById(supply.getCurrencyId(), currencies));
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i) != null) {
                        // A slot holding only a file path gets its bitmap decoded from that file
                        // before a 64-pixel thumbnail is drawn on its button.
                        if (images.get(i).getImage() == null && images.get(i).getFileName() != null && !images.get(i).getFileName().equals("")) {
                            images.get(i).setImage(ImageUtils.getImageFromFile(ActionsFuel.this, MAX_IMAGE_LOADING_THRESHOLD, MAX_IMAGE_LOADING_THRESHOLD, new File(images.get(i).getFileName())), false);
                        }
                        if (images.get(i).getImage() != null) {
                            photos.get(i).setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), images.get(i).getThumbnail(64)), null, null, null);
                        }
                    }
                }
            }
        }
    };

    /**
     * Prefills the distance field with the device's total navigation distance, formatted with 0
     * decimals.
     */
    private void updateDeviceStatisticsInUI() {
        distanceField.setText(LocalizedNumber.getInstance().writerFormat(statistics.getTotalJournalNavigationDistance(), 0));
    }

    /**
     * Loads the device, whose code appears in the confirmation message. Statistics are loaded and
     * shown only in append mode.
     */
    private Runnable loadDeviceStatistics = new Runnable() {
        public void run() {
            device = new QuatenusDevice();
            QuatenusDeviceTicketLoader deviceLoader = new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(ActionsFuel.this).getCurrentDeviceId(), device);
            deviceLoader.load(ActionsFuel.this, pref, ActionsFuel.this);
            if (operation == OPERATION_APPEND) {
                statistics = new QuatenusDeviceStatistics();
                QuatenusDeviceStatisticsLoader loader = new QuatenusDeviceStatisticsLoader(MyCarApplicationPreferences.getInstance(ActionsFuel.this).getCurrentDeviceId(), statistics);
                loader.load(ActionsFuel.this, pref, null, ActionsFuel.this);
                finalLoadHandler.post(finalLoadDeviceStatistics);
            }
        }
    };

    final Runnable finalLoadDeviceStatistics = new Runnable() {
        public void run() {
            updateDeviceStatisticsInUI();
        }
    };


    /**
     * Worker thread body. It loads stops near currentCalendar into events and fills missing
     * addresses from the geocoder's first line, the same way as askForFuelStop.
     */
    private Runnable loadLocationsFromDate = new Runnable() {
        public void run() {
            QuatenusStopEventsNearDateLoader loader = new QuatenusStopEventsNearDateLoader(currentCalendar);
            loader.load(ActionsFuel.this, pref, events, ActionsFuel.this);

            for (QuatenusEvent event : events) {
                if (event.getLocationAddress() == null || event.getLocationAddress().length() == 0) {
                    Address address = GeoUtils.searchLocationByPosition(ActionsFuel.this, event.getLatitude(), event.getLongitude());
                    if (address != null && address.getAddressLine(0) != null && address.getAddressLine(0).length() > 0) {
                        event.setLocationAddress(address.getAddressLine(0));
                    }
                }
            }
            finalLoadHandler.post(finalLoadLocationsFromDate);
        }
    };

    /**
     * Selects the first location and clears isLoading so the picker can trigger another reload.
     */
    final Runnable finalLoadLocationsFromDate = new Runnable() {
        public void run() {
            dialog.dismiss();
            updateLocationsInUI(0);
            isLoading = false;
        }
    };

    private Runnable loadCurrencies = new Runnable() {

        public void run() {
            initCurrencies();
            finalLoadHandler.post(finalLoadCurrencies);
        }
    };

    final Runnable finalLoadCurrencies = new Runnable() {
        public void run() {
            updateCurrenciesInUI();
        }
    };

    /**
     * Builds the spinner from currency display strings in list order, so each position matches an
     * index in currencies. It then preselects the currency id stored in preferences.
     */
    public void updateCurrenciesInUI() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, CurrencyHelper.loadArrayFromList(currencies));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(adapter);
        currencySpinner.setSelection(CurrencyHelper.findCurrencyItemById(MyCarApplicationPreferences.getInstance(this).getCurrencyId(), currencies));
    }

    /**
     * The name is the current epoch milliseconds as digits followed by ".jpg", so each tap
     * normally gets a new name.
     */
    private String getTempFileName() {
        return Calendar.getInstance().getTimeInMillis() + ".jpg";
    }

    /**
     * The directory is a folder named after the package inside ImageManager's cache directory,
     * created if it does not exist. Returns null when no name has been set.
     */
    private File getTempFile() {
        ImageManager imageMgr = new ImageManager(getApplicationContext());
        File picDir = new File(imageMgr.getCacheDirectory(), this.getPackageName());
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        File file = null;
        if (lastFileName != null && lastFileName.length() > 0) {
            file = new File(picDir, lastFileName);
        }
        return file;
    }

    /**
     * Ignores results that are not RESULT_OK and request codes other than the two camera codes.
     * Decoding and thumbnail work run on a new thread, and the button is updated through
     * runOnUiThread.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        int item = -1;
        if (requestCode == MyCarActionsProfessionalConstants.INTENT_REQUEST_CAMERA_1) {
            item = 0;
        } else if (requestCode == MyCarActionsProfessionalConstants.INTENT_REQUEST_CAMERA_2) {
            item = 1;
        }
        if (item < 0) {
            return;
        }
        final int selectedItem = item;
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = null;
                String picturePath = null;
                File tempFile = getTempFile();
                if (tempFile != null) {
                    if (tempFile.exists()) {
                        // The captured file is rotated and rewritten as JPEG at quality 100 before
                        // it is decoded.
                        ImageUtils.rotateImage(getApplicationContext(), tempFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
                    }
                    bitmap = ImageUtils.getImageFromFile(ActionsFuel.this, 100, 100, tempFile);
                }
                // Falls back to the bitmap in the result's "data" extra when no file could be
                // decoded.
                if (bitmap == null) {
                    if (data != null && data.getExtras() != null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                    }
                } else {
                    // picturePath is set only when the bitmap came from the file, which decides
                    // below whether the slot keeps a path or a bitmap.
                    picturePath = tempFile.getPath();
                }
                if (bitmap == null) {
                    return;
                }
                MobileImage image = images.get(selectedItem);
                // Slots are prefilled, so this branch runs only for an empty slot. saveFuel later
                // replaces its parent table and id.
                if (image == null) {
                    image = new MobileImage();
                    image.setParentTable("expense");
                    image.setParentId(supplyId);
                    image.setId(-1);
                }
                if (picturePath != null && !picturePath.equals("")) {
                    image.setFileName(picturePath);
                    // A file-backed slot keeps no bitmap. finalLoadSupply and saveFuel go by the
                    // file name instead.
                    image.setImage(null, false);
                } else {
                    image.setFileName("");
                    image.setImage(bitmap, false);
                }
                images.set(selectedItem, image);
                Bitmap photoBitmap = bitmap;
                final boolean recyclePhotoBitmap = picturePath != null && !picturePath.equals("");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photos.get(selectedItem).setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), ImageUtils.getThumbnail(photoBitmap, 64)), null, null, null);
                        // A file-backed bitmap is recycled only after the thumbnail has been copied
                        // from it, on the UI thread; an in-memory image keeps its bitmap.
                        if (recyclePhotoBitmap) {
                            photoBitmap.recycle();
                        }
                        Runtime.getRuntime().gc();
                    }
                });
            }
        }.start();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_actionsfuel);
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.actionsfuel;
    }

    @Override
    public void updateResultsInUi() {
    }

    @Override
    public void onListClick(long id, boolean checked) {

    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.generic_fuel);
    }

    public class DialogSelectionClickHandler implements DialogInterface.OnMultiChoiceClickListener {

        public void onClick(DialogInterface dialog, int which, boolean isChecked) {


        }

    }

    /**
     * Builds each row from the locationspinnerrow layout with a title and a summary. The summary
     * is hidden only when it is null.
     */
    private class LocationsAdapter extends ArrayAdapter<SpinnerLocations> {

        SpinnerLocations[] values;

        public LocationsAdapter(Context context, int textViewResourceId, SpinnerLocations[] values) {
            super(context, textViewResourceId, values);
            this.values = values;
        }

        /**
         * A new row is inflated on every call, whether or not a recycled view was passed in.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ActionsFuel.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.locationspinnerrow, null);
            } else {
                convertView = getLayoutInflater().inflate(R.layout.locationspinnerrow, parent, false);
            }
            SpinnerLocations loc = values[position];
            if (loc != null) {
                TextView title = (TextView) convertView.findViewById(R.id.locationspinnerrow_title);
                TextView summary = (TextView) convertView.findViewById(R.id.locationspinnerrow_summary);
                title.setText(loc.getTitle());
                if (loc.getSummary() != null) {
                    summary.setText(loc.getSummary());
                    summary.setVisibility(View.VISIBLE);
                } else {
                    summary.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Builds drop-down rows exactly as getView builds the closed spinner row.
         */
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) ActionsFuel.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.locationspinnerrow, null);
            } else {
                convertView = getLayoutInflater().inflate(R.layout.locationspinnerrow, parent, false);
            }
            SpinnerLocations loc = values[position];
            if (loc != null) {
                TextView title = (TextView) convertView.findViewById(R.id.locationspinnerrow_title);
                TextView summary = (TextView) convertView.findViewById(R.id.locationspinnerrow_summary);
                title.setText(loc.getTitle());
                if (loc.getSummary() != null) {
                    summary.setText(loc.getSummary());
                    summary.setVisibility(View.VISIBLE);
                } else {
                    summary.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    /**
     * With no events, returns one placeholder row whose summary is an empty string, so the adapter
     * shows an empty summary line. Otherwise each row's title is the nearest geo object name, or
     * the address when that name is null or empty. Its summary is the event's culture-formatted
     * date.
     */
    private SpinnerLocations[] loadLocationsArrayFromList() {
        SpinnerLocations[] resultArray;
        if (events.size() == 0) {
            resultArray = new SpinnerLocations[1];
            resultArray[0] = new SpinnerLocations(getResources().getString(R.string.actions_fuel_no_locations), "");
        } else {
            resultArray = new SpinnerLocations[events.size()];
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).getNearestGeoObjectName() != null && !events.get(i).getNearestGeoObjectName().equals("")) {
                    resultArray[i] = new SpinnerLocations(events.get(i).getNearestGeoObjectName(), events.get(i).getLocationDateAsStringForCulture());
                } else {
                    resultArray[i] = new SpinnerLocations(events.get(i).getLocationAddress(), events.get(i).getLocationDateAsStringForCulture());
                }
            }
        }
        return resultArray;
    }


    /**
     * Replaces the adapter so the spinner reflects the current events list. Every caller passes 0,
     * which selects the first entry.
     */
    private void updateLocationsInUI(int itemToSelect) {
        LocationsAdapter adapter = new LocationsAdapter(this, R.layout.locationspinnerrow, loadLocationsArrayFromList());
        adapter.setDropDownViewResource(R.layout.locationspinnerrow);
        locationSpinner.setAdapter(adapter);
        locationSpinner.setSelection(itemToSelect);
    }

    /**
     * Called when a stop is chosen in StopEventsDialog. It copies the non-encrypted entries of
     * tmpEvents into events, then narrows events to the one matching locationId and sends again.
     * If the id matches no remaining entry, events keeps the filtered list and nothing is sent.
     */
    @Override
    public void onStopEventChoosed(long locationId) {
        events.clear();
        for (QuatenusEvent stopEvent : tmpEvents) {
            if (!stopEvent.isEncrypted()) {
                events.add(stopEvent);
            }
        }
        QuatenusEvent event = null;
        for (QuatenusEvent stopEvent : events) {
            // Without a break, the last event with a matching id wins.
            if (stopEvent.getLocationId() == locationId) {
                event = stopEvent;
            }
        }
        if (event != null) {
            events.clear();
            events.add(event);
            setDateTextInUTCTimeZone(DateUtils.convertEpochToDate(event.getLocationDateEpoch(), false));
            updateLocationsInUI(0);
            // savingFuel was cleared when the dialog opened and events is now non-empty, so this
            // call goes straight to validation.
            onSendFuel.onClick(null);
        }
    }

    /**
     * If the statistics thread has not yet provided a device code, the device is loaded here on
     * the calling thread. The summary is shown as HTML in a WebView. The total is litres times
     * price, so 40 litres at 1.5 gives 60 with 2 decimals, followed by the currency's alpha code.
     */
    private void showFuelInfoAndAskForConfirmation() {
        if (device == null || device.getCode() == null) {
            device = new QuatenusDevice();
            QuatenusDeviceTicketLoader deviceLoader = new QuatenusDeviceTicketLoader(supply.getDeviceId(), device);
            deviceLoader.load(ActionsFuel.this, pref, ActionsFuel.this);
        }
        // Locale.US fixes only the format pattern; the numbers are already localized strings from
        // LocalizedNumber.
        String msg = String.format(Locale.US, "%s %s:<br>%s: %s<br>%s: %s<br>%s: %s %s<br><br><div align=center>%s</div>", getResources().getString(R.string.msg_fuel_confirm), device.getCode(),
                getResources().getString(R.string.generic_quantity), LocalizedNumber.getInstance().readerFormat(supply.getSupplyLitres(), 2),
                getResources().getString(R.string.generic_price), LocalizedNumber.getInstance().readerFormat(supply.getSupplyPrice(), 3),
                getResources().getString(R.string.generic_total), LocalizedNumber.getInstance().readerFormat(supply.getSupplyLitres() * supply.getSupplyPrice(), 2), currencies.get(currencySpinner.getSelectedItemPosition()).getAlphaCode(),
                getResources().getString(R.string.msg_confirm_send));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.fuel_confirmation_title));

        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        WebView w = new WebView(this);
        // The HTML is wrapped in a font tag using the theme's primary text color without alpha.
        // Together with the transparent background, the text follows the dialog theme.
        w.loadDataWithBaseURL(null, "<font color='" + ColorUtils.convertAndroidColorWithoutAlpha(ColorUtils.getPrimaryTextColor(this)) + "'>" + msg + "</font>", "text/html", "utf-8", null);
        w.setBackgroundColor(Color.TRANSPARENT);
        w.getSettings().setDefaultTextEncodingName("utf-8");
        w.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(w);
        builder.setView(view);

        // The button labelled "yes" is registered as the negative button. It starts saveFuel and
        // shows the sending progress dialog.
        builder.setNegativeButton(getResources().getString(R.string.generic_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                Thread savFuel = new Thread(saveFuel, "saveFuelThread");
                savFuel.start();
                dialog = ProgressDialog.show(ActionsFuel.this, "", getString(R.string.msg_actions_sendingfuel), true);
            }
        });
        // Declining, through the button labelled "no" or by cancelling the dialog, clears
        // savingFuel so another send can start.
        builder.setPositiveButton(getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                savingFuel = false;
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                savingFuel = false;
            }
        });
        builder.show();
    }

    /**
     * Worker thread holding the class lock, the same one onSendFuel uses. It inserts or updates
     * the supply locally and rewrites its images. It then sends the supply, then the expense with
     * the images, and marks the supply as sent when the expense call succeeds. Progress text is
     * changed between steps on the UI thread, and the stored result text is updated before
     * finalSaveFuel is posted.
     */
    private Runnable saveFuel = new Runnable() {
        public void run() {
            synchronized (ActionsFuel.class) {
                supplySended = false;
                supplyRegistered = false;
                FuelSupplyHelper helper = new FuelSupplyHelper(ActionsFuel.this);
                if (operation == OPERATION_APPEND) {
                    helper.insert(supply);
                } else if (operation == OPERATION_UPDATE) {
                    helper.update(supply);
                }
                ImageHelper imageHelper = new ImageHelper(ActionsFuel.this);
                // All stored images of this supply are deleted, then the non-empty slots are
                // reinserted numbered from 1. For example, with slot 0 empty and slot 1 filled,
                // the photo is stored as number 1.
                imageHelper.deleteDocument(null, "supply", supply.getSupplyId());
                int counter = 1;
                for (MobileImage image : images) {
                    if (image.getImage() == null && (image.getFileName() == null || image.getFileName().equals("")))
                        continue;
                    image.setParentTable("supply");
                    image.setParentId(supply.getSupplyId());
                    image.setImageNumber(counter);
                    if (image.getImage() != null && (image.getFileName() == null || image.getFileName().equals(""))) {
                        image.setRawData(image.getRawData());
                    }
                    counter++;
                    imageHelper.insert(null, image);
                }
                imageHelper.close();
                runOnUiThread(new Runnable() {
                    public void run() {
                        alterProgressDialog(getResources().getString(R.string.msg_actions_sendingfuelevent), false);
                    }
                });
                QuatenusFuelWriter supplyWriter = new QuatenusFuelWriter();
                supplySended = supplyWriter.writeSupply(ActionsFuel.this, pref, supply, ActionsFuel.this);
                runOnUiThread(new Runnable() {
                    public void run() {
                        alterProgressDialog(getResources().getString(R.string.msg_actions_sendingfuelexpense), false);
                    }
                });
                result.clear();
                QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
                supplyRegistered = supplyWriter.writeExpense(ActionsFuel.this, pref, supply, images, error, result);
                if (supplyRegistered) {
                    // A successful expense send counts as registered only if marking the local row
                    // as sent also succeeds.
                    supplyRegistered = helper.maskSupllyAsSent(supply);
                }
                // The stored result text is the service details on success, or the error text
                // otherwise.
                if (error.isSuccess()) {
                    supply.setResultText(result.getDetails());
                } else {
                    supply.setResultText(error.getError());
                }
                helper.updateSupplyResult(supply);
                helper.close();
                finalLoadHandler.post(finalSaveFuel);
            }
        }
    };

    /**
     * Success is judged by a positive supply id. Dismissing the progress dialog is wrapped in try
     * so a dialog that is already gone does not stop the result from being shown.
     */
    final Runnable finalSaveFuel = new Runnable() {
        public void run() {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }
            boolean ok = supply != null && supply.getSupplyId() > 0;
            AlertDialog alertDialog = new AlertDialog.Builder(ActionsFuel.this).create();
            alertDialog.setTitle(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, ActionsFuel.this).getApplicationName());
            if (ok) {
                alertDialog.setMessage(result.getDetails());
            } else {
                alertDialog.setMessage(getString(R.string.msg_actions_fuelnotsaved));
            }
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.generic_ok), (DialogInterface.OnClickListener) null);
            if (ok) {
                // Only in the success case does dismissing the message close the screen and clear
                // savingFuel.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        savingFuel = false;
                    }
                });
            }
            alertDialog.show();
        }
    };

    /**
     * Header position 0 shows the window title and position 1 shows the current device code. Any
     * other position gets null.
     */
    @Override
    protected String getHeaderText(int position) {
        String text = null;
        if (position == 0) {
            text = getWindowTitle();
        } else if (position == 1) {
            text = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        }
        return text;
    }

    /**
     * Write storage permission is requested only below Android 10 (API 29). Read storage and
     * camera permissions are always requested.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        }
        permissions.add(new QuatenusPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
        permissions.add(new QuatenusPermission(this, Manifest.permission.CAMERA, true));
        return permissions;
    }
}
