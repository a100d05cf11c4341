/*
 * Receives the identity confirmation response. A data map is passed to handleActivationResult.
 * Error code "272" opens ActivationNoModelActivity and finishes the current screen, and the usual
 * error toast is held back for that code.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;

import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.utils.ResourceUtil;

import java.util.Map;

/**
 * 激活身份确认所使用的 JsonResponse 回调对象
 * 
 */
class IdentityCallback extends JsonResponseCallback {
    final ActivationIdentityActivity activity;

    IdentityCallback(ActivationIdentityActivity activity, Context context,
                     boolean dismiss, boolean error) {
        super(context, dismiss, error);
        this.activity = activity;
    }

    @Override
    protected void onDataMap(Map<String, Object> datas) {
        // 个人数据获取成功
        super.onDataMap(datas);
        activity.handleActivationResult(datas);
    }

    @Override
    protected void onError(String errorCode) {
        // 错误代码为 272 时打开 ActivationNoModelActivity
        super.onError(errorCode);
        if (!ResourceUtil.isEmpty(errorCode)) {
            if ("272".equals(errorCode)) {
                activity.openActivityAndFinish(ActivationNoModelActivity.class);
            }
        }
    }

    /**
     * The check is made against the text given to the toast, so the toast is held back only when
     * that text is exactly "272".
     */
    @Override
    protected void showErrorToast(String errorMessage) {
        // 错误代码 272 不显示提示
        if (!"272".equals(errorMessage)) {
            super.showErrorToast(errorMessage);
        }
    }
}
