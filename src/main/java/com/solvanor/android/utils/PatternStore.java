/*
 * Stores a gesture pattern as the SHA-1 hash of its digit string and checks later attempts by
 * hashing them the same way. Each construction sets the shared file location, seeds patternSet
 * from the file size and starts watching the files directory. saveGesturePattern and clearGesture
 * write the file and set the flag directly. isGestureEnabled also needs the gesture_switch
 * preference to be on.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.os.FileObserver;

import com.solvanor.android.view.GestureCell;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 手势密码存储：手势以 SHA-1 散列保存在应用 files 目录下的 gesture.key 文件中
 */
public class PatternStore {
    /** 手势密码文件 */
    static File gestureFile;
    /** 是否已保存手势密码（文件非空） */
    static final AtomicBoolean patternSet = new AtomicBoolean(false);
    /** 上下文 */
    private Context context;
    /** 手势密码文件监听，文件被改写或删除时更新 patternSet */
    private FileObserver fileObserver;

    public PatternStore(Context context) {
        this.context = context;
        String dir = context.getFilesDir().getAbsolutePath();
        // The file and flag are static, so all instances share them and the latest construction
        // sets the path.
        gestureFile = new File(dir, "gesture.key");
        // A missing file and the empty file that clearGesture leaves both have length 0, so both
        // count as not set.
        patternSet.set(gestureFile.length() > 0L);
        fileObserver = new GestureFileObserver(dir, FileObserver.CLOSE_WRITE
                | FileObserver.DELETE | FileObserver.MOVED_TO | FileObserver.CREATE);
        fileObserver.startWatching();
    }

    /**
     * 手势转为字符串：每个点一位数字 row*3+column
     */
    public static String serialize(List<GestureCell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (GestureCell cell : pattern) {
            // Cells map to the digits 0 to 8: (0,0), (1,1), (2,2) gives "048".
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }

    /**
     * serialize 的逆操作
     */
    public static List<GestureCell> parse(String string) {
        List<GestureCell> pattern = new ArrayList<GestureCell>();
        for (int i = 0; i < string.length(); i++) {
            // Each character is one digit: "5" gives row 1, column 2. An empty string gives an
            // empty list.
            int index = string.charAt(i) - '0';
            pattern.add(GestureCell.of(index / 3, index % 3));
        }
        return pattern;
    }

    private static byte[] patternToHash(List<GestureCell> pattern) {
        byte[] bytes = serialize(pattern).getBytes();
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return bytes;
        }
    }

    /**
     * 保存手势密码
     */
    public void saveGesturePattern(List<GestureCell> pattern) {
        FileUtils.writeBytesToFile(patternToHash(pattern), gestureFile.getPath());
        patternSet.set(true);
    }

    /**
     * 检查手势是否与保存的手势密码一致
     */
    public boolean checkPattern(List<GestureCell> pattern) {
        // A SHA-1 hash has 20 bytes, so the empty file that clearGesture writes never matches one.
        return Arrays.equals(FileUtils.readFileBytes(gestureFile.getPath()), patternToHash(pattern));
    }

    /**
     * 清除手势密码
     */
    public void clearGesture() {
        // Writes an empty file instead of deleting it. The length check in the constructor treats
        // the two cases the same.
        FileUtils.writeBytesToFile(new byte[0], gestureFile.getPath());
        patternSet.set(false);
    }

    /**
     * 是否已设置手势密码
     */
    public boolean isGestureSet() {
        return patternSet.get();
    }

    /**
     * 手势密码是否开启：开关打开且已设置手势密码
     */
    public boolean isGestureEnabled() {
        // Both must hold: a gesture switched on with no stored pattern still reads as disabled.
        return PrefsUtil.getBoolean("sp_user_config", context, "gesture_switch") && isGestureSet();
    }
}
