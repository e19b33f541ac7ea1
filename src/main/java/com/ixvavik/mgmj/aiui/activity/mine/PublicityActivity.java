/*
 * Shows the backend's publicity page, titled 信息公示, through PlainPageActivity's URL page/publicity.
 */
package com.ixvavik.mgmj.aiui.activity.mine;

import com.ixvavik.mgmj.aiui.activity.PlainPageActivity;

/**
 * The publicity page, opened from About.
 */
public class PublicityActivity extends PlainPageActivity {
    @Override
    protected String getPageTitle() {
        return "信息公示";
    }

    @Override
    protected String getPageName() {
        return "publicity";
    }
}
