/*
 * Defines the base class for dashboard part types. Gson serializes them, and each one produces a
 * dashboard fragment and an optional config view binding. Subclasses supply both through the two
 * abstract factories. The base class holds the binding only through a weak reference and keeps the
 * config panel's visibility in LiveData.
 */
package com.bravaren.dashboard.type

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.bravaren.dashboard.fragment.BaseDashboardFragment
import java.lang.ref.WeakReference

abstract class BaseDashboardPartType {

    // Transient so Gson skips it when (de)serializing part types
    @Transient
    private var weakBindingRef: WeakReference<ViewDataBinding?> = WeakReference(null)

    /**
     * The lazy delegate is marked transient so Gson skips it. It starts as false, which lets
     * toggleConfigVisibility unwrap the value with !!.
     */
    @delegate:Transient
    val configVisibleLive by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    /**
     * Calls createFragment on every read, so each access returns a new fragment.
     */
    val fragment: BaseDashboardFragment
        get() = createFragment()

    fun getConfigBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewDataBinding? {
        // Reuses the binding while something else still holds it strongly; otherwise the subclass
        // inflates a new one and it is cached. A null result is cached as an empty reference, so
        // the subclass is asked again on the next call.
        return weakBindingRef.get() ?: createConfigBinding(inflater, parent).apply {
            weakBindingRef = WeakReference(this)
        }
    }

    fun releaseConfigBinding() {
        // Only detaches the lifecycle owner and leaves the cached reference in place.
        weakBindingRef.get()?.lifecycleOwner = null
    }

    fun toggleConfigVisibility() {
        configVisibleLive.value = configVisibleLive.value!!.not()
    }

    protected abstract fun createConfigBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewDataBinding?

    protected abstract fun createFragment(): BaseDashboardFragment

    companion object {
        private var weakReference: WeakReference<Gson?> = WeakReference(null)
        /**
         * One Gson instance is shared while something holds it; after it is collected, the next
         * access builds a new one.
         */
        private val gson: Gson
            get() = weakReference.get() ?: Gson().apply {
                weakReference = WeakReference(this)
            }

        @JvmStatic
        fun <T : BaseDashboardPartType> toJsonString(partType: T): String {
            return with(gson) {
                toJson(partType)
            }
        }

        @JvmStatic
        fun <T : BaseDashboardPartType> fromJsonString(
            jsonStr: String,
            type: PartTypeMapping,
        ): T {
            // Deserializes into the mapping's typeClass. When Gson yields null, a
            // DashboardPartTypeDummy is returned in its place.
            return with(
                gson.fromJson(jsonStr, type.typeClass) as BaseDashboardPartType?
                    ?: DashboardPartTypeDummy()
            ) {
                this as T
            }
        }
    }

}
