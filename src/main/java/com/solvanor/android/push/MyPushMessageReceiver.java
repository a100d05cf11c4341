package com.solvanor.android.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.LoginActivity;
import com.solvanor.android.ui.MsgBrowseActivity;
import com.solvanor.android.ui.UnModelingActivity;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.NetworkUtils;
import com.solvanor.android.utils.PrefsUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
	/**
	 * Replaced on every bind that succeeds while the network is up.
	 */
	private InfoResponseHandler uploadTask;
	/**推送信息上传，当前用户前缀*/
	String userPrefix;
	/**标记未上传并保存推送信息*/
	final void saveUploadInfo(JSONObject data, Context context, String userPrefix) {
		// Marks the info as not uploaded on every failure so it can be sent later. The payload is
		// written only when non-empty, so an empty object keeps any earlier saved info.
		PrefsUtil.putBoolean(userPrefix + "pushSetting", context, "pushInfoUploadState", false);
		if(data.length()>0){
			PrefsUtil.putString(userPrefix + "pushSetting", context, "pushInfo", data.toString());
		}
	}

	/**
	 * 绑定请求的结果回调，绑定成功且网络可用时把绑定信息上传到应用服务器。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		System.out.println("===================>pushService绑定:" + errorCode);
		EyeLog.logError(TAG, "pushService绑定:"+errorCode);
		// PushUploadTask reads this field when its callbacks run, so the prefix set here names
		// that user's preference file.
		userPrefix = User.getInstance().getLlh();
		// A failed bind or an unavailable network skips both the upload and the local save.
		if (errorCode == 0 && NetworkUtils.isNetworkAvailable(context)) {
			
			JSONObject pushInfo = new JSONObject();

			// A null value leaves its key out of the object instead of storing a null.
			try {
				pushInfo.put("appid", appid);
				pushInfo.put("userId", userId);
				pushInfo.put("channelId", channelId);
				pushInfo.put("requestId", requestId);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 上传绑定信息，失败时保存到本地
			uploadTask = new PushUploadTask(this,context,pushInfo);
			uploadTask.setDialogShow(false);
			// The upload result goes to PushUploadTask, which records success or saves the payload
			// on failure.
			ApiRequests.sendDeviceBinding(context, uploadTask, appid,channelId,userId);
		} 
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// Null or empty custom content is ignored. Malformed JSON only prints a stack trace.
		if (!TextUtils.isEmpty(customContentString)) { 
			try {
				JSONObject customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		EyeLog.logError(TAG, "onNotificationArrived:"+customContentString);
		// Null or empty custom content is ignored. Malformed JSON only prints a stack trace.
		if (!TextUtils.isEmpty(customContentString)) { 
			try {
				JSONObject customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接收通知点击的函数，根据登录状态跳转到消息页或登录页。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// 获取存储的登录状态
		boolean userlogged = PrefsUtil.getBooleanWithDefault("pushSetting", context, User.getInstance().getLlh()+"isLogin", false);
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(), UnModelingActivity.class);
		// NEW_TASK is needed because the activity is started from the application context, which
		// is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The login flag lives in the shared "pushSetting" file under the user's prefix plus
		// "isLogin". A missing flag counts as logged out.
		if (userlogged) {
			intent.setClass(context.getApplicationContext(), MsgBrowseActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
		} else {
			intent.setClass(context.getApplicationContext(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param requestId
	 *            请求id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// Only logs the result. Push info saved in preferences is left unchanged.
		System.out.println("===================>pushService解绑:" + errorCode);
		EyeLog.logError(TAG, "pushService解绑:"+errorCode);
	}

	@Override
	public void onCheckBindState(Context context, int errorCode,
			String requestId, boolean isBind) {

		super.onCheckBindState(context, errorCode, requestId, isBind);
	}
}
