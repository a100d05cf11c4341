/*
 * Base Handler that turns HttpRequestTask's messages into UI feedback and subclass callbacks.
 * what=0 shows a spinning wait dialog if enabled, what=1 shows a server-error toast, and what=2
 * parses the body as JSON. When resultInfo is true the dataInfo node goes to onSuccessObject,
 * onSuccess or onSuccessRaw; otherwise errorInfo goes to onErrorObject and then onFailure. Any
 * JSONException while reading the reply ends in onNetworkError, and most default hooks only
 * dismiss the dialog, so subclasses override the ones they need.
 */
package com.solvanor.android.api;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InfoResponseHandler extends Handler {
	protected Dialog progressDialog;
	protected boolean showDialog = true;
	protected Context context;

	protected InfoResponseHandler(Context context) {		
		this.context = context;
	}

	/**
	 * Builds a new dialog on every call; it ignores touches outside and the back key, and the
	 * waiting icon turns once per 1000 ms at constant speed without end.
	 */
	protected void showProgressDialog() {
		progressDialog = new Dialog(context, R.style.dialog_waiting);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);  
		progressDialog.show();
		Window w = progressDialog.getWindow();
		w.setContentView(R.layout.progress_bar);

		// 等待图标无限匀速旋转
		ImageView imageView = w.findViewById(R.id.iv_waiting);
		ObjectAnimator animator = ObjectAnimator.ofFloat(imageView,
				"rotation", 0f, 360f);
		animator.setDuration(1000L);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}

	/**
	 * The message content is ignored, so a bad status code and an exception show the same text.
	 */
	protected void connectError(Message msg) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Toast.makeText(context,
				context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * The toast text is looked up from error_code; if that key is missing, the generic server
	 * error is shown instead.
	 */
	protected void onErrorObject(JSONObject error) {
		try {
			Toast.makeText(context,
					ErrorMessages.getMessage(error.getString("error_code")),
					Toast.LENGTH_LONG).show();
		} catch (JSONException e) {
			Toast.makeText(context,
					context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	protected void onNetworkError(String error) {
	  Toast.makeText(context,
        context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG)
        .show();
	  if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
	}
	protected void onFailure(String error) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void onSuccess(String data) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void onSuccessObject(JSONObject data) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	protected void onSuccessRaw(JSONObject data) {
	  if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
	}

	public void setDialogShow(boolean isDialogShow) {
		this.showDialog = isDialogShow;
	}

	/**
	 * showDialog defaults to true; calling setDialogShow(false) before the request keeps the
	 * dialog hidden.
	 */
	protected void showDialogIfEnabled() {
		if (!showDialog)
			return;

		this.showProgressDialog();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 请求开始
			showDialogIfEnabled();
			break;
		case 1: // 请求失败
			connectError(msg);
			break;
		case 2: // 返回结果
			// Dismissed before parsing, so every outcome below leaves the dialog closed.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String result = (String) msg.obj;
			EyeLog.logError(context.getClass().getSimpleName(),
					"http connection return." + result);

			JSONObject resp;

			try {
				resp = new JSONObject(result);
				// Example: {"resultInfo":true,"dataInfo":{"id":1}} goes to onSuccessObject; with
				// "dataInfo":"ok" getJSONObject fails and onSuccess receives "ok"; only a reply
				// without dataInfo reaches onSuccessRaw with the whole object. A missing
				// resultInfo throws and ends in onNetworkError.
				if (resp.getBoolean("resultInfo")) {
					try {
						onSuccessObject(resp.getJSONObject("dataInfo"));
					} catch (Exception e) {
						try {
							onSuccess(resp.getString("dataInfo"));
						} catch (Exception ee) {
							onSuccessRaw(resp);
						}

					}

				}else{
				    
				    // A missing errorInfo, or a missing errorMsg inside it, throws JSONException
				    // and ends in onNetworkError.
				    JSONObject errorObj = resp.getJSONObject("errorInfo");
				    onErrorObject(resp.getJSONObject("errorInfo"));
				    onFailure(errorObj.getString("errorMsg"));			                        
				}

			} catch (JSONException e) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				onNetworkError("JSON数据错误....");
				e.printStackTrace();
			}

			break;
		}
	}
}
