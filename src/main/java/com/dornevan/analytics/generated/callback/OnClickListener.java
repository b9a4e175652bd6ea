/*
 * Turns every click into one call on the Listener given at construction, passing that listener's
 * fixed source id and the clicked view. Both fields are set once and never change.
 */
package com.dornevan.analytics.generated.callback;

/**
 * Forwards a view click to the listener together with the fixed source id given at construction,
 * so one listener can serve many views.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // mListener is not null-checked, so a null listener fails here at click time.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        /**
         * An implementation that serves several views tells them apart by sourceId.
         */
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
