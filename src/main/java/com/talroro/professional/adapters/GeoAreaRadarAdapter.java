/*
 * Shows geo areas in a RecyclerView, with a name filter and stable ids. Two copies are kept: the
 * full list and the one shown, which applyFilter rebuilds. Binding sets the area on the data
 * binding and fetches its image asynchronously. Attach and detach events are forwarded to the
 * holder's lifecycle.
 */
package com.talroro.professional.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.galratec.dal.GeoAreaRadar;
import com.draroza.images.InfoGeoObjectsImagesDownloader;
import com.zenverio.databinding.ItemRadarGeoAreaBinding;

import java.util.ArrayList;
import java.util.List;

public final class GeoAreaRadarAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemRadarGeoAreaBinding>> {
    /**
     * list is what is shown; listORIGINAL keeps every area given to the constructor, so a filter
     * can be undone.
     */
    private final List<GeoAreaRadar> list, listORIGINAL;

    public GeoAreaRadarAdapter(final List<GeoAreaRadar> list) {
        // Both are copies, so later changes to the caller's list do not affect the adapter.
        this.list = new ArrayList<>(list);
        this.listORIGINAL = new ArrayList<>(list);
        // Ids come from getGeoAreaId, so area ids need to be unique for the RecyclerView to track
        // rows.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<ItemRadarGeoAreaBinding> onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        ItemRadarGeoAreaBinding binding = ItemRadarGeoAreaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new BaseLifecycleViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseLifecycleViewHolder<ItemRadarGeoAreaBinding> holder, int position) {
        final GeoAreaRadar radar = list.get(position);

        holder.getBinding().setGeoarea(radar);

        new InfoGeoObjectsImagesDownloader().loadAsyncImage(holder.getBinding().getRoot().getContext(), radar.getImageName(),
                (key, drawable, extra) -> {
            // The holder may have been recycled before the image arrived; the image is applied
            // only if the area now bound still has the same image name.
            final GeoAreaRadar current = holder.getBinding().getGeoarea();
            if (current == null || !key.equals(current.getImageName())) {
                return;
            }
            if (drawable != null) {
                holder.getBinding().carinfoIcon.setVisibility(View.VISIBLE);
                holder.getBinding().carinfoIcon.setImageDrawable(drawable);
            }else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows keep their layout.
                holder.getBinding().carinfoIcon.setVisibility(View.INVISIBLE);
                holder.getBinding().carinfoIcon.setImageDrawable(null);
            }
        }, null);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int pos) {
        return list.get(pos).getGeoAreaId();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemRadarGeoAreaBinding> holder) {
        super.onViewAttachedToWindow(holder);
        // Tells the holder it is on screen; detach does the reverse before the base call.
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemRadarGeoAreaBinding> holder) {
        holder.onDetached();
        super.onViewDetachedFromWindow(holder);
    }

    public void applyFilter(final String filter) {
        final List<GeoAreaRadar> copy = new ArrayList<>();
        for (GeoAreaRadar geoarea : listORIGINAL) {
            // Case-insensitive substring match, so "port" matches "Porto Depot"; toLowerCase uses
            // the default locale.
            if (!TextUtils.isEmpty(filter) && geoarea.getName().toLowerCase().contains(filter.toLowerCase())){
                copy.add(geoarea);
            }
        }

        list.clear();
        // A null or empty filter restores the full list; otherwise only the matches are shown.
        list.addAll(TextUtils.isEmpty(filter) ? listORIGINAL : copy);
        notifyDataSetChanged();
    }
}
