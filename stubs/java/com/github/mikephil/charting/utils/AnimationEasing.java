// Stand-in for the old MPAndroidChart API (com.github.mikephil.charting): the easing curves of the chart animations.
package com.github.mikephil.charting.utils;

public class AnimationEasing {

    public enum EasingOption {
        /**
         * Only two of MPAndroidChart's many easing options exist here.
         */
        Linear, EaseOutBack
    }

    private AnimationEasing() {
    }

    /** The eased progress (0 to 1, EaseOutBack passing a little beyond 1 first) of a linear progress t. */
    public static float ease(EasingOption option, float t) {
        if (option == EasingOption.EaseOutBack) {
            float s = 1.70158f;
            float u = t - 1f;
            return u * u * ((s + 1f) * u + s) + 1f;
        }
        return t;
    }
}
