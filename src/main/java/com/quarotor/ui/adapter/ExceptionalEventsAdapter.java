/*
 * Shows `InformationListItem` rows through data binding. `submit` replaces all items and redraws
 * every row, and each bound row gets its item plus the one click listener passed to the
 * constructor.
 */
package com.quarotor.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.dornevan.databinding.Informationviewrow3Binding;

import java.util.ArrayList;
import java.util.List;

public class ExceptionalEventsAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<Informationviewrow3Binding>> {
    /**
     * Shared by all rows and set on each binding in `onBindViewHolder`.
     */
    private final OnItemListener<InformationListItem> onItemListener;
    /**
     * Owned by the adapter; `submit` copies items into it rather than keeping the caller's list.
     */
    private final List<InformationListItem> listItems;

    public ExceptionalEventsAdapter(OnItemListener<InformationListItem> onItemListener) {
        this.onItemListener = onItemListener;
        this.listItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<Informationviewrow3Binding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; the `RecyclerView` adds the row itself.
        Informationviewrow3Binding view = Informationviewrow3Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new BaseLifecycleViewHolder<Informationviewrow3Binding>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<Informationviewrow3Binding> holder, int position) {
        InformationListItem item = listItems.get(position);
        holder.getBinding().setItem(item);
        holder.getBinding().setOnItemClick(this.onItemListener);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Clears then copies, so an empty list empties the view; `notifyDataSetChanged` rebinds all
     * rows.
     */
    public void submit(List<InformationListItem> items) {
        this.listItems.clear();
        this.listItems.addAll(items);
        notifyDataSetChanged();
    }
}
