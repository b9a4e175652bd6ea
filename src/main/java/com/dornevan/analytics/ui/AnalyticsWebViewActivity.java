/*
 * Shows one page in a WebView with JavaScript and DOM storage on. The title comes from the TITLE
 * extra when it is present. A WebViewClient hides the progress view once a page finishes loading.
 * Back navigates within the page history before it leaves the activity.
 */
package com.dornevan.analytics.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.analytics.R;
import com.dornevan.analytics.databinding.ActivityAnalyticsWebViewBinding;

/**
 * One analytics dashboard, shown in a web view at the address given in the URL extra; the
 * progress shows until the page has loaded.
 */
public class AnalyticsWebViewActivity extends QuatenusRootActivity {

    public static final String URL = "com.dornevan.analytics.ui.AnalyticsWebViewActivity.url";
    public static final String TITLE = "com.dornevan.analytics.ui.AnalyticsWebViewActivity.title";

    private ActivityAnalyticsWebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_analytics_web_view);
        binding.setLifecycleOwner(this);
        if (getIntent().getStringExtra(TITLE) != null) {
            setTitle(getIntent().getStringExtra(TITLE));
        }

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, navigations stay inside this WebView. The progress view is
        // hidden after the first finished page and is not shown again on later ones.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progress.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra(URL);
        // Without a URL there is nothing to show; the return keeps loadUrl from running.
        if (url == null) {
            finish();
            return;
        }
        binding.webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and only then closes the screen.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
