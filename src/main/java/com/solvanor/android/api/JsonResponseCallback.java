/*
 * xUtils callback that reads a JSON reply with Gson and routes its parts to overridable hooks.
 * onSuccess parses the body into a map, sets success from the trOrFal node, sends the data node to
 * onDataMap or, if it is not an object, to onData, shows a toast for an Error_code node, and
 * finally calls onError or onSucceed. Network failures and empty or malformed replies only log
 * and, if enabled, show a generic toast. The optional wait dialog is shown by a caller through
 * showDialog and closed at the start of either result callback.
 */
package com.solvanor.android.api;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.solvanor.android.entity.ErrorCode;
import com.solvanor.android.entity.SuccFai;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.ErrorMessages;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.RotationAnimator;
import com.solvanor.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class JsonResponseCallback extends RequestCallBack<String> {

  private static final String TAG = JsonResponseCallback.class.getSimpleName();
  protected Dialog progressDialog;
  protected Context context;
  protected boolean showDialog;
  protected boolean showToast;

  /**
   * Starts false and is set only when the reply has trOrFal, so on a fresh instance a reply
   * without it ends in onError.
   */
  private boolean success;

  private Map<String, Object> resultMap;

  protected String requestUrl;

  String errorCode;

  /**
   * Both flags are false here: no dialog and no toasts.
   */
  public JsonResponseCallback(Context context) {
    this(context, false, false);
  }

  public JsonResponseCallback(Context context, boolean showDialog, boolean showToast) {
    this.context = context;
    this.showDialog = showDialog;
    this.showToast = showToast;
  }

  public void setRequestUrl(String requestUrl) {
    this.requestUrl = requestUrl;
  }
  
  /**
   * 返回的json中 data 节点能解析为Map时调用，参数为 data 节点的内容
   * 
   * @param dataMap
   */
  protected void onDataMap(Map<String, Object> dataMap) {
    
  }

  protected void onData(Object data) {

  }

  protected void onSucceed() {

  }

  protected void onError(String error) {

  }

  protected final boolean isSuccess() {
    return success;
  }

  /**
   * Final, and no subclass hook runs here, so subclasses are not told of a network failure.
   */
  @Override
  public final void onFailure(HttpException error, String msg) {
    dismissDialog();
    EyeLog.logError(TAG, requestUrl + " 返回 失败");
    showErrorToast("");
  }

  /**
   * These TypeToken subclasses carry Map<String, Object> to Gson at runtime, since a plain
   * Map.class loses the type arguments.
   */
  class ResultMapType extends TypeToken<Map<String, Object>> {

  }

  class DataMapType extends TypeToken<Map<String, Object>> {

  }
  
  /**
   * Gson reads JSON numbers in such maps as Double, so {"n":5,"s":null} becomes n="5.0" and s="".
   */
  protected Map<String, String> toStringMap(Map<String, Object> map) {
    Map<String, String> newMap = new HashMap<String, String>();
    
    for(Map.Entry<String, Object> kv : map.entrySet()) {
      if(kv.getValue() != null) {
        newMap.put(kv.getKey(), kv.getValue().toString());
      } else {
        newMap.put(kv.getKey(), "");
      }
    }
    
    return newMap;
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    dismissDialog();

    if (responseInfo == null) {
      EyeLog.logError(TAG, requestUrl + " 返回 结果为空");
      showErrorToast("");
      return;
    }

    String result = responseInfo.result;

    if (ResourceUtil.isEmpty(result)) {
      EyeLog.logError(TAG, requestUrl + " 返回 结果为空");
      showErrorToast("");
      return;
    }

    EyeLog.logError(TAG, requestUrl + result + " 返回 成功");

    // serializeNulls keeps null fields when nodes are written back to JSON for the typed re-parses
    // below.
    Gson gson = new GsonBuilder().serializeNulls().create();

    try {
      resultMap = gson.fromJson(result, new ResultMapType().getType());

      if (resultMap.containsKey("trOrFal")) {
        // Each node is written back to JSON and read again into a typed class, because the map
        // holds it only as generic maps and lists.
        SuccFai succFai = gson.fromJson(gson.toJson(resultMap.get("trOrFal")), SuccFai.class);
        success = succFai != null && succFai.isSucc_fai();
      }

      if (resultMap.containsKey("data")) {

        try {
          // A data array or scalar cannot become a map, so the exception sends the raw value to
          // onData instead, e.g. [1,2] arrives as a List.
          onDataMap(gson.fromJson(gson.toJson(resultMap.get("data")), new DataMapType().getType()));

        } catch (Exception e) {// 如果不是Map类型，则返回原生对象给子类
          e.printStackTrace();
          onData(resultMap.get("data"));
        }

      }

      // Error_code is handled apart from trOrFal, so a reply can show its error toast and still
      // reach onSucceed.
      if (resultMap.containsKey("Error_code")) {
        ErrorCode error = gson.fromJson(gson.toJson(resultMap.get("Error_code")), ErrorCode.class);
        errorCode = error == null ? null : error.getError_code();
        showErrorToast(errorCode);
      }

      if (!success) {
        onError(errorCode);
      } else {
        onSucceed();
      }

    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      EyeLog.logError(TAG, requestUrl + " 解析数据失败");
      showErrorToast("");
    }

  }

  /**
   * A null or empty code shows the generic server error; any other code shows its mapped message.
   */
  protected void showErrorToast(String errorCode) {
    if (context == null || !showToast)
      return;

    if (!ResourceUtil.isEmpty(errorCode)) {
      ToastUtil.showLongToast(context, ErrorMessages.getMessage(errorCode));
    } else {
      ToastUtil.showLongToast(context, context.getResources().getString(R.string.server_error));
    }
  }

  protected void createDialog() {
    progressDialog = new Dialog(context, R.style.dialog_waiting);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    Window w = progressDialog.getWindow();
    w.setContentView(R.layout.progress_bar);

    ImageView imageView = w.findViewById(R.id.iv_waiting);
    RotationAnimator.startRotation(imageView);
  }

  private void dismissDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * The dialog is built on first use and reused for later calls.
   */
  public void showDialog() {
    if (!showDialog)
      return;

    if (progressDialog == null) {
      createDialog();
    }

    progressDialog.show();
  }
}
