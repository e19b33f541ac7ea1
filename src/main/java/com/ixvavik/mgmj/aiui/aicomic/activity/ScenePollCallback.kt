/*
 * Handles one scene poll response: it parses the scenes, swaps them into the activity's list and
 * adapter, then posts request 13219 with the comic id. If no parsed scene has status 2, the
 * pending poll runnable is removed from the activity's handler. Otherwise finishPolling runs. A
 * failed scene request goes straight to finishPolling.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import com.ixvavik.mgmj.network.ApiRequester
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener
import org.json.JSONObject

internal class ScenePollCallback(private val activity: AiComicCreateActivity) :
    BizCallBackListener {
    override fun onSuccess(result: String?) {
        val parsed = AiComicCreateActivity.parseScenes(activity, result)
        // This is also true for an empty list, so an empty response counts as all done.
        val allDone = parsed.none { it.status == 2 }
        // An empty parse leaves the current scene list and adapter untouched rather than clearing
        // them.
        if (parsed.isNotEmpty()) {
            AiComicCreateActivity.sceneList(activity).clear()
            AiComicCreateActivity.sceneList(activity).addAll(parsed)
            AiComicCreateActivity.sceneAdapter(activity)?.notifyDataSetChanged()
            AiComicCreateActivity.refreshUi(activity)
        }
        val params: MutableMap<String, Any> = HashMap<String, Any>()
        params["id"] = AiComicCreateActivity.comicId(activity)
        ApiRequester.postRequest(activity, "13219", params, object : BizCallBackListener {
            override fun onSuccess(result: String?) {
                try {
                    // A null body parses as an empty object, and the status is read from the data
                    // object when one is present.
                    var obj = JSONObject(result ?: "{}")
                    if (obj.has("data")) {
                        obj = obj.optJSONObject("data") ?: obj
                    }
                    if (obj.optInt("status", 0) == 6 && allDone) {
                        // No scene is generating any more: stop the pending poll
                        val runnable = AiComicCreateActivity.pollRunnable(activity)
                        if (runnable != null) {
                            AiComicCreateActivity.pollHandler(activity)
                                .removeCallbacks(runnable)
                        }
                        return
                    }
                } catch (e: Exception) {
                }
                if (allDone) {
                    val runnable = AiComicCreateActivity.pollRunnable(activity)
                    if (runnable != null) {
                        AiComicCreateActivity.pollHandler(activity)
                            .removeCallbacks(runnable)
                    }
                } else {
                    AiComicCreateActivity.finishPolling(activity)
                }
            }

            // A failed status request takes the same allDone branch as a success without status 6.
            override fun onFailed(errorMsg: String?) {
                if (allDone) {
                    val runnable = AiComicCreateActivity.pollRunnable(activity)
                    if (runnable != null) {
                        AiComicCreateActivity.pollHandler(activity)
                            .removeCallbacks(runnable)
                    }
                } else {
                    AiComicCreateActivity.finishPolling(activity)
                }
            }
        })
    }

    override fun onFailed(errorMsg: String?) {
        AiComicCreateActivity.finishPolling(activity)
    }
}
