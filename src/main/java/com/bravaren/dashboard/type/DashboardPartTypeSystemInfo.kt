/*
 * Supplies the dashboard with the system information part, building its fragment on request and
 * returning no configuration binding, so the part cannot be configured.
 */
package com.bravaren.dashboard.type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bravaren.dashboard.fragment.BaseDashboardFragment
import com.bravaren.dashboard.fragment.DashboardSystemInfoFragment

/**
 * Part type showing the device's system information.
 */
class DashboardPartTypeSystemInfo : BaseDashboardPartType() {
    /**
     * A fresh fragment each time; nothing is kept here.
     */
    override fun createFragment(): BaseDashboardFragment {
        return DashboardSystemInfoFragment.newInstance()
    }

    // This part type has no config view
    override fun createConfigBinding(inflater: LayoutInflater, parent: ViewGroup): ViewDataBinding? {
        return null
    }
}
