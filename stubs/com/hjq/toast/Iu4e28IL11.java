package com.hjq.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the toast library (not served by a registry), under the names its callers use:
 * init keeps the application context and iiI1 shows a short Toast.
 */
public final class Iu4e28IL11 {
    private static Context appContext;

    private Iu4e28IL11() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void iiI1(CharSequence text) {
        if (appContext != null && text != null) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        }
    }
}
