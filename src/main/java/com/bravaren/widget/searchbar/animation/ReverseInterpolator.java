/*
 * Eases animation progress with a quintic in-out curve run on reversed time, so output falls from
 * 1 at input 0, through 0.5 at input 0.5, down to 0 at input 1.
 */
package com.bravaren.widget.searchbar.animation;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float valueNormalized = Math.abs(input - 1f);
        float valueSquare = valueNormalized * 2;
        if(valueNormalized < 0.5f) {
            return 0.5f * valueSquare * valueSquare * valueSquare * valueSquare * valueSquare;
        } else
            valueSquare = (valueNormalized - 0.5f) * 2 - 1f;
            return  0.5f * valueSquare * valueSquare * valueSquare * valueSquare * valueSquare + 1f;
    }
}
