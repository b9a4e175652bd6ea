/*
 * Wraps an EditText from an inflated layout and adds a badge image and text over it. The
 * constructor applies the "lines" and "onclickhandler" attributes; onDraw shows the badge only
 * when badgeText is non-empty. The handler attribute names a public method on the hosting Context,
 * which is looked up once on the first badge click and then invoked each time with this view.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.system.Logger;

import java.lang.reflect.Method;

public class BadgedEditText extends FrameLayout {
    private String badgeText = null;
    private EditText badgedEditText = null;
    private ImageView badge = null;

    public BadgedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so this ViewGroup's onDraw runs and can toggle the badge views.
        setWillNotDraw(false);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.badgededittext, this);

        badgedEditText = this.findViewById(R.id.badgededitText);
        badge = this.findViewById(R.id.badgeimage);

        // # apply the supported attributes
        for (int i = 0; i < attrs.getAttributeCount(); ++i) {
            String attrName = attrs.getAttributeName(i);
            // A "lines" attribute that cannot be read as an int falls back to 1 line.
            if (attrName.equals("lines")) {
                badgedEditText.setLines(attrs.getAttributeIntValue(i, 1));
            } else if (attrName.equals("onclickhandler")) {
                setHandler(attrs.getAttributeValue(i));
            }
        }

        // Schedules a first onDraw so that the badge starts hidden while badgeText is null.
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Null or "" hides both the badge image and its text; anything else shows the text as
        // given.
        if (this.badgeText == null || this.badgeText.length() == 0) {
            ((ImageView) findViewById(R.id.badgeimage)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.badgetext)).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.badgeimage)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.badgetext)).setText(this.badgeText);
            ((TextView) findViewById(R.id.badgetext)).setVisibility(View.VISIBLE);
        }
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        // # force to re-draw the control
        this.invalidate();
    }

    public String getText() {
        return badgedEditText.getText().toString();
    }

    public void setText(String text) {
        badgedEditText.setText(text);
        // The text lives in the EditText; invalidate only re-runs onDraw, which refreshes the
        // badge.
        this.invalidate();
    }

    // Calls the named method on the context when the badge is clicked
    private void setHandler(final String handlerName) {
        // A null name leaves the badge image with no click listener at all.
        if (handlerName != null) {
            badge.setOnClickListener(new View.OnClickListener() {
                private Method mHandler;

                @Override
                public void onClick(View v) {
                    // The lookup runs on the first click and is cached; getMethod finds only
                    // public methods taking a single View, inherited ones included.
                    if (mHandler == null) {
                        try {
                            mHandler = getContext().getClass().getMethod(handlerName, View.class);
                        } catch (NoSuchMethodException e) {
                            // A missing method fails only when the badge is clicked, not when the
                            // attribute is read.
                            throw new IllegalStateException();
                        }
                    }

                    try {
                        // Errors thrown while invoking are logged and swallowed, so a failing
                        // handler does not crash the click.
                        mHandler.invoke(getContext(), BadgedEditText.this);
                    } catch (Exception exception) {
                        Logger.Log(exception, Logger.LogType.ERROR);
                    }
                }
            });
        }
    }
}
