/*
 * Horizontal LinearLayout that always replaces any XML background with the topbargradient drawable
 * during construction.
 */
package com.bravaren.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravaren.R;

public class TopBarLayout extends LinearLayout {

	public TopBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.topbargradient);
	}

}
