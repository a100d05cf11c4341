/*
 * In onCreate this Application subclass caches the version code and name, the OS release and the
 * screen pixel size in static fields. It also publishes itself through getInstance, creates the
 * PatternStore and initialises CrashHandler. getInstance and getPatternStore return null until
 * onCreate has run.
 */
package com.solvanor.android.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class LlqqApplication extends Application {
    /** Application 实例 */
    private static LlqqApplication instance;
    /** 手势密码存储 */
    private PatternStore patternStore;
    
    /** 屏幕宽度 */
    public static int screenWidth;
    /** 屏幕高度 */
    public static int screenHeight;
    /** 操作系统版本 */
    public static String osVersion;
    /** 程序版本号 */
    public static int versionCode;
    /** 程序版本名称 */
    public static String versionName;
    
    /**
     * Returns null to code that runs before onCreate, such as content providers, which Android
     * creates earlier.
     */
    public static LlqqApplication getInstance() {
        return instance;
    }
    
    /**
     * 初始化屏幕参数
     */
    @SuppressWarnings("deprecation")
    private void initScreenMetrics(Context context) {
        // These pixel sizes are read once at startup and not refreshed here.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public PatternStore getPatternStore() {
        return patternStore;
    }
    
    /**
     * 获取程序版本号
     * 
     * @return 程序版本号
     */
    public int getVersionCode() {
        // If the package lookup fails, 0 is returned; getVersionName likewise falls back to an
        // empty name.
        int versionCode = 0;
        try {
            versionCode = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取程序版本名称
     * 
     * @return 程序版本名称
     */
    public String getVersionName() {
        String version = "";
        try {
            version = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // These calls run before instance is assigned, which works because they use only this
        // object's own context.
        versionCode = getVersionCode();
        versionName = getVersionName();
        
        // 初始化实例
        instance = this;
        // 创建手势密码存储
        patternStore = new PatternStore(this);
        // 初始化异常处理器
        CrashHandler.getInstance().init(getApplicationContext());
        // 初始化屏幕参数
        instance.initScreenMetrics(getApplicationContext());
        // 初始化操作系统版本号
        osVersion = Build.VERSION.RELEASE;
    }
}
