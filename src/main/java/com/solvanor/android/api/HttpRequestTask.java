/*
 * Runs one form-style HTTP request on a worker thread and reports progress to an Android Handler
 * as messages. Callers set method, URL and parameters through request, post or put, which queue
 * the task on TaskScheduler; the scheduler's thread then calls run. run posts what=0 before
 * sending, what=2 with the body text on HTTP 200, and what=1 with either the status code as text
 * or the thrown exception otherwise. The JSESSIONID from a 200 reply is kept in the static
 * sessionId and sent as a cookie on later GET, POST and PUT requests from every instance.
 */
package com.solvanor.android.api;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.EyeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class HttpRequestTask implements Runnable {
	private static final String TAG = HttpRequestTask.class.getSimpleName();

	private int method;
	private String url;
	private List<NameValuePair> params;
	private Handler handler;
	private DefaultHttpClient client;
    /**
     * Shared across all instances and threads; it stays null until a 200 response carries a
     * JSESSIONID cookie.
     */
    public static String sessionId = null;

    /**
     * The server the URLs name. The system property "mapp.server" (e.g. http://127.0.0.1:8080)
     * replaces it in every URL that starts with it.
     */
    public static final String SERVER = "http://203.0.113.10";

    /**
     * Swaps the SERVER prefix for the override: with mapp.server set to P, SERVER + "/login"
     * becomes P + "/login". A URL not starting with SERVER, or an unset property, returns the URL
     * unchanged.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("mapp.server");
        return server == null || !url.startsWith(SERVER) ? url : server + url.substring(SERVER.length());
    }

	/**
	 * new Handler() binds to the Looper of the calling thread, so this constructor must run on a
	 * thread that has one, and the messages are handled on that thread.
	 */
	public HttpRequestTask() {
		this(new Handler());
	}

	public HttpRequestTask(Handler handler) {
		this.handler = handler;
	}

	// 读取完整的返回内容，以消息 2 发给 handler
	private void readBody(HttpEntity entity) throws IOException {
		BufferedReader in = new BufferedReader(
				new InputStreamReader(entity.getContent(), "utf-8"));

		String line, body = "";

		// readLine drops line endings, so a body of "a\nb" arrives at the handler as "ab".
		while ((line = in.readLine()) != null) {
			body += line;
		}
		in.close();

		Message msg = Message.obtain(handler, 2, body);
		handler.sendMessage(msg);
	}

	/**
	 * The fields are assigned before enqueue because the scheduler may start run on another thread
	 * at once, and run reads them.
	 */
	public void request(int method, String url, List<NameValuePair> params) {
		EyeLog.logError(TAG, "method:" + method + " ,url:" + url + " ,data:" + params);

		this.method = method;
		this.url = serverUrl(url);
		this.params = params;

		TaskScheduler.getInstance().enqueue(this);
	}

	public void post(String url, List<NameValuePair> params) {
		request(1, url, params);
	}

	public void put(String url, List<NameValuePair> params) {
		request(2, url, params);
	}

	public void run() {
		// Sent before the client is built, so the handler can show its wait dialog while the
		// request is pending.
		handler.sendMessage(Message.obtain(handler, 0));

		client = new DefaultHttpClient();
		
		// Both limits are 15000 ms: one for connecting, one for waiting on data between reads.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 15000);

		try {
			HttpResponse resp = null;
			// 0: GET, 1: POST, 2: PUT, 3: DELETE
			switch (this.method) {
			case 0: {
				HttpGet get = new HttpGet(url);

                if (sessionId != null) {
                    EyeLog.logError(TAG, "--get--");
                    get.setHeader("Cookie", "JSESSIONID=" + sessionId);
                }

                // Only GET carries a Basic Authorization header, made from a fixed credential
                // string Base64-encoded with NO_WRAP so that no newline ends the header value.
                get.addHeader(
                        "Authorization",
                        "Basic "
                                + Base64.encodeToString("YOUR_USERNAME:YOUR_PASSWORD".getBytes(),
                                Base64.NO_WRAP));

				resp = client.execute(get);
			}
				break;
			case 1: {
				HttpPost post = new HttpPost(url);

                if (sessionId != null) {
                    EyeLog.logError(TAG, "--post--");
                    post.setHeader("Cookie", "JSESSIONID=" + sessionId);
                }

				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				resp = client.execute(post);
			}
				break;
			case 2:
				HttpPut put = new HttpPut(url);
				if (sessionId != null) {
                    EyeLog.logError(TAG, "--put--");
                    put.setHeader("Cookie", "JSESSIONID=" + sessionId);
				}

				put.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				resp = client.execute(put);
				break;
			case 3:
				HttpDelete delete = new HttpDelete(url);
				resp = client.execute(delete);
			}

			// Only status 200 counts as success; any other code, e.g. 404, goes to the handler as
			// the string "404" with what=1.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                if(this.method < 4){
                    readBody(resp.getEntity());
                }

                // The store belongs to the client made in this run, so it holds only cookies set
                // during this request; a non-empty store is handed to HeadImageCache.
                CookieStore cookieStore = client.getCookieStore();
                List<Cookie> cookies = cookieStore.getCookies();
                if (cookies != null && cookies.size() != 0) {
                    HeadImageCache.getInstance().setCookieStore(cookieStore);
                }

                // The first JSESSIONID cookie found replaces sessionId and is copied to the User
                // singleton.
                for(int i=0; i<cookies.size(); i++){
                    if("JSESSIONID".equals(cookies.get(i).getName())){
                        sessionId = cookies.get(i).getValue();
                        User.getInstance().setSessionId(sessionId);
                        EyeLog.logError(TAG, "--return--");
                        break;
                    }
                }
            } else{
                Message msg = Message.obtain(handler, 1, resp.getStatusLine().getStatusCode() +"");
                handler.sendMessage(msg);
            }

		} catch (Exception ex) {
			Message msg = Message.obtain(handler, 1, ex);
			handler.sendMessage(msg);
			EyeLog.logErrorThrowable(TAG, "请求异常", ex);
		}
		// Reached after success or a caught exception; finish frees this task's slot so the
		// scheduler can start the next queued task.
		client.getConnectionManager().shutdown();
		TaskScheduler.getInstance().finish(this);
	}
}
