/*
 * A non-selectable category row that shows the application's version. Binding sets a fixed title
 * in the theme's primary color and fills the summary from the package info of the application
 * context.
 */
package com.dornevan.mycarbase.preferences.preference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.system.Logger;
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
        // Tapping the row does nothing; the preftitle layout must contain the title and summary
        // views read in onBindView.
        setSelectable(false);
        setLayoutResource(R.layout.preftitle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = view.findViewById(com.zenverio.R.id.title);
        title.setText(com.zenverio.R.string.application_version_title);
        title.setTextColor(Cyanea.getInstance().getPrimary());
        TextView summary = view.findViewById(com.zenverio.R.id.summary);
        String text = "";
        // Package info comes from the application context obtained from QuatenusBaseApplication,
        // not from the preference's own context.
        Context context = QuatenusBaseApplication.get().getApplicationContext();
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The summary reads as the package-version label, a colon, the version name and then
            // the version code in brackets.
            text = String.format("%s: %s[%d]",
                    context.getResources().getString(R.string.package_version),
                    packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the failure is logged at level 3 and the summary stays
            // empty.
            Logger.LogWrite("QuatenusTitlePreferenceCategory", "Exception=" + e, 3);
        }
        summary.setText(text);
    }
}
