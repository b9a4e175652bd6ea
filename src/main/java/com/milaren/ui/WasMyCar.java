/*
 * Shows the trip journal of the current device for one chosen day, with a totals footer, and opens
 * a map for a tapped trip. The date picker and the menu write the day into currentCalendar and
 * start loadJournal on a background thread. That thread fetches currencies on the first run, loads
 * the day's entries and fills blank start and finish addresses by reverse geocoding. It then posts
 * back through finalLoadHandler, which swaps in the new list as model and runs finalLoadResults.
 * updateResultsInUi draws the date, empty label, footer totals and adapter from model.
 */
package com.milaren.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.mycarbase.utils.CurrencyHelper;
import com.dornevan.preferences.ServerConfigurations;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LocalizedNumber;
import com.zenverio.R;
import com.milaren.adapters.QuatenusJournalAdapter;
import com.milaren.utils.MyCarWhereUtils;
import com.milaren.web.loaders.QuatenusJournalLoader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public class WasMyCar extends QuatenusFlatActivity {

    /**
     * Filled by the first load and kept for later loads; the footer looks up the chosen currency's
     * description here.
     */
    private ArrayList<QuatenusCurrency> currencies = new ArrayList<>();
    /**
     * Stays null until the first load has been posted back, and loadJournal uses that null to
     * decide whether to fetch currencies.
     */
    private ArrayList<QuatenusJournal> model = null;
    private QuatenusJournalAdapter adapter = null;
    private boolean firstRun = true;
    private TextView viewDate = null;
    /**
     * The day being shown, created in initActivity; the date listener changes only its year, month
     * and day, so the time of day stays as it was.
     */
    Calendar currentCalendar;

    /**
     * Recomputed by calcTotals from model; the footer multiplies the three times by 1000 before
     * formatting them as milliseconds, so they hold seconds.
     */
    private float totalDrivingTime = 0;
    private float totalStoppedTime = 0;
    private float totalElapsedTime = 0;
    private float totalKm = 0;
    private float totalMaxSpeed = 0;
    private float totalCost = 0;
    /**
     * The footer currently attached to the list; it is removed before a new one is added, so the
     * list never holds two.
     */
    View footerView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(getApplication());
        inflater.inflate(R.menu.changedate, menu);
        return(super.onCreateOptionsMenu(menu));
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){
        /** Called when the user is done setting a new date and the dialog has
         *  closed.
         *  @param view the picker associated with the dialog
         *  @param year the selected year
         *  @param month the selected month (0-11 for compatibility with
         *		   ((android.app.DatePickerDialog) dialog).DatePickerDialog)
         *  @param day the selected day of the month (1-31, depending
         *			on month)
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            currentCalendar.set(Calendar.YEAR, year);
            currentCalendar.set(Calendar.MONTH, month);
            currentCalendar.set(Calendar.DAY_OF_MONTH, day);

            // If a load is still running, the new date stays in currentCalendar but no second load
            // is started here.
            if ((loadThread == null) || (!loadThread.isAlive())) {
                loadThread = new Thread(loadJournal, "loadJournalThread");
                loadThread.start();
                beginProgressDialog(getString(R.string.db_ent_location));
            }
        }
    };

    /**
     * onCreateDialog ignores the id and always builds a date picker from currentCalendar; Android
     * caches a dialog created through showDialog per id, so later openings reuse the first
     * instance.
     */
    static final int DATE_DIALOG_ID = 0;

    @Override
    protected Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this,
                mDateSetListener,
                currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_date) {
            showDialog(DATE_DIALOG_ID);
        } else {
            return (super.onOptionsItemSelected(item));
        }
        return true;
    }

    private Runnable loadJournal = new Runnable() {
        @Override
        public void run() {
            ServerConfigurations.getInstance(WasMyCar.this);
            informSecurityIssue("");
            // Each run fills a new list; the first run also fetches the currencies once, and
            // later runs reuse those currencies.
            final ArrayList<QuatenusJournal> newModel = new ArrayList<>();
            if (model == null) {
                QuatenusCurrenciesTicketLoader loader = new QuatenusCurrenciesTicketLoader();
                currencies = loader.load(WasMyCar.this, pref, null);
            }

            // The loader takes the device id and the calendar at this moment and adds the day's
            // entries into newModel.
            QuatenusJournalLoader loader = new QuatenusJournalLoader(MyCarApplicationPreferences.getInstance(WasMyCar.this).getCurrentDeviceId(), currentCalendar);
            loader.load(WasMyCar.this, pref, newModel, WasMyCar.this);

            /* Resolve addresses where they weren't set */
            for (QuatenusJournal journal : newModel) {
                // The start address counts as missing when it is null, empty or only the bold
                // geo-object prefix, as in "<b>Depot</b>,". Geocoding the coordinates to "Main St
                // 5" then gives "<b>Depot</b>, Main St 5", or just "Main St 5" when there is no
                // geo object. If geocoding finds nothing, the address is left unchanged.
                if (journal.getStartAddress() == null || journal.getStartAddress().length() == 0 || journal.getStartAddress().equals("<b>" + journal.getStartGeoObject() + "</b>,")) {
                    Address addr2 = GeoUtils.searchLocationByPosition(WasMyCar.this, (double) journal.getStartLocationLatitude(), (double) journal.getStartLocationLongitude());
                    if (addr2 != null && addr2.getAddressLine(0) != null && addr2.getAddressLine(0).length() > 0) {
                        if (journal.getStartGeoObject() != null && journal.getStartGeoObject().length() > 0) {
                            journal.setStartAddress("<b>" + journal.getStartGeoObject() + "</b>, " + addr2.getAddressLine(0));
                        } else {
                            journal.setStartAddress(addr2.getAddressLine(0));
                        }
                    }
                }
                // Same rule as for the start address, applied to the finish point.
                if (journal.getFinishAddress() == null || journal.getFinishAddress().length() == 0 || journal.getFinishAddress().equals("<b>" + journal.getFinishGeoObject() + "</b>,")) {
                    Address addr2 = GeoUtils.searchLocationByPosition(WasMyCar.this, (double) journal.getFinishLocationLatitude(), (double) journal.getFinishLocationLongitude());
                    if (addr2 != null && addr2.getAddressLine(0) != null && addr2.getAddressLine(0).length() > 0) {
                        if (journal.getFinishGeoObject() != null && journal.getFinishGeoObject().length() > 0) {
                            journal.setFinishAddress("<b>" + journal.getFinishGeoObject() + "</b>, " + addr2.getAddressLine(0));
                        } else {
                            journal.setFinishAddress(addr2.getAddressLine(0));
                        }
                    }
                }

            }

            // model is assigned inside the posted runnable rather than on this worker thread, so
            // the list is swapped only on the handler's thread.
            finalLoadHandler.post(new Runnable() {
                @Override
                public void run() {
                    model = newModel;
                    finalLoadResults.run();
                }
            });
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> list, View row, int position, long id) {

            // A position at or past model.size() is the footer row, so taps on the totals are
            // ignored.
            if (position < model.size()) {
                QuatenusJournal info = model.get(position);
                Intent intent = new Intent(WasMyCar.this, WasMyCarMap.class);
                // Millisecond epochs are used when the start value is positive; otherwise the
                // other epoch getters are sent under the same extra names.
                if (info.getStartLocationDateEpochMilli() > 0) {
                    intent.putExtra("_START_DATE", info.getStartLocationDateEpochMilli());
                    intent.putExtra("_FINISH_DATE", info.getFinishLocationDateEpochMilli());
                } else {
                    intent.putExtra("_START_DATE", info.getStartLocationDateEpoch());
                    intent.putExtra("_FINISH_DATE", info.getFinishLocationDateEpoch());
                }
                intent.putExtra("_MENU_TYPE", "MAPSATELLITE");
                startActivity(intent);
            }
        }

    };

    @Override
	public void updateResultsInUi() {

        final java.text.DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);

        viewDate.setText(dateFormat.format(currentCalendar.getTime()));

        TextView label = findViewById(R.id.error_label);
        // INVISIBLE keeps the label's space in the layout when the day has trips.
        label.setVisibility(model.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        ListView list=(ListView)findViewById(R.id.journal);

        // On an empty day the old footer is dropped, so the previous day's totals do not stay on
        // screen.
        if (model.isEmpty()) {
            if (footerView != null) {
                list.removeFooterView(footerView);
                footerView = null;
            }
        } else {
            // Totals must be computed before the footer cells below read them.
            calcTotals();

            if (footerView != null) {
                list.removeFooterView(footerView);
                footerView = null;
            }

            footerView=getLayoutInflater().inflate(R.layout.journal_footer, null);

            int currencyId = MyCarApplicationPreferences.getInstance(this).getCurrencyId();
            int currencyIndex = CurrencyHelper.findCurrencyItemById(currencyId, currencies);

            ((TextView)footerView.findViewById(R.id.journal_footer_value1)).setText(DateUtils.transformMilisecondsToString(this, (long) totalDrivingTime * 1000L, 1));
            ((TextView)footerView.findViewById(R.id.journal_footer_value2)).setText(DateUtils.transformMilisecondsToString(this, (long) totalElapsedTime * 1000L, 1));
            ((TextView)footerView.findViewById(R.id.journal_footer_value3)).setText(DateUtils.transformMilisecondsToString(this, (long) totalStoppedTime * 1000L, 1));
            ((TextView)footerView.findViewById(R.id.journal_footer_value4)).setText(String.format("%s %s", LocalizedNumber.getInstance().readerFormat(totalKm, 1), getResources().getString(R.string.metric_unit_km)));
            ((TextView)footerView.findViewById(R.id.journal_footer_value5)).setText(String.format("%d", model.size()));
            ((TextView)footerView.findViewById(R.id.journal_footer_value6)).setText(String.format("%s %s", LocalizedNumber.getInstance().readerFormat(totalMaxSpeed, 0), getResources().getString(R.string.metric_unit_kmhour)));
            // The cost cell is set only when the currency list holds an entry at the found index;
            // otherwise it keeps the layout's own text.
            if (this.currencies != null && this.currencies.size() > currencyIndex)
                ((TextView)footerView.findViewById(R.id.journal_footer_value7)).setText(String.format("%s %s", LocalizedNumber.getInstance().readerFormat(totalCost, 2), currencies.get(currencyIndex).getDescription()));
            // The footer is attached before setAdapter is called below.
            list.addFooterView(footerView);

            firstRun = false;

            list.setOnItemClickListener(onItemClickListener);
        }
        // Each load brings a new list, so the adapter is replaced even when the day is empty.
        adapter = new QuatenusJournalAdapter(this, list, model);
        list.setAdapter(adapter);
        showSecurityIssueIfNecessary();
	}

    /**
     * Resets every total, then adds up times, distance and cost over model, but keeps the highest
     * speed instead of a sum. For trips of 10.5 km at up to 80 km/h and 4.2 km at up to 95 km/h,
     * this gives totalKm 14.7 and totalMaxSpeed 95. Each time is converted to an int by
     * calcDriveTime before it is added.
     */
    private void calcTotals() {
        totalDrivingTime = 0;
        totalStoppedTime = 0;
        totalElapsedTime = 0;
        totalKm = 0;
        totalMaxSpeed = 0;
        totalCost = 0;
        for (QuatenusJournal journalInfo: model) {
            int drivingTime = MyCarWhereUtils.calcDriveTime(journalInfo.getTotalDrivingTime());
            int stoppedTime = MyCarWhereUtils.calcDriveTime(journalInfo.getTotalStoppedTime());
            int elapsedTime = MyCarWhereUtils.calcDriveTime(journalInfo.getTotalElapsedTime());
            totalDrivingTime += drivingTime;
            totalStoppedTime += stoppedTime;
            totalElapsedTime += elapsedTime;
            totalKm += journalInfo.getNavigationDistance();
            totalMaxSpeed = Math.max(totalMaxSpeed, journalInfo.getMaxSpeed());
            totalCost += journalInfo.getEstimatedUnitConsumptionCost();
        }
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_wherewasmycar);
    }

    @Override
	public void initActivity(Bundle savedInstanceState) {
		// Starts at the present moment in the default zone and locale, so the first load shows
		// today.
		currentCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        firstRun = true;
        if(extras !=null) {
            extras.getString("_CURRENTDATE");
         }
        viewDate = findViewById(R.id.journalview_date);
        viewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
        // The calendar button is optional in the layout, so it is wired only when it exists.
        View btCalendar = findViewById(R.id.button_calendar);
        if (btCalendar != null) {
            btCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(DATE_DIALOG_ID);
                }
            });
        }

        // The first load starts without the progress dialog that a date change shows.
        loadThread = new Thread(loadJournal, "loadJournalThread");
        loadThread.start();
	}

    @Override
	public int getLayoutId() {
		return (R.layout.journalview);
	}

	@Override
	public String getEntityDescription() {
		return getResources().getString(R.string.db_ent_journal);
	}

    @Override
    protected String getActivityTitle() {
        return getString(R.string.where_wasmycar_title);
    }

    @Override
    protected String getHeaderText(int lineNum) {
        String result = null;
        if (lineNum == 0)
            result = getWindowTitle();
        else if (lineNum == 1)
            result = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        return result;
    }
}
