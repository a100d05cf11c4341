/*
 * Stores bitmaps as JPEG files on external storage and reads them back. Each file is named after
 * the last URL path segment plus ".cach". The constructor trims the folder once: when ".cach"
 * files exceed 10 MB, or free space is under 10 MB, it deletes about 40% of the oldest entries.
 * getBitmap refreshes a hit's modification time, so trimming removes the least recently used files
 * first.
 */
package com.solvanor.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class ImageFileCache {
    public ImageFileCache() {
        // 清理文件缓存
        trimCache(getCacheDirPath());
    }

    /**
     * 获得SD 卡上剩余空间，单位：MB
     * 
     * @return 剩余空间容量
     */
    private int getAvailableSpaceMb() {
        int availSize = 0;
        // Free blocks times block size gives bytes, divided into whole megabytes. Doubles avoid
        // int overflow: 3,000,000 blocks of 4096 bytes gives 11718 MB.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double availableBlocks = stat.getAvailableBlocks();
        double blockSize = stat.getBlockSize();
        availSize = (int) (availableBlocks * blockSize / (1024 * 1024));
        return availSize;
    }

    /**
     * 获得图片缓存文件全路径
     * 
     * @return 图片缓存文件全路径
     */
    private String getCacheDirPath() {
        return getSdCardPath() + "/eye_laolai_model"
                + "/" + "ImgCach";
    }

    /**
     * 得到SD 卡根目录
     * 
     * @return SD卡根目录
     */
    private String getSdCardPath() {
        File sdDir = null;
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // 实例化SD 卡
            sdDir = Environment.getExternalStorageDirectory();
        }
        if (sdDir != null) {
            return sdDir.toString();
        } else {
            return "";
        }
    }

    /**
     * 检查缓存文件夹是否超出了设定大小，是则进行清理
     * 
     * @param dirPath 缓存文件夹路径
     * @return SD卡剩余空间是否充足
     */
    private boolean trimCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // listFiles returns null for a missing folder, so there is nothing to trim and true is
        // returned without checking free space.
        if (files == null) {
            return true;
        }
        // 判断SD卡是否存在
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return false;
        }

        // 设定缓存文件夹大小为10 MB
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {
            // Only ".cach" files count toward the 10 MB limit.
            if (files[i].getName().contains(".cach")) {
                dirSize += files[i].length();
            }
        }
        // 如果文件夹超过10MB或SD卡剩余空间小于10MB则删除40%的最近没有被调用的文件
        if (dirSize > 10485760 || 10 > getAvailableSpaceMb()) {
            // The count is 40% of all files in the folder plus one, truncated. With 12 files,
            // 0.4*12+1 = 5.8, so the 5 oldest are candidates, and only those named ".cach" are
            // deleted.
            int removeFactor = (int) ((0.4 * files.length) + 1);
            // 将文件按修改时间升序排列
            Arrays.sort(files, new FileModifiedComparator(ImageFileCache.this));
            for (int i = 0; i < removeFactor && i < files.length; i++) {
                if (files[i].getName().contains(".cach")) {
                    files[i].delete();
                }
            }
        }
        if (getAvailableSpaceMb() > 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得图片缓存文件名称
     * 
     * @param url 图片下载来源URL 地址
     * @return 缓存文件名称
     */
    private String getCacheFileName(String url) {
        // Example: a URL ending in /img/a1.jpg maps to a1.jpg.cach, so two URLs with the same last
        // segment share one file.
        String[] strs = url.split("/");
        return strs[strs.length - 1] + ".cach";
    }

    /**
     * 从缓存中获取图片
     * 
     * @param url 图片下载来源URL 地址
     * @return 图片文件
     */
    public Bitmap getBitmap(String url) {
        String pathStr = getCacheDirPath() + "/" + getCacheFileName(url);
        File file = new File(pathStr);
        if (file.exists()) {
            // A file that exists but fails to decode is deleted, and null is returned as for a
            // miss.
            Bitmap bmp = BitmapFactory.decodeFile(pathStr);
            if (bmp != null) {
                // 更新文件修改时间
                touchFile(pathStr);
                return bmp;
            } else {
                // 删除错误的缓存图片文件
                file.delete();
            }
        }
        return null;
    }

    /**
     * 缓存图片至文件
     * 
     * @param bmp
     * @param url
     */
    public void saveBitmap(Bitmap bmp, String url) {
        if (bmp == null) {
            return;
        }
        // Uses the same 10 MB free-space floor as trimming; when space is low the bitmap is
        // silently not cached.
        if (10 > getAvailableSpaceMb()) {
            return;
        }
        String fileName = getCacheFileName(url);
        String dirPath = getCacheDirPath();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dirPath + "/" + fileName);
        try {
            file.createNewFile();
            OutputStream outStream = new FileOutputStream(file);
            // JPEG at quality 100 discards any alpha channel. An existing file with the same name
            // is overwritten.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            // Write failures are only logged, so callers cannot tell whether the bitmap was
            // cached.
            Log.w("ImageFileCache", "FileNotFoundException");
        } catch (IOException e) {
            Log.w("ImageFileCache", "IOException");
        }
    }

    /**
     * 更新文件修改日期
     * 
     * @param filePath
     */
    public void touchFile(String filePath) {
        File file = new File(filePath);
        file.setLastModified(System.currentTimeMillis());
    }

    /**
     * 删除与条件匹配的缓存文件
     * 
     * @param keyWord
     */
    public void removeCacheFiles(String keyWord) {
        File dir = new File(getCacheDirPath());
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Matches a substring of the name, so the keyword "abc" also removes
                // "xabc.png.cach".
                if (files[i].getName().contains(keyWord)) {
                    files[i].delete();
                }
            }
        }
    }
}
