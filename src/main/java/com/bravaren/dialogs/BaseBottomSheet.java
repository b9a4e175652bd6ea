/*
 * Builds and shows bottom-sheet dialogs whose views all come from one inflated binding. A Builder
 * collects text, buttons, colors, an animation asset and flags. create() then inflates the layout,
 * and createBuilder() styles it from theme attributes, wires the views and hands the binding to
 * the dialog before installing it as the content view. The Info, Success, Warning and Error
 * builders run the base createBuilder first, then overwrite the animation, its background, its
 * padding and the button colors according to a Type. The dialog's own setters change the same
 * bound views afterwards, so they can only run once setBinding has stored the binding.
 */
package com.bravaren.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dornevan.callback.OnItemListener;
import com.bravaren.R;
import com.bravaren.databinding.BottomSheetBaseBinding;

/**
 * Holds no state of its own; it only groups the dialog, the Type styles and the builders that
 * create the dialog.
 */
public class BaseBottomSheet {

	/**
	 * Picks the asset, background and padding that the Info, Success, Warning and Error builders
	 * give the animation view; each of them falls back to INVERTED when no type, or a null type,
	 * is given.
	 */
	public enum Type {
		ROUND,
		FILL,
		STROKE,
		INVERTED
	}

	/**
	 * Material BottomSheetDialog backed by the base bottom sheet layout
	 */
	public static class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
		/**
		 * Set by the builder before the content view is installed; every public setter below
		 * dereferences it, so they only work on dialogs that came from a Builder.
		 */
		private BottomSheetBaseBinding binding;
		/**
		 * Copied from the builder; decides whether an empty button becomes INVISIBLE, keeping its
		 * height, or GONE.
		 */
		private boolean                keepButtonsSpace;

		/**
		 * Passes a theme of 0 to the superclass; the builder uses this form when it was created
		 * with a style id of 0.
		 */
		BottomSheetDialog (Context context) {
			this(context, 0);
		}

		BottomSheetDialog (@NonNull Context context, int theme) {
			super(context, theme);
		}

		/**
		 * Private and called only by the builder, so outside code cannot swap the bound views.
		 */
		private void setBinding (BottomSheetBaseBinding binding) {
			this.binding = binding;
		}

		/**
		 * Calls the Dialog implementation directly, because the public setTitle overrides below
		 * only write to the title TextView and never reach the window title.
		 */
		private void setTitleHide () {
			super.setTitle((String) null);
		}

		/**
		 * The only path to the superclass content view, since the public setContentView overloads
		 * are empty; the builder uses it to install the binding root.
		 */
		private void setContentViewHide (View view) {
			super.setContentView(view);
		}

		/**
		 * Only affects later setPositiveButton and setNegativeButton calls; buttons already laid
		 * out keep their visibility until one of those runs.
		 */
		public void setKeepButtonsSpace (boolean keepButtonsSpace) {
			this.keepButtonsSpace = keepButtonsSpace;
		}

		@Override
		public void setTitle (int titleId) {
			// Resolves the string through the binding root's context, which was inflated from the
			// builder's possibly themed context.
			setTitle(binding.getRoot().getContext().getString(titleId));
		}

		@Override
		public void setTitle (CharSequence title) {
			binding.title.setText(title);
			binding.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		}

		/**
		 * Sets the title text alignment (gravity)
		 *
		 * @param gravity The gravity value (e.g., Gravity.CENTER, Gravity.START, etc.)
		 */
		public void setTitleTextGravity (int gravity) {
			binding.title.setGravity(gravity);
		}

		public void setMessage (int messageId) {
			// Same string lookup as setTitle(int), then delegates to the CharSequence overload.
			setMessage(binding.getRoot().getContext().getString(messageId));
		}

		/**
		 * Null or empty text hides the message with GONE and any other text shows it, so the
		 * visibility always follows the last call.
		 */
		public void setMessage (CharSequence message) {
			binding.message.setText(message);
			binding.message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		}

		/**
		 * Sets the message text alignment (gravity)
		 *
		 * @param gravity The gravity value (e.g., Gravity.CENTER, Gravity.START, etc.)
		 */
		public void setMessageTextGravity (int gravity) {
			binding.message.setGravity(gravity);
		}

		/**
		 * Swaps the animation without cutting the current one short. While the view is animating,
		 * the change waits for the next repeat of the running animation; otherwise it happens at
		 * once. In both paths listener receives true after the new animation starts, and it is
		 * called without a null check, so it must be non-null. An empty name keeps the old
		 * composition but hides the view.
		 */
		public void setAnimation (String animationAssetName, OnItemListener<Boolean> listener) {
			if (binding.animationView.isAnimating()) {
				// Fires on a repeat only, so the swap and the listener call wait until the running
				// animation repeats.
				binding.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationRepeat (Animator animation) {
						// Removes itself first so that later repeats of the new animation do not
						// run this swap again.
						binding.animationView.removeAnimatorListener(this);
						if (!TextUtils.isEmpty(animationAssetName)) {
							binding.animationView.setAnimation(animationAssetName);
						}
						binding.animationView.setVisibility(TextUtils.isEmpty(animationAssetName) ? View.GONE : View.VISIBLE);
						binding.animationView.playAnimation();
						listener.onItem(true);
					}
				});
				return;
			}
			if (!TextUtils.isEmpty(animationAssetName)) {
				binding.animationView.setAnimation(animationAssetName);
			}
			binding.animationView.setVisibility(TextUtils.isEmpty(animationAssetName) ? View.GONE : View.VISIBLE);
			binding.animationView.playAnimation();
			listener.onItem(true);
		}

		/**
		 * Immediate version without a callback; it replaces an animation even while it is still
		 * playing.
		 */
		public void setAnimation (String animationAssetName) {
			if (!TextUtils.isEmpty(animationAssetName)) {
				binding.animationView.setAnimation(animationAssetName);
			}
			binding.animationView.setVisibility(TextUtils.isEmpty(animationAssetName) ? View.GONE : View.VISIBLE);
			binding.animationView.playAnimation();
		}

		public void setAnimationViewPadding (int padding) {
			// The same pixel value is applied to all four sides.
			binding.animationView.setPadding(padding, padding, padding, padding);
		}

		public void setAnimatedViewBackgroundColor (@ColorInt int backgroundColor) {
			binding.animationView.setBackgroundColor(backgroundColor);
		}

		public void setPositiveButton (int buttonTitleId, OnItemListener<BottomSheetDialog> listener) {
			setPositiveButton(binding.getRoot().getContext().getString(buttonTitleId), listener);
		}

		/**
		 * Replaces both the text and the click handler. A null listener leaves the button
		 * clickable but doing nothing, and a click does not dismiss the dialog, so the listener
		 * has to dismiss it when needed.
		 */
		public void setPositiveButton (String buttonTitle, OnItemListener<BottomSheetDialog> listener) {
			binding.buttonPositive.setText(buttonTitle);
			binding.buttonPositive.setOnClickListener(v -> {
				if (listener != null) {
					listener.onItem(this);
				}
			});

			// Determina la visibilidad del botón basado en si hay texto y si necesitamos mantener el espacio
			int emptyVisibility = keepButtonsSpace ? View.INVISIBLE : View.GONE;
			// Example: with keepButtonsSpace true and an empty title this first yields INVISIBLE,
			// which the recompute below still turns into GONE when the other button has text.
			binding.buttonPositive.setVisibility(TextUtils.isEmpty(buttonTitle) ? emptyVisibility : View.VISIBLE);

			// Actualiza la visibilidad del contenedor de botones
			updateButtonsContainerVisibility();
		}

		public void setNegativeButton (int buttonTitleId, OnItemListener<BottomSheetDialog> listener) {
			setNegativeButton(binding.getRoot().getContext().getString(buttonTitleId), listener);
		}

		/**
		 * Mirror of setPositiveButton for the negative button, with the same visibility handling.
		 */
		public void setNegativeButton (String buttonTitle, OnItemListener<BottomSheetDialog> listener) {
			binding.buttonNegative.setText(buttonTitle);
			binding.buttonNegative.setOnClickListener(v -> {
				if (listener != null) {
					listener.onItem(this);
				}
			});

			// Determina la visibilidad del botón basado en si hay texto y si necesitamos mantener el espacio
			int emptyVisibility = keepButtonsSpace ? View.INVISIBLE : View.GONE;
			binding.buttonNegative.setVisibility(TextUtils.isEmpty(buttonTitle) ? emptyVisibility : View.VISIBLE);

			// Actualiza la visibilidad del contenedor de botones
			updateButtonsContainerVisibility();
		}

		/**
		 * The positive button gets the color as a fill tint, the negative one as stroke and text
		 * color. Unlike the builder there is no TRANSPARENT check, so any value is applied.
		 */
		public void setButtonsColor (@ColorInt int buttonsColor) {
			binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(buttonsColor));
			binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(buttonsColor));
			binding.buttonNegative.setTextColor(buttonsColor);
		}

		/**
		 * Updates the visibility of the button is based on their content and the keepButtonsSpace setting
		 */
		private void updateButtonsContainerVisibility () {
			// Reads the texts back from the views, so the result reflects whatever either setter
			// wrote last, not what the builder was given.
			boolean hasPositiveButton = !TextUtils.isEmpty(binding.buttonPositive.getText());
			boolean hasNegativeButton = !TextUtils.isEmpty(binding.buttonNegative.getText());

			// Los botones vacíos solo conservan su espacio si ambos están vacíos y se debe mantener el espacio
			int emptyVisibility = !hasPositiveButton && !hasNegativeButton && keepButtonsSpace ? View.INVISIBLE : View.GONE;

			binding.buttonPositive.setVisibility(hasPositiveButton ? View.VISIBLE : emptyVisibility);
			binding.buttonNegative.setVisibility(hasNegativeButton ? View.VISIBLE : emptyVisibility);

			// El contenedor solo se oculta si ambos botones están vacíos y no se debe mantener el espacio
			boolean containerVisible = hasPositiveButton || hasNegativeButton;
			// Example: with keepButtonsSpace true and both texts empty, both buttons and the
			// container become INVISIBLE and keep their height; with positive "OK" and negative
			// empty, the container and the positive button are VISIBLE and the negative button is
			// GONE.
			binding.buttonsContainer.setVisibility(containerVisible ? View.VISIBLE : emptyVisibility);
		}

		/**
		 * Used by the Info, Success, Warning and Error builders after the base setup, so it
		 * overrides any buttonsColor from the builder for the positive button.
		 */
		private void setPositiveButtonColor (@ColorInt int color) {
			binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(color));
		}

		/**
		 * Applies the color to the negative button's text and stroke, matching what
		 * setButtonsColor does for it.
		 */
		private void setNegativeButtonColor (@ColorInt int color) {
			binding.buttonNegative.setTextColor(color);
			binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(color));
		}

		public void setPositiveButtonDrawableResId (@DrawableRes int buttonDrawableResId) {
			// A resource id of 0 clears the icon; any other id is loaded as the icon.
			if (buttonDrawableResId == 0) {
				binding.buttonPositive.setIcon(null);
			} else {
				binding.buttonPositive.setIconResource(buttonDrawableResId);
			}
		}

		public void setNegativeButtonDrawableResId (@DrawableRes int buttonDrawableResId) {
			if (buttonDrawableResId == 0) {
				binding.buttonNegative.setIcon(null);
			} else {
				binding.buttonNegative.setIconResource(buttonDrawableResId);
			}
		}

		public View getCustomView () {
			// Returns the first child of the container, or null when it has none.
			return binding.customViewContainer.getChildCount() == 0 ? null : binding.customViewContainer.getChildAt(0);
		}

		public void setCustomView (View customView) {
			// Clears the container first, so each call replaces the previous view, and passing
			// null just empties it. An Android view may have only one parent, so customView must
			// not be attached elsewhere, because unlike the builder this method does not detach
			// it.
			if (binding.customViewContainer.getChildCount() > 0) {
				binding.customViewContainer.removeAllViews();
			}
			if (customView != null) {
				binding.customViewContainer.addView(customView);
			}
		}

		public void removeScrollViewMargin () {
			// Casts to LinearLayout.LayoutParams, so the scroll view's parent in the layout must
			// be a LinearLayout; the params are set back so the view is laid out again.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.scrollview.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			binding.scrollview.setLayoutParams(layoutParams);
		}

		/**
		 * Restores only the horizontal margins from common_padding; the top and bottom margins
		 * become 0, whatever the layout had.
		 */
		public void restoreScrollViewMargin () {
			Resources resources = binding.scrollview.getContext().getResources();
			int margin = resources.getDimensionPixelSize(R.dimen.common_padding);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.scrollview.getLayoutParams();
			layoutParams.setMargins(margin, 0, margin, 0);
			binding.scrollview.setLayoutParams(layoutParams);
		}

		public void removeContainerPadding () {
			// Zero on all sides; restoreContainerPadding puts common_padding back on every side.
			binding.containerWithPadding.setPadding(0, 0, 0, 0);
		}

		public void restoreContainerPadding () {
			// Uses the scroll view's context only to reach the resources.
			Resources resources = binding.scrollview.getContext().getResources();
			int        padding  = resources.getDimensionPixelSize(R.dimen.common_padding);
			binding.containerWithPadding.setPadding(padding, padding, padding, padding);
		}

		public void setTitleBackgroundColor (@ColorInt int color) {
			binding.title.setBackgroundColor(color);
		}

		public void restoreTitleBackgroundColor () {
			// Sets TRANSPARENT rather than any background the layout gave the title.
			binding.title.setBackgroundColor(Color.TRANSPARENT);
		}

		/**
		 * Sets the title text color
		 *
		 * @param color The color to apply to the title text
		 */
		public void setTitleTextColor (@ColorInt int color) {
			binding.title.setTextColor(color);
		}

		public void setSubtitle (int subtitleId) {
			setSubtitle(binding.getRoot().getContext().getString(subtitleId));
		}

		public void setSubtitle (String subtitle) {
			// Follows the same GONE-when-empty rule as the title and the message.
			binding.subtitle.setText(subtitle);
			binding.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
		}

		public void setSubtitleBackgroundColor (@ColorInt int color) {
			binding.subtitle.setBackgroundColor(color);
		}

		public void restoreSubtitleBackgroundColor () {
			binding.subtitle.setBackgroundColor(Color.TRANSPARENT);
		}

		/**
		 * Sets the subtitle text color
		 *
		 * @param color The color to apply to the subtitle text
		 */
		public void setSubtitleTextColor (@ColorInt int color) {
			binding.subtitle.setTextColor(color);
		}

		/**
		 * Remove all margins from the title view
		 */
		public void removeTitleMargins () {
			// Clears all four margins; restoreTitleMargins only sets left and right back.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			binding.title.setLayoutParams(layoutParams);
		}

		/**
		 * Restore default horizontal margins to the title view
		 */
		public void restoreTitleMargins () {
			Resources resources = binding.title.getContext().getResources();
			int       margin    = resources.getDimensionPixelSize(R.dimen.common_padding);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
			layoutParams.setMargins(margin, 0, margin, 0);
			binding.title.setLayoutParams(layoutParams);
		}

		/**
		 * Sets custom padding (left, top, right, bottom) for the title view
		 *
		 * @param padding The padding value in pixels to apply to all sides
		 */
		public void setTitlePadding (int padding) {
			setTitlePadding(padding, padding, padding, padding);
		}

		/**
		 * Sets custom padding (left, top, right, bottom) for the title view
		 *
		 * @param left   The left padding in pixels
		 * @param top    The top padding in pixels
		 * @param right  The right padding in pixels
		 * @param bottom The bottom padding in pixels
		 */
		public void setTitlePadding (int left, int top, int right, int bottom) {
			binding.title.setPadding(left, top, right, bottom);
		}

		/**
		 * Sets custom padding (left, top, right, bottom) for the subtitle view
		 *
		 * @param padding The padding value in pixels to apply to all sides
		 */
		public void setSubtitlePadding (int padding) {
			setSubtitlePadding(padding, padding, padding, padding);
		}

		/**
		 * Sets custom padding (left, top, right, bottom) for the subtitle view
		 *
		 * @param left   The left padding in pixels
		 * @param top    The top padding in pixels
		 * @param right  The right padding in pixels
		 * @param bottom The bottom padding in pixels
		 */
		public void setSubtitlePadding (int left, int top, int right, int bottom) {
			binding.subtitle.setPadding(left, top, right, bottom);
		}

		/**
		 * Ignores the layout id and changes nothing, so the bound layout installed through
		 * setContentViewHide stays the content.
		 */
		@Override
		public void setContentView (int layoutResId) {

		}

		/**
		 * Also ignored; a custom view is placed through setCustomView instead.
		 */
		@Override
		public void setContentView (View view) {

		}

		@Override
		public void setContentView (View view, ViewGroup.LayoutParams params) {

		}
	}

	/**
	 * Base Builder to create an customizable BottomSheetDialog
	 */
	public static class Builder {
		/**
		 * Wrapped with the style when a non-zero style id is given, so strings, colors and
		 * inflation all resolve against that style; the subclasses use it for their resources.
		 */
		protected  Context                                          context;
		private    String                                           title;
		private    String                                           message;
		private    View                                             customView;
		private    boolean                                          keepButtonsSpace;
		private    boolean                                          defaultScrollViewMargin;
		/**
		 * Button title and listener kept together; stays null until positiveButton is called, and
		 * a null pair means no positive button when visibility is decided.
		 */
		private    Pair<String, OnItemListener<BottomSheetDialog>>  positiveButton;
		private    Pair<String, OnItemListener<BottomSheetDialog>>  negativeButton;
		private    boolean                                          cancelable;
		private    DialogInterface.OnCancelListener                 cancelListener;
		private    String                                           animatedAsset;
		private    int                                              positiveButtonDrawableResId;
		private    int                                              negativeButtonDrawableResId;
		/**
		 * TRANSPARENT acts as "not set": createBuilder then leaves the buttons' layout colors
		 * alone, so a fully transparent color cannot be requested.
		 */
		private    int                                              buttonsColor;
		private    int                                              animatedViewBackgroundColor;
		private    int                                              titleTextGravity;
		private    int                                              messageTextGravity;
		private    int                                              titleBackgroundColor;
		/**
		 * 0 means no style: no attributes are read and the dialog uses the one-argument
		 * constructor.
		 */
		private    int                                              themeResId;
		private    String                                           subtitle;
		private    int                                              subtitleBackgroundColor;

		public Builder (@NonNull Context context) {
			this(context, R.style.BaseBottomSheet);
		}

		public Builder (@NonNull Context context, @StyleRes int styleId) {
			// A style id of 0 leaves the caller's context unwrapped.
			this.context = styleId != 0 ? new ContextThemeWrapper(context, styleId) : context;
			title = null;
			subtitle = null;
			message = null;
			themeResId = styleId;
			cancelable = true;
			// Defaults: the dialog is cancelable, empty buttons keep their space and the scroll
			// view keeps its layout margins.
			keepButtonsSpace = true;
			defaultScrollViewMargin = true;
			customView = null;
			animatedAsset = null;
			animatedViewBackgroundColor = Color.TRANSPARENT;
			buttonsColor = Color.TRANSPARENT;
			titleTextGravity = Gravity.CENTER;
			messageTextGravity = Gravity.CENTER;
			positiveButtonDrawableResId = 0;
			negativeButtonDrawableResId = 0;
			titleBackgroundColor = Color.TRANSPARENT;
			subtitleBackgroundColor = Color.TRANSPARENT;
			cancelListener = null;
		}

		public Builder title (int titleId) {
			return title(this.context.getString(titleId));
		}

		public Builder title (String title) {
			this.title = title;
			return this;
		}

		public Builder subtitle (int subtitleId) {
			// Delegates to subTitle, the String setter with different capitalization.
			return subTitle(this.context.getString(subtitleId));
		}

		public Builder subTitle (String subTitle) {
			this.subtitle = subTitle;
			return this;
		}

		public Builder message (int messageId) {
			return message(this.context.getString(messageId));
		}

		public Builder message (String message) {
			this.message = message;
			return this;
		}

		/**
		 * false removes the scroll view's margins during the build; true keeps the layout's
		 * margins.
		 */
		public Builder defaultScrollViewMargin (boolean defaultScrollViewMargin) {
			this.defaultScrollViewMargin = defaultScrollViewMargin;
			return this;
		}

		/**
		 * Also copied into the dialog, where it governs later button changes.
		 */
		public Builder keepButtonsSpace (boolean keepButtonsSpace) {
			this.keepButtonsSpace = keepButtonsSpace;
			return this;
		}

		public Builder cancelable (boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder cancelListener (DialogInterface.OnCancelListener cancelListener) {
			// A null listener is allowed and means no cancel callback.
			this.cancelListener = cancelListener;
			return this;
		}

		public Builder titleTextGravity (int gravity) {
			this.titleTextGravity = gravity;
			return this;
		}

		public Builder messageTextGravity (int gravity) {
			this.messageTextGravity = gravity;
			return this;
		}

		public Builder animatedAsset (String animatedAsset) {
			// An empty or null name hides the animation view in the base build; the typed
			// subclasses show it anyway.
			this.animatedAsset = animatedAsset;
			return this;
		}

		public Builder titleBackgroundColor (int backgroundColor) {
			this.titleBackgroundColor = backgroundColor;
			return this;
		}

		public Builder subtitleBackgroundColor (int backgroundColor) {
			this.subtitleBackgroundColor = backgroundColor;
			return this;
		}

		public Builder animatedViewBackground (int backgroundColor) {
			this.animatedViewBackgroundColor = backgroundColor;
			return this;
		}

		public Builder customView (View customView) {
			// The view is moved into the dialog when it is created, and leaves any previous
			// parent.
			this.customView = customView;
			return this;
		}

		public Builder positiveButtonDrawableResId (@DrawableRes int buttonDrawableResId) {
			this.positiveButtonDrawableResId = buttonDrawableResId;
			return this;
		}

		public Builder negativeButtonDrawableResId (@DrawableRes int buttonDrawableResId) {
			this.negativeButtonDrawableResId = buttonDrawableResId;
			return this;
		}

		public Builder positiveButton (int buttonTitleId, OnItemListener<BottomSheetDialog> listener) {
			return positiveButton(this.context.getString(buttonTitleId), listener);
		}

		public Builder positiveButton (String buttonTitle, OnItemListener<BottomSheetDialog> listener) {
			this.positiveButton = new Pair<>(buttonTitle, listener);
			return this;
		}

		public Builder negativeButton (int buttonTitleId, OnItemListener<BottomSheetDialog> listener) {
			return negativeButton(this.context.getString(buttonTitleId), listener);
		}

		public Builder negativeButton (String buttonTitle, OnItemListener<BottomSheetDialog> listener) {
			this.negativeButton = new Pair<>(buttonTitle, listener);
			return this;
		}

		public Builder buttonsColor (@ColorInt int buttonsColor) {
			this.buttonsColor = buttonsColor;
			return this;
		}

		/**
		 * The transparent window background is set after show(), and the shown dialog is returned
		 * so callers can keep changing it through its setters.
		 */
		public BottomSheetDialog show () {
			BottomSheetDialog dialog = create();
			dialog.show();
			if (dialog.getWindow() != null) {
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			}
			return dialog;
		}

		/**
		 * Runs in a fixed order: theme attributes are applied to the views, the dialog is created,
		 * the binding is handed over, then come the outline, the show listener, the cancel
		 * settings and the content view, and finally text, custom view, buttons, margins and
		 * subtitle. Subclasses call this first and then restyle the same binding.
		 */
		protected BottomSheetDialog createBuilder (BottomSheetBaseBinding binding) {
			BottomSheetDialog materialDialog;

			if (themeResId != 0) {
				// Ajustar atributos
				TypedArray a = context.obtainStyledAttributes(themeResId, R.styleable.QBase_Dialog_Layout);
				// Sizes default to 0, which later means "keep the layout's text size"; the colors
				// fall back to the base_dialog color resources.
				int        backgroundColor = a.getColor(R.styleable.QBase_Dialog_Layout_qdialog_background_color, Color.TRANSPARENT);
				int titleColor = a.getColor(R.styleable.QBase_Dialog_Layout_qdialog_title_color, ContextCompat.getColor
					(context, R.color.base_dialog_title_color));
				int titleSize  = a.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_title_size, 0);
				int subtitleColor = a.getColor(R.styleable.QBase_Dialog_Layout_qdialog_subtitle_color, ContextCompat
					.getColor(context, R.color.base_dialog_subtitle_color));
				int subtitleSize = a.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_subtitle_size, 0);
				int messageColor = a.getColor(R.styleable.QBase_Dialog_Layout_qdialog_message_color, ContextCompat
					.getColor(context, R.color.base_dialog_message_color));
				int messageSize = a.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_message_size, 0);
				// Recycled right after reading; only the extracted values are used below.
				a.recycle();

				// Aplicar atributos
				if (backgroundColor != Color.TRANSPARENT) {
					// A background attribute that resolves to fully transparent is treated like an
					// absent one, so it never replaces the layout background.
					binding.getRoot().setBackgroundColor(backgroundColor);
				}
				binding.title.setTextColor(titleColor);
				if (titleSize != 0) {
					// The attribute was read in pixels, so the size is applied in pixel units.
					binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
				}
				binding.subtitle.setTextColor(subtitleColor);
				if (subtitleSize != 0) {
					binding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleSize);
				}
				binding.message.setTextColor(messageColor);
				if (messageSize != 0) {
					binding.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
				}

				// Uses the same style id as the wrapped context, so the dialog and its views share
				// one style.
				materialDialog = new BottomSheetDialog(this.context, this.themeResId);
			} else {
				// Without a style only the title and message colors are set; the subtitle color
				// and all sizes stay as in the layout.
				materialDialog = new BottomSheetDialog(this.context);
				binding.title.setTextColor(ContextCompat.getColor(this.context, R.color.base_dialog_title_color));
				binding.message.setTextColor(ContextCompat.getColor(this.context, R.color.base_dialog_message_color));
			}
			// Must come before any call to the dialog's setters, which all read the binding.
			materialDialog.setBinding(binding);
			materialDialog.setKeepButtonsSpace(this.keepButtonsSpace);

			// From API 21 the layout is clipped to a rounded outline; below that, setClipToOutline
			// is not available, so the same radius is applied as top padding instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				binding.baseLayout.setOutlineProvider(new ViewOutlineProvider() {
					@Override
					public void getOutline (View view, Outline outline) {
						float radius = view.getContext().getResources().getDimension(R.dimen.base_bottom_shet_radius);
						// The rectangle reaches one radius below the view, so its bottom corners
						// fall outside the view and only the top corners look rounded. Example: a
						// radius of 16 px on a 400 px tall view gives a rectangle from 0 to 416,
						// with the bottom rounding past the view's edge.
						outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) radius, radius);
					}
				});
				binding.baseLayout.setClipToOutline(true);
			} else {
				int padding = (int) this.context.getResources().getDimension(R.dimen.base_bottom_shet_radius);
				binding.baseLayout.setPadding(0, padding, 0, 0);
			}

			// The bottom-sheet container is looked up when the dialog is shown; if no view with
			// that id is found, nothing is forced and the default behavior stays.
			materialDialog.setOnShowListener(dialog -> {
				BottomSheetDialog            d = (BottomSheetDialog) dialog;
				FrameLayout                  bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
				if (bottomSheet != null) {
					BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
					// Keep the sheet fully expanded whenever the user drags it or it halts half way
					behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
						@Override
						public void onStateChanged (@NonNull View sheet, int newState) {
							// Example: a drag reports STATE_DRAGGING and the state is set straight
							// back to STATE_EXPANDED; other states are not reset here.
							if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
								behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
							}
						}

						@Override
						public void onSlide (@NonNull View sheet, float slideOffset) {
						}
					});
					// Expands as soon as the dialog shows, so the sheet does not start half open.
					behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			});
			materialDialog.setCancelable(this.cancelable);
			materialDialog.setOnCancelListener(this.cancelListener);
			materialDialog.setTitleHide();
			// Installs the binding root as the dialog content, bypassing the empty public
			// setContentView overloads.
			materialDialog.setContentViewHide(binding.getRoot());

			if (!TextUtils.isEmpty(this.animatedAsset)) {
				binding.animationView.setAnimation(this.animatedAsset);
			}
			binding.animationView.setVisibility(TextUtils.isEmpty(this.animatedAsset) ? View.GONE : View
				.VISIBLE);
			// Applied even when TRANSPARENT, unlike the button color below.
			binding.animationView.setBackgroundColor(this.animatedViewBackgroundColor);

			binding.title.setText(this.title);
			binding.title.setGravity(this.titleTextGravity);
			// An empty or null title gives GONE, the same rule the dialog's setTitle uses.
			binding.title.setVisibility(TextUtils.isEmpty(this.title) ? View.GONE : View.VISIBLE);

			binding.message.setText(this.message);
			binding.message.setGravity(this.messageTextGravity);
			binding.message.setVisibility(TextUtils.isEmpty(this.message) ? View.GONE : View.VISIBLE);

			if (customView != null) {
				// An Android view can have only one parent, so it is detached first; each new
				// build therefore takes the view away from the dialog built before.
				if (this.customView.getParent() instanceof ViewGroup) {
					((ViewGroup) this.customView.getParent()).removeView(this.customView);
				}
				binding.customViewContainer.addView(this.customView);
			}

			// ====== AÑADIR BOTÓN POSITIVO ======
			if (this.positiveButton != null && this.positiveButton.first != null) {
				binding.buttonPositive.setText(this.positiveButton.first);
				// The handler reads the builder's field at click time, so the dialog keeps the
				// builder referenced, and a later positiveButton call on the same builder also
				// changes this dialog's handler.
				binding.buttonPositive.setOnClickListener(v -> {
					if (this.positiveButton.second != null) {
						this.positiveButton.second.onItem(materialDialog);
					}
				});

				// TRANSPARENT means unset and leaves the layout's tint.
				if (this.buttonsColor != Color.TRANSPARENT) {
					binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(this.buttonsColor));
				}

				// 0 leaves the layout's icon, whereas the dialog's setter clears the icon when
				// given 0.
				if (this.positiveButtonDrawableResId != 0) {
					binding.buttonPositive.setIconResource(this.positiveButtonDrawableResId);
				}
			}

			// ====== AÑADIR BOTÓN NEGATIVO ======
			if (this.negativeButton != null && this.negativeButton.first != null) {
				binding.buttonNegative.setText(this.negativeButton.first);
				binding.buttonNegative.setOnClickListener(v -> {
					// Reads the builder's field at click time, like the positive handler.
					if (this.negativeButton.second != null) {
						this.negativeButton.second.onItem(materialDialog);
					}
				});

				if (this.buttonsColor != Color.TRANSPARENT) {
					binding.buttonNegative.setTextColor(this.buttonsColor);
					binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(this.buttonsColor));
				}

				if (this.negativeButtonDrawableResId != 0) {
					binding.buttonNegative.setIconResource(this.negativeButtonDrawableResId);
				}
			}

			// ====== CONFIGURAR VISIBILIDAD DE BOTONES ======
			int emptyVisibility = this.negativeButton == null && this.positiveButton == null && this.keepButtonsSpace ? View.INVISIBLE : View.GONE;
			// Presence is judged by whether the pair was set, not by its text. Example: with only
			// negativeButton set and keepButtonsSpace true, the negative button and the container
			// are VISIBLE and the positive button is GONE, because INVISIBLE is used only when
			// neither pair exists.
			binding.buttonNegative.setVisibility(this.negativeButton == null ? emptyVisibility : View.VISIBLE);
			binding.buttonPositive.setVisibility(this.positiveButton == null ? emptyVisibility : View.VISIBLE);
			binding.buttonsContainer.setVisibility(this.negativeButton == null && this.positiveButton == null ? emptyVisibility : View.VISIBLE);

			// ====== CONFIGURAR SCROLLVIEW MARGIN ======
			if (!this.defaultScrollViewMargin) {
				// Same effect as removeScrollViewMargin, applied before the dialog is shown; the
				// layout's margins stay untouched when the flag is true.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.scrollview.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
				binding.scrollview.setLayoutParams(layoutParams);
			}

			// ====== CONFIGURAR TÍTULO ======
			binding.title.setBackgroundColor(this.titleBackgroundColor);

			// ====== CONFIGURAR SUBTÍTULO ======
			binding.subtitle.setText(this.subtitle);
			// The subtitle is finished last: text, background and the GONE-when-empty rule.
			binding.subtitle.setBackgroundColor(this.subtitleBackgroundColor);
			binding.subtitle.setVisibility(TextUtils.isEmpty(this.subtitle) ? View.GONE : View.VISIBLE);

			return materialDialog;
		}

		public BottomSheetDialog create () {
			// Inflates without attaching to a parent, so the root has no parent until
			// createBuilder installs it as the content. Each call inflates fresh views, so one
			// builder can create several dialogs.
			return createBuilder(BottomSheetBaseBinding.inflate(LayoutInflater.from(this.context), null, false));
		}
	}

	/**
	 * Info style: after the base build it shows the animation on a blue or transparent background
	 * chosen by type and colors both buttons blue.
	 */
	public static class Info extends Builder {
		/**
		 * Asset names passed to the animation view, one for each Type.
		 */
		private final static String LOTTIE_STROKE   = "base_dialog_info_blue_lottie.json";
		private final static String LOTTIE_ROUND    = "base_dialog_info_round_lottie.json";
		private final static String LOTTIE_FILL     = "base_dialog_info_lottie.json";
		private final static String LOTTIE_INVERTED = "base_dialog_info_blue_inverted_lottie.json";

		/**
		 * INVERTED unless type() sets another value.
		 */
		private Type type = Type.INVERTED;

		public Info (Context context) {
			this(context, R.style.BaseBottomSheet);
		}

		public Info (@NonNull Context context, @StyleRes int styleId) {
			super(context, styleId);
		}

		public Info type (Type type) {
			// Null maps to INVERTED, so the switch below always receives a value.
			this.type = type == null ? Type.INVERTED : type;
			return this;
		}

		@Override
		protected BottomSheetDialog createBuilder (BottomSheetBaseBinding binding) {
			// The base build runs first, so everything set here overrides the builder's
			// animatedAsset, animatedViewBackground and buttonsColor.
			BottomSheetDialog materialDialog = super.createBuilder(binding);
			switch (this.type) {
				case FILL:
					binding.animationView.setAnimation(LOTTIE_FILL);
					binding.animationView.setBackgroundColor(Color.BLUE);
					break;
				case STROKE:
					binding.animationView.setAnimation(LOTTIE_STROKE);
					binding.animationView.setBackgroundColor(Color.TRANSPARENT);
					break;
				case ROUND:
					binding.animationView.setAnimation(LOTTIE_ROUND);
					binding.animationView.setBackgroundColor(Color.TRANSPARENT);

					// ROUND and INVERTED pad the view by common_padding_double on every side; FILL
					// and STROKE keep the layout's padding.
					int paddingRound = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
					binding.animationView.setPadding(paddingRound, paddingRound, paddingRound, paddingRound);
					break;

				case INVERTED:
					binding.animationView.setAnimation(LOTTIE_INVERTED);
					binding.animationView.setBackgroundColor(Color.BLUE);

					int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
					binding.animationView.setPadding(padding, padding, padding, padding);
					break;
			}

			// Shown whatever animatedAsset was, since every type sets its own asset.
			binding.animationView.setVisibility(View.VISIBLE);
			materialDialog.setPositiveButtonColor(Color.BLUE);
			materialDialog.setNegativeButtonColor(Color.BLUE);
			return materialDialog;
		}
	}

	/**
	 * Success style: same scheme as Info but with the green_dark color resource, and STROKE and
	 * ROUND also replace the title's margins.
	 */
	public static class Success extends Builder {
		private final static String LOTTIE_STROKE   = "base_dialog_success_green_lottie.json";
		private final static String LOTTIE_ROUND    = "base_dialog_success_round_lottie.json";
		private final static String LOTTIE_FILL     = "base_dialog_success_lottie.json";
		private final static String LOTTIE_INVERTED = "base_dialog_success_green_inverted_lottie.json";

		private Type type = Type.INVERTED;

		public Success (Context context) {
			this(context, R.style.BaseBottomSheet);
		}

		public Success (@NonNull Context context, @StyleRes int styleId) {
			super(context, styleId);
		}

		public Success type (Type type) {
			this.type = type == null ? Type.INVERTED : type;
			return this;
		}

		@Override
		protected BottomSheetDialog createBuilder (BottomSheetBaseBinding binding) {
			BottomSheetDialog materialDialog = super.createBuilder(binding);
			// Resolved through the builder's possibly themed context; used for the FILL and
			// INVERTED backgrounds and for both buttons.
			int               color          = ContextCompat.getColor(context, R.color.green_dark);

			switch (this.type) {
				case FILL:
					binding.animationView.setAnimation(LOTTIE_FILL);
					binding.animationView.setBackgroundColor(color);
					break;
				case STROKE:
					binding.animationView.setAnimation(LOTTIE_STROKE);
					binding.animationView.setBackgroundColor(Color.TRANSPARENT);
					// Takes the title's top margin from common_padding_double_negative and zeroes
					// the left, right and bottom margins, replacing what the layout gave the
					// title.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();

					layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R
						.dimen.common_padding_double_negative), 0, 0);
					binding.title.setLayoutParams(layoutParams);
					break;
				case ROUND:
					binding.animationView.setAnimation(LOTTIE_ROUND);
					binding.animationView.setBackgroundColor(Color.TRANSPARENT);
					LinearLayout.LayoutParams layoutParamsRound = (LinearLayout.LayoutParams) binding.title.getLayoutParams();

					layoutParamsRound.setMargins(0, context.getResources().getDimensionPixelSize(R
						.dimen.common_padding_double_negative), 0, 0);
					binding.title.setLayoutParams(layoutParamsRound);

					// Success pads ROUND and INVERTED with common_padding, not the
					// common_padding_double that Info uses.
					int paddingRound = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
					binding.animationView.setPadding(paddingRound, paddingRound, paddingRound, paddingRound);
					break;
				case INVERTED:
					binding.animationView.setAnimation(LOTTIE_INVERTED);
					binding.animationView.setBackgroundColor(color);

					int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
					binding.animationView.setPadding(padding, padding, padding, padding);
					break;
			}

			// Visible for every type, after the switch has set the asset.
			binding.animationView.setVisibility(View.VISIBLE);
			materialDialog.setPositiveButtonColor(color);
			materialDialog.setNegativeButtonColor(color);
			return materialDialog;
		}
	}

	/**
	 * Warning style: uses base_dialog_warning_color for the FILL and INVERTED backgrounds and for
	 * both buttons; no type changes the title margins.
	 */
	public static class Warning extends Builder {
		private final static String LOTTIE_STROKE   = "base_dialog_warning_orange_lottie.json";
		private final static String LOTTIE_ROUND    = "base_dialog_warning_round_lottie.json";
		private final static String LOTTIE_FILL     = "base_dialog_warning_lottie.json";
		private final static String LOTTIE_INVERTED = "base_dialog_warning_orange_inverted_lottie.json";

		private Type type = Type.INVERTED;

		public Warning (Context context) {
			this(context, R.style.BaseBottomSheet);
		}

		public Warning (@NonNull Context context, @StyleRes int styleId) {
			super(context, styleId);
		}

		public Warning type (Type type) {
			this.type = type == null ? Type.INVERTED : type;
			return this;
		}

		@Override
		protected BottomSheetDialog createBuilder (BottomSheetBaseBinding binding) {
			BottomSheetDialog materialDialog = super.createBuilder(binding);
			// Looked up once per build, after the base setup, through the builder's context.
			int               color          = ContextCompat.getColor(context, R.color.base_dialog_warning_color);

			switch (this.type) {
				case FILL:
					binding.animationView.setAnimation(LOTTIE_FILL);
					binding.animationView.setBackgroundColor(color);
					break;
				case STROKE:
					binding.animationView.setAnimation(LOTTIE_STROKE);
					binding.animationView.setBackgroundColor(Color.TRANSPARENT);
					break;
				case ROUND:
					binding.animationView.setAnimation(LOTTIE_ROUND);
					binding.animationView.setBackgroundColor(Color.TRANSPARENT);

					// ROUND and INVERTED pad with common_padding, as in Success.
					int paddingRound = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
					binding.animationView.setPadding(paddingRound, paddingRound, paddingRound, paddingRound);
					break;
				case INVERTED:
					binding.animationView.setAnimation(LOTTIE_INVERTED);
					binding.animationView.setBackgroundColor(color);

					int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
					binding.animationView.setPadding(padding, padding, padding, padding);
					break;
			}

			binding.animationView.setVisibility(View.VISIBLE);
			materialDialog.setPositiveButtonColor(color);
			materialDialog.setNegativeButtonColor(color);
			return materialDialog;
		}
	}

	/**
	 * Error style: uses Color.RED for the FILL and INVERTED backgrounds and for both buttons;
	 * STROKE and ROUND take the title's top margin from common_padding_negative.
	 */
	public static class Error extends Builder {
		private final static String LOTTIE_STROKE   = "base_dialog_error_red_lottie.json";
		private final static String LOTTIE_ROUND    = "base_dialog_error_round_lottie.json";
		private final static String LOTTIE_FILL     = "base_dialog_error_lottie.json";
		private final static String LOTTIE_INVERTED = "base_dialog_error_red_inverted_lottie.json";

		private Type type = Type.INVERTED;

		public Error (Context context) {
			this(context, R.style.BaseBottomSheet);
		}

		public Error (@NonNull Context context, @StyleRes int styleId) {
			super(context, styleId);
		}

		public Error type (Type type) {
			this.type = type == null ? Type.INVERTED : type;
			return this;
		}

		@Override
		protected BottomSheetDialog createBuilder (BottomSheetBaseBinding binding) {
			BottomSheetDialog materialDialog = super.createBuilder(binding);

			switch (this.type) {
				case FILL:
					binding.animationView.setAnimation(LOTTIE_FILL);
					binding.animationView.setBackgroundColor(Color.RED);
					break;
				case STROKE:
					binding.animationView.setAnimation(LOTTIE_STROKE);
					binding.animationView.setBackgroundColor(Color.TRANSPARENT);

					// Top margin from common_padding_negative with the other margins zero; ROUND
					// below does the same and also pads the animation view.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
					layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R
						.dimen.common_padding_negative), 0, 0);
					binding.title.setLayoutParams(layoutParams);
					break;
				case ROUND:
					binding.animationView.setAnimation(LOTTIE_ROUND);
					binding.animationView.setBackgroundColor(Color.TRANSPARENT);
					LinearLayout.LayoutParams layoutParamsRound = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
					layoutParamsRound.setMargins(0, context.getResources().getDimensionPixelSize(R
						.dimen.common_padding_negative), 0, 0);
					binding.title.setLayoutParams(layoutParamsRound);

					// ROUND and INVERTED pad with common_padding_double, as in Info.
					int paddingRound = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
					binding.animationView.setPadding(paddingRound, paddingRound, paddingRound, paddingRound);
					break;
				case INVERTED:
					binding.animationView.setAnimation(LOTTIE_INVERTED);
					binding.animationView.setBackgroundColor(Color.RED);

					int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
					binding.animationView.setPadding(padding, padding, padding, padding);
					break;
			}

			// Visible for every type, as in the other styled builders.
			binding.animationView.setVisibility(View.VISIBLE);
			materialDialog.setPositiveButtonColor(Color.RED);
			materialDialog.setNegativeButtonColor(Color.RED);
			return materialDialog;
		}
	}
}
