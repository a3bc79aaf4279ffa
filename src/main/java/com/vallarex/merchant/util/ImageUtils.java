/*
 * Writes a Bitmap into the shared Pictures/vallarex album as a PNG named after the current time
 * and returns whether it was written. Android 10 and later insert a MediaStore entry and stream
 * into its Uri. Older versions write a file directly and then ask the media scanner to index it,
 * so the gallery lists it. Any exception is logged and reported as false.
 */
package com.vallarex.merchant.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * <p>Title : 图片工具类</p>
 */
public class ImageUtils {

    /**
     * The folder under Pictures on both paths; changing it moves where new images go, not images
     * already saved.
     */
    private static final String ALBUM_NAME = "vallarex";

    /**
     * 保存图片到系统相册 (Pictures/vallarex) as PNG. Returns false when nothing could be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return false;
        }
        // The name is img_ plus the current time in milliseconds plus .png, so saves made at
        // different moments get different names.
        String fileName = "img_" + System.currentTimeMillis() + ".png";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+: written through MediaStore, no storage permission involved.
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // RELATIVE_PATH puts the entry under Pictures/vallarex, and the system creates
                // that folder, so this path needs no mkdirs.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM_NAME);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null Uri means the provider created no entry, so nothing has been written.
                if (uri == null) {
                    return false;
                }
                try (OutputStream os = resolver.openOutputStream(uri)) {
                    // Quality 100 has no effect for PNG, which is lossless; the result is false
                    // when the stream could not be opened or compress failed.
                    return os != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_NAME);
                // When the folder is missing and cannot be created, the save ends before any file
                // is opened.
                if (!dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                File file = new File(dir, fileName);
                boolean saved;
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                // 通知相册刷新
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
                return saved;
            }
        } catch (Exception e) {
            // Concatenating with "" turns a null message into the text "null".
            Log.e("saveImageToGallery", "" + e.getLocalizedMessage());
            return false;
        }
    }
}
