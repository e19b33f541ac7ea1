package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (the library is not served by a
 * registry): what its listeners are handed.
 */
public interface RefreshLayout {
    boolean isRefreshing();

    boolean isLoading();
}
