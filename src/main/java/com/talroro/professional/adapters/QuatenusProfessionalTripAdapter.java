/*
 * Renders trip journal entries in a ListView, reusing row views through a tag-stored
 * QuatenusProfessionalTripHolder that fills each row from its journal. The adapter keeps its own
 * copy of the entries and reads rows from that copy.
 */
package com.talroro.professional.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.zenverio.R;

import java.util.ArrayList;

public class QuatenusProfessionalTripAdapter extends ArrayAdapter<QuatenusDeviceJournalAuthorization> {

  private ArrayList<QuatenusDeviceJournalAuthorization> model = new ArrayList<QuatenusDeviceJournalAuthorization>();
  private Activity context = null;

  public QuatenusProfessionalTripAdapter(Context context, ListView listView, ArrayList<QuatenusDeviceJournalAuthorization> model) {
    // The superclass and this adapter each get their own copy of the caller's list, so later
    // changes to the caller's list do not reach either.
    super(context, R.layout.actionsproftriprow, new ArrayList<QuatenusDeviceJournalAuthorization>(model));
    this.context = (Activity)context;
    this.model = new ArrayList<QuatenusDeviceJournalAuthorization>(model);
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    QuatenusProfessionalTripHolder holder = null;
    View row = convertView;
    // A null convertView means a new row must be inflated and given a holder; a recycled row
    // already carries its holder as the tag.
    if (row == null) {
      LayoutInflater inflater = context.getLayoutInflater();
      row = inflater.inflate(R.layout.actionsproftriprow, parent, false);
      holder = new QuatenusProfessionalTripHolder(row);
      row.setTag(holder);
    } else {
      holder = (QuatenusProfessionalTripHolder)row.getTag();
    }

    // populate row data
    QuatenusDeviceJournalAuthorization journal = model.get(position);
    // Rows are filled from the adapter's own copy, not the superclass's list.
    holder.populateFrom(context, journal);
    return(row);
  }

}
