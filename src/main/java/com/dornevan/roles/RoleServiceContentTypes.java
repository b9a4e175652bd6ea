/*
 * Ties each one-letter content-type code to three string resources (the enabled, update and
 * disabled action labels) and to an icon resource, all resolved against a Context. byType turns a
 * stored letter back into a constant. The label getters choose a label from the isEnabled flag,
 * and both fall back to the same disabled label.
 */
package com.dornevan.roles;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public enum RoleServiceContentTypes {
    /**
     * Arguments run code, enabled text, update text, disabled text, icon; several types use the
     * unknown-action string in all three text slots.
     */
    CONTAINER('C',
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.drawable.ic_android_48dp_svg),
    APPLICATION('A',
            R.string.role_service_action_install_app,
            R.string.role_service_action_update_app,
            R.string.role_service_action_remove_app,
            R.drawable.ic_android_48dp_svg),
    FILE('F',
            R.string.role_service_action_download_file,
            R.string.role_service_action_unknown,
            R.string.role_service_action_delete_file,
            R.drawable.ic_file_48dp_svg),
    PERMISSION('P',
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.drawable.ic_android_48dp_svg),
    SERVICE('S',
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.drawable.ic_android_48dp_svg),
    SKILL('K',
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.drawable.ic_android_48dp_svg),
    DOCUMENT('D',
            R.string.role_service_action_download_document,
            R.string.role_service_action_unknown,
            R.string.role_service_action_delete_document,
            R.drawable.ic_document_48dp_svg),
    /**
     * WEBPAGE uses 'U'; every code must stay unique because byType returns the first constant that
     * matches.
     */
    WEBPAGE('U',
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.string.role_service_action_unknown,
            R.drawable.ic_android_48dp_svg);

    private final char mContentType;
    private final int mDefaultIconResourceId;
    private final int mEnabledTextResourceId;
    private final int mDisabledTextResourceId;
    private final int mUpdateTextResourceId;

    /**
     * The parameter order differs from the field order, and the update text is the second text
     * argument, so keep argument positions in step with the constants above.
     */
    private RoleServiceContentTypes(char contentType, int enabledText, int updateText, int disabledText, int resourceId) {
        mContentType = contentType;
        mEnabledTextResourceId = enabledText;
        mDisabledTextResourceId = disabledText;
        mDefaultIconResourceId = resourceId;
        mUpdateTextResourceId = updateText;
    }

    public char getContentType() {
        return mContentType;
    }

    /**
     * Several constants share the same generic drawable; the icon is loaded anew on each call.
     */
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, mDefaultIconResourceId);
    }

    /**
     * This is a linear scan over values(), and callers must handle null. Example: 'K' gives SKILL,
     * while 'X' gives null.
     */
    public static RoleServiceContentTypes byType(char type) {
        for (RoleServiceContentTypes value : RoleServiceContentTypes.values()) {
            if (value.getContentType() == type) {
                return value;
            }
        }
        return null;
    }

    /**
     * Example: FILE with isEnabled true gives the download-file text, and with false gives the
     * delete-file text.
     */
    public String getActionText(Context context, boolean isEnabled) {
        return context.getString(isEnabled ? mEnabledTextResourceId : mDisabledTextResourceId);
    }

    /**
     * Example: APPLICATION with isEnabled true gives the update-app text, and with false gives the
     * same remove-app text as getActionText.
     */
    public String getUpdateActionText(Context context, boolean isEnabled) {
        return context.getString(isEnabled ? mUpdateTextResourceId : mDisabledTextResourceId);
    }
}
