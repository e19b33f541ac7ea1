package com.ixvavik.mgmj.aiui.aicomic.adapter

/** A cell of the asset grid. */
data class AssetGridItem(val name: String, val date: String)
