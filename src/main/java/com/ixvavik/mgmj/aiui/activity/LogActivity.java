package com.ixvavik.mgmj.aiui.activity;

import android.widget.TextView;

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
        ((TextView) findViewById(R.id.m_title_tv)).setText("更新日志");
        findViewById(R.id.m_back_iv).setOnClickListener(v -> finish());
    }
}
