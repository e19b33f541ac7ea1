/*
 * Builds the app's standard AlertDialogs (a single-choice list, a confirm and a text input). Each
 * function shows its dialog at once and returns it. The caller's lambda runs on the item or button
 * click.
 */
package com.ixvavik.mgmj.ui.dialog.common

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.widget.EditText

/**
 * The app's common dialogs.
 */
object DialogHelper {

    @JvmStatic
    fun showListDialog(
        activity: Activity,
        title: String,
        items: List<String>,
        selectedIndex: Int,
        onItemClick: (Int) -> Unit
    ): AlertDialog {
        // A selectedIndex of -1 leaves no item checked. A tap dismisses the dialog first, then
        // passes the tapped position to onItemClick.
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(items.toTypedArray(), selectedIndex) { dialog, which ->
                dialog.dismiss()
                onItemClick(which)
            }
            .show()
    }

    /**
     * With isDanger the confirm button is red, for actions that can't be undone.
     */
    @JvmStatic
    @JvmOverloads
    fun showConfirmDialog(
        activity: Activity,
        title: String,
        message: String,
        confirmText: String,
        cancelText: String,
        isDanger: Boolean = false,
        onConfirm: () -> Unit
    ): AlertDialog {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(cancelText, null)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .show()
        // getButton only returns the button after show() has built the dialog, so the color is set
        // here and not on the builder.
        if (isDanger) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
        return dialog
    }

    /**
     * onConfirm gets the text typed and returns whether the dialog may close.
     */
    @JvmStatic
    fun showInputDialog(
        activity: Activity,
        title: String,
        hint: String,
        text: String,
        onConfirm: (String) -> Boolean
    ): AlertDialog {
        val input = EditText(activity)
        input.hint = hint
        input.setText(text)
        input.setSingleLine()
        val dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", null)
            .show()
        // The positive button's listener is replaced after show(), so a click no longer closes the
        // dialog by itself. Returning false from onConfirm keeps the dialog open with the typed
        // text still in place.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (onConfirm(input.text.toString())) dialog.dismiss()
        }
        return dialog
    }
}
