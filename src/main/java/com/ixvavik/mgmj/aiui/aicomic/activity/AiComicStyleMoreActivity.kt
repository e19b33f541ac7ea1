/*
 * Shows comic styles from AiComicStyleRepository in a three-column grid, with a search box that
 * narrows the grid by a case-insensitive name match. The caller's current style name comes in
 * under EXTRA_SELECTED_STYLE_NAME and is passed to the repository. Tapping a style sends its name
 * back under the same key with RESULT_OK and closes the screen. initView binds every view before
 * the adapter, the listeners and the empty-state logic use them.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gravity.android.aop.GravityEngineAutoTrackHelper

import com.ixvavik.mgmj.aiui.aicomic.repository.AiComicStyleRepository
import com.ixvavik.app.R
import com.ixvavik.mgmj.aiui.activity.BaseActivity
import com.ixvavik.mgmj.aiui.aicomic.adapter.AiComicStyleGridAdapter
import com.ixvavik.mgmj.network.bean.ComicStyle

class AiComicStyleMoreActivity : BaseActivity() {

    private lateinit var etSearch: EditText
    private lateinit var rvStyleGrid: RecyclerView
    private lateinit var tvEmpty: TextView

    /**
     * Holds every loaded style and is never narrowed. Each search starts from it, so clearing the
     * box brings back all styles.
     */
    private val fullStyleList: MutableList<ComicStyle> = mutableListOf()
    /**
     * The list given to the adapter when it is built, and the one updateEmptyState checks to
     * choose between the grid and the empty message.
     */
    private val filteredStyleList: MutableList<ComicStyle> = mutableListOf()
    private var styleAdapter: AiComicStyleGridAdapter? = null

    override fun setLayout(): Int {
        return R.layout.activity_ai_comic_style_more
    }

    override fun initView() {
        val titleRoot = findViewById<RelativeLayout?>(R.id.rl_title)
        initTitleBar(titleRoot)

        findViewById<View>(R.id.iv_back).setOnClickListener { view ->
            finish()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }

        etSearch = findViewById(R.id.et_search)
        rvStyleGrid = findViewById(R.id.rv_style_grid)
        tvEmpty = findViewById(R.id.tv_empty)

        val selectedStyle = intent.getStringExtra(EXTRA_SELECTED_STYLE_NAME)
        fullStyleList.addAll(
            AiComicStyleRepository.createStyles(selectedStyle)
        )
        // Starts with the full set so the grid shows every style before any search.
        filteredStyleList.addAll(fullStyleList)

        // The adapter must exist before the text listener can push filtered data into it.
        setupAdapter()
        initListeners()
        updateEmptyState()
    }

    private fun setupAdapter() {
        styleAdapter = AiComicStyleGridAdapter(filteredStyleList) { clicked ->
            val data = Intent().putExtra(EXTRA_SELECTED_STYLE_NAME, clicked.name)
            setResult(RESULT_OK, data)
            finish()
        }
        rvStyleGrid.layoutManager = GridLayoutManager(this, 3)
        rvStyleGrid.adapter = styleAdapter
    }

    private fun initListeners() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                filterStyles(s?.toString().orEmpty())
            }
        })
    }

    private fun filterStyles(keyword: String) {
        // Trimming makes a keyword of only spaces count as empty, which shows every style. For
        // example, " ink " matches a style named "Ink Wash".
        val target = keyword.trim()
            val filtered = if (target.isEmpty()) {
                fullStyleList
            } else {
                fullStyleList.filter { it.name.contains(target, ignoreCase = true) }
            }
        styleAdapter?.setData(filtered)

        updateEmptyState()
    }

    private fun updateEmptyState() {
        tvEmpty.visibility = if (filteredStyleList.isEmpty()) View.VISIBLE else View.GONE
        rvStyleGrid.visibility = if (filteredStyleList.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * One key carries both the incoming current style and the style chosen on the way back.
         */
        const val EXTRA_SELECTED_STYLE_NAME: String = "selected_style_name"
    }
}
