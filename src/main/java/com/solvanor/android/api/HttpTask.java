/*
 * Wraps a single xUtils HTTP call. The constructor stores its arguments, turns the query and body
 * maps into RequestParams, and sends immediately, so constructing an HttpTask is the whole
 * request.
 */
package com.solvanor.android.api;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.utils.EyeLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 封装各个请求任务
 */
public class HttpTask {

    private static final String TAG = HttpTask.class.getSimpleName();

    private HttpMethod method;
    private Context context;
    private String url;

    private HashMap<String, String> bodyParams;
    private HashMap<String, String> queryParams;
    private RequestCallBack<String> callback;
    private RequestParams params;

    public HttpTask(Context context,HashMap<String, String> queryParams,
                    HashMap<String, String> bodyParams, HttpMethod method, String url, RequestCallBack<String> callback) {

        this.context = context;
        this.queryParams = queryParams;
        this.bodyParams = bodyParams;
        this.method = method;
        this.url = url;
        this.callback = callback;

        // buildRequestParams must run before send, because send passes the params field to
        // HttpUtils.
        buildRequestParams();
        send();
    }

    private void buildRequestParams(){
        params = new RequestParams();
        // A null map adds nothing; a body map places its entries in the request body beside the
        // query string.
        if(queryParams != null){
            Iterator<Map.Entry<String, String>> entries = queryParams.entrySet().iterator();
            while(entries.hasNext()){
                Map.Entry<String, String> entry = entries.next();
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }

        if(bodyParams != null){
            Iterator<Map.Entry<String, String>> bodyentries = bodyParams.entrySet().iterator();
            while(bodyentries.hasNext()){
                Map.Entry<String, String> entry = bodyentries.next();
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    public void send(){
        // With no caller callback, a JsonResponseCallback on the context is used, so send always
        // passes a handler.
        if(callback == null){
            callback = new JsonResponseCallback(context);
        }

        // Only a JsonResponseCallback gets the URL and shows a dialog; any other callback is
        // passed through untouched.
        if(callback instanceof JsonResponseCallback){
            ((JsonResponseCallback)callback).setRequestUrl(url);
            ((JsonResponseCallback)callback).showDialog();
        }

        EyeLog.logErrorData(TAG,url,queryParams,bodyParams);

        // A new HttpUtils is built per request but shares HeadImageCache's cookie store, so
        // cookies carry across requests. Connect and socket timeouts are both 15000 ms, that is 15
        // s.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCookieStore(HeadImageCache.getInstance().getCookieStore());// cookie
        httpUtils.configRequestThreadPoolSize(15);
        httpUtils.configTimeout(15000);
        httpUtils.configSoTimeout(15000);

        // The url goes through HttpRequestTask.serverUrl before sending, while the log and the
        // dialog use the unconverted value.
        httpUtils.send(method, HttpRequestTask.serverUrl(url), params, callback);
    }
}
