/*
 * One page of the reservation flow where the user types free-text notes. Each keystroke writes the
 * text into the reservation held by the host callback, with empty text stored as null. The next
 * button goes to the next page, or back to the summary page when editing from it. On resume the
 * page restores saved notes and changes the button label to match the mode.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dornevan.utils.DeviceUtils;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;
import com.zenverio.databinding.FragmentRentReserveCommentsBinding;
import com.bravaren.view.QViewPager;

public class RentReserveCommentsFragment extends RentReserveBaseFragment {

    private FragmentRentReserveCommentsBinding mViewDataBinding;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cleared text is stored as null rather than an empty string, so no notes and deleted
            // notes are the same.
            mListener.getReserve().setVehicleAssignmentNotes(s.toString().length() == 0? null : s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The tag goes into the arguments, where setViewTag reads it.
     */
    public static RentReserveCommentsFragment newInstance(int tag) {
        Bundle args = new Bundle();
        args.putInt(TAG, tag);
        RentReserveCommentsFragment fragment = new RentReserveCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.rent_pickup_comments_ask);
    }

    @Override
    protected void goNext() {
        // Focus moves to the container before the keyboard is hidden, so the text field no longer
        // holds the input.
        mViewDataBinding.container.requestFocus();

        FragmentActivity activity = getLifecycleActivity();

        if (activity != null) {
            DeviceUtils.hideKeyboard(activity);
        }

        mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() + 1);
    }

    @Override
    protected void setSwipeEnabled() {
        // Swiping is blocked while editing from the summary, so the user leaves only through the
        // button or back.
        mListener.getViewPager().setAllowedSwipeDirection(mListener.isEditFromSummary()? QViewPager.SwipeDirection.none : QViewPager.SwipeDirection.all);
    }

    @Override
    public void onBack() {
        if (mListener.isEditFromSummary()) {
            // Goes to the last page, the summary: with five pages that is index 4, with a smooth
            // scroll.
            mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
        } else {
            mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() - 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewDataBinding = FragmentRentReserveCommentsBinding.inflate(inflater, container, false);
        mViewDataBinding.setLifecycleOwner(this);
        // The view model comes from the activity, so every page of the flow binds to the same
        // instance.
        mViewDataBinding.setActViewModel(new ViewModelProvider(requireActivity()).get(RentReserveMapActivityViewModel.class));
        final View view = mViewDataBinding.getRoot();
        super.setViewTag(view);
        // Must be set here, because the base onActivityCreated configures mToolbar right after
        // view creation.
        mToolbar = mViewDataBinding.toolbar;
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Added after super, which sets mListener; the watcher writes through mListener and would
        // fail before that.
        mViewDataBinding.fragmentRentReserveCommentsText.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();

        mViewDataBinding.nextButton.setText(mListener.isEditFromSummary()? R.string.generic_continue : R.string.rent_check_availability);
        // Saved notes go back into the field only when non-empty; setText fires the watcher, which
        // stores the same value again.
        if (!TextUtils.isEmpty(mListener.getReserve().getVehicleAssignmentNotes())) {
            mViewDataBinding.fragmentRentReserveCommentsText.setText(mListener.getReserve().getVehicleAssignmentNotes());
        }
    }

}
