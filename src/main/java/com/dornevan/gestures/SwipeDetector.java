package com.dornevan.gestures;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that classifies a finished gesture by comparing the down and up points, then
 * reports it to the observer.
 */
public class SwipeDetector implements View.OnTouchListener
{
    private static final String LOG_TAG = "SwipeDetector";
    private static final boolean DBG = false;

    private int minDistance;
    private float downX, downY;
    private Action mSwipeDetected = Action.None;
    private SwipeObserver observer;

    public interface SwipeObserver {

        public void onSwipeDetected(Action action);
    }

    public enum Action
    {
        LR,     // Left to Right
        RL,     // Right to Left
        TB,     // Top to bottom
        BT,     // Bottom to Top
        None    // when no action was detected
    }

    public SwipeDetector(SwipeObserver observer, Context context, int minDistanceDp)
    {
        this.observer = observer;
        // Converts the dp threshold to pixels, rounding to nearest; for example 50 dp at density
        // 2.0 gives 100 px, at 1.5 gives 75 px.
        minDistance = (int) (minDistanceDp * context.getResources().getDisplayMetrics().density + 0.5f);
        Log.d(LOG_TAG, "this.minDistance = " + this.minDistance);
    }

    /**
     * Returns whether a swipe was detected
     *
     * @return true if swipe was detected, false otherwise
     */
    public boolean swipeDetected()
    {
        return mSwipeDetected != Action.None;
    }

    /**
     * Return action
     * @return action
     */
    public Action getAction()
    {
        return mSwipeDetected;
    }

    /**
     * Detects a swipe when the touch ends and sets the mSwipeDetected field.
     * Always returns false so that other events are still processed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        log("onTouch");

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                log("Action Down");
                downX = event.getX();
                downY = event.getY();
                // Each new touch clears the previous result, so swipeDetected() describes only the
                // current gesture.
                mSwipeDetected = Action.None;
                return false; // allow other events like Click to be processed
            }
            case MotionEvent.ACTION_UP:
            {
                log("Action Up");

                float upX = event.getX();
                float upY = event.getY();

                // Deltas are down minus up, so a negative deltaX means the finger moved right and
                // a negative deltaY means it moved down.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > minDistance) {
                    // left or right
                    if (deltaX < 0) {
                        log("Action.LR");
                        mSwipeDetected = Action.LR;
                        processSwipe();
                        return false;
                    }
                    if (deltaX > 0) {
                        log("Action.RL");
                        mSwipeDetected = Action.RL;
                        processSwipe();
                        return false;
                    }
                }

                // swipe vertical?
                else if (Math.abs(deltaY) > minDistance) {
                    // top or down
                    if (deltaY < 0) {
                        log("Action.TB");
                        mSwipeDetected = Action.TB;
                        processSwipe();
                        return false;
                    }
                    if (deltaY > 0) {
                        log("Action.BT");
                        mSwipeDetected = Action.BT;
                        processSwipe();
                        return false;
                    }
                }

                // A movement no longer than minDistance on either axis leaves the action as None
                // and notifies nobody.
                return false; // allow other events like Click to be processed
            }
        }

        // Move, cancel and other events are ignored and never consumed.
        return false;
    }

    private void processSwipe() {
        if (observer != null) {
            observer.onSwipeDetected(mSwipeDetected);
        }
    }

    private void log(String message)
    {
        if (DBG)
            Log.i(LOG_TAG, message);
    }
}
