/*
 * Sends multipart uploads through one shared OkHttpClient. doUploadFileSync builds a form from an
 * HttpInfo's params and files, blocks on the call, and stores the status code and decoded body
 * back into that HttpInfo. It then posts the callback to the main thread with the first file's
 * path. Callers must therefore run it off the main thread and read the result only inside the
 * callback.
 */
package com.vallarex.app.framework.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallarex.app.framework.net.callback.ProgressCallback;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 上传工具: multipart POST 表单参数及文件, 结果在主线程交给 ProgressCallback.
 */
public class OkHttpUtil {

    private static final String TAG = "OkHttpUtil";

    /**
     * This lazily created singleton is shared by every caller, so the client's connection pool is
     * shared as well.
     */
    private static OkHttpUtil defaultUtil;

    private final OkHttpClient client;

    /**
     * The handler is bound to the main looper, which is why onResponseMain can touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The connect timeout is 30 s, and read and write are 60 s each, so large uploads get more
     * time to stream.
     */
    private OkHttpUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The method is synchronized so that two threads racing on first use still end up with a
     * single instance.
     */
    public static synchronized OkHttpUtil getDefault(Context context) {
        if (defaultUtil == null) {
            defaultUtil = new OkHttpUtil();
        }
        return defaultUtil;
    }

    /**
     * Sends the upload on the calling thread (so not on the main thread), then posts the result to
     * callback.onResponseMain on the main thread.
     */
    public void doUploadFileSync(final HttpInfo info, final ProgressCallback callback) {
        // This path stays null when no file is added, and the callback then receives null.
        String firstPath = null;
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : info.getParams().entrySet()) {
            // Params whose value is null are left out of the form entirely.
            if (param.getValue() != null) {
                bodyBuilder.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        // LinkedHashMap order makes the first iterated entry the first file that was added.
        for (Map.Entry<String, String> upload : info.getUploadFiles().entrySet()) {
            // The file is not checked here. If it is missing or unreadable, that only shows up
            // when the body is written during execute, and the catch below turns it into netCode
            // 0.
            File file = new File(upload.getValue());
            if (firstPath == null) {
                firstPath = upload.getValue();
            }
            bodyBuilder.addFormDataPart(upload.getKey(), file.getName(),
                    RequestBody.create(file, MediaType.parse(guessMediaType(file.getName()))));
        }
        Request request = new Request.Builder()
                .url(info.getUrl())
                .post(bodyBuilder.build())
                .build();
        // execute blocks the current thread until the response arrives or a timeout fires.
        // try-with-resources closes the response afterwards.
        try (Response response = client.newCall(request).execute()) {
            info.setNetCode(response.code());
            ResponseBody body = response.body();
            if (body != null) {
                // An empty body yields "". A body that is absent leaves retDetail at its previous
                // value.
                info.setRetDetail(new String(body.bytes(), Charset.forName(info.getResponseEncoding())));
            }
        } catch (Exception e) {
            // Any failure, even one thrown after the status was stored, such as reading the body,
            // resets netCode to 0 so that isSuccessful reports false.
            Log.e(TAG, "upload " + info.getUrl() + " failed: " + e);
            info.setNetCode(0);
        }
        // The path is copied to a final local so the anonymous Runnable can capture it.
        final String filePath = firstPath;
        // Without a callback, the result exists only in the HttpInfo that was passed in.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponseMain(filePath, info);
                }
            });
        }
    }

    /**
     * The check ignores case: "Photo.JPG" gives "image/jpeg", while "doc.pdf" or a name without an
     * extension falls back to application/octet-stream.
     */
    private static String guessMediaType(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }
}
