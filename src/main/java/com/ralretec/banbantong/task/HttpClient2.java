/*
 * Entry point for asynchronous HTTP work: each public method wraps a RequestTask and hands it to
 * execute. execute calls callback.start, checks the network, and only then runs a TaskRunnable on
 * the shared thread pool inside a FutureTask. Results come back through a Message that
 * ResponseHandler delivers to the callback. When the network check fails, the error message goes
 * straight to the handler and null is returned instead of a future. downloadFile prepares the
 * target file before queuing, and the Context-free get skips the check and the handler.
 */
package com.ralretec.banbantong.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.common.NetworkChecker;
import com.ralretec.banbantong.storage.db.model.MessageRecord;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.FutureTask;

public class HttpClient2 {

    static final String TAG = HttpClient2.class.getSimpleName();
    /**
     * Created when the class loads, with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that first touches this class, and messages are handled there.
     */
    static final Handler handler = new ResponseHandler();

    private static FutureTask<?> execute(Context context, RequestTask2 callback, RequestTask task) {
        callback.start();
        // The message is obtained before the check so the failure path and TaskRunnable fill the
        // same kind of Message: what 0 for success, -1 for error.
        Message msg = handler.obtainMessage();
        FutureTask<?> future = null;
        if (checkAndSend(context, msg, callback)) {
            // The FutureTask yields null when done; the returned future lets a caller cancel the
            // queued work.
            future = new FutureTask<Void>(new TaskRunnable(msg, callback,
                    task), null);
            ThreadPoolManager.getInstance().execute(future);
        }
        return future;
    }

    public static FutureTask<?> post(Context context, String url, RequestParams params, RequestTask2 callback) {
        return request(context, url, params, "POST", callback);
    }

    private static FutureTask<?> request(Context context, String url, RequestParams params, String action,
            RequestTask2 callback) {
        return execute(context, callback, new StringRequestCallable(url, params, action));
    }

    public static FutureTask<?> postFiles(Context context, String url, RequestParams params, File files[],
            RequestTask2 callback) {
        return execute(context, callback, new ImageUploadCallable(files, url, params));
    }

    public static void uploadFile(Context context, String url, RequestParams params, File file, RequestTask2 callback) {
        execute(context, callback, new FileUploadCallable(url, params, file));
    }

    public static void uploadRecord(Context context, String url, RequestParams params, File file, MessageRecord record,
            MessageProgressCallback listener, RequestTask2 callback) {
        execute(context, callback, new RecordUploadCallable(url, params, file, record, listener));
    }

    public static void uploadVoiceAndImages(Context context, String url, RequestParams params, File voices[],
            File images[], RequestTask2 callback) {
        execute(context, callback, new MultiFileUploadCallable(voices, images, url, params));
    }

    public static void downloadFile(Context context, String url, String filePath, RequestTask2 callback) {
        // An empty path reports onError(null) at once, without start being called.
        if (TextUtils.isEmpty(filePath)) {
            callback.onError(null);
            return;
        }
        boolean ok = false;
            File file = new File(filePath);
            // An existing file is reused; otherwise missing parent directories are made and an
            // empty file created. ok holds whether the parent exists or was made, and an
            // IOException from createNewFile clears it, which leads to onError(null).
            if (file.exists()) {
                ok = true;
            } else {
                File parentFile = file.getParentFile().getAbsoluteFile();
                boolean exists = parentFile.exists();
                if (!exists) {
                    ok = parentFile.mkdirs();
                } else {
                    ok = exists;
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    ok = false;
                }
            }
            if (!ok) {
                callback.onError(null);
            } else {
                execute(context, callback, new FileDownloadTask(url, file));
            }
    }

    // 网络不可用时直接通过handler回调错误
    private static boolean checkAndSend(Context context, Message msg, RequestTask2 callback) {
        boolean valid;
        try {
            NetworkChecker.checkNetwork(context);
            NetworkChecker.checkNetworkSettings(context);
            valid = true;
        } catch (AppException e) {
            // what -1 routes to notifyError in ResponseHandler; the error is stored on the
            // callback first because the message carries only the callback.
            msg.what = -1;
            callback.setError(e);
            msg.obj = callback;
            handler.sendMessage(msg);
            valid = false;
        }
        return valid;
    }

    public static void postParams(Context context, String url, RequestParams params, RequestTask2 callback) {
        execute(context, callback, new ParamsCallable(url, params));
    }

    public static void get(Context context, String url, RequestParams params, RequestTask2 callback) {
        request(context, url, params, "GET", callback);
    }

    public static void get(String url, RequestParams params, RequestTask2 callback) {
        // Skips the network check, start and the handler, so the callback's notify methods run on
        // the pool thread.
        ThreadPoolManager.getInstance().execute(new GetRunnable(url, params, callback));

    }

}
