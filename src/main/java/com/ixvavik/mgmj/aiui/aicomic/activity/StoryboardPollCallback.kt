/*
 * Performs one storyboard poll step in two requests. The first reply is parsed into storyboards,
 * which replace the activity's list and refresh its views when there are any. A detail request
 * with storyboardId then reads the status. Status 4 or 11 stops the poll. Any other status, a
 * parse error or either request failing reposts storyboardPollRunnable after 5000 ms.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.ApiRequester
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener
import com.hjq.toast.Toaster
import org.json.JSONObject

class StoryboardPollCallback(private val activity: AiComicCreateActivity) : BizCallBackListener {

    override fun onSuccess(data: String?) {
        // An empty parse result leaves the current list untouched, so a poll that returns nothing
        // does not blank what is shown.
        val storyboards = activity.parseStoryboards(data)
        if (storyboards.isNotEmpty()) {
            activity.storyboards.clear()
            activity.storyboards.addAll(storyboards)
            activity.storyboardAdapter?.notifyDataSetChanged()
            activity.updateAssetList()
        }

        val detailParams = HashMap<String, Any>()
        detailParams["id"] = activity.storyboardId
        // The detail request is sent whether or not any storyboards were parsed.
        ApiRequester.post(activity, "13219", detailParams, object : BizCallBackListener {
            override fun onSuccess(detailData: String?) {
                try {
                    // A null reply parses as an empty object, giving status 0 and another poll.
                    var detail = JSONObject(detailData ?: "{}")
                    if (detail.has("data")) {
                        detail = detail.optJSONObject("data") ?: detail
                    }
                    val status = detail.optInt("status", 0)
                    // 4: storyboard generation finished
                    if (status == 4) {
                        activity.storyboardPollRunnable?.let { activity.pollHandler.removeCallbacks(it) }
                        activity.dismissLoading()
                        activity.loadStoryboards()
                        return
                    }
                    // 11: storyboard generation failed, fall back to the panel step
                    if (status == 11) {
                        activity.storyboardPollRunnable?.let { activity.pollHandler.removeCallbacks(it) }
                        activity.dismissLoading()
                        activity.clearProgress()
                        Toaster.show("分镜失败，请重试")
                        // The step change waits 2000 ms after the toast, then returns to phase 2,
                        // sub phase 2 and reapplies panels from readPanels.
                        activity.pollHandler.postDelayed({
                            activity.setPhase(2)
                            activity.setSubPhase(2)
                            activity.updateAssetList()
                            activity.applyPanels(activity.readPanels())
                        }, 2000)
                        return
                    }
                } catch (_: Exception) {}
                // Still in progress or unreadable response: poll again
                activity.storyboardPollRunnable?.let { activity.pollHandler.postDelayed(it, 5000) }
            }

            override fun onFailed(errorMsg: String?) {
                activity.storyboardPollRunnable?.let { activity.pollHandler.postDelayed(it, 5000) }
            }
        })
    }

    override fun onFailed(errorMsg: String?) {
        activity.storyboardPollRunnable?.let { activity.pollHandler.postDelayed(it, 5000) }
    }
}
