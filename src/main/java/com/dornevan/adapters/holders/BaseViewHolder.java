/*
 * ViewHolder wrapping a data binding, with the values set through a caller-supplied
 * OnBindListener.
 */
package com.dornevan.adapters.holders;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {
    private final T binding;

    public BaseViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public <E> void bind(E item, OnBindListener<T, E> listener) {
        listener.onBind(binding, item);
        // Executing pending bindings right away puts the new item on screen before RecyclerView
        // measures the row, rather than on the next frame.
        binding.executePendingBindings(); //This is important.
    }

    public void unbind() {
        binding.unbind();
    }

    @FunctionalInterface
    public interface OnBindListener<T , E> {
        void onBind(T binding, E item);
    }
}
