package com.solvanor.android.ui.authentication;

/**
 * Outcome stored in RecognizeActivity.resultState before the result dialog shows.
 */
enum RecognizeState {
        SUCCESS,//识别成功
        NET_ERROR,//网络错误
        CONTRAST_FAIL,//对比失败
        LIVE_FAIL,//活体验证失败
        LIMIT_FAIL,//次数限制
    }
