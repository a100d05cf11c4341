/*
 * Stand-in for the face SDK's UtilFaceRecog: InitBlinkModel checks the two liveness model files
 * and returns 0 when both exist and are readable, -1 when the face pose model is not, -2 when the
 * landmark model is not.
 */
package com.aeye.android.face;

import java.io.File;

public class UtilFaceRecog {
    private static final UtilFaceRecog INSTANCE = new UtilFaceRecog();

    public static UtilFaceRecog getInstance() {
        return INSTANCE;
    }

    public long InitBlinkModel(String facePoseModelPath, String landmarkModelPath) {
        if (!readable(facePoseModelPath)) return -1;
        if (!readable(landmarkModelPath)) return -2;
        return 0;
    }

    private static boolean readable(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }
}
