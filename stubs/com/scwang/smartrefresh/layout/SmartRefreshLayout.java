package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served by a registry), under the member names its
 * callers use. A FrameLayout that holds the refresh and load-more states and listeners; the
 * user's two gestures are {@link #pullDown()} and {@link #pullUp()}.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private boolean autoLoadMore = true;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setOnRefreshListener */
    public SmartRefreshLayout 丨1i丨11(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** setOnLoadMoreListener */
    public SmartRefreshLayout lliI(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** setEnableAutoLoadMore */
    public SmartRefreshLayout lII(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    /** autoRefresh: refreshes as if the user pulled down. */
    public boolean 丨lI丨LI丨1() {
        return pullDown();
    }

    /** finishRefresh */
    public SmartRefreshLayout ILiLIlii(boolean success) {
        refreshing = false;
        return this;
    }

    /** finishLoadMore */
    public SmartRefreshLayout I丨IL11(boolean success) {
        loading = false;
        return this;
    }

    /** finishLoadMoreWithNoMoreData */
    public SmartRefreshLayout iIII1() {
        loading = false;
        noMoreData = true;
        return this;
    }

    /** setNoMoreData */
    public SmartRefreshLayout iiLl丨11LI(boolean noMore) {
        noMoreData = noMore;
        return this;
    }

    /** resetNoMoreData */
    public SmartRefreshLayout IL丨L() {
        noMoreData = false;
        return this;
    }

    /**
     * The pull-down gesture: starts refreshing and runs the refresh listener. Ignored while a
     * refresh or load is running.
     */
    public boolean pullDown() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /**
     * The pull-up gesture: starts loading and runs the load-more listener. Ignored while a refresh
     * or load is running, and once there is no more data (the footer then says so).
     */
    public boolean pullUp() {
        if (refreshing || loading || noMoreData) {
            return false;
        }
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }
}
