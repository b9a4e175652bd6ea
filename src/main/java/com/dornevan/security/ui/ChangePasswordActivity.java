/*
 * Runs the two-step password change in its own activity, with a ChangePasswordViewModel as the
 * single source of which step to show and which message to report. Observers on the view model
 * swap the hosted fragment, show OK boxes and finish. The flow starts at RequestPasswordFragment.
 * Request success moves to PerformPasswordChangeFragment once its box is dismissed, performed
 * success closes the activity, and a null next fragment also closes it.
 */
package com.dornevan.security.ui;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.security.R;
import com.dornevan.security.databinding.ActivityChangePasswordBinding;
import com.dornevan.security.ui.fragments.PerformPasswordChangeFragment;
import com.dornevan.security.ui.fragments.RequestPasswordFragment;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;
import com.dornevan.utils.MessageBox;

public class ChangePasswordActivity extends QuatenusRootActivity {

    private ActivityChangePasswordBinding binding;
    private ChangePasswordViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password);
        binding.setLifecycleOwner(this);
        setTitle(R.string.password_change);

        // The view model is scoped to this activity, so the child fragments that fetch it through
        // their activity share this same instance and its LiveData.
        mViewModel = new ViewModelProvider(this).get(ChangePasswordViewModel.class);
        mViewModel.getNextFragment().observe(this, this::goToFragment);
        mViewModel.getOnRequestSuccess().observe(this, this::onRequestSuccess);
        mViewModel.getOnPerformedSuccess().observe(this, this::onPerformedSuccess);
        mViewModel.getOnError().observe(this, this::onError);

        // The first step is pushed only on a fresh start, so recreation does not put the first
        // step back over a step already on screen.
        if (savedInstanceState == null) {
            mViewModel.setNextFragment(RequestPasswordFragment.newInstance());
        }

        binding.setAViewModel(mViewModel);

        // Touching outside the window, when it is shown as a dialog, does not end the flow
        // partway.
        setFinishOnTouchOutside(false);
    }

    private void onPerformedSuccess(String message) {
        MessageBox.msgBoxOk(this, R.string.app_medium_name, message, (dialog, which) -> finish(), false);
    }

    private void onRequestSuccess(String message) {
        MessageBox.msgBoxOk(this, R.string.app_medium_name, message, (dialog, which) -> {
            mViewModel.setNextFragment(PerformPasswordChangeFragment.newInstance());
        }, false);
    }

    private void onError(String message) {
        MessageBox.msgBoxOk(this, R.string.generic_error, message, null);
    }

    private void goToFragment(Fragment fragment) {
        if(fragment != null) {
            // commitAllowingStateLoss lets the swap go through even after state has been saved,
            // though the change then may not be in that saved state.
            getSupportFragmentManager().beginTransaction().replace(binding.fragment.getId(), fragment).commitAllowingStateLoss();
            if (fragment instanceof PerformPasswordChangeFragment) {
                setTitle(R.string.password_confirmation_code);
            }
        }
        else
            finish();
    }
}
