/*
 * First step of the password change: it checks the old password, the new password and its repeat,
 * then calls requestPasswordChange on the view model shared through the host activity. Each
 * field's error is reset on every click. The checks then run in order: all fields filled, old
 * password matches the stored one, new entries equal, strength score high enough. Only the first
 * failing check shows its error.
 */
package com.dornevan.security.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.security.R;
import com.dornevan.security.databinding.FragmentRequestPasswordBinding;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;

import java.util.regex.Pattern;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RequestPasswordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RequestPasswordFragment extends Fragment {

    private FragmentRequestPasswordBinding binding;
    private ChangePasswordViewModel mAViewModel;

    public RequestPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment RequestPasswordFragment.
     */
    public static RequestPasswordFragment newInstance() {
        return new RequestPasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentRequestPasswordBinding.inflate(LayoutInflater.from(getContext()), container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity so this step shares the view model with the host and the next
        // step.
        mAViewModel = new ViewModelProvider(requireActivity()).get(ChangePasswordViewModel.class);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setAViewModel(mAViewModel);
        binding.validatePassword.setOnClickListener(view -> {
            String oldPasswd = binding.oldPassword.getText().toString();
            String passwd = binding.newPassword.getText().toString();
            String passwd2 = binding.repeatNewPassword.getText().toString();
            // These three lines set or clear each field's error on every click, so errors from an
            // earlier attempt disappear once a field is filled.
            binding.oldPasswordLayout.setError(TextUtils.isEmpty(oldPasswd) ? getString(R.string.password_empty) : null);
            binding.newPasswordLayout.setError(TextUtils.isEmpty(passwd) ? getString(R.string.new_password_empty) : null);
            binding.repeatNewPasswordLayout.setError(TextUtils.isEmpty(passwd2) ? getString(R.string.new_password_empty) : null);
            if(!TextUtils.isEmpty(oldPasswd) && !TextUtils.isEmpty(passwd) && !TextUtils.isEmpty(passwd2)) {
                // The old password is compared to the value AppPrefs.get().getPassword() returns;
                // on a mismatch only the old field gets an error, because the new-password errors
                // were already cleared above.
                if (oldPasswd.equals(AppPrefs.get().getPassword())) {
                    // equals is an exact, case-sensitive match, so the repeat must be identical.
                    if (passwd.equals(passwd2)) {
                        if(evaluatePassword(passwd))
                            mAViewModel.requestPasswordChange(oldPasswd, passwd);
                        else {
                            binding.newPasswordLayout.setError(getString(R.string.password_weak));
                            binding.repeatNewPasswordLayout.setError(getString(R.string.password_weak));
                        }
                    } else {
                        binding.newPasswordLayout.setError(getString(R.string.new_password_missmatch));
                        binding.repeatNewPasswordLayout.setError(getString(R.string.new_password_missmatch));
                    }
                } else binding.oldPasswordLayout.setError(getString(R.string.old_password_missmatch));
            }
        });
        binding.cancel.setOnClickListener(view -> requireActivity().finish());
    }

    /**
     * Scores the password from 0 to 5: one point each for length over 3, length over 6, an ASCII
     * letter, a digit and a listed symbol. It passes at 4 or more. "abc123" scores 3 and fails,
     * "ab1!" scores 4 and passes, "abcd1234" scores 4 and passes.
     */
    private boolean evaluatePassword(String value) {
        Pattern letters = Pattern.compile("[a-zA-Z]");
        Pattern digits = Pattern.compile("[0-9]");
        // The brackets are escaped and the hyphen comes last, so each listed character matches as
        // itself; letters outside a to z, such as accented ones, earn no point.
        Pattern special = Pattern.compile("[!@#$.%&*()^_+?\\[\\]~-]");
        int passwordStrong = 0;
        if(value.length() > 3)
            passwordStrong++;
        if(value.length() > 6)
            passwordStrong++;
        if(letters.matcher(value).find())
            passwordStrong++;
        if(digits.matcher(value).find())
            passwordStrong++;
        if(special.matcher(value).find())
            passwordStrong++;
        return passwordStrong > 3;
    }
}
