package com.ixvavik.mgmj.aiui.activity;

import com.ixvavik.app.R;

/**
 * The update log page, opened from About.
 */
public class LogActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    protected void initView() {
        initTitleBar(findViewById(R.id.title_layout));
        initTitleBar();
        setTitleText("更新日志");
    }
}
