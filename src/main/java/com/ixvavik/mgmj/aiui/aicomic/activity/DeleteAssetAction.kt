package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.ApiRequester
import com.ixvavik.mgmj.network.bean.ComicAsset

/**
 * Removes asset: at once from assets[index] when it was never uploaded, and otherwise by id once
 * the server confirms the delete.
 */
internal class DeleteAssetAction(private val asset: ComicAsset, private val assets: MutableList<ComicAsset>, private val index: Int, private val activity: AiComicCreateActivity) : () -> Unit {
    override fun invoke() {
        // An asset without id was never uploaded, so it is only removed locally
        if (asset.id.isEmpty()) {
            assets.removeAt(index)
            activity.assetAdapter?.notifyDataSetChanged()
            activity.updateAssetList()
            return
        }
        val params = HashMap<String, Any>()
        params["assetId"] = asset.id
        params["cmd"] = "deleteAsset"
        // The entry stays in the list until the server confirms the delete. A failed delete leaves
        // the list unchanged.
        ApiRequester.post(activity, "13206", params, DeleteAssetCallback(assets, asset, activity))
    }

}
