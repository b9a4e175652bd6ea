/*
 * Data-binding adapters and helpers that fill message rows: sender or recipient photos loaded with
 * Glide from URLs built by ImageManager, the sender's name, a selection background, and direction
 * and read-state icons. When a photo cannot be loaded, Glide falls back to the local drawable
 * built by getErrorDrawable. Two adapters share the attribute message_async but take different
 * message types, QOSDMessageAsync and QMessageAsync, and data binding picks one by the bound
 * value's type. The setMessageReadButton overloads carry no binding annotation and are called
 * directly.
 */
package com.ralrivik.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.managers.ImageManager;
import com.dornevan.utils.ArrayUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.database.entity.QMessageAsync;

import java.util.Locale;

@SuppressWarnings("unused")
public class BindingUtils {

    /**
     * With requireAll false, either attribute may be absent and then arrives as null. A null
     * userId is sent to ImageManager as 0, isCircle true adds a circle crop, and the generic user
     * photo is shown when loading fails.
     */
    @BindingAdapter(value = {"user_photo", "isCircle"}, requireAll = false)
    public static void loadUserImage(ImageView view, Integer userId, Boolean isCircle) {

        ImageManager imageManager = new ImageManager(view.getContext());
        String userImagePath = imageManager.getUrlWithSpecs(0, userId == null ? 0 : userId, ImageTargetType.USER);

        if(isCircle != null && isCircle) {
            Glide.with(view.getContext())
                    .load(userImagePath)
                    .error(getErrorDrawable(R.drawable.generic_user_photo))
                    .apply(RequestOptions.circleCropTransform())
                    .into(view);
        } else {
            Glide.with(view.getContext())
                    .load(userImagePath)
                    .error(getErrorDrawable(R.drawable.generic_user_photo))
                    .into(view);
        }
    }

    @BindingAdapter(value = {"isSelected"}, requireAll = false)
    public static void setSelectedColor(View view, Boolean isSelected) {
        // Uses gray_eee when selected and white when isSelected is false or null.
        view.setBackgroundColor(isSelected != null && isSelected ? ContextCompat.getColor(view.getContext(), R.color.gray_eee) : Color.WHITE);
    }

    /**
     * Update icon to show if message is read or unread
     *
     * @param view   (Button)
     * @param header (QuatenusMessageHeader)
     */
    public static void setMessageReadButton(Button view, QuatenusMessageHeader header) {
        // A non-null read date selects the unread icon, while a null header or null date selects
        // the read icon. The drawable is placed above the text and the other three sides are
        // cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(
                null,
                view.getContext().getResources().getDrawable(header != null && header.getReadDate() != null ?
                        R.drawable.ic_msgbar_unread_xml : R.drawable.ic_msgbar_read_xml),
                null,
                null);
    }

    /**
     * Update icon to show if message is read or unread
     *
     * @param view   (ImageView)
     * @param header (QuatenusMessageHeader)
     */
    public static void setMessageReadButton(ImageView view, QuatenusMessageHeader header) {
        // Uses the same rule as the Button overload but sets the icon as the image.
        view.setImageResource(header != null && header.getReadDate() != null ?
                R.drawable.ic_msgbar_unread_xml : R.drawable.ic_msgbar_read_xml
        );
    }

    /**
     * Update icon to show if message is read or unread
     *
     * @param view   (Button)
     * @param message (QOSDMessageAsync)
     */
    public static void setMessageReadButton(Button view, QOSDMessageAsync message) {
        // Same read-date rule, applied to a QOSDMessageAsync.
        view.setCompoundDrawablesWithIntrinsicBounds(
                null,
                view.getContext().getResources().getDrawable(message != null && message.getReadDate() != null ?
                        R.drawable.ic_msgbar_unread_xml : R.drawable.ic_msgbar_read_xml),
                null,
                null);
    }

    @BindingAdapter(value = {"message_async"}, requireAll = false)
    public static void setMessageAsyncIcon(ImageView view, QOSDMessageAsync message) {
        // errorImage stays -1 only while uri stays null, and then Glide is not called, so
        // getErrorDrawable never receives -1. The message is dereferenced without a null check, so
        // it must not be null here.
        String uri = null;
        @DrawableRes int errorImage = -1;
        // A user sender is preferred over a device sender; with neither, the image is cleared and
        // nothing is loaded.
        if (message.getFromUserId() != null) {
            uri = new ImageManager(view.getContext()).getUrlWithSpecs(0, message.getFromUserId(), ImageTargetType.USER);
            errorImage = R.drawable.generic_user_photo;
        } else if (message.getFromDeviceId() != null) {
            uri = new ImageManager(view.getContext()).getUrlWithSpecs(0, message.getFromDeviceId(), ImageTargetType.DEVICE);
            errorImage = R.drawable.ic_generic_device_48dp_svg;
        } else {
            view.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(uri)) {
            Glide.with(view.getContext())
                    .load(uri)
                    .error(getErrorDrawable(errorImage))
                    .apply(RequestOptions.circleCropTransform())
                    .into(view);
        }
    }

    @BindingAdapter(value = {"message_async_operation"}, requireAll = false)
    public static void setMessageAsyncOperationIcon(ImageView view, QOSDMessageOperationAsync message) {
        String uri = null;
        @DrawableRes int errorImage = -1;
        if (message.getUserId() != null) {
            // A user id equal to Integer.MAX_VALUE is shown with the group icon instead of a
            // photo.
            if (message.getUserId() != Integer.MAX_VALUE) {
                uri = new ImageManager(view.getContext()).getUrlWithSpecs(0, message.getUserId(), ImageTargetType.USER);
                errorImage = R.drawable.generic_user_photo;
            } else {
                view.setImageResource(R.drawable.ic_group_gray_44dp_svg);
            }
        } else if (message.getDeviceId() != null) {
            uri = new ImageManager(view.getContext()).getUrlWithSpecs(0, message.getDeviceId(), ImageTargetType.DEVICE);
            errorImage = R.drawable.ic_generic_device_48dp_svg;
        } else {
            view.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(uri)) {
            Glide.with(view.getContext())
                    .load(uri)
                    .error(getErrorDrawable(errorImage))
                    .apply(RequestOptions.circleCropTransform())
                    .into(view);
        }
    }

    @BindingAdapter(value = {"message_async_sender"}, requireAll = false)
    public static void setMessageAsyncSender(TextView view, QOSDMessageAsync message) {
        // Falls back to a generic label with the id: a user with id 42 and no name shows the
        // generic_user text followed by ": 42", and devices work the same way with generic_device.
        if (message.getFromUserId() != null) {
            if (!TextUtils.isEmpty(message.getFromUserName())) {
                view.setText(message.getFromUserName());
            } else {
                String to_format = view.getContext().getString(R.string.generic_user);
                view.setText(String.format(Locale.getDefault(), "%s: %d", to_format, message.getFromUserId()));
            }
        } else if (message.getFromDeviceId() != null) {
            if (!TextUtils.isEmpty(message.getFromDeviceCode())) {
                view.setText(message.getFromDeviceCode());
            } else {
                String to_format = view.getContext().getString(R.string.generic_device);
                view.setText(String.format(Locale.getDefault(), "%s: %d", to_format, message.getFromDeviceId()));
            }
        } else {
            view.setText(null);
        }
    }

    private static RequestBuilder<Drawable> getErrorDrawable(@DrawableRes int drawable) {
        // The fallback request uses the application context from QuatenusBaseApplication rather
        // than the view's context, and it loads the local drawable for Glide's error slot.
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        return Glide.with(context)
                .load(ContextCompat.getDrawable(context, drawable));
    }

    @BindingAdapter(value = {"message_async"}, requireAll = false)
    public static void setQMessageAsyncIcon(ImageView view, QMessageAsync message) {
        String uri = null;
        @DrawableRes int errorImage = -1;
        // A null message leaves the view's current image in place.
        if (message != null) {
            // 1: inbound message
            if (message.getMessageDirection() == QMessageAsync.Direction.INBOUND) {
                if (message.getFromUserId() != null) {
                    uri = new ImageManager(view.getContext()).getUrlWithSpecs(0, message.getFromUserId(), ImageTargetType.USER);
                    errorImage = R.drawable.generic_user_photo;
                } else if (message.getFromDeviceId() != null) {
                    uri = new ImageManager(view.getContext()).getUrlWithSpecs(0, message.getFromDeviceId(), ImageTargetType.DEVICE);
                    errorImage = R.drawable.ic_generic_device_48dp_svg;
                } else {
                    view.setImageResource(R.drawable.generic_user_photo);
                }

            } else {
                // For outbound messages the recipients string is split on commas: "5" loads that
                // user's photo, and "5,9" shows the multiple-users icon. Device recipients are
                // checked only when there are no user recipients, and they follow the same rule.
                if (!TextUtils.isEmpty(message.getRecipientsIds())) {
                    int[] userIds = ArrayUtils.toIntArray(message.getRecipientsIds(), ",");
                    if (userIds.length > 0) {
                        if (userIds.length == 1) {
                            uri = new ImageManager(view.getContext()).getUrlWithSpecs(0, userIds[0], ImageTargetType.USER);
                            errorImage = R.drawable.generic_user_photo;
                        } else {
                            view.setImageResource(R.drawable.ic_multiple_users_gray);
                        }
                    } else {
                        // An empty parse result shows the generic user photo.
                        view.setImageResource(R.drawable.generic_user_photo);
                    }
                } else if (!TextUtils.isEmpty(message.getRecipientsDeviceIds())) {
                    int[] deviceIds = ArrayUtils.toIntArray(message.getRecipientsDeviceIds(), ",");
                    if (deviceIds.length > 0) {
                        if (deviceIds.length == 1) {
                            uri = new ImageManager(view.getContext()).getUrlWithSpecs(0, deviceIds[0], ImageTargetType.DEVICE);
                            errorImage = R.drawable.ic_generic_device_48dp_svg;
                        } else {
                            view.setImageResource(R.drawable.ic_devices_other_gray);
                        }
                    } else {
                        view.setImageResource(R.drawable.ic_generic_device_48dp_svg);
                    }
                } else {
                    view.setImageResource(R.drawable.generic_user_photo);
                }
            }
        }

        if (!TextUtils.isEmpty(uri)) {
            Glide.with(view.getContext())
                    .load(uri)
                    .error(getErrorDrawable(errorImage))
                    .apply(RequestOptions.circleCropTransform())
                    .into(view);
        }
    }

    @BindingAdapter(value = {"message_async_direction"}, requireAll = false)
    public static void setQMessageAsyncDirectionIcon(ImageView view, QMessageAsync message) {
        // Inbound gets the inbound arrow and every other direction gets the outbound one; a null
        // message leaves the image unchanged.
        if (message != null) {
            // 1: inbound message
            if (message.getMessageDirection() == QMessageAsync.Direction.INBOUND) {
                view.setImageResource(R.drawable.ic_qmessage_inbound);
            } else {
                view.setImageResource(R.drawable.ic_qmessage_outbound);
            }
        }
    }

    @BindingAdapter(value = {"message_async_readstate"}, requireAll = false)
    public static void setQMessageAsyncReadStateIcon(ImageView view, QMessageAsync message) {
        if (message != null) {
            // The read date is a string here, and an empty string counts as unread. Outbound
            // messages always show the plain envelope, while inbound ones show the open envelope
            // when read and the accent envelope when not.
            boolean isRead = !TextUtils.isEmpty(message.getReadDate());
            // 2: outbound message
            if (message.getMessageDirection() == QMessageAsync.Direction.OUTBOUND) {
                view.setImageResource(R.drawable.ic_email_gray_24dp);
            } else {
                view.setImageResource(isRead ? R.drawable.ic_email_open_gray_24dp : R.drawable.ic_email_accent_24dp);
            }
        }
    }
}
