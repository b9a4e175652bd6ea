/*
 * Shows one day's trip journal for the current device as a three-column grid of totals above a
 * vertical list of trips, each row carrying buttons to classify the trip. updateUi cancels running
 * work and starts a background load of journal authorizations, filling in missing start and finish
 * addresses by reverse geocoding and computing the totals. Its listener submits both lists and
 * then starts a second background task that fetches location data per trip for the row maps.
 * Clicking a trip either resets its type to "UN" or opens a notes dialog, and saveTrip writes the
 * change in the background before redrawing the list and recomputing totals. Both task fields are
 * cancelled on every reload, on clearUi and on onDestroy.
 */
package com.talroro.professional.ui.proftrip.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.json.QuatenusJsonWebServices;
import com.dornevan.web.json.contract.request.GetLocationsFromJournalForMobile;
import com.dornevan.web.json.contract.response.GetLocationsFromJournalForMobileResponse;
import com.talroro.professional.adapters.ProfessionalTripJournalAdapter;
import com.talroro.professional.adapters.ProfessionalTripTotalsAdapter;
import com.talroro.professional.adapters.QuatenusProfessionalTripResult;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.talroro.professional.utils.ProfessionalTripTotalsEnum;
import com.talroro.professional.utils.QuatenusProfessionalTripHelper;
import com.talroro.professional.web.loaders.QuatenusJournalAuthorizationsLoader;
import com.talroro.professional.web.writers.QuatenusProfessionalTripWriter;
import com.zenverio.R;
import com.zenverio.databinding.DialogNotesBinding;
import com.zenverio.databinding.FragmentCarJournalBinding;
import com.zenverio.databinding.ItemProfessionTripJournalBinding;
import com.milaren.ui.fragment.CarJournalBaseFragment;
import com.milaren.ui.fragment.viewmodel.CarJournalViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Response;

public class ProfessionalTripFragment extends CarJournalBaseFragment {


    /**
     * Trip list adapter; its current list is also what the map refresh and the post-save totals
     * recomputation read from.
     */
    private ProfessionalTripJournalAdapter professionalTripAdapter;
    private ProfessionalTripTotalsAdapter totalsAdapter;

    /**
     * Background journal load started by updateUi; it is cancelled before a new one replaces it,
     * and on clearUi and onDestroy.
     */
    private BaseAsyncTask journalsAsyncTask;

    /**
     * Background location fetch started from getJournalListener or onShowMapChanged; any previous
     * one is cancelled first so only the latest list is being populated.
     */
    private BaseAsyncTask locationsAsyncTask;

    private CarJournalViewModel carJournalViewModel;

    /**
     * Set to true by updateUi and cleared only after onShowMapChanged restarts the location fetch,
     * so switching the map on refetches locations once per newly loaded day.
     */
    private boolean dateChanged;

    @Override
    public void init(FragmentCarJournalBinding binding) {

        professionalTripAdapter = new ProfessionalTripJournalAdapter(this::onItemClick);
        totalsAdapter = new ProfessionalTripTotalsAdapter();
        // The ViewModel is scoped to this fragment; it is observed for the map toggle and receives
        // the progress and no-trips flags.
        carJournalViewModel = new ViewModelProvider(this).get(CarJournalViewModel.class);

        carJournalViewModel.getShowMapLive().observe(this, this::onShowMapChanged);
        dateChanged = false;

        // The grid reports that it cannot scroll vertically, and nested scrolling is disabled
        // below, so the totals rows move with the enclosing layout instead of scrolling on their
        // own.
        GridLayoutManager lManager =
                new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
        // The grid gets one cell per ProfessionalTripTotalsEnum constant straight away; their
        // values are only computed later by prepareValues in updateTotals or getJournalAsync.
        List<ProfessionalTripTotalsEnum> totals = Arrays.asList(ProfessionalTripTotalsEnum.values());


        binding.totalsRecyclerView.setNestedScrollingEnabled(false);
        binding.totalsRecyclerView.setLayoutManager(lManager);
        binding.totalsRecyclerView.setAdapter(totalsAdapter);
        totalsAdapter.submit(totals);

        // Trips are shown in a plain vertical list whose nested scrolling is also turned off, so
        // it scrolls with the parent.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.journalsRecyclerView.setNestedScrollingEnabled(false);
        binding.journalsRecyclerView.setLayoutManager(linearLayoutManager);
        binding.journalsRecyclerView.setAdapter(professionalTripAdapter);
    }

    private void onShowMapChanged(Boolean show) {
        // Null emissions from the LiveData are ignored.
        if (show == null) return;
        // Work happens only when the value differs from the stored preference, so re-emitting the
        // same value does not toggle the maps or restart the fetch.
        if (MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).isShowWasMyCarMap() != show) {
            MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).setShowWasMyCarMap(show);
            professionalTripAdapter.showMaps(show);
            // Locations are refetched only when maps are switched on after a new day was loaded;
            // with an empty list dateChanged stays true so a later toggle can still trigger the
            // fetch.
            if (show && dateChanged) {
                List<QuatenusProfessionalTripHelper> helpers = professionalTripAdapter != null ? professionalTripAdapter.getList() : null;
                if (helpers != null && !helpers.isEmpty()) {
                    AsyncTaskUtils.cancel(true, locationsAsyncTask);
                    locationsAsyncTask = BaseAsyncTask.execSimple(Pair.create(this, helpers), this::populateMapAsync, this::populateMapListener);
                    dateChanged = false;
                }
            }
        }
    }


    /**
     * Authorized trips cannot be changed. Tapping the button that matches the current type ("PR"
     * with isProfessional true, "PE" with isProfessional false) resets it to "UN" and saves
     * without a dialog; any other tap opens the notes dialog.
     */
    private void onItemClick(ItemProfessionTripJournalBinding binding, QuatenusProfessionalTripHelper helper, boolean isProfessional) {
        if (helper.getQuatenusJournal().isAuthorized()) {
            showMessageBox(getContext(), getString(R.string.trip_already_authorized));
        } else if (helper.getQuatenusJournal().getJournalType() != null && helper.getQuatenusJournal().getJournalType().equals("PR") && isProfessional) {
            helper.getQuatenusJournal().setJournalType("UN");
            saveTrip(binding, getContext(), helper);
        } else if (helper.getQuatenusJournal().getJournalType() != null && helper.getQuatenusJournal().getJournalType().equals("PE") && !isProfessional) {
            helper.getQuatenusJournal().setJournalType("UN");
            saveTrip(binding, getContext(), helper);
        } else {
            // The dialog has no builder buttons; the layout's own cancel and save views close it.
            DialogNotesBinding binding1 = DialogNotesBinding.inflate(LayoutInflater.from(getActivity()));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.generic_notes);
            builder.setView(binding1.getRoot());

            AlertDialog dialog = builder.create();
            dialog.show();

            binding1.cancel.setOnClickListener(v -> dialog.dismiss());

            binding1.save.setOnClickListener(vv -> {
                String notes = binding1.notes.getText().toString();
                boolean save = true;
                // A null, "PR" or "PE" type is set to "PR" or "PE" from isProfessional; any other
                // type is set to "UN". Notes are mandatory only when isProfessional is true: for
                // example a "PE" trip tapped with isProfessional true and empty notes shows an
                // error and saves nothing, while notes "x" make it "PR" with those notes.
                if (helper.getQuatenusJournal().getJournalType() == null ||
                    (helper.getQuatenusJournal().getJournalType().equals("PR") ||
                     helper.getQuatenusJournal().getJournalType().equals("PE"))) {
                    if (TextUtils.isEmpty(notes) && isProfessional) {
                        binding1.notes.setError(QuatenusBaseApplication.get().getString(R.string.no_notes_message));
                        save = false;
                    } else {
                        helper.getQuatenusJournal().setAuthorizationUserNotes(notes);
                        if (isProfessional) {
                            helper.getQuatenusJournal().setJournalType("PR");
                        } else {
                            helper.getQuatenusJournal().setJournalType("PE");
                        }
                    }
                } else {
                    helper.getQuatenusJournal().setAuthorizationUserNotes(notes);
                    helper.getQuatenusJournal().setJournalType("UN");
                }

                // The dialog stays open when validation fails so the error on the notes field
                // remains visible.
                if (save) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    saveTrip(binding, binding1.getRoot().getContext(), helper);
                }
            });
        }
    }

    /**
     * Same signature as onItemClick, which is handed to the adapter as a method reference in init.
     */
    public interface OnJournalClickListener {
        void onClick(ItemProfessionTripJournalBinding binding, QuatenusProfessionalTripHelper helper, boolean isProfessional);
    }

    /**
     * Shows progress on the row's buttons, then the writer runs in the background and fills a
     * fresh result object. In the listener a null result is reported as no connection, a false
     * status shows the result's details or a generic error, and the progress bars are hidden on
     * every path.
     */
    private void saveTrip(ItemProfessionTripJournalBinding binding, Context context, QuatenusProfessionalTripHelper helper) {
        showProgressOnButtons(binding, true);
        BaseAsyncTask.execSimple(helper, trip -> {
            QuatenusProfessionalTripResult result = new QuatenusProfessionalTripResult();
            new QuatenusProfessionalTripWriter().write(QuatenusBaseApplication.get(), AppPrefs.get(), trip.getQuatenusJournal(), result, null);
            return result;
        }, result -> {
            if (result != null) {
                if (result.isStatus()) {
                    // After a successful write a "UN" type becomes null locally, so a later tap on
                    // this row goes through the dialog branch that treats null like a new
                    // classification.
                    if(helper.getQuatenusJournal().getJournalType() != null && helper.getQuatenusJournal().getJournalType().equals("UN")){
                        helper.getQuatenusJournal().setJournalType(null);
                    }
                    professionalTripAdapter.notifyDataSetChanged();
                    // Totals are recomputed from the adapter's in-memory list, so they reflect the
                    // type just saved without reloading the day.
                    totalsAdapter.submit(updateTotals(professionalTripAdapter.getList()));
                } else if (!TextUtils.isEmpty(result.getDetails())) {
                    showMessageBox(context, result.getDetails());
                } else {
                    showMessageBox(context, getString(R.string.trip_send_error));
                }
            } else {
                showMessageBox(context, getString(R.string.exception_no_internet_connection));
            }
            showProgressOnButtons(binding, false);
        });
    }

    /**
     * The dialog title is the application name obtained through ServiceFactory.
     */
    private void showMessageBox(Context context, String message) {
        String titleMsgBox = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, QuatenusBaseApplication.get()).getApplicationName();
        MessageBox.msgBoxOk(context, titleMsgBox, message, null);
    }

    private void showProgressOnButtons(ItemProfessionTripJournalBinding binding, boolean show) {
        if (show) {
            // Making the labels transparent leaves the buttons' size unchanged while the progress
            // bars are drawn in their place.
            binding.personal.setTextColor(getResources().getColor(R.color.transparent));
            binding.professional.setTextColor(getResources().getColor(R.color.transparent));
        }

        binding.progressBarPersonal.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.progressBarProfessional.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public void updateUi(Calendar date) {
        // Marks a new day as loaded so the next switch of the map to on refetches locations.
        dateChanged = true;
        AsyncTaskUtils.cancel(true, journalsAsyncTask, locationsAsyncTask);
        // The fragment travels inside the Pair so the background function and listener reach its
        // fields through data.first.
        journalsAsyncTask = BaseAsyncTask.execSimple(Pair.create(this, date), this::getJournalAsync, this::getJournalListener);
    }

    @Override
    public void clearUi() {
        AsyncTaskUtils.cancel(true, journalsAsyncTask, locationsAsyncTask);
        // Totals are recomputed over an empty list so every total cell is reset together with the
        // cleared trip list.
        totalsAdapter.clear(updateTotals(new ArrayList<>()));
        professionalTripAdapter.clear();
        carJournalViewModel.getNoTripsLive().postValue(false);
    }

    /**
     * Calls prepareValues on every enum constant and returns the list of those same constants; the
     * values are produced by prepareValues, not by this method.
     */
    private List<ProfessionalTripTotalsEnum> updateTotals(List<QuatenusProfessionalTripHelper> helpers) {
        List<ProfessionalTripTotalsEnum> resultTotals = Arrays.asList(ProfessionalTripTotalsEnum.values());
        for (ProfessionalTripTotalsEnum totalsEnum : resultTotals) {
            totalsEnum.prepareValues(getContext(), helpers);
        }
        return resultTotals;
    }

    private void populateMapListener(Pair<ProfessionalTripFragment, List<QuatenusProfessionalTripHelper>> pairHelpers) {
        // A null pair or either null half is ignored, leaving the adapter unchanged.
        if (pairHelpers == null || pairHelpers.first == null || pairHelpers.second == null) return;
        pairHelpers.first.professionalTripAdapter.submit(pairHelpers.second);
    }

    /**
     * Runs on the background task and makes one blocking network call per trip, in list order.
     * Each input helper yields a new helper with the same journal plus the response body, so the
     * output has the same length and order as the input. An IOException is printed and that trip
     * gets null locations, and an unsuccessful Retrofit response also gives a null body.
     */
    private Pair<ProfessionalTripFragment, List<QuatenusProfessionalTripHelper>> populateMapAsync(Pair<ProfessionalTripFragment, List<QuatenusProfessionalTripHelper>> pairHelpers) {
        List<QuatenusProfessionalTripHelper> result = new ArrayList<>();
        for (QuatenusProfessionalTripHelper helper : pairHelpers.second) {
            QuatenusDeviceJournalAuthorization journalAuthorization = helper.getQuatenusJournal();
            String initialDate;
            String finalDate;
            // The millisecond epoch is used only when the start value is positive; the finish
            // millisecond value is then used too without its own check. Otherwise both
            // second-based epochs are formatted without milliseconds.
            if(journalAuthorization.getStartLocationDateEpochWithMilliseconds() > 0) {
                Date dateStart = DateUtils.convertEpochToDate(journalAuthorization.getStartLocationDateEpochWithMilliseconds(), true);
                Date dateEnd = DateUtils.convertEpochToDate(journalAuthorization.getFinishLocationDateEpochWithMilliseconds(), true);
                initialDate = LocalizedDate.getInstance().invariantDateTimeFormatWithMills(dateStart);
                finalDate = LocalizedDate.getInstance().invariantDateTimeFormatWithMills(dateEnd);
            } else {
                Date dateStart = DateUtils.convertEpochToDate(journalAuthorization.getStartLocationDateEpoch(), true);
                Date dateEnd = DateUtils.convertEpochToDate(journalAuthorization.getFinishLocationDateEpoch(), true);
                initialDate = LocalizedDate.getInstance().invariantDateTimeFormat(dateStart);
                finalDate = LocalizedDate.getInstance().invariantDateTimeFormat(dateEnd);
            }


            // The device id is read from preferences on each iteration, so it is the current
            // device at fetch time rather than at load time.
            int currentIdDevice = MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).getCurrentDeviceId();
            GetLocationsFromJournalForMobile gtFm = new GetLocationsFromJournalForMobile(currentIdDevice, initialDate, finalDate);
            Response<List<GetLocationsFromJournalForMobileResponse>> data = null;
            try {
                data = QuatenusJsonWebServices.get().getLocationsFromJournalForMobile(gtFm, AppPrefs.get().getUrl()).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            QuatenusProfessionalTripHelper tripHelper = new QuatenusProfessionalTripHelper(journalAuthorization, data != null ? data.body() : null);
            result.add(tripHelper);
        }
        return Pair.create(pairHelpers.first, result);
    }

    /**
     * Submits the trips and totals, stops the progress indicator, and sets the no-trips flag to
     * true exactly when the loaded list is empty.
     */
    private void getJournalListener(Pair<ProfessionalTripFragment, Pair<List<QuatenusProfessionalTripHelper>, List<ProfessionalTripTotalsEnum>>> data) {
        if (data == null || data.first == null || data.second == null) return;
        data.first.professionalTripAdapter.submit(data.second.first);
        data.first.totalsAdapter.submit(data.second.second);
        data.first.carJournalViewModel.getProgressLive().postValue(false);
        data.first.carJournalViewModel.getNoTripsLive().postValue(data.second.first.isEmpty());
        // Map locations are requested right after the journals arrive, and only when there is at
        // least one trip. Any running location task belongs to an older list and is cancelled.
        AsyncTaskUtils.cancel(true, data.first.locationsAsyncTask);
        if (!data.second.first.isEmpty())
            data.first.locationsAsyncTask = BaseAsyncTask.execSimple(Pair.create(data.first, data.second.first), this::populateMapAsync, this::populateMapListener);
    }

    /**
     * Runs on the background task, hence postValue for the progress flag. The loader fills
     * journals for the current device and the requested day; then each start and finish address
     * that is null, empty or ends with ",</b>" after trimming is reverse geocoded from the
     * journal's coordinates.
     */
    private Pair<ProfessionalTripFragment, Pair<List<QuatenusProfessionalTripHelper>, List<ProfessionalTripTotalsEnum>>> getJournalAsync(Pair<ProfessionalTripFragment, Calendar> data) {
        data.first.carJournalViewModel.getProgressLive().postValue(true);
        List<QuatenusDeviceJournalAuthorization> journals = new ArrayList<>();
        List<QuatenusProfessionalTripHelper> resultHelpers = new ArrayList<>();
        QuatenusJournalAuthorizationsLoader journalAuthorizationsLoader = new QuatenusJournalAuthorizationsLoader(MyCarApplicationPreferences.getInstance(data.first.getContext()).getCurrentDeviceId(), data.second);
        journalAuthorizationsLoader.load(data.first.getContext(), AppPrefs.get(), journals, null);
        for (QuatenusDeviceJournalAuthorization journal : journals) {
            if (journal.getStartAddress() == null || journal.getStartAddress().length() == 0 || journal.getStartAddress().trim().endsWith(",</b>")) {
                Address addrLocation = GeoUtils.searchLocationByPosition(data.first.getContext(), (double) journal.getStartLocationLatitude(), (double) journal.getStartLocationLongitude());
                // If geocoding returns nothing or an empty first line, the address is left as it
                // was.
                if (addrLocation != null && addrLocation.getAddressLine(0) != null && addrLocation.getAddressLine(0).length() > 0) {
                    if (journal.getStartGeoObject() != null && journal.getStartGeoObject().length() > 0) {
                        // With a geo object "Depot" and first line "Main St 1" the address becomes
                        // "<b>Depot</b>, Main St 1"; without a geo object an existing
                        // "<b>Depot,</b>" becomes "<b>Depot,</b> Main St 1".
                        journal.setStartAddress("<b>" + journal.getStartGeoObject() + "</b>, " + addrLocation.getAddressLine(0));
                    } else if (journal.getStartAddress() != null && journal.getStartAddress().length() > 0)
                        journal.setStartAddress(journal.getStartAddress() + " " + addrLocation.getAddressLine(0));
                    else
                        journal.setStartAddress(addrLocation.getAddressLine(0));
                }
            }
            // Same rules as for the start address, applied to the finish address and coordinates.
            if (journal.getFinishAddress() == null || journal.getFinishAddress().length() == 0 || journal.getFinishAddress().trim().endsWith(",</b>")) {
                Address addrFinish = GeoUtils.searchLocationByPosition(data.first.getContext(), (double) journal.getFinishLocationLatitude(), (double) journal.getFinishLocationLongitude());
                if (addrFinish != null && addrFinish.getAddressLine(0) != null && addrFinish.getAddressLine(0).length() > 0) {
                    if (journal.getFinishGeoObject() != null && journal.getFinishGeoObject().length() > 0)
                        journal.setFinishAddress("<b>" + journal.getFinishGeoObject() + "</b>, " + addrFinish.getAddressLine(0));
                    else if (journal.getFinishAddress() != null && journal.getFinishAddress().length() > 0)
                        journal.setFinishAddress(journal.getFinishAddress() + " " + addrFinish.getAddressLine(0));
                    else
                        journal.setFinishAddress(addrFinish.getAddressLine(0));
                }
            }
            // Helpers built here carry no location data; populateMapAsync replaces them with
            // helpers that do.
            QuatenusProfessionalTripHelper ipTripHelper = new QuatenusProfessionalTripHelper(journal);
            resultHelpers.add(ipTripHelper);
        }

        // Same computation as updateTotals, done here on the background task with the fragment's
        // context taken from the pair.
        List<ProfessionalTripTotalsEnum> resultTotals = Arrays.asList(ProfessionalTripTotalsEnum.values());
        for (ProfessionalTripTotalsEnum totalsEnum : resultTotals) {
            totalsEnum.prepareValues(data.first.getContext(), resultHelpers);
        }

        return Pair.create(data.first, Pair.create(resultHelpers, resultTotals));

    }

    @Override
    public void onDestroy() {
        // Running tasks are cancelled before the fragment is torn down so none keeps working for a
        // destroyed fragment.
        AsyncTaskUtils.cancel(true, journalsAsyncTask, locationsAsyncTask);
        super.onDestroy();
    }
}
