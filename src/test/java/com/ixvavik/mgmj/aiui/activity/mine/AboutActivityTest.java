/*
 * Tests AboutActivity against the local backend: title and version, the toast after three quick
 * logo taps, and the latest-version toast. It also covers the document rows that open HelpActivity
 * with a fixed URL, the rows whose pages load backend HTML, and the back control finishing the
 * page. JUnit makes a new instance per test, so each test gets its own activity from the field
 * initializer.
 */
package com.ixvavik.mgmj.aiui.activity.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.BackendTest;
import com.ixvavik.mgmj.aiui.activity.LogActivity;
import com.ixvavik.mgmj.aiui.activity.personal.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends BackendTest {
    /**
     * Built with setup, so the activity is created, started and resumed before any test method
     * runs.
     */
    private final AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

    /** Clicks, then lets ButterKnife's debouncer re-enable clicks. */
    private void tap(int id) {
        about.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(android.app.Activity page) {
        return ((TextView) page.findViewById(R.id.m_title_tv)).getText().toString();
    }

    @Test
    public void showsTitleAndVersion() {
        assertEquals("关于", title(about));
        assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.m_version_num_tv)).getText().toString());
    }

    @Test
    public void threeLogoTapsWithinASecondToastTheChannel() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        tap(R.id.logo);
        tap(R.id.logo);
        // The 1.5 s gap breaks the run. The next two taps then count as one and two, and no toast
        // appears until the third.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        tap(R.id.logo);
        tap(R.id.logo);
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(R.id.logo);
        assertEquals("official", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRowSaysLatest() {
        tap(R.id.m_version_ll);
        assertEquals("已是最新版!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentRowsOpenHelpPages() {
        int[] rows = {R.id.m_privacy_ll, R.id.m_user_statement_ll, R.id.icp_tv};
        String[] titles = {"AI漫画隐私政策", "用户服务条款", "ICP备案"};
        // The first two addresses derive from the backend's base URL, so they follow its port. The
        // ICP link is fixed.
        String[] urls = {backend.baseUrl() + "page/privacy", backend.baseUrl() + "page/terms", "https://beian.miit.gov.cn/#"};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            // Each row's start intent is taken and replayed into a real HelpActivity, which shows
            // the title and loads the URL the intent carries.
            Intent intent = shadowOf(about).getNextStartedActivity();
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
            assertEquals(titles[i], title(help));
            assertEquals(urls[i], shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void rowsOpenTheirPagesFromTheBackend() throws Exception {
        int[] rows = {R.id.m_contact_ll, R.id.m_eva_ll, R.id.m_personal_ll, R.id.m_publicity_ll, R.id.m_log_ll};
        Class<?>[] pages = {ContactActivity.class, EvaActivity.class, PersonalActivity.class, PublicityActivity.class, LogActivity.class};
        String[] titles = {"联系我们", "给我们评分", "个人信息", "信息公示", "更新日志"};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(pages[i].getName(), intent.getComponent().getClassName());
            // asSubclass narrows the class so buildActivity accepts it.
            android.app.Activity page = Robolectric.buildActivity(pages[i].asSubclass(android.app.Activity.class), intent).setup().get();
            assertEquals(titles[i], title(page));
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            // The WebView shadow only records the URL, so the page is fetched directly, and it
            // must contain the row's title as its h1.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }

    @Test
    public void backCloses() {
        // The back control is a TextView, checked here by its label.
        assertEquals("返回", ((TextView) about.findViewById(R.id.m_back_iv)).getText().toString());
        tap(R.id.m_back_iv);
        assertTrue(about.isFinishing());
    }
}
