/*
 * A dialog that lists stop events so the user can pick one, then reports the pick to an observer.
 * Builder.create inflates the layout, puts its exit button and list view in static fields, and
 * constructs the dialog, whose constructor takes and clears them. setStopEventsList then fills the
 * list. A tap records the chosen location id, rebuilds the list so that row is flagged, and
 * forwards the tap. The exit button dismisses the dialog and reports the recorded id.
 */
package com.talroro.professional.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.servicefactory.ServiceFactory;
import com.talroro.professional.adapters.IStopEventsListItemClick;
import com.talroro.professional.adapters.StopEventsListAdapter;
import com.talroro.professional.adapters.StopEventsListItem;
import com.zenverio.R;

import java.util.ArrayList;

public class StopEventsDialog extends Dialog implements IStopEventsListItemClick {
    // Assigned by Builder.create() before the dialog is constructed, and cleared by the constructor
    public static Button exitButton;
    public static ListView listView;

    private ListView stopEventsListView;

    private ArrayList<QuatenusEvent> events;

    private ArrayList<StopEventsListItem> model = null;
    private StopEventsListAdapter adapter = null;

    /**
     * Stays -1 until a row is tapped, so closing without a choice reports -1.
     */
    private long currentStopEventId = -1;

    /**
     * Builder.create sets this to the creating context. onListClick skips the forward when it is
     * null.
     */
    public IStopEventsListItemClick observer;

    /**
     * This constructor only hides the title bar. It reads no views and attaches no listeners.
     */
    public StopEventsDialog(Context context) {
        super(context);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Must run right after Builder.create has set the two static views, since it takes them and
     * then nulls them so no later dialog picks up the same views.
     */
    public StopEventsDialog(Context context, IStopEventsListItemClick observer, int theme){
        super(context, theme);
        this.observer = observer;
        setTitle(context.getResources().getString(R.string.title_stop_locations));

        Button exit = exitButton;
        stopEventsListView = listView;
        exitButton = null;
        listView = null;

        exit.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
          // The dialog is dismissed first, then the observer receives the recorded id.
          StopEventsDialog.this.dismiss();
          StopEventsDialog.this.observer.onStopEventChoosed(currentStopEventId);
        }
        });

        stopEventsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes model directly because the adapter is built from that same
                // list.
                onListClick(model.get(position).getParentId(), true);
            }
        });
    }

    /**
     * The list is kept by reference and must not be null, since updateUI reads its size.
     */
    public void setStopEventsList(ArrayList<QuatenusEvent> events) {
        this.events = events;
        updateUI();
    }

    @Override
    public void onStopEventChoosed(long stopEventId) {

    }

    @Override
    public void onListClick(long parentId, boolean isCurrentStop) {
        // The id is stored before the rebuild so the new items compare against it and flag the
        // tapped row.
        this.currentStopEventId = parentId;
        updateUI();
        if(observer != null)
            observer.onListClick(parentId, isCurrentStop);
    }

    private void updateUI(){

        if (model == null)
            model = new ArrayList<StopEventsListItem>();
        else
            model.clear();

        // With no events, a toast is shown and no new adapter is set.
        if(events.size()>0) {
            for (int i = 0; i < events.size(); i++) {
                // The label is the nearest geo object name when it is neither null nor "",
                // otherwise the address. For example, a name of "" shows the address. An item is
                // flagged when its location id equals currentStopEventId.
                if (events.get(i).getNearestGeoObjectName() !=null && !events.get(i).getNearestGeoObjectName().equals(""))
                    model.add(new StopEventsListItem(events.get(i).getNearestGeoObjectName(), events.get(i).getLocationDateAsStringForCulture(), events.get(i).getLocationId(), (events.get(i).getLocationId() == currentStopEventId)));
                else
                    model.add(new StopEventsListItem(events.get(i).getLocationAddress(), events.get(i).getLocationDateAsStringForCulture(), events.get(i).getLocationId(), (events.get(i).getLocationId() == currentStopEventId)));
            }

            // A fresh adapter is built on each rebuild, with this dialog as its click callback.
            adapter = new StopEventsListAdapter(this, stopEventsListView, model);

            stopEventsListView.setAdapter(adapter);
        }
        else {
            String dialogMessage = this.getContext().getString(R.string.actions_fuel_no_locations);
            Toast.makeText(this.getContext(), dialogMessage, Toast.LENGTH_LONG).show();
        }
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View layout){

            return this;
        }

        public StopEventsDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The views are looked up before the dialog exists so they can be handed over through
            // the static fields.
            final View layout = inflater.inflate(R.layout.stopeventsdialog, null);
            StopEventsDialog.exitButton = (Button)layout.findViewById(R.id.btn_exit);
            StopEventsDialog.listView = (ListView)layout.findViewById(R.id.stopevents_listview);

            IApplicationMetaProperties applicationMetaProperties = (IApplicationMetaProperties)ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, layout.getContext());
            int appTheme = applicationMetaProperties.getApplicationThemeDialog();

            // The context is cast to the click interface, so a context that does not implement it
            // throws ClassCastException here.
            StopEventsDialog dialog = new StopEventsDialog(context, (IStopEventsListItemClick)context, appTheme);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            return dialog;
        }
    }
}
