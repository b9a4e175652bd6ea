/*
 * Declares an abstract animator contract covering duration, interpolator, listeners, start and
 * running state, with a nested callback interface for start, end, repeat and cancel events. get
 * returns an untyped Object, so callers must cast it.
 */
package com.bravaren.widget.searchbar.animation;

import android.view.animation.Interpolator;

public abstract class SupportAnimator {

    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();

        void onAnimationCancel();
    }

    public abstract void setDuration(int duration);

    public abstract void addListener(final AnimatorListener listener);

    public abstract void setInterpolator(Interpolator interpolator);

    public abstract void start();

    public abstract Object get();

    public abstract boolean isRunning();

    public abstract boolean isNativeAnimator();
}
