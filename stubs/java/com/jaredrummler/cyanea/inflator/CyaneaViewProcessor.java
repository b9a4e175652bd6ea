// Stand-in for the Cyanea theme library (com.jaredrummler.cyanea): type of the view processors an app can supply.
package com.jaredrummler.cyanea.inflator;

import android.view.View;

/**
 * A processor for inflated views of type {@code T}. The app lists its processors through
 * {@link Provider}, implemented by its Application.
 */
public abstract class CyaneaViewProcessor<T extends View> {

    /**
     * Cyanea's abstract methods for a processor's view type and its processing are absent here.
     */
    public interface Provider {
        CyaneaViewProcessor<? extends View>[] getViewProcessors();
    }
}
