/*
 * Shows short toasts from any thread through one shared instance. Calls from other threads are
 * posted to the main looper, and each new toast cancels the one before, so messages do not queue
 * up.
 */
package com.vallarex.merchant.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * <p>Title : 提示信息</p>
 * One helper for the whole app. It keeps only the application context (taken anew on each
 * getInstance), so any screen's context may be passed in. A new message replaces the one still
 * showing.
 */
public class ToastUtil {
    private static ToastUtil instance;
    private Context context;
    private Toast toast;

    private ToastUtil() {
    }

    /**
     * The stored context is replaced on every call; when getApplicationContext returns null the
     * Context passed in is kept instead.
     */
    public static synchronized ToastUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtil();
        }
        Context appContext = context.getApplicationContext();
        instance.context = appContext != null ? appContext : context;
        return instance;
    }

    /**
     * 显示提示: may be called from any thread; a null message shows nothing.
     */
    public void showIcon(final String message) {
        if (message == null) {
            return;
        }
        // A Toast is created and shown on the main looper; posting lets calls from background
        // threads work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
        }
    }

    /**
     * Runs only on the main thread, so toast is read and replaced without locking.
     */
    private void show(String message) {
        if (toast != null) {
            // Cancelling first means a quick series of calls leaves only the latest message on
            // screen.
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
