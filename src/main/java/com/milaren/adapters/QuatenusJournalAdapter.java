/*
 * Shows QuatenusJournal entries in a ListView. Each row is inflated from the journalrow layout
 * once and keeps a QuatenusJournalHolder in its tag. A reused row is refilled from the entry at
 * its position.
 */
package com.milaren.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.zenverio.R;

import java.util.ArrayList;

public class QuatenusJournalAdapter extends ArrayAdapter<QuatenusJournal> {

    private Activity context = null;
    private ArrayList<QuatenusJournal> model = new ArrayList<>();

    public QuatenusJournalAdapter(Context context, ListView l, ArrayList<QuatenusJournal> model) {
        super(context, R.layout.journalrow, model);

        // The Context passed in must be an Activity, because getView inflates rows through its
        // layout inflater; any other Context fails this cast.
        this.context = (Activity) context;
        this.model = model;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuatenusJournalHolder holder;

        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.journalrow, parent, false);

            holder = new QuatenusJournalHolder(convertView);

            convertView.setTag(holder);
        }
        else {
            // A recycled row already carries its holder, so the view lookups are skipped.
            holder = (QuatenusJournalHolder) convertView.getTag();
        }

        holder.populateFrom(context, model.get(position));

        return (convertView);
    }
}
