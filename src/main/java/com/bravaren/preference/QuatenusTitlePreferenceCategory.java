/*
 * Turns a framework preference category into a non-selectable header that shows the app name,
 * tinted with the primary theme color, above a version line. Every constructor sets the layout,
 * and onBindView fills the title and summary views each time the row is bound.
 */
package com.bravaren.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.system.Logger;
import com.dornevan.utils.DeviceUtils;
import com.bravaren.R;

public class QuatenusTitlePreferenceCategory extends PreferenceCategory {

    public QuatenusTitlePreferenceCategory(Context context) {
        super(context);
        init();
    }

    public QuatenusTitlePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuatenusTitlePreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Every constructor calls this, so the preftitle layout and the non-selectable state hold
        // however the category is created.
        setSelectable(false);
        setLayoutResource(R.layout.preftitle);
    }

    @Override
    protected void onBindView(@NonNull View view) {
        super.onBindView(view);
        // The name, colors and package data are all read through the application context, not the
        // row's own context.
        Context c = QuatenusBaseApplication.get().getApplicationContext();
        // The preftitle layout must contain both the title and summary ids, or the setText calls
        // throw.
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(DeviceUtils.getAppName(c));
        int primaryColor;
        // Uses the Cyanea runtime color when that library has been set up, and the colorPrimary
        // resource otherwise.
        if (Cyanea.isInitialized()) {
            primaryColor = Cyanea.getInstance().getPrimary();
        } else {
            primaryColor = ContextCompat.getColor(c, R.color.colorPrimary);
        }
        title.setTextColor(primaryColor);
        TextView summary = (TextView)view.findViewById(R.id.summary);
        String versionText = "";
        try {
            PackageManager packageManager = c.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
            // Produces the localized label, a colon, the version name, and the version code in
            // brackets.
            versionText = String.format("%s: %s[%d]",
                    c.getResources().getString(R.string.package_version),
                    packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is logged and the summary shows an empty
            // string.
            Logger.LogWrite("QuatenusTitlePreferenceCategory", "Exception=" + e, Log.DEBUG);
        }
        summary.setText(versionText);
    }

}
