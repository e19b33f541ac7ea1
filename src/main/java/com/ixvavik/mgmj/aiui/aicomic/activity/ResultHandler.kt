/*
 * Runs handleResult for a code at once when the code is 3 or less or is 11, and through
 * deferUntilReady for every other code.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

import org.json.JSONObject

internal class ResultHandler(private val code: Int, private val activity: AiComicCreateActivity, private val json: JSONObject) : () -> Unit {
    override fun invoke() {
        if (code > 3 && code != 11) {
            activity.deferUntilReady { activity.handleResult(code, json) }
        } else {
            activity.handleResult(code, json)
        }
    }
    
}
