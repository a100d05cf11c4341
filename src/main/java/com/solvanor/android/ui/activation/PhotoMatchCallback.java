/*
 * Receives the result of each activation photo upload. With request type 11, every response,
 * success or failure, counts toward uploadDoneCount, and a success also records the match result.
 * Once uploadedCount and uploadDoneCount both equal 10, the timers are cancelled and handler
 * message 7 is sent. With type 22, a failure dismisses the progress dialog and shows the upload
 * failed dialog, while a success sends message 7.
 */
package com.solvanor.android.ui.activation;

import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.solvanor.android.utils.EyeLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传激活照片到服务器后接收对比结果的回调函数对象
 *
 */
class PhotoMatchCallback extends RequestCallBack<String> {
    /**
     * 上传激活照片到服务器后接收对比结果的回调函数
     * @param activity 激活拍照界面的引用
     * @param requestType 请求类型 11 或 22
     */
    public PhotoMatchCallback(ActivationPhotographActivity activity, int requestType) {
        // 将参数赋值给类的属性
        this.activity = activity;
        // requestType selects the branch in both callbacks. Any value other than 11 or 22 leads to
        // logging only.
        this.requestType = requestType;
    }

    final ActivationPhotographActivity activity;
    private int requestType;

    @Override
    public void onFailure(HttpException error, String msg) {
        // 请求失败
        // 打印请求信息
        EyeLog.logError(ActivationPhotographActivity.TAG,
                "激活比对结果 返回 失败：");
        // 记录日志
        Log.i(ActivationPhotographActivity.TAG, "接口返回失败======>");
        // A failed type 11 request still counts as answered, so the finish check can reach 10 even
        // when some uploads fail. For example, 7 successes and 3 failures give an uploadDoneCount
        // of 10.
        switch (requestType) {
            case 11:
                // 对比接口返回了处理结果 已返回结果数加1
                activity.uploadDoneCount++;
                // 打印到控制台
                System.out.println("failed================>");
                // 如果已上传张数和已返回结果对比数都是10张 则表示上传已经结束
                if (activity.uploadedCount == 10 && activity.uploadDoneCount == 10) {
                    // 取消所有计时器
                    activity.cancelTimers();
                    // 给Handler发消息
                    activity.handler.sendEmptyMessage(7);
                }
                break;
            // A type 22 failure leaves uploadDoneCount unchanged and closes only the progress
            // dialog; the timers are not cancelled.
            case 22:
                // 关闭加载进度框
                activity.uploadProgressDialog.dismissDialog();
                // 显示上传失败Dialog
                activity.showUploadFailedDialog();
                // 记录日志
                Log.e(ActivationPhotographActivity.TAG, "失败============>");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // 对比结果返回 请求成功
        // 实体不能为空
        if (responseInfo != null) {
            // 记录日志
            EyeLog.logError(ActivationPhotographActivity.TAG,
                    "激活比对结果 成功 返回：" + responseInfo.result);
            // Reached only with a non-null responseInfo; a null one is neither counted nor
            // reported.
            switch (requestType) {
                case 11:
                {
                    // 对比接口返回了处理结果 已返回结果数加1
                    activity.uploadDoneCount++;
                    // A parse error still leaves this reply counted, and matched keeps its
                    // previous value.
                    try {
                        // 解析返回的JSON 获取trOrFal -> succ_fai的值
                        JSONObject json = new JSONObject(responseInfo.result);
                        // 获取返回结果
                        activity.matched = json.getJSONObject("trOrFal").getBoolean("succ_fai");
                        // 打印出来
                        System.out.println("success================>" + activity.matched
                                + "\n照片数量======>" + activity.photoCount);
                        // comparisonPassed only goes from false to true here, so one matching
                        // photo among the ten keeps it true, and a later false match does not
                        // clear it.
                        if (activity.matched) {
                            // 只在第一次得到true时设置标记
                            if (!activity.comparisonPassed) {
                                activity.comparisonPassed = true;
                            }
                        }
                    } catch (JSONException e) {
                        // 提示信息解析失败
                        Log.i(ActivationPhotographActivity.TAG, "比对成功的JSON解析出错");
                        // 打印异常信息
                        e.printStackTrace();
                    }

                    // 如果已上传张数和已返回结果对比数都是10张 则表示上传已经结束
                    if (activity.uploadedCount == 10 && activity.uploadDoneCount == 10) {
                        // 取消所有计时器
                        activity.cancelTimers();
                        // 给Handler发消息
                        activity.handler.sendEmptyMessage(7);
                    }
                    break;
                }
                // A type 22 success sends message 7 without cancelling timers or checking the
                // counts.
                case 22:
                    // 给Handler发消息
                    Message.obtain(activity.handler, 7).sendToTarget();
                    break;
                default:
                    break;
            }

        }
    }
}
