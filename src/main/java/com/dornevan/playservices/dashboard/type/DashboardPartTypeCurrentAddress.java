/*
 * Describes the current-address dashboard part: its configuration screen edits a show-map switch,
 * and the fragment it creates receives that choice. The switch is bound two-way to a LiveData
 * whose observer copies each value into showMap, which createFragment passes to newInstance.
 */
package com.dornevan.playservices.dashboard.type;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dornevan.playservices.dashboard.fragment.DashboardCurrentAddressFragment;
import com.dornevan.playservices.databinding.DashboardFragmentCurrentAddressConfigBinding;
import com.bravaren.dashboard.fragment.BaseDashboardFragment;
import com.bravaren.dashboard.type.BaseDashboardPartType;

public class DashboardPartTypeCurrentAddress extends BaseDashboardPartType {
    private boolean showMap = true;

    @Override
    protected ViewDataBinding createConfigBinding(LayoutInflater inflater, ViewGroup container) {
        DashboardFragmentCurrentAddressConfigBinding binding =
                DashboardFragmentCurrentAddressConfigBinding.inflate(inflater);

        MutableLiveData<Boolean> showMapLive = new MutableLiveData<>();
        // Starting from the field lets a reopened configuration show the last choice.
        showMapLive.setValue(showMap);
        binding.setShowMap(showMapLive);

        // observeForever has no lifecycle owner, so this observer stays registered until removed.
        showMapLive.observeForever((Observer<Boolean>) (value) -> showMap = value);
        return binding;
    }

    @Override
    protected BaseDashboardFragment createFragment() {
        return DashboardCurrentAddressFragment.newInstance(showMap);
    }
}
