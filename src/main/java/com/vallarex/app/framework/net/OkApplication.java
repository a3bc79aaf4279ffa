/*
 * Lazily obtains the process's Application without a Context by reflectively calling
 * ActivityThread.currentActivityThread().getApplication(). get() runs the private constructor only
 * for its side effect on the static field. If reflection fails, the error is printed, get()
 * returns null and the next call tries again.
 */
package com.vallarex.app.framework.net;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

public class OkApplication {
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    public static Application get() {
        if (application==null){
            synchronized (OkApplication.class){
                if (application==null){
                    // The instance is discarded, because the constructor fills the static field
                    // itself.
                    new OkApplication();
                }
            }
        }
        return application;
    }

    private OkApplication() {
        try {
            //关键地方在这里 通过反射获取Application
            Class activityThread = Class.forName("android.app.ActivityThread");
            if (activityThread == null) return;
            Method method1 = activityThread.getMethod("currentActivityThread");
            if (method1 == null) return;
            method1.setAccessible(true);//设置允许访问
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object object = method1.invoke(null);//执行获取 ActivityThread 里面的 currentActivityThread
            Method method2 = object.getClass().getMethod("getApplication");
            if (method2 == null) return;
            application = (Application) method2.invoke(object);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
