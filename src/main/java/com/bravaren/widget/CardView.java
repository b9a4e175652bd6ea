/*
 * Subclasses AndroidX's CardView and adds nothing; its three constructors pass their arguments
 * straight to the matching constructors of the base class.
 */
package com.bravaren.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's card: AndroidX's CardView (rounded corners, elevation, setCardBackgroundColor)
 * under the name the layouts and bindings use.
 */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
