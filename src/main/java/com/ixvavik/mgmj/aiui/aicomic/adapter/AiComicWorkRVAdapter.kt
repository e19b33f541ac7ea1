package com.ixvavik.mgmj.aiui.aicomic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvavik.app.R
import com.ixvavik.mgmj.network.bean.WorkTaskBean3

/**
 * The works tab's rows: name, status, the re-edit button of a failed work or draft (status 0, 5)
 * and the save button of a finished one (status 1).
 */
class AiComicWorkRVAdapter : BaseQuickAdapter<WorkTaskBean3, BaseViewHolder>(R.layout.item_ai_comic_work) {

    init {
        addChildClickViewIds(R.id.err_tv, R.id.iv_more, R.id.tvWorkDownLoad)
    }

    override fun convert(holder: BaseViewHolder, item: WorkTaskBean3) {
        val status = item.status ?: -1
        holder.setText(R.id.tv_name, item.taskName.orEmpty())
        holder.setText(R.id.tv_status, when (status) {
            0 -> "生成失败"
            1 -> "已完成"
            2, 3 -> "生成中"
            5 -> "草稿"
            else -> ""
        })
        holder.setGone(R.id.err_tv, status != 0 && status != 5)
        holder.setGone(R.id.tvWorkDownLoad, status != 1)
    }
}
