/*
 * Supplies ListView rows from a list of InformationListItemWithCheckBox, each inflated from
 * informationviewrowwithcheckbox. getView recycles rows. A new row gets an
 * InformationListHolderWithCheckBox stored in its tag, and a reused row gets that tag back. The
 * holder is then filled from the item at that position.
 */
package com.oblanix.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenverio.R;

import java.util.ArrayList;

public class InformationListAdapterWithCheckBox  extends ArrayAdapter<InformationListItemWithCheckBox> {
    private ArrayList<InformationListItemWithCheckBox> model=new ArrayList<InformationListItemWithCheckBox>();
    private Activity context=null;

    public InformationListAdapterWithCheckBox(Context context, ListView list, ArrayList<InformationListItemWithCheckBox> model) {
        super(context, R.layout.informationviewrowwithcheckbox, model);
        // The context must be an Activity, because getView takes its layout inflater; any other
        // Context fails this cast with ClassCastException.
        this.context=(Activity)context;
        this.model=model;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row=convertView;
        InformationListHolderWithCheckBox holder=null;

        // A null model or a position past its size yields no row; for example, size 3 and position
        // 4 returns null.
        if (model == null) return null;

        if (model.size() < position)  return null;

        InformationListItemWithCheckBox item = model.get(position);

        // convertView is null when the ListView has no row to recycle; otherwise the tag set on an
        // earlier call holds the row's holder.
        if (row==null) {
            row = context.getLayoutInflater().inflate(R.layout.informationviewrowwithcheckbox, parent, false);
            holder = new InformationListHolderWithCheckBox(row);
            row.setTag(holder);
        }
        else {
            holder = (InformationListHolderWithCheckBox)row.getTag();
        }
        if (holder!=null && item!=null) {
            holder.populateFrom(item);
        }

        return(row);
    }
}
