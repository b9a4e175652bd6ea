/*
 * Feeds a RecyclerView of journal cards, each bound to a QuatenusWasMyCarHelper. Map state lives
 * in JournalAdapterHelper objects keyed by adapter position. onBindViewHolder creates a helper,
 * starts its map on the first bind and draws the route on later binds once locations exist.
 * showMaps toggles the views each helper holds, and releaseMaps pauses and destroys started maps
 * when the list leaves the window.
 */
package com.milaren.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.zenverio.databinding.ItemWasMyCarJournal3Binding;
import com.milaren.ui.WasMyCarMap;
import com.milaren.utils.QuatenusWasMyCarHelper;
import com.milaren.utils.WasMyCarItemGoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class WasMyCarJournalAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemWasMyCarJournal3Binding>> {

    private final List<QuatenusWasMyCarHelper> list = new ArrayList<>();
    /**
     * Keyed by adapter position, not by item id; emptied by clear and releaseMaps.
     */
    private final HashMap<Integer,JournalAdapterHelper> map = new HashMap<>();
    /**
     * One flag for all rows: set when any map starts loading and cleared when any route is drawn;
     * showMaps reads it for the progress views.
     */
    private boolean isLoading = false;

    public WasMyCarJournalAdapter() {
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<ItemWasMyCarJournal3Binding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemWasMyCarJournal3Binding binding = ItemWasMyCarJournal3Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseLifecycleViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemWasMyCarJournal3Binding> holder, int position) {
        QuatenusWasMyCarHelper item = list.get(position);

        holder.getBinding().setItem(item);

        // Tapping either route text toggles it: at Integer.MAX_VALUE max lines it drops to 2,
        // otherwise it expands to unlimited.
        holder.getBinding().textStartRoute.setOnClickListener(view -> {
            int size = holder.getBinding().textStartRoute.getMaxLines() == Integer.MAX_VALUE ? 2 : Integer.MAX_VALUE;
            holder.getBinding().textStartRoute.setMaxLines(size);
        });

        holder.getBinding().textEndRoute.setOnClickListener(view -> {
            int size = holder.getBinding().textEndRoute.getMaxLines() == Integer.MAX_VALUE ? 2 : Integer.MAX_VALUE;
            holder.getBinding().textEndRoute.setMaxLines(size);
        });

        holder.getBinding().showMapButton.setOnClickListener(showBigMap(item.getQuatenusJournal()));
        // The static layout is the inverse of the live map: it is visible when the show-map
        // preference is off and gone when it is on.
        holder.getBinding().mapLayout.setVisibility(MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).isShowWasMyCarMap() ? View.GONE : View.VISIBLE);

        JournalAdapterHelper existingHelper = map.get(position);
        // After recycling, the stored helper may hold another binding, so a fresh helper with
        // firstTime true is made and the map is started again below.
        if (existingHelper == null || existingHelper.binding != holder.getBinding()) {
            // The helper keeps the binding it was created with for this position; showMaps later
            // changes that binding even if the holder has since been recycled to another position.
            map.put( position,new JournalAdapterHelper(holder.getBinding(), new WasMyCarItemGoogleMap(holder.getBinding().share, item), true));
        }

        if( MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).isShowWasMyCarMap() )
        {
            JournalAdapterHelper journalAdapterHelper = map.get(position);

            if( journalAdapterHelper != null ) {
                // On a helper's first bind, the MapView gets onCreate and onResume before
                // getMapAsync receives the map callback; clearing firstTime makes later binds skip
                // this.
                if(journalAdapterHelper.firstTime) {
                    holder.getBinding().map.setVisibility(View.VISIBLE);
                    holder.getBinding().share.setVisibility(View.VISIBLE);
                    holder.getBinding().progress.setVisibility(View.VISIBLE);
                    this.isLoading = true;

                    holder.getBinding().map.onCreate(null);
                    holder.getBinding().map.onResume();

                    holder.getBinding().map.getMapAsync(journalAdapterHelper.wasMyCarItemGoogleMap);

                    journalAdapterHelper.firstTime = false;
                } else if( item.getLocationsFromJournalForMobileResponseList() != null){

                    // Reached on later binds once the item has location data; until then the
                    // progress stays visible.
                    holder.getBinding().progress.setVisibility(View.GONE);
                    this.isLoading = false;

                    journalAdapterHelper.wasMyCarItemGoogleMap.drawPolyLines(item.getLocationsFromJournalForMobileResponseList());
                }
            }
        }
    }

    private View.OnClickListener showBigMap(QuatenusJournal journal) {
        return view -> {
            Intent intent = new Intent(QuatenusBaseApplication.get(), WasMyCarMap.class);
            // When the millisecond start value is above zero, both millisecond values are sent;
            // otherwise both dates come from the other epoch getters.
            if( journal.getStartLocationDateEpochMilli() > 0 ) {
                intent.putExtra("_START_DATE", journal.getStartLocationDateEpochMilli() );
                intent.putExtra("_FINISH_DATE", journal.getFinishLocationDateEpochMilli() );
            } else {
                intent.putExtra("_START_DATE", journal.getStartLocationDateEpoch() );
                intent.putExtra("_FINISH_DATE", journal.getFinishLocationDateEpoch() );
            }
            intent.putExtra("_MENU_TYPE", "MAPSATELLITE" );
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            QuatenusBaseApplication.get().startActivity(intent);
        };
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids depend only on the finish time text of each journal.
        return list.get(position).getQuatenusJournal().getFinishTime().hashCode();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The screen keeps this adapter for the life of its list, so the maps are paused and
        // destroyed when the list leaves the window.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                releaseMaps();
            }
        });
    }

    private void releaseMaps() {
        HashSet<ItemWasMyCarJournal3Binding> released = new HashSet<>();
        for (JournalAdapterHelper journalAdapterHelper : map.values()) {
            // Only started maps are released, and the set makes a binding shared by several
            // positions get paused and destroyed once.
            if (!journalAdapterHelper.firstTime && released.add(journalAdapterHelper.binding)) {
                journalAdapterHelper.binding.map.onPause();
                journalAdapterHelper.binding.map.onDestroy();
            }
        }
        map.clear();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemWasMyCarJournal3Binding> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemWasMyCarJournal3Binding> holder) {
        holder.onDetached();
        super.onViewDetachedFromWindow(holder);
    }

    public void submit(List<QuatenusWasMyCarHelper> newData) {
        list.clear();
        list.addAll(newData);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        // Dropping all helpers makes every position start its map afresh on the next bind.
        map.clear();
        notifyDataSetChanged();
    }

    public List<QuatenusWasMyCarHelper> getList() {
        return list;
    }

    private static class JournalAdapterHelper
    {
        public ItemWasMyCarJournal3Binding binding;
        public WasMyCarItemGoogleMap wasMyCarItemGoogleMap;
        /**
         * True until onBindViewHolder has started this helper's map.
         */
        public boolean firstTime;

        public JournalAdapterHelper(ItemWasMyCarJournal3Binding binding, WasMyCarItemGoogleMap wasMyCarItemGoogleMap, boolean firstTime) {
            this.binding = binding;
            this.wasMyCarItemGoogleMap = wasMyCarItemGoogleMap;
            this.firstTime = firstTime;
        }
    }

    /**
     * Sets visibility directly on every binding held in map, then rebinds all rows; progress stays
     * visible only while isLoading is set.
     */
    public void showMaps( boolean show )
    {
        for(Integer position: map.keySet())
        {
            JournalAdapterHelper journalAdapterHelper = map.get(position);

            if( journalAdapterHelper != null ) {
                journalAdapterHelper.binding.map.setVisibility(show ? View.VISIBLE : View.GONE );
                journalAdapterHelper.binding.share.setVisibility(show ? View.VISIBLE : View.GONE );
                journalAdapterHelper.binding.progress.setVisibility(show && this.isLoading ? View.VISIBLE : View.GONE );
                journalAdapterHelper.binding.mapLayout.setVisibility(show ? View.GONE : View.VISIBLE );
            }
        }

        notifyDataSetChanged();
    }
}
