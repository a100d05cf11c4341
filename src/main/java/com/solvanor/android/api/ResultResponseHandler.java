/*
 * Base Handler that turns HttpRequestTask's messages into a wait dialog, toasts and result hooks.
 * what=0 shows the dialog, what=1 shows a timeout toast, and what=2 parses the body: when
 * trOrFal.succ_fai is true the data node goes to one of the succeed overloads, otherwise
 * Error_code goes to failed and the whole reply to loginFailed. Empty bodies and JSON errors go to
 * RequestFailed. Toasts appear only while isShowToast is true, which the one-argument constructor
 * sets.
 */
package com.solvanor.android.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.ErrorMessages;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.RotationAnimator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultResponseHandler extends Handler {
  protected Dialog progressDialog;
  protected boolean isShowDialog = true;
  protected boolean isShowToast = true;
  protected Context context;

  protected ResultResponseHandler(Context context) {
    this(context, true);
  }

  /**
   * isShowDialog is not set here and stays true.
   */
  public ResultResponseHandler(Context context, boolean isShowToast) {
    this.context = context;
    this.isShowToast = isShowToast;
  }

  protected void createProgressDialog() {
    progressDialog = new Dialog(context, R.style.dialog_waiting);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    
    Window w = progressDialog.getWindow();
    w.setContentView(R.layout.progress_bar);
    
    ImageView imageView = w.findViewById(R.id.iv_waiting);
    RotationAnimator.startRotation(imageView);

  }

  private void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  protected void RequestFailed(String msg) {
    dismissProgressDialog();
    EyeLog.logError(context.getClass().getSimpleName(), msg);

    if (isShowToast)
      Toast.makeText(context, context.getResources().getString(R.string.server_error), 3000).show();
  }

  /**
   * A non-200 status and an exception from HttpRequestTask both arrive here as what=1 and show the
   * same timeout text.
   */
  protected void connectError(Message msg) {
    dismissProgressDialog();
    if (isShowToast)
      Toast.makeText(context, context.getResources().getString(R.string.internet_timeout), Toast.LENGTH_LONG).show();
  }

  /**
   * Falls back to the generic server error when error_code is missing or maps to an empty message.
   */
  protected void failed(JSONObject jo) {
    if (isShowToast) {
      String msg;
      try {
        msg = ErrorMessages.getMessage(jo.getString("error_code"));
        if (!ResourceUtil.isEmpty(msg)) {
          Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
        }
      } catch (JSONException e) {
        Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
        e.printStackTrace();
      }
    }

    dismissProgressDialog();
  }

  protected void loginFailed(JSONObject data) {
    dismissProgressDialog();
  }

  protected void succeed(JSONObject data) {
    dismissProgressDialog();
  }

  protected void succeed(String data) {
    dismissProgressDialog();
  }

  public void setDialogShow(boolean isDialogShow) {
    this.isShowDialog = isDialogShow;
  }

  /**
   * A dialog set here is the one shown, since showProgressDialog builds a dialog only when none is
   * set.
   */
  public void setProgressDialog(Dialog progressDialog) {
    this.progressDialog = progressDialog;
  }

  protected void showProgressDialog() {
    if (!isShowDialog)
      return;

    if (progressDialog == null) {
      createProgressDialog();
    }

    progressDialog.show();
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0: // 请求开始
      showProgressDialog();
      break;
    case 1: // 请求失败
      connectError(msg);
      break;
    case 2: // 返回结果
      dismissProgressDialog();
      String result = (String) msg.obj;
      EyeLog.logError(context.getClass().getSimpleName(), "http connection return." + result);

      if (ResourceUtil.isEmpty(result)) {
        RequestFailed("服务器返回结果为空");
        break;
      }

      JSONObject trOrFal;
      JSONObject data;

      try {
        data = new JSONObject(result);
        trOrFal = data.getJSONObject("trOrFal");
        // A missing trOrFal or succ_fai throws JSONException and ends in RequestFailed.
        if (trOrFal.getBoolean("succ_fai")) {

          // Example: "data":{"id":1} reaches succeed(JSONObject); "data":"ok" fails getJSONObject
          // and reaches succeed(String); a missing data node reaches succeed with the whole reply.
          try { // 接着取子节点
            succeed(data.getJSONObject("data"));
          } catch (Exception e2) {
            try {// data 是字符串，无需继续解析
              succeed(data.getString("data"));
            } catch (Exception e3) {// 如果原生的data都无法获取，发生异常,则返回全部数据
              succeed(data);
              e3.printStackTrace();
            }
          }

        } else {
          // failed shows its toast before loginFailed gets the whole reply; a missing Error_code
          // throws before either runs.
          failed(data.getJSONObject("Error_code"));
          loginFailed(data);

          JSONObject errorCode = data.getJSONObject("Error_code");
          // getDetailMessage is used only for this log line; the toast text comes from getMessage
          // in failed.
          String errorMessage = ErrorMessages.getDetailMessage(errorCode.optString("error_code"));
          EyeLog.logError(context.getClass().getSimpleName(), "======error info=====>" + errorCode.optString("error_code") + "：" + errorMessage);
        }
      } catch (JSONException e) {
        dismissProgressDialog();
        RequestFailed("服务器返回的数据解析错误");
        e.printStackTrace();
      }
      break;
    }
  }
}
