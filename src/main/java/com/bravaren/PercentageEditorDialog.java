/*
 * Shows the same percentage picker as a dialog: the up and down buttons step a 0 to 100 value by
 * one, and touching or dragging on the PercentageEditor sets it from the touch angle. Unlike the
 * activity, the observers and parentId belong to each dialog instance. Callers set parentId, the
 * starting percentage and, optionally, the indicator size through the setters before the dialog is
 * first shown, because onCreate copies them into the editor. Values the editor reports through
 * onPercentageChanged are forwarded to each registered observer.
 */
package com.bravaren;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.jaredrummler.cyanea.Cyanea;
import com.bravaren.PercentageEditor.IPercentageChanged;

import java.util.ArrayList;

public class PercentageEditorDialog extends Dialog implements IPercentageChanged {

    private String title;
    private PercentageEditor percentageIndicator;
    private int percentage = 0;
    private int percentageIndicatorHeight;
    private int percentageIndicatorWidth;
    private int parentId;
    private ArrayList<IPercentageChanged> observers = new ArrayList<PercentageEditor.IPercentageChanged>();

    public int getPercentageIndicatorHeight () {
        return percentageIndicatorHeight;
    }

    /**
     * Setting both sizes to non-zero values before onCreate keeps the layout listener from
     * replacing them with the measured size.
     */
    public void setPercentageIndicatorHeight (int percentageIndicatorHeight) {
        this.percentageIndicatorHeight = percentageIndicatorHeight;
    }

    public int getPercentageIndicatorWidth () {
        return percentageIndicatorWidth;
    }

    public void setPercentageIndicatorWidth (int percentageIndicatorWidth) {
        this.percentageIndicatorWidth = percentageIndicatorWidth;
    }

    public int getPercentage () {
        return percentage;
    }

    public void setPercentage (int percentage) {
        // Stores the value only; onCreate passes it to the editor, and the buttons and touches
        // step from it.
        this.percentage = percentage;
    }

    public PercentageEditor getPercentageIndicator () {
        return percentageIndicator;
    }

    public void setPercentageIndicator (PercentageEditor percentageIndicator) {
        this.percentageIndicator = percentageIndicator;
    }

    public int getParentId () {
        return parentId;
    }

    public void setParentId (int parentId) {
        this.parentId = parentId;
    }

    public PercentageEditorDialog (Context context) {

        super(context);
        setContentView(R.layout.percentage_editor);

        // Falls back to the generic percentage string when no title is stored; the String overload
        // of setTitle then stores it and passes it on to Dialog.
        String title = this.title != null ? this.title : context.getResources().getString(R.string.generic_percentage);
        PercentageEditorDialog.this.setTitle(title);
    }

    public String getTitle () {
        return this.title;
    }

    public void setTitle (String title) {
        this.title = title;

        // A null title is stored but not forwarded, so the dialog keeps showing its previous
        // title.
        if (this.title != null) {
            super.setTitle(this.title);
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        percentageIndicator = (PercentageEditor) findViewById(R.id.perc_indicator);
        percentageIndicator.addObserver(this);
        percentageIndicator.setParentId(parentId);
        // Pushes a value given through setPercentage before the first show onto the editor.
        percentageIndicator.setPercentage(percentage);

        ImageView upbutton = (ImageView) findViewById(R.id.upbutton);
        // Tints the arrows with the Cyanea theme's primary colour when that library is
        // initialised, otherwise with the app's colorPrimary resource. SRC_ATOP keeps the
        // drawable's shape and recolours only its opaque pixels.
        if (Cyanea.isInitialized()) {
            ImageViewCompat.setImageTintList(upbutton, ColorStateList.valueOf(Cyanea.getInstance().getPrimary()));
        } else {
            ImageViewCompat.setImageTintList(upbutton, ColorStateList.valueOf(getContext().getResources().getColor(R.color.colorPrimary)));
        }
        ImageViewCompat.setImageTintMode(upbutton, PorterDuff.Mode.SRC_ATOP);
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
        if (Cyanea.isInitialized()) {
            ImageViewCompat.setImageTintList(downbutton, ColorStateList.valueOf(Cyanea.getInstance().getPrimary()));
        } else {
            ImageViewCompat.setImageTintList(downbutton, ColorStateList.valueOf(getContext().getResources().getColor(R.color.colorPrimary)));
        }
        ImageViewCompat.setImageTintMode(downbutton, PorterDuff.Mode.SRC_ATOP);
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

                // The sizes stay 0 until layout unless they were set beforehand; getAngle needs
                // them to locate the centre, and once both are non-zero they are kept.
                if (percentageIndicatorHeight == 0 || percentageIndicatorWidth == 0) {
                    percentageIndicatorHeight = percentageIndicator.getHeight();
                    percentageIndicatorWidth = percentageIndicator.getWidth();
                }
            }
        });
    }

    public void addObserver (IPercentageChanged observer) {
        observers.add(observer);
    }

    public void removeObserver (IPercentageChanged observer) {
        observers.remove(observer);
    }

    public void removeObservers () {
        observers.clear();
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

            // Returning true claims the gesture, so ACTION_MOVE events keep arriving while the
            // finger drags.
            return true;
        }
    }

    // Angle in whole degrees (0..359), measured clockwise from the top of the indicator's centre
    private double getAngle (double xTouch, double yTouch) {

        int angle = 0;
        double x = xTouch - (percentageIndicatorWidth / 2d);
        // Equals height/2 - yTouch, making up positive; atan2(x, y) with x first then reads 0 at
        // the top and 90 at the right. A touch at the left-centre edge gives -90, which is shifted
        // to 270.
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

        // Truncated degrees give 0..99 (270 / 3.6 = 75, and 359 / 3.6 truncates to 99). A drag
        // through the top from above 95 therefore snaps to 100 rather than dropping to 0.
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
}
