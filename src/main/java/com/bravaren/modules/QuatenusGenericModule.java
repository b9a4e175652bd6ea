/*
 * Builds one clickable grid cell. getView inflates a layout, sizes it to the given cell width and
 * height, shows an optional drawable and a label, and paints three colors that are held as
 * strings. A tap on the ripple view runs start, which passes the stored integer id to the current
 * OnClickListener. The listener and drawable are transient, so after deserialization the cell
 * shows no image and reports no taps until setListener supplies a listener. The text and color
 * strings survive deserialization.
 */
package com.bravaren.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.view.AutoResizeTextView;
import com.bravaren.R;

import java.io.Serializable;

public class QuatenusGenericModule implements IQuatenusModule, Serializable{

    private static final long serialVersionUID = 8896117669461252039L;

    /**
     * Id passed back to the listener on every tap; start is the only place it is read.
     */
    private int tag;
    private transient OnClickListener listener;
    private transient Drawable mImage;
    private String mText;
    private String textColor;
    private String backColor;
    private boolean imageInBackground;
    private String textBackgroundColor;

    /**
     * Opaque: the alpha byte ff comes first in Color.parseColor's #AARRGGBB form.
     */
    private static final String OPAQUE_BLACK = "#ff000000";
    private final double RATIO_TEXT_BACKGROUND_HEIGHT = 0.1666667;      // 1/6

    /**
     * Defaults the text background to OPAQUE_BLACK.
     */
    public QuatenusGenericModule(int id, String text, String buttonBackColor, String textColor, Drawable mImage, boolean imageInBackground, final OnClickListener listener) {
        this(id, text, buttonBackColor, textColor, OPAQUE_BLACK, mImage, imageInBackground, listener);
    }


    /**
     * Every color string must be in a form Color.parseColor accepts, such as #RRGGBB or #AARRGGBB,
     * because getView parses each one and throws on anything else.
     */
    public QuatenusGenericModule(int id, String text, String buttonBackColor, String textColor, String textBackgroundColor, Drawable mImage, boolean imageInBackground, final OnClickListener listener) {
        this.tag = id;
        this.listener = listener;
        this.mImage = mImage;
        this.mText = text;
        this.textColor = textColor;
        this.backColor = buttonBackColor;
        this.imageInBackground = imageInBackground;
        this.textBackgroundColor = textBackgroundColor;

    }


    @SuppressLint("NewApi")
    @Override
    public View getView(Context mContext, int sizeW, int sizeH) {
        // The cast requires the context to be an Activity. The layout is inflated without a
        // parent, so the layout params set below are the only size it gets.
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.generic_module, null);
        View colorLayout = view.findViewById(R.id.colorlayout);

        // Before Honeycomb the cell is made 10 pixels shorter than requested, so 200 becomes 190;
        // on later versions it takes the full height.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            view.setLayoutParams(new AbsListView.LayoutParams(sizeW, sizeH-10));
        }
        else {
            view.setLayoutParams(new AbsListView.LayoutParams(sizeW, sizeH));
        }

        ImageView image = (ImageView) view.findViewById(R.id.image);
        if (image != null && mImage != null)
        {
            mContext.getResources();
            // FIT_CENTER scales the drawable to fit the cell while keeping its aspect ratio;
            // CENTER in the other branch draws it at its own size, cropped if it is larger than
            // the view.
            if(imageInBackground)
            {
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setBackgroundResource(R.color.background_grid1_cell);
                image.setImageDrawable(mImage);
            }
            else
            {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setBackgroundResource(R.color.background_grid1_cell);
                image.setImageDrawable(mImage);
            }
        }

        // Needs the background color string to be parseable, just like the text and cell colors
        // below.
        updateTextBackgroundSize(sizeW, view);
        TextView title = (TextView) view.findViewById(R.id.title);
        if (title != null) {
            title.setText(mText);
            title.setTextColor(Color.parseColor(textColor));
            // Caps the auto-resizing font at 50 only when the layout supplies that view type; a
            // plain TextView keeps the size set in the layout.
            if(title instanceof AutoResizeTextView) {
                ((AutoResizeTextView) title).setMaxTextSize(50);
            }
        }
        colorLayout.setBackgroundColor(Color.parseColor(backColor));


        // The layout must contain a view with this id, or findViewById returns null and this line
        // throws.
        view.findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start();
            }
        });

        return view;
    }

    /**
     * Paints the strip behind the label with textBackgroundColor, and skips layouts that lack that
     * view.
     */
    private void updateTextBackgroundSize(int sizeW, View view) {
        View textBackgroundView = view.findViewById(R.id.textBackgroundView);
        if(textBackgroundView != null)
        {
            textBackgroundView.setBackgroundColor(Color.parseColor(textBackgroundColor));
        }
    }

    @Override
    public void start() {
        // Does nothing while no listener is set, which is the case after deserialization.
        if(listener != null){
            listener.onClick(tag);
        }
    }

    @Override
    public void setListener(final OnClickListener lis) {
        this.listener = lis;
    }


}
