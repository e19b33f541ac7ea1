package com.ixvavik.mgmj.aiui.activity;

import com.ixvavik.app.R;

/**
 * A page with only the shared title bar and its title.
 */
public abstract class PlainPageActivity extends BaseActivity {
    protected abstract String getPageTitle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    protected void initView() {
        initTitleBar(findViewById(R.id.title_layout));
        setTitleText(getPageTitle());
    }
}
