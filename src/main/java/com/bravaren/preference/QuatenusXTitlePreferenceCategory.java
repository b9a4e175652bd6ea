/*
 * Turns an AndroidX preference category into a non-selectable header. The header shows a title
 * from DeviceUtils tinted with the primary theme color, above a version line. Every constructor
 * applies the layout, and onBindViewHolder fills the title and summary each time the row is bound,
 * including recycled rows.
 */
package com.bravaren.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.system.Logger;
import com.dornevan.utils.DeviceUtils;
import com.bravaren.R;

public class QuatenusXTitlePreferenceCategory extends PreferenceCategory {

    public QuatenusXTitlePreferenceCategory(Context context) {
        super(context);
        init();
    }

    public QuatenusXTitlePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuatenusXTitlePreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Called from every constructor, so the preftitle layout and the non-selectable state
        // apply whichever constructor is used.
        setSelectable(false);
        setLayoutResource(R.layout.preftitle);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Resources, colors and package data come from the application context, not from the
        // holder's view.
        Context c = QuatenusBaseApplication.get().getApplicationContext();
        // The preftitle layout must provide both the title and summary ids, or the setText calls
        // throw.
        TextView title = (TextView)holder.findViewById(R.id.title);
        title.setText(DeviceUtils.getAppDescriptionShortOnly(c, false));
        int primaryColor;
        // Uses the Cyanea runtime primary color when that library has been set up, and falls back
        // to the colorPrimary resource otherwise.
        if (Cyanea.isInitialized()) {
            primaryColor = Cyanea.getInstance().getPrimary();
        } else {
            primaryColor = ContextCompat.getColor(c, R.color.colorPrimary);
        }
        title.setTextColor(primaryColor);

        TextView summary = (TextView)holder.findViewById(R.id.summary);
        String versionText = "";
        try {
            PackageManager packageManager = c.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
            // Produces the localized label, a colon, the version name, and the version code in
            // square brackets.
            versionText = String.format("%s: %s[%d]",
                    c.getResources().getString(R.string.package_version),
                    packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only logged, and the summary is then set to an empty
            // string.
            Logger.LogWrite("QuatenusTitlePreferenceCategory", "Exception=" + e, Log.DEBUG);
        }
        summary.setText(versionText);

    }
}
