/*
 * Checks the consumption-record page. Its title must sit below a non-empty status bar view, and
 * recreation must restore the records fragment rather than add it again. Its list stays empty and
 * sends no request without a token. After login it loads 20 rows, then 5 more on scrolling, in
 * exactly two requests counted under 1045.
 */
package com.ixvavik.mgmj.aiui.activity.main;

import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.BackendTest;
import com.ixvavik.mgmj.databinding.LayoutTitleBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ExpendRecordActivityTest extends BackendTest {
    private static Fragment records(ExpendRecordActivity page) {
        return page.getSupportFragmentManager().findFragmentByTag("ExpendRecordsFragment");
    }

    /** The fragment's id kept across recreation, its container and tag (Fragment.toString ends in them). */
    private static String who(Fragment fragment) {
        // The greedy pattern strips everything up to the last opening parenthesis, leaving the
        // saved id, container and tag. A fragment added afresh on recreation would carry a
        // different id.
        return fragment.toString().replaceAll(".*\\(", "");
    }

    @Test
    public void showsTitleUnderStatusBarAndReusesTheFragment() {
        ActivityController<ExpendRecordActivity> controller = Robolectric.buildActivity(ExpendRecordActivity.class).setup();
        LayoutTitleBinding title = controller.get().getBinding().titleLayout;
        assertEquals("消耗记录", title.mTitleTv.getText().toString());
        int[] bar = new int[2], text = new int[2];
        title.statusBarView.getLocationOnScreen(bar);
        title.mTitleTv.getLocationOnScreen(text);
        // Screen coordinates: the bar's bottom edge must be at or above the title text's top edge.
        assertTrue(title.statusBarView.getHeight() > 0 && bar[1] + title.statusBarView.getHeight() <= text[1]);
        String first = who(records(controller.get()));
        controller.recreate();
        assertEquals(first, who(records(controller.get())));
    }

    @Test
    public void listsTheUsersRecordsPageByPageToTheLast() {
        // Without login, no request is sent and the list stays empty.
        RecyclerView list = (RecyclerView) records(Robolectric.buildActivity(ExpendRecordActivity.class).setup().get()).getView();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, backend.requestCount("1045"));
        login();
        list = (RecyclerView) records(Robolectric.buildActivity(ExpendRecordActivity.class).setup().get()).getView();
        RecyclerView shown = list;
        // The first page brings 20 rows. Scrolling to the last row fetches the next page, which
        // brings 5. A request count of 2 shows that no further page is asked for after the short
        // one.
        await(() -> shown.getAdapter().getItemCount() == 20);
        assertEquals("生成角色图片", ((TextView) list.getChildAt(0).findViewById(R.id.record_title_tv)).getText().toString());
        assertEquals("-10", ((TextView) list.getChildAt(0).findViewById(R.id.record_points_tv)).getText().toString());
        list.scrollToPosition(19);
        await(() -> shown.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        await(() -> shown.findViewHolderForAdapterPosition(24) != null);
        assertEquals(2, backend.requestCount("1045"));
    }
}
