/*
 * Drives the authentication flows end to end against the server replacement. Each test logs in
 * through AppTestBase, sets account fields on the server to choose a route, taps the start button
 * and follows the activities the app starts. Camera input comes from the test: cameras() registers
 * two cameras, surface() creates preview surfaces, pick() answers the camera dialog, and frame()
 * turns the face picture into NV21 bytes passed through the shadow camera's preview callback.
 * Looper time is advanced with idle() so countdowns and timeouts fire without real waiting. The
 * checks read server account fields, uploaded files, stored preferences and the screens reached.
 */
package com.solvanor.android;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.camera.CameraManager;
import com.solvanor.android.dialog.AuthenticationGuideDialog;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.ui.HowToAuthenticetionActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.PreviewActivity;
import com.solvanor.android.ui.activation.ActivationActivity;
import com.solvanor.android.ui.activation.ActivationVideoActivity;
import com.solvanor.android.ui.authentication.*;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J11-J17: start authentication, the camera check, face authentication, results, history and help. */
public class AuthenticationTest extends AppTestBase {

    /**
     * Account id of the logged-in user. It is set by login() and is the key for every server.set,
     * server.files and preference lookup below.
     */
    private String llh;
    /**
     * Read once per test in device(); frame() samples it pixel by pixel.
     */
    private BufferedImage face;

    @Before
    public void device() throws Exception {
        // Registers back camera 0 and front camera 1 before any screen asks for them.
        cameras();
        // A face picture: Grace Hopper's portrait (US Navy, public domain), scaled down from matplotlib's sample data.
        face = ImageIO.read(new File("src/test/resources/face.jpg"));
    }

    private MainActivity login() throws Exception {
        MainActivity main = loginAs("13812345678", "abc123");
        llh = server.account("13812345678").get("llh");
        // Every test starts from act_sts "10". j11 shows that changing it to "2" sends the same
        // tap to ActivationActivity instead.
        server.set(llh, "act_sts", "10");
        return main;
    }

    /** Logs in as an activated user with this identification status and taps "start authentication". */
    private MainActivity start(String idfSts) throws Exception {
        MainActivity main = login();
        // Set after login and before the tap, so the request the tap makes sees the new status.
        server.set(llh, "idf_sts", idfSts);
        click(main, R.id.btn_authentication);
        return main;
    }

    private void idle(long ms) {
        // Advances the main looper's clock and runs every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The window system creates the preview surface. */
    /** The user picks a camera in the switch dialog. */
    private void pick(int side) {
        // Takes the newest dialog, which must be the camera switch dialog. side is the view id of
        // a camera choice (R.id.tv_back or R.id.tv_front), and btn_ok confirms it.
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(side).performClick();
        pick.findViewById(R.id.btn_ok).performClick();
    }

    /** The camera delivers one 640x480 NV21 preview frame: the face picture, moved by dx,dy, on grey; or black. */
    private void frame(int dx, int dy, boolean dark) {
        // NV21 size: 640*480 = 307200 luma bytes, then 153600 bytes of interleaved chroma, 460800
        // bytes in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The 154x180 face is drawn at twice its size, 308x360 pixels, and the offsets
                // centre it: (640-308)/2 = 166 and (480-360)/2 = 60. For example, x = 300, y = 100
                // with no shift samples face pixel (67, 20).
                int fx = (x - 166 - dx) / 2, fy = (y - 60 - dy) / 2;
                // Outside the face the pixel is mid grey (r = g = b = 128), which gives Y 128 and
                // both chroma bytes 128. dark gives black, Y 0 with chroma 128.
                int rgb = dark ? 0 : fx >= 0 && fy >= 0 && fx < 154 && fy < 180 ? face.getRGB(fx, fy) : 0x808080;
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                // BT.601 luma. The byte cast keeps the low eight bits, so values from 128 to 255
                // are stored as negative bytes.
                nv21[y * 640 + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
                // One chroma pair per 2x2 block, taken from the block's top-left pixel.
                if (x % 2 == 0 && y % 2 == 0) {
                    // Chroma row y/2 starts at 307200 + (y/2)*640. Because x is even, V sits at an
                    // even offset and U at the next odd one; for x = 2, y = 2 the pair is at
                    // 307842 and 307843.
                    int uv = 640 * 480 + y / 2 * 640 + x;
                    // NV21 stores V (Cr) first, then U (Cb).
                    nv21[uv] = (byte) (128 + 0.5 * r - 0.4187 * g - 0.0813 * b);
                    nv21[uv + 1] = (byte) (128 - 0.1687 * r - 0.3313 * g + 0.5 * b);
                }
            }
        }
        // The shadow camera is reached through the singleton's private field. While no camera is
        // open the frame is dropped, but the looper still advances.
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        if (camera != null) {
            shadowOf(camera).invokePreviewCallback(nv21);
        }
        idle(100);
    }

    /** The user picks the back camera and closes the first-use help. */
    private void chooseCamera() {
        pick(R.id.tv_back);
        Dialog help = ShadowDialog.getLatestDialog();
        // The test fails unless the newest dialog after the pick is the guide dialog.
        assertTrue(help instanceof AuthenticationGuideDialog);
        help.findViewById(R.id.iv_close).performClick();
    }

    @Test
    public void j11startAuthenticationRoutesByStatus() throws Exception {
        // With idf_sts "41" the tap shows the expected toast and starts nothing.
        MainActivity main = start("41");
        waitUntil(() -> ShadowToast.showedToast("当天认证次数已到，请明天继续！"));
        assertNull(shadowOf(main).getNextStartedActivity());
        server.set(llh, "idf_sts", "2");
        click(main, R.id.btn_authentication);
        // Status "2" leads to the video screen with go_flag "1". The failure count stored for this
        // user must then read 2, so the default of 0 would fail the check.
        assertEquals("1", followTo(main, ActivationVideoActivity.class).getIntent().getStringExtra("go_flag"));
        assertEquals(2, PrefsUtil.getInt("authenticationSetting", main, llh + "auFailedNumber", 0));
        // Changing act_sts takes priority over the idf_sts route and opens ActivationActivity.
        server.set(llh, "act_sts", "2");
        click(main, R.id.btn_authentication);
        followTo(main, ActivationActivity.class);
    }

    @Test
    public void j12cameraCheckTurnsGreenOnAFaceAndOpensRecognition() throws Exception {
        PreviewActivity preview = followTo(start("0"), PreviewActivity.class);
        surface(preview.findViewById(R.id.preview_view));
        chooseCamera();
        // A black frame followed by a second of looper time must show the light error text.
        frame(0, 0, true);
        idle(1000);
        assertEquals(preview.getString(R.string.light_error),
                ((TextView) preview.findViewById(R.id.tv_check_info)).getText().toString());
        // After tapping next, two centred face frames must set the green background on
        // rl_model_face.
        click(preview, R.id.next);
        frame(0, 0, false);
        frame(0, 0, false);
        assertEquals(R.drawable.bg_green_authentication,
                shadowOf(preview.findViewById(R.id.rl_model_face).getBackground()).getCreatedFromResId());
        idle(1000);
        // After another second, the check screen opens recognition on camera 0, the back camera
        // chosen above.
        RecognizeActivity rec = followTo(preview, RecognizeActivity.class);
        assertEquals(0, rec.getCameraId());
    }

    /** J11 and J12 as far as the recognition screen, whose countdown then runs out. */
    private RecognizeActivity toRecognize() throws Exception {
        PreviewActivity preview = followTo(start("0"), PreviewActivity.class);
        surface(preview.findViewById(R.id.preview_view));
        chooseCamera();
        frame(0, 0, false);
        frame(0, 0, false);
        idle(1000);
        RecognizeActivity rec = followTo(preview, RecognizeActivity.class);
        // Recognition gets its own preview surface before its timers are run.
        surface(rec.findViewById(R.id.preview_view));
        idle(6000);
        return rec;
    }

    private String dialogText() {
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.info);
        // Returns an empty string when the newest dialog has no info view, so the waits below keep
        // polling instead of failing at once.
        return info == null ? "" : info.getText().toString();
    }

    @Test
    public void j13faceAuthenticationFollowsThePromptsAndSucceeds() throws Exception {
        RecognizeActivity rec = toRecognize();
        TextView prompt = (TextView) rec.findViewById(R.id.textview);
        List<String> actions = Arrays.asList(rec.getString(R.string.action_up_info),
                rec.getString(R.string.action_right_info), rec.getString(R.string.action_down_info),
                rec.getString(R.string.action_left_info));
        // Offsets in the same order as actions: up moves the face 60 pixels toward the top (dy
        // -60), right moves it +60 in x, and so on. The prompt's text picks the row through
        // indexOf; a prompt not in the list gives -1 and the array access throws.
        int[][] moves = { { 0, -60 }, { 60, 0 }, { 0, 60 }, { -60, 0 } };
        for (int i = 0; i < 8; i++) {
            int a = actions.indexOf(prompt.getText().toString());
            // Each round sends a centred frame and then the moved one, so every action is seen as
            // a change from rest.
            frame(0, 0, false);
            frame(moves[a][0], moves[a][1], false);
            idle(1000);
            // The test waits for the screen to report the face recognised only after the first
            // round.
            if (i == 0) {
                waitUntil(rec::isRecognized);
            }
        }
        // The final dialog must report one authentication out of one. The server must then hold
        // idf_sts "14" and captured images under imgList1; the photo under pimg1 arrives
        // separately and is waited for.
        waitUntil(() -> dialogText().contains("已认证1次，共1次"));
        assertEquals("14", server.account(llh).get("idf_sts"));
        assertFalse(server.files(llh, "imgList1").isEmpty());
        waitUntil(() -> !server.files(llh, "pimg1").isEmpty());
        // The dialog's single button closes the recognition screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOnly).performClick();
        assertTrue(rec.isFinishing());
    }

    @Test
    public void failedFaceCheckShowsFailureAndTryAgainGoesBackToTheCameraCheck() throws Exception {
        RecognizeActivity rec = toRecognize();
        // The face is held still: each of the eight actions times out.
        for (int i = 0; i < 45; i++) {
            // 45 one-second rounds of frames with the face held still.
            frame(0, 0, false);
            idle(1000);
        }
        waitUntil(() -> dialogText().contains("未检测到规定动作"));
        // The failed attempt leaves idf_sts "22" on the server. The check screen that the button
        // returns to must see a failure count of 1.
        assertEquals("22", server.account(llh).get("idf_sts"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOnly).performClick();
        PreviewActivity again = followTo(rec, PreviewActivity.class);
        assertEquals(1, PrefsUtil.getInt("authenticationSetting", again, llh + "auFailedNumber", 0));
    }

    @Test
    public void faceUnlikeTheActivationPhotoFailsTheComparison() throws Exception {
        RecognizeActivity rec = toRecognize();
        ByteArrayOutputStream dark = new ByteArrayOutputStream();
        // A new 64x64 RGB image is all black. The server stores it as the activation photo only
        // after recognition has been reached.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", dark);
        server.seedFacePhoto(llh, dark.toByteArray());
        for (int i = 0; i < 45; i++) {
            frame(0, 0, false);
            idle(1000);
        }
        waitUntil(() -> dialogText().contains("人像比对不一致"));
        // Any value but "1" passes, including a missing field.
        assertFalse("1".equals(server.account(llh).get("idf_matched")));
    }

    @Test
    public void j14resultScreens() throws Exception {
        // Status "14" routes straight to the success screen, whose text must carry the expected
        // count line.
        MainActivity main = start("14");
        AuthenticationVerifySuccessActivity ok = followTo(main, AuthenticationVerifySuccessActivity.class);
        assertTrue(((TextView) ok.findViewById(R.id.tv_desc)).getText().toString().contains("本年度已认证0次，共需认证1次"));
        String idfId = server.account(llh).get("idf_id");
        click(ok, R.id.btn_home);
        followTo(ok, MainActivity.class);
        // After the tap on home, the stored idf_id must move away from the value the server held
        // before the tap and end equal to the server's current one.
        waitUntil(() -> !idfId.equals(Authentication.getInstance().getSPIdfId(ok)));
        assertEquals(server.account(llh).get("idf_id"), Authentication.getInstance().getSPIdfId(ok));

        server.set(llh, "idf_sts", "13");
        click(main, R.id.btn_authentication);
        AuthenticationVerifyFailedActivity failed = followTo(main, AuthenticationVerifyFailedActivity.class);
        click(failed, R.id.to_authentication);
        followTo(failed, PreviewActivity.class);

        server.set(llh, "idf_sts", "24");
        // Two recorded failures and a saved video file are set up for status "24".
        PrefsUtil.putInt("authenticationSetting", main, llh + "auFailedNumber", 2);
        File video = new File(SystemUtils.videoDir, "1" + llh + "video.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] { 1, 2, 3 });
        click(main, R.id.btn_authentication);
        AuthenticationVerifyLimitFailedActivity limit = followTo(main, AuthenticationVerifyLimitFailedActivity.class);
        // Reaching the limit screen must reset the count to 0 and delete the video. The default of
        // 9 makes a missing key fail the check rather than pass as 0.
        assertEquals(0, PrefsUtil.getInt("authenticationSetting", main, llh + "auFailedNumber", 9));
        assertFalse(video.exists());
        click(limit, R.id.ll_back_authentication);
        followTo(limit, MainActivity.class);
    }

    @Test
    public void j15videoAfterTwoFailedChecksGoesToReview() throws Exception {
        MainActivity main = login();
        server.set(llh, "idf_sts", "23");
        click(main, R.id.btn_authentication);
        ActivationVideoActivity video = followTo(main, ActivationVideoActivity.class);
        // The video screen asks for a camera first. The front camera is picked, and three seconds
        // run before its preview surface (the first child of camera_preview) is created.
        pick(R.id.tv_front);
        idle(3000);
        surface(((ViewGroup) video.findViewById(R.id.camera_preview)).getChildAt(0));
        idle(6000);
        // What the recorder wrote while the four actions were shown.
        byte[] recorded = new byte[200000];
        // A fixed seed makes the bytes repeatable, so the upload can be compared byte for byte.
        // The file name matches the one j14 deletes.
        new Random(3).nextBytes(recorded);
        Files.write(new File(SystemUtils.videoDir, "1" + llh + "video.mp4").toPath(), recorded);
        Activity next = null;
        // Up to three waits of 15 s each. A timeout is retried, but any other failure, such as a
        // different screen, fails the test through the assertion in the catch.
        for (int i = 0; i < 3 && next == null; i++) {
            try {
                next = followTo(video, AuthenticationVerifyLimitFailedActivity.class);
            } catch (AssertionError timedOut) {
                assertTrue(timedOut.getMessage().contains("timed out"));
            }
        }
        // The server must hold exactly these bytes as the first video1 file, idf_sts must read
        // "24", and the local file must be gone.
        assertArrayEquals(recorded, server.files(llh, "video1").get(0));
        assertEquals("24", server.account(llh).get("idf_sts"));
        assertFalse(new File(SystemUtils.videoDir, "1" + llh + "video.mp4").exists());
    }

    @Test
    public void j16historyListsPastAuthentications() throws Exception {
        MainActivity main = login();
        click(main, R.id.btn_authentication_record);
        AuthenticationHistoryActivity none = followTo(main, AuthenticationHistoryActivity.class);
        // A user with no history sees ll_no_recog.
        waitUntil(() -> none.findViewById(R.id.ll_no_recog).getVisibility() == View.VISIBLE);
        server.set(llh, "idf_sts", "24");
        // Two reviews, each after setting the status to "24" again: a failure first, then a
        // success.
        server.review(llh, false);
        server.set(llh, "idf_sts", "24");
        server.review(llh, true);
        click(main, R.id.btn_authentication_record);
        AuthenticationHistoryActivity history = followTo(main, AuthenticationHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.lv_history);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Rows come newest first: the later success, then the earlier failure, each with its own
        // text and icon.
        String[] states = { "审核成功", "审核失败" };
        int[] icons = { R.drawable.authentication_success, R.drawable.authentication_failure };
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(states[i], ((TextView) row.findViewById(R.id.tv_history_state)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.iv_history_state)).getDrawable())
                    .getCreatedFromResId());
        }
    }

    @Test
    public void j17helpShowsTheServersPage() throws Exception {
        MainActivity main = login();
        click(main, R.id.btn_why_authentication);
        WebView web = (WebView) followTo(main, HowToAuthenticetionActivity.class).findViewById(R.id.wv);
        String url = shadowOf(web).getLastLoadedUrl();
        // The help screen must load the server's /help/ page with JavaScript turned on.
        assertEquals(server.baseUrl() + "/help/", url);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the scanner return the whole stream as one token, so the full
            // page body is searched for the expected text.
            assertTrue(page.useDelimiter("\\A").next().contains("如何认证"));
        }
    }
}
