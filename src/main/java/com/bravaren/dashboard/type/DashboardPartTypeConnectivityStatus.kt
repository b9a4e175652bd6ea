/*
 * Supplies the dashboard with the connectivity status part: when asked, it builds the part's
 * fragment, and it returns no configuration binding, so the part has nothing to set up.
 */
package com.bravaren.dashboard.type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bravaren.dashboard.fragment.BaseDashboardFragment
import com.bravaren.dashboard.fragment.DashboardConnectivityStatusFragment

/**
 * Part type showing the network and server connectivity.
 */
class DashboardPartTypeConnectivityStatus : BaseDashboardPartType() {
    /**
     * Builds a new fragment on every call.
     */
    override fun createFragment(): BaseDashboardFragment {
        return DashboardConnectivityStatusFragment.newInstance()
    }

    // This part type has no config view
    override fun createConfigBinding(inflater: LayoutInflater, parent: ViewGroup): ViewDataBinding? {
        return null
    }
}
