/*
 * Non-selectable preference category header drawn with the app's preference_category layout, with
 * all three constructors running the same init.
 */
package com.bravaren;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class QuatenusPreferenceCategory extends PreferenceCategory {

    private int mBackColorRes;

    public QuatenusPreferenceCategory (Context context) {
        super(context);

        init();
    }

    public QuatenusPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public QuatenusPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setSelectable(false);
        this.mBackColorRes = 0;

        // Set before the view is created, so onCreateView inflates this layout.
        setLayoutResource(R.layout.preference_category);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        View view = super.onCreateView(parent);

        // A resource id of 0 means no override, so the layout's own background on
        // preference_category_main is kept.
        if (this.mBackColorRes != 0) {
            view.findViewById(R.id.preference_category_main).setBackgroundResource(this.mBackColorRes);
        }

        return view;
    }
}
