/*
 * Loads a URL in a WebView under a title bar whose back button closes the page. The title and URL
 * come from the extras that start puts in, unless a subclass overrides getPageTitle and
 * getPageUrl; initView reads both only through those methods. The plain WebViewClient keeps
 * followed links inside the WebView.
 */
package com.ixvavik.mgmj.aiui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.ixvavik.app.R;
import com.ixvavik.mgmj.aiui.activity.BaseActivity;

/**
 * Shows a web page (privacy policy, user terms, ICP record) under the title bar.
 */
public class HelpActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, HelpActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        initTitleBar(findViewById(R.id.title_layout));
        setTitleText(getPageTitle());
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        // Without a subclass override, a missing URL extra gives null here.
        webView.loadUrl(getPageUrl());
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }
}
