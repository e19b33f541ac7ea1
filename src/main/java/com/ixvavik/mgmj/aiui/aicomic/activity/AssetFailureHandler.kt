/*
 * Marks a comic asset as failed after a request error: it sets status 4, stores the server message
 * or a fixed fallback text as the reason, updates the list, notifies the activity and then sends a
 * failure result to the callback.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.bean.ComicAsset

internal class AssetFailureHandler(
    private val asset: ComicAsset,
    private val activity: AiComicCreateActivity,
    private val list: List<ComicAsset>,
    private val callback: (AiComicCreateActivity.AssetResult) -> Unit
) : (String?, String?) -> Unit {
    override fun invoke(errCode: String?, errMsg: String?) {
        asset.setStatus(4)
        // A null or blank message falls back to the fixed text.
        val reason =
            if (errMsg != null && !errMsg.isBlank()) {
                errMsg
            } else {
                "生成失败，请稍后重试"
            }
        asset.setReason(reason)
        AiComicCreateActivity.updateAssetList(activity, list, asset)
        AiComicCreateActivity.notifyAssetChanged(activity, asset, list)
        // The result gets the raw errCode and errMsg, so either may be null even though the stored
        // reason never is.
        callback(AiComicCreateActivity.buildFailureResult(activity, asset, errCode, errMsg))
    }
}
