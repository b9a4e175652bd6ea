/*
 * Shows a list of analytics options in a RecyclerView, binding each option and the shared click
 * listener into a data-bound row and, if enabled, a cached PNG preview read from the app's
 * external files directory. Two lists are kept: the full set from submit and the displayed subset
 * that applyFilters rebuilds from it. Each filter pass starts again from the full set, so filters
 * never stack. Attach and detach events are forwarded to each holder so that its lifecycle follows
 * the window.
 */
package com.dornevan.analytics.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.analytics.databinding.ItemAnalyticsBinding;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.ImageUtils;
import com.dornevan.web.retrofit.xml.dal.GetAnalyticsTokensResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnalyticsAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemAnalyticsBinding>> {
    private final OnItemListener<GetAnalyticsTokensResult.QAnalyticsOption> onItemListener;
    private final List<GetAnalyticsTokensResult.QAnalyticsOption> qAnalyticsOptionList = new ArrayList<>();
    /**
     * Holds every option from the last submit and is the only source applyFilters reads. clear()
     * leaves it intact, so a later applyFilters call shows the items again.
     */
    private final List<GetAnalyticsTokensResult.QAnalyticsOption> qAnalyticsOptionListORIGINAL = new ArrayList<>();
    /**
     * Starts true and is replaced on each applyFilters call. It is read on every bind, so
     * notifyDataSetChanged is what makes a change appear.
     */
    private boolean imageVisibility;

    public AnalyticsAdapter(OnItemListener<GetAnalyticsTokensResult.QAnalyticsOption> onItemListener) {
        this.onItemListener = onItemListener;
        imageVisibility = true;
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<ItemAnalyticsBinding> onCreateViewHolder(@NonNull ViewGroup parent,
                                                                            int viewType) {
        ItemAnalyticsBinding binding = ItemAnalyticsBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseLifecycleViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemAnalyticsBinding> holder,
                                 int position) {
        GetAnalyticsTokensResult.QAnalyticsOption qAnalyticsOption = qAnalyticsOptionList.get(position);
        holder.getBinding().setAnalytics(qAnalyticsOption);
        holder.getBinding().setOnItemClick(this.onItemListener);
        holder.getBinding().image.setVisibility(imageVisibility ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the previous row's image is cleared first. Otherwise a row
        // whose option has no cached file would keep another option's picture.
        holder.getBinding().image.setImageDrawable(null);
        if (!TextUtils.isEmpty(qAnalyticsOption.getFullImage())) {
            // String.split drops trailing empty strings, so "a/logo/full" gives [a, logo, full]
            // and the name "logo", while "a/logo/" gives [a, logo] and the name "a".
            String[] split = qAnalyticsOption.getFullImage().split("/");
            // At least two segments are needed, so that index length - 2 is never negative.
            if (split.length > 1) {
                // the second-to-last path segment names the cached image file
                String imageName = split[split.length - 2];
                File imagesLocation = new File(QuatenusBaseApplication.get().getExternalFilesDir(null),
                        "analyticsImages");
                File file = new File(imagesLocation.getAbsolutePath() + "/" + imageName + ".png");
                // An empty file, a missing file or a failed decode leaves the image view
                // empty.
                if (imagesLocation.exists() && file.exists() && (file.length() > 0)) {
                    // The decode runs inside onBindViewHolder, so every bind of a row with a
                    // cached file reads and decodes it again.
                    Bitmap imageFromFile = ImageUtils.getImageFromFile(QuatenusBaseApplication.get(), file);
                    if (imageFromFile != null) {
                        holder.getBinding().image.setImageBitmap(imageFromFile);
                    }
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return qAnalyticsOptionList.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemAnalyticsBinding> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemAnalyticsBinding> holder) {
        holder.onDetached();
        super.onViewDetachedFromWindow(holder);
    }

    public void submit(List<GetAnalyticsTokensResult.QAnalyticsOption> qAnalyticsOptions) {
        qAnalyticsOptionList.clear();
        qAnalyticsOptionListORIGINAL.clear();
        qAnalyticsOptionList.addAll(qAnalyticsOptions);
        qAnalyticsOptionListORIGINAL.addAll(qAnalyticsOptions);
        notifyDataSetChanged();
    }

    public void clear() {
        qAnalyticsOptionList.clear();
        notifyDataSetChanged();
    }

    /**
     * Null flags count as false. The two flags choose the rule: both true keeps mobile options
     * whose description contains the filter, mobile only keeps every mobile option and ignores the
     * filter, description only keeps every description match, and neither restores the full list.
     * Matching is a case-insensitive substring test, so an empty filter matches every description.
     * Options with a null description would throw in the description cases.
     */
    public void applyFilters(@Nullable Boolean showImages, @Nullable Boolean showOnlyMobileDashboard, boolean isDescription, @NonNull String filter) {
        this.imageVisibility = showImages != null && showImages;
        boolean isMobile = showOnlyMobileDashboard != null && showOnlyMobileDashboard;
        List<GetAnalyticsTokensResult.QAnalyticsOption> filteredList = new ArrayList<>();
        for (GetAnalyticsTokensResult.QAnalyticsOption option : qAnalyticsOptionListORIGINAL) {
            if (isMobile && isDescription) {
                if (option.isMobile() && option.getDescription().toLowerCase()
                        .contains(filter.toLowerCase()))
                    filteredList.add(option);
            } else if (isMobile && !isDescription) {
                if (option.isMobile())
                    filteredList.add(option);
            } else if (!isMobile && isDescription) {
                if (option.getDescription().toLowerCase().contains(filter.toLowerCase()))
                    filteredList.add(option);
            }
        }
        qAnalyticsOptionList.clear();
        // When both flags are false the loop adds nothing, and the full list is shown instead of
        // the empty filteredList.
        qAnalyticsOptionList.addAll(!isMobile && !isDescription ? qAnalyticsOptionListORIGINAL : filteredList);
        notifyDataSetChanged();
    }

}
