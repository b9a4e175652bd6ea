/*
 * A vertical LinearLayout holding one wrap-content TextView that shows a header string, which
 * setText can change later.
 */
package com.bravaren.dialogs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeaderView extends LinearLayout {

    private TextView mHeaderView;

    public HeaderView(Context context, String header) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);

        mHeaderView = new TextView(context);
        mHeaderView.setText(header);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mHeaderView, params);
    }

    public void setText(String title) {
        mHeaderView.setText(title);
    }
}
