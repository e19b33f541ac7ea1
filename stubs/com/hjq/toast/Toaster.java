package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the toast library's Toaster (not served by a registry), with the members its
 * callers use: init keeps the application context and show shows a short Toast.
 */
public final class Toaster {
    private static Context appContext;

    private Toaster() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static void show(CharSequence text) {
        if (appContext != null && text != null) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
