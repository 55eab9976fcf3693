// Stand-in for the xUtils-2-like HTTP library (obfuscated com.c.a.c_2 = HttpUtils): downloads a URL to a file
// on a background thread (HttpURLConnection) and reports progress, success and failure on the main thread.
package com.c.a;

import android.os.Handler;
import android.os.Looper;

import com.c.a.e.a.d_2;
import com.c.a.e.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c_2 {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Downloads url to target. autoResume: a partial file is continued with a Range request (a server
     * answering 416 fails with that code, e.g. when the file is already whole). autoRename (taking the name
     * the server gives) is not done by the stand-in; the caller passes false.
     */
    public b_2<File> a(final String url, final String target, final boolean autoResume, boolean autoRename,
                       final d_2<File> callback) {
        final b_2<File> handler = new b_2<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, new File(target), autoResume, callback, handler);
            }
        }, "download").start();
        return handler;
    }

    private void download(String url, final File file, boolean autoResume, final d_2<File> callback,
                          final b_2<File> handler) {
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
                fail(callback, handler, new com.c.a.d.c_2(status, conn.getResponseMessage(), null));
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
                    callback.onSuccess(new com.c.a.e.d_2<File>(file));
                }
            });
        } catch (IOException e) {
            fail(callback, handler, new com.c.a.d.c_2(status, e.getMessage(), e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final d_2<File> callback, b_2<File> handler, final com.c.a.d.c_2 error) {
        post(handler, new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, error.getMessage());
            }
        });
    }

    private void post(final b_2<File> handler, final Runnable r) {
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
