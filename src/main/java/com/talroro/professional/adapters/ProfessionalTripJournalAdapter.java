/*
 * Shows trip journal entries in a RecyclerView, each row with expandable start and end addresses,
 * professional and personal buttons, and either an inline map or a button that opens a full-screen
 * map. Rows hold QuatenusProfessionalTripHelper items replaced wholesale by submit. A
 * position-keyed map keeps, per bound row, its binding and map callback plus a flag so the map
 * view is set up only once. showMaps walks that map to switch every known row between inline map
 * and map button. A single isLoading flag, shared by all rows, decides whether showMaps shows
 * progress spinners.
 */
package com.talroro.professional.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.talroro.professional.ui.proftrip.fragment.ProfessionalTripFragment;
import com.talroro.professional.utils.QuatenusProfessionalTripHelper;
import com.zenverio.databinding.ItemProfessionTripJournalBinding;
import com.milaren.ui.WasMyCarMap;
import com.milaren.utils.WasMyCarItemGoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ProfessionalTripJournalAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemProfessionTripJournalBinding>> {

    /**
     * Backing list owned by the adapter; getList returns the same instance, so outside changes are
     * only shown after a notify.
     */
    private final List<QuatenusProfessionalTripHelper> list;
    private final ProfessionalTripFragment.OnJournalClickListener listener;

    /**
     * Position to per-row map state; entries survive submit and are dropped only by clear.
     */
    private final HashMap<Integer,ProfessionalJournalAdapterHelper> map;
    /**
     * Set when any row starts loading its map and reset when any row draws its polylines, so it
     * reflects the most recent such event across all rows.
     */
    private boolean isLoading;

    public ProfessionalTripJournalAdapter(ProfessionalTripFragment.OnJournalClickListener listener) {
        list = new ArrayList<>();
        this.listener = listener;
        map = new HashMap<>();
        isLoading = false;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<ItemProfessionTripJournalBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemProfessionTripJournalBinding binding = ItemProfessionTripJournalBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseLifecycleViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemProfessionTripJournalBinding> holder, int position) {
        final QuatenusProfessionalTripHelper journal = list.get(position);
        holder.getBinding().setItem(journal);

        // Each tap toggles the line limit: unlimited becomes 2, and 2 (or any other limit) becomes
        // unlimited, so the first tap on a fresh view expands only if the limit was not already
        // unlimited.
        holder.getBinding().textStartRoute.setOnClickListener(v -> {
            int lines = holder.getBinding().textStartRoute.getMaxLines() == Integer.MAX_VALUE ? 2 : Integer.MAX_VALUE;
            holder.getBinding().textStartRoute.setMaxLines(lines);
        });

        holder.getBinding().textEndRoute.setOnClickListener(v -> {
            int lines = holder.getBinding().textEndRoute.getMaxLines() == Integer.MAX_VALUE ? 2 : Integer.MAX_VALUE;
            holder.getBinding().textEndRoute.setMaxLines(lines);
        });

            DrawableCompat.setTint(holder.getBinding().progressBarPersonal.getIndeterminateDrawable(), Color.GRAY);
            DrawableCompat.setTint(holder.getBinding().progressBarProfessional.getIndeterminateDrawable(), Color.GRAY);

            // The boolean tells the fragment's listener which choice was tapped: true for
            // professional, false for personal; the binding is passed so the listener can update
            // this row.
            holder.getBinding().professional.setOnClickListener(v -> listener.onClick(holder.getBinding(), journal, true));
            holder.getBinding().personal.setOnClickListener(v -> listener.onClick(holder.getBinding(), journal, false));

            // The click opens the full-screen map for this row's underlying journal.
            holder.getBinding().showMapButton.setOnClickListener(showBigMap(journal.getQuatenusJournal()));

            // The button is the fallback for when inline maps are off, so it is hidden whenever
            // the preference turns them on.
            holder.getBinding().showMapButton.setVisibility(MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).isShowWasMyCarMap() ? View.GONE : View.VISIBLE);

            // The helper is created on the first bind of a position and again whenever the position
            // is bound to a different holder, so it keeps that holder's binding and map object.
            ProfessionalJournalAdapterHelper existing = map.get(position);
            if (existing == null || existing.binding != holder.getBinding()) {
                map.put(position, new ProfessionalJournalAdapterHelper(holder.getBinding(), new WasMyCarItemGoogleMap(holder.getBinding().share, journal), true));
            }

            // Inline maps are handled only when the preference is on; otherwise the map views keep
            // their layout defaults or what showMaps set.
            if(MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).isShowWasMyCarMap()) {
                ProfessionalJournalAdapterHelper helper = map.get(position);
                if (helper != null) {
                    // The map view is created, resumed and asked for its map only once per
                    // position and holder; later binds only draw polylines.
                    if (helper.firstTime) {
                        holder.getBinding().map.setVisibility(View.VISIBLE);
                        holder.getBinding().share.setVisibility(View.VISIBLE);
                        holder.getBinding().progress.setVisibility(View.VISIBLE);
                        isLoading = true;
                        holder.getBinding().map.onCreate(null);
                        holder.getBinding().map.onResume();
                        holder.getBinding().map.getMapAsync(helper.wasMyCarItemGoogleMap);
                        helper.firstTime = false;
                    } else {
                        // Later binds draw the route only once the location list has arrived;
                        // until then the spinner stays and isLoading stays true.
                        if (journal.getLocationsFromJournalForMobileResponseList() != null) {
                            holder.getBinding().progress.setVisibility(View.GONE);
                            isLoading = false;
                            helper.wasMyCarItemGoogleMap.drawPolyLines(journal.getLocationsFromJournalForMobileResponseList());
                        }
                    }
                }
            }
    }

    /**
     * Dates are sent in milliseconds when the journal has a positive millisecond start, otherwise
     * in the plain epoch values, so a start of 0 ms falls back to the second field.
     */
    private View.OnClickListener showBigMap(QuatenusDeviceJournalAuthorization journal) {
        return v -> {
            Intent intent = new Intent(QuatenusBaseApplication.get(), WasMyCarMap.class);
            if (journal.getStartLocationDateEpochWithMilliseconds() > 0) {
                intent.putExtra("_START_DATE", journal.getStartLocationDateEpochWithMilliseconds());
                intent.putExtra("_FINISH_DATE", journal.getFinishLocationDateEpochWithMilliseconds());
            } else {
                intent.putExtra("_START_DATE", journal.getStartLocationDateEpoch());
                intent.putExtra("_FINISH_DATE", journal.getFinishLocationDateEpoch());
            }
            intent.putExtra("_MENU_TYPE", "MAPSATELLITE");
            // The activity is started from the application context rather than an activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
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
        // Stable ids come from the hash of the finish-time value, so an item keeps its id across
        // submits as long as that value is unchanged.
        return list.get(position).getQuatenusJournal().getFinishTime().hashCode();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemProfessionTripJournalBinding> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemProfessionTripJournalBinding> holder) {
        // The holder is told first on detach and last on attach, so its lifecycle is active only
        // while the RecyclerView considers the view attached.
        holder.onDetached();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The map of helpers is left as is, so positions already set up keep their firstTime flag and
     * map callback after new data arrives.
     */
    public void submit(List<QuatenusProfessionalTripHelper> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        // Dropping the helpers makes the next bind of each position create a new helper and run
        // the full map setup again.
        map.clear();
        notifyDataSetChanged();
    }

    public List<QuatenusProfessionalTripHelper> getList() {
        return list;
    }

    /**
     * Only rows that have been bound so far are in the map, and the final notify rebinds visible
     * rows so they pick up the change.
     */
    public void showMaps(boolean show) {
        for (Integer key : map.keySet()) {
            ProfessionalJournalAdapterHelper helper = map.get(key);
            if (helper != null) {
                helper.binding.map.setVisibility(show ? View.VISIBLE : View.GONE);
                helper.binding.share.setVisibility(show ? View.VISIBLE : View.GONE);
                // A spinner is shown only while maps are visible and some row is still waiting for
                // its route.
                helper.binding.progress.setVisibility(show && isLoading ? View.VISIBLE : View.GONE);
                helper.binding.showMapButton.setVisibility(show? View.GONE : View.VISIBLE);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Per-row map state: the binding it was created for, the map-ready callback tied to that
     * binding's share view and the journal, and whether setup still has to run.
     */
    private static class ProfessionalJournalAdapterHelper {
        public WasMyCarItemGoogleMap wasMyCarItemGoogleMap;
        public ItemProfessionTripJournalBinding binding;
        /**
         * True until the first bind with inline maps enabled has created, resumed and requested
         * the map.
         */
        public boolean firstTime;

        public ProfessionalJournalAdapterHelper(ItemProfessionTripJournalBinding binding, WasMyCarItemGoogleMap wasMyCarItemGoogleMap, boolean firstTime) {
            this.binding = binding;
            this.wasMyCarItemGoogleMap = wasMyCarItemGoogleMap;
            this.firstTime = firstTime;
        }
    }
}
