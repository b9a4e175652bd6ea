/*
 * Prototype setup for image value selectors over a four-value State enum: after loading the layout
 * and populating the ServiceFactory instance, it builds one descriptor per state and gathers them
 * in a list local to onCreate.
 */
package com.bravaren.testing;

import android.app.Activity;
import android.os.Bundle;

import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.servicefactory.ServiceFactoryPopulator;
import com.bravaren.R;
import com.bravaren.controls.selector.ImageValueSelector;
import com.bravaren.controls.selector.ImageValueSelectorDescriptor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ImageValueSelectorActivity extends Activity {

    ImageValueSelector selector1;
    ImageValueSelector selector2;
    ImageValueSelector selector3;
    ImageValueSelector selector4;
    ImageValueSelector selector5;
    ImageValueSelector selector6;

    enum State {
        PLAY,
        PAUSE,
        STOP,
        UNSELECTABLE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imagevalueselectoractivity);

        ServiceFactoryPopulator.populate(ServiceFactory.getInstance());

        // Each descriptor pairs a drawable with its State, an EnumSet of other states, one further
        // state and a boolean; play, pause and stop pass true.
        ImageValueSelectorDescriptor<State> play = new ImageValueSelectorDescriptor<>(getResources().getDrawable(R.drawable.forward), State.PLAY, EnumSet.of(State.PAUSE, State.STOP), State.PAUSE, true);
        ImageValueSelectorDescriptor<State> pause = new ImageValueSelectorDescriptor<>(getResources().getDrawable(R.drawable.pause), State.PAUSE, EnumSet.of(State.PLAY, State.STOP), State.PLAY, true);
        ImageValueSelectorDescriptor<State> stop = new ImageValueSelectorDescriptor<>(getResources().getDrawable(R.drawable.stop), State.STOP, EnumSet.of(State.PLAY), State.PLAY, true);
        // UNSELECTABLE passes null for both the state set and the extra state, and false for the
        // flag.
        ImageValueSelectorDescriptor<State> unselectable = new ImageValueSelectorDescriptor<>(getResources().getDrawable(R.drawable.skull), State.UNSELECTABLE, null, null, false);

        // Double-brace initialisation: an anonymous ArrayList subclass whose initializer adds the
        // four descriptors in the order play, pause, stop, unselectable.
        List<ImageValueSelectorDescriptor> descriptors = new ArrayList<ImageValueSelectorDescriptor>() {{
            add(play);
            add(pause);
            add(stop);
            add(unselectable);
        }};
    }
}
