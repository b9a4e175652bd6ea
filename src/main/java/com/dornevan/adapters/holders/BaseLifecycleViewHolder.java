/*
 * ViewHolder that owns its own Lifecycle, so the data binding it wraps observes LiveData only
 * while the holder is started. The owning adapter must call onAttached to move the registry to
 * STARTED and onDetached to drop it back to CREATED, typically when the row view is attached to
 * and detached from the window.
 */
package com.dornevan.adapters.holders;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

public class BaseLifecycleViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder implements LifecycleOwner {
    private final LifecycleRegistry lifecycleRegistry;
    private final T binding;

    public BaseLifecycleViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;

        // Initialize lifecycle registry.
        lifecycleRegistry = new LifecycleRegistry(this);

        // Set the lifecycle owner for the viewdata binding.
        binding.setLifecycleOwner(this);
    }

    public T getBinding() {
        return binding;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onAttached() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onDetached() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
