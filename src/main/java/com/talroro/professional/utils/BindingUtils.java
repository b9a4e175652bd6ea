/*
 * Static data binding adapters that let layout attributes drive image loading, typefaces,
 * visibility, pull-to-refresh state, trip-type button styling and an authorization label. The
 * adapters for user and vehicle-type images build a URL with ImageManager.getUrlWithSpecs and load
 * it through Glide as a circle crop. If loading fails, they fall back to a round letter tile from
 * getErrorDrawable(Context, String); the device-image adapter falls back to a fixed car drawable
 * instead. The button and label adapters compare journal type codes with the strings in
 * MyCarActionsProfessionalConstants.JournalTypes. No adapter keeps state between calls, so each
 * rebind recomputes the view from its bound value alone.
 */
package com.talroro.professional.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.utils.ColorUtils;
import com.dornevan.web.retrofit.xml.dal.DriverResponse;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.talroro.professional.dal.VehicleType;
import com.zenverio.R;
import com.bravaren.utils.AnimUtils;
import com.dornevan.view.TextDrawable;
import com.dornevan.utils.ColorGenerator;

/**
 * Helper class for data binding operations in Java.
 */

public class BindingUtils {

    /**
     * Shows the assigned driver's user image. A null assignment returns without touching the view,
     * so whatever it showed before stays. A null driver user id is sent as id 0. The error tile
     * shows the first character of the driver name, or "?" when the name is null or empty. For
     * example, "Ana" gives an "A" tile coloured from that text.
     */
    @BindingAdapter({"app:imageUrlAuthorizedBy"})
    public static void setVehicleAssignmentAuthorizeImage(ImageView imageView, VehicleAssignment vehicleAssignment) {
        if (vehicleAssignment != null) {
            ImageManager imageManager = new ImageManager(imageView.getContext());
            String url = imageManager.getUrlWithSpecs(0, vehicleAssignment.getDriverUserId() == null ? 0 : vehicleAssignment.getDriverUserId().intValue(), ImageTargetType.USER);
            Glide.with(imageView.getContext()).load(url).error(getErrorDrawable(imageView.getContext(), TextUtils.isEmpty(vehicleAssignment.getDriverName()) ? "?" :String.valueOf(vehicleAssignment.getDriverName().charAt(0)))).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /**
     * Same flow as the assignment adapter, using the driver's user id and name; a null driver
     * leaves the view as it was.
     */
    @BindingAdapter({"app:loadUserImage"})
    public static void loadUserImage(ImageView imageView, DriverResponse.Driver driver) {
        if (driver != null) {
            ImageManager imageManager = new ImageManager(imageView.getContext());
            String url = imageManager.getUrlWithSpecs(0, driver.getUserId() == null ? 0 : driver.getUserId().intValue(), ImageTargetType.USER);
            Glide.with(imageView.getContext()).load(url).error(getErrorDrawable(imageView.getContext(), TextUtils.isEmpty(driver.getName()) ? "?" : String.valueOf(driver.getName().charAt(0)))).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /**
     * Uses the vehicle type id with ImageTargetType.VEHICLE_TYPE, and takes the first character of
     * the description for the fallback tile.
     */
    @BindingAdapter({"app:imageUrlTypeVehicle"})
    public static void setVehicleTypeImage(ImageView imageView, VehicleType vehicleType) {
        if (vehicleType != null) {
            ImageManager imageManager = new ImageManager(imageView.getContext());
            String url = imageManager.getUrlWithSpecs(0, vehicleType.getVehicleTypeId(), ImageTargetType.VEHICLE_TYPE);
            Glide.with(imageView.getContext()).load(url).error(getErrorDrawable(imageView.getContext(), TextUtils.isEmpty(vehicleType.getDescription()) ? "?" :String.valueOf(vehicleType.getDescription().charAt(0)))).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    @BindingAdapter("app:driverTypeface")
    public static void setDriverTypeFace(TextView textView, Typeface typeface) {
        // A null typeface is replaced with Typeface.DEFAULT rather than passed on to the view.
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        textView.setTypeface(typeface);
    }

    /**
     * Sets view's visibility.
     *
     * @param view      to be set visibility.
     * @param isVisible true shows the view with a small shake animation, false hides it.
     */
    @BindingAdapter({"app:visibleAnimation"})
    public static void setVisibility(View view, boolean isVisible) {
        // Hiding uses GONE, so the view also gives up its layout space; the shake runs each time
        // the adapter is called with true.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            AnimUtils.shakeSmall(view);
        }
    }

    @BindingAdapter(value = {"android:refreshing"})
    public static void setSwipeRefreshLayoutRefreshing(SwipeRefreshLayout swipeRefreshLayout, Boolean newValue) {
        // The boxed Boolean can arrive as null; null is treated as false, so the spinner stops
        // instead of unboxing failing.
        swipeRefreshLayout.setRefreshing((newValue) != null && (newValue));
    }

    @BindingAdapter({"app:imageUrlVehicle"})
    public static void setVehicleImage(ImageView imageView, int deviceId) {
        ImageManager imageManager = new ImageManager(imageView.getContext());
        String url = imageManager.getUrlWithSpecs(0, deviceId, ImageTargetType.DEVICE);
        Glide.with(imageView.getContext()).load(url).error(getErrorDrawable(imageView.getContext(), R.drawable.ic_maintenance_car_darkgray_256dp_svg)).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Builds a round TextDrawable with a border of 2 whose fill colour ColorGenerator.MATERIAL
     * derives from the text, with ColorUtils.contrastColor picking the text colour against that
     * fill. It is wrapped in a Glide request because error() takes a request builder.
     */
    private static RequestBuilder<Drawable> getErrorDrawable(Context context, String text) {
        int color1 = ColorGenerator.MATERIAL.getColor(text);
        TextDrawable.IBuilder builder = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .textColor(ColorUtils.contrastColor(color1))
                .endConfig()
                .round();
        TextDrawable d = builder.build(text, color1);
        return Glide.with(context).load(d);
    }

    /**
     * Wraps a drawable resource in a Glide request so it can be passed to error().
     */
    private static RequestBuilder<Drawable> getErrorDrawable(Context context, int drawable) {
        Drawable d = ContextCompat.getDrawable(context, drawable);
        return Glide.with(context).load(d);
    }

    /**
     * Filled style (white text on colorPrimary) when the type equals the PERSONAL code "PE";
     * otherwise an outline style with colorPrimary text, a 1 px colorPrimary stroke and a white
     * background. A null type also gets the outline.
     */
    @BindingAdapter({"app:journalPersonalClassificationStatus"})
    public static void classifyTripPersonal(MaterialButton button, String trip_type) {
        if (trip_type != null && trip_type.equals(MyCarActionsProfessionalConstants.JournalTypes.PERSONAL)) {
            //colocar a cor do categoria válida
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(button.getResources().getColor(R.color.colorPrimary));
        } else {
            //colocar a cor do categoria default
            button.setTextColor(button.getResources().getColor(R.color.colorPrimary));
            button.setStrokeWidth(1);
            // Convert ColorInt to ColorStateList
            button.setStrokeColor(ColorStateList.valueOf((button.getResources().getColor(R.color.colorPrimary))));
            button.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Mirrors the personal adapter for the PROFESSIONAL code "PR"; since the two codes differ, at
     * most one of a pair bound to the same type is filled.
     */
    @BindingAdapter({"app:journalProfessionalClassificationStatus"})
    public static void classifyTripProfessional(MaterialButton button, String trip_type) {
        if (trip_type != null && trip_type.equals(MyCarActionsProfessionalConstants.JournalTypes.PROFESSIONAL)) {
            //colocar a cor do categoria válida
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(button.getResources().getColor(R.color.colorPrimary));
        } else {
            //colocar a cor do categoria default
            button.setTextColor(button.getResources().getColor(R.color.colorPrimary));
            button.setStrokeWidth(1);
            // Convert ColorInt to ColorStateList
            button.setStrokeColor(ColorStateList.valueOf((button.getResources().getColor(R.color.colorPrimary))));
            button.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Text is built from the journal, which is dereferenced without a check and so must not be
     * null. An authorized journal gives the authorization phrase, user name, the "on" preposition
     * string and the date, joined by spaces. An unauthorized journal whose type is set and is not
     * UNCLASSIFIED gives the pending string; any other case gives empty text.
     */
    @BindingAdapter({"app:authorizedBy"})
    public static void authorizedBy(TextView view, QuatenusDeviceJournalAuthorization journal) {

        StringBuilder sb = new StringBuilder();

        // Starts hidden, so each rebind resets the view and only non-empty text turns it back on.
        view.setVisibility(View.GONE);

        if (journal.isAuthorized()) {
            sb.append(view.getResources().getString(R.string.trip_authorization));
            sb.append(" ");
            sb.append(journal.getAuthorizationUserName());
            sb.append(" ");
            sb.append(view.getResources().getString(R.string.generic_on_preposition));
            sb.append(" ");
            sb.append(journal.getAuthorizationDate());
        } else if (journal.getJournalType() != null && !journal.getJournalType().equals(MyCarActionsProfessionalConstants.JournalTypes.UNCLASSIFIED)) {
            sb.append(view.getResources().getString(R.string.pending_authorization));
        }
        // An unauthorized journal with a null or "UN" type leaves the builder empty, so the view
        // stays GONE with empty text.
        if (!TextUtils.isEmpty(sb.toString())) {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(sb.toString());
    }

}
