package com.ixvavik.mgmj.aiui.aicomic.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps in a grid: spacing between cells; with includeEdge, horizontalPadding at the left
 * and right edges and spacing above the first row and below every row. Each column gives up the
 * same width, so the cells stay equal.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val horizontalPadding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val edge = if (includeEdge) horizontalPadding else 0
        val perCell = (2 * edge + (spanCount - 1) * spacing) / spanCount
        outRect.left = edge + column * (spacing - perCell)
        outRect.right = perCell - outRect.left
        if (includeEdge) {
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
