/*
 * Shows the backend's personal information page, titled 个人信息, through PlainPageActivity's URL
 * page/personal.
 */
package com.ixvavik.mgmj.aiui.activity.personal;

import com.ixvavik.mgmj.aiui.activity.PlainPageActivity;

/**
 * The personal information page, opened from About.
 */
public class PersonalActivity extends PlainPageActivity {
    @Override
    protected String getPageTitle() {
        return "个人信息";
    }

    @Override
    protected String getPageName() {
        return "personal";
    }
}
