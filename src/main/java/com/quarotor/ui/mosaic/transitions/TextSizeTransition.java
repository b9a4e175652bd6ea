/*
 * A transition that animates a TextView's text size. It stores the size in pixels for the start
 * and end scenes under one key. When the two sizes differ, it sets the view back to the start size
 * and animates a float property to the end size.
 */
package com.quarotor.ui.mosaic.transitions;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.Property;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Animates the text size of a TextView between the start and the end scene.
 */
public class TextSizeTransition extends Transition {

    /**
     * The key under which the size is kept in the transition values. It is prefixed with the
     * package and class so it cannot clash with the keys of other transitions.
     */
    private static final String PROPNAME_TEXT_SIZE = "com.quarotor.ui.mosaic.transitions:TextSizeTransition:textsize";
    /**
     * Returned to the framework, which uses these keys to match start and end values.
     */
    private static final String[] TRANSITION_PROPERTIES = {PROPNAME_TEXT_SIZE};

    /**
     * Text size in pixels.
     */
    private static final Property<TextView, Float> TEXT_SIZE_PROPERTY = new Property<TextView, Float>(Float.class, "textSize") {
        @Override
        public Float get(TextView textView) {
            return textView.getTextSize();
        }

        @Override
        public void set(TextView textView, Float textSizePixels) {
            // getTextSize returns pixels, so the size is set in pixels too. Setting it in sp would
            // scale the value a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixels);
        }
    };

    @Override
    public String[] getTransitionProperties() {
        return TRANSITION_PROPERTIES;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private void captureValues(TransitionValues transitionValues) {
        // Views that are not TextViews store nothing, so createAnimator returns null for them.
        if (transitionValues.view instanceof TextView) {
            TextView textView = (TextView) transitionValues.view;
            transitionValues.values.put(PROPNAME_TEXT_SIZE, textView.getTextSize());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // A view missing from either scene, a size not captured, or a size that did not change
        // gives no animator.
        if (startValues == null || endValues == null) {
            return null;
        }
        Float startSize = (Float) startValues.values.get(PROPNAME_TEXT_SIZE);
        Float endSize = (Float) endValues.values.get(PROPNAME_TEXT_SIZE);
        if (startSize == null || endSize == null || startSize.floatValue() == endSize.floatValue()) {
            return null;
        }
        TextView view = (TextView) endValues.view;
        // The end scene already has the end size applied. Setting the start size first stops the
        // first frame from jumping to the end size.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, startSize);
        return ObjectAnimator.ofFloat(view, TEXT_SIZE_PROPERTY, startSize, endSize);
    }
}
