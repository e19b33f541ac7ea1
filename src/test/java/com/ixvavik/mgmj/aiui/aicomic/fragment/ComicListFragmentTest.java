/*
 * Robolectric tests of ComicListFragment against StubBackend's request 1303, which the fragment
 * sends for its typeid. host adds a fresh fragment for a type and caches its list and refresh
 * layout; first idles 50 ms before reading row 0's title, and returns null until that row is laid
 * out. Type "1" serves 23 examples 10 per page with a total, type "2" serves 12 with no total, and
 * type "9" fails. Tests cover the first load and its spinner, appending and restarting, ending on
 * a short page, loadMore stepping through pages and wrapping, failure handling and opening an
 * example's detail.
 */
package com.ixvavik.mgmj.aiui.aicomic.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.BackendTest;
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicExampleDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ComicListFragmentTest extends BackendTest {
    private ActivityController<FragmentActivity> host;
    private ComicListFragment fragment;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    private View view(int id) {
        return fragment.requireView().findViewById(id);
    }

    private void host(String typeid) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = ComicListFragment.Companion.newInstance(typeid);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (RecyclerView) view(R.id.rv_comics);
        refresh = (SmartRefreshLayout) view(R.id.smartRefreshLayout);
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    /** The title of the list's first row as drawn, or null before it is laid out. */
    private String first() {
        // Idles the looper so a new page has been drawn before row 0 is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void firstPageLoadsOnceWithTheSpinner() throws Exception {
        host("1");
        // The spinner shows while the first page is on its way and hides once 10 rows arrive.
        assertEquals(View.VISIBLE, view(R.id.pb_loading).getVisibility());
        await(() -> count() == 10);
        assertEquals(View.GONE, view(R.id.pb_loading).getVisibility());
        // Pausing and resuming must not load again; the sleep leaves real time for any request
        // started by resume to reach the backend before the count is read.
        host.pause().resume();
        Thread.sleep(300);
        await(() -> true);
        assertEquals(1, backend.requestCount("1303"));
        assertEquals(10, count());
    }

    @Test
    public void pullUpAppendsToTheTotalAndPullDownStartsOver() {
        host("1");
        await(() -> count() == 10);
        // With a total of 23, pages go 10, 20, 23; the third page reaches the total and ends
        // paging, so a further pull-up returns false.
        refresh.pullUp();
        await(() -> count() == 20);
        assertFalse(refresh.isNoMoreData());
        refresh.pullUp();
        await(() -> count() == 23);
        assertTrue(refresh.isNoMoreData());
        assertFalse(refresh.pullUp());
        // Pull-down goes back to the first page alone and clears the end-of-list state.
        refresh.pullDown();
        await(() -> !refresh.isRefreshing());
        assertEquals(10, count());
        assertEquals("热门示例1", first());
        assertFalse(refresh.isNoMoreData());
    }

    @Test
    public void withoutTotalAShortPageEndsTheList() {
        host("2");
        await(() -> count() == 10);
        // With no total, the second page's 2 rows, fewer than 10, end the list at 12.
        refresh.pullUp();
        await(() -> count() == 12);
        assertTrue(refresh.isNoMoreData());
    }

    @Test
    public void loadMoreShowsTheNextPageAndWraps() {
        host("1");
        // matchesType compares against the type the fragment was made with.
        assertTrue(fragment.matchesType("1"));
        assertFalse(fragment.matchesType("2"));
        await(() -> count() == 10);
        // loadMore replaces the shown rows with the next page instead of adding to them: 10 rows
        // from example 11, then the last 3, then the first page again.
        fragment.loadMore();
        await(() -> "热门示例11".equals(first()));
        assertEquals(10, count());
        fragment.loadMore();
        await(() -> count() == 3);
        fragment.loadMore();
        await(() -> count() == 10);
        assertEquals("热门示例1", first());
    }

    @Test
    public void failureClearsLoadingAndShowsTheMessage() {
        host("9");
        // The server's error message comes back as a toast, and the spinner is hidden.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分类不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.pb_loading).getVisibility());
        // A second request after the failure shows that the failed load does not block the next
        // one.
        fragment.loadMore();
        await(() -> backend.requestCount("1303") == 2);
    }

    @Test
    public void tappingAnExampleOpensItsDetail() {
        host("1");
        await(() -> first() != null);
        // The detail screen is built from the started Intent and shows the tapped example's title
        // and description.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        AiComicExampleDetailActivity detail = Robolectric.buildActivity(AiComicExampleDetailActivity.class, intent).setup().get();
        assertEquals("热门示例1", ((TextView) detail.findViewById(R.id.m_title_tv)).getText().toString());
        assertEquals("热门示例1的简介", ((TextView) detail.findViewById(R.id.tv_description)).getText().toString());
    }
}
