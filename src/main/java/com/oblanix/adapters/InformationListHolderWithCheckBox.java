/*
 * Binds one checkbox row: the base InformationListHolder fills the shared views, and this holder
 * adds a checkbox wired back to the item. populateFrom records the item it shows, so a later click
 * writes the box's state into that item. Because rows are recycled, that item is replaced on each
 * populateFrom call. The box is hidden for items whose message header is flagged as system QOSD.
 */
package com.oblanix.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dornevan.adapters.InformationListHolder;
import com.dornevan.system.Logger;
import com.zenverio.R;

public class InformationListHolderWithCheckBox extends InformationListHolder {
    private AppCompatCheckBox checkBox=null;
    /**
     * Item last passed to populateFrom; it stays null until then, and clicks are ignored while it
     * is null.
     */
    InformationListItemWithCheckBox item=null;

    public InformationListHolderWithCheckBox(View row) {
        super(row);

        Logger.Log("InformationListHolderWithCheckBox","InformationListHolderWithCheckBox","Entering", null, Logger.LogType.INFO);

        checkBox=(AppCompatCheckBox)row.findViewById(R.id.check);
        checkBox.setVisibility(View.VISIBLE);

        checkBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Logger.Log("InformationListHolderWithCheckBox","setOnClickListener","Enter", null, Logger.LogType.INFO);

                if (item==null) return;

                // Reads the state the click left on the box and stores it in the item, so the
                // state survives row recycling.
                item.setChecked( ((AppCompatCheckBox)v).isChecked() );
            }
        });

        Logger.Log("InformationListHolderWithCheckBox","InformationListHolderWithCheckBox","Exit", null, Logger.LogType.INFO);
    }

    public void populateFrom(InformationListItemWithCheckBox item) {

        Logger.Log("InformationListHolderWithCheckBox","populateFrom","Entering", null, Logger.LogType.INFO);

        // Set first, so the click listener points at this item before any view is updated.
        this.item=item;

        super.populateFrom(item);

        // item must be non-null here; the box is reset from the item because a recycled row still
        // shows the previous item's state.
        checkBox.setChecked(item.isChecked());

        Logger.Log("InformationListHolderWithCheckBox","populateFrom","Exit", null, Logger.LogType.INFO);

        // INVISIBLE keeps the box's space in the layout, so system QOSD rows stay aligned with the
        // others; items with no header show the box.
        if (item.getMessageHeader() != null && item.getMessageHeader().isSystemQOSD() ){
            checkBox.setVisibility(View.INVISIBLE);
        }else{
            checkBox.setVisibility(View.VISIBLE);
        }
    }
}
