/*
 * Prototype screen for the image flipper: it hides any action bar, hands the flipper view an empty
 * holder list, and makes the flip button call flipImage with index 0 on every tap.
 */
package com.bravaren.testing;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.common.base.Optional;
import com.jaredrummler.cyanea.app.CyaneaActivity;
import com.bravaren.R;
import com.bravaren.controls.image.ImageFlipper;
import com.bravaren.controls.image.ImageHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageFlipActivity extends CyaneaActivity {

    ImageFlipper flipper;
    ImageFlipper autoFlipper;

    Button flipBtn;

    List<ImageHolder> imageHolders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Optional.fromNullable(getActionBar()).transform(actionBar -> {
            actionBar.hide();
            return 0;
        });

        setContentView(R.layout.imageflipperactivity);

        // The trailing braces make an anonymous ArrayList subclass; it starts empty and is the
        // list given to the flipper.
        imageHolders = new ArrayList<ImageHolder>() {};

        flipper = (ImageFlipper) findViewById(R.id.flipper);

        flipper.setImageHolders(imageHolders);

        flipBtn = (Button) findViewById(R.id.flip_btn);
        flipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.flipImage(0);
            }
        });
    }
}
