/*
 * Passes a total points value to callback only while expectedId still matches the activity's
 * currentRequestId; invoke goes through the same check.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

internal class TotalPointsListener(private val expectedId: Int, private val activity: AiComicCreateActivity, private val callback: (Int) -> Unit) : (Int) -> Unit {
    fun notifyTotalPoints(totalPoints: Int) {
        // Ignore results of requests that are no longer current
        if (expectedId == activity.currentRequestId) {
            callback(totalPoints)
        }

    }

    override fun invoke(totalPoints: Int) {
        notifyTotalPoints(totalPoints)
    }
}
