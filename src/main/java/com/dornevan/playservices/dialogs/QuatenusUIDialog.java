/*
 * Shows a map-location alert dialog whose body, title, location and button set come from subclass
 * hooks. showDialog stores the context and activity, then builds the dialog at once unless
 * willLoadQuatenusCompanyUser returns true; in that case nothing is shown here, and the protected
 * showDialogInUi is left for later. The two button listeners call back into the outer instance, so
 * street view uses getGeoPoint and video uses the dlg field set when the dialog was shown.
 */
package com.dornevan.playservices.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.google.android.gms.maps.model.LatLng;
import com.dornevan.playservices.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.IntentUtils;

public abstract class QuatenusUIDialog {
    protected ProgressDialog waitDialog = null;
    protected Context dialogContext = null;
    protected Activity activity;
    AlertDialog dlg = null;
    private WebView webView;

    private final OnClickListener streetViewListener = new StreetViewListener(this);

    private final OnClickListener cameraVideoViewListener = new CameraVideoViewListener(this);


    public void showDialog(Context context, ApplicationPreferences preferences, Activity activity) {
        dialogContext = context;
        this.activity = activity;
        if (!willLoadQuatenusCompanyUser()) {
            showDialogInUi();
        }
    }

    /**
     * Dismisses waitDialog first, when one is set, so it does not stay on screen under the new
     * dialog.
     */
    protected void showDialogInUi() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
        View view = buildDialog();
        Builder builder = new Builder(dialogContext, R.style.dialog_style_alert).setCancelable(true).setView(view);
        // The title is set only when buildDialog returns null, since a custom body view carries
        // its own content. webView stays null if the view has no element with that id.
        if (view != null) {
            webView = (WebView) view.findViewById(R.id.dialog_location_with_ui_body_webview);
        } else {
            builder.setTitle(getDialogTitle());
        }
        // The video check wins over street view: a video camera always gets exit, street view and
        // video buttons, whatever hasStreetViewAssociated returns. With neither, exit takes the
        // positive slot.
        if (isVideoCamera()) {
            builder.setNegativeButton(R.string.generic_exit, null).setPositiveButton(R.string.generic_street_view, streetViewListener).
                    setNeutralButton(R.string.generic_video, cameraVideoViewListener);
        } else if (hasStreetViewAssociated()) {
            builder.setNegativeButton(R.string.generic_exit, null).setPositiveButton(R.string.generic_street_view, streetViewListener);
        } else {
            builder.setPositiveButton(R.string.generic_exit, null);
        }
        // dlg is assigned only here, so playVideo receives the shown dialog, because its button
        // can only be clicked after show.
        dlg = builder.show();
    }

    private void playVideo() {
        playVideo(activity, dlg);
    }

    protected abstract boolean isVideoCamera();

    protected abstract void playVideo(Activity activity, Dialog dlg);

    /**
     * Casts dialogContext to Activity, so the context passed to showDialog must be an Activity
     * whenever the street view button is offered.
     */
    private void showStreetView() {
        IntentUtils.openStreetView((Activity) dialogContext, getGeoPoint().latitude,
                getGeoPoint().longitude);
    }

    protected abstract View buildDialog();

    protected abstract Float getHeading();

    protected abstract LatLng getGeoPoint();

    protected abstract String getDialogTitle();

    protected abstract boolean hasStreetViewAssociated();

    protected abstract boolean willLoadQuatenusCompanyUser();

    private class StreetViewListener implements OnClickListener {

        private QuatenusUIDialog quatenusUIDialog;

        public StreetViewListener(QuatenusUIDialog quatenusUIDialog) {
            this.quatenusUIDialog = quatenusUIDialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            quatenusUIDialog.showStreetView();
        }

    }

    private class CameraVideoViewListener implements OnClickListener {

        private QuatenusUIDialog quatenusUIDialog;

        public CameraVideoViewListener(QuatenusUIDialog quatenusUIDialog) {
            this.quatenusUIDialog = quatenusUIDialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            quatenusUIDialog.playVideo();
        }

    }
}
