/*
 * Sends requests through ApiRequests to the base class's test server and records what the app's
 * reply handlers pass on. Each handler runs the app's own handling first, which may show a toast,
 * then appends "ok ..." or "fail ..." to replies. next(n) waits for the nth entry, so each test
 * reads replies in the order they arrive. The tests cover login and the kept session, registration
 * with an SMS code, id photos with their other reply shape, and the password check through
 * JsonResponseCallback.
 */
package com.solvanor.android;

import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.HttpRequestTask;
import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.LlqqApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;

/** Requests through ApiRequests, HttpRequestTask and HttpTask, read by the app's reply handlers. */
public class ApiRequestsTest extends AppTestBase {
    static final String MOBILE = "13812345678";
    /** What the handlers passed on, as "ok ..." or "fail ...". */
    final List<String> replies = new ArrayList<String>();

    Context app() {
        return LlqqApplication.getInstance();
    }

    ResultResponseHandler resultHandler() {
        ResultResponseHandler h = new ResultResponseHandler(app(), true) {
            protected void succeed(JSONObject data) {
                // The super call runs first, so toasts the app shows are in place before the reply
                // is recorded.
                super.succeed(data);
                // optString gives an empty string when there is no llh, which is why the SMS reply
                // reads as "ok ".
                replies.add("ok " + data.optString("llh"));
            }

            protected void failed(JSONObject error) {
                super.failed(error);
                replies.add("fail " + error.optString("error_code"));
            }
        };
        h.setDialogShow(false);
        return h;
    }

    String next(int count) throws Exception {
        // count is 1-based: next(2) waits for two replies and returns replies.get(1).
        waitUntil(() -> replies.size() >= count);
        return replies.get(count - 1);
    }

    @Test
    public void loginWithRightAndWrongPassword() throws Exception {
        String llh = server.seedAccount(MOBILE, "abc123", "老来");
        ApiRequests.sendLogin(app(), resultHandler(), MOBILE, "abc123", false, "1");
        assertEquals("ok " + llh, next(1));
        // the session the server opened for the login is kept for the later requests
        waitUntil(() -> server.account(MOBILE).get("sessionid").equals(HttpRequestTask.sessionId));
        ApiRequests.sendLogin(app(), resultHandler(), MOBILE, "abc124", false, "1");
        assertEquals("fail 103", next(2));
        // The failure text comes from the app's own handler through the super call.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithTheCodeTheServerSent() throws Exception {
        ApiRequests.sendSmsTag(resultHandler(), app(), "1", "13900001111");
        assertEquals("ok ", next(1));
        // Registers with the last code the server sent to this number.
        ApiRequests.sendRegisterMobile(resultHandler(), app(), "13900001111", server.lastCode("13900001111"), false, "小王");
        String reply = next(2);
        assertEquals("ok " + server.account("13900001111").get("llh"), reply);
        assertEquals("小王", server.account("13900001111").get("nickname"));
    }

    /** idPhotoMode answers in resultInfo/dataInfo/errorInfo. */
    @Test
    public void idPhotosReplyInTheSecondEnvelope() throws Exception {
        User.getInstance().setLlh(server.seedAccount(MOBILE, "abc123", "老来"));
        User.getInstance().setUserMobile(MOBILE);
        InfoResponseHandler h = new InfoResponseHandler(app()) {
            protected void onSuccessObject(JSONObject data) {
                super.onSuccessObject(data);
                replies.add("ok");
            }

            protected void onFailure(String error) {
                super.onFailure(error);
                replies.add("fail " + error);
            }
        };
        h.setDialogShow(false);
        ApiRequests.sendIdPhotoBoth(app(), h, "", "");
        // With empty photos the server's message is passed on, while the toast shows a different
        // text.
        assertEquals("fail 请上传身份证正反面照片", next(1));
        assertEquals("您的信息有异常，请联系客服", ShadowToast.getTextOfLatestToast());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 black PNG, Base64-encoded, is sent as both sides.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        String photo = Base64.getEncoder().encodeToString(png.toByteArray());
        ApiRequests.sendIdPhotoBoth(app(), h, photo, photo);
        assertEquals("ok", next(2));
        assertEquals(1, server.files(MOBILE, "backIdPhoto").size());
    }

    /** client_pavali through HttpTask: the query string carries the md5, JsonResponseCallback reads the reply. */
    @Test
    public void passwordCheckThroughHttpTask() throws Exception {
        User.getInstance().setLlh(server.seedAccount(MOBILE, "abc123", "老来"));
        User.getInstance().setUserMobile(MOBILE);
        ApiRequests.verifyPassword(app(), "abc123", jsonCallback());
        assertEquals("ok", next(1));
        ApiRequests.verifyPassword(app(), "abc124", jsonCallback());
        assertEquals("fail 103", next(2));
        // null nodes read as a failure with no code
        jsonCallback().onSuccess(new ResponseInfo<String>("{\"trOrFal\":null,\"Error_code\":null}"));
        assertEquals("fail null", next(3));
    }

    JsonResponseCallback jsonCallback() {
        // A new callback for each call; neither override calls super.
        return new JsonResponseCallback(app()) {
            protected void onSucceed() {
                replies.add("ok");
            }

            protected void onError(String error) {
                replies.add("fail " + error);
            }
        };
    }
}
