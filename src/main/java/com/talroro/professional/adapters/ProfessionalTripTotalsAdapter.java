/*
 * Lists trip total entries in a RecyclerView, binding each ProfessionalTripTotalsEnum straight
 * into the row's data binding. Ids come from each entry, so rows are stable, and attach and detach
 * events are forwarded to the holder's lifecycle.
 */
package com.talroro.professional.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.talroro.professional.utils.ProfessionalTripTotalsEnum;
import com.zenverio.databinding.ItemProfessionalTripBinding;

import java.util.ArrayList;
import java.util.List;

public final class ProfessionalTripTotalsAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemProfessionalTripBinding>> {

    /**
     * Owned by the adapter; submit and clear copy the given entries in rather than keeping the
     * caller's list.
     */
    private List<ProfessionalTripTotalsEnum> list;

    public ProfessionalTripTotalsAdapter() {
        this.list = new ArrayList<>();
        setHasStableIds(true);
    }


    @NonNull
    @Override
    public BaseLifecycleViewHolder<ItemProfessionalTripBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseLifecycleViewHolder<>(ItemProfessionalTripBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemProfessionalTripBinding> holder, int position) {
        ProfessionalTripTotalsEnum item = list.get(position);
        holder.getBinding().setItem(item);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids rely on each entry's getId, which setHasStableIds requires to be distinct for
        // distinct rows.
        return list.get(position).getId();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemProfessionalTripBinding> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemProfessionalTripBinding> holder) {
        // Detach reaches the holder before the superclass, the reverse of attach, so the holder is
        // active only while attached.
        holder.onDetached();
        super.onViewDetachedFromWindow(holder);
    }


    public void submit(List<ProfessionalTripTotalsEnum> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Despite its name this replaces the contents with the given list exactly as submit does;
     * passing an empty list leaves the adapter empty.
     */
    public void clear(List<ProfessionalTripTotalsEnum> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

}
