/*
 * Shows a two-column grid of asset cards for one tab and asks for confirmation when a card's
 * delete action is tapped. The tab label comes in through the fragment arguments set by
 * newInstance. onViewCreated prepares the RecyclerView, and onLazyLoad later fills it with items
 * chosen by that label.
 */
package com.ixvavik.mgmj.aiui.aicomic.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavik.app.R
import com.ixvavik.mgmj.ui.dialog.common.DialogHelper
import com.ixvavik.mgmj.aiui.aicomic.adapter.AssetGridAdapter
import com.ixvavik.mgmj.aiui.aicomic.adapter.AssetGridItem
import com.ixvavik.mgmj.aiui.aicomic.adapter.GridSpacingItemDecoration
import com.hjq.toast.Toaster

class AiComicAssetGridFragment : LazyLoadFragment() {

    companion object {
        /**
         * Bundle key for the tab label, read back in onLazyLoad to pick how many items to show.
         */
        private const val ARG_TAB = "arg_tab"

        /**
         * Passing the tab through arguments keeps it when Android recreates the fragment, which a
         * constructor parameter would not.
         */
        fun newInstance(tab: String): AiComicAssetGridFragment {
            return AiComicAssetGridFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TAB, tab)
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated, so onLazyLoad must run after it or this access throws.
     */
    private lateinit var rvList: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ai_comic_library_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvList = view.findViewById(R.id.rv_list)
        rvList.layoutManager = GridLayoutManager(requireContext(), 2)
        // Adds spacing only once, so repeated setup on the same RecyclerView does not stack gaps.
        if (rvList.itemDecorationCount == 0) {
            // Converts dp to pixels: at density 2.0, space is 16px and hPadding is 20px, with
            // toInt dropping any fraction.
            val space = (8 * resources.displayMetrics.density).toInt()
            val hPadding = (10 * resources.displayMetrics.density).toInt()
            rvList.addItemDecoration(GridSpacingItemDecoration(2, space, true, hPadding))
        }
    }

    override fun onLazyLoad() {
        val allItems = listOf(
            AssetGridItem(name = "异世大陆-第12集", date = "2026.12.23"),
            AssetGridItem(name = "异世大陆-第12集", date = "2026.12.23"),
            AssetGridItem(name = "异世大陆-第12集", date = "2026.12.23"),
            AssetGridItem(name = "异世大陆-第12集", date = "2026.12.23")
        )
        // Every tab except "全部" shows only the first two items
        val items = when (arguments?.getString(ARG_TAB).orEmpty()) {
            "全部" -> allItems
            else -> allItems.take(2)
        }
        // Each call replaces the whole adapter, and the delete callback only opens a confirm
        // dialog whose confirm shows a toast naming the item.
        rvList.adapter = AssetGridAdapter(items, isStoryboard = true, onDeleteClick = { item ->
            activity?.let {
                DialogHelper.showConfirmDialog(it, "提示", "删除文件会连同角色、道具、场景、视频素材一起删除!", "确认删除", "暂不删除", onConfirm = {
                    Toaster.show("删除：" + item.name)
                })
            }
        })
    }
}
