/*
 * Backs a screen that lists rent reservation vehicle assignments for authorization, with text
 * search, multi-selection and per-assignment error messages. loadVehicleAssignments hands a server
 * fetch to BaseAsyncTask. That work replaces the full vehicleAssignments list and re-runs
 * filterVehicleAssignments, which posts the visible subset to vehicleAssignmentsLiveData.
 * Selection is kept as a set of assignment ids, apart from both lists, so it survives filtering,
 * and getSelectedAssignments maps those ids back onto the full list. Results are published with
 * postValue, and code that reads a LiveData value checks it for null.
 */
package com.talroro.professional.ui.renting.reserve.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.mycarbase.web.loaders.VehicleAssignmentsLoader;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RentReserveAuthorizeViewModel extends AndroidViewModel {

    /**
     * Last text given to onSearchQueryChanged; null or empty shows every assignment.
     */
    @Nullable
    private String searchQuery=null;
    /**
     * Error message per vehicle assignment id, filled by addAuthorizationError and pruned by
     * clearAuthorizationErrors; both edit the current map instance and repost it.
     */
    @NonNull
    private final MutableLiveData<Map<Integer, String>> authorizationErrors = new MutableLiveData<>(new HashMap<>());
    @NonNull
    private final List<VehicleAssignment> vehicleAssignments = Collections.synchronizedList(new ArrayList<>());
    @NonNull
    private final MutableLiveData<Set<Integer>> selectedVehicleAssignmentsIdsLiveData = new MutableLiveData<>();
    @NonNull
    private final MutableLiveData<Boolean> isAuthorizingLiveData;
    @NonNull
    private final MutableLiveData<Boolean> isLoadingReservesLiveData;
    @NonNull
    private final MutableLiveData<String> loadReservesErrorLiveData;
    /**
     * Filtered view of vehicleAssignments that observers display.
     */
    @NonNull
    private final MutableLiveData<List<VehicleAssignment>> vehicleAssignmentsLiveData;

    public RentReserveAuthorizeViewModel(@NonNull Application application) {
        super(application);
        this.selectedVehicleAssignmentsIdsLiveData.postValue(new HashSet<>());
        this.isAuthorizingLiveData = new MutableLiveData<>(false);
        this.isLoadingReservesLiveData = new MutableLiveData<>(false);
        // Null means no load error; it is reset to null when a load starts.
        this.loadReservesErrorLiveData = new MutableLiveData<>(null);
        this.vehicleAssignmentsLiveData = new MutableLiveData<>(new ArrayList<>());
    }

    public void setAuthorizing(boolean authorizing) {
        this.isAuthorizingLiveData.postValue(authorizing);
    }

    @NonNull
    public LiveData<Boolean> isAuthorizingLive() {
        return this.isAuthorizingLiveData;
    }

    @NonNull
    public LiveData<Map<Integer, String>> getAuthorizationErrorsLive() {
        return this.authorizationErrors;
    }


    /**
     * Removes the stored error of each given assignment, matched by its id, and posts the edited
     * map; ids without an entry are ignored.
     */
    public void clearAuthorizationErrors(@NonNull final List<VehicleAssignment> vehicleAssignments) {
        Map<Integer, String> errors = authorizationErrors.getValue();
        if (errors == null)
            errors = new HashMap<>();

        for (VehicleAssignment assignment : vehicleAssignments) {
            errors.remove(assignment.getVehicleAssignmentId());

        }
        this.authorizationErrors.postValue(errors);
    }


    public void onVehicleAssignmentAuthorized(@NonNull VehicleAssignment vehicleAssignment) {
        // Relies on VehicleAssignment equality to find the entry; the refilter then drops it from
        // the visible list.
        this.vehicleAssignments.remove(vehicleAssignment);
        filterVehicleAssignments();
        // Toggling the id removes it from the selection when it was selected, so
        // getSelectedAssignments no longer returns the authorized assignment.
        toogleVehicleAssignment(vehicleAssignment.getVehicleAssignmentId());
    }

    public void addAuthorizationError(@NonNull VehicleAssignment vehicleAssignment, @Nullable String error) {
        Map<Integer, String> errors = authorizationErrors.getValue();
        if (errors == null)
            errors = new HashMap<>();
        // A null or empty error clears the entry instead of storing it; for example error
        // "Timeout" for id 42 gives {42=Timeout}, and a later null for id 42 removes that key.
        if (TextUtils.isEmpty(error))
            errors.remove(vehicleAssignment.getVehicleAssignmentId());
        else {
            errors.put(vehicleAssignment.getVehicleAssignmentId(), error);
        }
        this.authorizationErrors.postValue(errors);
    }

    /***
     * Deselects all the vehicle assignments
     */
    public void deselectAllVehicleAssignments() {
        this.selectedVehicleAssignmentsIdsLiveData.postValue(new HashSet<>());
    }

    /***
     * Selects all the vehicle assignments
     */
    public void selectAllVehicleAssignments() {
        // Only the visible, filtered assignments are added, and ids already selected are kept:
        // with {1} selected and visible ids 2 and 3, the selection becomes {1, 2, 3}.
        List<VehicleAssignment> selections = this.vehicleAssignmentsLiveData.getValue();
        if (selections != null) {
            Set<Integer> ids = selectedVehicleAssignmentsIdsLiveData.getValue();
            if (ids == null)
                ids = new HashSet<>();
            for (VehicleAssignment assignment : selections) {
                ids.add(assignment.getVehicleAssignmentId());
            }
            this.selectedVehicleAssignmentsIdsLiveData.postValue(ids);
        }
    }

    /***
     * Toogle a selection of a vehicle Assignment
     *
     * @param vehicleAssignmentId vehicle Assignment Id
     */
    public void toogleVehicleAssignment(int vehicleAssignmentId) {
        Set<Integer> ids = this.selectedVehicleAssignmentsIdsLiveData.getValue();
        if (ids == null)
            ids = new HashSet<>();
        boolean needsNotification = false;
        // Set.remove returns true when the id was present, which deselects it; otherwise the id is
        // added. The current set is changed in place and then reposted.
        if (ids.remove(vehicleAssignmentId)) {
            needsNotification = true;
        } else {
            if (ids.add(vehicleAssignmentId))
                needsNotification = true;
        }
        if (needsNotification)
            this.selectedVehicleAssignmentsIdsLiveData.postValue(ids);
    }

    /***
     * Filter existing Vehicle assignments by the searchQuery
     *
     * @param searchQuery to be applied
     */
    public void onSearchQueryChanged(@Nullable String searchQuery) {
        this.searchQuery = searchQuery;
        filterVehicleAssignments();
    }


    @NonNull
    public List<VehicleAssignment> getSelectedAssignments() {
        List<VehicleAssignment> selectedAssignments = new ArrayList<>();
        Set<Integer> ids = this.selectedVehicleAssignmentsIdsLiveData.getValue();
        if (ids != null && !ids.isEmpty()) {
            // Walks the full list rather than the filtered one, so selected assignments hidden by
            // the search are still returned; ids with no matching assignment are skipped.
            for (VehicleAssignment assignment : vehicleAssignments) {
                if (ids.contains(assignment.getVehicleAssignmentId())) {
                    selectedAssignments.add(assignment);
                }
            }
        }
        return selectedAssignments;
    }

    public LiveData<Set<Integer>> getSelectedVehicleAssignmentsIdsLive() {
        return selectedVehicleAssignmentsIdsLiveData;
    }


    /*******************************************************************************************
     *                        Loading vehicle Assignments Methods
     *******************************************************************************************/
    public LiveData<Boolean> isLoadingReservesLive() {
        return isLoadingReservesLiveData;
    }

    public LiveData<String> getLoadReservesErrorLive() {
        return loadReservesErrorLiveData;
    }

    public LiveData<List<VehicleAssignment>> getVehicleAssignmentsLive() {
        return vehicleAssignmentsLiveData;
    }

    /***
     * loads the Rent Reserve vehicle Assignments from the server asynchronously
     */
    public void loadVehicleAssignments() {
        Boolean isLoading = isLoadingReservesLiveData.getValue();
        // Skips a new load while one is flagged as running; the constructor sets the flag to false
        // so that the first call passes.
        if (isLoading == null || isLoading)
            return;
        isLoadingReservesLiveData.postValue(true);
        loadReservesErrorLiveData.postValue(null);
        // The lambda receives this view model as model1.
        BaseAsyncTask.execSimple(this, (model1) -> loadVehicleAssignmentsAsync(model1), null);
    }

    @Nullable
    private Void loadVehicleAssignmentsAsync(@NonNull RentReserveAuthorizeViewModel model) {
        QuatenusWSUtils.OnWebServiceResultError vehicleAssignmentsListener = new QuatenusWSUtils.OnWebServiceResultError();
        List<VehicleAssignment> assignments = new ArrayList<>();
        // When offline no request is made; the no-internet message is reported to the listener
        // through onError, and the steps below read the outcome from the listener just as after a
        // request.
        if (NetworkUtils.isOnline(model.getApplication())) {
            new VehicleAssignmentsLoader('R',
                    false, true, true,
                    false, String.valueOf('W'), null, true, false)
                    .load(model.getApplication(),
                            MyCarApplicationPreferences.getInstance(model.getApplication()).getAppPreferences(),
                            assignments, vehicleAssignmentsListener);
        } else {
            vehicleAssignmentsListener.onError(model.getApplication().getString(R.string.exception_no_internet_connection));
        }
        // The old list is cleared whatever the outcome, so a failed load leaves no stale
        // assignments on screen; loaded items are kept only when the listener reports success.
        this.vehicleAssignments.clear();
        if (vehicleAssignmentsListener.isSuccess()) {
            vehicleAssignments.addAll(assignments);
        }
        model.filterVehicleAssignments();
        // The listener's error text is posted as the load error, and the loading flag is reset
        // last.
        model.loadReservesErrorLiveData.postValue(vehicleAssignmentsListener.getError());
        isLoadingReservesLiveData.postValue(false);

        return null;
    }

    private void filterVehicleAssignments() {
        // Matching ignores case: the query and every field are lowercased with the default locale.
        String search = searchQuery == null ? "" : searchQuery.toLowerCase();
        List<VehicleAssignment> filtered = new ArrayList<>();
        // An empty query copies every assignment.
        if (TextUtils.isEmpty(search)) {
            filtered.addAll(vehicleAssignments);
        } else {
            for (VehicleAssignment assignment : vehicleAssignments) {
                // Null text fields become empty strings, which the non-empty query in this branch
                // cannot match.
                String address = assignment.getGeoObjectDescription() == null ? "" : assignment.getGeoObjectDescription().toLowerCase();
                String vehicleAssignmentVehicleTypeDescription = assignment.getVehicleAssignmentVehicleTypeDescription()==null?
                        "":assignment.getVehicleAssignmentVehicleTypeDescription().toLowerCase();
                String licence = assignment.getVehicleDescription() == null ? "" : assignment.getVehicleDescription().toLowerCase();
                String vehicleCode = assignment.getVehicleCode() == null ? "" : assignment.getVehicleCode().toLowerCase();
                String assignmentStatus = assignment.getVehicleAssignmentState().getName(getApplication()).toLowerCase();
                String assignmentStatusDescription = assignment.getVehicleAssignmentState().getDescription(getApplication()).toLowerCase();
                String driver = assignment.getDriverName() == null ? "" : assignment.getDriverName().toLowerCase();
                // An assignment is kept when any of the seven fields contains the query; for
                // example query "AB" becomes "ab" and matches vehicle code "XAB-1" through
                // "xab-1".
                if (address.contains(search) || vehicleAssignmentVehicleTypeDescription.contains(search) || licence.contains(search)
                        || vehicleCode.contains(search) || assignmentStatus.contains(search)
                        || driver.contains(search) || assignmentStatusDescription.contains(search))
                    filtered.add(assignment);
            }
        }
        // A new list is posted on each call, including when nothing matched.
        vehicleAssignmentsLiveData.postValue(filtered);
    }
}
