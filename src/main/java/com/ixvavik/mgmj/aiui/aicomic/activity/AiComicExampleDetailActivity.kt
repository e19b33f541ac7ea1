/*
 * Fills the title bar and the description view from the intent's "item" extra once the layout is
 * set up.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.view.View
import android.widget.TextView
import com.ixvavik.app.R
import com.ixvavik.mgmj.aiui.activity.BaseActivity
import com.ixvavik.mgmj.network.bean.ComicListDataItem

/**
 * An example comic of the examples tab, from the Serializable "item" extra.
 */
class AiComicExampleDetailActivity : BaseActivity() {

    override fun setLayout(): Int = R.layout.activity_ai_comic_example_detail

    override fun initView() {
        initTitleBar(findViewById(R.id.title_bar))
        // A missing extra, or one of another type, gives null here, so null reaches the title and
        // the description instead of an exception.
        val item = intent.getSerializableExtra("item") as? ComicListDataItem
        setTitleText(item?.title)
        findViewById<TextView>(R.id.tv_description).text = item?.description
    }
}
