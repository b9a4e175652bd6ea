/*
 * Drives the reservation screen: initActivity takes the reservation from saved state, from the
 * launching intent or from a fresh default, sets up the place list sheet and the wizard pager
 * sheet, and decides which of them opens first. The wizard pages reach the shared reservation, the
 * action, the sheet state and the edit-from-summary flag through the RentReserveFragmentCallback
 * methods, so every page edits one VehicleAssignment object. Pickup places load in the background
 * from the company's vehicles and fill the list, and choosing one writes it into the reservation
 * and returns to the wizard. Back closes the place list first, then goes to the current page, and
 * only then leaves the activity.
 */
package com.talroro.professional.ui.renting.reserve;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravaren.view.QViewPager;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.playservices.activity.QuatenusFlatMapActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.json.contract.response.VehicleForMobile;
import com.dornevan.web.loaders.GetVehiclesFastForMobileLoader;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talroro.professional.dal.VehicleSpecificationType;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveBaseFragment;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveCommentsFragment;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveDateFragment;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveDriverFragment;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveFinishFragment;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveFragmentCallback;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveGroupFragment;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveReasonFragment;
import com.talroro.professional.ui.renting.reserve.fragments.RentReserveSpecialNeedsFragment;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Books a rental vehicle, or shows and edits a reservation: over the map, a sheet lists the
 * pickup places, and a second sheet holds the wizard pages (driver, group, reason, date, special
 * needs, comments and the summary that sends it). The wizard sheet collapses to its toolbar to
 * show the map, and the summary can send the user back to any page or to the place list.
 */
public class RentReserveMapActivity extends QuatenusFlatMapActivity implements RentReserveFragmentCallback {

    /**
     * The reservation to show or edit (a VehicleAssignment); without it a new one is made.
     */
    public static final String PARCEL_VEHICLE_ASSIGNMENT = "com.talroro.professional.ui.renting.reserve.RentReserveMapActivity.PARCEL_VEHICLE_ASSIGNMENT";
    /**
     * What is done with the reservation: 1 new, 2 edit, 3 read-only order.
     */
    public static final String EXTRA_RESERVE_ACTION = "com.talroro.professional.ui.renting.reserve.RentReserveMapActivity.EXTRA_RESERVE_ACTION";

    /**
     * Keys for the instance state. Saving the reservation object lets edits made on the pages
     * survive recreation, and the action and flag are saved only together with it.
     */
    private static final String STATE_RESERVE = "com.talroro.professional.ui.renting.reserve.RentReserveMapActivity.STATE_RESERVE";
    private static final String STATE_ACTION = "com.talroro.professional.ui.renting.reserve.RentReserveMapActivity.STATE_ACTION";
    private static final String STATE_EDIT_FROM_SUMMARY = "com.talroro.professional.ui.renting.reserve.RentReserveMapActivity.STATE_EDIT_FROM_SUMMARY";

    /**
     * Scroll duration passed to QViewPager.setDurationScroll; onPage sets it back after every
     * settled page, so a move made with another duration affects that one move only.
     */
    private static final int PAGE_SCROLL_DURATION = 250;

    /**
     * The wizard pages, in their order.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Declaration order is the page order: getItem maps a position through values(), getCount
         * is the number of constants, and pages are found elsewhere by ordinal, so reordering the
         * constants moves the pages.
         */
        public enum Pages {Driver, VehicleTypes, Reason, Date, SpecialNeeds, Comments, Finish}

        /**
         * Live pages by position, kept in step by instantiateItem and destroyItem, so a page that
         * is not currently created is absent.
         */
        private final SparseArray<RentReserveBaseFragment> mFragments = new SparseArray<>();

        @SuppressWarnings("deprecation")
        PagerAdapter(FragmentManager fragmentManager) {
            // the pages follow setUserVisibleHint to know which of them is shown
            super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Every position after Comments falls to default, which is the Finish page.
            switch (Pages.values()[position]) {
                case Driver:
                    return RentReserveDriverFragment.newInstance(position);
                case VehicleTypes:
                    return RentReserveGroupFragment.newInstance(position);
                case Reason:
                    return RentReserveReasonFragment.newInstance(position);
                case Date:
                    return RentReserveDateFragment.newInstance(position);
                case SpecialNeeds:
                    return RentReserveSpecialNeedsFragment.newInstance(position);
                case Comments:
                    return RentReserveCommentsFragment.newInstance(position);
                default:
                    return RentReserveFinishFragment.newInstance(position);
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super may return a fragment the FragmentManager already holds instead of calling
            // getItem, so the page is recorded here rather than in getItem.
            RentReserveBaseFragment fragment = (RentReserveBaseFragment) super.instantiateItem(container, position);
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Null when the page at that position is not instantiated; with an offscreen limit of 1,
         * that is any page more than one away from the current one.
         */
        RentReserveBaseFragment getFragment(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return Pages.values().length;
        }
    }

    /**
     * The one reservation that all pages read and change; a geo object id of Integer.MIN_VALUE
     * means no pickup place is chosen yet.
     */
    private VehicleAssignment mReserve;
    /**
     * 1 new, 2 edit, 3 read-only order, as for EXTRA_RESERVE_ACTION; pages may change it through
     * setReservationAction.
     */
    private int mReserveAction;
    /**
     * True while one page, or the place, is edited from the summary. It stops onPage from skipping
     * special needs, makes closePlaces return to the summary, and makes back on the first page go
     * to that page instead of leaving.
     */
    private boolean mEditFromSummary;
    /**
     * The list object never changes, so a reference taken from getVehicleSpecificationTypes sees
     * later calls to setVehicleSpecificationTypes.
     */
    private final List<VehicleSpecificationType> mVehicleSpecificationTypes = new ArrayList<>();

    private RentReserveMapActivityViewModel mViewModel;
    private QViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * The last page settled on; onPage compares it with the new position to tell the direction of
     * a move.
     */
    private int mLastPage;

    private BottomSheetBehavior<View> mSheetBehavior;
    /**
     * The state last requested for the wizard sheet. Back and toggling read this value instead of
     * the behaviour's own state, which can lag while the sheet settles.
     */
    private int mSheetState;
    private BottomSheetBehavior<View> mPlacesBehavior;

    private PlacesAdapter mPlacesAdapter;
    private View mPlacesProgress;
    private TextView mPlacesError;
    private LoadPlacesTask mLoadPlacesTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rent_reserve_map;
    }

    @Override
    protected int getMapResId() {
        return R.id.activity_rent_reserve_map;
    }

    @Override
    protected boolean isToBuildTitleBar() {
        // each wizard page has a toolbar of its own
        return false;
    }

    @Override
    protected int getTitleId() {
        return R.string.menu_renting_reserve;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.menu_renting_reserve);
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.menu_renting_reserve);
    }

    @Override
    public String getEntityDescription() {
        return null;
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Scoped to this activity, so the view model survives recreation and anything using the
        // same provider gets the same instance.
        mViewModel = new ViewModelProvider(this).get(RentReserveMapActivityViewModel.class);

        // Saved state wins over the intent, so a recreated screen keeps the user's edits and
        // action. An intent without an action is read-only (3), and a freshly made reservation is
        // always new (1).
        if (savedInstanceState != null && savedInstanceState.getParcelable(STATE_RESERVE) != null) {
            mReserve = savedInstanceState.getParcelable(STATE_RESERVE);
            mReserveAction = savedInstanceState.getInt(STATE_ACTION, 1);
            mEditFromSummary = savedInstanceState.getBoolean(STATE_EDIT_FROM_SUMMARY, false);
        } else if (getIntent().getParcelableExtra(PARCEL_VEHICLE_ASSIGNMENT) != null) {
            mReserve = getIntent().getParcelableExtra(PARCEL_VEHICLE_ASSIGNMENT);
            mReserveAction = getIntent().getIntExtra(EXTRA_RESERVE_ACTION, 3);
        } else {
            mReserve = newReserve();
            mReserveAction = 1;
        }

        // places
        RecyclerView places = findViewById(R.id.activity_rent_reserve_places_recycler);
        places.setLayoutManager(new LinearLayoutManager(this));
        mPlacesAdapter = new PlacesAdapter(this);
        places.setAdapter(mPlacesAdapter);
        mPlacesProgress = findViewById(R.id.activity_rent_reserve_places_progress);
        mPlacesError = findViewById(R.id.activity_rent_reserve_places_error);
        mPlacesBehavior = BottomSheetBehavior.from(findViewById(R.id.activity_rent_reserve_places_sheet));
        mPlacesBehavior.setHideable(true);

        // wizard
        mViewPager = findViewById(R.id.activity_rent_reserve_pager);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // Only the neighbours of the current page stay alive; pages further away are destroyed and
        // drop out of mFragments.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setDurationScroll(PAGE_SCROLL_DURATION);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPage(position);
            }
        });
        mSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.activity_rent_reserve_sheet));
        mSheetBehavior.setHideable(true);

        // A new reservation still without a place shows only the place list. Once a place is set,
        // for example after recreation, the wizard shows instead.
        boolean isNew = mReserveAction == 1 && mReserve.getGeoObjectId() == Integer.MIN_VALUE;
        if (isNew) {
            // the place comes first
            setSheetState(BottomSheetBehavior.STATE_HIDDEN);
            mPlacesBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mLastPage = 0;
        } else {
            setSheetState(BottomSheetBehavior.STATE_EXPANDED);
            mPlacesBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            // An existing reservation opens on the summary without scrolling. After recreation
            // this is skipped, and the pager keeps the page it restored itself.
            if (savedInstanceState == null && mReserveAction != 1) {
                mLastPage = PagerAdapter.Pages.Finish.ordinal();
                mViewPager.setCurrentItem(mLastPage, false);
            }
        }

        // Places load in every case, so the list is ready when the summary reopens it.
        loadPlaces();
    }

    /**
     * A new reservation: no driver, one passenger, picked up now and delivered at 19:00 (of
     * tomorrow when 19:00 of today is past).
     */
    private static VehicleAssignment newReserve() {
        VehicleAssignment reserve = new VehicleAssignment();
        reserve.setVehicleAssignmentNumberOfPassengers(1);

        Calendar start = Calendar.getInstance(TimeZone.getDefault());
        // The start is stored before the calendar is changed, so it keeps the current moment.
        reserve.setVehicleAssignmentStartDateAsEpochUTC(start.getTimeInMillis());
        // Example: at 20:30 on the 5th the end becomes 19:00 on the 6th; at 10:00 it becomes 19:00
        // on the same day. At exactly 19:00 the hour counts as past.
        if (start.get(Calendar.HOUR_OF_DAY) >= 19) {
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        start.set(Calendar.HOUR_OF_DAY, 19);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        reserve.setVehicleAssignmentEndDateAsEpochUTC(start.getTimeInMillis());
        return reserve;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved while there is no reservation, and initActivity then falls back to the
        // intent.
        super.onSaveInstanceState(outState);
        if (mReserve != null) {
            outState.putParcelable(STATE_RESERVE, mReserve);
            outState.putInt(STATE_ACTION, mReserveAction);
            outState.putBoolean(STATE_EDIT_FROM_SUMMARY, mEditFromSummary);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLoadPlacesTask != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the views of a
            // destroyed activity are not touched.
            mLoadPlacesTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * The special needs page is passed over, in the direction the user goes, when the company has
     * no specification types.
     */
    private void onPage(int position) {
        int specialNeeds = PagerAdapter.Pages.SpecialNeeds.ordinal();
        // Example: moving forward from Date (3) onto SpecialNeeds (4) jumps to Comments (5), and
        // moving back from Comments lands on Date. mLastPage is left as it was, so the onPage call
        // for the target page still sees the real origin. A summary edit never skips, so the page
        // stays reachable from there.
        if (position == specialNeeds && mViewModel.skipSpecialNeeds() && !mEditFromSummary) {
            mViewPager.setCurrentItem(mLastPage < specialNeeds ? specialNeeds + 1 : specialNeeds - 1, true);
            return;
        }
        // Reached only for pages that are really shown, including the target of a skip.
        mLastPage = position;
        // a jump from the summary is made without scrolling; the next moves scroll again
        mViewPager.setDurationScroll(PAGE_SCROLL_DURATION);
    }

    @Override
    public void onBackPressed() {
        // Back closes the place list only when a place is already chosen. With none chosen, the
        // wizard is hidden, so the next check leaves the activity.
        if (mPlacesBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN && mReserve.getGeoObjectId() != Integer.MIN_VALUE) {
            closePlaces();
            return;
        }
        RentReserveBaseFragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        // The activity is left when the current page is not created, when the wizard is hidden, or
        // on the first page outside a summary edit; in every other case the page handles back
        // itself.
        if (fragment == null || mSheetState == BottomSheetBehavior.STATE_HIDDEN
                || (mViewPager.getCurrentItem() == 0 && !mEditFromSummary)) {
            super.onBackPressed();
        } else {
            fragment.onBack();
        }
    }

    //==============================================================================================
    // RentReserveFragmentCallback
    //==============================================================================================

    @Override
    public void setReservationAction(int action) {
        mReserveAction = action;
    }

    @Override
    public int getReserveAction() {
        return mReserveAction;
    }

    @Override
    public VehicleAssignment getReserve() {
        return mReserve;
    }

    @Override
    public QViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public int toogleBottomSheet() {
        // Only an expanded sheet collapses; from any other state, hidden included, it expands.
        // Returns the newly requested state.
        setSheetState(mSheetState == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        return mSheetState;
    }

    @Override
    public int getBottomSheetStatus() {
        return mSheetState;
    }

    @Override
    public void openPickupPlaceBottomSheet() {
        // The wizard is hidden while the list is open, so only one sheet shows; rebinding
        // refreshes the check mark for the current place.
        setSheetState(BottomSheetBehavior.STATE_HIDDEN);
        mPlacesBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mPlacesAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEditFromSummary() {
        return mEditFromSummary;
    }

    @Override
    public void setEditFromSummary(boolean editFromSummary) {
        mEditFromSummary = editFromSummary;
    }

    @Override
    public void loadVehicleTypes(int userLocationId) {
        mViewModel.loadVehicleTypes(userLocationId);
    }

    @Override
    public List<VehicleSpecificationType> getVehicleSpecificationTypes() {
        return mVehicleSpecificationTypes;
    }

    @Override
    public void setVehicleSpecificationTypes(List<VehicleSpecificationType> vehicleSpecificationTypes) {
        // A null argument just empties the shared list.
        mVehicleSpecificationTypes.clear();
        if (vehicleSpecificationTypes != null) {
            mVehicleSpecificationTypes.addAll(vehicleSpecificationTypes);
        }
    }

    /**
     * The state the wizard sheet goes to (the sheet may still be settling).
     */
    private void setSheetState(int state) {
        // Recorded before the behaviour is asked, so mSheetState holds the target even while the
        // sheet animates.
        mSheetState = state;
        mSheetBehavior.setState(state);
    }

    //==============================================================================================
    // Pickup places
    //==============================================================================================

    private void onPlaceChosen(int geoObjectId, String name) {
        // The street address is cleared because it described the previous place; the rebind moves
        // the check mark to the new row.
        mReserve.setGeoObjectId(geoObjectId);
        mReserve.setGeoObjectDescription(name);
        mReserve.setGeoObjectStreetAddress(null);
        mPlacesAdapter.notifyDataSetChanged();
        closePlaces();
    }

    /**
     * Back to the wizard: to the summary when the place was changed from it.
     */
    private void closePlaces() {
        mPlacesBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        setSheetState(BottomSheetBehavior.STATE_EXPANDED);
        // After a summary edit the flag is cleared, and the summary is shown without scrolling and
        // refreshed to show the new place. If that page is not created at the moment, nothing is
        // refreshed here.
        if (mEditFromSummary) {
            mEditFromSummary = false;
            int last = PagerAdapter.Pages.Finish.ordinal();
            mViewPager.setCurrentItem(last, false);
            RentReserveBaseFragment fragment = mPagerAdapter.getFragment(last);
            if (fragment != null) {
                fragment.refresh();
                fragment.onResume();
            }
        }
    }

    private void loadPlaces() {
        // A new task starts only when none exists or the last one finished, so calls made while a
        // load runs do nothing.
        if (mLoadPlacesTask == null || mLoadPlacesTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLoadPlacesTask = new LoadPlacesTask(this);
            // The thread pool lets this load run beside other AsyncTasks instead of queueing
            // behind them on the default serial executor.
            mLoadPlacesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void onPlacesLoaded(Map<Integer, String> places, String error) {
        mPlacesProgress.setVisibility(View.GONE);
        mPlacesAdapter.setItems(places);
        // An empty result shows the service's error when the call failed, and the no-places
        // message otherwise. A failed call that still produced places shows them with no error.
        if (places.isEmpty()) {
            mPlacesError.setText(error == null ? getString(R.string.rent_no_pickup_places) : error);
            mPlacesError.setVisibility(View.VISIBLE);
        } else {
            mPlacesError.setVisibility(View.GONE);
        }
    }

    /**
     * The places where the company's vehicles can be picked up: those their vehicles are
     * authorized at, by id, in the order first seen.
     */
    private static class LoadPlacesTask extends AsyncTask<Void, Void, Map<Integer, String>> {

        /**
         * The task holds the activity itself and writes to its views in onPreExecute and, through
         * onPlacesLoaded, after loading.
         */
        private final RentReserveMapActivity mActivity;
        /**
         * Collects the outcome of the web call; onPostExecute reads it on the main thread once
         * loading is done.
         */
        private final QuatenusWSUtils.OnWebServiceResultError mListener = new QuatenusWSUtils.OnWebServiceResultError();

        LoadPlacesTask(RentReserveMapActivity activity) {
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            mActivity.mPlacesProgress.setVisibility(View.VISIBLE);
            mActivity.mPlacesError.setVisibility(View.GONE);
        }

        @Override
        protected Map<Integer, String> doInBackground(Void... voids) {
            Context context = mActivity.getApplicationContext();
            ApplicationPreferences preferences = ApplicationPreferences.getInstance(context);
            // Filled by the loader; each element is read only for its vehicle list.
            List<VehicleForMobile> pages = new ArrayList<>();
            new GetVehiclesFastForMobileLoader(preferences.getCompanyId(), null, null, null)
                    .load(context, preferences, pages, mListener);

            // Insertion order keeps places in the order first met, and the first name seen for an
            // id wins over later ones.
            Map<Integer, String> places = new LinkedHashMap<>();
            for (VehicleForMobile page : pages) {
                if (page.getVehicles() == null) {
                    continue;
                }
                for (VehicleForMobile.Vehicle vehicle : page.getVehicles()) {
                    int[] ids = vehicle.getAuthorizedGeoObjectIds();
                    String[] names = vehicle.getAuthorizedGeoObjectNames();
                    if (ids == null) {
                        continue;
                    }
                    for (int i = 0; i < ids.length; i++) {
                        if (!places.containsKey(ids[i])) {
                            // A missing or short names array falls back to the id as text.
                            // Example: ids {7, 9} with names {"North"} give 7 → "North" and 9 →
                            // "9".
                            places.put(ids[i], names != null && i < names.length ? names[i] : String.valueOf(ids[i]));
                        }
                    }
                }
            }
            return places;
        }

        @Override
        protected void onPostExecute(Map<Integer, String> places) {
            // A null error tells onPlacesLoaded to use its own no-places message.
            mActivity.onPlacesLoaded(places, mListener.isSuccess() ? null : mListener.getError());
        }
    }

    private static class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.Holder> {

        private final RentReserveMapActivity mActivity;
        /**
         * Parallel lists: the id and name at one position form one place, in the map's iteration
         * order.
         */
        private final List<Integer> mIds = new ArrayList<>();
        private final List<String> mNames = new ArrayList<>();

        PlacesAdapter(RentReserveMapActivity activity) {
            mActivity = activity;
        }

        void setItems(Map<Integer, String> places) {
            mIds.clear();
            mNames.clear();
            for (Map.Entry<Integer, String> place : places.entrySet()) {
                mIds.add(place.getKey());
                mNames.add(place.getValue());
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            int id = mIds.get(position);
            String name = mNames.get(position);
            holder.text.setText(name);
            // A row is checked when its id equals the reservation's current place, so
            // notifyDataSetChanged after a choice moves the mark.
            holder.text.setChecked(mActivity.mReserve.getGeoObjectId() == id);
            // The id and name are captured at each bind, so a recycled row chooses the place it
            // currently shows.
            holder.itemView.setOnClickListener(view -> mActivity.onPlaceChosen(id, name));
        }

        @Override
        public int getItemCount() {
            return mIds.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final CheckedTextView text;

            Holder(View itemView) {
                super(itemView);
                // The root of the single-choice list layout is itself a CheckedTextView, so the
                // row view is cast directly.
                text = (CheckedTextView) itemView;
            }
        }
    }
}
