/*
 * Binds a caller-owned, mutable list of examples to rows of title and description, and a tap
 * passes the row's item to onClick. setData replaces the whole list and redraws every row. addData
 * appends a page and notifies only the inserted range, so existing rows are left alone.
 */
package com.ixvavik.mgmj.aiui.aicomic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavik.app.R
import com.ixvavik.mgmj.network.bean.ComicListDataItem

/**
 * The examples tab's rows over the list it is given; setData and addData change that list.
 */
class ComicExampleAdapter(
    private val list: MutableList<ComicListDataItem>,
    private val onClick: (ComicListDataItem) -> Unit
) : RecyclerView.Adapter<ComicExampleAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvDescription: TextView = view.findViewById(R.id.tv_description)
    }

    fun setData(data: List<ComicListDataItem>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<ComicListDataItem>) {
        // Example: with 20 rows held and 10 added, start is 20 and rows 20 to 29 are announced as
        // inserted. An empty page notifies a range of length zero.
        val start = list.size
        list.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_comic_example, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.tvTitle.text = item.title
        holder.tvDescription.text = item.description
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = list.size
}
