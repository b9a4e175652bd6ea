/*
 * Long-click counterpart of the click adapter in the same package: one listener, one fixed id, and
 * the listener's answer returned to the view.
 */
package com.ralrivik.generated.callback;

/**
 * Sends a long click to the shared listener, tagged with a fixed source id.
 */
public final class OnLongClickListener implements android.view.View.OnLongClickListener {
    // interface Listener
    public interface Listener {
          boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0);
    }


    // callback fields
    final Listener listener;
    /**
     * Set once, and the same value goes out with every long click on the view this instance is
     * attached to.
     */
    final int sourceId;

    // ctor
    public OnLongClickListener(final Listener listener, final int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public boolean onLongClick(final android.view.View callbackArg_0) {
        // The listener's return value decides whether the long click counts as consumed.
        return listener._internalCallbackOnLongClick(sourceId , callbackArg_0);
    }
}
