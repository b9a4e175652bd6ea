/*
 * Shows the entries from getHelpForCountry in a RecyclerView, one data-bound row each, and ends
 * with RESULT_OK and the picked entry's title under EXTRA_TITLE when a row's listener fires. The
 * list is read once in onCreate and kept by the adapter, so later changes to what
 * getHelpForCountry returns are not shown.
 */
package com.bravaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;
import com.bravaren.databinding.ActivityHelpForCountryBinding;
import com.bravaren.databinding.ItemActivityHelpForCountryBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the help entries of a country; picking one returns its title to the caller. The entries come from
 * getHelpForCountry, which a screen of a country overrides.
 */
public class HelpForCountryActivity extends AppCompatActivity {

    /**
     * Key of the picked entry's title in the result Intent; callers read it back under this name.
     */
    public static final String EXTRA_TITLE = "title";

    /** One help entry: its title, its text and its picture. */
    public static class HelpForCountry {
        private final String title;
        private final String description;
        private final int drawableResId;

        public HelpForCountry(String title, String description, int drawableResId) {
            this.title = title;
            this.description = description;
            this.drawableResId = drawableResId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getDrawableResId() {
            return drawableResId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelpForCountryBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_help_for_country);
        final List<HelpForCountry> items = getHelpForCountry();
        binding.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ItemActivityHelpForCountryBinding row = ItemActivityHelpForCountryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                // The listener is set once per created row; it casts the item it is given to
                // HelpForCountry and finishes the screen with that entry's title.
                row.setListener(item -> {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_TITLE, ((HelpForCountry) item).getTitle()));
                    finish();
                });
                // An empty anonymous holder is enough, since onBindViewHolder finds the row's
                // binding again through DataBindingUtil.getBinding on the item view.
                return new RecyclerView.ViewHolder(row.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ItemActivityHelpForCountryBinding row = DataBindingUtil.getBinding(holder.itemView);
                row.setItem(items.get(position));
                // Applies the new item at once, so a recycled row never shows the previous entry
                // while it is laid out.
                row.executePendingBindings();
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    /** The help entries of this screen's country: none unless a country's screen gives them. */
    protected List<HelpForCountry> getHelpForCountry() {
        // A new empty list here, so the base screen shows no rows.
        return new ArrayList<>();
    }
}
