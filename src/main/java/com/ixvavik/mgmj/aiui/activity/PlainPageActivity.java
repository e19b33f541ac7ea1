package com.ixvavik.mgmj.aiui.activity;

import com.ixvavik.mgmj.aiui.activity.mine.HelpActivity;
import com.ixvavik.mgmj.network.ApiRequester;

/**
 * One of About's pages: the backend's page of its name (page/&lt;name&gt;) under the title bar.
 */
public abstract class PlainPageActivity extends HelpActivity {
    @Override
    protected abstract String getPageTitle();

    protected abstract String getPageName();

    @Override
    protected String getPageUrl() {
        return ApiRequester.getBaseUrl() + "page/" + getPageName();
    }
}
