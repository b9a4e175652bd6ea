/*
 * Defines the part type for the hardware resources monitor. It supplies only a fragment, and its
 * null config binding reaches getConfigBinding's caller unchanged.
 */
package com.bravaren.dashboard.type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bravaren.dashboard.fragment.BaseDashboardFragment
import com.bravaren.dashboard.fragment.DashboardHardwareResourcesMonitorFragment

class DashboardPartTypeHardwareResourcesMonitor : BaseDashboardPartType() {
    override fun createFragment(): BaseDashboardFragment {
        // Builds a new instance on each call.
        return DashboardHardwareResourcesMonitorFragment.newInstance()
    }

    // This part type has no config view
    override fun createConfigBinding(inflater: LayoutInflater, parent: ViewGroup): ViewDataBinding? {
        return null
    }
}
