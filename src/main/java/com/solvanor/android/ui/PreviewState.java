package com.solvanor.android.ui;

/**
 * 预览界面显示状态
 */
enum PreviewState {
    /**
     * 重新开始识别
     */
    RESTART,
    /**
     * 跳转到下一步界面
     */
    NEXT,
    /**
     * 隐藏所有多余信息
     */
    GONE
}
