/*
 * Handles the server's reply to an asset delete: success drops every asset with a matching id and
 * refreshes the adapter and asset list, while failure hides the loading view and shows the
 * message.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.interfaces.BizCallBackListener
import com.ixvavik.mgmj.network.bean.ComicAsset
import com.hjq.toast.Toaster

class DeleteAssetCallback(private val assets: MutableList<ComicAsset>, private val asset: ComicAsset, private val activity: AiComicCreateActivity) : BizCallBackListener {
    override fun onSuccess(result: String?) {
        // Removed by id, as the list may have changed while the request was pending.
        assets.removeAll { it.id == asset.id }
        activity.assetAdapter?.notifyDataSetChanged()
        activity.updateAssetList()
        Toaster.show("删除成功")
    }

    override fun onFailed(errorMsg: String?) {
        activity.dismissLoading()
        // A null or empty message shows no toast.
        if (!errorMsg.isNullOrEmpty()) Toaster.show(errorMsg)
    }
}
