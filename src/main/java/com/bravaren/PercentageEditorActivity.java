/*
 * Lets the user pick a whole percentage from 0 to 100 on a PercentageEditor, either with the up
 * and down buttons, which step it by one, or by touching or dragging on the indicator, which maps
 * the touch angle to a value. Each change the editor reports through onPercentageChanged is
 * forwarded to every observer in the static list. The observer list and parentId are static, so
 * callers set them before the activity is created, because onCreate hands parentId to the editor.
 * Both are reset once the activity finishes.
 */
package com.bravaren;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bravaren.PercentageEditor.IPercentageChanged;

import java.util.ArrayList;

public class PercentageEditorActivity extends Activity implements IPercentageChanged {

    private PercentageEditor percentageIndicator;
    /**
     * Local copy of the value: the buttons and touches change it, then push it to the editor.
     */
    private int percentage = 0;
    private int percentageIndicatorHeight;
    private int percentageIndicatorWidth;
    private static int parentId;
    /**
     * Shared by every instance of this activity; entries stay registered until removed or until
     * the activity finishes.
     */
    private static ArrayList<IPercentageChanged> observers = new ArrayList<PercentageEditor.IPercentageChanged>();

    public static void addObserver (IPercentageChanged observer) {
        observers.add(observer);
    }

    public static void removeObserver (IPercentageChanged observer) {
        observers.remove(observer);
    }

    public static void removeObservers () {
        observers.clear();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.percentage_editor);

        percentageIndicator = (PercentageEditor) findViewById(R.id.perc_indicator);
        // Registers this activity as the editor's listener, so whatever the editor reports arrives
        // in onPercentageChanged.
        percentageIndicator.addObserver(this);
        percentageIndicator.setParentId(parentId);

        ImageView upbutton = (ImageView) findViewById(R.id.upbutton);
        upbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                if (percentage < 100) {
                    percentage++;
                }

                percentageIndicator.setPercentage(percentage);
            }
        });

        ImageView downbutton = (ImageView) findViewById(R.id.downbutton);
        downbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick (View v) {

                if (percentage > 0) {
                    percentage--;
                }

                percentageIndicator.setPercentage(percentage);
            }
        });

        percentageIndicator.setOnTouchListener(new MyOnTouchListener());

        ViewTreeObserver vto = percentageIndicator.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout () {

                // Both sizes are 0 until the first layout pass, and getAngle needs them to find
                // the centre; once both are non-zero they are not read again.
                if (percentageIndicatorHeight == 0 || percentageIndicatorWidth == 0) {
                    percentageIndicatorHeight = percentageIndicator.getHeight();
                    percentageIndicatorWidth = percentageIndicator.getWidth();
                }
            }
        });
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        public boolean onTouch (View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    processPosition(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    processPosition(event);
                    break;
            }

            // Consuming ACTION_DOWN makes the view deliver the following ACTION_MOVE events, so a
            // drag keeps updating the value.
            return true;
        }
    }

    // Angle in whole degrees (0..359), measured clockwise from the top of the indicator's centre
    private double getAngle (double xTouch, double yTouch) {

        int angle = 0;
        double x = xTouch - (percentageIndicatorWidth / 2d);
        // Equals height/2 - yTouch, so up is positive; with x first, atan2 reads 0 at the top. A
        // touch at the right-centre edge gives x = width/2 and y = 0, so 90 degrees; the
        // left-centre edge gives -90, stored as 270.
        double y = percentageIndicatorHeight - yTouch - (percentageIndicatorHeight / 2d);

        angle = (int) Math.toDegrees(Math.atan2(x, y));

        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    private void processPosition (MotionEvent event) {

        int originalPercentage = percentage;
        double angle = getAngle(event.getX(), event.getY());

        // Whole degrees map to 0..99 (270 / 3.6 = 75, and 359 / 3.6 truncates to 99). So 100 is
        // reached only by the up button, or by reaching the top (angle 0) from above 95, which
        // snaps to 100 instead of wrapping to 0.
        if (angle == 0 && originalPercentage > 95) {
            percentage = 100;
        } else {
            percentage = (int) (angle / 3.6d);
        }

        percentageIndicator.setPercentage(percentage);
    }

    @Override
    public void onPercentageChanged (int id, int actualPercentage) {
        for (IPercentageChanged observer : observers) {
            observer.onPercentageChanged(id, actualPercentage);
        }
    }

    public static int getParentId () {

        return parentId;
    }

    public static void setParentId (int _parentId) {

        parentId = _parentId;
    }

    @Override
    protected void onDestroy () {

        // Resets the shared static state so a later launch does not notify listeners or use a
        // parent id from this one; a recreation after a configuration change keeps it.
        if (isFinishing()) {
            clearStatics();
        }
        super.onDestroy();
    }

    private void clearStatics () {

        removeObservers();
        parentId = -1;
    }
}
