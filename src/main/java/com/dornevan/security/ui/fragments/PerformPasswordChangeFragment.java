/*
 * Second step of the password change: the user enters a received code, and confirm passes it to
 * performPasswordChange on the view model shared through the host activity. An empty code only
 * marks the field with an error. Cancel finishes the host activity. The view model's state drives
 * the layout through the binding.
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

import com.dornevan.security.R;
import com.dornevan.security.databinding.FragmentPerformPasswordChangeBinding;
import com.dornevan.security.viewmodel.ChangePasswordViewModel;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PerformPasswordChangeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PerformPasswordChangeFragment extends Fragment {

    private FragmentPerformPasswordChangeBinding binding;
    private ChangePasswordViewModel mViewModel;

    public PerformPasswordChangeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     * @return A new instance of fragment PerformPasswordChangeFragment.
     */
    public static PerformPasswordChangeFragment newInstance() {
        return new PerformPasswordChangeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the view is built here, and the binding gets its view model later, in
        // onActivityCreated, once the host activity is available.
        binding = FragmentPerformPasswordChangeBinding.inflate(LayoutInflater.from(getContext()), container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is looked up from the activity so this step shares state with the host
        // and the first step.
        mViewModel = new ViewModelProvider(getActivity()).get(ChangePasswordViewModel.class);
        // The view lifecycle owner ties LiveData-driven bindings to this view, so they stop when
        // the view is destroyed even if the fragment remains.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setAViewModel(mViewModel);
        binding.confirm.setOnClickListener(view -> {
            binding.confirm.setError(null);
            String code = binding.code.getText().toString();
            // TextUtils.isEmpty only checks for null or zero length, so a code of spaces is still
            // sent.
            if(!TextUtils.isEmpty(code))
                mViewModel.performPasswordChange(code);
            else
                binding.code.setError(getString(R.string.code_empty));
        });
        binding.cancel.setOnClickListener(view -> requireActivity().finish());
    }
}
