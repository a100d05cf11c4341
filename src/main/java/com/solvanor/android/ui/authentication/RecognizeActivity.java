/*
 * Runs a face recognition session over the camera base class. Each decoded face becomes base64, is
 * stored in frame and, until any comparison has passed, is uploaded with ContrastResultCallback;
 * liveness arrives in onCameraSize and comparison results in onCameraStatus, both recorded per
 * action index. isRecognized needs one pass in each map, the first four shown faces fill the photo
 * slots, and showResultDialog picks its text from resultState. onCreate builds the state and
 * prompt helper, then sends message 0 to the handler; the back key is ignored, and onDestroy stops
 * playback and clears the shown and stored bitmaps.
 */
package com.solvanor.android.ui.authentication;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.dialog.MessageDialog;
import com.solvanor.android.dialog.WaitDialog;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.entity.Frame;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.FaceBaseActivity;
import com.solvanor.android.utils.ActionPromptHelper;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.GzipCompressor;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.TimeUtils;
import com.solvanor.android.view.AnimationImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecognizeActivity extends FaceBaseActivity {
    static final String TAG = RecognizeActivity.class.getSimpleName();

    @ViewInject(R.id.textview)
    private TextView statusText;

    @ViewInject(R.id.iv1)
    ImageView photoView1;
    @ViewInject(R.id.ll_photo1)
    LinearLayout photoLayout1;
    @ViewInject(R.id.iv_progress1)
    ImageView progressView1;
    @ViewInject(R.id.iv2)
    ImageView photoView2;
    @ViewInject(R.id.ll_photo2)
    LinearLayout photoLayout2;
    @ViewInject(R.id.iv_progress2)
    ImageView progressView2;
    @ViewInject(R.id.iv3)
    ImageView photoView3;
    @ViewInject(R.id.ll_photo3)
    LinearLayout photoLayout3;
    @ViewInject(R.id.iv_progress3)
    ImageView progressView3;
    @ViewInject(R.id.iv4)
    ImageView photoView4;
    @ViewInject(R.id.ll_photo4)
    LinearLayout photoLayout4;
    @ViewInject(R.id.iv_progress4)
    ImageView progressView4;
    @ViewInject(R.id.iv_number)
    ImageView numberView;
    @ViewInject(R.id.iv_guide_view)
    AnimationImageView guideView;

    /**
     * Four seconds with a 500 ms tick; its behaviour lives in FaceCountdownTimer.
     */
    FaceCountdownTimer countDownTimer;
    @ViewInject(R.id.lv_init)
    LinearLayout initLayout;

    /**
     * Must be set before showResultDialog, whose switch throws NullPointerException on null.
     */
    RecognizeState resultState;
    private WaitDialog progressDialog;

    ActionPromptHelper guideHelper;
    String userLlh;

    public boolean recognizing = false;

    /**
     * Keys 0 to maxFaces - 1 start false in initState; onCameraSize sets an index true when its
     * result is 0 and never sets it back.
     */
    Map<Integer, Boolean> liveResults;
    /**
     * Same keys; onCameraStatus writes each pass or fail, so a later fail can overwrite an earlier
     * pass at the same index.
     */
    Map<Integer, Boolean> compareResults;
    /**
     * Only sets how many keys initState pre-fills; put accepts any other index too.
     */
    int maxFaces = 8;

    /**
     * Holds accepted bitmaps with their distance and gives submitResult its image string.
     */
    Frame frame;

    /**
     * Photo slots filled so far, 0 to 4, used as the slot position for ShowImageRunnable.
     */
    int savedCount = 0;

    /**
     * onCreate sends it an empty message 0 as its last step.
     */
    Handler handler = new RecognizeHandler(this);

    /**
     * Returns "" if an IOException is thrown, and onDecoded then drops that frame as too short.
     */
    private String toBase64(Bitmap bitmap) {
        String base64 = "";
        try {
            new GzipCompressor()
                .compress(BitmapUtils.
                    bitmapToJpegBytes(bitmap));
            base64 = BitmapUtils.bitmapToBase64(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return base64;
    }

    /**
     * @param base64
     * @param actionIndex
     */
    private void uploadImage(String base64, int actionIndex){
        // Only the image and the callback vary. actionIndex carries the action index from onDecoded
        // into ContrastResultCallback.
        ApiRequests.submitFaceIdentifyState(
            this, "", base64, "",
            "1", "0",
            new ContrastResultCallback(
                this, this, actionIndex));
    }

    JsonResponseCallback resultCallback = new RecognizeRequestCallback(this, this, false, true);

    /**
     * Key is the llh text plus "auFailedNumber", so llh "A12" gives "A12auFailedNumber";
     * String.valueOf turns a null llh into "null". AuthenticationVerifyLimitFailedActivity resets
     * the same key to 0.
     */
    final void saveFailedCount(int times) {
        StringBuilder builder = new StringBuilder(String.valueOf(userLlh));
        builder.append("auFailedNumber");
        PrefsUtil.putInt("authenticationSetting", this, builder.toString(), times);
        EyeLog.logError(TAG, "认证失败次数：" + times);
    }

    /**
     * Must run before any camera callback, since onDecoded, onCameraSize and onCameraStatus use
     * both maps and frame; onCreate calls it right after setCameraId.
     */
    @SuppressLint("UseSparseArrays")
    private void initState() {
        liveResults = new HashMap<Integer, Boolean>();
        compareResults = new HashMap<Integer, Boolean>();
        for (int i = 0; i < maxFaces; i++) {
            liveResults.put(i, false);
            compareResults.put(i, false);
        }
        frame = new Frame(15);
    }

    final void submitResult() {
        String bitmapString = frame.getBitmapString();
        String actionStatus = "1";
        // With no image string from frame the status switches from "1" to "2" and an empty image
        // is sent; null goes as the last argument.
        if (ResourceUtil.isEmpty(bitmapString)) {
            bitmapString = "";
            actionStatus = "2";
        }
        ApiRequests.uploadPhotoSp(getApplicationContext(),
                bitmapString, "1", actionStatus, null);
    }

    final void showProgress() {
        progressDialog = new WaitDialog(this, null, "正在处理");
        progressDialog.show();
    }

    final void dismissProgress() {
        // Does nothing before showProgress has created a dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    final void showResultDialog() {

        // 提示信息
        String prompt = "";
        String userName = User.getInstance().getUserNickname();
        if (ResourceUtil.isEmpty(userName)) {
            userName = "";
        }

        // 按钮上的文本
        String buttonText = "";
        // LIMIT_FAIL opens the limit screen and returns without a dialog; an unlisted state
        // reaches default and shows a dialog with empty prompt and button text.
        switch (resultState) {
            case SUCCESS:
                //比对及活体成功
                Authentication authentication = Authentication.getInstance();
                String authedNum = authentication.getAuthed_num();
                String allAuthNum = authentication.getAll_auth_num();
                String startDate = authentication.getNext_start_time();

                // Same capping as the success screen: "5" done of "3" required shows 3 of 3, and
                // an empty string leaves both at 0.
                int number = 0;
                int allNumber = 0;
                // 若认证次数大于规定次数直接显示规定次数
                if (!ResourceUtil.isEmpty(authedNum) && !ResourceUtil.isEmpty(allAuthNum)) {
                    number = Integer.valueOf(authedNum);
                    allNumber = Integer.valueOf(allAuthNum);
                    if (number > allNumber) {
                        number = allNumber;
                    }
                }

                String textFormat = getResources().getString(R.string.authentication_success);
                prompt = String.format(textFormat, TimeUtils.getCurrentYear(),
                        number + "", allNumber + "", startDate);
                buttonText = getResources().getString(R.string.back_to_home);
                break;

            case NET_ERROR:
                // NET_ERROR passes the nickname with no comma added.
                prompt = String.format(getResources().getString(R.string.net_error), userName);
                buttonText = getResources().getString(R.string.try_again);

                break;
            case LIVE_FAIL:
                // A non-empty nickname gets a trailing comma ahead of the time argument; an empty
                // one stays empty.
                if (!ResourceUtil.isEmpty(userName)) {
                    userName += ",";
                }
                prompt = String.format(getResources().getString(R.string.live_fail),
                        userName, TimeUtils.nowDateTime());
                buttonText = getResources().getString(R.string.try_again);
                break;
            case CONTRAST_FAIL:
                if (!ResourceUtil.isEmpty(userName)) {
                    userName += ",";
                }
                prompt = String.format(getResources().getString(R.string.contrast_fail),
                        userName, TimeUtils.nowDateTime());
                buttonText = getResources().getString(R.string.try_again);
                break;

            case LIMIT_FAIL:
                openActivityAndFinish(AuthenticationVerifyLimitFailedActivity.class);
                return;
            default:
                break;
        }

        MessageDialog dialog =
            new MessageDialog(this);
        // Every dialog has one button, handled by RecognizeBackListener.
        dialog.setInfo(prompt)
            .setOnlyButton(buttonText,
                new RecognizeBackListener(this))
            .show();
    }

    final void queryAuthStatus() {
        // api请求
        ResultResponseHandler handler = new RecognizeResultCallback(this, this);

        //无提示框
        handler.setDialogShow(false);
        // 显示认证状态
        ApiRequests.showIdfState(handler, this);
    }

    /**
     * Frames whose base64 text has fewer than 10 * 1024 = 10240 characters are dropped entirely,
     * superclass call included. Accepted frames always go into frame, even after uploads stop.
     */
    @Override
    public void onDecoded(double distance, Bitmap bitmap, int actionIndex) {
        EyeLog.logError(TAG, "frameIsface() invoked 当前动作人脸数：" + frame.getNumOfActive());
        String base64 = toBase64(bitmap);
        if (base64.length() < 10 * 1024) {
            EyeLog.logError(TAG, "上传的图上小于10KB，排除此照片上传");
        } else {
            frame.addBitmap(distance, bitmap);
            // Uploads stop after the first passed comparison at any index.
            if (!compareResults.containsValue(true)) {
                uploadImage(base64, actionIndex);
            }
            // 最多显示4张人脸
            if (frame.isShowBitmap()) {
                // savedCount fills slots 0, 1, 2, 3 in turn and then stays at 4, so later faces
                // are kept in frame but not shown.
                if (savedCount < 4) {
                    showRecogBitmap(bitmap, savedCount);
                    savedCount++;
                }
            }
            super.onDecoded(distance, bitmap, actionIndex);
        }
    }

    @Override
    public void onCameraSize(int result, int actionIndex) {
        super.onCameraSize(result, actionIndex);
        EyeLog.logError(TAG, "frameIsAlive() invoked num is" + actionIndex);
        frame.addAliveCount();
        // Every call counts an alive frame and refreshes the photo status; only result 0 marks
        // liveness passed, at index actionIndex.
        if (result == 0) {
            liveResults.put(actionIndex, true);
        }
        updatePhotoStatus(actionIndex);
    }

    @Override
    public void onCameraStatus(int index, boolean passed) {
        // Result per capture index; a pass also tells frame to save the picture.
        compareResults.put(index, passed);
        if (passed) {
            frame.setSavePic(true);
        }
        super.onCameraStatus(index, passed);
    }

    /**
     * 显示识别出的人脸
     */
    public void showRecogBitmap(Bitmap bitmap, int position) {
        EyeLog.info(TAG, "showRecogBitmap() invoked");
        // runOnUiThread runs the update at once on the UI thread and posts it there from any other
        // thread.
        runOnUiThread(new ShowImageRunnable(this, position, bitmap));
    }

    /**
     * 各步的动作提示页：第i步提示getDecodeFormats中第i个动作（动作编号减1）
     */
    List<Integer> getSteps() {
        List<Integer> steps = new ArrayList<Integer>();
        // Example: decode formats [1, 3, 2] give steps [0, 2, 1].
        for (int i = 0; i < getDecodeFormats().size(); i++) {
            steps.add(getDecodeFormats().get(i) - 1);
        }
        return steps;
    }

    public void showPhotoStatus(int num) {
        // Both this and updatePhotoStatus hand slot work to a runnable on the UI thread; num is
        // passed through unchanged.
        runOnUiThread(new ResetImagesRunnable(this, num));
    }

    public void updatePhotoStatus(int num) {
        setEnabled(false);
        runOnUiThread(new NextStepRunnable(this, num));
        setEnabled(true);
    }

    public boolean isRecognized() {
        EyeLog.logError(TAG, "比对 ：" + compareResults.containsValue(true));
        EyeLog.logError(TAG, "活体 ：" + liveResults.containsValue(true));
        // The two passes may come from different indices: compare true at 0 and live true at 2 is
        // enough.
        return compareResults.containsValue(true) && liveResults.containsValue(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognize);
        User user = User.getInstance();
        userLlh = user.getLlh();

        ViewUtils.inject(this);
        // Camera id defaults to 1 when the intent has no "cameraId" extra.
        int cameraId = getIntent().getIntExtra("cameraId", 1);

        setCameraId(cameraId);
        initState();
        // guideHelper gets statusText and guideView, so injection must come first.
        guideHelper = new ActionPromptHelper(this);
        guideHelper.setInfoView(statusText);
        guideHelper.setAnimationView(guideView);

        setEnabled(false);

        // 4秒 CountDownTimer
        countDownTimer = new FaceCountdownTimer(this, 4 * 1000, 500);
        // Sent last, once state, helper and timer exist.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {

        if (guideHelper != null) {
            guideHelper.stopPlayback();
        }
        // Clears the four photo slots and frame's stored bitmaps before the superclass teardown.
        photoView1.setImageBitmap(null);
        photoView2.setImageBitmap(null);
        photoView3.setImageBitmap(null);
        photoView4.setImageBitmap(null);
        frame.clearBitmap();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key away from the superclass, so it
        // does not close this screen; other keys go on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // do nothing
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
