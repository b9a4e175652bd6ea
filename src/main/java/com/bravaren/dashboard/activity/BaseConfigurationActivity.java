/*
 * Loads the saved dashboard parts into one list shared with the parts adapter, lets the user
 * delete parts or add new ones from a dialog of all part types, and on every pause renumbers and
 * rewrites the whole list in the repository from a background thread. Loading is asynchronous, and
 * partsLoaded keeps onPause from writing before the saved parts have arrived. Every change edits
 * the shared list and then calls notifyDataSetChanged, so the adapter never holds its own copy.
 */
package com.bravaren.dashboard.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;
import com.bravaren.dashboard.BaseDashboardConstants;
import com.bravaren.dashboard.type.BaseDashboardPartType;
import com.bravaren.dashboard.type.PartTypeMapping;
import com.bravaren.databinding.DashboardActivityConfigurationBaseBinding;
import com.bravaren.databinding.DashboardItemConfigBinding;
import com.bravaren.databinding.DashboardItemConfigNewPartBinding;
import com.bravaren.databinding.DashboardPopupConfigNewPartBinding;
import com.bravaren.room.entity.DashboardPart;
import com.bravaren.room.rep.DashboardPartRepository;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Configuration of the dashboard: its parts in order, each one switched on or off or deleted, and new parts
 * picked from the part types; the list is saved when the screen closes.
 */
public class BaseConfigurationActivity extends AppCompatActivity {

    /**
     * Part type id to its mapping, used by the parts adapter and to build the picker list.
     */
    private final Map<Integer, PartTypeMapping> mapping = BaseDashboardConstants.getPartTypeMapping();
    /**
     * The same instance the PartsAdapter reads, so edits here show after notifyDataSetChanged.
     */
    private final List<DashboardPart> parts = new ArrayList<>();
    private PartsAdapter partsAdapter;
    /**
     * Without this flag a pause before the load ends would replace the saved parts with an empty
     * list, since onPause deletes all and inserts this one.
     */
    private boolean partsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DashboardActivityConfigurationBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.dashboard_activity_configuration_base);
        // The delete action removes the part by equality from the shared list; partsAdapter is
        // read inside the lambda only when a delete happens, after the assignment.
        partsAdapter = new PartsAdapter(parts, mapping, (part, type, partMapping) -> {
            parts.remove(part);
            partsAdapter.notifyDataSetChanged();
        });
        binding.recyclerView.setAdapter(partsAdapter);
        // The query runs through BaseAsyncTask, and the saved parts are appended in the order the
        // repository returns them.
        BaseAsyncTask.execSimple(this, activity -> DashboardPartRepository.get(activity).getAllList(), saved -> {
            parts.addAll(saved);
            partsLoaded = true;
            partsAdapter.notifyDataSetChanged();
        });
    }

    /** Shows the part types to add one of them at the end of the dashboard. */
    public void showAddPart() {
        DashboardPopupConfigNewPartBinding popup = DashboardPopupConfigNewPartBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(popup.getRoot()).create();
        List<AddPartAdapter.PickerPartMapping> pickers = new ArrayList<>();
        // One picker per mapping, in the map's iteration order, titled with the mapping's string
        // resource.
        for (PartTypeMapping partMapping : mapping.values()) {
            pickers.add(new AddPartAdapter.PickerPartMapping(getString(partMapping.getTitleRes()), partMapping));
        }
        popup.recyclerView.setAdapter(new AddPartAdapter(pickers, partMapping -> {
            // The new part takes the current size as its order position, for example 3 when three
            // parts exist, so it lands last.
            parts.add(new DashboardPart(partMapping.getId(), true, parts.size()));
            partsAdapter.notifyDataSetChanged();
            dialog.dismiss();
        }));
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!partsLoaded) {
            return;
        }
        // Renumbers positions to match the list order, so gaps from deletions close: after
        // deleting the middle of three parts, positions 0 and 2 become 0 and 1.
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).setOrderPosition(i);
        }
        // A copy is handed to the thread, so edits to parts after this pause cannot change what
        // gets written.
        new Thread(() -> DashboardPartRepository.get(getApplicationContext()).deleteAllAndInsert(new ArrayList<>(parts))).start();
    }

    /** The dashboard's parts, each with its switch, its configuration view and its delete button. */
    public static class PartsAdapter extends RecyclerView.Adapter<PartsAdapter.Holder> {

        /**
         * Called with the part, its resolved type and its mapping; here it serves only for delete.
         */
        public interface OnDashboardPartAction {
            void onDashboardPartAction(DashboardPart part, BaseDashboardPartType partType, PartTypeMapping partMapping);
        }

        private final List<DashboardPart> parts;
        private final Map<Integer, PartTypeMapping> mapping;
        private final OnDashboardPartAction onDelete;

        public PartsAdapter(List<DashboardPart> parts, Map<Integer, PartTypeMapping> mapping, OnDashboardPartAction onDelete) {
            this.parts = parts;
            this.mapping = mapping;
            this.onDelete = onDelete;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(DashboardItemConfigBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            DashboardPart part = parts.get(position);
            holder.binding.setPartItem(part);
            // The part resolves its own type through the mapping, and the mapping entry is looked
            // up by the part's type id.
            holder.binding.setPartType(part.getPartType(mapping));
            holder.binding.setPartMapping(mapping.get(part.getTypeId()));
            holder.binding.setOnDeleteActionRequest(onDelete);
            // Applies the bindings now, so a recycled row shows the new part at once.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return parts.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final DashboardItemConfigBinding binding;

            Holder(DashboardItemConfigBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /** The part types that can be added; a click hands on the chosen type. */
    public static class AddPartAdapter extends RecyclerView.Adapter<AddPartAdapter.Holder> {

        public static class PickerPartMapping {
            private final String title;
            private final PartTypeMapping partTypeMapping;

            public PickerPartMapping(String title, PartTypeMapping partTypeMapping) {
                this.title = title;
                this.partTypeMapping = partTypeMapping;
            }

            public String getTitle() {
                return title;
            }

            public PartTypeMapping getPartTypeMapping() {
                return partTypeMapping;
            }
        }

        private final List<PickerPartMapping> items;
        /**
         * Handed to every row's binding; showAddPart's listener adds the part and closes the
         * dialog.
         */
        private final OnItemListener<PartTypeMapping> listener;

        public AddPartAdapter(List<PickerPartMapping> items, OnItemListener<PartTypeMapping> listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(DashboardItemConfigNewPartBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.binding.setItem(items.get(position));
            holder.binding.setOnItemListener(listener);
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final DashboardItemConfigNewPartBinding binding;

            Holder(DashboardItemConfigNewPartBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
