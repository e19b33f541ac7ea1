/*
 * Gives subclasses helpers that work on a detached fragment: title bar setup, loading and toasts
 * are skipped when there is no activity or context. One LoadingDialog is created on first use and
 * reused. post, postDelayed and removeCallbacks share one main-looper Handler, so removeCallbacks
 * can cancel what the other two queued.
 */
package com.ixvavik.mgmj.aiui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixvavik.baseutils.toast.ToastUtil;
import com.ixvavik.mgmj.aiui.dialog.LoadingDialog;
import com.ixvavik.mgmj.utils.Utils;

/**
 * Base of the app's fragments: title bar, loading dialog, toasts and main-thread posts.
 */
public class BaseFragment extends Fragment {
    /**
     * Bound to the main looper, so posted actions run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog loadingDialog;

    protected void initTitleBar(View titleBar) {
        if (getActivity() != null) {
            Utils.setStatusBar(getActivity(), titleBar);
        }
    }

    protected void showLoading(String message) {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showDialog(message);
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideDialog();
        }
    }

    protected void showToast(String message) {
        if (getContext() != null) {
            ToastUtil.show(getContext(), message);
        }
    }

    protected void post(Runnable action) {
        handler.post(action);
    }

    protected void postDelayed(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    protected void removeCallbacks(Runnable action) {
        handler.removeCallbacks(action);
    }
}
