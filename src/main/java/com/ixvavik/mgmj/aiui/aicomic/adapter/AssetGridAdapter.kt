/*
 * Binds a list of AssetGridItem to grid cells and never changes that list itself, so a caller that
 * changes it must notify the adapter. Each cell's delete button passes its item to onDeleteClick,
 * which owns the removal.
 */
package com.ixvavik.mgmj.aiui.aicomic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvavik.app.R

/**
 * The asset grid's cells: name, date and a delete button. isStoryboard is taken as the caller
 * passes it and changes nothing in a cell.
 */
class AssetGridAdapter(
    private val items: List<AssetGridItem>,
    isStoryboard: Boolean,
    private val onDeleteClick: (AssetGridItem) -> Unit
) : RecyclerView.Adapter<AssetGridAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val btnDelete: View = view.findViewById(R.id.btn_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ai_comic_asset_grid, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.tvName.text = item.name
        holder.tvDate.text = item.date
        // The listener is set again on every bind, so a recycled holder reports the item it shows
        // now.
        holder.btnDelete.setOnClickListener { onDeleteClick(item) }
    }
}
