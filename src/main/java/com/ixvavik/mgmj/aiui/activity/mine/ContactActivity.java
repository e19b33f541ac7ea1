package com.ixvavik.mgmj.aiui.activity.mine;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.aiui.activity.BaseActivity;

/**
 * The contact page, opened from About.
 */
public class ContactActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    protected void initView() {
        initTitleBar(findViewById(R.id.title_layout));
        initTitleBar();
        setTitleText("联系我们");
    }
}
