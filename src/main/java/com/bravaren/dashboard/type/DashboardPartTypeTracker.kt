/*
 * Supplies the dashboard with the tracker part, building its fragment on request; with no
 * configuration binding, the part offers no settings view.
 */
package com.bravaren.dashboard.type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bravaren.dashboard.fragment.BaseDashboardFragment
import com.bravaren.dashboard.fragment.DashboardTrackerFragment

/**
 * Part type showing the tracker's state and its last location.
 */
class DashboardPartTypeTracker : BaseDashboardPartType() {
    /**
     * Returns a new fragment per call; the caller owns it.
     */
    override fun createFragment(): BaseDashboardFragment {
        return DashboardTrackerFragment.newInstance()
    }

    // This part type has no config view
    override fun createConfigBinding(inflater: LayoutInflater, parent: ViewGroup): ViewDataBinding? {
        return null
    }
}
