package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.bean.ComicAsset

internal object NotFailedAssetFilter : (ComicAsset) -> Boolean {
    override fun invoke(asset: ComicAsset): Boolean {
        // Keeps an asset unless its status is exactly 3.
        return asset.getStatus() != 3
    }
}
