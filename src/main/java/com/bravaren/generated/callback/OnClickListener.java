/*
 * Forwards a click to a shared Listener, tagged with the fixed source id given at construction, so
 * one listener can tell many views apart.
 */
package com.bravaren.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener; final int mSourceId;
    public OnClickListener(Listener mListener, int mSourceId) {
        this.mListener = mListener; this.mSourceId = mSourceId;
    }
    @Override
    public void onClick(android.view.View arg0) {
        this.mListener._internalCallbackOnClick(this.mSourceId , arg0);
    }
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View view);
    }
}
