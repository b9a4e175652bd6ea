/*
 * Prototype screen for a badged button: the plus and minus buttons change one shared counter and
 * show it as the badge text, while tapping the badged button itself only shows a toast.
 */
package com.bravaren.testing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bravaren.BadgedButton;
import com.bravaren.R;

public class BadgePrototypeActivity extends Activity {
    BadgedButton myBadge;
    Button plus, minus;
    /**
     * Starts at 0 as an int field and has no bounds, so two minus taps from the start show "-2" on
     * the badge.
     */
    int count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.badgebuttonprototype);
        myBadge = (BadgedButton) findViewById(R.id.mybadge);
        plus = (Button) findViewById(R.id.plus);
        minus = (Button) findViewById(R.id.minus);

        myBadge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(BadgePrototypeActivity.this, "You pressed the set button!", Toast.LENGTH_SHORT).show();
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                count++;
                // Each tap formats the new count with String.format's %d under the default locale.
                myBadge.setBadgeText(String.format("%d", count));
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                count--;
                myBadge.setBadgeText(String.format("%d", count));
            }
        });
    }
}
