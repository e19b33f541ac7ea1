package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.bean.ComicAsset

internal object NotFailedAssetFilter : (ComicAsset) -> Boolean {
    override fun invoke(asset: ComicAsset): Boolean {
        // Keeps an asset unless it failed (status 4, set by the failure handlers).
        return asset.getStatus() != 4
    }
}
