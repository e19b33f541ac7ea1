/*
 * Robolectric tests of the works tab against StubBackend, whose request 1031 serves a logged-in
 * user 12 works in pages of 10. show adds the fragment to a bare FragmentActivity and, when logged
 * in, waits for the first page. row scrolls a position into view before using it, and click and
 * menu run the main looper so their effects land. Tests cover paging with rollback on a failed or
 * empty later page, timed redraws and reloads that stop while paused or hidden, tapping, the
 * status-dependent more menu, saving to the album and the error button; the VIP flag a test sets
 * is reset after it.
 */
package com.ixvavik.mgmj.aiui.aicomic.fragment;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.BackendTest;
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicCreateActivity;
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicVideoPreviewActivity;
import com.ixvavik.mgmj.aiui.aicomic.adapter.AiComicWorkRVAdapter;
import com.ixvavik.mgmj.manager.VipManager;
import com.ixvavik.mgmj.network.ApiRequester;
import com.ixvavik.mgmj.network.bean.WorkTaskBean3;
import com.ixvavik.mgmj.utils.CommonConfig;
import com.ixvavik.mgmj.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AiComicWorksFragmentTest extends BackendTest {
    private ActivityController<FragmentActivity> host;
    private AiComicWorksFragment fragment = new AiComicWorksFragment();
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    /**
     * Count of whole-list onChanged notifications from the adapter, read by assertQuiet.
     */
    private int redraws;

    /** The tab as the app hosts it; logged in, its first page (10 of 12 works) has loaded. */
    private void show(boolean loggedIn) {
        if (loggedIn) login();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        srl = host.get().findViewById(R.id.smartRefreshLayout);
        rv = host.get().findViewById(R.id.work_rv);
        if (loggedIn) await(() -> count() == 10);
    }

    /**
     * The adapter's current list; reload compares it by reference.
     */
    private List<WorkTaskBean3> data() {
        return ((AiComicWorkRVAdapter) rv.getAdapter()).getData();
    }

    private int count() {
        return data().size();
    }

    private int requests() {
        return backend.requestCount("1031");
    }

    private View row(int pos) {
        // Scrolling first makes the list create a holder for an off-screen row; it appears only
        // after layout, hence the wait.
        rv.scrollToPosition(pos);
        await(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private void click(int pos, int id) {
        View v = row(pos);
        (id == 0 ? v : v.findViewById(id)).performClick();
        idle(0);
    }

    private void menu(int pos, int item) {
        click(pos, R.id.iv_more);
        // The latest dialog here is the item list opened by iv_more.
        shadowOf(dialog()).clickOnItem(item);
        idle(0);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    /**
     * Done once the adapter holds a different list object, so this relies on each load handing the
     * adapter a new list rather than changing the old one.
     */
    private void reload(Runnable action) {
        List<WorkTaskBean3> before = data();
        action.run();
        await(() -> data() != before);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent started() {
        return shadowOf(host.get()).getNextStartedActivity();
    }

    /** Deletes the finished work or draft at pos (its menu's third item). */
    private void delete(int pos) {
        menu(pos, 2);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The target is one below the size read just after the confirm click.
        int left = count() - 1;
        await(() -> count() == left);
    }

    @After
    public void noVip() {
        // VipManager is a shared instance, so a flag left on would carry into the next test.
        VipManager.getInstance().setVipForTest(false);
    }

    @Test
    public void pagesLoadAndFailedOrEmptyLaterPageRollsBack() throws Exception {
        show(true);
        // Trace: the first page, this pull-down and the refresh button below make 3 calls to 1031.
        reload(srl::pullDown);
        reload(() -> host.get().findViewById(R.id.refresh_iv).performClick());
        assertEquals(3, requests());
        // With the backend down the later page fails; the wait only needs loading to end, and the
        // list keeps its first 10.
        backend.stop();
        srl.pullUp();
        await(() -> !srl.isLoading());
        backend = new StubBackend(0);
        // The requester reads its base URL from this key, so it must point at the new backend
        // before paging again.
        SPUtils.put(ApiRequester.KEY_BASE_URL, backend.baseUrl());
        srl.pullUp();
        // The second page brings the two remaining works, 10 + 2 = 12, and ends paging.
        await(() -> count() == 12);
        assertTrue(srl.isNoMoreData());
        reload(srl::pullDown);
        // After reloading to 10 rows, two deletions leave 8; the next page then adds no rows, ends
        // paging and the count stays 8.
        delete(0);
        delete(2);
        srl.pullUp();
        await(() -> srl.isNoMoreData());
        assertEquals(8, count());
        int asked = requests();
        // Five idle seconds bring one more call to 1031, the timed reload the next test checks.
        idle(5000);
        await(() -> requests() == asked + 1);
    }

    @Test
    public void generatingWorksRedrawAndReloadWhileShown() {
        show(true);
        // Counts each full redraw of the list.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redraws++;
            }
        });
        // One idle second gives one redraw; four more seconds, 5 in all, trigger a reload, the
        // second call to 1031.
        idle(1000);
        assertEquals(1, redraws);
        reload(() -> idle(4000));
        assertEquals(2, requests());
        // While paused, ten idle seconds bring neither redraws nor calls; resuming reloads, and
        // hiding the tab stops both again.
        host.pause();
        assertQuiet();
        reload(host::resume);
        host.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertQuiet();
    }

    /**
     * Idles ten seconds and checks that no redraw and no request happened in that time.
     */
    private void assertQuiet() {
        int seen = redraws, asked = requests();
        idle(10000);
        assertEquals(seen, redraws);
        assertEquals(asked, requests());
    }

    @Test
    public void notLoggedInListIsEmpty() {
        show(false);
        // Without login a pull-down ends at once and sends nothing.
        srl.pullDown();
        assertFalse(srl.isRefreshing());
        assertEquals(0, count());
        assertEquals(0, requests());
    }

    @Test
    public void tapPlaysFinishedWorkOrToastsWithoutVideo() {
        show(true);
        // Row 0 opens the preview, whose player points at the work's video under the backend's
        // files path; row 6 has no video and only shows a toast.
        click(0, 0);
        ActivityController<AiComicVideoPreviewActivity> preview = Robolectric.buildActivity(AiComicVideoPreviewActivity.class, started()).setup();
        assertEquals("我的漫画1", ((TextView) preview.get().findViewById(R.id.m_title_tv)).getText().toString());
        assertEquals(backend.baseUrl() + "files/w1.mp4", preview.get().getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        preview.destroy();
        click(6, 0);
        assertEquals("暂无视频地址", toast());
    }

    @Test
    public void moreMenuActsByStatus() {
        show(true);
        // Item 0 depends on status: row 2 shows the failure reason, row 3 opens the editor for w4,
        // and row 0 needs VIP. Item 1 renames, and a blank name is refused with a toast.
        menu(2, 0);
        assertEquals("剧本内容违规，请修改后重试", shadowOf(dialog()).getMessage().toString());
        menu(3, 0);
        assertEquals("w4", started().getStringExtra("scriptId"));
        menu(0, 1);
        AlertDialog rename = dialog();
        EditText input = (EditText) shadowOf(rename).getView();
        input.setText(" ");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入名称", toast());
        input.setText("新名字");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new name shows once the rename has been answered and the row redrawn.
        await(() -> ((TextView) row(0).findViewById(R.id.tv_name)).getText().toString().equals("新名字"));
        menu(0, 0);
        assertEquals("开通会员后才能使用该功能", toast());
        delete(0);
        // Deleting row 0 leaves w2 first.
        assertEquals("w2", data().get(0).getId());
    }

    @Test
    public void saveToAlbumNeedsVipAndDownloadsIntoMediaStore() throws Exception {
        show(true);
        // Downloads are written under the app's temp path, which must start empty for the counts
        // below.
        File tmp = new File(CommonConfig.getTmpPath());
        click(0, R.id.tvWorkDownLoad);
        // Without VIP the download stops at a toast.
        assertEquals("开通会员后才能使用该功能", toast());
        VipManager.getInstance().setVipForTest(true);
        // With VIP and storage permission, the video lands as one temp file whose bytes are also
        // inserted into MediaStore as the first video row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        assertEquals(0, tmp.list().length);
        click(0, R.id.tvWorkDownLoad);
        await(() -> "已保存到相册".equals(toast()));
        assertEquals(1, tmp.list().length);
        byte[] video = Files.readAllBytes(tmp.listFiles()[0].toPath());
        assertEquals("RIFF", new String(video, 0, 4, "US-ASCII"));
        try (InputStream album = host.get().getContentResolver().openInputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1"))) {
            assertArrayEquals(video, album.readAllBytes());
        }
        // With the backend down, downloading row 4 ends in a failure toast.
        backend.stop();
        click(4, R.id.tvWorkDownLoad);
        await(() -> "下载失败".equals(toast()));
    }

    @Test
    public void errorButtonReEditsFailedOrDraftAndBatchManageToasts() {
        show(true);
        // For rows 2 and 3 the error button starts an editor with the work id as scriptId; row 3's
        // Intent is checked to target AiComicCreateActivity.
        click(2, R.id.err_tv);
        assertEquals("w3", started().getStringExtra("scriptId"));
        click(3, R.id.err_tv);
        Intent edit = started();
        assertEquals(AiComicCreateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("w4", edit.getStringExtra("scriptId"));
        // Batch manage only shows a toast.
        host.get().findViewById(R.id.ll_batch_manage).performClick();
        assertEquals("批量管理开发中", toast());
    }
}
