/*
 * Each instance pairs one listener with one int chosen at construction and adds nothing else;
 * onClick forwards the clicked view together with that int.
 */
package com.ralrivik.generated.callback;

/**
 * Sends a view click to the shared listener, together with the fixed source id that tells the
 * listener which bound view fired.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    // interface Listener
    public interface Listener {
          /**
           * sourceId is the id given at construction; it lets one listener tell the clicks apart.
           */
          void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }


    // callback fields
    final Listener listener;
    /**
     * Fixed for the life of the instance, so views that share a listener need distinct values to
     * be told apart.
     */
    final int sourceId;

    // ctor
    public OnClickListener(final Listener listener, final int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(final android.view.View callbackArg_0) {
        listener._internalCallbackOnClick(sourceId , callbackArg_0);
    }
}
