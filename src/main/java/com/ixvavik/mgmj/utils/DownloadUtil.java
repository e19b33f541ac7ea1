/*
 * Downloads a URL into dir/name on one shared OkHttp client. The body is streamed to disk, and
 * progress is reported as whole-number percentages. The listener then gets either the finished
 * file or the exception.
 */
package com.ixvavik.mgmj.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file on OkHttp; the listener is called on OkHttp's thread.
 */
public class DownloadUtil {
    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads calling it first at the
     * same time don't build two clients.
     */
    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(URL url, String dir, String name, OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, name);
                try (ResponseBody body = response.body()) {
                    // A non-2xx status such as 404 becomes IOException("HTTP 404"), which the
                    // catch below handles like any other failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    // Creates dir and any missing parent folders before the file is opened for
                    // writing.
                    new File(dir).mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // contentLength is -1 when the server sends no length, and then no
                            // progress is reported. Otherwise the percentage is computed in long,
                            // e.g. 8192 * 100 / 20000 = 40.
                            if (total > 0) {
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Removes a partly written file so that a failed download leaves nothing at
                    // dir/name.
                    file.delete();
                    listener.onDownloadFailed(e);
                }
            }
        });
    }
}
