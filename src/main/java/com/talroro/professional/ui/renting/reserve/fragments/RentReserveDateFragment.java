/*
 * Lets the user choose pickup and delivery date-times for the reservation the host callback
 * exposes through getReserve(), storing each choice as epoch milliseconds on that shared object.
 * Picking a pickup time may push the delivery time forward through checkDeliveryDate. A delivery
 * time that is not strictly after pickup is rejected with a toast. Both paths end in updateDates,
 * which redraws the two labels. Views are bound in onCreateView, click handlers are attached in
 * onActivityCreated, and onResume refreshes the labels because other pages can change the same
 * reservation.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.zenverio.R;
import com.zenverio.databinding.FragmentRentReserveDateBinding;
import com.bravaren.view.QViewPager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class RentReserveDateFragment extends RentReserveBaseFragment {

    private FragmentRentReserveDateBinding mViewDataBinding;
    /**
     * Short date plus short time in the default locale; format() gets epoch millis as a Number and
     * renders them in the device's default time zone.
     */
    private final java.text.DateFormat mDateFormatter = java.text.DateFormat.getDateTimeInstance(
            java.text.DateFormat.SHORT,
            java.text.DateFormat.SHORT,
            Locale.getDefault());


    /**
     * The tag goes into the arguments bundle, so it is kept when Android recreates the fragment.
     */
    public static RentReserveDateFragment newInstance(int tag) {

        Bundle arguments = new Bundle();
        arguments.putInt("tag", tag);
        RentReserveDateFragment fragment = new RentReserveDateFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.rent_pickup_date_ask);
    }

    @Override
    protected void goNext() {
        mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() + 1);
    }

    @Override
    protected void setSwipeEnabled() {
        // Editing from the summary locks swiping so the user can only leave through the buttons;
        // otherwise both directions are allowed.
        mListener.getViewPager().setAllowedSwipeDirection(mListener.isEditFromSummary() ? QViewPager.SwipeDirection.none : QViewPager.SwipeDirection.all);
    }

    @Override
    public void onBack() {
        // In summary-edit mode this jumps to the last page, the summary (e.g. with 6 pages it goes
        // to index 5); otherwise it steps back one page.
        if (mListener.isEditFromSummary())
            mListener.getViewPager().setCurrentItem(RentReserveMapActivity.PagerAdapter.Pages.values().length - 1, true);
        else
            mListener.getViewPager().setCurrentItem(mListener.getViewPager().getCurrentItem() - 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewDataBinding = FragmentRentReserveDateBinding.inflate(inflater, container, false);
        mViewDataBinding.setLifecycleOwner(this);

        // Scoped to the activity, so every reservation page shares this ViewModel instance.
        RentReserveMapActivityViewModel vm = new ViewModelProvider(requireActivity()).get(RentReserveMapActivityViewModel.class);
        mViewDataBinding.setActViewModel(vm);

        super.setViewTag(mViewDataBinding.getRoot());
        mToolbar = mViewDataBinding.toolbar;

        // In summary-edit mode the next button returns to the summary instead of advancing.
        mViewDataBinding.nextButton.setOnClickListener(view -> {
            if (mListener.isEditFromSummary())
                onBack();
            else
                goNext();
        });

        return mViewDataBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewDataBinding.fragmentRentReserveDatePickupButton.setOnClickListener(v -> {
            // Seeded from the current pickup time, so the dialog opens on the existing value; the
            // default time zone applies.
            Calendar c = Calendar.getInstance(Locale.getDefault());
            c.setTimeInMillis(mListener.getReserve().getVehicleAssignmentStartDateAsEpochUTC());

            QuatenusDateTimePickerDialog pickerDialog = new QuatenusDateTimePickerDialog(v.getContext(), (picker, year, monthOfYear, dayOfMonth, hour, minutes) -> {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minutes);
                // Seconds and millis are zeroed because the picker only sets fields down to
                // minutes.
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);

                mListener.getReserve().setVehicleAssignmentStartDateAsEpochUTC(c.getTimeInMillis());

                // Runs after the new pickup is stored so the comparison uses it; checkDeliveryDate
                // also refreshes the labels.
                checkDeliveryDate();
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

            pickerDialog.show();
        });

        mViewDataBinding.fragmentRentReserveDateDeliveryButton.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance(Locale.getDefault());
            // With no delivery date yet, the dialog opens on the current time.
            c.setTimeInMillis(
                    mListener.getReserve().getVehicleAssignmentEndDateAsEpochUTC() == null
                    ? System.currentTimeMillis()
                    : mListener.getReserve().getVehicleAssignmentEndDateAsEpochUTC());

            QuatenusDateTimePickerDialog pickerDialog = new QuatenusDateTimePickerDialog(v.getContext(), (picker, year, monthOfYear, dayOfMonth, hour, minutes) -> {
                // Works on a copy, so a rejected choice leaves the seed calendar untouched.
                Calendar tmpDate = (Calendar) c.clone();
                tmpDate.set(Calendar.YEAR, year);
                tmpDate.set(Calendar.MONTH, monthOfYear);
                tmpDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                tmpDate.set(Calendar.HOUR_OF_DAY, hour);
                tmpDate.set(Calendar.MINUTE, minutes);
                tmpDate.set(Calendar.SECOND, 0);
                tmpDate.set(Calendar.MILLISECOND, 0);

                // Equal times are rejected too: pickup 10:00 and delivery 10:00 the same day shows
                // the error and stores nothing.
                if (tmpDate.getTimeInMillis() <= mListener.getReserve().getVehicleAssignmentStartDateAsEpochUTC())
                    Toast.makeText(getContext(), R.string.rent_date_error, Toast.LENGTH_SHORT).show();
                else {
                    mListener.getReserve().setVehicleAssignmentEndDateAsEpochUTC(tmpDate.getTimeInMillis());
                    updateDates();
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

            pickerDialog.show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Outside summary-edit mode the label names the next question, which depends on whether
        // the ViewModel skips the special-needs page.
        mViewDataBinding.nextButton.setText(
                mListener.isEditFromSummary()
                        ? R.string.generic_continue
                        : mViewDataBinding.getActViewModel().skipSpecialNeeds() ? R.string.rent_pickup_comments_ask : R.string.rent_pickup_special_needs_ask
        );

        updateDates();
    }

    private void updateDates() {
        // Pickup is always formatted; delivery shows an empty string while it is null.
        mViewDataBinding.fragmentRentReserveDatePickupText.setText(
                mDateFormatter.format(mListener.getReserve().getVehicleAssignmentStartDateAsEpochUTC())
        );

        mViewDataBinding.fragmentRentReserveDateDeliveryText.setText(
                mListener.getReserve().getVehicleAssignmentEndDateAsEpochUTC() == null
                        ? ""
                        : mDateFormatter.format(
                                mListener.getReserve().getVehicleAssignmentEndDateAsEpochUTC()
                        )
        );
    }

    /**
     * Only acts when a delivery date exists; the labels are refreshed either way.
     */
    private void checkDeliveryDate() {
        // A delivery date not after the pickup date is moved to 19:00 (next day if pickup is at 19:00 or later)
        if (mListener.getReserve().getVehicleAssignmentEndDateAsEpochUTC() != null
            && mListener.getReserve().getVehicleAssignmentStartDateAsEpochUTC() >= mListener.getReserve().getVehicleAssignmentEndDateAsEpochUTC())
        {
            // Example: pickup at 21:30 moves delivery to 19:00 the next day; pickup at 19:45 also
            // moves it to 19:00 the next day.
            Calendar c2 = Calendar.getInstance(TimeZone.getDefault());
            c2.setTimeInMillis(mListener.getReserve().getVehicleAssignmentStartDateAsEpochUTC());
            // Pickup at 14:00 with delivery at 13:00 the same day moves delivery to 19:00 that
            // day; pickup at 18:59 stays on the same day too, giving a one-minute gap.
            if (c2.get(Calendar.HOUR_OF_DAY) >= 19)
                c2.add(Calendar.DATE, 1);
            c2.set(Calendar.HOUR_OF_DAY, 19);
            c2.set(Calendar.MINUTE, 0);
            c2.set(Calendar.SECOND, 0);
            c2.set(Calendar.MILLISECOND, 0);

            mListener.getReserve().setVehicleAssignmentEndDateAsEpochUTC(c2.getTimeInMillis());
        }

        updateDates();
    }
}
