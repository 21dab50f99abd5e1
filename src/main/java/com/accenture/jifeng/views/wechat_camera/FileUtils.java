/*
 * Builds output file paths for recorded videos and captured photos under the app's cache storage.
 * Each getter uses the external cache when external storage is mounted, and otherwise a project
 * subfolder of the internal cache. It creates the folder if missing and appends a
 * millisecond-timestamp file name. Only the folders are created, never the file itself.
 */
package com.accenture.jifeng.views.wechat_camera;

import android.os.Environment;

import com.accenture.jifeng.BaseApplication;

import java.io.File;

public class FileUtils {
    private static String VIDEOS_DIR = "videos";
    private static String PICTURES_DIR = "pictures";
    private static String PROJECT_DIR = "SampleCamera-master";

    /**
     * 判断内存卡是否存在
     */
    public static boolean isSDCardExist() {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only or removed card falls back to
        // internal cache.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 获取视频录制文件的存储地址
     */
    public static String getVideoDir() {
        String res;
        if (isSDCardExist()) {
            // The external branch gives <external cache>/videos, while the internal branch adds
            // the project folder: <cache>/SampleCamera-master/videos.
            res = BaseApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator + VIDEOS_DIR;
        } else {
            res = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + PROJECT_DIR + File.separator + VIDEOS_DIR;
        }
        //判断文件夹是否存在，不存在则创建
        File f = new File(res);
        if (!f.exists()) {
            // mkdirs also creates missing parents, such as the project folder on the internal
            // branch.
            f.mkdirs();
        }
        // Names come from the current time in milliseconds, so two calls within the same
        // millisecond return the same path.
        res = res + File.separator + System.currentTimeMillis() + ".mp4";
        return res;
    }

    /**
     * 获取照片的存储地址
     */
    public static String getPictureDir() {
        String res;
        if (isSDCardExist()) {
            res = BaseApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator + PICTURES_DIR;
        } else {
            res = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + PROJECT_DIR + File.separator + PICTURES_DIR;
        }

        //判断文件夹是否存在，不存在则创建
        File f = new File(res);
        if (!f.exists()) {
            f.mkdirs();
        }
        // Same naming rule as for videos, with a .jpg extension.
        res = res + File.separator + System.currentTimeMillis() + ".jpg";
        return res;
    }
}
