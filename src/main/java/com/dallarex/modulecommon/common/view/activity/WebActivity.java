/*
 * Shows a web page whose address and toolbar title come from the url and title extras, with a
 * progress bar while the page loads. start builds that intent. onCreate sets the title and calls
 * loadUrl, which creates a WebView in code, adds it to the layout and configures it. onDestroy
 * detaches and destroys that WebView.
 */
package com.dallarex.modulecommon.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dallarex.cloud.R;
import com.dallarex.modulecommon.base.BaseActivity;

public class WebActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start always supplies both extras; a different launcher may leave either one null.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        initToolbar(mToolbar, mTvTitle, title);
        loadUrl(url);
    }

    @Override
    protected int getLayoutId() {
        return com.dallarex.modulecommon.R.layout.activity_web;
    }

    private void loadUrl(String url) {
        LinearLayout linearLayout = (LinearLayout) findViewById(com.dallarex.modulecommon.R.id.linear_layout);
        // The WebView is built with the application context rather than the activity and added to
        // linear_layout in code, so onDestroy must remove it from that parent itself.
        webView = new WebView(getApplicationContext());
        linearLayout.addView(webView);
        progressBar = (ProgressBar) findViewById(com.dallarex.modulecommon.R.id.progress_bar);
        // Setting a plain WebViewClient makes link navigation load inside this WebView rather than
        // in another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport with overview mode opens pages zoomed out to the screen width, while
        // pinch zoom and the built-in controls stay available.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100. Any value below 100 shows the bar at that value, so
                // a page at 45 shows 45, and the bar is hidden once the value reaches 100.
                if (newProgress == 100) {
                    // 网页加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling, such as text selection, does not start.
                return true;
            }
        });
    }

    /**
     * Accepts any Context and uses plain startActivity, so no result comes back to the caller.
     */
    public static void start(Context from, String url, String title) {
        final Intent intent = new Intent(from, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        from.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, then destroyed, then the field is nulled, so
        // any later code sees no WebView.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
