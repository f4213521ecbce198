/*
 * Resolves per-app cache folders and fixed image file paths inside them. getDiskCacheDir and
 * getImageSaveDir share one rule for picking the external or internal cache and create the
 * subfolder when it is missing. Each path helper appends a fixed .jpg name to the "image" folder
 * returned by getImageSaveDir, so calling any of them also creates that folder.
 */
package com.example.driver.driverclient.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * Uses the external cache when storage is mounted or cannot be removed and the external cache
     * dir is there, and the internal cache otherwise. The result is cachePath/uniqueName.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File saveDir = new File(cachePath + File.separator + uniqueName);
        // mkdirs also creates any missing parent folders along the path.
        if(!saveDir.exists()){
            saveDir.mkdirs();
        }

        return saveDir;
    }

    /**
     * Same base-folder rule as getDiskCacheDir; the folder returned here is the one every image
     * path helper below builds on.
     */
    public static File getImageSaveDir(Context context, String uniqueName) {
        String cachePath;
        // The null check is part of the condition so that getExternalCacheDir().getPath() below is
        // never called on a null folder.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File cacheDir = new File(cachePath + File.separator + uniqueName);
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return cacheDir;
    }


    /**
     * With an external cache at <cache>, this gives <cache>/image/YingYeZhiZhao.jpg. Each call
     * re-runs the storage check, so the path can move between external and internal cache if
     * storage state changes between calls.
     */
    public static String getYingYeZhiZhaoPath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"YingYeZhiZhao.jpg";
    }

    public static String getZuZhiDaiMaPath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"ZuZhiDaiMa.jpg";
    }

    public static String getKaiHuXuKePath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"KaiHuXuKe.jpg";
    }
    public static String getTaxDengJiPath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"TaxDengJi.jpg";
    }
    public static String getXingShiZhengPath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"XingShiZheng.jpg";
    }
    public static String getJiaShiZhengPath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"JiaShiZheng.jpg";
    }

    public static String getIDCardPath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"IDCard.jpg";
    }

    /**
     * car1, car2 and car3 are three separate file names in the same image folder.
     */
    public static String getCar1Path(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"car1.jpg";
    }

    public static String getCar2Path(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"car2.jpg";
    }

    public static String getCar3Path(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"car3.jpg";
    }
    /**
     * Only the path is built here; the image folder is created, but not the file itself.
     */
    public static String getHeadPath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"head.jpg";
    }

    public static String getOtherPath(Context context){
        return getImageSaveDir(context,"image").getAbsolutePath()+File.separator+"other.jpg";
    }

}
