package cn.gravity.android.aop;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for the analytics SDK's click tracking (not served by a registry): logs each event.
 */
public final class GravityEngineAutoTrackHelper {
    static final String TAG = "GravityTrack";

    private GravityEngineAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
        Log.d(TAG, "click " + view);
    }
}
