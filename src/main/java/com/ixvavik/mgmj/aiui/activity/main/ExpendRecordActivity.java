/*
 * Hosts the expend-record list. On setup it gives the status bar dark icons over the title
 * layout's spacer view, sets the page title, and puts a single ExpendRecordsFragment into the
 * content_fl container.
 */
package com.ixvavik.mgmj.aiui.activity.main;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.aiui.activity.BaseVBActivity;
import com.ixvavik.mgmj.aiui.fragment.ExpendRecordsFragment;
import com.ixvavik.mgmj.databinding.ActivityExpendRecordBinding;
import com.gyf.immersionbar.ImmersionBar;

public class ExpendRecordActivity extends BaseVBActivity<ActivityExpendRecordBinding> {

    LinearLayout statusBarView;

    private ExpendRecordsFragment recordsFragment;

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarView(getBinding().titleLayout.statusBarView)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initTitleBar();
        setTitleText("消耗记录");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The lookup uses the same tag that replace uses below. That lets a recreated activity
        // reuse the fragment the fragment manager restored instead of building a second one.
        recordsFragment = (ExpendRecordsFragment) fragmentManager.findFragmentByTag("ExpendRecordsFragment");
        if (recordsFragment == null) {
            recordsFragment = new ExpendRecordsFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_fl, recordsFragment, "ExpendRecordsFragment");
        transaction.commit();
    }
}
