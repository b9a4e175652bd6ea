/*
 * Custom toast that inflates the toast layout, paints its background with a given color, shows the
 * message in one text view and the app name in a second, and centers it vertically. The static
 * makeQText factories resolve a string resource or pick the default accent color, then call one of
 * the private constructors; the showQText helpers also show the toast at once. The Activity
 * overloads take a separate constructor that passes a view from that activity as the inflation
 * parent.
 */
package com.bravaren.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.bravaren.R;

public class QToast extends Toast {

    /**
     * Main message view; each constructor assigns it before calling setText, since the setText
     * override writes straight into it.
     */
    private TextView text;

    private QToast(Context context, CharSequence s, int duration, @ColorInt int backgroundColor) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so no layout params come from a container.
        View root = inflater.inflate(R.layout.toast,  null);

        root.setBackgroundColor(backgroundColor);

        text = root.findViewById(R.id.text);
        TextView extraText = root.findViewById(R.id.extra_text);

        extraText.setText(context.getString(R.string.app_name));

        setView(root);
        // Goes through the override below, putting the message in the inflated view.
        setText(s);
        // Centered vertically with zero x and y offsets.
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        setDuration(duration);
    }

    private QToast(Activity context, CharSequence s, int duration, @ColorInt int backgroundColor) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The activity's view with id toast_layout_root is passed as the inflation parent.
        View root = inflater.inflate(R.layout.toast, (ViewGroup)context.findViewById(R.id.toast_layout_root));

        root.setBackgroundColor(backgroundColor);

        text = root.findViewById(R.id.text);
        TextView extraText = root.findViewById(R.id.extra_text);

        extraText.setText(context.getString(R.string.app_name));

        setView(root);
        setText(s);
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        setDuration(duration);
    }

    private QToast(Context context, CharSequence s, int duration, @ColorInt int backgroundColor, float textSize) {
        this(context, s, duration, backgroundColor);
        // Size is in scaled pixels, so 14f gives 14sp and follows the user's font scale.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    @Override
    public void setText(CharSequence s) {
        text.setText(s);
    }

    public static QToast makeQText(Activity context, CharSequence text, int duration) {
        // The default color is resolved against the activity's base context.
        return new QToast(context, text, duration, ContextCompat.getColor(context.getBaseContext(), R.color.cyanea_accent_reference));
    }

    public static QToast makeQText(Activity context, @StringRes int resId, int duration)
            throws Resources.NotFoundException {
        return makeQText(context, context.getString(resId), duration);
    }

    public static QToast showQText(Context context, @StringRes int resId, int duration) {
        // The argument's static type is Context, so this binds to the Context overload and builds
        // through the Context constructor even when an Activity is passed.
        QToast result = makeQText(context, resId, duration);
        result.show();
        return result;
    }

    public static QToast makeQText(Context context, @StringRes int resId, int duration)
            throws Resources.NotFoundException {
        return makeQText(context, context.getString(resId), duration);
    }

    public static QToast showQText(Context context, CharSequence text, int duration) {
        // Binds to the Context overload, so the default accent background is used.
        QToast result = makeQText(context, text, duration);
        result.show();
        return result;
    }

    public static QToast makeQText(Context context, CharSequence text, int duration) {
        return new QToast(context, text, duration, ContextCompat.getColor(context, R.color.cyanea_accent_reference));
    }

    public static QToast makeQText(Context context, CharSequence text, int duration, @ColorInt int backgroundColor) {
        return new QToast(context, text, duration, backgroundColor);
    }

    public static QToast makeQText(Context context, CharSequence text, int duration, @ColorInt int backgroundColor, float textSize) {
        return new QToast(context, text, duration, backgroundColor, textSize);
    }
}
