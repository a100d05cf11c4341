/*
 * Base activity that keeps picked pictures across activity recreation. onSaveInstanceState writes
 * each bitmap in the shared OptionPicList to a file named from a fresh UUID plus "cache" plus the
 * index, and records the UUID and the count in the "optioninfo" preferences.
 * onRestoreInstanceState reads those files back, in the same order, into the cleared list. prefs
 * is set in onCreate, which runs before either callback, and onDestroy empties the ImgCach folder.
 */
package com.solvanor.android.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.solvanor.android.entity.OptionPicList;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.ImageFileCache;
import com.solvanor.android.utils.SystemUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.UUID;

public class ImageCacheActivity extends BaseActivity {

    // 保存所有Bitmap的集合
    protected OptionPicList picList;
    // 使用SharedPreferences保存UUID和已有图片的数量
    protected SharedPreferences prefs;

    private ImageFileCache imageFileUtils;

    /**
     * 清空目录
     *
     * @param deleteDir 该目录在清空之后是否删除，true表示删除，false表示不删除
     */
    protected void clearDirectory(String path, boolean deleteDir) {
        File directory = new File(path);
        // 如果文件不是目录，或者不存在则直接返回
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        for (File file : files) {
            // 如果是文件就删除
            if (file.isFile()) {
                file.delete();
            }
        }
        // 如果需要删除该目录
        if (deleteDir) {
            directory.delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("optioninfo", MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ImageFileCache keeps only the last segment of a name, so the uuid cache files are in
        // ImgCach too and are cleared with it.
        clearDirectory(SystemUtils.modelDir + "/ImgCach", false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picList = OptionPicList.getInstance();
        picList.clear();
        imageFileUtils = new ImageFileCache();
        // 首先读取出来所有的SharedPreferences中存储的信息
        String uuid = prefs.getString("uuid", "");
        // A picSize of 0 is the default and is also what an empty save writes; either way the list
        // stays empty.
        int picSize = prefs.getInt("picSize", 0);
        Bitmap bitmap;
        // 下面首先读取出来缓存的图片信息
        for (int i = 0; i < picSize; i++) {
            // Paths follow the same pattern as the save: index 2 reads modelDir + "/" + uuid +
            // "cache2".
            bitmap = imageFileUtils.getBitmap(SystemUtils.modelDir + "/" + uuid
                    + "cache" + i);
            picList.add(new SoftReference<Bitmap>(bitmap));
        }
        // After the files have been read, the ImgCach folder is emptied.
        clearDirectory(SystemUtils.modelDir + "/ImgCach", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("user", User.getInstance());
        super.onSaveInstanceState(outState);
        // The list is fetched again from the singleton, so the save reflects the pictures as they
        // are at this moment.
        picList = OptionPicList.getInstance();
        // An empty list is saved as a count of 0, so a restore brings back no earlier pictures.
        if (picList.size() > 0) {
            // 生成UUID
            String uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor preferenceEditor = prefs.edit();
            // 缓存生成的唯一ID
            preferenceEditor.putString("uuid", uuid);
            // 缓存目前共有多少张图片
            preferenceEditor.putInt("picSize", picList.size());
            // 进行保存
            preferenceEditor.commit();
            imageFileUtils = new ImageFileCache();
            for (int i = 0; i < picList.size(); i++) {
                imageFileUtils.saveBitmap(picList.get(i).get(), SystemUtils.modelDir
                        + "/" + uuid + "cache" + i);
            }
        } else {
            prefs.edit().putInt("picSize", 0).commit();
        }
    }

}
