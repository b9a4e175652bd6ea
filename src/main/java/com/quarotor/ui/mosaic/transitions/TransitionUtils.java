/*
 * Builds transitions that each target one view, matched either by its view id or by its transition
 * name: a text-size transition for text views, or a bounds change for any other view.
 */
package com.quarotor.ui.mosaic.transitions;

import android.transition.ChangeBounds;
import android.transition.Transition;

public class TransitionUtils {

    public static Transition getTextTransition(int textViewId, String textViewName) {
        Transition transition = new TextSizeTransition();
        transition.addTarget(textViewId);
        transition.addTarget(textViewName);
        return transition;
    }

    public static Transition getChangeBoundsTransition(int targetId, String targetName) {
        Transition transition = new ChangeBounds();
        transition.addTarget(targetId);
        transition.addTarget(targetName);
        return transition;
    }
}
