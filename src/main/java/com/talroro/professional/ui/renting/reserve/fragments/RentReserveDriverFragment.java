/*
 * Lists drivers from the shared ViewModel, filters them through a search bar, and stores the
 * chosen one on the reservation. Selecting a row records the driver, asks the host to load vehicle
 * types for that driver's user id, then either advances after a delay or returns to the summary.
 * It also redraws the previously and newly selected rows so only one shows as selected. The next
 * button refuses to advance while no driver is set, and back toggles the host's bottom sheet. The
 * adapter keys rows by driver id, so list order is ascending id.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.dornevan.web.retrofit.xml.dal.DriverResponse;
import com.dornevan.web.retrofit.xml.dal.DriverResponse.Driver;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;
import com.zenverio.databinding.FragmentRentReserveDriverBinding;
import com.zenverio.databinding.FragmentRentReserveDriverRowBinding;
import com.bravaren.utils.AnimUtils;
import com.bravaren.view.QViewPager;

import java.util.List;

public class RentReserveDriverFragment extends RentReserveBaseFragment {

    private FragmentRentReserveDriverBinding mViewDataBinding;

    public static RentReserveDriverFragment newInstance(int tag) {

        Bundle arguments = new Bundle();
        arguments.putInt("tag", tag);
        RentReserveDriverFragment fragment = new RentReserveDriverFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.rent_pickup_driver_ask);
    }

    @Override
    protected void goNext() {
        // Advancing is blocked until a driver is chosen; the error label is shown and it, the
        // title and the list are shaken as feedback.
        if (mListener.getReserve().getDriverId() == null) {
            mViewDataBinding.driverError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mViewDataBinding.driverError);
            AnimUtils.shakeSmall(mViewDataBinding.driverTitle);
            AnimUtils.shakeSmall(mViewDataBinding.recyclerView);
        } else mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() + 1, true);
    }

    @Override
    protected void setSwipeEnabled() {
        // The result is swipe right only when a driver is set and the page is not being edited
        // from the summary; every other case allows no swipe.
        QViewPager.SwipeDirection rightSwipe = mListener.getReserve().getDriverId() == null ? QViewPager.SwipeDirection.none : QViewPager.SwipeDirection.right;
        QViewPager.SwipeDirection leftSwipe =
                mListener.isEditFromSummary()
                ? QViewPager.SwipeDirection.none
                : rightSwipe;
        mListener.getViewPager().setAllowedSwipeDirection(leftSwipe);
    }

    @Override
    public void onBack() {
        if (mListener.isEditFromSummary())
            mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
        else {
            // The returned state drives the toolbar: when expanded the icon is opaque and the
            // background clear, otherwise the reverse.
            int state = mListener.toogleBottomSheet();

            Drawable navigationIcon = mToolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setAlpha(state == BottomSheetBehavior.STATE_EXPANDED ? 0xff : 0x00);
                mToolbar.setNavigationIcon(navigationIcon);
            }
            // The toolbar background must be a ColorDrawable; any other drawable fails this cast.
            ColorDrawable background = (ColorDrawable) mToolbar.getBackground();
            int color = background.getColor();
            // Replaces only the alpha byte and keeps the RGB: 0xFF3366CC becomes 0x003366CC when
            // expanded.
            mToolbar.setBackgroundColor((state == BottomSheetBehavior.STATE_EXPANDED ? 0x00 : 0xff) << 24 | color & 0xffffff);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewDataBinding = FragmentRentReserveDriverBinding.inflate(inflater, container, false);
        mViewDataBinding.setLifecycleOwner(this);

        RentReserveMapActivityViewModel vm = new ViewModelProvider(requireActivity()).get(RentReserveMapActivityViewModel.class);
        mViewDataBinding.setActViewModel(vm);

        View rootView = mViewDataBinding.getRoot();
        super.setViewTag(rootView);
        mToolbar = mViewDataBinding.toolbar;

        // Nested scrolling off and auto-measure on let the list size itself to its content rather
        // than scroll on its own.
        mViewDataBinding.recyclerView.setNestedScrollingEnabled(false);
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        });

        mViewDataBinding.nextButton.setOnClickListener(view -> {
            if (mListener.isEditFromSummary())
                onBack();
            else
                goNext();
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewDataBinding.nextButton.setText(
                mListener.isEditFromSummary()
                        ? R.string.generic_continue
                        : R.string.rent_pickup_group_ask);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clicking a row hides the driver error and updates the selection.
        RecyclerAdapter adapter = new RecyclerAdapter(getLayoutInflater(), this, item -> {
            mViewDataBinding.driverError.setVisibility(View.GONE);

            RecyclerAdapter curAdapter = (RecyclerAdapter) mViewDataBinding.recyclerView.getAdapter();
            if (curAdapter != null) {
                // Old position is read before setDriver replaces the id; -1 (or a negative
                // indexOfKey result) means there is no row to redraw.
                int oldDriver = mListener.getReserve().getDriverId() == null ? -1 : curAdapter.getItemPosition(mListener.getReserve().getDriverId());
                int newDriver = item == null || item.getDriverId() == null ? -1 : curAdapter.getItemPosition(item.getDriverId());
                mListener.getReserve().setDriver(item);
                mListener.loadVehicleTypes(item.getUserId());
                if (mListener.isEditFromSummary())
                    mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
                else
                    goNextDelayed();

                // Both rows are redrawn because onBindViewHolder derives the selected flag from
                // the reservation's current driver id.
                if (oldDriver >= 0)
                    curAdapter.notifyItemChanged(oldDriver);

                if (newDriver >= 0)
                    curAdapter.notifyItemChanged(newDriver);
            }
        });

        String driverQuery = mViewDataBinding.getActViewModel().getDriversSearchQuery();
        // The search bar is collapsed to its icon only when the stored query is empty.
        mViewDataBinding.searchBar.setIconified(TextUtils.isEmpty(driverQuery));
        mViewDataBinding.searchBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mViewDataBinding.getActViewModel().onDriverSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke, not just submit, is forwarded to the ViewModel's search.
                mViewDataBinding.getActViewModel().onDriverSearch(newText);
                return true;
            }
        });

        mViewDataBinding.recyclerView.setAdapter(adapter);
        // Each emitted list fully replaces the rows; the observer follows the view lifecycle, so
        // it stops when the view is destroyed.
        mViewDataBinding.getActViewModel().getDriverLive().observe(getViewLifecycleOwner(), adapter::updateItems);
    }


    /**
     * Rows are held in a SparseArray keyed by driver id, so positions follow ascending id, not the
     * order received. For example, ids 42, 7, 19 bind as positions 0→7, 1→19, 2→42. A repeated id
     * keeps only the last driver.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<FragmentRentReserveDriverRowBinding>> {

        private final LayoutInflater mLayoutInflater;
        private final OnItemListener<Driver> itemListener;
        private final SparseArray<DriverResponse.Driver> mItemsById;
        /**
         * Read during binding to learn which driver the reservation currently holds.
         */
        private final RentReserveDriverFragment mCallback;

        RecyclerAdapter(final LayoutInflater layoutInflater, RentReserveDriverFragment callback, OnItemListener<Driver> itemListener) {
            mLayoutInflater = layoutInflater;
            mCallback = callback;
            this.itemListener = itemListener;
            mItemsById = new SparseArray<>();
            setHasStableIds(true);
        }

        /**
         * Clears and refills the map, then redraws every row.
         */
        void updateItems(List<Driver> items) {
            this.mItemsById.clear();
            for (Driver item : items) {
                this.mItemsById.put(item.getDriverId(), item);
            }

            notifyDataSetChanged();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<FragmentRentReserveDriverRowBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<FragmentRentReserveDriverRowBinding> holder) {
            // Detach is forwarded before the superclass call, mirroring attach, which forwards
            // after it.
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public BaseLifecycleViewHolder<FragmentRentReserveDriverRowBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
            FragmentRentReserveDriverRowBinding binding = FragmentRentReserveDriverRowBinding.inflate(mLayoutInflater, parent, false);
            // Each created row binding gets the click listener once and keeps it when reused for
            // other drivers.
            binding.setItemListener(itemListener);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<FragmentRentReserveDriverRowBinding> holder, int position) {
            // valueAt follows the map's key order, matching getItemId and getItemPosition.
            final Driver item = this.mItemsById.valueAt(position);
            Integer selId = mCallback.mListener.getReserve().getDriverId();
            // intValue() compares the numbers, since == on two Integer objects would compare
            // references.
            boolean isSelected = selId != null && selId.intValue() == item.getDriverId().intValue();

            holder.getBinding().setDriver(item);
            holder.getBinding().setIsSelected(isSelected);
        }

        @Override
        public int getItemCount() {
            return mItemsById.size();
        }

        @Override
        public long getItemId(int position) {
            // The driver id is the stable id that setHasStableIds(true) promises.
            return mItemsById.valueAt(position).getDriverId();
        }

        /**
         * Returns the row index for a driver id, or a negative value when that id is not listed.
         */
        public int getItemPosition(int itemId) {
            return mItemsById.indexOfKey(itemId);
        }
    }
}
