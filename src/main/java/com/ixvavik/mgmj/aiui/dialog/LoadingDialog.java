/*
 * Builds its layout in code: a horizontal row with a spinner and a message view. It cannot be
 * cancelled by back or an outside tap, so it stays up until hideDialog is called. Repeated
 * showDialog calls only update the text.
 */
package com.ixvavik.mgmj.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels: at density 2.0 the padding is 32 pixels.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(pad, 0, 0, 0);
        root.addView(messageView);
        setContentView(root);
    }

    public void showDialog(String message) {
        messageView.setText(message);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Dismisses only when showing, so extra calls are harmless.
     */
    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
