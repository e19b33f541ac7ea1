package com.ixvavik.mgmj.utils;

import com.ixvavik.mgmj.App;

import java.io.File;

public class CommonConfig {
    /**
     * The app's temporary folder, created when missing; the path ends in a separator.
     */
    public static String getTmpPath() {
        File dir = new File(App.getContext().getCacheDir(), "tmp");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
