/*
 * Describes a title and description pair in an About list and builds its row from the simple item
 * layout.
 */
package com.dornevan.dal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornevan.R;

public class AboutInfo  implements AboutInfoView{

    private final int LAYOUT = R.layout.dialog_about_item_simple;

    private String title, description;

    public AboutInfo(String title, String description){
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }


    @Override
    public View getView(LayoutInflater mInflater, View mCurrentView) {
        // Always inflates a fresh view with no parent and ignores mCurrentView; both text fields
        // are filled from the constructor values.
        View view = mInflater.inflate(LAYOUT, null);
        TextView infoTitle = (TextView) view.findViewById(R.id.dialog_about_item_simple_textView_infoTitle);
        TextView infoDescription = (TextView) view.findViewById(R.id.dialog_about_item_simple_textView_infoDescription);
        infoTitle.setText(getTitle());
        infoDescription.setText(getDescription());

        return view;
    }
}
