package com.dornevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * AboutInfoView here is a type parameter, not the dal class; each item must still be a
 * com.dornevan.dal.AboutInfoView or the cast throws.
 */
public class AboutInfoArrayAdapter<AboutInfoView> extends ArrayAdapter<AboutInfoView> {

  private LayoutInflater inflater;

  public AboutInfoArrayAdapter(Context context, List<AboutInfoView> cars) {
    super(context, 0, cars);
    inflater = LayoutInflater.from(context);
  }

  @Override 
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    AboutInfoView v = getItem(position);
    
    // The item builds its own row and may reuse convertView.
    view = ((com.dornevan.dal.AboutInfoView)v).getView(inflater, convertView);

    return view;
  }  
  
  
}
