/*
 * Fills the stop-event choices of a StopEventsDialog, reusing row views through tag-stored
 * StopEventsListHolder objects. Each holder reports radio-button clicks to the dialog, which is
 * registered as its observer.
 */
package com.talroro.professional.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talroro.professional.dialogs.StopEventsDialog;
import com.zenverio.R;

import java.util.ArrayList;

public class StopEventsListAdapter extends ArrayAdapter<StopEventsListItem> {
  
  private ArrayList<StopEventsListItem> model = new ArrayList<StopEventsListItem>();
  private StopEventsDialog context = null;
  
  public StopEventsListAdapter(StopEventsDialog context, ListView listView, ArrayList<StopEventsListItem> model) {
    // The caller's list is shared, not copied, so changes to it show up once the adapter is
    // notified.
    super(context.getContext(), R.layout.stopeventsdialog, model);
    this.context  =   context;
    this.model    =   model;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    StopEventsListHolder holder = null;
    View row = convertView;
    if (row == null) {
      LayoutInflater inflater = context.getLayoutInflater();
      row = inflater.inflate(R.layout.stopeventsviewrow, parent, false);
      holder = new StopEventsListHolder(row);
      // The dialog is registered only when a row is created, so a recycled row never gets a second
      // copy of the same observer.
      holder.addObserver(context);
      row.setTag(holder);
    } else {
      holder = (StopEventsListHolder)row.getTag();
    }
    holder.populateFrom(model.get(position));
    return(row);
  }
 
  
}
