/*
 * Runs the special-needs page of the reservation pager, where the user toggles any number of
 * vehicle specification types. Selected ids live in the reserve's specification-type id list
 * reached through mListener. A row tap adds or removes its id there and redraws that row, and
 * binding reads the same list to draw each check state. The page has no required answer, so
 * swiping is allowed in all directions except while editing from the summary; in that mode,
 * leaving returns to the pager's last page. The type list comes from the activity-scoped view
 * model's LiveData.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.talroro.professional.dal.VehicleSpecificationType;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;
import com.zenverio.databinding.FragmentRentReserveSpecialNeedsBinding;
import com.zenverio.databinding.FragmentRentReserveSpecialNeedsRowBinding;
import com.bravaren.view.QViewPager;

import java.util.ArrayList;
import java.util.List;

public class RentReserveSpecialNeedsFragment extends RentReserveBaseFragment {

    private FragmentRentReserveSpecialNeedsBinding mViewDataBinding;

    public static RentReserveSpecialNeedsFragment newInstance(int tag) {
        Bundle args = new Bundle();

        args.putInt("tag", tag);
        RentReserveSpecialNeedsFragment fragment = new RentReserveSpecialNeedsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.rent_pickup_special_needs_ask);
    }

    @Override
    protected void goNext() {
        // Advances one page with no validation, since an empty selection is allowed.
        mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() + 1);
    }

    @Override
    protected void setSwipeEnabled() {
        // Swiping is turned off in summary-edit mode, so the page is left only through the button
        // or back.
        mListener.getViewPager().setAllowedSwipeDirection(mListener.isEditFromSummary() ? QViewPager.SwipeDirection.none : QViewPager.SwipeDirection.all);
    }

    @Override
    public void onBack() {
        // While editing from the summary, back confirms by jumping to the last page,
        // Pages.values().length - 1; otherwise it steps one page back.
        if (mListener.isEditFromSummary()) {
            mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
        } else {
            mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() - 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewDataBinding = FragmentRentReserveSpecialNeedsBinding.inflate(inflater, container, false);
        mViewDataBinding.setLifecycleOwner(this);
        // Activity-scoped, so this page shares the view model, and the type list observed in
        // onActivityCreated, with the other pages.
        mViewDataBinding.setActViewModel(new ViewModelProvider(requireActivity()).get(RentReserveMapActivityViewModel.class));
        View view = mViewDataBinding.getRoot();

        super.setViewTag(view);

        mToolbar = mViewDataBinding.toolbar;

        mViewDataBinding.recyclerView.setNestedScrollingEnabled(false);
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // In summary-edit mode the button reuses onBack's jump to the last page; otherwise it
        // advances one page.
        mViewDataBinding.nextButton.setOnClickListener(v -> {
            if (mListener.isEditFromSummary()) {
                onBack();
            } else {
                goNext();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerAdapter adapter = new RecyclerAdapter(getLayoutInflater(), this, spec -> {
            RecyclerAdapter adapt = (RecyclerAdapter) mViewDataBinding.recyclerView.getAdapter();
            if (adapt != null) {
                // Toggles the tapped type's id: remove it if present, add it if absent. The
                // (Integer) cast makes remove drop the element equal to the id instead of treating
                // the id as an index. For example, with ids [3, 7], removing 7 as an int would
                // address index 7, out of range for two elements.
                if (mListener.getReserve().getVehicleAssignmentSpecificationTypeIds().contains(spec.getVehicleSpecificationTypeId())) {
                    mListener.getReserve().getVehicleAssignmentSpecificationTypeIds().remove(((Integer) spec.getVehicleSpecificationTypeId()));
                } else {
                    mListener.getReserve().getVehicleAssignmentSpecificationTypeIds().add(spec.getVehicleSpecificationTypeId());
                }
                // indexOf depends on the item's equals. A result of -1 equals
                // RecyclerView.NO_POSITION and falls back to redrawing the whole list.
                int newCheckedPos = adapt.getItemPosition(spec);
                if (newCheckedPos != RecyclerView.NO_POSITION) {
                    adapt.notifyItemChanged(newCheckedPos);
                } else {
                    adapt.notifyDataSetChanged();
                }
            }
        });
        mViewDataBinding.recyclerView.setAdapter(adapter);
        // Each emission of the type list replaces the adapter contents, and observation ends with
        // the view's lifecycle.
        mViewDataBinding.getActViewModel().getVehiclesSpecificationsTypesLive().observe(getViewLifecycleOwner(), adapter::updateItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewDataBinding.nextButton.setText(mListener.isEditFromSummary() ? R.string.generic_continue : R.string.rent_pickup_comments_ask);
    }

    /**
     * A static nested adapter, so it reaches the reserve only through mCallback's mListener. Items
     * keep the order the view model delivers, and stable ids are the specification type ids.
     */
    private static class RecyclerAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<FragmentRentReserveSpecialNeedsRowBinding>> {

        private final LayoutInflater mLayoutInflater;
        private final OnItemListener<VehicleSpecificationType> onItemListener;
        private final List<VehicleSpecificationType> mItems;
        private final RentReserveSpecialNeedsFragment mCallback;

        RecyclerAdapter(LayoutInflater inflater, RentReserveSpecialNeedsFragment callback, OnItemListener<VehicleSpecificationType> onItemListener) {
            this.mLayoutInflater = inflater;
            this.mCallback = callback;
            this.onItemListener = onItemListener;
            this.mItems = new ArrayList<>();
            setHasStableIds(true);
        }

        void updateItems(List<VehicleSpecificationType> items) {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<FragmentRentReserveSpecialNeedsRowBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<FragmentRentReserveSpecialNeedsRowBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<FragmentRentReserveSpecialNeedsRowBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentRentReserveSpecialNeedsRowBinding binding = FragmentRentReserveSpecialNeedsRowBinding.inflate(mLayoutInflater, parent, false);
            // Rows pass every tap straight to the fragment's toggle with no already-selected
            // check, so a second tap deselects.
            binding.setItemListener(onItemListener);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<FragmentRentReserveSpecialNeedsRowBinding> holder, int position) {
            VehicleSpecificationType spec = mItems.get(position);
            // A row draws as checked exactly when its id is in the reserve's list. That list is
            // the only state shared between the toggle in onActivityCreated and this check.
            boolean isSelected = mCallback.mListener.getReserve().getVehicleAssignmentSpecificationTypeIds().contains(spec.getVehicleSpecificationTypeId());
            holder.getBinding().setItem(spec);
            holder.getBinding().setIsSelected(isSelected);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).getVehicleSpecificationTypeId();
        }

        public int getItemPosition(VehicleSpecificationType item) {
            return mItems.indexOf(item);
        }
    }
}
