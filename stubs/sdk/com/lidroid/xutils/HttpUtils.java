// Stand-in for xUtils 2 HttpUtils: download is a GET with okhttp3 on a worker thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    public void download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        download(url, target, autoResume, false, callBack);
    }

    /**
     * autoResume and autoRename are ignored here, so every call fetches the whole file afresh,
     * where xUtils can resume a partial file.
     */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            main.post(callBack::onStart);
            File file = new File(target);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                file.getParentFile().mkdirs();
                long total = response.body().contentLength();
                long current = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long t = total < 0 ? current : total, c = current;
                        main.post(() -> callBack.onLoading(t, c, false));
                    }
                }
                final long t = total < 0 ? current : total, c = current;
                main.post(() -> {
                    callBack.onLoading(t, c, false);
                    // This ResponseInfo carries no result, whereas xUtils hands back the
                    // downloaded File in it.
                    callBack.onSuccess(new ResponseInfo<File>());
                });
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        }).start();
    }
}
