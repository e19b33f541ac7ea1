/*
 * Runs one more poll attempt by raising the shared retry counter and passing the same counters,
 * lists, tag and finished flag back to retryPoll.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.bean.ComicAsset
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

internal class RetryPollAction(
    private val retryCounter: Ref.IntRef,
    private val pollCounter: Ref.IntRef,
    private val list: List<ComicAsset>,
    private val activity: AiComicCreateActivity,
    private val results: List<AiComicCreateActivity.AssetResult>,
    private val requestTag: String,
    private val finished: AtomicBoolean
) : () -> Unit {
    override fun invoke() {
        // The counter goes up before the call, so retryPoll already counts this attempt.
        retryCounter.element++
        AiComicCreateActivity.retryPoll(
            pollCounter, list, activity, retryCounter,
            results, requestTag, finished
        )
    }
}
