/*
 * Reads one merge status reply and decides whether polling goes on. The reply may wrap its fields
 * in a "data" object. Status 8 or 12 removes the pending merge poll and runs the done or failure
 * path. Any other status, a parse error or a failed request posts mergePollRunnable again after
 * 5000 ms.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.interfaces.BizCallBackListener
import org.json.JSONObject

class MergeStatusCallback(private val activity: AiComicCreateActivity) : BizCallBackListener {

    override fun onSuccess(data: String?) {
        try {
            // A null reply parses as an empty object, so status falls back to 0 and polling
            // continues.
            var detail = JSONObject(data ?: "{}")
            if (detail.has("data")) {
                detail = detail.optJSONObject("data") ?: detail
            }
            val status = detail.optInt("status", 0)
            // 8: merge finished
            if (status == 8) {
                activity.mergePollRunnable?.let { activity.pollHandler.removeCallbacks(it) }
                activity.setMergeStatus(8)
                activity.runWhenReady { activity.onMergeDone() }
                return
            }
            // 12: merge failed
            if (status == 12) {
                activity.mergePollRunnable?.let { activity.pollHandler.removeCallbacks(it) }
                activity.clearProgress()
                activity.setMergeStatus(12)
                // A missing statusDesc falls back to the default text.
                val errorDesc = detail.optString("statusDesc", "合并失败")
                activity.showMergeError(errorDesc)
                activity.resetMerge()
                activity.updateAssetList()
                return
            }
        } catch (_: Exception) {}
        // Still in progress or unreadable response: poll again
        activity.mergePollRunnable?.let { activity.pollHandler.postDelayed(it, 5000) }
    }

    override fun onFailed(errorMsg: String?) {
        activity.mergePollRunnable?.let { activity.pollHandler.postDelayed(it, 5000) }
    }
}
