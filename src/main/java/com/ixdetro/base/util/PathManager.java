/*
 * Builds file-system paths and storage sizes for the app through static methods over Android's
 * Environment and StatFs. Most paths are built from the external storage root and returned as a
 * String, or as a StringBuffer that callers can extend. The download and cnjy21 paths end in a
 * slash, so file names can be appended directly. The size methods multiply a block count by the
 * block size to give bytes. The cache-path method picks an external or internal directory
 * depending on whether the external cache directory is available.
 */
package com.ixdetro.base.util;

import android.os.Environment;
import android.os.StatFs;

import com.ixdetro.base.activity.MyApplication;

import java.io.File;

// 路径管理
public class PathManager {
    // 注释掉这个私有的构造方法之后,就可以new这个工具类的对象了
    private PathManager() { // 工具类不能实例化
        // Throwing also stops creation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 检测是否有SDCard
     * 
     * @return
     */
    public static boolean hasSDCard() {
        // 手机外部存储卡的状态是可读且可写就返回true，否则返回false
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getRootDirectoryPath() {
        return "/";
    }

    /**
     * 获得SDCard下/Download/的路径
     * 
     * @return
     */
    public static String getDownloadCacheDirectoryPath() {
        // With a storage root of /sdcard this returns /sdcard/Download/, trailing slash included.
        return new StringBuffer(getSdCardPath()).append("/Download/").toString();
    }

    /**
     * 获得SDCard根目录下
     * 
     * @return
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSdCardCnjyPath() {
        // Same pattern as the download path, giving the root followed by /cnjy21/.
        return new StringBuffer(getSdCardPath()).append("/cnjy21/").toString();
    }

    /**
     * 获得SDCard下的公共目录
     * 
     * @return
     */
    public static StringBuffer getExternalPublicPath() {
        return new StringBuffer(Environment.getExternalStoragePublicDirectory(Environment.MEDIA_MOUNTED).getAbsolutePath());
    }

    // 获取SDCard剩余
    public static long getSDFreeSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // StatFs reads the file system that holds the external storage root.
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return (freeBlocks * blockSize);
    }

    // 获取SDCard大小
    public static long getSDAllSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 获取所有数据块数
        long allBlocks = sf.getBlockCount();
        // 返回SD卡大小
        return (allBlocks * blockSize);
    }

    // 外部缓存目录存在时返回外部文件目录，否则返回应用的缓存目录
    public static StringBuffer getExternalRootFilesCachePath() {
        StringBuffer buffer_ApkDownCachePath = null;

        File cacheDir = MyApplication.newInstance().getExternalCacheDir();
        // A null external cache directory means external storage is not usable right now.
        if (cacheDir == null) {
            // 外部缓存目录不可用，使用应用的缓存目录
            buffer_ApkDownCachePath = new StringBuffer(MyApplication.newInstance().getCacheDir().getAbsolutePath()).append("/");
        } else { // 能得到就存到sd卡
            // Although the test uses the cache directory, this branch returns the external files
            // directory.
            buffer_ApkDownCachePath = new StringBuffer(MyApplication.newInstance().getExternalFilesDir(Environment.MEDIA_MOUNTED).getAbsolutePath()).append("/");
        }
        return buffer_ApkDownCachePath;
    }

  
}
