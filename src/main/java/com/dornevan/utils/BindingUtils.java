/*
 * Static helpers that push values into Android views: visibility, enabled state, image content,
 * colours, input filters and single-side margins, plus Glide loading of user photos and web
 * images. The class keeps no state between calls. The user-photo loaders get a URL or local file
 * from ImageManager for the given user ID. When that load fails they show a generic photo built by
 * getErrorDrawable. A nullable Boolean decides whether Glide applies circle cropping.
 */
package com.dornevan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dornevan.R;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.filter.DecimalDigitsInputFilter;
import com.dornevan.managers.ImageManager;

public class BindingUtils {
    /**
     * Only sets the bitmap as the image content; the view's visibility is not changed.
     */
    public static void setVisibility(ImageView view,Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
    /**
     * true gives VISIBLE and false gives GONE, so a hidden view also gives up its layout space.
     */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(
                visible ? View.VISIBLE : View.GONE);
    }

    public static void setEnabled(View view,boolean enable) {
        view.setEnabled(enable);
    }
    /**
     * The view is shown only for non-empty text: null and "" both give GONE through
     * TextUtils.isEmpty.
     */
    public static void setVisibility(View view, String text) {
        boolean isEmpty = TextUtils.isEmpty(text);
        setVisibility(view, !isEmpty);
    }
    /**
     * The flag is inverted: true makes the view INVISIBLE, so it still takes its space, and false
     * makes it VISIBLE; GONE is never set here.
     */
    public static void setInvisibility(View view, boolean visible) {
        view.setVisibility(
                visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * colors holds resolved colour ints, not resource IDs, and setColorSchemeColors cycles the
     * refresh spinner through them.
     */
    public static void bindRefreshColor(SwipeRefreshLayout swipeRefeshlayout, int colors[]) {
        swipeRefeshlayout.setColorSchemeColors(colors);
    }

    public static void srcRes(ImageView iv, int res) {
        iv.setImageResource(res);
    }

    /**
     * A null drawable clears the image, unlike appCompatSrcRes, which ignores null.
     */
    public static void srcRes(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * A null drawable is ignored, so the view keeps whatever image it already showed.
     */
    public static void appCompatSrcRes(AppCompatImageView imageView, Drawable drawable) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }


    /**
     * colorRes goes to setBackgroundResource, so any colour or drawable resource ID works here.
     */
    public static void backgroundColorRes(View view, int colorRes) {
        view.setBackgroundResource(colorRes);
    }

    /**
     * res is a colour resource ID, which ContextCompat resolves to a colour int against the text
     * view's own context.
     */
    public static void textColor(TextView textView, int res) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), res));
    }

    /**
     * Replaces every existing filter on the field with a single DecimalDigitsInputFilter built
     * from the two digit limits.
     */
    public static void applyMaxInputLimit(EditText editText, int beforePoint, int afterPoint) {
        editText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(beforePoint, afterPoint)});
    }

    /**
     * Replaces every existing filter with a length cap; for example, maxLenth 10 stops input at 10
     * characters.
     */
    public static void applyMaxInputLimit(EditText editText, int maxLenth) {
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLenth) });
    }

    /**
     * Only views whose layout params are MarginLayoutParams change; any other view is left as is.
     * The float is truncated, so 12.7 gives a left margin of 12, and the other three margins are
     * kept.
     */
    public static void setLayoutMarginLeft(View view, float marginLeft) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins((int)marginLeft, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            // Editing the params object in place does not start a layout pass, so requestLayout is
            // needed for the new margin to take effect.
            view.requestLayout();
        }
    }


    /**
     * Follows the same rule as setLayoutMarginLeft, but changes only the right margin.
     */
    public static void setLayoutMarginRight(View view, float marginRight) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, (int)marginRight, lp.bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * Follows the same rule as setLayoutMarginLeft, but changes only the top margin.
     */
    public static void setLayoutMarginTop(View view, float marginTop) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(lp.leftMargin, (int)marginTop, lp.rightMargin, lp.bottomMargin);
            view.requestLayout();
        }
    }


    /**
     * Follows the same rule as setLayoutMarginLeft, but changes only the bottom margin.
     */
    public static void setLayoutMarginBottom(View view, float marginBottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, (int)marginBottom);
            view.requestLayout();
        }
    }

    /**
     * Builds the photo URL for the user ID, with null becoming 0, and loads it with Glide; a
     * failed load shows generic_user_photo. Only Boolean.TRUE turns on circle cropping; null and
     * false load the image uncropped.
     */
    public static void loadUserImage(ImageView iv, Integer userId, Boolean isCircleCrop) {
        String imagePath = new ImageManager(iv.getContext()).getUrlWithSpecs(0, userId == null ? 0 : userId, ImageTargetType.USER);

        if (isCircleCrop != null && isCircleCrop  == true){
            Glide.with(iv.getContext()).load(imagePath)
                    .error(getErrorDrawable(iv.getContext(), R.drawable.generic_user_photo))
                    .apply(RequestOptions.circleCropTransform())
                    .into(iv);

    }
    else {
            Glide.with(iv.getContext()).load(imagePath)
                    .error(getErrorDrawable(iv.getContext(), R.drawable.generic_user_photo))
                    .into(iv);        }

    }
    /**
     * Works like loadUserImage, but loads the file that ImageManager returns for the user instead
     * of a URL.
     */
    public static void loadLocalUserImage(ImageView iv, Integer userId,  Boolean isCircleCrop) {
        if (isCircleCrop != null && isCircleCrop  == true){
        Glide.with(iv.getContext())
                .load( new ImageManager(iv.getContext()).getImageFile(0, userId == null ? 0 : userId, ImageTargetType.USER))
                .error(getErrorDrawable(iv.getContext(), R.drawable.generic_user_photo))
                .apply(RequestOptions.circleCropTransform())
                .into(iv);
        }
        else {
            Glide.with(iv.getContext())
                    .load( new ImageManager(iv.getContext()).getImageFile(0, userId == null ? 0 : userId, ImageTargetType.USER))
                    .error(getErrorDrawable(iv.getContext(), R.drawable.generic_user_photo))
                    .into(iv);
        }

    }
    /**
     * Builds a Glide request for the drawable resource; callers pass it to error() so Glide loads
     * this fallback image when the main load fails.
     */
    private static RequestBuilder<Drawable> getErrorDrawable(Context context, int drawableResId) {
        Drawable errorDrawable = ContextCompat.getDrawable(context, drawableResId);
        return Glide.with(context)
                .load(errorDrawable);
    }

    /**
     * Loads the URL directly with no error fallback; circle cropping follows the same nullable
     * Boolean rule as loadUserImage.
     */
    public static void loadImageFromWeb(ImageView iv,String url,  Boolean isCircleCrop) {
        if (isCircleCrop != null && isCircleCrop  == true){
            Glide.with(iv.getContext())
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(iv);
        }
        else {
            Glide.with(iv.getContext())
                    .load( url).into(iv);

        }
    }


}
