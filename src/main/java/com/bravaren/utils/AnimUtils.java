/*
 * Small view animation helpers: one plays the shake_small animation resource, the other builds a
 * fading blink.
 */
package com.bravaren.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bravaren.R;

public class AnimUtils {
    public static void shakeSmall(View v) {
        Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_small);
        v.startAnimation(shake);
    }

    /**
     * Fades alpha from 1.0 to 0.4 over durationON after a durationOFF delay, reversing on each
     * repeat; blink(v, 200, 100, 4) runs five 200 ms passes and returns v for chaining.
     */
    public static View blink(final View view, int durationON, int durationOFF, int numOFFON) {
        Animation anim = new AlphaAnimation(1.0f, 0.4f);
        anim.setDuration(durationON); //You can manage the time of the blink with this parameter
        anim.setStartOffset(durationOFF);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(numOFFON);
        view.startAnimation(anim);
        return view;
    }
}
