/*
 * Lists companies for search, binding each into a data-bound row with a click listener and loading
 * rounded logos through BaseAsyncTask on a shared executor. The logo view's tag holds the id of
 * the company it should show. It is checked before decoding and again before the drawable is set,
 * so a holder recycled for another company never shows a stale logo. The full list from submit is
 * kept apart from the displayed list, and applyFilter rebuilds the displayed list from it.
 */
package com.dornevan.analytics.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.analytics.databinding.ItemAnalyticsCompanySearchBinding;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.QuatenusCompany;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchAdapter extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding>> {
    private final OnItemListener<QuatenusCompany> onCompanyClick;
    private final List<QuatenusCompany> quatenusCompanies = new ArrayList<>();
    private final List<QuatenusCompany> quatenusCompaniesORIGINAL = new ArrayList<>();

    public CompanySearchAdapter(OnItemListener<QuatenusCompany> onCompanyClick) {
        this.onCompanyClick = onCompanyClick;
    }

    @NonNull
    @Override
    public BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAnalyticsCompanySearchBinding binding = ItemAnalyticsCompanySearchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseLifecycleViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding> holder, int position) {
        QuatenusCompany quatenusCompany = quatenusCompanies.get(position);
        holder.getBinding().setCompany(quatenusCompany);
        holder.getBinding().setOnClick(onCompanyClick);
        if (quatenusCompany.hasImage()) {
            // the tag holds the id of the company whose logo the view should show
            if (!ObjectsCompat.equals(holder.getBinding().companyLogo.getTag(), quatenusCompany.getItemId())) {
                holder.getBinding().companyLogo.setTag(quatenusCompany.getItemId());
                holder.getBinding().companyLogo.setImageDrawable(null);
            }
            // A load is started on every bind of a company with an image, even if its logo is
            // already shown. The holder and company travel as a pair, which loadImageAsync gets as
            // its input.
            BaseAsyncTask.exec(new Pair<>(holder, quatenusCompany),
                    this::loadImageAsync,
                    this::loadImageAsyncListener,
                    ConcurrentUtils.getHalfAvailableProcessorsExecutor());

        }
    }

    @Override
    public int getItemCount() {
        return quatenusCompanies.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding> holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding> holder) {
        holder.onDetached();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Sets the logo only if the view's tag still equals the company id the load began with. A
     * result for a holder that has since been rebound is dropped. A null drawable with a matching
     * tag clears the view.
     */
    private void loadImageAsyncListener(Pair<BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding>,
            Pair<QuatenusCompany, Drawable>> pair) {
        if (pair != null && pair.first != null && pair.second != null) {
            BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding> holder = pair.first;
            Pair<QuatenusCompany, Drawable> quatenusCompanyDrawablePair = pair.second;
            if (quatenusCompanyDrawablePair.first != null &&
                    ObjectsCompat.equals(holder.getBinding().companyLogo.getTag(),
                            quatenusCompanyDrawablePair.first.getItemId()))
                holder.getBinding().companyLogo.setImageDrawable(quatenusCompanyDrawablePair.second);
        }
    }

    /**
     * Skips the decode, leaving the drawable null, when the tag no longer matches. A null or
     * incomplete input still returns a pair, with null members, which the listener's null checks
     * then ignore.
     */
    private Pair<BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding>,
            Pair<QuatenusCompany, Drawable>> loadImageAsync(BaseAsyncTask task, Pair<BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding>, QuatenusCompany> value) {
        BaseLifecycleViewHolder<ItemAnalyticsCompanySearchBinding> holder = null;
        QuatenusCompany quatenusCompany = null;
        Drawable drawable = null;
        if (value != null && value.first != null && value.second != null) {
            holder = value.first;
            quatenusCompany = value.second;
            if (ObjectsCompat.equals(holder.getBinding().companyLogo.getTag(), quatenusCompany.getItemId())) {
                drawable = ImageUtils.getRoundedDrawable(holder.getBinding().getRoot().getContext(), quatenusCompany.getItemImage());
            }
        }

        return new Pair<>(holder, new Pair<>(quatenusCompany, drawable));
    }

    public void submit(List<QuatenusCompany> quatenusCompanies) {
        this.quatenusCompanies.clear();
        this.quatenusCompaniesORIGINAL.clear();
        this.quatenusCompanies.addAll(quatenusCompanies);
        this.quatenusCompaniesORIGINAL.addAll(quatenusCompanies);
        notifyDataSetChanged();
    }

    /**
     * Unlike the analytics adapter, this clears the full list too, so applyFilter shows nothing
     * until the next submit.
     */
    public void clear() {
        quatenusCompanies.clear();
        quatenusCompaniesORIGINAL.clear();
        notifyDataSetChanged();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, and both restore the full list. The same check
     * inside the loop keeps filteredList empty in that case. Any other filter keeps the companies
     * whose isCompliantWithFilter returns true.
     */
    public void applyFilter(String filter) {
        List<QuatenusCompany> filteredList = new ArrayList<>();
        for (QuatenusCompany company : quatenusCompaniesORIGINAL) {
            if (!TextUtils.isEmpty(filter) && company.isCompliantWithFilter(filter))
                filteredList.add(company);
        }
        quatenusCompanies.clear();
        quatenusCompanies.addAll(TextUtils.isEmpty(filter) ? quatenusCompaniesORIGINAL : filteredList);
        notifyDataSetChanged();
    }
}
