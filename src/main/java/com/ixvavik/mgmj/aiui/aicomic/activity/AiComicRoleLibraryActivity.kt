/*
 * Sets up the shared resource-library base activity as a role library. It has a search bar and
 * gender filters, uses belong type 1 and shows a role placeholder image, and open() launches it
 * from any Context.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.content.Context
import android.content.Intent

import com.ixvavik.app.R

class AiComicRoleLibraryActivity : AiComicResourceLibraryBaseActivity() {

    override val pageTitle: String = "角色库"
    override val favoriteTabTitle: String = "我收藏的角色"
    override val showSearchBar: Boolean = true
    override val showGenderFilters: Boolean = true
    override val belongType: Int = 1
    override val placeholderRes: Int = R.mipmap.ic_role_def
    override val defaultSearchHint: String = "输入角色关键词"

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, AiComicRoleLibraryActivity::class.java))
        }
    }
}
