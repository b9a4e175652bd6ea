/*
 * Feeds a RecyclerView of totals rows, one bound row per WasMyCarTotalsEnum value. Stable ids come
 * from each value's getId, and attach and detach are forwarded to the holder. Both submit and
 * clear replace the whole list and refresh every row.
 */
package com.milaren.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.zenverio.databinding.ItemWasMyCarTotalsBinding;
import com.milaren.utils.WasMyCarTotalsEnum;

import java.util.ArrayList;
import java.util.List;

public final class WasMyCarTotalsAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemWasMyCarTotalsBinding>> {

    private List<WasMyCarTotalsEnum> list = new ArrayList<>();

    public WasMyCarTotalsAdapter() {
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<ItemWasMyCarTotalsBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemWasMyCarTotalsBinding binding = ItemWasMyCarTotalsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseLifecycleViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemWasMyCarTotalsBinding> holder, int position) {
        WasMyCarTotalsEnum item = list.get(position);
        holder.getBinding().setItem(item);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, getId must differ across the values shown, or RecyclerView can
        // confuse rows.
        return list.get(position).getId();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemWasMyCarTotalsBinding> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemWasMyCarTotalsBinding> holder) {
        // Detach is forwarded before the superclass call, while attach forwards after it.
        holder.onDetached();
        super.onViewDetachedFromWindow(holder);
    }

    public void submit(List<WasMyCarTotalsEnum> newData) {
        list.clear();
        list.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Behaves like submit: the list is replaced by newData, so only an empty argument leaves it
     * empty.
     */
    public void clear(List<WasMyCarTotalsEnum> newData) {
        list.clear();
        list.addAll(newData);
        notifyDataSetChanged();
    }

}
