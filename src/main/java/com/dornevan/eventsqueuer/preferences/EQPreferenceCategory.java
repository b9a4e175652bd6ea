/*
 * Preference category whose header uses this app's preference_category_layout. Each constructor
 * stores the context and then calls init to apply that layout.
 */
package com.dornevan.eventsqueuer.preferences;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.dornevan.eventsqueuer.R;

public class EQPreferenceCategory extends PreferenceCategory {

    Context mContext;

    public EQPreferenceCategory(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    public EQPreferenceCategory(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    public EQPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init()
    {
        // Each constructor calls this right after super, so the custom layout replaces the default
        // one before any view is bound.
        setLayoutResource(R.layout.preference_category_layout);
    }
}
