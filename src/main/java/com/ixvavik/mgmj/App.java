package com.ixvavik.mgmj;

import android.app.Application;
import android.content.Context;

import com.hjq.toast.Toaster;

/**
 * The Application: keeps the app context for the utils that take none.
 */
public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Toaster.init(this);
    }
}
