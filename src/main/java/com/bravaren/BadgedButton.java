/*
 * Wraps an ImageButton inflated from a layout, adds a text badge over it, and reports clicks with
 * the wrapper as their source. The constructor reads the "button_image" attribute, optionally
 * tints that image with the Cyanea primary colour, and wires the inner button to the stored
 * listener. setBadgeText stores the text and invalidates, and onDraw then shows or hides the badge
 * image and text. An empty or null text hides the badge.
 */
package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaredrummler.cyanea.Cyanea;

public class BadgedButton extends FrameLayout {
    /**
     * Null and "" both hide the badge in onDraw; any other text shows it.
     */
    private String badgeText = null;
    private ImageButton badgeButton = null;
    /**
     * Held here, not on the frame itself, because setOnClickListener is overridden; only clicks on
     * the inner button reach it.
     */
    private View.OnClickListener onClickListener = null;


    public BadgedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, and onDraw is where badge visibility is applied;
        // without this call the badge would never update.
        setWillNotDraw(false);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.badgebutton, this);

        badgeButton = this.findViewById(R.id.badgebutton);

        // -1 marks "no image found"; valid resource ids are never negative.
        int imageResource = -1;

        // # read the button image from the attributes
        for (int i = 0; i < attrs.getAttributeCount(); ++i) {
            String attrName = attrs.getAttributeName(i);
            // The first "button_image" whose resource value is non-negative wins; an entry that
            // has no resource falls back to -1, and the scan goes on.
            if (attrName.equals("button_image")) {
                imageResource = attrs.getAttributeResourceValue(i, -1);
                if (imageResource >= 0) break;
            }
        }

        if (imageResource >= 0) {
            Drawable drawable = ContextCompat.getDrawable(this.getContext(), imageResource);
            // Without an initialised Cyanea theme the drawable keeps its own colours.
            if (Cyanea.isInitialized()) {
                drawable.setTint(Cyanea.getInstance().getPrimary());
            }

            badgeButton.setImageDrawable(drawable);
        }

        badgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((onClickListener != null)) {
                    // Passes BadgedButton rather than the inner ImageButton, so handlers see the
                    // view they registered on.
                    onClickListener.onClick(BadgedButton.this);
                }
            }
        });
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.badgeText == null || this.badgeText.length() == 0) {
            ((ImageView) findViewById(R.id.badgeimage)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.badgetext)).setVisibility(View.GONE);
            return;
        }

        ((ImageView) findViewById(R.id.badgeimage)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.badgetext)).setText(this.badgeText);
        ((TextView) findViewById(R.id.badgetext)).setVisibility(View.VISIBLE);

        // The badge drawable is fetched again on every draw, and the tint is applied only from API
        // 21, where Drawable.setTint exists.
        Drawable drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.badge);
        if (Cyanea.isInitialized()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) drawable.setTint(Cyanea.getInstance().getPrimary());
        }

        ((ImageView) findViewById(R.id.badgeimage)).setImageDrawable(drawable);
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        // Stored only; the visible change happens in the onDraw that invalidate() schedules.
        this.badgeText = badgeText;
        // # force to re-draw the control
        invalidate();
    }

    public void setImageDrawable(Drawable drawable) {
        // The new drawable is shown as given, with no Cyanea tint, unlike the image set in the
        // constructor.
        badgeButton.setImageDrawable(drawable);
    }

    public Drawable getDrawable() {
        return badgeButton.getDrawable();
    }
}
