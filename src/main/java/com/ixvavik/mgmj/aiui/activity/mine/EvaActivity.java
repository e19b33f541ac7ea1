package com.ixvavik.mgmj.aiui.activity.mine;

import android.widget.TextView;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.aiui.activity.BaseActivity;

/**
 * The rating page, opened from About.
 */
public class EvaActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    protected void initView() {
        initTitleBar(findViewById(R.id.title_layout));
        ((TextView) findViewById(R.id.m_title_tv)).setText("给我们评分");
        findViewById(R.id.m_back_iv).setOnClickListener(v -> finish());
    }
}
