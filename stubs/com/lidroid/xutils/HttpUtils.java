// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils.HttpUtils): downloads a URL to a file
// on a background thread (HttpURLConnection) and reports progress, success and failure on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Downloads url to target. autoResume: a partial file is continued with a Range request (a server
     * answering 416 fails with that code, e.g. when the file is already whole). autoRename (taking the name
     * the server gives) is not done by the stand-in; the caller passes false.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, final RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<>();
        // Each download gets its own new thread here. onStart is never called on the callback,
        // unlike xUtils, which calls it before the request goes out.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, new File(target), autoResume, callback, handler);
            }
        }, "download").start();
        return handler;
    }

    private void download(String url, final File file, boolean autoResume, final RequestCallBack<File> callback,
                          final HttpHandler<File> handler) {
        HttpURLConnection conn = null;
        int status = 0;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long done = autoResume && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                fail(callback, handler, new HttpException(status, conn.getResponseMessage(), null));
                return;
            }
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            final long total = length < 0 ? -1 : done + length;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (handler.isCancelled()) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // Progress is posted whenever the whole percent changes, and never when the
                    // server sends no length. xUtils instead reports onLoading at a time-based
                    // rate set on the callback.
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent && total > 0) {
                        lastPercent = percent;
                        final long current = done;
                        post(handler, new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoading(total, current, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            post(handler, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new ResponseInfo<File>(file));
                }
            });
        } catch (IOException e) {
            fail(callback, handler, new HttpException(status, e.getMessage(), e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final RequestCallBack<File> callback, HttpHandler<File> handler, final HttpException error) {
        post(handler, new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, error.getMessage());
            }
        });
    }

    private void post(final HttpHandler<File> handler, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    r.run();
                }
            }
        });
    }
}
