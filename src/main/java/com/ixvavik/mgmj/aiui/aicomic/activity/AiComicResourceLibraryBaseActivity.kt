/*
 * Builds one screen for every subclass. The subclass's abstract values pick the title, the hint,
 * which filter bars show and the belongType sent to the server. Every change of search text,
 * gender choice or tab calls loadResources. It posts the current filters as command 13230 and, on
 * success, replaces the shared names list and redraws the adapter. Rows only read that list. The
 * first load runs at the end of initView, after every view it reads is bound.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavik.app.R
import com.ixvavik.baseutils.toast.ToastUtil
import com.ixvavik.mgmj.aiui.activity.BaseActivity
import com.ixvavik.mgmj.network.ApiRequester
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener

import org.json.JSONObject

/**
 * A library of resources of one belongType (command 13230): title, search bar, gender filters
 * where the page shows them, an all tab and a favourites tab. Each row shows placeholderRes and
 * the resource's name; typing a keyword or choosing a filter or tab reloads the list.
 */
abstract class AiComicResourceLibraryBaseActivity : BaseActivity() {

    /**
     * Read in initView and on every load, never in the constructor, so a subclass may supply these
     * as plain overrides.
     */
    abstract val pageTitle: String
    abstract val favoriteTabTitle: String
    abstract val showSearchBar: Boolean
    abstract val showGenderFilters: Boolean
    abstract val belongType: Int
    abstract val placeholderRes: Int
    abstract val defaultSearchHint: String

    /**
     * Bound in initView. loadResources reads all three, so no load may run before initView has
     * assigned them.
     */
    private lateinit var etSearch: EditText
    private lateinit var rgGender: RadioGroup
    private lateinit var rgTab: RadioGroup
    /**
     * Names of the current result, replaced as a whole on each successful load. The adapter reads
     * this list directly.
     */
    private val names = mutableListOf<String>()
    private val adapter = ResourceAdapter()

    override fun setLayout(): Int = R.layout.activity_ai_comic_resource_library

    override fun initView() {
        initTitleBar(findViewById(R.id.title_layout))
        setTitleText(pageTitle)

        etSearch = findViewById(R.id.et_search)
        etSearch.visibility = if (showSearchBar) View.VISIBLE else View.GONE
        etSearch.hint = defaultSearchHint
        // Each edit, down to a single typed character, posts a new request.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) = loadResources()
        })

        rgGender = findViewById(R.id.rg_gender)
        rgGender.visibility = if (showGenderFilters) View.VISIBLE else View.GONE
        // A hidden gender group still counts: loadResources reads its checked button whatever its
        // visibility.
        rgGender.setOnCheckedChangeListener { _, _ -> loadResources() }
        rgTab = findViewById(R.id.rg_tab)
        findViewById<TextView>(R.id.rb_tab_favorite).text = favoriteTabTitle
        rgTab.setOnCheckedChangeListener { _, _ -> loadResources() }

        val rvResource = findViewById<RecyclerView>(R.id.rv_resource)
        rvResource.layoutManager = LinearLayoutManager(this)
        rvResource.adapter = adapter
        loadResources()
    }

    private fun loadResources() {
        // With no button checked, checkedRadioButtonId is -1, which falls to the else branch, as
        // does any other id.
        val gender = when (rgGender.checkedRadioButtonId) {
            R.id.rb_male -> "男"
            R.id.rb_female -> "女"
            else -> ""
        }
        // Example: search text "  cat " with the favourites tab checked and no gender sends
        // keyword "cat", gender "" and favorite true.
        val params = mapOf(
            "belongType" to belongType,
            "keyword" to etSearch.text.toString().trim(),
            "gender" to gender,
            "favorite" to (rgTab.checkedRadioButtonId == R.id.rb_tab_favorite)
        )
        ApiRequester.post(this, "13230", params, object : BizCallBackListener {
            override fun onSuccess(result: String?) {
                // A null result becomes an empty string here. That, or a body without data or
                // list, throws before names is touched, so the previous rows stay.
                val list = JSONObject(result.orEmpty()).getJSONObject("data").getJSONArray("list")
                names.clear()
                for (i in 0 until list.length()) names.add(list.getJSONObject(i).getString("name"))
                adapter.notifyDataSetChanged()
            }

            override fun onFailed(errMsg: String?) {
                ToastUtil.show(this@AiComicResourceLibraryBaseActivity, errMsg)
            }
        })
    }

    private inner class ResourceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_ai_comic_resource, parent, false)
            ) {}

        override fun getItemCount(): Int = names.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Every row shows the same placeholderRes image; only the name differs.
            holder.itemView.findViewById<ImageView>(R.id.iv_cover).setImageResource(placeholderRes)
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = names[position]
        }
    }
}
