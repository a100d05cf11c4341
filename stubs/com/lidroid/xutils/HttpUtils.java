/*
 * Stand-in for xUtils 2's HttpUtils: sends a request with Apache HttpClient on a shared background
 * pool (query parameters on the URL, body parameters as a UTF-8 form, cookies from and into the
 * configured store) and delivers the reply to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {
    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    private CookieStore cookieStore;
    private int timeout = 15000;
    private int soTimeout = 15000;

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (POOL) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else if (size > 0) {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
                HttpConnectionParams.setSoTimeout(client.getParams(), soTimeout);
                if (cookieStore != null) {
                    client.setCookieStore(cookieStore);
                }
                Runnable delivery;
                try {
                    String fullUrl = url;
                    if (params != null && !params.getQueryStringParams().isEmpty()) {
                        fullUrl += (url.contains("?") ? "&" : "?")
                                + URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
                    }
                    HttpEntityEnclosingRequestBase request = new HttpEntityEnclosingRequestBase() {
                        @Override
                        public String getMethod() {
                            return method.name();
                        }
                    };
                    request.setURI(URI.create(fullUrl));
                    if (params != null && !params.getBodyParams().isEmpty()) {
                        request.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), "UTF-8"));
                    }
                    HttpResponse response = client.execute(request);
                    final int code = response.getStatusLine().getStatusCode();
                    final String reason = response.getStatusLine().getReasonPhrase();
                    final String body = response.getEntity() == null ? null
                            : EntityUtils.toString(response.getEntity(), "UTF-8");
                    if (code < 300) {
                        delivery = new Runnable() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<T>((T) body));
                            }
                        };
                    } else {
                        delivery = new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new HttpException(code, reason), reason);
                            }
                        };
                    }
                } catch (final Exception e) {
                    delivery = new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.getMessage());
                        }
                    };
                } finally {
                    client.getConnectionManager().shutdown();
                }
                mainHandler.post(delivery);
            }
        });
    }
}
