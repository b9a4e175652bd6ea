/*
 * Runs the same two-step password change as ChangePasswordActivity, but inside a dialog that
 * cannot be cancelled. Steps are swapped with the child fragment manager, and the title goes
 * through the view model instead of the activity. The view model is scoped to the host activity
 * and shared with the step fragments. Its observers are tied to the activity's lifecycle, so they
 * can fire while this dialog is not shown, and each handler checks isVisible first. The dialog
 * closes only when the performed-success box is acknowledged.
 */
package com.dornevan.security.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dornevan.security.R;
import com.dornevan.security.databinding.DialogFragmentChangePasswordBinding;
import com.dornevan.security.ui.fragments.PerformPasswordChangeFragment;
import com.dornevan.security.ui.fragments.RequestPasswordFragment;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;
import com.dornevan.utils.MessageBox;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link ChangePasswordDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChangePasswordDialogFragment extends DialogFragment {

    public static final String TAG = "ChangePasswordDialogFragment";
    private DialogFragmentChangePasswordBinding binding;
    private ChangePasswordViewModel mViewModel;

    public ChangePasswordDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment ChangePasswordDialogFragment.
     */
    public static ChangePasswordDialogFragment newInstance() {
        return new ChangePasswordDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same instance is kept across configuration changes instead of being rebuilt.
        setRetainInstance(true);
        // Back presses and touches outside do not dismiss the dialog, so only the success path
        // closes it.
        setCancelable(false);
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_change_password, container, false);
        binding.setLifecycleOwner(this);
        // The scope is the activity rather than this fragment, so the step fragments, which look
        // up the view model from their activity, get this same instance.
        mViewModel = new ViewModelProvider(requireActivity()).get(ChangePasswordViewModel.class);
        // These observers use the activity as lifecycle owner, so they stay registered after this
        // dialog's view is gone; the isVisible checks below are what keep a hidden dialog from
        // acting.
        mViewModel.getNextFragment().observe(requireActivity(), this::goToFragment);
        mViewModel.getOnRequestSuccess().observe(requireActivity(), this::onRequestSuccess);
        mViewModel.getOnPerformedSuccess().observe(requireActivity(), this::onPerformedSuccess);
        mViewModel.getOnError().observe(requireActivity(), this::onError);
        // The first step and the initial title are set only on a fresh start; after recreation the
        // current step and title stay as they were.
        if (savedInstanceState == null) {
            mViewModel.setNextFragment(RequestPasswordFragment.newInstance());
            mViewModel.setTitle(getString(R.string.password_change));
        }
        binding.setAViewModel(mViewModel);
        return binding.getRoot();
    }

    /**
     * The dismiss happens only after the user confirms the message.
     */
    private void onPerformedSuccess(String message) {
        if(isVisible())
            MessageBox.msgBoxOk(requireActivity(), R.string.app_medium_name, message, (dialog, which) -> dismiss(), false);
    }

    /**
     * The second step is requested only after the user dismisses the success box, so the message
     * is read before the form changes.
     */
    private void onRequestSuccess(String message) {
        if(isVisible())
         MessageBox.msgBoxOk(requireActivity(), R.string.app_medium_name, message, (dialog, which) -> {
             mViewModel.setNextFragment(PerformPasswordChangeFragment.newInstance());
         }, false);
    }

    private void onError(String message) {
        if(isVisible())
            MessageBox.msgBoxOk(requireActivity(), R.string.generic_error, message, null);
    }

    private void goToFragment(Fragment fragment) {
        // Unlike the activity, a null fragment here is ignored rather than closing anything.
        if(fragment != null && isVisible()) {
            getChildFragmentManager().beginTransaction().replace(binding.fragment.getId(), fragment).commitAllowingStateLoss();
            if (fragment instanceof PerformPasswordChangeFragment) {
                mViewModel.setTitle(getString(R.string.password_confirmation_code));
            }
        }
    }
}
