package com.example.driver.driverclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image helpers for the photo and upload screens.
 */
public class CompressImage {

    /**
     * Decoded bitmaps fit in 800 x 480 (either orientation).
     */
    private static final int MAX_LONG_SIDE = 800;
    private static final int MAX_SHORT_SIDE = 480;
    /**
     * JPEG quality drops in steps of 10 until the file is at most this many KB.
     */
    private static final int MAX_FILE_KB = 100;
    /**
     * Request code of the crop screen; callers read the cropped Bitmap from extra "data".
     */
    public static final int CUT_IMAGE = 200;

    /**
     * Downsampled bitmap of a file (e.g. the camera's output), or null when it can't be decoded.
     */
    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * Downsampled bitmap of an album Uri, or null when it can't be opened or decoded.
     */
    public static Bitmap compressImageFromFile(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Picture writes started by startWrite and not yet awaited. Both methods run on the main thread.
     */
    private static final List<Thread> writes = new ArrayList<>();

    /**
     * Starts a thread that writes a picture with compressBmpFromBmp; awaitWrites() waits for it.
     */
    public static void startWrite(Thread thread) {
        writes.add(thread);
        thread.start();
    }

    /**
     * Waits until every picture write begun by startWrite has ended, so that an upload reads the
     * whole file of the picture chosen last.
     */
    public static void awaitWrites() {
        for (Thread thread : writes) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        writes.clear();
    }

    /**
     * Writes the bitmap as a JPEG to FileUtil.getImageSaveDir(context, "image")/name, the same
     * path the FileUtil.getXxxPath methods return (e.g. "head.jpg" → getHeadPath).
     */
    public static void compressBmpFromBmp(Context context, Bitmap bitmap, String name) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > MAX_FILE_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File file = new File(FileUtil.getImageSaveDir(context, "image"), name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Opens the system crop screen (square, 300 x 300, return-data) with request code 200.
     */
    public static void cutImage(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CUT_IMAGE);
    }

    private static int getSampleSize(int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int sampleSize = 1;
        while (longSide / sampleSize > MAX_LONG_SIDE || shortSide / sampleSize > MAX_SHORT_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
