/*
 * Handles exceptions that no thread caught. It logs the throwable, sends its stack trace as text
 * through ApiRequests.reportError, and blocks until the request answers. It then hands the thread
 * and throwable to the handler installed before it. Nothing is handled until init installs the
 * instance as the default and stores the context the report uses.
 */
package com.solvanor.android.utils;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.solvanor.android.api.ApiRequests;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 异常处理器: an uncaught exception is logged and reported to the server (错误上报), then handed
 * to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init only updates the context. Without this check the previous handler would
        // become this same instance, and the chain would call itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        EyeLog.logErrorThrowable(TAG, "未捕获异常 in " + thread.getName(), ex);
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        // Either callback counts it down, so the wait ends as soon as the request succeeds or
        // fails.
        final CountDownLatch reported = new CountDownLatch(1);
        try {
            ApiRequests.reportError(context, trace.toString(), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    reported.countDown();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    reported.countDown();
                }
            });
            // The reply comes on the main thread, which may be the one that died: wait at most 3 s.
            reported.await(3, TimeUnit.SECONDS);
        } catch (Throwable e) {
            // Any failure while reporting is only logged, including an interrupted wait, so the
            // crash still reaches the previous handler.
            EyeLog.logErrorThrowable(TAG, "错误上报失败", e);
        }
        // When there was no previous handler, the throwable goes no further than this method.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
