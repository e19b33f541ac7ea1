/*
 * Shows the backend's contact page, titled 联系我们, through PlainPageActivity's URL page/contact.
 */
package com.ixvavik.mgmj.aiui.activity.mine;

import com.ixvavik.mgmj.aiui.activity.PlainPageActivity;

/**
 * The contact page, opened from About.
 */
public class ContactActivity extends PlainPageActivity {
    @Override
    protected String getPageTitle() {
        return "联系我们";
    }

    @Override
    protected String getPageName() {
        return "contact";
    }
}
