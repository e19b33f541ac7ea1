/*
 * Publishes a local file to the device's shared video collection. A media store row is inserted
 * first, then the file's bytes are streamed into it through the ContentResolver.
 */
package com.ixvavik.mgmj.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * Copies a video file into the media store (the album) and returns its Uri.
     */
    public static Uri saveToMediaStore(File file, Activity activity) throws IOException {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // The row is named after the file and always typed video/mp4, whatever the file holds. A
        // null Uri means the insert was refused, and it becomes an IOException.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("media store refused " + file.getName());
        }
        // Both streams close when the copy ends or throws; an IOException from either one reaches
        // the caller.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return uri;
    }
}
