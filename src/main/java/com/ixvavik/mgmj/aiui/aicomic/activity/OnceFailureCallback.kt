/*
 * Adapts a BizCallBackListener to two function handlers, passing every success straight through
 * but forwarding only the first failure from either onFailed overload.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.interfaces.BizCallBackListener

internal class OnceFailureCallback(
    private val failureHandler: (String?, String?) -> Unit,
    private val successHandler: (String?) -> Unit
) : BizCallBackListener {
    private var dispatched = false

    private fun dispatchFailureOnce(errCode: String?, errMsg: String?) {
        if (dispatched) {
            return
        }
        dispatched = true
        this.failureHandler(errCode, errMsg)
    }

    override fun onSuccess(result: String?) {
        this.successHandler(result)
    }

    /**
     * This overload has no error code, so null is passed in its place.
     */
    override fun onFailed(errMsg: String?) {
        dispatchFailureOnce(null, errMsg)
    }

    override fun onFailed(errCode: String, errMsg: String) {
        dispatchFailureOnce(errCode, errMsg)
    }
}
