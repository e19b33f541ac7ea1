/*
 * Ties a three-page ViewPager to three tab labels and ties three buttons to the pages they start.
 * Tapping a label moves the pager, and every page change, by swipe or by tap, recolours the labels
 * through selectTab, so the highlighted label always matches the shown page.
 */
package com.ixvavik.mgmj.aiui.activity.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvavik.app.R
import com.ixvavik.mgmj.aiui.activity.BaseActivity
import com.ixvavik.mgmj.aiui.activity.mine.AboutActivity
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicCreateActivity
import com.ixvavik.mgmj.aiui.aicomic.fragment.AiComicAssetGridFragment
import com.ixvavik.mgmj.aiui.aicomic.fragment.AiComicWorksFragment
import com.ixvavik.mgmj.aiui.aicomic.fragment.ComicListFragment

/**
 * The launcher: the examples, assets and works tabs, and the buttons that open the creation
 * screen, the consumption records and About. Only the current tab is resumed.
 */
class MainActivity : BaseActivity() {

    private lateinit var tabs: List<TextView>

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        val pager = findViewById<ViewPager>(R.id.vp_main)
        // The order of the labels matches the pager positions 0 to 2 and the cases of getItem.
        tabs = listOf(findViewById(R.id.tab_examples), findViewById(R.id.tab_assets), findViewById(R.id.tab_works))
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabs.size

            // Called when the fragment for a position is created; with three tabs the else case is
            // position 2, the works tab.
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> ComicListFragment.newInstance("1")
                1 -> AiComicAssetGridFragment.newInstance("全部")
                else -> AiComicWorksFragment()
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { pager.currentItem = index } }
        // Highlights the first tab at start, since the listener only reports later page changes.
        selectTab(0)
        open(R.id.btn_create, AiComicCreateActivity::class.java)
        open(R.id.btn_records, ExpendRecordActivity::class.java)
        open(R.id.btn_about, AboutActivity::class.java)
    }

    private fun open(buttonId: Int, page: Class<*>) {
        // Each button starts its page as a new activity on top of this one.
        findViewById<View>(buttonId).setOnClickListener { startActivity(Intent(this, page)) }
    }

    private fun selectTab(position: Int) {
        tabs.forEachIndexed { index, tab ->
            tab.isSelected = index == position
            // The selected label gets 0xFFE0457B and the others 0xFF666666; toInt turns these Long
            // literals into ARGB ints.
            tab.setTextColor(if (index == position) 0xFFE0457B.toInt() else 0xFF666666.toInt())
        }
    }
}
