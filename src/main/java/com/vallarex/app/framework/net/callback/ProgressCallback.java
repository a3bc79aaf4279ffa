package com.vallarex.app.framework.net.callback;

import com.vallarex.app.framework.net.HttpInfo;

/**
 * 上传回调. OkHttpUtil 在主线程调用 onResponseMain, 回调里可以直接操作界面.
 */
public abstract class ProgressCallback {

    /**
     * @param filePath 本次上传的第一个文件路径 (没有文件时为 null)
     * @param info 请求及其结果: isSuccessful / getRetDetail / getDecodeRetDetail
     */
    public abstract void onResponseMain(String filePath, HttpInfo info);

}
