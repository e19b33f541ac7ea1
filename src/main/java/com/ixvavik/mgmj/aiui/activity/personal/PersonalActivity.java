package com.ixvavik.mgmj.aiui.activity.personal;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.aiui.activity.BaseActivity;

/**
 * The personal information page, opened from About.
 */
public class PersonalActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_page;
    }

    @Override
    protected void initView() {
        initTitleBar(findViewById(R.id.title_layout));
        initTitleBar();
        setTitleText("个人信息");
    }
}
