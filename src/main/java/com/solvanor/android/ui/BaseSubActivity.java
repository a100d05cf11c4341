package com.solvanor.android.ui;

/**
 * 图片子界面的基类：与FeedBackActicity、ShowAllPicActivity一样保存和恢复共用的图片列表
 */
public class BaseSubActivity extends ImageCacheActivity {
}
