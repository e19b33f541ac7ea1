/*
 * Robolectric test of the style picker grid. open launches it with the currently selected style
 * name as an extra, and cells idles the main looper so the grid has laid out its children before
 * they are read. The test checks which cell starts selected, that search filters the grid and
 * toggles tv_empty, that tapping a cell returns RESULT_OK with its name and finishes, and that the
 * back button finishes with RESULT_CANCELED.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixvavik.app.R
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicStyleMoreActivity.Companion.EXTRA_SELECTED_STYLE_NAME
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiComicStyleMoreActivityTest {
    private fun open(style: String?) = Robolectric.buildActivity(AiComicStyleMoreActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AiComicStyleMoreActivity::class.java)
            .putExtra(EXTRA_SELECTED_STYLE_NAME, style)).setup().get()

    private fun cells(a: Activity): List<View> {
        // Without idling, rows bound after a text change would not yet be children of the grid.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = a.findViewById<RecyclerView>(R.id.rv_style_grid)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    @Test
    fun stylePicker() {
        // With no style passed, the first cell is the selected one.
        assertTrue(cells(open(null))[0].isSelected)
        val a = open("都市言情")
        assertEquals(listOf(false, false, true), cells(a).take(3).map { it.isSelected })

        val search = a.findViewById<EditText>(R.id.et_search)
        val empty = a.findViewById<View>(R.id.tv_empty)
        search.setText("无此风格")
        assertEquals(View.VISIBLE, empty.visibility)
        // Lowercase "ai" matches the one style whose name holds "AI", so the match ignores case.
        search.setText("ai")
        assertEquals(View.GONE, empty.visibility)
        val found = cells(a)
        assertEquals(1, found.size)
        found[0].performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("AI仿真人剧", shadowOf(a).resultIntent.getStringExtra(EXTRA_SELECTED_STYLE_NAME))
        assertTrue(a.isFinishing)

        val b = open("通用")
        b.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(b).resultCode)
        assertTrue(b.isFinishing)
    }
}
