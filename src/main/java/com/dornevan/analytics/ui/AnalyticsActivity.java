/*
 * The screen keeps its state in AnalyticsViewModel and does its filtering in AnalyticsAdapter. A
 * new list, a switch change or a search edit each call applyFilters. applyFilters passes the
 * current switches and text to the adapter, then sets the no-results flag from the adapter's item
 * count. The loading state drives the swipe indicator, and a pull reloads through the view model.
 * The switches are seeded from the extras only on a fresh start and are written back as the result
 * in finish.
 */
package com.dornevan.analytics.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.analytics.R;
import com.dornevan.analytics.adapter.AnalyticsAdapter;
import com.dornevan.analytics.databinding.ActivityAnalyticsBinding;
import com.dornevan.analytics.viewmodel.AnalyticsViewModel;
import com.dornevan.web.retrofit.xml.dal.GetAnalyticsTokensResult;

/**
 * The company's analytics dashboards: a list that a text (matched in the description) and the
 * "only mobile dashboards" switch filter, with or without the dashboards' images; a dashboard
 * opens in AnalyticsWebViewActivity. The two switches come in the intent's extras and go back in
 * the result, for the caller to keep.
 */
public class AnalyticsActivity extends QuatenusRootActivity {

    public static final String SHOW_IMAGES = "analytics_show_images";
    public static final String ONLY_MOBILE_DASHBOARDS = "analytics_only_mobile_dashboards";

    private ActivityAnalyticsBinding binding;
    private AnalyticsViewModel mViewModel;
    private AnalyticsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_analytics);
        binding.setLifecycleOwner(this);
        setTitle(R.string.menu_info_analytics);

        mViewModel = new ViewModelProvider(this).get(AnalyticsViewModel.class);
        Bundle extras = getIntent().getExtras();
        // On recreation the view model survives with the user's current choices, so reading the
        // extras again would overwrite them. The defaults used here match the view model's own
        // initial values.
        if (savedInstanceState == null && extras != null) {
            mViewModel.getShowImageLiveData().setValue(extras.getBoolean(SHOW_IMAGES, true));
            mViewModel.getShowOnlyMobileDashboardLiveData().setValue(extras.getBoolean(ONLY_MOBILE_DASHBOARDS, false));
        }
        binding.setViewModel(mViewModel);

        // A tapped row's dashboard is opened through openDashboard.
        adapter = new AnalyticsAdapter(this::openDashboard);
        binding.analyticsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.analyticsRecyclerView.setAdapter(adapter);

        // Filters run again after each new list, so the current switches and search text also
        // apply to freshly loaded rows.
        mViewModel.getOptionsLiveData().observe(this, options -> {
            adapter.submit(options);
            applyFilters();
        });
        mViewModel.getLoadingLiveData().observe(this, loading -> binding.swipe.setRefreshing(loading));
        binding.swipe.setOnRefreshListener(mViewModel::load);

        binding.showImages.setOnCheckedChangeListener((button, checked) -> {
            // The value is written only when it differs from the current one, so live-data
            // observers are not notified for a check that matches it already. Boxing the value
            // lets it be compared with a possibly null live value.
            if (!Boolean.valueOf(checked).equals(mViewModel.getShowImageLiveData().getValue())) {
                mViewModel.getShowImageLiveData().setValue(checked);
            }
            applyFilters();
        });
        binding.showMobileDashboard.setOnCheckedChangeListener((button, checked) -> {
            if (!Boolean.valueOf(checked).equals(mViewModel.getShowOnlyMobileDashboardLiveData().getValue())) {
                mViewModel.getShowOnlyMobileDashboardLiveData().setValue(checked);
            }
            applyFilters();
        });
        binding.searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is re-filtered on every edit, not only when typing stops.
                applyFilters();
            }
        });
        // Clearing the text fires afterTextChanged, which brings back the unfiltered list.
        binding.delete.setOnClickListener(v -> binding.searchView.setText(""));

        // The list is loaded only when none is held yet. After a rotation the view model still has
        // the list, and observe delivers it again.
        if (mViewModel.getOptionsLiveData().getValue() == null) {
            mViewModel.load();
        }
    }

    /**
     * Shows the dashboards that pass the switches and the search text; the "no results" text shows
     * when none does.
     */
    private void applyFilters() {
        // The text is trimmed, so whitespace-only input counts as no filter: "  " becomes "",
        // which is empty, so the third argument is false.
        String filter = binding.searchView.getText().toString().trim();
        adapter.applyFilters(mViewModel.getShowImageLiveData().getValue(),
                mViewModel.getShowOnlyMobileDashboardLiveData().getValue(), !TextUtils.isEmpty(filter), filter);
        // While the list is still null (before the first load finishes), the message stays hidden
        // even though the adapter is empty.
        mViewModel.getNoResultsLiveData().setValue(mViewModel.getOptionsLiveData().getValue() != null
                && adapter.getItemCount() == 0);
    }

    private void openDashboard(GetAnalyticsTokensResult.QAnalyticsOption option) {
        // The login URL wins when it is not empty; otherwise the dashboard URL is opened directly.
        String url = TextUtils.isEmpty(option.getAnalyticsLoginUrl())
                ? option.getQAnalyticsDashboardUrl() : option.getAnalyticsLoginUrl();
        startActivity(new Intent(this, AnalyticsWebViewActivity.class)
                .putExtra(AnalyticsWebViewActivity.URL, url)
                .putExtra(AnalyticsWebViewActivity.TITLE, option.getDescription()));
    }

    @Override
    public void finish() {
        // Setting the result in finish covers every way the activity finishes itself.
        // Boolean.TRUE.equals turns a null value into false.
        setResult(RESULT_OK, new Intent()
                .putExtra(SHOW_IMAGES, Boolean.TRUE.equals(mViewModel.getShowImageLiveData().getValue()))
                .putExtra(ONLY_MOBILE_DASHBOARDS, Boolean.TRUE.equals(mViewModel.getShowOnlyMobileDashboardLiveData().getValue())));
        super.finish();
    }
}
