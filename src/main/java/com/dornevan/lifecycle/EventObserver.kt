/*
 * Unwraps each Event once, passing its content to the callback only on its first delivery.
 */
package com.dornevan.lifecycle

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
  override fun onChanged(event: Event<T>?) {
    event?.getContentIfNotHandled()?.let {
      onEventUnhandledContent(it)
    }
  }
}
