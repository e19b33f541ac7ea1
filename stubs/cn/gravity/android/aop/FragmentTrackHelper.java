/*
 * Each hook only debug-logs the event with the fragment's simple class name, ignoring any view or
 * bundle.
 */
package cn.gravity.android.aop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the analytics SDK's fragment tracking (not served by a registry): logs each event.
 */
public final class FragmentTrackHelper {
    private FragmentTrackHelper() {
    }

    private static void log(Object fragment, String event) {
        Log.d(GravityEngineAutoTrackHelper.TAG, event + " " + fragment.getClass().getSimpleName());
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
        log(fragment, "viewCreated");
    }

    public static void trackFragmentResume(Object fragment) {
        log(fragment, "resume");
    }

    public static void trackFragmentPause(Object fragment) {
        log(fragment, "pause");
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
        log(fragment, "hidden=" + hidden);
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
        log(fragment, "visible=" + isVisibleToUser);
    }
}
