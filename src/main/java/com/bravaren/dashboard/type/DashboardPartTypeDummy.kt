/*
 * Defines a placeholder part type, which fromJsonString also uses when Gson yields null. It shows
 * DashboardDummyFragment and uses the dashboard_config_test layout as its config view.
 */
package com.bravaren.dashboard.type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bravaren.R
import com.bravaren.dashboard.fragment.BaseDashboardFragment
import com.bravaren.dashboard.fragment.DashboardDummyFragment
import com.bravaren.databinding.DashboardConfigTestBinding

class DashboardPartTypeDummy : BaseDashboardPartType() {
    override fun createConfigBinding(inflater: LayoutInflater, parent: ViewGroup): ViewDataBinding? {
        // Inflated with attachToRoot false, so the caller decides when the view joins parent.
        return DataBindingUtil.inflate<DashboardConfigTestBinding>(
            inflater,
            R.layout.dashboard_config_test,
            parent,
            false
        )
    }

    override fun createFragment(): BaseDashboardFragment {
        return DashboardDummyFragment.newInstance()
    }
}
