/*
 * Robolectric tests of the role and scene library screens, run against the backend set up by
 * BackendTest. Each test starts a screen through its static open(host), builds the activity from
 * the Intent that call recorded on the application, and reads the rv_resource rows by their
 * tv_name text. Rows fill asynchronously, so awaitNames polls until the names match in order. The
 * role test stacks the gender filter, the favorite tab and the search text, while the scene test
 * checks that the gender group is hidden and that a different default cover is used.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import android.app.Activity
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.ixvavik.app.R
import com.ixvavik.mgmj.BackendTest
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AiComicResourceLibraryTest : BackendTest() {
    /**
     * A bare Activity that only serves as the caller passed to each screen's open.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Takes the next started Intent from the application's shadow, so it must follow an open(host)
     * call.
     */
    private fun <T : Activity> open(cls: Class<T>): T =
        Robolectric.buildActivity(cls, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun rows(a: Activity): List<View> {
        val rv = a.findViewById<RecyclerView>(R.id.rv_resource)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Resource id the first row's cover drawable was created from; the list must hold at least one
     * row.
     */
    private fun cover(a: Activity) =
        shadowOf(rows(a)[0].findViewById<ImageView>(R.id.iv_cover).drawable).createdFromResId

    /**
     * Exact, ordered match; with no names given it waits for an empty list.
     */
    private fun awaitNames(a: Activity, vararg names: String) =
        await { rows(a).map { it.findViewById<TextView>(R.id.tv_name).text.toString() } == names.toList() }

    @Test
    fun roleLibrary() {
        AiComicRoleLibraryActivity.open(host)
        val a = open(AiComicRoleLibraryActivity::class.java)
        assertEquals("角色库", text(a, R.id.m_title_tv))
        assertEquals("输入角色关键词", a.findViewById<EditText>(R.id.et_search).hint.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rg_gender).visibility)
        assertEquals("全部", text(a, R.id.rb_tab_all))
        assertEquals("我收藏的角色", text(a, R.id.rb_tab_favorite))
        awaitNames(a, "少年剑客", "白衣仙子", "少年书生", "女将军")
        assertEquals(R.mipmap.ic_role_def, cover(a))

        a.findViewById<View>(R.id.rb_female).performClick()
        awaitNames(a, "白衣仙子", "女将军")
        a.findViewById<View>(R.id.rb_tab_favorite).performClick()
        awaitNames(a, "女将军")
        // The search text narrows what the female and favorite filters left, so text that matches
        // another row still ends with no rows.
        a.findViewById<EditText>(R.id.et_search).setText("仙")
        awaitNames(a)
    }

    @Test
    fun sceneLibrary() {
        AiComicSceneLibraryActivity.open(host)
        val a = open(AiComicSceneLibraryActivity::class.java)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rg_gender).visibility)
        awaitNames(a, "古城街道", "山顶古寺", "现代都市")
        assertEquals(R.mipmap.ic_draw_banner_1, cover(a))
    }
}
