/*
 * Keeps a single process-wide stack of open BaseActivity screens, guarded by the instance's lock.
 * Screens are pushed on creation, removed once they finish, and looked up as the current top
 * screen that is still alive. The bulk finish methods call finish on a copy of the stack, because
 * each finish pops from the same stack.
 */
package com.vallarex.merchant.util;

import com.vallarex.merchant.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * <p>Title : Activity 栈管理</p>
 * Keeps the open BaseActivity screens in opening order. BaseActivity pushes itself in onCreate
 * and pops itself in finish().
 */
public class ActivityManagerUtils {
    /**
     * Created lazily in getInstance; the static method is synchronized, so only one instance is
     * ever made.
     */
    private static ActivityManagerUtils instance;
    private final Stack<BaseActivity> activityStack = new Stack<>();

    private ActivityManagerUtils() {
    }

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    /**
     * 入栈。A screen already on the stack is not added twice.
     */
    public synchronized void pushActivity(BaseActivity activity) {
        // A null or already pushed screen is ignored, so pushing twice keeps a single entry.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    /**
     * 出栈。Called from BaseActivity.finish() after super.finish(), so the screens that are
     * finishing (or already destroyed) are the ones removed. When none is, the top one goes.
     */
    public synchronized void popActivity() {
        boolean removed = false;
        // Loops over a copy because removing from the stack while iterating over it would throw.
        // For example, with [A, B, C] where B is finishing, only B goes; if none is finishing, C
        // is popped.
        for (BaseActivity activity : new ArrayList<>(activityStack)) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                activityStack.remove(activity);
                removed = true;
            }
        }
        if (!removed && !activityStack.isEmpty()) {
            activityStack.pop();
        }
    }

    /**
     * 当前页面: the most recently opened screen that is not finishing, or null.
     */
    public synchronized BaseActivity currentActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            BaseActivity activity = activityStack.get(i);
            // Finishing screens are skipped. For example, if the top screen C is finishing, B is
            // returned.
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭指定类型的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // The finish calls run outside the lock on a snapshot, since each finish pops from the
        // stack.
        for (BaseActivity activity : snapshot()) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有页面。The process is kept: MyPushReceiver opens the launch screen right after this
     * call.
     */
    public void popAllActivity() {
        popAllActivityNoExit();
    }

    /**
     * 关闭所有页面，进程保留
     */
    public void popAllActivityNoExit() {
        for (BaseActivity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        synchronized (this) {
            // Cleared after every finish call, so no entry remains even if some popActivity left
            // one behind.
            activityStack.clear();
        }
    }

    /**
     * finish() pops from the stack, so loops work on a copy.
     */
    private synchronized List<BaseActivity> snapshot() {
        return new ArrayList<>(activityStack);
    }
}
