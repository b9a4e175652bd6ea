/*
 * Inflates the dashboard_config_test layout through data binding and adds no behavior of its own
 * beyond what BaseDashboardFragment provides.
 */
package com.bravaren.dashboard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bravaren.R;
import com.bravaren.databinding.DashboardConfigTestBinding;

public class DashboardDummyFragment extends BaseDashboardFragment {

    /**
     * Creates the fragment with an empty argument bundle, like the other dashboard fragments.
     */
    public static DashboardDummyFragment newInstance() {

        Bundle args = new Bundle();

        DashboardDummyFragment fragment = new DashboardDummyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DashboardConfigTestBinding binding = DataBindingUtil.inflate(inflater, R.layout.dashboard_config_test,
                container, false);

        return binding.getRoot();
    }
}
