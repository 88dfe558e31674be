/*
 * Downloads a URL to a named file under the app's internal files directory using one shared OkHttp
 * client, and reports progress and the outcome through a callback. download only queues the
 * request. The body is streamed to disk on OkHttp's background thread, so every callback method
 * runs off the main thread. Any existing file with the same name is deleted before writing, and
 * both streams are closed whether the copy succeeds or fails.
 */
package com.dallarex.modulecommon.utils.load;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dallarex.modulecommon.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    /**
     * Created lazily by getInstance using double-checked locking.
     */
    private static FileDownloader instance;
    private final OkHttpClient client;

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private FileDownloader() {
        // The singleton reuses this one client for every download, so they all share its
        // connection pool.
        client = new OkHttpClient();
    }

    public void download(String fileName, String url, Context context, DownloadCallback callback) {
        final Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtils.log("DownloadUtil", e.getLocalizedMessage());
                // Network errors arrive here before any response exists, so onFailure is the only
                // callback fired.
                if (callback != null) callback.onFailure();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;

                // This runs before the try block, so an IOException from it leaves onResponse
                // instead of reaching the callback.
                String savePath = getDownloadDir(context);
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an exception so that the catch block
                        // handles it like any other failure.
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(savePath, fileName);

                    if (file.exists()) {
                        // The old file is removed first, so a failed download leaves only the
                        // partial new file, not the earlier copy.
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;

                        // Percent done from bytes received so far: 512 of 2048 bytes gives 0.25
                        // times 100, which is 25. When the length is unknown contentLength returns
                        // -1, and no progress is reported.
                        int progress = (int) (sum * 1.0f / total * 100);
                        if (callback != null && total > 0) {
                            callback.onProgress(progress);
                        }
                    }
                    fos.flush();
                    if (callback != null) {
                        // Receives the absolute path of the written file.
                        callback.onSuccess(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    LogUtils.log("DownloadUtil", e.getLocalizedMessage());
                    if (callback != null) {
                        callback.onFailure();
                    }
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                        LogUtils.log("DownloadUtil", "onResponse: " + e.getLocalizedMessage());
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        LogUtils.log("DownloadUtil", "onResponse: " + e.getLocalizedMessage());
                    }
                }
            }
        });

    }

    /**
     * @param context:当前上下文
     * @return:应用程序内部存储中的下载目录
     * @Title: getDownloadDir
     * @Description:获取保存下载文件的地址
     */
    private String getDownloadDir(Context context) throws IOException {
        String path = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/ETMars/download/";
        File file = new File(path);
        // mkdirs returns false both when creation fails and when the directory already exists; the
        // path is returned in either case.
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    public interface DownloadCallback {
        void onFailure();

        void onProgress(int progress);

        void onSuccess(String path);
    }
}
