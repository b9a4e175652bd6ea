/*
 * Loads the reference data a rent reservation map screen needs: drivers, vehicle types, assignment
 * request reasons and vehicle specification types. The constructor sets each loading flag to false
 * synchronously and then starts all four loads. Each public load method checks its flag, posts
 * true plus a null error, and hands a private worker to BaseAsyncTask. The worker fetches the
 * data, posts the list and an error text, and finally posts false to the flag. Drivers are also
 * kept in a full list that onDriverSearch filters into driverLiveData, and the specification load
 * decides skipSpecialNeeds.
 */
package com.talroro.professional.ui.renting.reserve.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.utils.MyCarConstants;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.permissions.PermissionsManager;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.DriverResponse;
import com.dornevan.web.retrofit.xml.envelope.DriverEnvelope;
import com.talroro.professional.dal.VehicleAssignmentRequestReason;
import com.talroro.professional.dal.VehicleSpecificationType;
import com.talroro.professional.dal.VehicleType;
import com.talroro.web.loader.GetVehicleTypesLoader;
import com.talroro.web.loader.GetVehiclesAssignmentsRequestsReasonsLoader;
import com.talroro.web.loader.GetVehiclesSpecificationsTypesLoader;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RentReserveMapActivityViewModel extends AndroidViewModel {

    /**
     * Last driver search text; loadDriversAsync applies it again after each load, so a refresh
     * keeps the filter.
     */
    @Nullable
    private String driversSearchQuery = null;
    /**
     * Every driver kept by the last load after the permission check; driverLiveData holds only the
     * subset that matches the search.
     */
    @NonNull
    private List<DriverResponse.Driver> driverList = Collections.synchronizedList(new ArrayList<>());
    @NonNull
    private MutableLiveData<Boolean> isLoadingDriversLiveData = new MutableLiveData<>();
    @NonNull
    private MutableLiveData<Boolean>   isLoadingVehicleTypesLiveData;
    @NonNull
    private MutableLiveData<Boolean>   isLoadingVehicleAssignmentRequestReasonLiveData;
    @NonNull
    private MutableLiveData<Boolean>   isLoadingVehiclesSpecificationsTypesLiveData;
    /**
     * Null means no error; each load method resets its error to null before starting.
     */
    @NonNull
    private MutableLiveData<String> loadDriversErrorLiveData;
    private MutableLiveData<String> loadVehicleTypesErrorLiveData;
    private MutableLiveData<String> loadVehicleAssignmentRequestReasonErrorLiveData;
    private MutableLiveData<String> loadVehiclesSpecificationsTypesErrorLiveData;

    /**
     * Filtered drivers as last posted by onDriverSearch.
     */
    @NonNull
    private MutableLiveData<List<DriverResponse.Driver>> driverLiveData;
    private MutableLiveData<List<VehicleType>> vehicleTypesLiveData;
    private MutableLiveData<List<VehicleAssignmentRequestReason>> vehicleAssignmentRequestReasonLiveData;
    private MutableLiveData<List<VehicleSpecificationType>> vehiclesSpecificationsTypesLiveData;
    /**
     * True only when the specification types load succeeded and returned an empty list; read
     * through skipSpecialNeeds().
     */
    private MutableLiveData<Boolean> skipSpecialNeeds;

    public RentReserveMapActivityViewModel(@NonNull Application application) {
        super(application);
        // setValue rather than postValue makes each flag false at once, so the load calls at the
        // end of the constructor pass their guard, which returns on null or true.
        isLoadingDriversLiveData.setValue(false);
        isLoadingVehicleTypesLiveData=new MutableLiveData<>();
        isLoadingVehicleTypesLiveData.setValue(false);
        isLoadingVehicleAssignmentRequestReasonLiveData=new MutableLiveData<>();
        isLoadingVehicleAssignmentRequestReasonLiveData.setValue(false);
        isLoadingVehiclesSpecificationsTypesLiveData =new MutableLiveData<>();
        isLoadingVehiclesSpecificationsTypesLiveData.setValue(false);

        loadDriversErrorLiveData=new MutableLiveData<>();
        loadVehicleTypesErrorLiveData=new MutableLiveData<>();
        loadVehicleAssignmentRequestReasonErrorLiveData=new MutableLiveData<>();
        loadVehiclesSpecificationsTypesErrorLiveData=new MutableLiveData<>();
        driverLiveData=new MutableLiveData<>();
        vehicleTypesLiveData =new MutableLiveData<>();
        vehicleAssignmentRequestReasonLiveData=new MutableLiveData<>();
        vehiclesSpecificationsTypesLiveData=new MutableLiveData<>();
        skipSpecialNeeds=new MutableLiveData<>();
        skipSpecialNeeds.setValue(false);
        loadDrivers();
        // -1 is also the value loadVehicleTypesAsync uses when the Pair holds no id.
        loadVehicleTypes(-1);
        loadVehicleAssignmentRequestReason();
        loadVehicleSpecificationTypes();
    }

    @Nullable
    public String getDriversSearchQuery() {
        return driversSearchQuery;
    }

    /**
     * Stores the query even when empty, then posts a fresh list: a copy of every driver for a null
     * or empty query, otherwise the drivers whose name or container-to-display text contains the
     * query ignoring case.
     */
    public void onDriverSearch(@Nullable String query) {
        this.driversSearchQuery =query;
        if(TextUtils.isEmpty(query))
            this.driverLiveData.postValue(new ArrayList<>(this.driverList));
        else{
            List<DriverResponse.Driver> drivers =new ArrayList<>();
            for(DriverResponse.Driver driver: driverList){
                // For example query "Ann" keeps a driver named "Joanna", because "joanna" contains
                // "ann".
                if( driver.getName().toLowerCase().contains(query.toLowerCase()) ||
                driver.getContainerToDisplay().toLowerCase().contains(query.toLowerCase()) )
                    drivers.add(driver);
            }
            this.driverLiveData.postValue(drivers);
        }
    }

    public LiveData<Boolean>  isLoadingDriversLive() {
        return isLoadingDriversLiveData;
    }

    public LiveData<String> getLoadDriversErrorLive() {
        return loadDriversErrorLiveData;
    }

    public LiveData<List<DriverResponse.Driver>> getDriverLive() {
        return driverLiveData;
    }

    public LiveData<Boolean>  isLoadingVehicleTypesLive() {
        return isLoadingVehicleTypesLiveData;
    }

    public LiveData<String> getLoadVehicleTypesErrorLive() {
        return loadVehicleTypesErrorLiveData;
    }

    public LiveData<List<VehicleType>> getVehicleTypesLive() {
        return vehicleTypesLiveData;
    }

    public LiveData<Boolean>  isLoadingVehicleAssignmentRequestReasonLive() {
        return isLoadingVehicleAssignmentRequestReasonLiveData;
    }

    public LiveData<String> getLoadVehicleAssignmentRequestReasonErrorLive() {
        return loadVehicleAssignmentRequestReasonErrorLiveData;
    }

    public LiveData<List<VehicleAssignmentRequestReason>> getVehicleAssignmentRequestReasonLive() {
        return vehicleAssignmentRequestReasonLiveData;
    }
    public LiveData<Boolean>  isLoadingVehiclesSpecificationsTypesLive() {
        return isLoadingVehiclesSpecificationsTypesLiveData;
    }

    public LiveData<String> getLoadVehiclesSpecificationsTypesErrorLive() {
        return loadVehiclesSpecificationsTypesErrorLiveData;
    }

    public LiveData<List<VehicleSpecificationType>> getVehiclesSpecificationsTypesLive() {
        return vehiclesSpecificationsTypesLiveData;
    }

    public LiveData<Boolean> skipSpecialNeedsLive() {
        return skipSpecialNeeds;
    }

    /**
     * Null counts as false, so the answer stays false until the specification load posts
     * otherwise.
     */
    public boolean skipSpecialNeeds() {
        Boolean skip = skipSpecialNeeds.getValue();
        return skip != null && skip;
    }


    /***
     * Load Drivers asynchronously
     */
    public void loadDrivers() {
        Boolean isLoading = isLoadingDriversLiveData.getValue();
        // A running load, or a flag that holds null, makes the call a no-op.
        if (isLoading == null || isLoading)
            return;
        isLoadingDriversLiveData.postValue(true);
        loadDriversErrorLiveData.postValue(null);
        // The worker gets this view model as model1 and reports back only through postValue.
        BaseAsyncTask.execSimple(this, (model1) -> loadDriversAsync(model1), null);
    }

    @Nullable
    private Void loadDriversAsync(@NonNull RentReserveMapActivityViewModel model) {
        QuatenusWSUtils.OnWebServiceResultError driversListener = new QuatenusWSUtils.OnWebServiceResultError();

        BaseXMLWebServices.Executor.Builder builder = new BaseXMLWebServices.Executor.Builder();
        // The request uses the stored token and reports success or error to driversListener, which
        // decides the error text below.
        builder.useToken(true);
        builder.setWSListener(driversListener);
        // getDrivers is called with the URL from ApplicationPreferences and a new DriverEnvelope,
        // and the result is cast to DriverResponse; a null response or item list leaves filtered
        // empty.
        DriverResponse driverResponse = (DriverResponse) builder.build().exec(
                o -> QuatenusXMLWebServices.get().getDrivers(ApplicationPreferences.getInstance().getUrl(), new DriverEnvelope())
        );
        List<DriverResponse.Driver> filtered = new ArrayList<>();
        if (driverResponse != null && driverResponse.getItems() != null) {
            // Users with the rent impersonate permission see every driver; others see only drivers
            // whose user id equals theirs, so user id 7 with driver user ids 3, 7 and 7 keeps two.
            if (PermissionsManager.hasPermissionUserWithDefaultFallBack(model.getApplication(), MyCarConstants.Role.PermissionTypes.getRoleRentImpersonateUser()))
                filtered.addAll(driverResponse.getItems());
            else {
                int userId = MyCarApplicationPreferences.getInstance(model.getApplication()).getUserId();
                for (DriverResponse.Driver driver : driverResponse.getItems()) {
                    if (driver.getUserId() == userId)
                        filtered.add(driver);
                }
            }
        }
        String error = null;
        // A successful call that leaves no drivers after the permission check still gets the
        // no-drivers message; a failed call uses the listener's error.
        if (driversListener.isSuccess()) {
            if (filtered.isEmpty())
                error = model.getApplication().getString(R.string.rent_no_drivers_found);
        } else {
            error = driversListener.getError();
        }
        // The full list is replaced before onDriverSearch runs, so the posted filtered list
        // reflects both the new data and the current query.
        driverList.clear();
        driverList.addAll(filtered);
        onDriverSearch(driversSearchQuery);
        loadDriversErrorLiveData.postValue(error);
        // Reset last, after the list and the error are posted.
        isLoadingDriversLiveData.postValue(false);
        return null;
    }

    /***
     * Load vehicle types asynchronously
     */
    public void loadVehicleTypes(int selectedId) {
        Boolean isLoading = isLoadingVehicleTypesLiveData.getValue();
        if (isLoading == null || isLoading)
            return;
        isLoadingVehicleTypesLiveData.postValue(true);
        loadVehicleTypesErrorLiveData.postValue(null);
        // The id travels with this view model in a Pair, the single argument the worker receives.
        BaseAsyncTask.execSimple(new Pair<>(this, selectedId), (model1) -> loadVehicleTypesAsync(model1), null);
    }

    @Nullable
    private Void loadVehicleTypesAsync(@NonNull Pair<RentReserveMapActivityViewModel, Integer> data) {
        RentReserveMapActivityViewModel model = data.first;
        // A null id falls back to -1.
        int selectedId = data.second == null ? -1 : data.second;
        QuatenusWSUtils.OnWebServiceResultError vehicleTypesListener = new QuatenusWSUtils.OnWebServiceResultError();

        List<VehicleType> vehicleTypes = new ArrayList<>();
        GetVehicleTypesLoader loader = new GetVehicleTypesLoader(selectedId, vehicleTypes);
        loader.load(model.getApplication(), AppPrefs.get(model.getApplication()), vehicleTypes, vehicleTypesListener);

        String error = null;

        // Success with no types gives the no-vehicle-types message; failure gives the listener's
        // error.
        if (vehicleTypesListener.isSuccess()) {
            if (vehicleTypes.isEmpty())
                error = model.getApplication().getString(R.string.rent_no_vehicle_types);
        } else
            error = vehicleTypesListener.getError();
        // The list is posted even when the load failed, so observers can receive an empty list
        // together with an error.
        vehicleTypesLiveData.postValue(vehicleTypes);
        loadVehicleTypesErrorLiveData.postValue(error);
        isLoadingVehicleTypesLiveData.postValue(false);
        return null;
    }

    /***
     * Loads the vehicle assignment request reasons
     */
    public void loadVehicleAssignmentRequestReason() {
        Boolean isLoading = isLoadingVehicleAssignmentRequestReasonLiveData.getValue();
        if (isLoading == null || isLoading)
            return;
        isLoadingVehicleAssignmentRequestReasonLiveData.postValue(true);
        loadVehicleAssignmentRequestReasonErrorLiveData.postValue(null);
        BaseAsyncTask.execSimple(this, (model1) -> loadVehicleAssignmentRequestReasonAsync(model1), null);
    }

    @Nullable
    private Void loadVehicleAssignmentRequestReasonAsync(@NonNull RentReserveMapActivityViewModel model) {
        QuatenusWSUtils.OnWebServiceResultError reasonsListener = new QuatenusWSUtils.OnWebServiceResultError();

        List<VehicleAssignmentRequestReason> reasons = new ArrayList<>();
        GetVehiclesAssignmentsRequestsReasonsLoader loader = new GetVehiclesAssignmentsRequestsReasonsLoader(reasons);
        loader.load(model.getApplication(), AppPrefs.get(), reasons, reasonsListener);
        //Adds other
        VehicleAssignmentRequestReason other = new VehicleAssignmentRequestReason();
        // The Other entry is appended whatever the load result, so the posted list always ends
        // with it; its id is Integer.MAX_VALUE and its description the rent_other string.
        other.setVehicleAssignmentRequestReasonId(Integer.MAX_VALUE);
        other.setDescription(model.getApplication().getString(R.string.rent_other));
        reasons.add(other);

        String error = null;

        // At this point reasons holds at least the Other entry, and a failed call still posts that
        // entry together with the listener's error.
        if (reasonsListener.isSuccess()) {
            if (reasons.isEmpty())
                error = model.getApplication().getString(R.string.rent_no_reservation_reasons);
        } else
            error = reasonsListener.getError();

        vehicleAssignmentRequestReasonLiveData.postValue(reasons);
        loadVehicleAssignmentRequestReasonErrorLiveData.postValue(error);
        isLoadingVehicleAssignmentRequestReasonLiveData.postValue(false);
        return null;
    }

    /***
     * Loads the vehicle specification Types
     */

    public void loadVehicleSpecificationTypes( ) {
        Boolean isLoading = isLoadingVehiclesSpecificationsTypesLiveData.getValue();
        if (isLoading == null || isLoading)
            return;
        isLoadingVehiclesSpecificationsTypesLiveData.postValue(true);
        loadVehiclesSpecificationsTypesErrorLiveData.postValue(null);
        BaseAsyncTask.execSimple(this, (model1) -> loadVehicleSpecificationTypesAsync(model1), null);
    }

    @Nullable
    private Void loadVehicleSpecificationTypesAsync(@NonNull RentReserveMapActivityViewModel model) {
        QuatenusWSUtils.OnWebServiceResultError vehiclesSpecificationsTypesListener = new QuatenusWSUtils.OnWebServiceResultError();

        List<VehicleSpecificationType> vehiclesSpecificationsTypes = new ArrayList<>();
        GetVehiclesSpecificationsTypesLoader loader = new GetVehiclesSpecificationsTypesLoader(vehiclesSpecificationsTypes);
        loader.load(model.getApplication(), AppPrefs.get(), vehiclesSpecificationsTypes, vehiclesSpecificationsTypesListener);


        String error = null;
        boolean skipSpecialNeedsValue=false;
        // skipSpecialNeeds becomes true only for a successful load that returned no types, which
        // also sets the no-specifications message; a failure sets the listener's error and false.
        if (vehiclesSpecificationsTypesListener.isSuccess()) {
            if (vehiclesSpecificationsTypes.isEmpty()){
                error = model.getApplication().getString(R.string.rent_no_vehicle_specifications);
                skipSpecialNeedsValue=true;
            }
        } else{
            error = vehiclesSpecificationsTypesListener.getError();
            skipSpecialNeedsValue=false;
        }
        // Posted before the list, the error and the loading flag; every run posts all four values.
        model.skipSpecialNeeds.postValue(skipSpecialNeedsValue);

        model.vehiclesSpecificationsTypesLiveData.postValue(vehiclesSpecificationsTypes);
        model.loadVehiclesSpecificationsTypesErrorLiveData.postValue(error);
        model.isLoadingVehiclesSpecificationsTypesLiveData.postValue(false);
        return null;
    }


}
