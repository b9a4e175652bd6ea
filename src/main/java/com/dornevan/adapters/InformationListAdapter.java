/*
 * Array adapter that inflates one row layout per item and keeps an InformationListHolder in the
 * row's tag. Recycled rows reuse that holder and are filled again from the model list.
 */
package com.dornevan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornevan.R;

import java.util.ArrayList;

public class InformationListAdapter extends ArrayAdapter<InformationListItem> {
  private ArrayList<InformationListItem> model = new ArrayList<InformationListItem>();
  private Activity context = null;
  private int layoutId = -1;

  /**
   * The context must be an Activity, because it is cast and used for getLayoutInflater; any other
   * context makes the cast throw.
   */
  public InformationListAdapter(Context context, int resource,
      ListView list, ArrayList<InformationListItem> objects) {
    super(context, resource, objects);
    this.layoutId = resource;
    this.context = (Activity) context;
    model = objects;
  }

  public InformationListAdapter(Context context, ListView list,
                                ArrayList<InformationListItem> objects) {
    // Same as the first constructor, but with the informationviewrow layout fixed.
    super(context, R.layout.informationviewrow, objects);
    this.layoutId = R.layout.informationviewrow;
    this.context = (Activity) context;
    model = objects;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView;
    InformationListHolder holder = null;

    if (row == null) {
      LayoutInflater inflater = this.context.getLayoutInflater();
      row = inflater.inflate(layoutId, parent, false);

      holder = new InformationListHolder(row);

      // The tag links the row to its holder, so later calls with this convertView take the else
      // branch.
      row.setTag(holder);
    } else {
      holder = (InformationListHolder) row.getTag();
    }

    // A position past the end of the model leaves the row showing whatever it held before.
    if (model.size() > position) {
      holder.populateFrom(model.get(position));
    }

    return row;
  }

}
