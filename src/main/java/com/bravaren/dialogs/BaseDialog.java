/*
 * Builds AlertDialogs whose visible content is an inflated DialogBaseBinding layout rather than
 * the platform's own title and message areas. A caller sets fields through the fluent setters on
 * Builder, or on one of the Info, Success, Warning and Error subclasses, and then calls create()
 * or show(). create() inflates the layout and passes it to createBuilder, which fills in text,
 * colors, the animation view and the standard buttons. It then builds the dialog and wires the
 * in-layout material buttons, whose callbacks need the finished dialog. Each subclass runs the
 * base createBuilder first and then overwrites the animation, its background, padding and button
 * colors according to the Type picked with type().
 */
package com.bravaren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.dornevan.callback.OnItemListener;
import com.bravaren.R;
import com.bravaren.databinding.DialogBaseBinding;

public class BaseDialog {

    /**
     * Picks which of four animation assets, backgrounds and paddings a subclass's createBuilder
     * applies; every subclass starts at INVERTED and maps a null argument from type() back to
     * INVERTED.
     */
    public enum Type {
        ROUND,
        FILL,
        STROKE,
        INVERTED
    }

    /**
     * Every setting stays in a field and no view is touched until create() runs, so setters may be
     * called in any order and a later call to the same setter replaces the earlier value.
     */
    public static class Builder {
        protected Context context;
        private String title;
        private String message;
        private boolean cancelable;
        /**
         * Standard AlertDialog buttons drawn by the platform; null means the button is absent, and
         * the setters store null whenever the text is null or empty.
         */
        private Pair<String, OnClickListener> positiveButtonText;
        private Pair<String, OnClickListener> negativeButtonText;
        private Pair<String, OnClickListener> neutralButtonText;
        /**
         * Buttons inside the inflated layout; their click handler only passes the dialog to the
         * callback, so closing the dialog is left to that callback.
         */
        private Pair<String, OnItemListener<Dialog>> positiveButtonMaterial;
        private Pair<String, OnItemListener<Dialog>> negativeButtonMaterial;
        private View customView;
        private int themeResId;
        private String animatedAsset;
        /**
         * Defaults to 0, which as an ARGB color int is fully transparent, and createBuilder
         * applies it even when it was never set.
         */
        private int animatedViewBackgroundColor;
        private int titleTextGravity;
        private int messageTextGravity;

        public Builder(Context context) {
            this(context, 0);
        }

        /**
         * With a non-zero theme the context is wrapped, so string lookups, styled attributes and
         * inflation in create() all resolve against that theme; 0 leaves the caller's context
         * untouched. Defaults are cancelable and centered title and message text.
         */
        public Builder(Context context, int themeResId) {
            this.context = themeResId != 0 ? new ContextThemeWrapper(context, themeResId) : context;
            this.title = null;
            this.message = null;
            this.themeResId = themeResId;
            this.cancelable = true;
            this.positiveButtonText = null;
            this.negativeButtonText = null;
            this.neutralButtonText = null;
            this.positiveButtonMaterial = null;
            this.negativeButtonMaterial = null;
            this.customView = null;
            this.animatedAsset = null;
            this.animatedViewBackgroundColor = 0;
            this.titleTextGravity = Gravity.CENTER;
            this.messageTextGravity = Gravity.CENTER;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder titleTextGravity(int titleTextGravity) {
            this.titleTextGravity = titleTextGravity;
            return this;
        }

        public Builder messageTextGravity(int messageTextGravity) {
            this.messageTextGravity = messageTextGravity;
            return this;
        }

        public Builder animatedAsset(String animatedAsset) {
            this.animatedAsset = animatedAsset;
            return this;
        }

        public Builder animatedViewBackground(@ColorInt int animatedViewBackgroundColor) {
            this.animatedViewBackgroundColor = animatedViewBackgroundColor;
            return this;
        }

        /**
         * Resolves the string through the possibly theme-wrapped context; a resource that resolves
         * to an empty string clears the button, as the String overload does.
         */
        public Builder positiveButton(int textId, final OnClickListener listener) {
            return positiveButton(context.getString(textId), listener);
        }

        /**
         * Null or empty text stores null so createBuilder skips the button; a non-empty text with
         * a null listener still adds a button that does nothing extra on click.
         */
        public Builder positiveButton(final String text, final OnClickListener listener) {
            positiveButtonText = TextUtils.isEmpty(text) ? null : new Pair<>(text, listener);
            return this;
        }

        public Builder positiveMaterialButton(int textId, final OnItemListener<Dialog> listener) {
            return positiveMaterialButton(context.getString(textId), listener);
        }

        /**
         * Empty text stores null, which makes create() leave buttonPositive untouched.
         */
        public Builder positiveMaterialButton(final String text, final OnItemListener<Dialog> listener) {
            positiveButtonMaterial = TextUtils.isEmpty(text) ? null : new Pair<>(text, listener);
            return this;
        }

        public Builder negativeButton(int textId, final OnClickListener listener) {
            return negativeButton(context.getString(textId), listener);
        }

        public Builder negativeButton(final String text, final OnClickListener listener) {
            negativeButtonText = TextUtils.isEmpty(text) ? null : new Pair<>(text, listener);
            return this;
        }

        public Builder neutralButton(int textId, final OnClickListener listener) {
            return neutralButton(context.getString(textId), listener);
        }

        /**
         * Resolves the string resource, then defers to the String overload, which applies the same
         * empty-text rule.
         */
        public Builder negativeMaterialButton(int textId, final OnItemListener<Dialog> listener) {
            return negativeMaterialButton(context.getString(textId), listener);
        }

        public Builder negativeMaterialButton(final String text, final OnItemListener<Dialog> listener) {
            negativeButtonMaterial = TextUtils.isEmpty(text) ? null : new Pair<>(text, listener);
            return this;
        }

        /**
         * Same empty-text rule as the other standard buttons; this one maps to AlertDialog's
         * neutral slot.
         */
        public Builder neutralButton(final String text, final OnClickListener listener) {
            neutralButtonText = TextUtils.isEmpty(text) ? null : new Pair<>(text, listener);
            return this;
        }

        /**
         * The view is not added until createBuilder runs; ViewGroup.addView rejects a child that
         * already has a parent, so the view must be detached when create() is called.
         */
        public Builder customView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Applies theme values and builder fields to the inflated binding and returns an
         * AlertDialog.Builder whose view is the binding root. Subclasses call this first and then
         * overwrite parts of the result.
         */
        protected AlertDialog.Builder createBuilder(final DialogBaseBinding binding) {
            AlertDialog.Builder builder;
            if (themeResId != 0) {
                // The TypedArray is recycled at the end of this block, only after all five values
                // have been read into locals.
                TypedArray a = context.obtainStyledAttributes(themeResId, R.styleable.QBase_Dialog_Layout);
                // A default of 0 for background and both sizes works as a "not set" sentinel: the
                // checks below keep the layout's own value. The colors fall back to the library's
                // own title and message color resources instead.
                int backgroundColor = a.getColor(R.styleable.QBase_Dialog_Layout_qdialog_background_color, 0);
                int titleColor = a.getColor(R.styleable.QBase_Dialog_Layout_qdialog_title_color, ContextCompat.getColor(context, R.color.base_dialog_title_color));
                int titleSize = a.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_title_size, 0);
                int messageColor = a.getColor(R.styleable.QBase_Dialog_Layout_qdialog_message_color, ContextCompat.getColor(context, R.color.base_dialog_message_color));
                int messageSize = a.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_message_size, 0);
                a.recycle();

                if (backgroundColor != 0) {
                    binding.getRoot().setBackgroundColor(backgroundColor);
                }
                binding.title.setTextColor(titleColor);

                if (titleSize != 0) {
                    // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies
                    // them unscaled. For example, a 20sp size at density 2 arrives as 40 and is
                    // shown at 40px; passing it as sp would scale it a second time.
                    binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                }
                binding.message.setTextColor(messageColor);

                if (messageSize != 0) {
                    binding.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
                }

                // Passing themeResId here as well makes the dialog window use the same theme the
                // attributes were read from.
                builder = new AlertDialog.Builder(context, themeResId);
            } else {
                // Without a theme the attributes are not read, so only the two default text colors
                // are applied and the layout keeps its own background and sizes.
                builder = new AlertDialog.Builder(context);
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.base_dialog_title_color));
                binding.message.setTextColor(ContextCompat.getColor(context, R.color.base_dialog_message_color));
            }

            builder.setCancelable(cancelable);
            // Title and message are cleared on the platform builder because the text lives in the
            // binding's own views; otherwise it would show twice.
            builder.setTitle(null);
            builder.setMessage(null);
            builder.setView(binding.getRoot());

            // setAnimation is only called for a non-empty name, and the view is hidden otherwise.
            // Subclasses set their own asset and force the view visible after this.
            if (!TextUtils.isEmpty(animatedAsset)) {
                binding.animationView.setAnimation(animatedAsset);
            }
            binding.animationView.setVisibility(TextUtils.isEmpty(animatedAsset) ? View.GONE : View.VISIBLE);
            binding.animationView.setBackgroundColor(animatedViewBackgroundColor);

            binding.title.setText(title);
            binding.title.setGravity(titleTextGravity);
            // Null or empty title hides the view, so no blank gap is left above the message; the
            // message below follows the same rule.
            binding.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            binding.message.setText(message);
            binding.message.setGravity(messageTextGravity);
            binding.message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

            if (customView != null) {
                binding.customViewContainer.addView(customView);
            }

            // Each standard button is added only when its pair and its text exist. Because the
            // setters already turn empty text into null, a stored pair always has text.
            if (positiveButtonText != null && positiveButtonText.first != null) {
                builder.setPositiveButton(positiveButtonText.first, positiveButtonText.second);
            }

            if (negativeButtonText != null && negativeButtonText.first != null) {
                builder.setNegativeButton(negativeButtonText.first, negativeButtonText.second);
            }
            if (neutralButtonText != null && neutralButtonText.first != null) {
                builder.setNeutralButton(neutralButtonText.first, neutralButtonText.second);
            }
            // The bottom spacer shows only when none of the three standard buttons is set; the
            // material buttons are not counted. For example, a dialog with only
            // positiveMaterialButton still shows bottomPadding.
            binding.bottomPadding.setVisibility(positiveButtonText != null || negativeButtonText != null || neutralButtonText != null ? View.GONE : View.VISIBLE);
            
            return builder;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it or keep a reference.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Inflates with a null parent because the AlertDialog hosts the root view. The dialog is
         * built before the material buttons are wired because their click lambdas capture this
         * final dialog instance.
         */
        public AlertDialog create() {
            final DialogBaseBinding binding = DialogBaseBinding.inflate(LayoutInflater.from(context), null, false);
            final AlertDialog dialog = createBuilder(binding).create();

            // Either material button being present makes buttonsContainer visible; a button whose
            // text is empty keeps the layout's own visibility and gets no listener.
            if (negativeButtonMaterial != null && !TextUtils.isEmpty(negativeButtonMaterial.first)) {
                binding.buttonNegative.setText(negativeButtonMaterial.first);
                binding.buttonNegative.setVisibility(View.VISIBLE);
                binding.buttonNegative.setOnClickListener(view -> {
                    // A null callback is allowed: the click then does nothing and the dialog stays
                    // open.
                    if (negativeButtonMaterial.second != null) {
                        negativeButtonMaterial.second.onItem(dialog);
                    }
                });
                binding.buttonsContainer.setVisibility(View.VISIBLE);
            }

            if (positiveButtonMaterial != null && !TextUtils.isEmpty(positiveButtonMaterial.first)) {
                binding.buttonPositive.setText(positiveButtonMaterial.first);
                binding.buttonPositive.setVisibility(View.VISIBLE);
                binding.buttonPositive.setOnClickListener(view -> {
                    if (positiveButtonMaterial.second != null) {
                        positiveButtonMaterial.second.onItem(dialog);
                    }
                });
                binding.buttonsContainer.setVisibility(View.VISIBLE);
            }
            return dialog;
        }
    }

    /**
     * Runs the base createBuilder and then replaces the animation asset and background and forces
     * the animation view visible, so values from animatedAsset and animatedViewBackground are
     * overwritten. Button colors are set to blue.
     */
    public static class Info extends Builder {

        private static final String LOTTIE_FILL = "base_dialog_info_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_info_blue_inverted_lottie.json";
        private static final String LOTTIE_ROUND = "base_dialog_info_round_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_info_blue_lottie.json";
        /**
         * Read only in createBuilder, so it can be changed any time before create().
         */
        private Type infoType;

        public Info(Context context) {
            this(context, 0);
        }

        public Info(Context context, int themeResId) {
            super(context, themeResId);
            infoType = Type.INVERTED;
        }

        /**
         * Returns the Builder type, so chained calls after it reach only base setters. The object
         * is still an Info, so its createBuilder override still runs.
         */
        public Builder type(Type type) {
            this.infoType = type == null ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder = super.createBuilder(binding);

            // INVERTED has no case of its own and takes the default branch. Example: type(null)
            // gives INVERTED, which sets LOTTIE_INVERTED, a blue background and double padding on
            // all four sides.
            switch (infoType) {
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(Color.BLUE);
                    break;
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    // Only ROUND and the default branch set padding; FILL and STROKE keep whatever
                    // padding the layout gives the animation view.
                    final int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(Color.BLUE);
                    final int paddingInverted = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(paddingInverted, paddingInverted, paddingInverted, paddingInverted);
                    break;
            }

            // The tints apply whether or not the material buttons end up visible, so a later
            // visibility change would show them already colored.
            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(Color.BLUE));
            binding.buttonNegative.setTextColor(Color.BLUE);
            // Forced visible even if the base method hid the view because no animatedAsset was
            // given, since every branch above sets an asset.
            binding.animationView.setVisibility(View.VISIBLE);

            return builder;
        }
    }

    /**
     * Same flow as Info, but takes its accent color from a color resource and in ROUND and STROKE
     * also pulls the title upward with a negative top margin.
     */
    public static class Success extends Builder {

        private static final String LOTTIE_FILL = "base_dialog_success_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_success_green_inverted_lottie.json";
        private static final String LOTTIE_ROUND = "base_dialog_success_round_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_success_green_lottie.json";
        private Type successType;

        public Success(Context context) {
            this(context, 0);
        }

        public Success(Context context, int themeResId) {
            super(context, themeResId);
            successType = Type.INVERTED;
        }

        public Builder type(Type type) {
            this.successType = type == null ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder = super.createBuilder(binding);
            // Resolved through the possibly theme-wrapped context and reused for the animation
            // background and both material buttons.
            final int color = ContextCompat.getColor(context, R.color.green_dark);

            switch (successType) {
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(color);
                    break;
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);

                    // The cast requires the title's layout params to be LinearLayout.LayoutParams,
                    // that is, a LinearLayout parent; any other parent throws ClassCastException
                    // here.
                    final LinearLayout.LayoutParams layoutAdjust = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    // A negative top margin from the dimension resource moves the title up to
                    // close the gap under the transparent animation; left, right and bottom
                    // margins are reset to 0.
                    layoutAdjust.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_double_negative),0, 0);
                    binding.title.setLayoutParams(layoutAdjust);

                    // Success pads ROUND and INVERTED with the single common_padding, where Info
                    // and Error use the doubled value.
                    final int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);

                    final LinearLayout.LayoutParams layoutAdjust2 = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    layoutAdjust2.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_double_negative),0, 0);
                    binding.title.setLayoutParams(layoutAdjust2);

                    break;
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(color);
                    final int paddingInverted = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(paddingInverted, paddingInverted, paddingInverted, paddingInverted);
                    break;
            }

            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(color));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(color));
            binding.buttonNegative.setTextColor(color);

            binding.animationView.setVisibility(View.VISIBLE);
            return builder;
        }
    }

    /**
     * Same flow as Success, using the warning color resource and no title margin in any branch.
     */
    public static class Warning extends Builder {

        private static final String LOTTIE_FILL = "base_dialog_warning_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_warning_orange_inverted_lottie.json";
        private static final String LOTTIE_ROUND = "base_dialog_warning_round_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_warning_orange_lottie.json";
        private Type warningType;

        public Warning(Context context) {
            this(context, 0);
        }

        public Warning(Context context, int themeResId) {
            super(context, themeResId);
            warningType = Type.INVERTED;
        }

        public Builder type(Type type) {
            this.warningType = type == null ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder = super.createBuilder(binding);
            // One color drives the FILL and INVERTED backgrounds, the positive button tint and the
            // negative button stroke and text.
            final int color = ContextCompat.getColor(context, R.color.base_dialog_warning_color);

            switch (warningType) {
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(color);
                    break;
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    // ROUND and the default branch use single common_padding; STROKE and FILL
                    // leave padding to the layout.
                    final int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(color);
                    final int paddingInverted = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(paddingInverted, paddingInverted, paddingInverted, paddingInverted);
                    break;
            }

            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(color));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(color));
            binding.buttonNegative.setTextColor(color);

            binding.animationView.setVisibility(View.VISIBLE);
            return builder;
        }
    }

    /**
     * Same flow as the other subclasses with red as the accent; ROUND and STROKE shift the title
     * up by common_padding_negative, a different dimension from the doubled one Success uses.
     */
    public static class Error extends Builder {

        private static final String LOTTIE_FILL = "base_dialog_error_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_error_red_inverted_lottie.json";
        private static final String LOTTIE_ROUND = "base_dialog_error_round_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_error_red_lottie.json";
        private Type errorType;

        public Error(Context context) {
            this(context, 0);
        }

        public Error(Context context, int themeResId) {
            super(context, themeResId);
            errorType = Type.INVERTED;
        }

        public Builder type(Type type) {
            this.errorType = type == null ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder = super.createBuilder(binding);

            switch (errorType) {
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(Color.RED);
                    break;
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);

                    // Relies on the title sitting in a LinearLayout, as in Success; the cast fails
                    // for any other parent type.
                    final LinearLayout.LayoutParams layoutAdjust = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    layoutAdjust.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_negative),0, 0);
                    binding.title.setLayoutParams(layoutAdjust);

                    // ROUND and the default branch get doubled padding; STROKE changes only the
                    // title margin and leaves padding untouched.
                    final int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);

                    final LinearLayout.LayoutParams layoutAdjust2 = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    layoutAdjust2.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_negative),0, 0);
                    binding.title.setLayoutParams(layoutAdjust2);

                    break;
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(Color.RED);
                    final int paddingInverted = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(paddingInverted, paddingInverted, paddingInverted, paddingInverted);
                    break;
            }

            // Red is applied as in the other subclasses, whether or not any material button was
            // configured.
            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(Color.RED));
            binding.buttonNegative.setTextColor(Color.RED);

            binding.animationView.setVisibility(View.VISIBLE);
            return builder;
        }
    }
}
