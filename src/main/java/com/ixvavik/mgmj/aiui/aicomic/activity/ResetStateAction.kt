/*
 * Puts the activity into state 2, refreshes its UI and then sets its counter to zero.
 */
package com.ixvavik.mgmj.aiui.aicomic.activity

internal class ResetStateAction(private val activity: AiComicCreateActivity) : () -> Unit {
    override fun invoke() {
        AiComicCreateActivity.setState(activity, 2)
        AiComicCreateActivity.refreshUi(activity)
        AiComicCreateActivity.setCounter(activity, 0)
    }
}
