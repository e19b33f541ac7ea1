/*
 * Binds a caller-owned list of styles to grid cells. Each ComicStyle's selected flag sets the
 * cell's selected state, and a tap hands the style to onClick, which must change the flags itself.
 * setData refills that same list in place and redraws every cell.
 */
package com.ixvavik.mgmj.aiui.aicomic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavik.app.R
import com.ixvavik.mgmj.network.bean.ComicStyle

/**
 * The style picker's grid cells: the style's name, its background marking the selected one.
 */
class AiComicStyleGridAdapter(
    private val list: MutableList<ComicStyle>,
    private val onClick: (ComicStyle) -> Unit
) : RecyclerView.Adapter<AiComicStyleGridAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_style_name)
    }

    /** Refills the list the adapter was given. */
    fun setData(data: List<ComicStyle>) {
        // The copy is taken first because data may be the adapter's own list: clearing list would
        // then empty data too, and nothing would be added back.
        val copy = data.toList()
        list.clear()
        list.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ai_comic_style, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val style = list[position]
        holder.tvName.text = style.name
        holder.itemView.isSelected = style.selected
        holder.itemView.setOnClickListener { onClick(style) }
    }
}
