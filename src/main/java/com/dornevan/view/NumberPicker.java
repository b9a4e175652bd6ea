/*
 * A vertical stepper built in code: a "+" button, a number field and a "-" button, all 96dp wide.
 * Every path that changes the value goes through commitText or changeCurrent. These keep current
 * between 1 and 200, rewrite the field with updateText and tell the listener only when the value
 * really changed. A button press first commits any typed text, then steps from it, wrapping past
 * either end.
 */
package com.dornevan.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Number field between a "+" and a "-" button, for whole numbers from 1 to 200 (kilometres of a
 * radius, hours back in time). Stepping past one end goes round to the other. A typed number is
 * taken when it is in range; otherwise the field shows the current value again.
 */
public class NumberPicker extends LinearLayout {

    public interface OnChangedListener {
        /**
         * Called with the value before and after a change; setCurrent never calls it.
         */
        void onChanged(NumberPicker picker, int oldVal, int newVal);
    }

    private static final int MIN_VALUE = 1;
    private static final int MAX_VALUE = 200;

    private final EditText text;
    /**
     * Always within MIN_VALUE..MAX_VALUE; the field may hold other text until the next commit.
     */
    private int current = MIN_VALUE;
    private OnChangedListener listener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        Button increment = new Button(context);
        increment.setText("+");
        increment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Committing first makes the step start from a number the user typed but has not
                // confirmed.
                commitText();
                // Past the top, changeCurrent wraps: 200 plus one becomes 1.
                changeCurrent(current + 1);
            }
        });

        text = new EditText(context);
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        text.setSingleLine(true);
        text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                commitText();
                // Returning false leaves the editor action to its default handling after the
                // commit.
                return false;
            }
        });
        text.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the field is treated as confirming what was typed.
                if (!hasFocus) {
                    commitText();
                }
            }
        });

        Button decrement = new Button(context);
        decrement.setText("-");
        decrement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitText();
                // Below the bottom the value wraps: 1 minus one becomes 200.
                changeCurrent(current - 1);
            }
        });

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        addView(increment, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        addView(text, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        addView(decrement, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        // The field starts out showing 1, the initial value of current.
        updateText();
    }

    public void setOnChangeListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the shown value without notifying the listener; out-of-range values are brought to the
     * nearest end.
     */
    public void setCurrent(int value) {
        // Unlike the buttons, this clamps rather than wraps: 250 becomes 200 and -5 becomes 1.
        current = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        updateText();
    }

    /**
     * The value shown, including a number still being typed.
     */
    public int getValue() {
        // Committing here may fire the listener if the typed number differs from the stored one.
        commitText();
        return current;
    }

    /**
     * Wraps out-of-range values to the opposite end, which is how stepping past 200 or below 1
     * goes round.
     */
    private void changeCurrent(int value) {
        if (value > MAX_VALUE) {
            value = MIN_VALUE;
        } else if (value < MIN_VALUE) {
            value = MAX_VALUE;
        }
        int old = current;
        current = value;
        updateText();
        // No notice when the value stays the same, for example when the user retypes the current
        // number.
        if (old != current && listener != null) {
            listener.onChanged(this, old, current);
        }
    }

    private void commitText() {
        // An empty field, or text that is not an integer, throws NumberFormatException and ends in
        // updateText.
        String typed = text.getText().toString().trim();
        try {
            int value = Integer.parseInt(typed);
            // A number out of range, such as 0 or 500, is not taken; the field shows the current
            // value again.
            if (value >= MIN_VALUE && value <= MAX_VALUE) {
                changeCurrent(value);
                return;
            }
        } catch (NumberFormatException e) {
            // Not a number: the current value is shown again.
        }
        updateText();
    }

    private void updateText() {
        String value = String.valueOf(current);
        // The text is only rewritten when it differs, and the cursor is then put at the end of the
        // new text.
        if (!value.equals(text.getText().toString())) {
            text.setText(value);
            text.setSelection(value.length());
        }
    }
}
