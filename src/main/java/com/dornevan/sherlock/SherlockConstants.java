/*
 * Holds tuning values for user-state prediction: two learning rates of 0.4, 7-minute windows
 * before and after an event with 5-minute decay windows, a 3-month starting offset, a 0.6 minimum
 * confidence and a log tag.
 */
package com.dornevan.sherlock;

public class SherlockConstants {
    public static final double USER_STATE_PREDICTION_LEARN_RATE = 0.4d;
    public static final double USER_STATE_PREDICTION_LEARN_RATE_NO_STATE = 0.4d;
    public static final int USER_STATE_PREDICTION_EVENT_RANGE_BEFORE_MINUTES = 7;
    public static final int USER_STATE_PREDICTION_EVENT_RANGE_AFTER_MINUTES = 7;
    public static final int USER_STATE_PREDICTION_EVENT_DECAY_RANGE_BEFORE_MINUTES = 5;
    public static final int USER_STATE_PREDICTION_EVENT_DECAY_RANGE_AFTER_MINUTES = 5;
    public static final int USER_STATE_PREDICTION_FIRST_OFFSET_FROM_TODAY_MONTHS = 3;
    public static final double USER_STATE_PREDICTION_MIN_CONFIDENCE_PREDICT = 0.6d;
    /**
     * A week is 7 × 24 × 3600 × 1000 = 604,800,000 ms, so this value is one millisecond short of
     * it; it is the last offset still inside the week when counting from 0.
     */
    public static final long USER_STATE_PREDICTION_MAX_RANGE_MS = 604799999; // 1 week

    public static final String USER_STATE_PREDICTION_LOG = "UserStatePrediction";
}
