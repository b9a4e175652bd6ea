/*
 * AndroidX counterpart of the category header: every constructor makes it non-selectable with the
 * preference_category layout, and binding paints the row in the Cyanea primary colour.
 */
package com.bravaren;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.jaredrummler.cyanea.Cyanea;

public class QuatenusXPreferenceCategory extends PreferenceCategory {

    public QuatenusXPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public QuatenusXPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public QuatenusXPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public QuatenusXPreferenceCategory (Context context) {
        super(context);

        init();
    }

    private void init() {
        // Not selectable, so the header does not react to clicks.
        setSelectable(false);
        setLayoutResource(R.layout.preference_category);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Runs on each bind, so a recycled row gets the colour again; if Cyanea is not
        // initialised, the layout's own background stays.
        if (Cyanea.isInitialized()) {
            View v = holder.itemView;
            v.setBackgroundColor(Cyanea.getInstance().getPrimary());
        }
    }
}
