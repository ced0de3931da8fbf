/*
 * Downloads a URL into a file on an OkHttp worker thread, streaming the body in 4 KB chunks and
 * reporting progress after each one. A download ends in failedCallBack or successCallBack, and all
 * callbacks run on the OkHttp thread, so callers that update views must move to the main thread
 * themselves.
 */
package com.miviren.chejia.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（带进度）
 */
public class FileUpAndDownload {

    /**
     * One client per instance, and each download enqueues its own call on it.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * 把 url 下载到 destDir/fileName；回调在下载线程中执行
     */
    public void downLoadFile(String url, final String destDir, final String fileName, final ReqProgressCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.failedCallBack("下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // Closing before the early return releases the connection even though the body
                    // is never read.
                    response.close();
                    callBack.failedCallBack("下载失败");
                    return;
                }
                File file = new File(destDir, fileName);
                // contentLength() is -1 when the server sends no length, so onProgress can receive
                // a total of -1 while current keeps growing.
                long total = body.contentLength();
                long current = 0;
                byte[] buf = new byte[4096];
                InputStream is = body.byteStream();
                try {
                    OutputStream os = new FileOutputStream(file);
                    try {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            current += len;
                            // Progress is reported after every chunk: a 10000-byte body read in
                            // full 4096-byte chunks gives current values of 4096, 8192 and 10000.
                            callBack.onProgress(total, current);
                        }
                        os.flush();
                    } finally {
                        // Closing in finally releases the file handle even when a read or write
                        // throws.
                        os.close();
                    }
                } catch (IOException e) {
                    // A missing destination directory also ends up here, because opening the
                    // FileOutputStream throws an IOException.
                    callBack.failedCallBack("下载失败");
                    return;
                } finally {
                    // This finally runs before successCallBack, so the response is already closed
                    // when the caller receives the file.
                    response.close();
                }
                callBack.successCallBack(file);
            }
        });
    }
}
