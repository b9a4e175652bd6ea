/*
 * A dialog around a StateChooser wheel: dragging on the wheel rotates it, the wheel reports which
 * slice sits at the top, and the dialog shows that state's description and image. Wheel changes
 * are passed on to the dialog's own observers through onStateChanged. Lifting a finger on the
 * image also sends the wheel's selected index through choose(), then dismisses. States and a valid
 * current index must be set before the dialog is created, because onCreate reads
 * states.get(currentState).
 */
package com.bravaren;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaren.StateChooser.IStateChanged;
import com.bravaren.controls.selector.ImageValueSelectorDescriptor;

import java.util.ArrayList;
import java.util.List;

public class StateChooserDialog extends Dialog implements IStateChanged {

    public interface IDismissStateChooser {
        void onDismissStateChoose();
    }

    private int parentId;
    private String title;
    private int percentage;
    private int stateChooserHeight;
    private int stateChooserWidth;
    private StateChooser stateChooser;
    private ArrayList<IStateChanged> observers = new ArrayList<IStateChanged>();
    /**
     * Static, so dismiss observers are shared by every dialog and stay registered until a
     * dialog stops.
     */
    private static ArrayList<IDismissStateChooser> dismissObservers = new ArrayList<IDismissStateChooser>();
    private int currentState;
    private List<ImageValueSelectorDescriptor<?>> states;
    private StateListDrawable btnStates;

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public StateChooser getStateChooser() {
        return stateChooser;
    }

    public void setStateChooser(StateChooser stateChooser) {
        this.stateChooser = stateChooser;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public StateChooserDialog(Context context) {
        super(context);
        percentage = 0;
        // -1 means no state has been chosen yet, so the first setCurrentState call with any valid
        // index gets past the equality check.
        currentState = -1;
        setContentView(R.layout.state_chooser);
        setTitle(title == null ? "State" : title);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {

        // processPosition calls this on every touch event, so an unchanged index returns early and
        // the views are not updated again.
        if (currentState == this.currentState) return;

        this.currentState = currentState;

        // stateChooser is null until onCreate looks it up; before that, only the title and image
        // views change, and those exist because the constructor already set the content view.
        if (stateChooser != null) {
            stateChooser.setCurrentState(states.get(currentState));
        }

        ((TextView) findViewById(R.id.state_title)).setText(states
                .get(currentState).getDescription());


        ((ImageView) findViewById(R.id.state_image)).setImageDrawable(states
                .get(currentState).getImageUp());

    }

    public List<ImageValueSelectorDescriptor<?>> getStates() {
        return states;
    }

    public void setStates(List<ImageValueSelectorDescriptor<?>> states) {
        this.states = states;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (title != null) {
            super.setTitle(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateChooser = (StateChooser) findViewById(R.id.state_chooser);
        stateChooser.addObserver(this);
        stateChooser.setParentId(parentId);
        stateChooser.setCurrentState(states.get(currentState));
        stateChooser.setStates(states);
        stateChooser.setOnTouchListener(new MyOnTouchListener());

        stateChooser.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The size is captured once, on the first layout with non-zero dimensions;
                        // getAngle needs it to find the wheel's centre.
                        if ((stateChooserHeight == 0) || (stateChooserWidth == 0)) {
                            stateChooserHeight = stateChooser.getHeight();
                            stateChooserWidth = stateChooser.getWidth();
                        }
                    }
                });
        // This needs setStates above to have built the choosable list: the full-list index is
        // matched to its slot i there, and the wheel is rotated by -i*(360/count) so that state's
        // slice starts at the top.
        stateChooser.setInitialAngle(getCurrentState());
        stateChooser.invalidate();

        ((ImageView) findViewById(R.id.state_image))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        ((ImageView) findViewById(R.id.state_image))
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            // Returning true on DOWN keeps the rest of the gesture coming to this
                            // listener; the pressed image is shown until UP.
                            case MotionEvent.ACTION_DOWN: {
                                v.setPressed(true);
                                ((ImageView) v).setImageDrawable(states.get(currentState).getImageDown());
                                return true;
                            }
                            case MotionEvent.ACTION_UP: {
                                v.setPressed(false);
                                ((ImageView) v).setImageDrawable(states.get(currentState).getImageUp());
                                choose();
                                dismiss();
                                return true;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                return false;
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * getPosition is the wheel's selected index in the full states list, not in the filtered
     * choosable list.
     */
    protected void choose() {
        for (IStateChanged observer : observers) {
            observer.onStateChanged(parentId, getPosition());
        }
    }

    public void addObserver(IStateChanged observer) {
        this.observers.add(observer);
    }

    public void removeObserver(IStateChanged observer) {
        this.observers.remove(observer);
    }

    public void removeObservers() {
        this.observers.clear();
    }

    public static void addDismissObserver(IDismissStateChooser observer) {
        StateChooserDialog.dismissObservers.add(observer);
    }

    double startAngle = 0f;
    double currentDrift = 0f;

    /**
     * Converts a touch to a clockwise angle from the top of the wheel, from 0 to 359. With a
     * 300x300 wheel, (150,0) gives 0, (300,150) gives x=150, y=0 and so 90, and (0,150) gives -90,
     * wrapped to 270.
     */
    private double getAngle(double xTouch, double yTouch) {
        double x = xTouch - (stateChooserWidth / 2d);
        double y = stateChooserHeight - yTouch;

        y = y - (stateChooserHeight / 2d);

        int angle = (int) Math.toDegrees(Math.atan2(x, y));
        if (angle < 0) {
            angle = angle + 360;
        }
        return angle;
    }

    /**
     * Phase 0 records the angle at finger down; phase 1 rotates only by the change since the last
     * move. Example: start 10, move to 30 rotates 20 (drift 20), then move to 35 rotates
     * 35-10-20=5 (drift 25). The state read at the end is the one the wheel chose in its latest
     * draw.
     */
    private void processPosition(MotionEvent event, int phase) {
        double angle = getAngle(event.getX(), event.getY());

        if (phase == 0) {
            startAngle = angle;
            currentDrift = 0;
        } else if (phase == 1) {
            stateChooser.rotate((int) (angle - startAngle - currentDrift));
            currentDrift = angle - startAngle;
            // A negative drift is wrapped into the range 0 to 360.
            if (currentDrift < 0) {
                currentDrift = 360 + currentDrift;
            }
        }
        setCurrentState(getPosition());
    }

    private int getPosition() {
        return stateChooser.getSelectedState();
    }

    /**
     * The wheel fires this from its onDraw when a new slice reaches the top; the event is passed
     * on unchanged, with the parentId it carries.
     */
    @Override
    public void onStateChanged(int parentId, int newState) {

        for (StateChooser.IStateChanged observer : observers) {
            observer.onStateChanged(parentId, newState);
        }
    }


    /**
     * Notifying and then clearing makes each dismiss registration fire only once.
     */
    @Override
    public void onStop() {

        for (IDismissStateChooser observer : dismissObservers) {
            observer.onDismissStateChoose();
        }
        dismissObservers.clear();
    }


    /**
     * Returns true for every action, so the wheel keeps receiving the whole drag.
     */
    private class MyOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    processPosition(event, 0);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // On release, the wheel snaps to the current state's rest angle, so that
                    // state's slice starts at the top.
                    stateChooser.setInitialAngle(getCurrentState());
                    stateChooser.invalidate();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    processPosition(event, 1);
                    break;
                }
            }
            return true;
        }

    }
}
