/*
 * Holds one stop-event row's title, subtitle and radio button, and reports clicks on the button to
 * its observers. populateFrom records the item currently shown, and the click handler copies the
 * radio's checked state into that item before notifying every observer with the item's parent id
 * and new state.
 */
package com.talroro.professional.adapters;

import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenverio.R;

import java.util.ArrayList;

public class StopEventsListHolder {
  
  private TextView title      =   null;
  private TextView subtitle   =   null;
  private RadioButton radioButton = null;
  
  /**
   * The item most recently bound; a recycled row's clicks always apply to this one.
   */
  StopEventsListItem item = null;
  
  private ArrayList<IStopEventsListItemClick> observers = new ArrayList<IStopEventsListItemClick>();
  
  public void addObserver(IStopEventsListItemClick observer) {
    this.observers.add(observer);
  }
  
  public void removeObserver(IStopEventsListItemClick observer) {
    this.observers.remove(observer);
  }
  
  public StopEventsListHolder(View row) {
    this.title        =   (TextView)  row.findViewById(R.id.title);
    this.subtitle     =   (TextView)  row.findViewById(R.id.subtitle);
    this.radioButton  =   (RadioButton) row.findViewById(R.id.radio);

    this.radioButton.setVisibility(View.VISIBLE);
    // The listener is set once here and reads the item field on each click, so rebinding needs no
    // new listener.
    this.radioButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks before the first populateFrom are ignored because no item is bound yet.
        if (item != null) {
          RadioButton radio = (RadioButton)v;
          item.setChecked(radio.isChecked());
          for (IStopEventsListItemClick observer: observers) {
            observer.onListClick(item.getParentId(), item.isChecked());
          }
        }
      }
    });
  }
  
  /**
   * A null title or subtitle hides its view rather than showing empty text; otherwise the text is
   * rendered as HTML.
   */
  public void populateFrom(StopEventsListItem item) {
    this.item = item;
    this.radioButton.setChecked(item.isChecked());
    if (item.getTitle() == null) {
      this.title.setVisibility(View.GONE);
    } else {
      this.title.setVisibility(View.VISIBLE);
      this.title.setText(Html.fromHtml(item.getTitle()));
    }
    
    if (item.getSubtitle() == null) {
      this.subtitle.setVisibility(View.GONE);
    } else {
      this.subtitle.setVisibility(View.VISIBLE);
      this.subtitle.setText(Html.fromHtml(item.getSubtitle()));
    }
    
  }

}
