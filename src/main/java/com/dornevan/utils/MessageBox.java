/*
 * Builds and shows alert dialogs with one or two buttons. Every overload resolves string resource
 * ids through the context and fills in defaults (OK or Yes/No texts, cancelable true) before
 * reaching show. show builds the dialog and wraps the caller's listener so it receives 0 or 1
 * instead of the framework's button constant. It then shows the dialog at once and recolours its
 * buttons. Nothing is kept between calls; each call makes a new dialog, so it needs a context that
 * can show one.
 */
package com.dornevan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dornevan.R;

/**
 * Message dialogs. The listener gets the index of the button pressed: 0 for the first (OK, Yes),
 * 1 for the second (No, Cancel), not the DialogInterface.BUTTON_* values.
 */
public class MessageBox {

    /**
     * Values passed as which to the caller's listener; a listener comparing which with
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE would never match.
     */
    private static final int FIRST_BUTTON = 0;
    private static final int SECOND_BUTTON = 1;

    // ---- OK ----

    public static void msgBoxOk(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        msgBoxOk(context, title, message, listener, true);
    }

    public static void msgBoxOk(Context context, int titleId, String message, DialogInterface.OnClickListener listener) {
        msgBoxOk(context, context.getString(titleId), message, listener, true);
    }

    public static void msgBoxOk(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        msgBoxOk(context, context.getString(titleId), context.getString(messageId), listener, true);
    }

    public static void msgBoxOk(Context context, int titleId, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        msgBoxOk(context, context.getString(titleId), message, listener, cancelable);
    }

    public static void msgBoxOk(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener, boolean cancelable) {
        msgBoxOk(context, context.getString(titleId), context.getString(messageId), listener, cancelable);
    }

    /**
     * @param cancelable whether back closes the dialog (without calling the listener)
     */
    public static void msgBoxOk(Context context, String title, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        // No second text is passed, so show adds no negative button and the listener can only
        // receive 0.
        show(new AlertDialog.Builder(context), title, message, context.getString(R.string.generic_ok), null, listener, cancelable);
    }

    /**
     * With the dialog theme given.
     */
    public static void msgBoxOk(Context context, String title, String message, DialogInterface.OnClickListener listener, boolean cancelable, int themeResId) {
        // Same as the overload above, except that the builder takes the theme, so the dialog uses
        // themeResId instead of the context's default dialog theme.
        show(new AlertDialog.Builder(context, themeResId), title, message, context.getString(R.string.generic_ok), null, listener, cancelable);
    }

    /**
     * With its own text on the button.
     */
    public static void msgBoxOk(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener listener) {
        show(new AlertDialog.Builder(context), title, message, buttonText, null, listener, true);
    }

    // ---- Yes / No ----

    public static void msgBoxYesNo(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        msgBoxYesNo(context, title, message, listener, true);
    }

    public static void msgBoxYesNo(Context context, String title, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        // Yes is the positive button and reports 0, No the negative one and reports 1; a back
        // dismissal, when cancelable allows it, calls neither.
        show(new AlertDialog.Builder(context), title, message,
                context.getString(R.string.generic_yes), context.getString(R.string.generic_no), listener, cancelable);
    }

    /**
     * Yes/No in the framework's light Holo dialog theme.
     */
    public static void msgHoloLightBoxYesNo(Context context, String title, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        // Theme_Holo_Light_Dialog is a framework style, so this dialog's look does not follow the
        // app's own dialog theme.
        show(new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog), title, message,
                context.getString(R.string.generic_yes), context.getString(R.string.generic_no), listener, cancelable);
    }

    // ---- two buttons ----

    public static void msgBox2Button(Context context, String title, String message, String firstButtonText, String secondButtonText,
                                     DialogInterface.OnClickListener listener) {
        // Always cancelable; firstButtonText reports 0 and secondButtonText 1, and a null second
        // text leaves the dialog with a single button.
        show(new AlertDialog.Builder(context), title, message, firstButtonText, secondButtonText, listener, true);
    }

    /**
     * The first button is the positive one and reports 0, the second the negative one and reports
     * 1. Empty titles are left out.
     */
    private static void show(AlertDialog.Builder builder, String title, String message, String firstButtonText, String secondButtonText,
                             final DialogInterface.OnClickListener listener, boolean cancelable) {
        // A null or empty title sets no title at all, so the dialog shows no title area rather
        // than an empty one.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // false blocks both the back key and a touch outside the dialog from closing it.
        builder.setCancelable(cancelable);
        // The wrapper ignores the framework's which and reports FIRST_BUTTON; with a null listener
        // the button still closes the dialog and does nothing else.
        builder.setPositiveButton(firstButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, FIRST_BUTTON);
                }
            }
        });
        // A null text adds no negative button, which is how the OK overloads get a single button.
        if (secondButtonText != null) {
            builder.setNegativeButton(secondButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick(dialog, SECOND_BUTTON);
                    }
                }
            });
        }
        // The dialog's buttons exist only once it is shown, so the accent colour is applied after
        // show and not on the builder.
        AlertDialog dialog = builder.show();
        AlertDialogUtils.applyAccentColorToButtons(dialog);
    }
}
