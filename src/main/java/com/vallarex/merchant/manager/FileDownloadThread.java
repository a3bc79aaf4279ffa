/*
 * Downloads an update package on a worker thread and publishes it only when it is complete. run
 * streams the URL into app.apk.tmp, deletes any old app.apk, and renames the temp file into place,
 * so a half-written file never carries the final name. Then it saves the version with state 2,
 * hands it to VersionManager and posts the update event. Any exception is logged and the temp file
 * removed, and stop becomes true either way.
 */
package com.vallarex.merchant.manager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 * Downloads the version's url to FileHelper.getVersionDir()+"app.apk". On success the version is
 * marked downloaded (state 2), written to the version file that VersionManager reads, handed to
 * VersionManager, and APP_VERSION_UPDATE is posted so the main screen offers the install.
 */
public class FileDownloadThread extends Thread {

    /**
     * 30000 ms, used both for connecting and for each read, so a stalled transfer fails instead of
     * hanging.
     */
    private static final int TIMEOUT = 30 * 1000;

    private final VersionManager versionManager;
    private final VersionBean version;
    /**
     * volatile because this thread writes it while another thread reads it through isStop.
     */
    private volatile boolean stop = false;

    public FileDownloadThread(VersionManager versionManager, VersionBean version) {
        this.versionManager = versionManager;
        this.version = version;
    }

    @Override
    public void run() {
        String apkPath = FileHelper.getVersionDir() + "app.apk";
        File tmpFile = new File(apkPath + ".tmp");
        try {
            download(version.getUrl(), tmpFile);
            File apkFile = new File(apkPath);
            // The old package is removed first so the rename does not meet an existing file; if
            // the delete fails, it throws and the download is dropped.
            FileHelper.deleteFile(apkPath);
            if (!tmpFile.renameTo(apkFile)) {
                throw new IOException("rename failed: " + apkPath);
            }
            //下载完成
            version.setState(2);
            // The file and VersionManager are updated before the event is posted, so whoever
            // handles the event sees the downloaded state.
            FileHelper.StringToFile(FileHelper.getVersionDir() + "version", JSON.toJSONString(version));
            versionManager.setVersion(version);
            versionManager.downloadFinish();
            AppBusAction.updateAppVersion();
        } catch (Exception e) {
            Log.e("FileDownloadThread", "" + e.getLocalizedMessage());
            // Any failure, including a non-200 reply, discards the partial file; the version keeps
            // its earlier state.
            tmpFile.delete();
        } finally {
            stop = true;
        }
    }

    private void download(String fileUrl, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(fileUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed: HTTP " + conn.getResponseCode());
            }
            // Both streams are closed before run renames the file.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 是否已结束 (finished or failed); VersionManager then may start a new download.
     */
    public boolean isStop() {
        return stop;
    }
}
