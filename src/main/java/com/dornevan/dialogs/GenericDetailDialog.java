/*
 * Shows up to ten labelled lines of text in a dialog with a single OK button. The constructor
 * loads a layout, gathers the ten title views and the ten line views by id, and hides them all. It
 * then shows one line for each entry in input, with its title when the matching entry in titles is
 * not null. Pressing OK dismisses the dialog.
 */
package com.dornevan.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;

import java.util.ArrayList;

public class GenericDetailDialog extends Dialog implements View.OnClickListener
{

    private Button okButton;

    public GenericDetailDialog(Context context, ApplicationPreferences preferences, String title, ArrayList<String> titles, ArrayList<String> inputData)
    {
        this(context, preferences, title, titles, inputData, -1);
    }

    /**
     * An mLayoutId above zero selects the caller's layout, which must contain all twenty dlg_line
     * ids and btn_generic_dlg_ok; zero or the -1 from the shorter constructor falls back to
     * genericdetaildialog2.
     */
    public GenericDetailDialog(Context context, ApplicationPreferences preferences, String title, ArrayList<String> titles, ArrayList<String> input, int mLayoutId)
    {
        super(context);

        ArrayList<TextView> allLineViews = new ArrayList<>();
        ArrayList<TextView> allTitleViews = new ArrayList<>();
        if (mLayoutId > 0)
            setContentView(mLayoutId);
        else
            setContentView(R.layout.genericdetaildialog2);

        setTitle(title);

        allTitleViews.add((TextView) findViewById(R.id.dlg_line1title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line2title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line3title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line4title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line5title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line6title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line7title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line8title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line9title));
        allTitleViews.add((TextView) findViewById(R.id.dlg_line10title));
        allLineViews.add((TextView) findViewById(R.id.dlg_line1));
        allLineViews.add((TextView) findViewById(R.id.dlg_line2));
        allLineViews.add((TextView) findViewById(R.id.dlg_line3));
        allLineViews.add((TextView) findViewById(R.id.dlg_line4));
        allLineViews.add((TextView) findViewById(R.id.dlg_line5));
        allLineViews.add((TextView) findViewById(R.id.dlg_line6));
        allLineViews.add((TextView) findViewById(R.id.dlg_line7));
        allLineViews.add((TextView) findViewById(R.id.dlg_line8));
        allLineViews.add((TextView) findViewById(R.id.dlg_line9));
        allLineViews.add((TextView) findViewById(R.id.dlg_line10));

        // Hiding everything first keeps unused rows hidden; with three input lines, rows 4 to 10
        // are never shown.
        for (TextView view : allTitleViews)
        {
            view.setVisibility(View.GONE);
        }
        for (TextView view : allLineViews)
        {
            view.setVisibility(View.GONE);
        }

        int i=0;
        // input may hold at most ten entries, and titles needs at least as many entries as input,
        // because both lists are read by the same index i. A null title leaves that row's label
        // hidden while its line still shows.
        for (String line:input)
        {
            if (titles.get(i) != null)
            {
                allTitleViews.get(i).setText(titles.get(i));
                allTitleViews.get(i).setVisibility(View.VISIBLE);
            }

            allLineViews.get(i).setText(line);
            allLineViews.get(i).setVisibility(View.VISIBLE);
            i++;
        }

        okButton = (Button) findViewById(R.id.btn_generic_dlg_ok);
        okButton.setOnClickListener(this);

    }

    /**
     * Other views that send clicks here are ignored; only the OK button closes the dialog.
     */
    public void onClick(View view)
    {
        if (view == okButton)
            dismiss();
    }
}
