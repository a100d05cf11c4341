/*
 * Sends the client's requests to the server. Each public method starts from a shared set of
 * identity fields (mob, imei, client_type, user_ip, llh, clientVersion) and adds its own fields
 * before handing them to one of two transports. Handler-based methods fill an ordered
 * NameValuePair list through buildParams and give it to HttpRequestTask's post or put, built
 * around the caller's Handler. Callback-based methods fill HashMaps through buildBaseParams and
 * construct an HttpTask, which sends at once and reports to the given RequestCallBack. No state is
 * kept between calls: the mobile, llh and idf id are read from the User and Authentication
 * singletons on every call, so these must be set before any request that depends on them.
 */
package com.solvanor.android.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.Md5Util;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 包含所有与服务器端的接口
 */
public class ApiRequests {
    /**
     * Log tag, used by the face-identification methods to log the size of the uploaded image list.
     */
    private static final String TAG = ApiRequests.class.getSimpleName();

    public static void sendIdPhotoHold(Context context, Handler handler, String holdPhoto) {
        // Passing an empty phone makes buildParams take mob from the User singleton; the other
        // Handler-based methods with no mobile argument do the same.
        List<NameValuePair> parms = buildParams(context, "");
        parms.add(new BasicNameValuePair("holdIdPhoto", holdPhoto));

        HttpRequestTask task = new HttpRequestTask(handler);
        // The caller's Handler is the only reply channel passed on, because this method returns
        // void.
        task.post("http://203.0.113.10/mapp/idPhotoHoldMode.html", parms);
    }

    public static void sendVideoRecord(Context context, Handler handler, String vnum, String tpack) {
        List<NameValuePair> parms = buildParams(context, "");
        parms.add(new BasicNameValuePair("video_num", vnum));
        // buildParams already added client_type and user_ip, so the list holds both names twice in
        // this request.
        parms.add(new BasicNameValuePair("client_type", "2"));
        parms.add(new BasicNameValuePair("video_tpack", tpack));
        parms.add(new BasicNameValuePair("user_ip", SystemUtils.getIpAddress(context)));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/cleca.html", parms);
    }

    public static void sendReservation(Context context, Handler handler, String areaId,
                                       String userName, String identity) {
        List<NameValuePair> parms = buildParams(context, "");
        parms.add(new BasicNameValuePair("areaId", areaId));
        parms.add(new BasicNameValuePair("userName", userName));
        parms.add(new BasicNameValuePair("userIdentity", identity));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/reservationMode.html",parms);

    }

    public static void sendVideoUpload(Context context, Handler handler, String videoContent, String videoTag,
                                       String videoNum, String videoSize, String videoEtag, String videoTpack, String videoUptag) {
        List<NameValuePair> parms = buildParams(context, "");
        parms.add(new BasicNameValuePair("video_tag", videoTag));
        parms.add(new BasicNameValuePair("video_num", videoNum));
        parms.add(new BasicNameValuePair("video_size", videoSize));
        parms.add(new BasicNameValuePair("video_etag", videoEtag));
        parms.add(new BasicNameValuePair("video_tpack", videoTpack));
        parms.add(new BasicNameValuePair("video_uptag", videoUptag));
        // Takes the idf id held in the Authentication instance. sendVideoUploadSp sends the same
        // fields to the same URL but reads the id through getSPIdfId(context).
        parms.add(new BasicNameValuePair("idf_id", Authentication.getInstance().getIdf_id()));
        // The video content is added last, after the small metadata fields; it is a String, so the
        // caller supplies it already in text form.
        parms.add(new BasicNameValuePair("user_video", videoContent));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/upredio2.html", parms);
    }

    public static void sendLogin(Context context, Handler handler, String loginName, String password,
                                 boolean isMD5, String loginWay) {
        //加密
        if (!isMD5) {
            // When isMD5 is false, the plain password is hashed here. Callers that already hold
            // the hash pass true so it is not hashed a second time.
            password = Md5Util.md5(password);
        }
        // The login name is passed as the phone, so mob carries it; only an empty login name falls
        // back to the stored mobile.
        List<NameValuePair> parms = buildParams(context, loginName);

        parms.add(new BasicNameValuePair("login_name", loginName));
        // If the password ends up empty, login_psw is left out and the other login fields are
        // still sent.
        if (!ResourceUtil.isEmpty(password)) {
            parms.add(new BasicNameValuePair("login_psw", password));
        }
        parms.add(new BasicNameValuePair("login_way", loginWay));
        parms.add(new BasicNameValuePair("equipment", SystemUtils.getDeviceModel()));
        // login_time is the formatted date-time from TimeUtils, whereas sendRegisterMobile sends
        // epoch milliseconds for the same field name.
        parms.add(new BasicNameValuePair("login_time", TimeUtils.nowDateTime()));
        parms.add(new BasicNameValuePair("login_euqt", SystemUtils.getDeviceModel()));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/login_clientn.html", parms);

    }

    public static void fetchLoginRecord(Context context, RequestCallBack<String> callBack){
        HashMap<String, String> params = buildBaseParams(context);
        // HttpTask sends from its constructor, so building it is the whole request; only the base
        // fields go out.
        HttpTask task = new HttpTask(context, params, null, HttpMethod.POST, "http://203.0.113.10/mapp/login_rec.html", callBack);

    }



    /**
     * 验证密码接口
     * @param context   上下文
     * @param psw       用户输入密码
     * @param callBack  请求回调
     */
    public static void verifyPassword(Context context, String psw, RequestCallBack<String> callBack) {
        // Unlike sendLogin, there is no isMD5 switch here: the input is always hashed, so callers
        // must pass the plain text.
        psw = Md5Util.md5(psw);
        HashMap<String, String> params = buildBaseParams(context);
        params.put("login_psw", psw);
        params.put("user_vatag", "1");

        HttpTask task = new HttpTask(context, params, null, HttpMethod.POST, "http://203.0.113.10/mapp/client_pavali.html", callBack);
    }


    public static void uploadPhoto(Context context,String photo, String pimgTag, String pimgEtag, RequestCallBack<String> callBack){
        // Metadata travels in the query string, while the photo goes into the request body through
        // the separate bodyparam map.
        HashMap<String, String> queryparam = buildBaseParams(context);
        queryparam.put("pimg_tag",pimgTag);
        queryparam.put("pimg_etag",pimgEtag);
        HashMap<String,String> bodyparam = new HashMap<>();
        // Only an etag of "1" puts the photo in the body; any other value, null included, still
        // sends user_pimg but empty. For example, pimgEtag "0" sends pimg_etag=0 with
        // user_pimg="".
        if("1".equals(pimgEtag)){
            bodyparam.put("user_pimg", photo);
        }else{
            bodyparam.put("user_pimg", "");
        }

        HttpTask task = new HttpTask(context, queryparam, bodyparam, HttpMethod.POST,
                "http://203.0.113.10/mapp/up_bimg.html", callBack);
    }

    /**
     * 人脸识别接口
     */
    public static void submitFaceIdentify(Context context, String liveResult, String ideImgList,
                                          String picNum, String judgeFlag,
                                          String pimgEtag, RequestCallBack<String> callBack){

        HashMap<String, String> queryparam = buildBaseParams(context);
        queryparam.put("idf_nowti", TimeUtils.nowDateTime());
        queryparam.put("idf_lvre", liveResult);
        queryparam.put("alg_ver", "FACE20");
        queryparam.put("equtag", "8");
        // Reads the in-memory idf id. submitFaceIdentifyState reads it through getSPIdfId(context)
        // instead, sends judge_identify_flag 1 rather than 0, and posts to a different URL.
        queryparam.put("idf_id", Authentication.getInstance().getIdf_id());
        queryparam.put("audit_flag", "0");
        queryparam.put("finish_one_flag", "1");
        queryparam.put("cur_act_num", "0");
        queryparam.put("judge_identify_flag", "0");
        queryparam.put("pic_num",picNum);
        queryparam.put("pimg_etag",pimgEtag);

        HashMap<String,String> bodyparam = new HashMap<>();

        // The image list, the large payload, goes in the body rather than the query string.
        bodyparam.put("user_imgList", ideImgList);

        // Logs the character length of the list; a null ideImgList throws a NullPointerException
        // here, before any request is made.
        EyeLog.logError(TAG,"上传的照片长度:"+ideImgList.length());

        HttpTask task = new HttpTask(context, queryparam, bodyparam, HttpMethod.POST,
                "http://203.0.113.10/mapp/identify2.html", callBack);
    }

    public static void activateUser(Context context,String areaId, String userName, String userIdent, String ignored,
                                    String userLive,String threeAreaId, RequestCallBack<String> callBack){
        HashMap<String, String> queryparam = buildBaseParams(context);
        queryparam.put("area_id", areaId);
        queryparam.put("user_name", userName);
        queryparam.put("user_ident", userIdent);
        queryparam.put("activatag", "3");
        queryparam.put("user_live", userLive);
        queryparam.put("threeAreaId",threeAreaId);
        // This is the only callback-based request here sent with PUT; the rest of them use POST.
        HttpTask task = new HttpTask(context, queryparam, null, HttpMethod.PUT,
                "http://203.0.113.10/mapp/activeUser2.html", callBack);
    }

    public static void uploadActiveResult(Context context, boolean result, boolean idfResult,
                                          String judgeFlag, RequestCallBack<String> callBack){
        HashMap<String, String> queryparam = buildBaseParams(context);
        // Booleans become "1" or "0". For example, result=true and idfResult=false send
        // live_result=1 and identifyResultFlag=0.
        queryparam.put("live_result", result ? "1" : "0");
        queryparam.put("idf_id", Authentication.getInstance().getSPIdfId(context));
        queryparam.put("judge_identify_flag", judgeFlag);
        queryparam.put("identifyResultFlag", idfResult ? "1" : "0");
        HttpTask task = new HttpTask(context, queryparam, null, HttpMethod.POST, "http://203.0.113.10/mapp/uploadActiveResult2.html", callBack);
    }


    public static void fetchNewsSize(Handler handler, Context context) {
        List<NameValuePair> parms = buildParams(context, "");

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/user_nsizen.html", parms);
    }

    public static void sendUnreadNids(Handler handler, Context context, String nids) {
        List<NameValuePair> parms = buildParams(context, "");
        // nids is sent as a single string under unr_nids; joining several ids into it is left to
        // the caller.
        parms.add(new BasicNameValuePair("unr_nids", nids));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.put("http://203.0.113.10/mapp/user_nstn.html", parms);
    }

    public static void sendSuggestion(Handler handler, Context context, String content, String qimg) {
        List<NameValuePair> parms = buildParams(context, "");
        // sysVersion reads the static osVersion field of LlqqApplication, separately from the
        // clientVersion that the base fields add.
        parms.add(new BasicNameValuePair("sysVersion", LlqqApplication.osVersion));
        parms.add(new BasicNameValuePair("sugg_cont", content));
        parms.add(new BasicNameValuePair("sugg_qimg", qimg));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/user_suggn.html", parms);
    }

    /**
     * 修改密码
     *
     * @param handler  Handler
     * @param context  context
     * @param newPsw   用户新密码
     * @param updateTag user_uptag
     * @param mobile 用于指定手机号码
     */
    public static void changePassword(Handler handler, Context context, String newPsw, String updateTag, String mobile) {
        // Always hashed, so newPsw must be the plain text.
        newPsw = Md5Util.md5(newPsw);
        // mobile selects the account; an empty value falls back to the logged-in user's stored
        // mobile.
        List<NameValuePair> parms = buildParams(context, mobile);
        parms.add(new BasicNameValuePair("login_psw", newPsw));
        parms.add(new BasicNameValuePair("user_uptag", updateTag));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.put("http://203.0.113.10/mapp/cli_suppan.html", parms);
    }

    public static void updateUserInfo(Handler handler, Context context, String nickname, String sex, String area,
                                      String local) {
        List<NameValuePair> parms = buildParams(context, "");

        // Each field is optional, and empty values are left out of the request entirely.
        if (!ResourceUtil.isEmpty(nickname)) {
            parms.add(new BasicNameValuePair("nickname", nickname));
        }
        if (!ResourceUtil.isEmpty(sex)) {
            // sex is added only when it is exactly "0" or "1"; any other non-empty value is
            // dropped without error.
            if ("0".equals(sex) || "1".equals(sex)) {
                parms.add(new BasicNameValuePair("user_sex", sex));
            }
        }

        // area and local are sent together or not at all: if either one is empty, neither is
        // added.
        if(!ResourceUtil.isEmpty(local) && !ResourceUtil.isEmpty(area)) {
            parms.add(new BasicNameValuePair("user_lota", area));
            parms.add(new BasicNameValuePair("user_local", local));
        }
        HttpRequestTask task = new HttpRequestTask(handler);
        task.put("http://203.0.113.10/mapp/user_rifn.html", parms);
    }

    public static void sendRegisterMobile(Handler handler, Context context,
                                          String mobile, String verifyCode, boolean hasHeadImage, String nickname) {
        List<NameValuePair> parms = buildParams(context, mobile);
        parms.add(new BasicNameValuePair("verifyCode", verifyCode));
        parms.add(new BasicNameValuePair("equipment", SystemUtils.getDeviceModel()));
        parms.add(new BasicNameValuePair("login_time", String.valueOf(System.currentTimeMillis())));
        parms.add(new BasicNameValuePair("login_euqt", SystemUtils.getDeviceModel()));

        // With hasHeadImage, the default head image file is read and Base64-encoded into head_ico.
        // A missing file or a null encoding result just omits the field, and registration is still
        // sent.
        if (hasHeadImage) {
            File file = new File(HeadImageCache.getInstance().getDefaultHeadPath(context));
            if (file.exists()) {
                String path = file.getPath();
                byte[] imageBase64 = FileUtils.encodeFileBase64(path);
                if (imageBase64 != null) {
                    // new String uses the default charset, but Base64 output is ASCII, so the text
                    // is the same under any ASCII-compatible charset.
                    parms.add(new BasicNameValuePair("head_ico", new String(imageBase64)));
                }
            }
        }
        if (!TextUtils.isEmpty(nickname)) {
            parms.add(new BasicNameValuePair("nickname", nickname));
        }

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/regis_mobn.html", parms);
    }

    public static void sendIdPhotoBoth(Context context, Handler handler, String idPhotoFront, String idPhotoBack) {
        List<NameValuePair> parms = buildParams(context, "");
        parms.add(new BasicNameValuePair("frontIdPhoto", idPhotoFront));
        parms.add(new BasicNameValuePair("backIdPhoto", idPhotoBack));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/idPhotoMode.html",parms);
    }

    public static void sendDeviceBinding(Context context, Handler handler, String appId, String channelId, String userId) {
        List<NameValuePair> parms = buildParams(context, "");
        parms.add(new BasicNameValuePair("appId",appId));
        parms.add(new BasicNameValuePair("channelId",channelId));
        parms.add(new BasicNameValuePair("userId",userId));
        parms.add(new BasicNameValuePair("deviceType", "3"));
        parms.add(new BasicNameValuePair("sound", "1"));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/upSingleDeviceMsg.html", parms);
    }

    public static void sendVideoUploadSp(Context context, Handler handler, String videoContent, String videoTag,
                                         String videoNum, String videoSize, String videoEtag, String videoTpack, String videoUptag) {
        List<NameValuePair> parms = buildParams(context, "");
        parms.add(new BasicNameValuePair("video_tag", videoTag));
        parms.add(new BasicNameValuePair("video_num", videoNum));
        parms.add(new BasicNameValuePair("video_size", videoSize));
        parms.add(new BasicNameValuePair("video_etag", videoEtag));
        parms.add(new BasicNameValuePair("video_tpack", videoTpack));
        parms.add(new BasicNameValuePair("video_uptag", videoUptag));
        // The same fields and URL as sendVideoUpload; only the source of idf_id differs.
        parms.add(new BasicNameValuePair("idf_id", Authentication.getInstance().getSPIdfId(context)));
        parms.add(new BasicNameValuePair("user_video", videoContent));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/upredio2.html", parms);
    }

    // 检测客户端用户状态
    public static void fetchClientInit(Context context, RequestCallBack<String> callBack) {
        HashMap<String, String> params = buildBaseParams(context);
        params.put("client_tag", "1");

        HttpTask task = new HttpTask(context, params, null, HttpMethod.POST,
                "http://203.0.113.10/mapp/client_initn.html", callBack);
    }

    // 错误上报
    public static void reportError(Context context, String errMsg, RequestCallBack<String> callBack) {
        HashMap<String, String> params = buildBaseParams(context);
        // iterId is always sent as an empty string; only errmsg varies between reports.
        params.put("iterId", "");
        params.put("errmsg", errMsg);

        HttpTask task = new HttpTask(context, params, null, HttpMethod.POST,
                "http://203.0.113.10/mapp/client_errlog.html", callBack);
    }


    /**
     * 照片上传接口
     *
     * @param context
     * @param photo：照片内容
     * @param pimgTag：照片标识
     * @param pimgEtag：为"1"时上传照片
     * @param callBack
     */
    public static void uploadPhotoSp(Context context, String photo,String pimgTag, String pimgEtag, RequestCallBack<String> callBack) {
        HashMap<String, String> queryparam = buildBaseParams(context);
        queryparam.put("pimg_tag", pimgTag);
        queryparam.put("pimg_etag", pimgEtag);
        // Differs from uploadPhoto only by adding idf_id from getSPIdfId and posting to up_bimg2.
        queryparam.put("idf_id", Authentication.getInstance().getSPIdfId(context));
        HashMap<String, String> bodyparam = new HashMap<>();
        if ("1".equals(pimgEtag)) {
            bodyparam.put("user_pimg",photo);
        } else {
            bodyparam.put("user_pimg","");
        }

        HttpTask task = new HttpTask(context, queryparam, bodyparam, HttpMethod.POST,
                "http://203.0.113.10/mapp/up_bimg2.html", callBack);
    }

    /**
     * 人脸识别接口
     */
    public static void submitFaceIdentifyState(Context context, String liveResult
            , String ideImgList, String picNum, String judgeFlag, String pimgEtag, RequestCallBack<String> callBack) {
        HashMap<String, String> queryparam = buildBaseParams(context);
        queryparam.put("idf_nowti", TimeUtils.nowDateTime());
        queryparam.put("idf_lvre", liveResult);
        queryparam.put("alg_ver", "FACE20");
        queryparam.put("equtag", "8");
        queryparam.put("idf_id", Authentication.getInstance().getSPIdfId(context));
        queryparam.put("audit_flag", "0");
        queryparam.put("finish_one_flag", "1");
        queryparam.put("cur_act_num", "0");
        // Set to "1" here, against "0" in submitFaceIdentify.
        queryparam.put("judge_identify_flag", "1");
        queryparam.put("pic_num", picNum);
        queryparam.put("pimg_etag", pimgEtag);

        HashMap<String, String> bodyparam = new HashMap<>();
        bodyparam.put("user_imgList", ideImgList);

        EyeLog.logError(TAG, "上传的照片长度:" + ideImgList.length());

        HttpTask task = new HttpTask(context, queryparam, bodyparam, HttpMethod.POST,
                "http://203.0.113.10/mapp/identify2upstate.html", callBack);
    }

    // 获取用户信息
    public static void fetchUserInfo(Handler handler, Context context) {
        List<NameValuePair> parms = buildParams(context, "");

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/user_infon.html", parms);
    }

    public static void sendDtcMobile(Handler handler, Context context, String mobile) {
        // The given mobile goes into mob in place of the stored one; an empty string falls back to
        // the stored one.
        List<NameValuePair> parms = buildParams(context, mobile);

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/dtc_mobn.html", parms);
    }

    public static void sendNews(Handler handler, Context context, String startIndex, String count) {
        List<NameValuePair> parms = buildParams(context, "");
        // Both values are passed as strings with no range check here, so their format is the
        // caller's job.
        parms.add(new BasicNameValuePair("sta_idx", startIndex));
        parms.add(new BasicNameValuePair("que_cont", count));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/user_newsn.html", parms);
    }

    public static void sendCardPhoto(Context context, Handler handler, String img, String flag) {
        List<NameValuePair> parms = buildParams(context, "");
        // Like sendVideoUpload, this uses the in-memory idf id, not getSPIdfId.
        parms.add(new BasicNameValuePair("idf_id", Authentication.getInstance().getIdf_id()));
        parms.add(new BasicNameValuePair("isSkip", flag));
        parms.add(new BasicNameValuePair("sheBaoCard", img));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/sheBaoCardPhotoMode.html", parms);
    }

    //识别接口
    public static void fetchRecognition(Context context, RequestCallBack<String> callBack){
        HashMap<String, String> params = buildBaseParams(context);
        params.put("sta_idx", null);
        params.put("que_cont", null);
        HttpTask task = new HttpTask(context, params, null, HttpMethod.POST,
                "http://203.0.113.10/mapp/recg_ren.html", callBack);
    }

    public static void downloadIcon(Handler handler, Context context) {
        List<NameValuePair> parms = buildParams(context, "");

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/cli_downIco.html", parms);
    }

    public static void uploadHeadIcon(Handler handler, Context context, String ico) {
        List<NameValuePair> parms = buildParams(context, "");
        parms.add(new BasicNameValuePair("head_ico", ico));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/cli_uphpn.html", parms);
    }

    public static void sendSmsTag (Handler handler, Context context, String smsTag, String mobile) {
        List<NameValuePair> parms = buildParams(context, mobile);
        parms.add(new BasicNameValuePair("smsTag", smsTag));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/mob_messn.html", parms);
    }

    public static void updateIdfState(Context context, RequestCallBack<String> callBack){
        HashMap<String, String> params = buildBaseParams(context);
        params.put("idf_id", Authentication.getInstance().getSPIdfId(context));

        // The body map is empty but not null, so buildRequestParams adds no body fields and only
        // the query fields are sent.
        HashMap<String, String> bodyParam = new HashMap<>();

        HttpTask task = new HttpTask(context, params, bodyParam, HttpMethod.POST, "http://203.0.113.10/mapp/user_updateIdfState.html", callBack);
    }

    public static void fetchSocialInfo(Handler handler, Context context) {
        List<NameValuePair> parms = buildParams(context, "");

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/user_soifn.html", parms);
    }

    public static void removeMobile(Handler handler, Context context, String mobile, String verifyCode) {
        // The argument order here is (mobile, verifyCode), while repairMobile takes (verifyCode,
        // mobile). Both are Strings, so a swapped call still compiles.
        List<NameValuePair> parms = buildParams(context, mobile);
        parms.add(new BasicNameValuePair("verifyCode", verifyCode));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.put("http://203.0.113.10/mapp/mob_remn.html", parms);
    }

    public static void judgeActive(Handler handler, Context context) {
        List<NameValuePair> parms = buildParams(context, "");

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/activeJudge.html", parms);
    }

    public static void repairMobile(Handler handler, Context context, String verifyCode, String mobile) {
        List<NameValuePair> params = buildParams(context, mobile);
        params.add(new BasicNameValuePair("verifyCode", verifyCode));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.put("http://203.0.113.10/mapp/mob_repn.html", params);
    }

    public static void upActiveState(Handler handler, Context context) {
        List<NameValuePair> parms = buildParams(context, "");

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/user_upactstate.html", parms);
    }

    public static void showIdfState(Handler handler, Context context) {
        List<NameValuePair> parms = buildParams(context, "");
        // The id comes from getSPIdfId(context), not the in-memory value.
        parms.add(new BasicNameValuePair("idf_id", Authentication.getInstance().getSPIdfId(context)));

        HttpRequestTask task = new HttpRequestTask(handler);
        task.post("http://203.0.113.10/mapp/showUserIdfState.html", parms);
    }

    // *base query param*
    private static List<NameValuePair> buildParams(Context context, String phone) {
        // A fresh list is built on each call, so one request's added fields never reach another.
        // The base fields go in a fixed order (mob, imei, client_type, user_ip, llh,
        // clientVersion) before the caller's own.
        List<NameValuePair> data = new ArrayList<>();
        String mobile = phone;
        // When ResourceUtil treats phone as empty, mob takes the logged-in user's mobile. For
        // example, buildParams(ctx, "") sends the stored mobile, while buildParams(ctx, loginName)
        // sends loginName.
        if(ResourceUtil.isEmpty(phone)){
            mobile = User.getInstance().getUserMobile();
        }
        data.add(new BasicNameValuePair("mob", mobile));
        data.add(new BasicNameValuePair("imei", SystemUtils.getDeviceId(context)));
        data.add(new BasicNameValuePair("client_type", "2"));
        data.add(new BasicNameValuePair("user_ip", SystemUtils.getIpAddress(context)));
        data.add(new BasicNameValuePair("llh", User.getInstance().getLlh()));
        data.add(new BasicNameValuePair("clientVersion", LlqqApplication.getInstance().getVersionName()));

        return data;
    }

    /**
     * 基本参数(一些POST请求需要的基本参数)
     * @param context 上下文，用来获取一些基本信息
     * @return
     */
    private static HashMap<String, String> buildBaseParams(Context context) {
        // Holds the same six fields as buildParams, but in a HashMap: order is not kept, and mob
        // always comes from the User singleton with no override. A later put with an existing key
        // replaces the value instead of adding a second entry.
        HashMap<String, String> params = new HashMap<>();
        params.put("mob", User.getInstance().getUserMobile());
        params.put("imei", SystemUtils.getDeviceId(context));
        params.put("client_type", "2");
        params.put("user_ip", SystemUtils.getIpAddress(context));
        params.put("llh", User.getInstance().getLlh());
        params.put("clientVersion", LlqqApplication.getInstance().getVersionName());
        return params;
    }
}
