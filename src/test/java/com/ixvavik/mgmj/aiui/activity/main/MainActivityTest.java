/*
 * Logs in, starts MainActivity against the local backend, and walks its tabs and buttons. Each tab
 * click must resume that tab's fragment, and each button must start its own activity.
 */
package com.ixvavik.mgmj.aiui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.BackendTest;
import com.ixvavik.mgmj.aiui.activity.mine.AboutActivity;
import com.ixvavik.mgmj.aiui.aicomic.activity.AiComicCreateActivity;
import com.ixvavik.mgmj.aiui.aicomic.fragment.AiComicAssetGridFragment;
import com.ixvavik.mgmj.aiui.aicomic.fragment.AiComicWorksFragment;
import com.ixvavik.mgmj.aiui.aicomic.fragment.ComicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {

    /**
     * This relies on one fragment being resumed at a time. get() fails the test with
     * NoSuchElementException if none is resumed.
     */
    private static Class<?> resumedTab(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isResumed).findFirst().get().getClass();
    }

    @Test
    public void startShowsTheExamplesTabAndEveryTabAndButtonReachesItsScreen() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the 1303 request lets the first tab finish loading before its fragment is
        // checked.
        await(() -> backend.requestCount("1303") == 1);
        assertEquals(ComicListFragment.class, resumedTab(main));

        main.findViewById(R.id.tab_assets).performClick();
        // Here readiness is the pager reaching index 1, not a request count.
        await(() -> ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem() == 1);
        assertEquals(AiComicAssetGridFragment.class, resumedTab(main));
        main.findViewById(R.id.tab_works).performClick();
        await(() -> backend.requestCount("1031") == 1);
        assertEquals(AiComicWorksFragment.class, resumedTab(main));

        int[] buttons = {R.id.btn_create, R.id.btn_records, R.id.btn_about};
        Class<?>[] pages = {AiComicCreateActivity.class, ExpendRecordActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the recorded intent it returns, so each pass sees
            // only the start caused by its own click.
            main.findViewById(buttons[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
