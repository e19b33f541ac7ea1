package com.ixvavik.mgmj.aiui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.aiui.dialog.LoadingDialog;
import com.ixvavik.mgmj.utils.Utils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's pages: sets the layout from getLayoutId() or setLayout(), binds the views
 * with ButterKnife, then calls initView().
 */
public abstract class BaseActivity extends FragmentActivity {
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        unbinder = ButterKnife.bind(this);
        initView();
    }

    protected void setContentLayout() {
        int layoutId = getLayoutId() != 0 ? getLayoutId() : setLayout();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int setLayout() {
        return 0;
    }

    protected abstract void initView();

    /**
     * Places the title bar below the status bar; the shared title bar's back button in it closes
     * the page.
     */
    protected void initTitleBar(View titleBar) {
        Utils.setStatusBar(this, titleBar);
        initBackButton(titleBar.findViewById(R.id.m_back_iv));
    }

    /**
     * Makes the shared title bar's back button close the page.
     */
    protected void initTitleBar() {
        initBackButton(findViewById(R.id.m_back_iv));
    }

    private void initBackButton(View back) {
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    protected void setTitleText(String title) {
        TextView titleView = findViewById(R.id.m_title_tv);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog(message);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideDialog();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        unbinder.unbind();
        super.onDestroy();
    }
}
