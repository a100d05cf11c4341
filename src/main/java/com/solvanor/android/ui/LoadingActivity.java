/*
 * Startup screen. It creates the data directories and copies bundled data files on the main
 * thread, clears the User singleton, then runs LoadingRunnable after 2000 ms. When
 * PrefsUtil.getFlagForVersion reports a first install, each listed file is deleted first so that
 * copyAssetIfMissing puts in a fresh copy. onActivityResult handles a returned request 19 by
 * logging in with the saved mobile number through ApiRequests.sendLogin, with LoadingCallback as
 * its handler, and otherwise opens WelcomeActivity and finishes.
 */
package com.solvanor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 启动界面，拷贝数据文件，如果是第一次安装
 * 
 * @class LoadingActivity
 */
public class LoadingActivity extends BaseActivity {

    private static final String TAG = LoadingActivity.class.getSimpleName();
    private Handler handler = new LoadingCallback(this, this);

    /**
     * @brief 初始化数据文件
     */
    private void initDataFiles() {

        long startTime = System.currentTimeMillis();

        boolean isFirstInstall = PrefsUtil.getFlagForVersion(this, true);
        EyeLog.logError(TAG, "是否首次安装: " + isFirstInstall);

        // step 1: 创建数据存储目录
        FileUtils.createDirIfMissing(SystemUtils.audioDir);
        FileUtils.createDirIfMissing(SystemUtils.modelDir);
        FileUtils.createDirIfMissing(SystemUtils.messageDbDir);

        // step 2: 拷贝缺失的数据文件
        ArrayList<File> files = new ArrayList<File>();

        files.add(new File(SystemUtils.audioDir, "action_up.m4a"));
        files.add(new File(SystemUtils.audioDir, "action_down.m4a"));
        files.add(new File(SystemUtils.audioDir, "action_left.m4a"));
        files.add(new File(SystemUtils.audioDir, "action_right.m4a"));
        files.add(new File(SystemUtils.modelDir, "facepose_model.dat"));
        files.add(new File(SystemUtils.modelDir, "landmark_model_89P.dat"));
        files.add(new File(SystemUtils.modelDir, "db_location.db")); // 省市县数据库文件

        // For example, on a first install action_up.m4a is deleted and copied again; on later
        // starts an existing copy is kept and only missing files are copied.
        for (File file : files) {
            if (isFirstInstall) {
                FileUtils.deleteRecursively(file);
            }

            FileUtils.copyAssetIfMissing(this, file);
        }

        // The flag is cleared only after every file has been handled, so a run that stops part way
        // repeats the reset on the next start.
        if (isFirstInstall) {
            PrefsUtil.saveFlagForVersion(this, false);
        }

        long endTime = System.currentTimeMillis();
        EyeLog.logError(TAG, "初始化数据耗时: " + (endTime - startTime) + "ms");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, a result of 20 or a cancel all lead to WelcomeActivity.
        if (requestCode == 19 && resultCode != 20
                && resultCode != RESULT_CANCELED) {
            String userMobile = PrefsUtil.getStringWithDefault("sp_user_info", this, "mobile",
                    "");
            if (!ResourceUtil.isEmpty(userMobile)) {
                ApiRequests.sendLogin(this, handler, userMobile, "", false, "3");
            } else {
                openActivityAndFinish(WelcomeActivity.class);
            }
        } else {
            openActivityAndFinish(WelcomeActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // 拷贝文件，创建文件夹
        initDataFiles();

        // 清除 User 对象上的数据
        User.getInstance().clear();

        // This local Handler only posts the delayed runnable. The handler field is the login
        // callback that onActivityResult uses.
        Handler handler = new Handler();
        // initDataFiles() has already run synchronously, so the 2000 ms delay starts after the
        // copying finishes.
        handler.postDelayed(new LoadingRunnable(this), 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
