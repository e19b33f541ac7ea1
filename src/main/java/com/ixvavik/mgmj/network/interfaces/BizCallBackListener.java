package com.ixvavik.mgmj.network.interfaces;

/**
 * The answer to an ApiRequester call, on the main thread: the whole response body on success, the
 * server's message (and code) on failure.
 */
public interface BizCallBackListener {
    void onSuccess(String result);

    void onFailed(String errMsg);

    default void onFailed(String errCode, String errMsg) {
        onFailed(errMsg);
    }
}
