package com.ixvavik.mgmj.aiui.activity.mine;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.aiui.activity.BaseActivity;

/**
 * The publicity page, opened from About.
 */
public class PublicityActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    protected void initView() {
        initTitleBar(findViewById(R.id.title_layout));
        initTitleBar();
        setTitleText("信息公示");
    }
}
