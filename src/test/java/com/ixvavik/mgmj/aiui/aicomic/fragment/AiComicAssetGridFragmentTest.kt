/*
 * Robolectric test of AiComicAssetGridFragment, hosted twice in one activity with the filters "全部"
 * and "角色". It checks that a tab builds its adapter only when first shown and keeps it across
 * later hide and show, and that the two filters give 4 and 2 items. It also checks that the grid
 * has two equal columns with matching outer gaps, and that confirming a row's delete shows a toast
 * naming the work.
 */
package com.ixvavik.mgmj.aiui.aicomic.fragment

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavik.app.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AiComicAssetGridFragmentTest {
    @Test
    fun assetGrid() {
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val all = AiComicAssetGridFragment.newInstance("全部")
        val roles = AiComicAssetGridFragment.newInstance("角色")
        // Both are added in one transaction with the first hidden, so it has never been shown at
        // the check below.
        fm.beginTransaction().add(android.R.id.content, all).add(android.R.id.content, roles).hide(all).commitNow()
        val rv = all.requireView().findViewById<RecyclerView>(R.id.rv_list)
        // A tab hidden since it was added has not yet set its adapter.
        assertNull(rv.adapter)
        fm.beginTransaction().hide(roles).show(all).commitNow()
        val adapter = rv.adapter!!
        fm.beginTransaction().hide(all).commitNow()
        fm.beginTransaction().show(all).commitNow()
        // Hiding and showing again reuses the adapter built on first show.
        assertSame(adapter, rv.adapter)
        assertEquals(4, adapter.itemCount)
        assertEquals(2, roles.requireView().findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanCount)
        val (left, right) = rv.getChildAt(0) to rv.getChildAt(1)
        assertEquals(left.width, right.width)
        // The left column's left gap equals the right column's right gap.
        assertEquals(left.left, rv.width - right.right)

        left.findViewById<View>(R.id.btn_delete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("删除：异世大陆-第12集", ShadowToast.getTextOfLatestToast())
    }
}
