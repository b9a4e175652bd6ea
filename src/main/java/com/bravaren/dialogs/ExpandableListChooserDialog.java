/*
 * A dialog that hosts an ExpandableListChooserAdapter over the caller's groups and items and tells
 * its observers when the user leaves. The exit button and the back key each notify every observer
 * and then dismiss the dialog. The adapter writes the choices into the item objects of the passed
 * lists, so the caller reads them from there. The adapter is built in onCreate and exists only
 * after the dialog is created.
 */
package com.bravaren.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.dornevan.dal.IChoosableListItems;
import com.bravaren.R;

import java.util.ArrayList;

public class ExpandableListChooserDialog extends Dialog {

    ArrayList<IExpandableListChooserObserver> observers = new ArrayList<>();
    ArrayList<ChoosableGroup> groups;
    ArrayList<ArrayList<IChoosableListItems>> items;
    String title;
    private ExpandableListChooserAdapter expListAdapter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (IExpandableListChooserObserver obs:observers) {
                obs.onListChoosed();
            }
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public ExpandableListChooserDialog(Context context, String title, ArrayList<ChoosableGroup> groups,
                                       ArrayList<ArrayList<IChoosableListItems>> items,
                                       IExpandableListChooserObserver observer) {
        super(context);
        this.title = title;
        this.groups = groups;
        this.items = items;
        // The constructor's observer is the only one this class registers.
        observers.add(observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooselistdialog);
        setTitle(this.title);
        Button buttonFilter = (Button) findViewById(R.id.btn_exit);
        buttonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (IExpandableListChooserObserver obs:observers) {
                    obs.onListChoosed();
                }
                ExpandableListChooserDialog.this.dismiss();
            }
        });

        ExpandableListView list = (ExpandableListView) this.findViewById(R.id.chooselist);
        // Built over the same lists given to the constructor, so checks made in the dialog change
        // the caller's item objects.
        expListAdapter = new ExpandableListChooserAdapter(this.getContext(), groups, items);
        list.setAdapter(expListAdapter);
    }
}
