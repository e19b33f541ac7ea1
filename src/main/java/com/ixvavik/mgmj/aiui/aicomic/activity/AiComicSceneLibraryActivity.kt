/*
 * Sets up the shared resource-library base activity as a scene library. It has a search bar but no
 * gender filters, uses belong type 2 and a banner placeholder, and open() launches it from any
 * Context.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.content.Context
import android.content.Intent

import com.ixvavik.app.R

class AiComicSceneLibraryActivity : AiComicResourceLibraryBaseActivity() {

    override val pageTitle: String = "场景库"
    override val favoriteTabTitle: String = "我收藏的场景"
    override val showSearchBar: Boolean = true
    override val showGenderFilters: Boolean = false
    override val belongType: Int = 2
    override val placeholderRes: Int = R.mipmap.ic_draw_banner_1
    override val defaultSearchHint: String = "输入场景关键词"

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, AiComicSceneLibraryActivity::class.java))
        }
    }
}
