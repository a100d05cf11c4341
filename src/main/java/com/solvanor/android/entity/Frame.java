/*
 * Collects face bitmaps during capture, sorted by ascending distance score, and later encodes them
 * for upload. setSavePic turns saving on and snapshots the current count as a baseline; addBitmap
 * then feeds frames in. getBitmapString compresses, Base64-encodes and joins the kept images, then
 * recycles them and drops the map.
 */
package com.solvanor.android.entity;

import android.graphics.Bitmap;

import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.GzipCompressor;

import java.util.Map;
import java.util.TreeMap;

public class Frame {
    private int maxFaceCount = 15;       //需要上传的照片最大数量
    private int currentFaceCount = 0;      //当前已经保存的照片数量
    private int beforeFaceCount = 0;      //开始保存照片前已记录的照片数量
    private int numOfActive = 0;       //记录活体个数,用于决定是否显示照片
    /**
     * Keyed by distance, so two frames with the same score keep only the later one; iteration runs
     * from the smallest distance up.
     */
    private TreeMap<Double, Bitmap> treeMap = new TreeMap<Double, Bitmap>();     //用于存储按照相似度保存照片
    private boolean isSavePic;         //是否需要保存照片
    private int aliveCount = 0;

    public Frame(int maxFaceCount) {
        this.maxFaceCount = maxFaceCount;
    }

    public void addAliveCount() {
        aliveCount++;
        resetNumOfActive();
    }


    public void addBitmap(double minDis, Bitmap faceBitmap) {
        if (treeMap == null) {
            treeMap = new TreeMap<Double, Bitmap>();
        }
        // Both counters advance even when the bitmap is not stored, so currentFaceCount counts
        // every frame offered.
        numOfActive++;
        currentFaceCount++;

        // Stores only while saving is on and fewer than maxFaceCount frames have been offered.
        // With a maximum of 15, the 15th call and every later one are dropped.
        if (currentFaceCount < maxFaceCount && isSavePic) {
            treeMap.put(minDis, faceBitmap);
        }

    }

    public void clearBitmap() {
        if (treeMap == null) {
            return;
        }
        for (Map.Entry<Double, Bitmap> mapEntry : treeMap.entrySet()) {
            Bitmap bitmap = mapEntry.getValue();
            if (bitmap != null) bitmap.recycle();
        }
        treeMap.clear();
        // Nulling the map makes a later getBitmapString return empty until addBitmap recreates the
        // map.
        treeMap = null;
    }

    public int getAliveCount() {
        return aliveCount;
    }

    public int getBeforeFaceCount() {
        return beforeFaceCount;
    }


    public String getBitmapString() {
        if (treeMap == null || treeMap.size() == 0) return "";
        EyeLog.logError("Frame", "需要上传的照片数量:" + treeMap.size());
        //可上传照片数量的上限
        int totalCount = maxFaceCount - beforeFaceCount - 1;
        int count = 0;
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<Double, Bitmap> mapEntry : treeMap.entrySet()) {
            if (count > totalCount) break;
            count++;
            Bitmap bitmap = mapEntry.getValue();
            GzipCompressor gzipCompressor = new GzipCompressor();
            try {
                // An image that fails to encode is skipped with its stack trace printed, so the
                // list gets no empty slot.
                sb.append(BitmapUtils.bytesToBase64(gzipCompressor.compress(BitmapUtils.bitmapToJpegBytes(bitmap))));
                sb.append(",");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clearBitmap();
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    public int getCurrentFaceCount() {
        return currentFaceCount;
    }

    public int getMaxFaceCount() {
        return maxFaceCount;
    }

    public int getNumOfActive() {
        return numOfActive;
    }

    public boolean isSavePic() {
        return isSavePic;
    }

    public boolean isShowBitmap() {
        // True only when exactly 1, 2, 4 or 8 frames have arrived since the last reset.
        return numOfActive == 1 || numOfActive == 2 || numOfActive == 4 || numOfActive == 8;
    }

    public void resetNumOfActive() {
        this.numOfActive = 0;
    }

    public void setBeforeFaceCount(int beforeFaceCount) {
        this.beforeFaceCount = beforeFaceCount;
    }

    public void setCurrentFaceCount(int currentFaceCount) {
        this.currentFaceCount = currentFaceCount;
    }

    public void setMaxFaceCount(int maxFaceCount) {
        this.maxFaceCount = maxFaceCount;
    }


    public void setSavePic(boolean isSavePic) {
        // Snapshots the count at the moment saving is toggled; getBitmapString subtracts it from
        // the upload limit.
        beforeFaceCount = currentFaceCount;
        this.isSavePic = isSavePic;
    }
}
