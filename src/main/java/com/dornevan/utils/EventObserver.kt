/*
 * Observer that unwraps each Event and calls the listener with its content, skipping null events
 * and null getContentIfNotHandled results.
 */
package com.dornevan.utils

import androidx.lifecycle.Observer
import com.dornevan.callback.OnItemListener

class EventObserver<T>(
    private val onItemListener: OnItemListener<T>,
) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let { content ->
            onItemListener.onItem(item = content)
        }
    }
}
