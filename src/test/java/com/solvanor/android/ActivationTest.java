/*
 * Drives the activation wizard screens under Robolectric against the test server kept by the base
 * class, with one test per step or branch. Every test first logs in through home, which runs the
 * loading screen, logs in, records the account's llh and sets its act_sts, so the screen that the
 * main button opens depends on that status. The helpers supply what the platform and the user
 * would: popup and grid picks, a synthetic NV21 camera frame, a recorded video file, a captured
 * photo and a content provider for media lookups. Assertions then read back what the server stored
 * and the extras of the next started screen.
 */
package com.solvanor.android;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.camera.CameraManager;
import com.solvanor.android.ui.*;
import com.solvanor.android.ui.activation.*;
import com.solvanor.android.utils.SystemUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J18-J27: the activation wizard, from "start authentication" on the main screen. */
public class ActivationTest extends AppTestBase {

    /**
     * Set by home and read by acc and the server.files checks; each test reaches home directly or
     * through startAt or identity before using it.
     */
    private String llh;
    /** The app starts (copying db_location.db) and the user logs in, with this activation status. */
    private MainActivity home(String sts) throws Exception {
        // The loading screen copies the location database, and the 3 s idle lets its delayed work
        // run before the test moves on.
        Activity start = launch(LoadingActivity.class);
        idle(3000);
        // Takes the intent the loading screen started off its queue, so it is not left pending.
        shadowOf(start).getNextStartedActivity();
        MainActivity main = loginAs("13812345678", "abc123");
        llh = server.account("13812345678").get("llh");
        // Set after login, so the status applies when the main button is tapped later, not during
        // login.
        server.set(llh, "act_sts", sts);
        return main;
    }

    /** ... and taps "start authentication". */
    private Activity startAt(String sts) throws Exception {
        MainActivity main = home(sts);
        click(main, R.id.btn_authentication);
        // The concrete screen depends on the status given, so callers cast the result.
        return follow(main);
    }

    private void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View popup(int id) {
        // Reads from the most recent popup window only, so it must follow the click that opened
        // the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String acc(String field) {
        return server.account(llh).get(field);
    }

    private byte[] write(String path, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the bytes repeatable; the returned array is what the test
        // compares with the uploaded file.
        new Random(size).nextBytes(data);
        new File(path).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(path);
        out.write(data);
        out.close();
        return data;
    }

    /** The identity screen as the city step opens it, filled in. */
    private ActivationIdentityActivity identity(String number) throws Exception {
        // The extras match those the city step sends in j19, so this screen starts as it would in
        // the wizard.
        home("2");
        Intent in = new Intent().putExtra("location", "河北省,石家庄市").putExtra("locationId", "13010")
                .putExtra("isCitySupportFlag", "A");
        ActivationIdentityActivity id = launch(ActivationIdentityActivity.class, in);
        ((EditText) id.findViewById(R.id.et_name)).setText("张三");
        ((EditText) id.findViewById(R.id.et_number)).setText(number);
        click(id, R.id.ll_live_prov);
        // Index 1 in the hot list, then index 0 for city and zone; j20 expects these picks to give
        // area 13010 and three-level area 130102.
        item(popup(R.id.gv_hot_loc), 1);
        click(id, R.id.ll_live_city);
        item(popup(R.id.gv_show_loc), 0);
        click(id, R.id.ll_live_zone);
        item(popup(R.id.gv_show_loc), 0);
        ((EditText) id.findViewById(R.id.et_street)).setText("中山路1号");
        return id;
    }

    @Test
    public void j18notActivatedOpensTheEntryAndTheRegionStep() throws Exception {
        // Status 2 makes the main button open the activation entry screen.
        ActivationActivity entry = (ActivationActivity) startAt("2");
        click(entry, R.id.btn_about_qc);
        // The about button opens the welcome screen with flag set to true.
        assertTrue(followTo(entry, WelcomeActivity.class).getIntent().getBooleanExtra("flag", false));
        click(entry, R.id.btn_begin_activation);
        followTo(entry, ActivationLocationActivity.class);
        // Starting activation opens the region step and closes the entry screen.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void j19regionChoiceFromTheLocationDatabase() throws Exception {
        home("2");
        ActivationLocationActivity loc = launch(ActivationLocationActivity.class);
        // Index 2 in the supported grid is the province checked on the next screen.
        item(loc.findViewById(R.id.gv_location_support), 2);
        ActivationChoosedActivity city = followTo(loc, ActivationChoosedActivity.class);
        assertEquals("河北省", text(city, R.id.tv_choosed_province));
        item(city.findViewById(R.id.gv_location_choosed), 1);
        click(city, R.id.btn_next);
        Bundle next = followTo(city, ActivationIdentityActivity.class).getIntent().getExtras();
        // The city step passes the chosen province and city, the region id and the support flag on
        // in one string each.
        assertEquals("河北省,石家庄市 13010 A", next.getString("location") + " " + next.getString("locationId") + " "
                + next.getString("isCitySupportFlag"));
    }

    @Test
    public void j20identityIsSubmittedAndOpensTheModelStep() throws Exception {
        ActivationIdentityActivity id = identity("130102196001011233");
        assertTrue(id.findViewById(R.id.btn_done).isEnabled());
        click(id, R.id.btn_done);
        followTo(id, ActivationHaveModelActivity.class);
        // A valid submit stores the number and both area ids and moves the server status to 3.
        assertEquals("130102196001011233 13010 130102 3",
                acc("user_ident") + " " + acc("area_id") + " " + acc("threeAreaId") + " " + acc("act_sts"));
    }

    @Test
    public void j20wrongCheckDigitIsRefusedAndError272MeansNoModel() throws Exception {
        // Same digits as the valid number but a different last character, so the local check
        // refuses it.
        ActivationIdentityActivity id = identity("130102196001011234");
        click(id, R.id.btn_done);
        assertEquals(id.getString(R.string.idnumber_error), ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the server still has no number for this
        // account.
        assertNull(acc("user_ident"));
        // The bureau holds this insured person under another region.
        server.seedSocial("130102196001011233", "张三", "9", "44010", "", "0");
        ((EditText) id.findViewById(R.id.et_number)).setText("130102196001011233");
        int toasts = ShadowToast.shownToastCount();
        click(id, R.id.btn_done);
        followTo(id, ActivationNoModelActivity.class);
        // The mismatch goes straight to the no-model screen without any toast, so the toast count
        // is unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The window system creates the preview surface. */
    /** The camera delivers one 640x480 NV21 preview frame: the face picture on grey. */
    private void frame() throws Exception {
        BufferedImage face = ImageIO.read(new File("src/test/resources/face.jpg"));
        // NV21 layout: 640*480 luma bytes, then 640*240 bytes of interleaved V and U for each 2x2
        // block.
        byte[] nv21 = new byte[640 * 720];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The face is drawn at twice its size with its top-left near (166, 60); for y=2,
                // x=4, uv is 307200 + 640 + 4 = 307844.
                int fx = (x - 166) / 2, fy = (y - 60) / 2, uv = 640 * 480 + y / 2 * 640 + x;
                // face.jpg must be at least 154 by 180 pixels, or getRGB throws; outside the face
                // every pixel is grey 0x808080.
                int rgb = fx >= 0 && fy >= 0 && fx < 154 && fy < 180 ? face.getRGB(fx, fy) : 0x808080;
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                // Luma uses the 0.299/0.587/0.114 weights of BT.601.
                nv21[y * 640 + x] = (byte) (0.299 * r + 0.587 * g + 0.114 * b);
                // Chroma is written once per 2x2 block, from its top-left pixel: V first, then U,
                // as NV21 orders them.
                if (x % 2 == 0 && y % 2 == 0) {
                    nv21[uv] = (byte) (128 + 0.5 * r - 0.4187 * g - 0.0813 * b);
                    nv21[uv + 1] = (byte) (128 - 0.1687 * r - 0.3313 * g + 0.5 * b);
                }
            }
        }
        // The camera is read from CameraManager's private field, so the frame reaches the same
        // Camera the app opened.
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        // Delivers the buffer to the preview callback the app registered, then the idle lets its
        // posted work run.
        shadowOf(camera).invokePreviewCallback(nv21);
        idle(1000);
    }

    /** "Start real-name authentication", then the camera check with the back camera and a face. */
    private PreviewActivity cameraCheck(ActivationHaveModelActivity have, boolean firstUse) throws Exception {
        click(have, R.id.btn_begin_real_name_authentication);
        PreviewActivity preview = followTo(have, PreviewActivity.class);
        // Flag 11 is the value this face check is opened with; j27 expects the same after a
        // rejection.
        assertEquals(11, preview.getIntent().getIntExtra("whichCallFlag", 0));
        surface(preview.findViewById(R.id.preview_view));
        Dialog pick = ShadowDialog.getLatestDialog();
        // Picks the back camera in the chooser dialog and confirms.
        pick.findViewById(R.id.tv_back).performClick();
        pick.findViewById(R.id.btn_ok).performClick();
        if (firstUse) { // the guide shows once per user
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        }
        // Two frames and a further idle are given for the check to pass and move on.
        frame();
        frame();
        idle(1000);
        return preview;
    }

    @Test
    public void j21facePhotosAreComparedThenSentAsABatch() throws Exception {
        // Straight on from the wizard: activeJudge said 2, and the identity step moved the server to 3.
        MainActivity main = home("2");
        click(main, R.id.btn_authentication);
        followTo(main, ActivationActivity.class);
        // The server moves to 3 here, as the identity step would, while the screen is launched
        // straight after.
        server.set(llh, "act_sts", "3");
        followTo(cameraCheck(launch(ActivationHaveModelActivity.class), true), ActivationPhotographActivity.class);
        // Back later: activeJudge says 3.
        click(main, R.id.btn_authentication);
        PreviewActivity preview = cameraCheck(followTo(main, ActivationHaveModelActivity.class), false);
        ActivationPhotographActivity photo = followTo(preview, ActivationPhotographActivity.class);
        surface(photo.findViewById(R.id.preview_view));
        frame();
        frame();
        // Waits for at least one compared photo to reach the server before feeding the rest of the
        // frames.
        waitUntil(() -> server.files(llh, "imgList0").size() >= 1);
        for (int i = 0; i < 9; i++) frame();
        ActivationVideoActivity video = followTo(photo, ActivationVideoActivity.class);
        assertTrue(video.getIntent().getBooleanExtra("comparisonFlag", false));
        // The video step gets the comparison result and the camera id, 0 here after the back
        // camera was chosen.
        assertEquals(0, video.getIntent().getIntExtra("cameraId", -1));
        assertFalse(server.files(llh, "imgList0").isEmpty());
        // Ten photos in all: compared one by one until the first match is known, the rest as a batch.
        assertEquals(10, server.files(llh, "imgList0").size() + server.files(llh, "pimg0").size());
        assertEquals("4", acc("act_sts"));
    }

    @Test
    public void j22actionVideoIsRecordedAndUploadedInPacks() throws Exception {
        MainActivity main = home("4");
        // actResult 1 is set on the server before the video step starts.
        server.set(llh, "actResult", "1");
        click(main, R.id.btn_authentication);
        ActivationVideoActivity v = followTo(main, ActivationVideoActivity.class);
        Dialog pick = ShadowDialog.getLatestDialog();
        // The front camera is chosen this time; the idles let the recorder and its preview view
        // come up.
        pick.findViewById(R.id.tv_front).performClick();
        pick.findViewById(R.id.btn_ok).performClick();
        idle(3000);
        // The preview surface belongs to the first child of the camera container.
        surface(((ViewGroup) v.findViewById(R.id.camera_preview)).getChildAt(0));
        idle(6000);
        // The recorder's file; the four actions take 5 s each on the app's own timer.
        byte[] video = write(SystemUtils.videoDir + "/0" + llh + "video.mp4", 1500000);
        Activity next;
        try {
            // The first follow can fail while recording is still under way, so it is called once
            // more.
            next = follow(v);
        } catch (AssertionError stillRecording) {
            next = follow(v);
        }
        assertTrue(next instanceof ActivationCompleteActivity);
        // The server must hold exactly the bytes written above.
        assertArrayEquals(video, server.files(llh, "video0").get(0));
        assertEquals("10", acc("act_sts"));
    }

    @Test
    public void j22videoThatCannotBeReadGoesToTheReviewScreen() throws Exception {
        MainActivity main = home("4");
        server.set(llh, "actResult", "1");
        // Removes any file from an earlier test so the upload below has nothing to read.
        new File(SystemUtils.videoDir + "/0" + llh + "video.mp4").delete(); // left by an earlier test
        click(main, R.id.btn_authentication);
        ActivationVideoActivity v = followTo(main, ActivationVideoActivity.class);
        // Calls the private upload directly, without recording, so only the missing-file branch
        // runs.
        ReflectionHelpers.callInstanceMethod(v, "uploadVideo");
        // Key 2 marks the review screen as reached from the video step; j25 reaches it with key 1.
        assertEquals(2, followTo(v, ActivationVerifyActivity.class).getIntent().getIntExtra("activationKey", 0));
    }

    @Test
    public void j23reviewScreenReuploadsTheVideoAfterAFailedUpload() throws Exception {
        MainActivity main = home("4");
        server.set(llh, "actResult", "1");
        // The file exists before the main button is tapped, and with status 4 the button opens the
        // review screen directly.
        byte[] video = write(SystemUtils.videoDir + "/0" + llh + "video.mp4", 300000);
        click(main, R.id.btn_authentication);
        final ActivationVerifyActivity v = followTo(main, ActivationVerifyActivity.class);
        assertEquals(2, v.getIntent().getIntExtra("activationKey", 0));
        // A video that can't be read is not sent, and the dialog closes.
        File file = new File(SystemUtils.videoDir + "/0" + llh + "video.mp4"), away = new File(file.getPath() + ".away");
        // Hides the file under another name so reupload finds nothing to send.
        assertTrue(file.renameTo(away));
        click(v, R.id.btn_reupload);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(away.renameTo(file));
        String up = System.getProperty("mapp.server");
        // Binds a free loopback port and closes it, so the address points at a port that refuses
        // connections.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("mapp.server", "http://127.0.0.1:" + gone.getLocalPort());
        gone.close();
        click(v, R.id.btn_reupload);
        // The refused connection shows the timeout toast and starts no screen.
        waitUntil(() -> ShadowToast.showedToast(v.getString(R.string.internet_timeout)));
        assertNull(shadowOf(v).getNextStartedActivity());
        System.setProperty("mapp.server", up);
        click(v, R.id.btn_reupload);
        followTo(v, ActivationCompleteActivity.class);
        // The unreadable file was not sent and the refused attempt never reached the server, so
        // exactly one request is logged.
        assertEquals(1, server.log("cleca").size());
        assertArrayEquals(video, server.files(llh, "video0").get(0));
        assertEquals("10", acc("act_sts"));
    }

    @Test
    public void j24completeScreenShowsTheSocialSecurityRecord() throws Exception {
        home("10");
        int[] views = { R.id.tv_name, R.id.tv_number, R.id.tv_social_number, R.id.tv_social_location, R.id.tv_company };
        String[] fields = { "user_name", "user_ident", "sose_id", "sose_area", "user_orgn" };
        String[] record = { "李四", "11010519491231002X", "S-77", "北京市东城区", "某公司" };
        // The record is stored before the screen launches, since the screen loads it from the
        // server.
        for (int i = 0; i < 5; i++) server.set(llh, fields[i], record[i]);
        final ActivationCompleteActivity c = launch(ActivationCompleteActivity.class);
        // The fields fill in after the load finishes, so the test waits for one of them first.
        waitUntil(() -> "S-77".equals(text(c, R.id.tv_social_number)));
        for (int i = 0; i < 5; i++) assertEquals(record[i], text(c, views[i]));
        click(c, R.id.btn_view_qualification);
        // The qualification button opens the preview screen with flag 22.
        assertEquals(22, followTo(c, PreviewActivity.class).getIntent().getIntExtra("whichCallFlag", 0));
    }

    /** The system's media scanner, asked by the platform for the URI of a file:// capture target. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The user picks "camera"; the camera app writes the picture and returns RESULT_OK. */
    private void photo(Activity a, int area) throws Exception {
        click(a, area);
        popup(R.id.btn_camera).performClick();
        idle(1000);
        // Takes the capture intent the app started so a result can be sent back for it.
        Intent capture = shadowOf(a).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff336699);
        // The picture goes to optionPicFile and the result carries no data, so the app must read
        // it from that file.
        FileOutputStream out = new FileOutputStream(SystemUtils.optionPicFile);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        idle(0);
    }

    @Test
    public void j25failedActivationSendsIdPhotosAndSkipsTheCard() throws Exception {
        // Registers MediaScanner under the authority media for the capture flow.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        // Reports 9999 blocks in total, all free and available, on external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 9999, 9999, 9999);
        // Status 5 makes the main button open the failed screen.
        ActivationFailedActivity failed = (ActivationFailedActivity) startAt("5");
        click(failed, R.id.btn_next);
        ActivationUploadIDPhotoActivity id = followTo(failed, ActivationUploadIDPhotoActivity.class);
        photo(id, R.id.ll_positive_photo);
        photo(id, R.id.ll_back_photo);
        click(id, R.id.btn_next);
        ActivationUploadHoldIDPhotoActivity hold = followTo(id, ActivationUploadHoldIDPhotoActivity.class);
        photo(hold, R.id.btn_enter);
        click(hold, R.id.btn_next);
        ActivationUploadSocialPhotoActivity social = followTo(hold, ActivationUploadSocialPhotoActivity.class);
        click(social, R.id.tv_skip);
        assertEquals(1, followTo(social, ActivationVerifyActivity.class).getIntent().getIntExtra("activationKey", 0));
        // Each id photo reaches the server once, and the skipped social card is never sent.
        for (String kind : new String[] { "frontIdPhoto", "backIdPhoto", "holdIdPhoto" }) {
            assertEquals(kind, 1, server.files(llh, kind).size());
        }
        assertEquals(0, server.files(llh, "sheBaoCard").size());
        assertEquals("6", acc("act_sts"));
    }

    @Test
    public void j26noModelThenAnUnsupportedRegion() throws Exception {
        // Status 1 opens the no-model screen.
        ActivationNoModelActivity none = (ActivationNoModelActivity) startAt("1");
        assertTrue(text(none, R.id.tv_desc).contains("老来"));
        click(none, R.id.btn_reEntry);
        ActivationLocationActivity loc = followTo(none, ActivationLocationActivity.class);
        // The region lists load asynchronously, so the test waits for the supported grid's
        // adapter.
        waitUntil(() -> ((AdapterView<?>) loc.findViewById(R.id.gv_location_support)).getAdapter() != null);
        click(loc, R.id.tv_willsupport);
        // Index 2 in the will-support grid is the province checked next; its city leads to the
        // unsupported screen.
        item(loc.findViewById(R.id.gv_location_willsupport), 2);
        ActivationChoosedActivity city = followTo(loc, ActivationChoosedActivity.class);
        assertEquals("广东省", text(city, R.id.tv_choosed_province));
        item(city.findViewById(R.id.gv_location_choosed), 1);
        click(city, R.id.btn_next);
        ActivationUnSupportActivity un = followTo(city, ActivationUnSupportActivity.class);
        assertTrue(text(un, R.id.tv_desc).startsWith("老来，"));
        click(un, R.id.btn_turnToHome);
        followTo(un, MainActivity.class);
    }

    @Test
    public void j27reactivationAfterRejectionRestartsTheFacePhotos() throws Exception {
        // Status 8 opens the rejection screen; reactivating returns to the face check and puts the
        // server back to 3.
        ActivationVerifyFailedActivity rejected = (ActivationVerifyFailedActivity) startAt("8");
        click(rejected, R.id.btn_reactivate);
        assertEquals(11, followTo(rejected, PreviewActivity.class).getIntent().getIntExtra("whichCallFlag", 0));
        assertEquals("3", acc("act_sts"));
    }
}
