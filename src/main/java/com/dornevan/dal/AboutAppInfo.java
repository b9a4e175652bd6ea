/*
 * Describes one application entry in an About list and builds its row from the app-item layout,
 * showing the name, version name and logo.
 */
package com.dornevan.dal;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornevan.R;

public class AboutAppInfo implements AboutInfoView{

    private final int LAYOUT = R.layout.dialog_about_item_app;

    /**
     * Set only by the constructor; the class has no setters.
     */
    private String name, versionName;
    private Drawable logo;

    public AboutAppInfo(String name, String versionName, Drawable logo){
        this.name = name;
        this.versionName = versionName;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public String getVersionName() {
        return versionName;
    }

    public Drawable getLogo() {
        return logo;
    }


    @Override
    public View getView(LayoutInflater mInflater, View mCurrentView) {
        // mCurrentView is ignored, so a new row is inflated on every call; with a null parent, the
        // layout's root layout parameters are not applied.
        View view = mInflater.inflate(LAYOUT, null);
        ImageView appIcon = (ImageView) view.findViewById(R.id.dialog_about_item_app_imageView_appIcon);
        TextView appName = (TextView) view.findViewById(R.id.dialog_about_item_app_textView_appName);
        TextView appVersion = (TextView) view.findViewById(R.id.dialog_about_item_app_textView_appVersion);
        appName.setText(getName());
        appVersion.setText(getVersionName());
        appIcon.setImageDrawable(getLogo());

        return view;
    }
}
