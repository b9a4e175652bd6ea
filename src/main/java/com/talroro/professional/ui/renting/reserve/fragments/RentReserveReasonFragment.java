/*
 * Runs one page of a view-pager reservation flow where the user picks a reason for the vehicle
 * request: either a listed reason, or free text typed into the "other" row. The choice lives on
 * the reserve object reached through mListener. A listed pick stores its id and description and
 * clears the notes, while the other row clears the id and writes the typed text into the notes.
 * goNext, onBack and setSwipeEnabled share one completeness rule: an id is set or the notes are
 * non-empty. Reasons arrive from the activity-scoped view model's LiveData into RecyclerAdapter,
 * which keys them by id. When editing from the summary, completing the page jumps to the pager's
 * last page instead of advancing.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.DeviceUtils;
import com.talroro.professional.dal.VehicleAssignmentRequestReason;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;
import com.zenverio.databinding.FragmentRentReserveReasonBinding;
import com.zenverio.databinding.FragmentRentReserveReasonRowBinding;
import com.bravaren.utils.AnimUtils;
import com.bravaren.view.QViewPager;

import java.util.List;

public class RentReserveReasonFragment extends RentReserveBaseFragment {

    private FragmentRentReserveReasonBinding mViewDataBinding;

    /**
     * Passes the tag through the arguments bundle under the key "tag", so it survives the fragment
     * being re-created.
     */
    public static RentReserveReasonFragment newInstance(int tag) {
        Bundle args = new Bundle();

        args.putInt("tag", tag);
        RentReserveReasonFragment fragment = new RentReserveReasonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.rent_pickup_reason_ask);
    }

    @Override
    protected void goNext() {
        // The page counts as answered when a listed reason id is stored or the notes are
        // non-empty. Notes of "" are set when the other row is tapped before typing, and they
        // still fail the check. On success the pager moves one page forward, focus moves to the
        // container, and the keyboard is hidden only if an activity is still attached. Otherwise
        // the error label is shown and both it and the list shake.
        boolean valid = mListener.getReserve().getVehicleAssignmentRequestReasonId() != null || !TextUtils.isEmpty(mListener.getReserve().getVehicleAssignmentRequestReasonNotes());
        if (valid) {
            mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() + 1);
            mViewDataBinding.container.requestFocus();
            FragmentActivity activity = getLifecycleActivity();
            if (activity != null) {
                DeviceUtils.hideKeyboard(activity);
            }
        } else {
            mViewDataBinding.reasonError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mViewDataBinding.reasonError);
            AnimUtils.shakeSmall(mViewDataBinding.recyclerView);
        }
    }

    @Override
    protected void setSwipeEnabled() {
        // Uses the same completeness test as goNext. An unanswered page allows swiping only in the
        // left direction, and an answered one allows all directions. Editing from the summary
        // turns swiping off entirely, so the page can only be left through the button or back.
        boolean valid = mListener.getReserve().getVehicleAssignmentRequestReasonId() != null || !TextUtils.isEmpty(mListener.getReserve().getVehicleAssignmentRequestReasonNotes());
        QViewPager.SwipeDirection swipeDirection = valid ? QViewPager.SwipeDirection.all : QViewPager.SwipeDirection.left;
        if (mListener.isEditFromSummary()) {
            swipeDirection = QViewPager.SwipeDirection.none;
        }
        mListener.getViewPager().setAllowedSwipeDirection(swipeDirection);
    }

    @Override
    public void onBack() {
        // While editing from the summary, back acts as a confirm. If the page is answered it jumps
        // to the last page, Pages.values().length - 1 (for example index 5 when there are 6
        // pages); if not, it shows the error. Outside that mode it steps to the previous page with
        // no check.
        if (mListener.isEditFromSummary()) {
            boolean valid = mListener.getReserve().getVehicleAssignmentRequestReasonId() != null || !TextUtils.isEmpty(mListener.getReserve().getVehicleAssignmentRequestReasonNotes());
            if (valid) {
                mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
            } else {
                mViewDataBinding.reasonError.setVisibility(View.VISIBLE);
                AnimUtils.shakeSmall(mViewDataBinding.reasonError);
                AnimUtils.shakeSmall(mViewDataBinding.recyclerView);
            }
        } else {
            mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() - 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewDataBinding = FragmentRentReserveReasonBinding.inflate(inflater, container, false);
        mViewDataBinding.setLifecycleOwner(this);
        // The view model comes from the activity's ViewModelProvider, so every page of the flow
        // shares one instance, including the reason list observed in onActivityCreated.
        mViewDataBinding.setActViewModel(new ViewModelProvider(requireActivity()).get(RentReserveMapActivityViewModel.class));
        View view = mViewDataBinding.getRoot();

        super.setViewTag(view);

        mToolbar = mViewDataBinding.toolbar;

        mViewDataBinding.recyclerView.setNestedScrollingEnabled(false);
        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // In summary-edit mode the button goes through onBack, which validates and jumps to the
        // last page; otherwise goNext validates and advances one page.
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

        // A row calls this only when it is not already selected. checkedPos is the row of the
        // previously stored id, so that row can be redrawn unchecked. It stays -1 when no id is
        // stored, and indexOfKey gives a negative value when the id is not in the list.
        RecyclerAdapter adapter = new RecyclerAdapter(getLayoutInflater(), this, reason -> {
            RecyclerAdapter adapt = (RecyclerAdapter) mViewDataBinding.recyclerView.getAdapter();
            if (adapt != null) {
                mViewDataBinding.reasonError.setVisibility(View.GONE);

                DeviceUtils.hideKeyboard(getLifecycleActivity());
                boolean isOther = reason.getVehicleAssignmentRequestReasonId() == Integer.MAX_VALUE;
                int checkedPos = -1;
                if (mListener.getReserve().getVehicleAssignmentRequestReasonId() != null) {
                    checkedPos = adapt.getItemPosition(mListener.getReserve().getVehicleAssignmentRequestReasonId());
                }
                // Choosing the other row (id Integer.MAX_VALUE) clears the stored id and
                // description but leaves the notes alone. The row's tap handler writes the field
                // text into the notes right after this returns. No navigation happens, so the user
                // can type.
                if (isOther) {
                    mListener.getReserve().setVehicleAssignmentRequestReasonId(null);
                    mListener.getReserve().setVehicleAssignmentRequestReasonDescription(null);
                    if (checkedPos >= 0) {
                        adapt.notifyItemChanged(checkedPos);
                    }
                } else {
                    // A listed reason replaces any free text: nulling the notes makes the other
                    // row draw unselected. When there was no earlier checked row (the other row
                    // was selected), the whole list is redrawn, which also redraws the other row.
                    // The page then either jumps back to the summary or advances after a delay.
                    mListener.getReserve().setVehicleAssignmentRequestReasonId(reason.getVehicleAssignmentRequestReasonId());
                    mListener.getReserve().setVehicleAssignmentRequestReasonDescription(reason.getDescription());
                    mListener.getReserve().setVehicleAssignmentRequestReasonNotes(null);
                    if (checkedPos >= 0) {
                        adapt.notifyItemChanged(checkedPos);
                    } else {
                        adapt.notifyDataSetChanged();
                    }
                    if (mListener.isEditFromSummary()) {
                        mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
                    } else {
                        goNextDelayed();
                    }
                }
                // Redraws the newly picked row. For the other row this is the Integer.MAX_VALUE
                // key, which the SparseArray always places at the last position.
                int newCheckedPos = adapt.getItemPosition(reason.getVehicleAssignmentRequestReasonId());
                if (newCheckedPos >= 0) {
                    adapt.notifyItemChanged(newCheckedPos);
                }
            }
        });
        mViewDataBinding.recyclerView.setAdapter(adapter);
        // Each emission of the reasons list replaces the adapter contents. Observing with the view
        // lifecycle owner stops updates once the view is destroyed.
        mViewDataBinding.getActViewModel().getVehicleAssignmentRequestReasonLive().observe(getViewLifecycleOwner(), adapter::updateItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewDataBinding.nextButton.setText(mListener.isEditFromSummary() ? R.string.generic_continue : R.string.rent_pickup_date_ask);
    }

    /**
     * Holds the reasons in a SparseArray keyed by reason id, so rows come out in ascending id
     * order whatever order the view model delivers. A duplicate id keeps only the last item, and
     * the other entry (Integer.MAX_VALUE) sorts to the bottom. Stable ids are the reason ids, and
     * positions are looked up from an id with indexOfKey.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<FragmentRentReserveReasonRowBinding>> {

        private final LayoutInflater mLayoutInflater;
        private final OnItemListener<VehicleAssignmentRequestReason> onItemListener;
        private final SparseArray<VehicleAssignmentRequestReason> mItemsById;
        private final RentReserveReasonFragment mCallback;
        /**
         * One shared watcher copies the typed text into the reserve's notes. It stores null for an
         * empty field, so erasing the text leaves the page unanswered. It is attached only to the
         * other row's field.
         */
        private final TextWatcher textWatcher;

        RecyclerAdapter(LayoutInflater inflater, RentReserveReasonFragment callback, OnItemListener<VehicleAssignmentRequestReason> onItemListener) {
            this.mLayoutInflater = inflater;
            this.mCallback = callback;
            this.onItemListener = onItemListener;
            this.mItemsById = new SparseArray<>();
            setHasStableIds(true);
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mCallback.mListener.getReserve().setVehicleAssignmentRequestReasonNotes(s.toString().length() == 0 ? null : s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }

        void updateItems(List<VehicleAssignmentRequestReason> items) {
            mItemsById.clear();
            for (VehicleAssignmentRequestReason item : items) {
                mItemsById.put(item.getVehicleAssignmentRequestReasonId(), item);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<FragmentRentReserveReasonRowBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<FragmentRentReserveReasonRowBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<FragmentRentReserveReasonRowBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentRentReserveReasonRowBinding binding = FragmentRentReserveReasonRowBinding.inflate(mLayoutInflater, parent, false);
            binding.setItemListener((OnItemListener<VehicleAssignmentRequestReason>) item -> {
                boolean isOther = item.getVehicleAssignmentRequestReasonId() == Integer.MAX_VALUE;
                // The other row is selected whenever the notes are non-null, even "". A listed row
                // is selected when its id matches the stored id, and a row with id
                // Integer.MIN_VALUE is never selected. Tapping a row that is already selected
                // skips the fragment callback, so the reason is not stored again and no navigation
                // repeats.
                boolean isSelected = isOther ? mCallback.mListener.getReserve().getVehicleAssignmentRequestReasonNotes() != null : (item.getVehicleAssignmentRequestReasonId() != Integer.MIN_VALUE && mCallback.mListener.getReserve().getVehicleAssignmentRequestReasonId() != null && item.getVehicleAssignmentRequestReasonId() == mCallback.mListener.getReserve().getVehicleAssignmentRequestReasonId());
                if (!isSelected) {
                    onItemListener.onItem(item);
                }
                // For the other row, the field's current text (or "" if none) goes into the notes
                // after the fragment callback has cleared the id. This marks the row selected even
                // before typing. The field is then shown and focused, and the keyboard is opened.
                if (isOther) {
                    String reason = binding.fragmentRentReserveReasonRowText.getText() == null ? "" : binding.fragmentRentReserveReasonRowText.getText().toString();
                    mCallback.mListener.getReserve().setVehicleAssignmentRequestReasonNotes(reason);
                    binding.fragmentRentReserveReasonRowText.setVisibility(View.VISIBLE);
                    binding.fragmentRentReserveReasonRowText.requestFocus();
                    DeviceUtils.showKeyboard(binding.getRoot().getContext(), binding.fragmentRentReserveReasonRowText);
                }
            });
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<FragmentRentReserveReasonRowBinding> holder, int position) {
            VehicleAssignmentRequestReason reason = mItemsById.valueAt(position);
            boolean isOther = reason.getVehicleAssignmentRequestReasonId() == Integer.MAX_VALUE;
            // Same selection rule as the tap handler in onCreateViewHolder; rows are redrawn
            // through notifyItemChanged after a choice.
            boolean isSelected = isOther ? mCallback.mListener.getReserve().getVehicleAssignmentRequestReasonNotes() != null : (reason.getVehicleAssignmentRequestReasonId() != Integer.MIN_VALUE && mCallback.mListener.getReserve().getVehicleAssignmentRequestReasonId() != null && reason.getVehicleAssignmentRequestReasonId() == mCallback.mListener.getReserve().getVehicleAssignmentRequestReasonId());
            holder.getBinding().setItem(reason);
            holder.getBinding().setIsSelected(isSelected);
            holder.getBinding().setIsOther(isOther);
            holder.getBinding().setCustomReason(mCallback.mListener.getReserve().getVehicleAssignmentRequestReasonNotes());
            // Holders are recycled across rows, so the watcher is removed first and re-added only
            // for the other row. This keeps it off listed rows' fields, and it never ends up
            // attached twice to the same field after repeated binds.
            holder.getBinding().fragmentRentReserveReasonRowText.removeTextChangedListener(textWatcher);
            if (isOther) {
                holder.getBinding().fragmentRentReserveReasonRowText.addTextChangedListener(textWatcher);
            }
            // The keyboard's Done action, with non-empty notes, finishes the page the same way the
            // button does. Returning false otherwise lets the default Done handling run. Listed
            // rows get null, so a recycled holder does not keep the other row's handler.
            holder.getBinding().fragmentRentReserveReasonRowText.setOnEditorActionListener(isOther ? (v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(mListener.getReserve().getVehicleAssignmentRequestReasonNotes())) {
                    mCallback.mViewDataBinding.reasonError.setVisibility(View.GONE);
                    if (mListener.isEditFromSummary()) {
                        mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
                    } else {
                        goNext();
                    }
                    return true;
                }
                return false;
            } : null);
        }

        @Override
        public int getItemCount() {
            return mItemsById.size();
        }

        @Override
        public long getItemId(int position) {
            // The reason id, widened to long, serves as the stable id; position indexes the
            // id-sorted SparseArray.
            return mItemsById.valueAt(position).getVehicleAssignmentRequestReasonId();
        }

        /**
         * Returns a negative value when the id is absent, which the fragment callback treats as no
         * row to redraw.
         */
        public int getItemPosition(int itemId) {
            return mItemsById.indexOfKey(itemId);
        }
    }
}
