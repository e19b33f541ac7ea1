/*
 * Shows the backend's rating page, titled 给我们评分, through PlainPageActivity's URL page/eva.
 */
package com.ixvavik.mgmj.aiui.activity.mine;

import com.ixvavik.mgmj.aiui.activity.PlainPageActivity;

/**
 * The rating page, opened from About.
 */
public class EvaActivity extends PlainPageActivity {
    @Override
    protected String getPageTitle() {
        return "给我们评分";
    }

    @Override
    protected String getPageName() {
        return "eva";
    }
}
