/*
 * Resolves the app's folders and reads and writes small UTF-8 text files. getDir prefers the
 * external files folder, falls back to internal storage, creates the folder, and returns its path
 * with a trailing separator. The readers and writers close their streams themselves and throw
 * IOException on failure, which FileDownloadThread relies on to abort.
 */
package com.vallarex.merchant.util;

import android.content.Context;
import android.os.Environment;

import com.vallarex.merchant.VallarexApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * <p>Title : 文件工具类</p>
 * Folders live in the app's own external files area (no storage permission needed there); the
 * internal files area is used when no external storage is mounted. Paths end with a separator,
 * so callers append file names directly.
 */
public class FileHelper {

    /**
     * 版本升级文件目录: holds app.apk and the version description.
     */
    public static String getVersionDir() {
        return getDir(VallarexApp.getContextObject(), "version");
    }

    /**
     * 图片目录: camera output and compressed pictures.
     */
    public static String getImagesDir(Context context) {
        return getDir(context, Environment.DIRECTORY_PICTURES);
    }

    private static String getDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is not available, which selects
        // the internal fallback.
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            // The folder is created on every lookup so that callers can write into it at once.
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 读取流内容 (UTF-8); the stream is closed afterwards.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with \n; readLine drops their endings, so "a\r\nb\n" becomes
                // "a\nb".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }

    /**
     * 写入文件 (UTF-8), replacing any earlier content.
     */
    public static void StringToFile(String filePath, String content) throws IOException {
        File file = new File(filePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Opened with append false, so earlier content is replaced; null content writes an empty
        // file.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            writer.write(content == null ? "" : content);
        }
    }

    /**
     * 删除文件: a missing file is not an error.
     */
    public static void deleteFile(String filePath) throws IOException {
        File file = new File(filePath);
        // A delete that fails throws, so a caller never goes on with a file it believes is gone.
        if (file.exists() && !file.delete()) {
            throw new IOException("delete failed: " + filePath);
        }
    }
}
