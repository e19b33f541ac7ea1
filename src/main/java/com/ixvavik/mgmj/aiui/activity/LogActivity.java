package com.ixvavik.mgmj.aiui.activity;

/**
 * The update log page, opened from About.
 */
public class LogActivity extends PlainPageActivity {
    @Override
    protected String getPageTitle() {
        return "更新日志";
    }

    @Override
    protected String getPageName() {
        return "log";
    }
}
