/*
 * Launches messaging, dialer, mail and image-viewer activities for a given number, address or
 * image. The SMS, call and email methods catch ActivityNotFoundException and show a short toast
 * instead of failing. The static wrappers build a fresh instance on each call, which works because
 * the class holds no state. performImage has no such catch, so a missing viewer throws to its
 * caller.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.dornevan.R;

public class IntentPerformer {

    public void performSMS(Activity m_activity, String phoneNumber) {
        // The smsto scheme with ACTION_SENDTO sends the request to messaging apps with the number
        // as the recipient; compose_mode is an extra the receiving app can read.
        String uri = "smsto:" + phoneNumber;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        intent.putExtra("compose_mode", true);
        try {
            m_activity.startActivity(intent);
        } catch (ActivityNotFoundException unable_to_perform_sms) {
            Toast.makeText(m_activity, R.string.unable_to_perform,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void performCall(Activity m_activity, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse(String.format("tel:%s", phoneNumber));
        intent.setData(uri);

        try {
            m_activity.startActivity(intent);
        } catch (ActivityNotFoundException unable_to_perform_phone_call) {
            Toast.makeText(m_activity, R.string.unable_to_perform,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void performEmail(Activity m_activity, String emailAddress,
                             String emailLabel) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");

        // EXTRA_EMAIL takes an array of recipients, here holding one address.
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});

        // With a null label no subject extra is added at all.
        if (emailLabel != null) {
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailLabel);
        }

        try {
            m_activity.startActivity(intent);
        } catch (ActivityNotFoundException unable_to_perform_email) {
            Toast.makeText(m_activity, R.string.unable_to_perform,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static methods
     */
    public static void performSMSStatic(Activity m_activity, String phoneNumber) {
        new IntentPerformer().performSMS(m_activity, phoneNumber);
    }

    public static void performCallStatic(Activity m_activity, String phoneNumber) {
        new IntentPerformer().performCall(m_activity, phoneNumber);
    }

    public static void performEmailStatic(Activity m_activity,
                                          String emailToUse, String emailToolTip) {
        new IntentPerformer().performEmail(m_activity, emailToUse, emailToolTip);
    }

    public static void performImage(Context m_activity, Uri m_image) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(m_image, "image/png");
        // From API 24 the viewer gets read access to the URI through this flag; setFlags replaces
        // any existing flags, and a new intent has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        m_activity.startActivity(intent);
    }
}
