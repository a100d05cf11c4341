/*
 * Builds screens and start-up parts directly with Robolectric, then follows the intents they start
 * from one screen to the next. nextIntent polls an activity's shadow until it has started
 * something and checks the target class. next turns that intent into a created, resumed activity
 * and returns its controller, so a test can later pause it or hand it new intents. Reading a
 * started intent takes it off the shadow's queue, so the order of nextIntent and next calls
 * decides which intent each call receives. waitForField polls the account map kept by server until
 * a field holds the expected value.
 */
package com.solvanor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.camera.CameraManager;
import com.solvanor.android.entity.User;
import com.solvanor.android.service.InitService;
import com.solvanor.android.ui.LoadingActivity;
import com.solvanor.android.ui.WelcomeActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.ModelInfoShowActivity;
import com.solvanor.android.ui.ModelOrderCompleteActivity;
import com.solvanor.android.ui.ModelPhotographActivity;
import com.solvanor.android.ui.ModelingCompleteActivity;
import com.solvanor.android.ui.ModelingStartActivity;
import com.solvanor.android.ui.QRCodeActivity;
import com.solvanor.android.ui.ShowPictureActivity;
import com.solvanor.android.ui.UnModelingActivity;
import com.solvanor.android.ui.activation.ActivationChoosedActivity;
import com.solvanor.android.ui.activation.ActivationLocationActivity;
import com.solvanor.android.ui.activation.ActivationUploadIDPhotoActivity;
import com.solvanor.android.ui.authentication.AuthenticationGuideActivity;
import com.solvanor.android.ui.register.SignLocationActivity;
import com.solvanor.android.ui.register.SignSexActivity;
import com.solvanor.android.utils.CrashHandler;
import com.solvanor.android.utils.LlqqApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens and parts that no line of the app starts (J5, J28, J44, J45, J46) and the start-up parts (N1, N2, N7). */
public class UnjoinedScreensTest extends AppTestBase {

    /** The next activity the given one started: asserts its class and creates it, keeping the controller. */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) throws Exception {
        // The intent read here is consumed, so a later nextIntent on the same activity sees the
        // one started after it.
        Intent intent = nextIntent(from, cls);
        // setup() runs create, start, postCreate, resume and visible. The controller is returned,
        // not the activity, so callers can drive pause, newIntent and destroy themselves.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private Intent nextIntent(final Activity from, Class<?> cls) throws Exception {
        // A one-slot array lets the anonymous Callable hand the intent out, because it may only
        // capture final locals.
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // Fails with the actual class name when the screen started something other than cls.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private String text(Activity activity, int id) {
        // The view must be a TextView, otherwise the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void waitForField(final String mobile, final String field, final String value) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The expected value is the receiver of equals, so a field that is still null
                // reads as not yet written rather than throwing.
                return value.equals(server.account(mobile).get(field));
            }
        });
    }

    /** J5: sex, then location (handed back as LocationSettingActivity does), saved with C1, then login way 3. */
    @Test
    public void signSexAndLocationSaveProfileAndOpenMain() throws Exception {
        loginAs("13800000005", "abc123");
        SignSexActivity sex = launch(SignSexActivity.class);
        click(sex, R.id.man_layout);
        click(sex, R.id.next);
        // Choosing the man layout must be stored on the server as user_sex "1".
        waitForField("13800000005", "user_sex", "1");
        // next() starts the screen twice, with and without the sex; singleTask hands the second to the first.
        Intent plain = nextIntent(sex, SignLocationActivity.class);
        // The first intent read (plain) is built into the activity by neither call; it is
        // delivered as a new intent to the activity built from the second one.
        ActivityController<SignLocationActivity> location = next(sex, SignLocationActivity.class).newIntent(plain);
        assertEquals("1", User.getInstance().getUserSex());

        Intent back = new Intent().putExtra("user_locatag", "1").putExtra("user_local", "北京市朝阳区");
        // A second newIntent on the same controller reaches the already running screen, as a
        // returning location choice would.
        location.newIntent(back);
        assertEquals("来自位置选择", text(location.get(), R.id.tv_loc_type));
        click(location.get(), R.id.next);
        waitForField("13800000005", "user_local", "北京市朝阳区");
        // The locatag "1" handed back is sent on as user_lota "1".
        assertEquals("1", server.account("13800000005").get("user_lota"));
        nextIntent(location.get(), MainActivity.class);
        assertEquals("北京市朝阳区", User.getInstance().getUserLocation());
    }

    /** J28: remodel page, appointment with edited name, ID and area; the draft kept on leaving is sent with E11. */
    @Test
    public void modelAppointmentSendsDraftAndLeadsToPhotoUpload() throws Exception {
        LoadingActivity loading = launch(LoadingActivity.class); // copies db_location.db
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Only waits for and consumes the welcome intent; the welcome screen itself is never
        // created.
        nextIntent(loading, WelcomeActivity.class);
        loginAs("13800000028", "abc123");
        // showFlag 2 opens the remodel variant, whose next button leads to UnModelingActivity.
        ModelingCompleteActivity remodel = launch(ModelingCompleteActivity.class, new Intent().putExtra("showFlag", 2));
        click(remodel, R.id.btn_next);
        UnModelingActivity unModeling = next(remodel, UnModelingActivity.class).get();
        click(unModeling, R.id.iv_order_model);
        ActivityController<ModelInfoShowActivity> info = next(unModeling, ModelInfoShowActivity.class);
        ModelInfoShowActivity show = info.get();
        // Each field follows the same steps: tap its row to open the editor, type, then save.
        click(show, R.id.ll_real_name);
        type(show, R.id.et_real_name, "张三");
        click(show, R.id.tv_save);
        click(show, R.id.ll_real_ident);
        type(show, R.id.et_ident_number, "11010519491231002X");
        click(show, R.id.tv_save);
        click(show, R.id.ll_social_area);
        ActivationLocationActivity location = next(show, ActivationLocationActivity.class).get();
        item(location.findViewById(R.id.gv_location_support), 0);
        ActivationChoosedActivity city = next(location, ActivationChoosedActivity.class).get();
        // Grid position 0 on the location screen must be 北京市, which the next screen shows as the
        // chosen province.
        assertEquals("北京市", text(city, R.id.tv_choosed_province));
        // Position 1 in that province's grid gives the area checked below as 北京市东城区.
        item(city.findViewById(R.id.gv_location_choosed), 1);
        click(city, R.id.btn_next);
        // ActivationChoosedActivity hands the chosen area back to the running screen (singleTask).
        info.pause().newIntent(nextIntent(city, ModelInfoShowActivity.class)).resume();
        assertEquals("张三", text(show, R.id.tv_real_name));
        assertEquals("北京市东城区", text(show, R.id.tv_social_area));
        // The first instance is destroyed, so the values seen after the rebuild below can only
        // come from the kept draft.
        info.pause().stop().destroy();

        Intent interrupted = new Intent().putExtra("isinterRupt", true)
                .setClassName("com.aeye.android.facerecog.laolai", ModelInfoShowActivity.class.getName());
        // With isinterRupt true the screen restores the draft; the ID number typed into the
        // destroyed instance must come back.
        info = Robolectric.buildActivity(ModelInfoShowActivity.class, interrupted).setup();
        show = info.get();
        assertEquals("11010519491231002X", text(show, R.id.tv_ident_number));
        // An edit made after the restore outlives a pause.
        click(show, R.id.ll_real_name);
        type(show, R.id.et_real_name, "李四");
        click(show, R.id.tv_save);
        // A pause and resume must neither drop the new name nor bring back the restored one.
        info.pause().resume();
        assertEquals("李四", text(show, R.id.tv_real_name));
        assertEquals("北京市东城区", text(show, R.id.tv_social_area));
        click(show, R.id.btn_modelinfo_confirm);
        ModelOrderCompleteActivity done = next(show, ModelOrderCompleteActivity.class).get();
        info.pause().stop().destroy();
        // The first reservations request must carry the latest name, the ID and the area id of the
        // chosen district.
        Map<String, String> sent = server.log("reservations").get(0);
        assertEquals("李四", sent.get("userName"));
        assertEquals("11010519491231002X", sent.get("userIdentity"));
        assertEquals("11010", sent.get("areaId"));
        assertEquals(done.getString(R.string.order_complete), text(done, R.id.tv_title));
        click(done, R.id.btn_complete);
        ModelingStartActivity start = next(done, ModelingStartActivity.class).get();
        click(start, R.id.btn_start);
        nextIntent(start, ActivationUploadIDPhotoActivity.class);
        // The committed order leaves no draft behind.
        assertNotEquals("李四", text(launch(ModelInfoShowActivity.class, new Intent().putExtra("isinterRupt", true)), R.id.tv_real_name));
    }

    /** Model photos: the camera comes back after a pause that leaves the surface, and can be switched. */
    @Test
    public void modelPhotographCameraSurvivesAPause() throws Exception {
        cameras();
        ActivityController<ModelPhotographActivity> photo = Robolectric.buildActivity(ModelPhotographActivity.class).setup();
        // Attaches the preview surface before the pause, so the resume has to bring the camera
        // back onto an existing surface.
        surface(photo.get().findViewById(R.id.sv_preview));
        photo.pause().resume();
        assertNotNull(photo.get().getHandler());
        click(photo.get(), R.id.btn_switch_camera);
        // A single switch leaves CameraManager on the back-facing camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, CameraManager.getInstance().getCameraId());
    }

    /** J44: the card shows the head, nickname, sex and location of the user and the QR image it is given. */
    @Test
    public void qrCodeCardShowsUserAndCode() throws Exception {
        User user = User.getInstance();
        user.setUserNickname("老来");
        // Sex "0" must be shown as 女 on the card.
        user.setUserSex("0");
        user.setUserLocation("上海市");
        // An 8x8 bitmap is PNG-encoded and passed as Base64 in the two_dimension extra, which the
        // card must decode into iv_qrcode.
        android.graphics.Bitmap qr = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        QRCodeActivity card = launch(QRCodeActivity.class,
                new Intent().putExtra("two_dimension", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
        assertEquals("老来", text(card, R.id.tv_name));
        assertEquals("女", text(card, R.id.tv_sex));
        assertEquals("上海市", text(card, R.id.tv_location));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable());
        // The head image must be set even though the test gives the user no picture.
        assertNotNull(((ImageView) card.findViewById(R.id.iv_head)).getDrawable());
    }

    /** J45: the head fills the screen and a tap closes it. */
    @Test
    public void headPictureClosesOnTap() {
        ShowPictureActivity picture = launch(ShowPictureActivity.class);
        // The image is found as the first child of the content frame, not by an id.
        ImageView image = (ImageView) ((android.view.ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        image.performClick();
        assertTrue(picture.isFinishing());
    }

    /** J46: three guide pages, the dot follows the page. */
    @Test
    public void authenticationGuideDotFollowsPage() {
        AuthenticationGuideActivity guide = launch(AuthenticationGuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idling the main looper lets the page-change callbacks run before the dots are read.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout dots = (LinearLayout) ((LinearLayout) guide.findViewById(R.id.ll_footer)).getChildAt(0);
        // After moving to the third page, dot 2 uses the selected drawable and dot 0 uses the
        // default one.
        assertEquals(R.drawable.bg_point_select, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_point_default, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    /** N1, N2, N7: the application's set-up, InitService on the copied face models, and a crash reported with H2. */
    @Test
    public void applicationSetUpInitServiceAndCrashReport() throws Exception {
        assertNotNull(LlqqApplication.getInstance());
        assertEquals("1.0", LlqqApplication.versionName);
        // The application must have installed CrashHandler as the default handler for uncaught
        // exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // The launcher runs first to copy the model files that InitService needs.
        LoadingActivity loading = launch(LoadingActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        followTo(loading, WelcomeActivity.class);
        MainActivity main = loginAs("13800000001", "abc123");
        // Logging in must have started InitService; reading the intent takes it off the queue.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(InitService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(InitService.class, service).create().startCommand(0, 1).destroy();
        // 0 is what the stubbed InitBlinkModel returns when both model paths are readable files;
        // -1 or -2 would mean one of them is missing.
        assertEquals("活体初始化=0", ShadowLog.getLogsForTag("initBlinkModel").get(0).msg);

        new Thread(new Runnable() {
            public void run() {
                // The exception is thrown on a thread with no handler of its own, so it goes to
                // the default handler.
                throw new IllegalStateException("boom");
            }
        }).start();
        // The crash report is sent asynchronously, so the test polls until the errlog list is
        // non-empty.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !server.log("errlog").isEmpty();
            }
        });
        // The report's errmsg must include the exception class and its message.
        assertTrue(server.log("errlog").get(0).get("errmsg").contains("IllegalStateException: boom"));
    }
}
