/*
 * Handles a failed asset request without a callback: it sets status 4 and a reason, updates the
 * list, notifies the activity, refreshes the view and toasts the server message.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.bean.ComicAsset
import com.hjq.toast.Toaster

internal class AssetFailureToastHandler(
    private val asset: ComicAsset,
    private val activity: AiComicCreateActivity,
    private val list: List<ComicAsset>
) : (String?, String?) -> Unit {
    override fun invoke(errCode: String?, errMsg: String?) {
        asset.setStatus(4)
        val tip: String?
        if (errMsg != null && !errMsg.isBlank()) {
            tip = errMsg
        } else {
            tip = "生成失败，请稍后重试"
        }
        asset.setReason(tip)
        AiComicCreateActivity.updateAssetList(activity, list, asset)
        AiComicCreateActivity.notifyAssetChanged(activity, asset, list)
        activity.refreshView()
        // This uses isEmpty rather than isBlank, so a whitespace-only message is still toasted
        // while the stored reason falls back.
        if (errMsg != null && !errMsg.isEmpty()) {
            Toaster.show(errMsg)
        }
    }
}
