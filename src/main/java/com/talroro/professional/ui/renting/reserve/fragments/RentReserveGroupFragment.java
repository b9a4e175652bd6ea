/*
 * Drives one page of a reservation pager where the user picks a vehicle type, filtered by
 * passenger count, and stores the choice on the reserve returned by mListener. Vehicle types
 * arrive through LiveData from the activity-scoped view model into vehicleTypeList.
 * updateVehicleTypes filters that list against the reserve's passenger count and pushes the result
 * into RecyclerAdapter. Tapping a row writes the type's id, code and description to the reserve,
 * redraws the old and new rows, then moves the pager on. Passenger changes go through
 * updatePassengersText, which re-runs the filter, so the list always reflects the current count.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.talroro.professional.dal.VehicleType;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;
import com.zenverio.databinding.FragmentRentReserveGroupBinding;
import com.zenverio.databinding.FragmentRentReserveGroupRowBinding;
import com.bravaren.utils.AnimUtils;
import com.bravaren.view.QViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RentReserveGroupFragment extends RentReserveBaseFragment {

    /**
     * Rows are keyed by vehicle type id in a SparseArray, so positions follow ascending id order
     * rather than the order of the list given to updateItems; the stable ids are those same
     * vehicle type ids.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<FragmentRentReserveGroupRowBinding>> {

        private final OnItemListener<VehicleType> onItemListener;
        private final LayoutInflater mLayoutInflater;
        private final RentReserveGroupFragment mCallback;
        /**
         * SparseArray keeps keys sorted, so valueAt(position) walks items by ascending id; an item
         * with a repeated id replaces the earlier one.
         */
        private final SparseArray<VehicleType> mItemsById;

        RecyclerAdapter(LayoutInflater layoutInflater, RentReserveGroupFragment callback, OnItemListener<VehicleType> onItemListener) {
            this.mLayoutInflater = layoutInflater;
            this.mCallback = callback;
            this.onItemListener = onItemListener;
            this.mItemsById = new SparseArray<>();
            setHasStableIds(true);
        }

        /**
         * Rebuilds the whole map on each call; with stable ids, notifyDataSetChanged lets
         * RecyclerView match existing rows by id.
         */
        void updateItems(List<VehicleType> items) {
            mItemsById.clear();
            for (VehicleType item : items) {
                mItemsById.put(item.getVehicleTypeId(), item);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<FragmentRentReserveGroupRowBinding> holder) {
            super.onViewAttachedToWindow(holder);
            // Attach is forwarded to the holder after the framework's own handling, and detach
            // before it, so the holder's state brackets the time the row is on screen.
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<FragmentRentReserveGroupRowBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<FragmentRentReserveGroupRowBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentRentReserveGroupRowBinding binding = FragmentRentReserveGroupRowBinding.inflate(mLayoutInflater, parent, false);
            // The item listener is set once per binding; rebinding only swaps the item and
            // selection flag.
            binding.setItemListener(onItemListener);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<FragmentRentReserveGroupRowBinding> holder, int position) {
            VehicleType item = mItemsById.valueAt(position);
            // A row is selected only when the reserve holds a non-null type id equal to this
            // item's id; the null check comes first so intValue never unboxes null.
            boolean selected = mCallback.mListener.getReserve().getVehicleAssignmentVehicleTypeId() != null
                    && mCallback.mListener.getReserve().getVehicleAssignmentVehicleTypeId().intValue() == item.getVehicleTypeId();
            holder.getBinding().setItem(item);
            holder.getBinding().setIsSelected(selected);
        }

        @Override
        public int getItemCount() {
            return mItemsById.size();
        }

        @Override
        public long getItemId(int position) {
            return mItemsById.valueAt(position).getVehicleTypeId();
        }

        /**
         * Returns the index in the id-sorted map, or a negative value when the id is not currently
         * shown, which callers test with >= 0.
         */
        public int getItemPosition(int id) {
            return mItemsById.indexOfKey(id);
        }
    }

    private FragmentRentReserveGroupBinding mViewDataBinding;

    /**
     * Holds the unfiltered list so the passenger filter can be reapplied whenever the count
     * changes without waiting for new data.
     */
    private final List<VehicleType> vehicleTypeList = new ArrayList<>();

    public static RentReserveGroupFragment newInstance(int tag) {
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        RentReserveGroupFragment fragment = new RentReserveGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.rent_pickup_group_ask);
    }

    @Override
    protected void goNext() {
        // Advancing requires a chosen vehicle type; otherwise the error text is shown and the
        // error, title and list are shaken.
        if(mListener.getReserve().getVehicleAssignmentVehicleTypeId() != null) {
            mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() + 1, true);
        } else {
            mViewDataBinding.vehicleTypeError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mViewDataBinding.vehicleTypeError);
            AnimUtils.shakeSmall(mViewDataBinding.vehicleTypeTitle);
            AnimUtils.shakeSmall(mViewDataBinding.recyclerView);
        }
    }

    @Override
    protected void setSwipeEnabled() {
        // Swipes are allowed in all directions once a type is chosen and only to the left before
        // that; editing from the summary disables swiping altogether.
        QViewPager.SwipeDirection direction =
                mListener.getReserve().getVehicleAssignmentVehicleTypeId() != null
                ? QViewPager.SwipeDirection.all
                : QViewPager.SwipeDirection.left;
        if(mListener.isEditFromSummary()) {
            direction = QViewPager.SwipeDirection.none;
        }
        mListener.getViewPager().setAllowedSwipeDirection(direction);
    }

    @Override
    public void onBack() {
        if(mListener.isEditFromSummary()) {
            // In summary-edit mode this jumps to the last page, whose index is the Pages count
            // minus one, e.g. 5 pages gives index 4; otherwise it steps back one page without
            // animation.
            mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
        } else {
            mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() - 1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewDataBinding = FragmentRentReserveGroupBinding.inflate(inflater, container, false);
        mViewDataBinding.setLifecycleOwner(this);
        mViewDataBinding.setActViewModel(new ViewModelProvider(requireActivity()).get(RentReserveMapActivityViewModel.class));
        mViewDataBinding.setHandler(this);
        View view = mViewDataBinding.getRoot();
        super.setViewTag(view);
        mToolbar = mViewDataBinding.toolbar;

        mViewDataBinding.recyclerView.setNestedScrollingEnabled(false);
        // With nested scrolling off and auto-measure on, the list measures itself to the height of
        // its rows.
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() { return true; }
        });

        mViewDataBinding.nextButton.setOnClickListener(v -> {
            // In summary-edit mode the button returns to the summary through onBack instead of
            // advancing.
            if (mListener.isEditFromSummary()) onBack();
            else goNext();
        });

        return view;
    }

    /**
     * A null count is first treated as 1, then the result is clamped to 1..11: subtracting from 1
     * gives 0, which is bumped back to 1, and adding to 11 stays 11.
     */
    public void changeNumberOfPassengers(boolean add) {
        if (mListener.getReserve().getVehicleAssignmentNumberOfPassengers() == null) {
            mListener.getReserve().setVehicleAssignmentNumberOfPassengers(1);
        }
        int num = add
                ? mListener.getReserve().getVehicleAssignmentNumberOfPassengers() + 1
                : mListener.getReserve().getVehicleAssignmentNumberOfPassengers() - 1;

        // 11 is shown as "+10"
        if (num < 1)
            num++;
        else if (num > 11)
            num = 11;

        // Storing the count and then calling updatePassengersText refreshes both the label and the
        // filtered list.
        mListener.getReserve().setVehicleAssignmentNumberOfPassengers(num);
        updatePassengersText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button label depends on whether the page was opened from the summary, so it is set
        // on each resume.
        mViewDataBinding.nextButton.setText(mListener.isEditFromSummary()
                ? R.string.generic_continue
                : R.string.rent_pickup_reason_ask);

        updatePassengersText();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, after the view exists, because the listener and the
        // observer below both reach into mViewDataBinding.
        RecyclerAdapter adapter = new RecyclerAdapter(getLayoutInflater(), this, item -> {
            final RecyclerAdapter recyclerAdapter = (RecyclerAdapter)mViewDataBinding.recyclerView.getAdapter();
            if (recyclerAdapter == null) {
                return;
            }

            mViewDataBinding.vehicleTypeError.setVisibility(View.GONE);

            // The old position is read before the reserve's id is overwritten so the previous row
            // can be redrawn as unselected; if that type is filtered out, its position is negative
            // and it is skipped.
            int oldPos = -1;
            if(mListener.getReserve().getVehicleAssignmentVehicleTypeId() != null) {
                oldPos = recyclerAdapter.getItemPosition(mListener.getReserve().getVehicleAssignmentVehicleTypeId());
            }
            int newPos = recyclerAdapter.getItemPosition(item.getVehicleTypeId());
            mListener.getReserve().setVehicleAssignmentVehicleTypeId(item.getVehicleTypeId());
            mListener.getReserve().setVehicleAssignmentVehicleTypeCode(item.getCode());
            mListener.getReserve().setVehicleAssignmentVehicleTypeDescription(item.getDescription());

            // A selection made while editing from the summary returns straight to the last page;
            // otherwise the base class's delayed advance is used.
            if (mListener.isEditFromSummary()) {
                mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
            } else {
                goNextDelayed();
            }

            // Only rows present in the adapter are redrawn; when old and new are the same row it
            // is simply notified twice.
            if(oldPos >= 0) {
                recyclerAdapter.notifyItemChanged(oldPos);
            }
            if(newPos >= 0) {
                recyclerAdapter.notifyItemChanged(newPos);
            }
        });
        mViewDataBinding.recyclerView.setAdapter(adapter);

        // Observing with the view lifecycle owner stops updates once the view is destroyed, so
        // mViewDataBinding is never touched after that.
        mViewDataBinding.getActViewModel().getVehicleTypesLive().observe(getViewLifecycleOwner(), this::onVehiclesChanged);
    }

    private void onVehiclesChanged(List<VehicleType> vehicleTypes) {
        // A null emission is ignored, leaving the previous list and rows in place.
        if(vehicleTypes != null) {
            vehicleTypeList.clear();
            vehicleTypeList.addAll(vehicleTypes);
            updateVehicleTypes();
        }
    }

    private void updateVehicleTypes() {
        if (mListener.getReserve().getVehicleAssignmentNumberOfPassengers() == null) {
            mListener.getReserve().setVehicleAssignmentNumberOfPassengers(1);
        }
        int passengersNumber = mListener.getReserve().getVehicleAssignmentNumberOfPassengers();
        List<VehicleType> displayVehicleTypes = new ArrayList<>();
        for (VehicleType vt : vehicleTypeList) {
            // A type with no maximum always fits; otherwise it is kept when the count is at or
            // below its maximum, e.g. 5 passengers keeps a type with maximum 5 and drops one with
            // maximum 4.
            if (vt.getMaxPassengersNumber() == null || passengersNumber <= vt.getMaxPassengersNumber()) {
                displayVehicleTypes.add(vt);
            }
        }

        // Before onActivityCreated sets the adapter this is null and the filtered list is
        // discarded; vehicleTypeList still keeps the data for the next call.
        RecyclerAdapter adapter = (RecyclerAdapter)mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.updateItems(displayVehicleTypes);
        }
    }

    private void updatePassengersText() {
        if (mListener.getReserve().getVehicleAssignmentNumberOfPassengers() == null) {
            mListener.getReserve().setVehicleAssignmentNumberOfPassengers(1);
        }
        int passengersNumber = mListener.getReserve().getVehicleAssignmentNumberOfPassengers();
        // Counts above 10 are shown as "+10", e.g. 11 gives "+10" while 7 gives "7".
        String plus = passengersNumber > 10 ? "+" : "";
        passengersNumber = passengersNumber > 10 ? 10 : passengersNumber;
        mViewDataBinding.passengersNumber.setText(String.format(Locale.getDefault(), "%s%d", plus, passengersNumber));
        // The filter is rerun here because every caller may have just changed the passenger count.
        updateVehicleTypes();
    }
}
