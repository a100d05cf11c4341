/*
 * Robolectric tests that drive the account screens from end to end against the base class's test
 * server: guide pages, login, registration, forgotten password, gesture unlock at start-up, and
 * gesture setup in settings. Each test seeds accounts, launches activities, types and clicks
 * through helpers, then follows started intents to the next screen. It checks texts, toasts,
 * stored preferences and server records. Asynchronous replies are awaited with waitUntil, and the
 * main looper is idled after each input so that text watchers and posted work run before the
 * assertions.
 */
package com.solvanor.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.ForgetPasswordSetActivity;
import com.solvanor.android.ui.ForgetPasswordVerifyActivity;
import com.solvanor.android.ui.GesturePwdSwitchActivity;
import com.solvanor.android.ui.LoadingActivity;
import com.solvanor.android.ui.LoginActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.UnlockGesturePasswordActivity;
import com.solvanor.android.ui.WelcomeActivity;
import com.solvanor.android.ui.activation.ActivationActivity;
import com.solvanor.android.ui.register.SignActivity;
import com.solvanor.android.ui.register.SignGesturePwdActivity;
import com.solvanor.android.ui.register.SignPwdActivity;
import com.solvanor.android.ui.setting.SettingsActivity;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.Md5Util;
import com.solvanor.android.utils.PatternStore;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.view.GestureCell;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 guide, J3 login, J4 registration, J6 forgotten password, J1/J7 gesture unlock, J8 gesture settings. */
public class AccountJobsTest extends AppTestBase {
    static final String MOBILE = "13812345678";
    /**
     * Cell indexes are row * 3 + column; both patterns have four cells, while the three-cell draws
     * below are rejected as too short.
     */
    static final int[] PATTERN = { 0, 1, 2, 5 }, WRONG = { 0, 3, 6, 7 };
    static final int LOCK = R.id.gesturepwd_unlock_lockview, CREATE = R.id.gesturepwd_create_lockview;
    /**
     * Holds the intent of the last started-for-result activity so that receiveResult can answer
     * that same request.
     */
    private Intent resultIntent;

    @Test
    public void guideEntersOnLastPageAndAboutShowsTitle() throws Exception {
        WelcomeActivity guide = launch(WelcomeActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The enter button is hidden on the middle page and appears only on the last of the three.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, guide.findViewById(R.id.iv_into).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_into).getVisibility());
        click(guide, R.id.iv_into);
        followTo(guide, LoginActivity.class);

        // Opened from the about button, the guide shows its title bar and never shows the enter
        // button, even on the last page, and it starts nothing.
        ActivationActivity activation = launch(ActivationActivity.class);
        click(activation, R.id.btn_about_qc);
        WelcomeActivity about = followTo(activation, WelcomeActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.rl_title).getVisibility());
        ((ViewPager) about.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(View.GONE, about.findViewById(R.id.iv_into).getVisibility());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void loginRemembersAccountAndShowsErrorsUnderPassword() throws Exception {
        server.seedAccount(MOBILE, "abc123", "老来");
        // This account has no password, so logging in with it leads to the set-password screen
        // rather than the main screen.
        server.seedAccount("13700000000", null, "新人");
        LoginActivity login = launch(LoginActivity.class);
        TextView error = (TextView) login.findViewById(R.id.tv_password_exception);
        // The login button stays disabled until both fields are filled.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        type(login, R.id.et_account, MOBILE);
        type(login, R.id.et_password, "abc999");
        assertTrue(login.findViewById(R.id.login).isEnabled());
        click(login, R.id.login);
        waitUntil(() -> error.isShown() && "密码错误".equals(error.getText().toString()));
        type(login, R.id.et_account, "13700000000");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.login);
        followTo(login, SignPwdActivity.class);
        // The password field still holds the last typed value, so only the account is changed
        // here.
        type(login, R.id.et_account, MOBILE);
        click(login, R.id.login);
        followTo(login, MainActivity.class);

        LoginActivity again = launch(LoginActivity.class);
        assertEquals(MOBILE, text(again, R.id.et_account));
        // The remembered password is restored with the same six-character length as the one used
        // to log in.
        assertEquals(6, text(again, R.id.et_password).length());
        click(again, R.id.login);
        followTo(again, MainActivity.class);

        LoginActivity last = launch(LoginActivity.class);
        // The first back press only shows a toast; a second one finishes the login screen.
        last.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(last.isFinishing());
        last.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(last.isFinishing());
    }

    @Test
    public void registrationWithCodePhotoAndPasswordEndsLoggedIn() throws Exception {
        server.seedAccount(MOBILE, "abc123", "老来");
        // The login screen is kept as a controller so that the single-task relaunch below can be
        // delivered with newIntent, as the system would do.
        ActivityController<LoginActivity> loginCtl = Robolectric.buildActivity(LoginActivity.class, new Intent()
                .setClassName("com.aeye.android.facerecog.laolai", LoginActivity.class.getName())).setup();
        click(loginCtl.get(), R.id.regist);
        SignActivity sign = followTo(loginCtl.get(), SignActivity.class);
        type(sign, R.id.et_phone, MOBILE);
        // Typing a number that is already registered brings up a dialog whose right button sends
        // the user to login with the number filled in.
        waitUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.buttonRight) != null);
        dialog().findViewById(R.id.buttonRight).performClick();
        Intent toLogin = shadowOf(sign).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                sign.getPackageManager().getActivityInfo(toLogin.getComponent(), 0).launchMode);
        loginCtl.newIntent(toLogin);
        assertEquals(MOBILE, text(loginCtl.get(), R.id.et_account));

        String mobile = "13911112222";
        sign = launch(SignActivity.class);
        // Dialogs are counted before the request so that waitReply can single out the loading
        // dialog it opens.
        int shown = ShadowDialog.getShownDialogs().size();
        type(sign, R.id.et_phone, mobile);
        waitReply(shown);
        type(sign, R.id.slgin_nickname, "新人");
        click(sign, R.id.user_agreement);
        PopupWindow agreement = shadowOf(sign.getApplication()).getLatestPopupWindow();
        assertTrue(((TextView) agreement.getContentView().findViewById(R.id.tv_show)).getText().length() > 0);
        agreement.getContentView().findViewById(R.id.btn_sure).performClick();
        assertFalse(agreement.isShowing());
        shown = ShadowDialog.getShownDialogs().size();
        click(sign, R.id.slgin_pwd_btn_code);
        // After a code is requested, the button turns into a countdown.
        assertTrue(text(sign, R.id.slgin_pwd_btn_code).endsWith("秒后重新获取"));
        waitReply(shown);
        String code = server.lastCode(mobile);

        // Marks external storage as mounted before the photo flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(sign, R.id.head_photo);
        dialog().findViewById(R.id.select_photo).performClick();
        Intent pick = shadowOf(sign).getNextStartedActivity();
        File picked = new File(sign.getFilesDir(), "picked.png");
        png(picked, 40);
        // The picked 40 px image makes the screen start a crop request; the test writes a 150 px
        // image to the crop's output URI, and the 150 px head on the login screen later proves the
        // cropped file was used.
        shadowOf(sign).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(sign).getNextStartedActivity();
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 150);
        shadowOf(sign).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Chooses a code that can never match the real one.
        type(sign, R.id.slgin_pwd_code, code.equals("0000") ? "1111" : "0000");
        assertTrue(sign.findViewById(R.id.next_sigin).isEnabled());
        click(sign, R.id.next_sigin);
        waitToast("验证码错误");
        // A wrong code must not create the account.
        assertNull(server.account(mobile));
        type(sign, R.id.slgin_pwd_code, code);
        click(sign, R.id.next_sigin);
        SignPwdActivity pwd = followTo(sign, SignPwdActivity.class);
        assertTrue(text(pwd, R.id.welcome_text).contains("新人"));
        type(pwd, R.id.et_password, "abc123");
        click(pwd, R.id.next);
        followTo(pwd, MainActivity.class);
        // The server stores the MD5 of the password, not the password itself.
        assertEquals(Md5Util.md5("abc123"), server.account(mobile).get("pwd"));
        assertFalse(server.account(mobile).get("head_ico").isEmpty());

        ImageView head = (ImageView) launch(LoginActivity.class).findViewById(R.id.iv_login_head);
        assertEquals(150, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void forgottenPasswordIsResetThroughSmsCode() throws Exception {
        server.seedAccount(MOBILE, "abc123", "老来");
        LoginActivity login = launch(LoginActivity.class);
        // The unregistered number typed here is carried to the verify screen, which reports it on
        // arrival.
        type(login, R.id.et_account, "13900000000");
        click(login, R.id.fa_pwd);
        ForgetPasswordVerifyActivity verify = followTo(login, ForgetPasswordVerifyActivity.class);
        View next = verify.findViewById(R.id.next);
        waitToast("该手机号未注册");
        click(verify, R.id.sms_btn_code);
        assertEquals("该手机号没有注册", ShadowToast.getTextOfLatestToast());

        int shown = ShadowDialog.getShownDialogs().size();
        type(verify, R.id.sms_phoen_numbler, MOBILE);
        waitReply(shown);
        // The next button stays disabled until a code has been typed.
        assertFalse(next.isEnabled());
        click(verify, R.id.sms_btn_code);
        // Waits for the server to record a sent code before reading it.
        waitUntil(() -> server.lastCode(MOBILE) != null);
        String code = server.lastCode(MOBILE);
        type(verify, R.id.sms_ed_code, code.equals("0000") ? "1111" : "0000");
        assertTrue(next.isEnabled());
        click(verify, R.id.next);
        waitToast("验证码错误");
        type(verify, R.id.sms_ed_code, code);
        click(verify, R.id.next);
        ForgetPasswordSetActivity set = followTo(verify, ForgetPasswordSetActivity.class);
        type(set, R.id.et_new_pwd, "xyz789");
        click(set, R.id.tv_complete);
        LoginActivity back = followTo(set, LoginActivity.class);
        assertEquals(Md5Util.md5("xyz789"), server.account(MOBILE).get("pwd"));
        type(back, R.id.et_account, MOBILE);
        type(back, R.id.et_password, "xyz789");
        click(back, R.id.login);
        followTo(back, MainActivity.class);
    }

    @Test
    public void storedGestureLogsInAtStartAndFiveWrongOnesLockIt() throws Exception {
        loginAs(MOBILE, "abc123");
        store().saveGesturePattern(cells(PATTERN));
        PrefsUtil.putBoolean("sp_user_config", LlqqApplication.getInstance(), "gesture_switch", true);

        LoadingActivity loading = launch(LoadingActivity.class);
        // Advances the main looper by 2 s so that the loading screen's delayed work can start the
        // unlock screen.
        idle(2000);
        UnlockGesturePasswordActivity unlock = followTo(loading, UnlockGesturePasswordActivity.class);
        assertEquals("老来", text(unlock, R.id.tv_nickname));
        // Three cells are too short, and one wrong pattern shows four tries left.
        draw(unlock, LOCK, 0, 1, 2);
        assertEquals("输入长度不够，请重试", ShadowToast.getTextOfLatestToast());
        draw(unlock, LOCK, WRONG);
        assertEquals("输入错误，还可以输入4次", text(unlock, R.id.gesturepwd_unlock_text));
        draw(unlock, LOCK, PATTERN);
        followTo(unlock, MainActivity.class);
        assertEquals(MOBILE, User.getInstance().getUserMobile());

        // The LOGIN type extra opens the unlock screen in the mode that locks after five wrong
        // patterns.
        unlock = launch(UnlockGesturePasswordActivity.class, new Intent().putExtra("TYPE", "LOGIN"));
        for (int i = 0; i < 5; i++) {
            draw(unlock, LOCK, WRONG);
        }
        assertEquals("错误输入超过5次，请选择其他验证方式", ShadowToast.getTextOfLatestToast());
        followTo(unlock, LoginActivity.class);
        // The lock view is still disabled 2 s after the fifth failure and enabled again after 31 s
        // more, so the lockout ends between those two times.
        idle(2000);
        assertFalse(unlock.findViewById(LOCK).isEnabled());
        idle(31000);
        assertTrue(unlock.findViewById(LOCK).isEnabled());

        unlock = launch(UnlockGesturePasswordActivity.class, new Intent().putExtra("TYPE", "LOGIN"));
        click(unlock, R.id.gesturepwd_unlock_forget);
        followTo(unlock, LoginActivity.class);
    }

    @Test
    public void gestureIsSetChangedWithPasswordAndSwitchedOff() throws Exception {
        loginAs(MOBILE, "abc123");
        SettingsActivity settings = launch(SettingsActivity.class);
        click(settings, R.id.rl_gesture_pwd);
        GesturePwdSwitchActivity sw = followTo(settings, GesturePwdSwitchActivity.class);
        toggle(sw, R.id.sb_gesture_pwd, "gesture_switch", true);
        // Request code 18 is for creating a gesture and 19 for unlocking before a change.
        SignGesturePwdActivity create = (SignGesturePwdActivity) followResult(sw, 18);
        draw(create, CREATE, 0, 1, 2);
        assertEquals(create.getString(R.string.lockpattern_recording_incorrect_too_short, 4),
                text(create, R.id.gesturepwd_create_text));
        draw(create, CREATE, PATTERN);
        // A second draw that differs from the first shows the mismatch message; a matching one
        // then stores the pattern.
        draw(create, CREATE, WRONG);
        assertEquals(create.getString(R.string.lockpattern_need_to_unlock_wrong), text(create, R.id.gesturepwd_create_text));
        draw(create, CREATE, PATTERN);
        assertTrue(store().checkPattern(cells(PATTERN)));
        shadowOf(sw).receiveResult(resultIntent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, sw.findViewById(R.id.rl_modify_gesture).getVisibility());

        click(sw, R.id.rl_modify_gesture);
        UnlockGesturePasswordActivity unlock = (UnlockGesturePasswordActivity) followResult(sw, 19);
        draw(unlock, LOCK, PATTERN);
        // The unlock screen's own result code is passed back to the switch screen, which then
        // starts the creation request again.
        shadowOf(sw).receiveResult(resultIntent, shadowOf(unlock).getResultCode(), null);
        followResult(sw, 18);

        click(sw, R.id.rl_modify_gesture);
        unlock = (UnlockGesturePasswordActivity) followResult(sw, 19);
        for (int i = 0; i < 5; i++) {
            draw(unlock, LOCK, WRONG);
        }
        // Five wrong patterns in this mode open a password dialog instead of leaving the screen;
        // its error label stays hidden until a wrong password is submitted.
        Dialog dialog = dialog();
        View error = dialog.findViewById(R.id.tv_error_info);
        assertEquals(View.GONE, error.getVisibility());
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("abc999");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // peek leaves the queue untouched, so the later followResult still sees the creation
        // request.
        assertNull(shadowOf(unlock).peekNextStartedActivity());
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("abc123");
        dialog.findViewById(R.id.btn_ok).performClick();
        followResult(unlock, 18);

        // Turning the gesture switch off clears the stored pattern and hides the modify row.
        toggle(sw, R.id.sb_gesture_track, "gesture_track_state", false);
        toggle(sw, R.id.sb_gesture_pwd, "gesture_switch", false);
        assertFalse(store().isGestureSet());
        assertEquals(View.GONE, sw.findViewById(R.id.rl_modify_gesture).getVisibility());
    }

    private PatternStore store() {
        return LlqqApplication.getInstance().getPatternStore();
    }

    private List<GestureCell> cells(int... indexes) {
        List<GestureCell> list = new ArrayList<GestureCell>();
        for (int i : indexes) {
            // Index 5 becomes row 1, column 2.
            list.add(GestureCell.of(i / 3, i % 3));
        }
        return list;
    }

    /** Drags a finger through the centres of the given cells (row * 3 + column) of a lock view. */
    private void draw(Activity activity, int viewId, int... indexes) {
        View view = activity.findViewById(viewId);
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one extra time: DOWN on the first cell, MOVE through the rest, and UP
        // repeated on the last. For {0, 1, 2, 5} that is DOWN 0, MOVE 1, 2, 5, UP 5, 20 ms apart.
        for (int i = 0; i <= indexes.length; i++) {
            int c = indexes[Math.min(i, indexes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == indexes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The point is the centre of the cell in a 3 by 3 split of the view.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, (c % 3 + 0.5f) * w, (c / 3 + 0.5f) * h, 0));
        }
        // Runs the work posted by the lock view so that texts and toasts are updated before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a switch and waits until the screen has stored the setting. */
    private void toggle(Activity activity, int id, String key, boolean value) throws Exception {
        View button = activity.findViewById(id);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The switch acts on ACTION_UP, so a DOWN and UP pair at a point inside it is enough.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The default is the opposite of the expected value, so a key that is not yet written
        // counts as not stored.
        waitUntil(() -> PrefsUtil.getBooleanWithDefault("sp_user_config", activity, key, !value) == value);
    }

    /** Launches the activity started for a result with the given request code. */
    private Activity followResult(Activity from, int requestCode) throws Exception {
        Activity started = follow(from);
        // Besides following the started activity, this checks that it was started for a result
        // with the expected request code.
        ShadowActivity.IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, sent.requestCode);
        resultIntent = sent.intent;
        return started;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void png(File file, int size) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the loading dialog of a request made after {@code shown} dialogs has closed. */
    private void waitReply(int shown) throws Exception {
        // Done once more dialogs have been shown than before the request and the latest one has
        // closed.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() > shown && !dialog().isShowing());
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
