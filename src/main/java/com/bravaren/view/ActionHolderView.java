/*
 * Builds a square action tile from an ActionHolder. The constructor stores the holder and a pixel
 * size, inflates the tile layout into itself, fills it from the holder when one is given, and then
 * sizes it. updateView reads color, icon, title and enabled state from the holder on every call,
 * so it can be called again after the holder changes. updateSize scales the icon, the title and
 * their margins as fixed fractions of the tile size, but only when the auto-size boolean resource
 * is true and the size is positive.
 */
package com.bravaren.view;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.view.MaterialRippleLayout;
import com.bravaren.R;
import com.bravaren.dal.ActionHolder;

public class ActionHolderView extends RelativeLayout {
    private final boolean LOG = true;
    private final String TAG = "actionview";

    private final static int NO_COLOR = 0; //no color

    private final double RATIO_PADDING = 0; //ratio margin to icon view size
    private final double RATIO_ICON_SIZE = 0.6; //ratio icon size to entire view size
    private final double RATIO_ICON_MARGIN_TOP = 0.1; //ratio icon margin to entire view size
    private final double RATIO_TEXT = 0.1; //ratio text size to entire view size
    private final double RATIO_TEXT_MARGIN_TOP = 0.12; //ratio text margin to entire view size

    private MaterialRippleLayout materialRippleLayout;

    private ActionHolder action;
    private int size;

    public ActionHolderView(Context context, ActionHolder action, int size) {
        super(context);

        this.action = action;
        this.size = size;

        initialize();

        log(Log.DEBUG, TAG, "done");
    }
    
    private void log(int type, String tag, String message) {
        LogUtils.log(type, tag, message);
    }

    private void printException(Exception e) {
        LogUtils.printException(e);
    }

    private void initialize() {
        log(Log.DEBUG, TAG, "initialize");

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children direct children of this
        // RelativeLayout, which every later findViewById relies on.
        layoutInflater.inflate(R.layout.view_action, this, true);

        this.materialRippleLayout = (MaterialRippleLayout) findViewById(R.id.actionView_ripple);

        // With a null holder nothing is filled in; updateSize still runs because it never reads
        // the holder.
        if (action != null)
            updateView();

        updateSize();
    }

    @Override
    public boolean isEnabled() {
        // Enabled state comes from the holder rather than from the view, and updateVisualState
        // reads it through this override.
        return this.action.isEnabled();
    }

    private void updateVisualState() {
        RelativeLayout overlayMarked = (RelativeLayout) findViewById(R.id.actionView_overlay_marked);
        // The overlay is hidden first and shown again only for a disabled holder, so repeated
        // calls follow the current state.
        overlayMarked.setVisibility(View.GONE);
        if (!isEnabled()) {
            overlayMarked.setVisibility(View.VISIBLE);
        }
    }

    public void updateView() {
        int color = NO_COLOR;
        if (getActionData().getColor() != NO_COLOR) {
            color = getActionData().getColor();
        }
        
        setBackgroundColor(color);
        updateBackgroundDrawable(getActionData().getImgId());

        TextView titleTextView = (TextView) findViewById(R.id.actionView_title);
        titleTextView.setText(getActionData().getText());
        // Masking with 0xFFFFFF drops the alpha byte before formatting, e.g. 0xFF336699 becomes
        // "#336699", and the title color is chosen to contrast with that RGB value.
        titleTextView.setTextColor(ColorUtils.contrastColorWithRGBCriteria(String.format("#%06X", (0xFFFFFF & color))));

        updateVisualState();
    }

    private void updateBackgroundDrawable(int resId) {
        ImageView imageView = (ImageView) findViewById(R.id.actionView_icon);
        imageView.setBackgroundResource(resId);
    }

    public void updateSize() {
        boolean autoSize = getResources().getBoolean(R.bool.actionView_autoSize); //check if auto-size enabled
        log(Log.DEBUG, TAG, "auto size: " + autoSize);
        if (autoSize) {
            if (this.size > 0) {
                // AbsListView params size the tile as an item of a list or grid parent.
                setLayoutParams(new AbsListView.LayoutParams(size, size)); //set main size

                int padding = (int) (size * RATIO_PADDING);
                setPadding(padding, padding, padding, padding);

                updateIconSize(size); //set icon size
                updateTextSize(size); //set text size
            }
        }
    }

    private void updateIconSize(int mainSize) {
        // For size 200 the icon is 120 px square with a 20 px top margin.
        int iconSize = (int) (mainSize * RATIO_ICON_SIZE); //calculate the icon size
        int topMargin = (int) (mainSize * RATIO_ICON_MARGIN_TOP);

        ImageView imageView = (ImageView) findViewById(R.id.actionView_icon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        layoutParams.setMargins(0, topMargin, 0, 0); //set top margin
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL); //align icon-view
        imageView.setLayoutParams(layoutParams);
    }

    private void updateTextSize(int mainSize) {
        TextView textView = (TextView) findViewById(R.id.actionView_title);
        int textSize = (int) (mainSize * RATIO_TEXT);
        // For size 200 this is 24 minus the title's current line height, so the margin can be
        // negative; the line height is read before the new text size is applied on the next line.
        int topMargin = (int) ((mainSize * RATIO_TEXT_MARGIN_TOP) - textView.getLineHeight()); //the margin of text-view relative to icon-view
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, topMargin, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL); //align text-view
        layoutParams.addRule(RelativeLayout.BELOW, R.id.actionView_icon); //text-view below icon-view
        textView.setLayoutParams(layoutParams);
    }

    public ActionHolder getActionData() {
        return action;
    }
}
