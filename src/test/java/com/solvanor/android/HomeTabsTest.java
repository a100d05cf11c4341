/*
 * Tests the main screen, its authentication and business card tabs, and the screens they open.
 * Each test logs in through AppTestBase against the server replacement and follows the activities
 * the app starts. Device services come from the test itself: the Media provider answers tone
 * queries and call(), ShadowMediaPlayer and the connectivity and environment shadows set device
 * state, and camera, gallery and crop results are fed back with receiveResult after a JPEG is
 * written where the app asked. Results are read from the server's logs and account fields, stored
 * preferences and the push builder's fields. next() removes the intent it returns, so the order of
 * calls matters.
 */
package com.solvanor.android;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.aeye.android.facerecog.laolai.R;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.OptionPicList;
import com.solvanor.android.entity.User;
import com.solvanor.android.service.InitService;
import com.solvanor.android.ui.*;
import com.solvanor.android.ui.authentication.AuthenticationHistoryActivity;
import com.solvanor.android.ui.setting.SetNicknameActivity;
import com.solvanor.android.ui.setting.SettingsActivity;
import com.solvanor.android.utils.*;
import com.solvanor.android.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J9, J10, J29-J35: the main screen, its two tabs and the screens they open. */
public class HomeTabsTest extends AppTestBase {
    /**
     * MOBILE is the login for every test; tone rows live at TONES/1 to TONES/3.
     */
    static final String MOBILE = "13812345678", TONES = "content://media/internal/audio/media";

    /** The device's media provider: three notification tones, and the scanner asked about capture files. */
    public static class Media extends ContentProvider {
        /**
         * The base tone URI gets all three rows, and TONES/i gets row i alone. Any other URI gets
         * an empty cursor with the requested columns.
         */
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 1; i <= 3; i++) {
                if (uri.toString().equals(TONES) || uri.toString().equals(TONES + "/" + i)) {
                    Object[] row = new Object[columns.length];
                    // The _id column gets i and every other column gets "Tone" + i, which is why
                    // the third tone later shows as "Tone3".
                    for (int c = 0; c < columns.length; c++) row[c] = columns[c].equals("_id") ? (Object) i : "Tone" + i;
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * Whatever the method, returns a file URI for the path in arg under Intent.EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * onCreate returns true so the provider is usable once registered; the other operations do
         * nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Throws if the view is missing or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * isShown is false when the view or any of its ancestors is hidden or detached, so this checks
     * what the user sees, not just the view's own visibility.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * idle(0) runs only tasks that are already due; a larger value also runs delayed tasks that
     * fall within that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Removes the intent from the shadow's queue, so each call returns the next one started, or
     * null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks each button and checks the screen (or system action) it opens. */
    private static void opens(Activity activity, int[] buttons, Object... opened) {
        // Buttons and expected results pair by index. A Class is compared by name with the
        // intent's component; a String is compared with the intent's action, which is used when
        // the intent has no component.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = next(activity);
            assertEquals(opened[i] instanceof Class ? ((Class<?>) opened[i]).getName() : opened[i],
                    intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
    }

    /**
     * Reads from the newest popup window the application has shown.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Down time and event time are both 0; only the action and position matter here.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The log may already hold more than n entries; all of them are returned.
     */
    private List<Map<String, String>> logged(String kind, int n) throws Exception {
        waitUntil(() -> server.log(kind).size() >= n);
        return server.log(kind);
    }

    /** Switches to the business card tab and back, which reloads the authentication tab. */
    private void reloadTab(MainActivity main, boolean badge) throws Exception {
        click(main, R.id.iv_business_card);
        click(main, R.id.iv_authentication);
        // Polls until the badge's visibility matches the expected one, so a late server reply is
        // still seen.
        waitUntil(() -> shown(main, R.id.tv_msg_count) == badge);
    }

    /** A JPEG, written where the camera, gallery or crop screen leaves it. */
    private static byte[] jpeg(String path) throws Exception {
        // An 8x8 black image. With a null path only the bytes are returned; otherwise parent
        // folders are created first, so a fresh path can be written.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        if (path != null) {
            new File(path).getParentFile().mkdirs();
            try (FileOutputStream file = new FileOutputStream(path)) {
                file.write(out.toByteArray());
            }
        }
        return out.toByteArray();
    }

    private static String output(Intent intent) {
        // The file the app told the camera or crop screen to write.
        return ((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
    }

    @Test
    public void mainScreenStartsServicesAndPush() throws Exception {
        // A server version of "999" must make the update dialog appear once the authentication tab
        // shows.
        server.setVersion("999", "0", "新版本", null);
        MainActivity main = loginAs(MOBILE, "abc123");
        String llh = User.getInstance().getLlh();
        // The first service the main screen starts must be InitService.
        assertEquals(InitService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        click(main, R.id.iv_business_card);
        // The business card tab shows the settings button and hides the start button.
        assertTrue(shown(main, R.id.btn_setting) && !shown(main, R.id.btn_authentication));
        click(main, R.id.iv_authentication);
        // Only a dialog that is showing and contains llHasUpdate counts.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.llHasUpdate) != null));
        // The first push binding sent must name the user and carry a non-empty channel id.
        Map<String, String> push = logged("push", 1).get(0);
        assertEquals(llh, push.get("llh"));
        assertFalse(push.get("channelId").isEmpty());
        // A binding that could not be sent earlier is sent when the main screen comes back.
        PrefsUtil.putBoolean(llh + "pushSetting", main, "pushInfoUploadState", false);
        // The saved binding uses the key appid, while the server logs it as appId.
        PrefsUtil.putString(llh + "pushSetting", main, "pushInfo", "{\"appid\":\"saved\",\"userId\":\"u\",\"channelId\":\"c\"}");
        // A fresh main screen finds the flag false and sends the saved binding. The test waits for
        // three push entries, looks for one carrying the saved appid and this user, and the flag
        // must then read true.
        launch(MainActivity.class);
        assertTrue(logged("push", 3).stream().anyMatch(p -> "saved".equals(p.get("appId")) && llh.equals(p.get("llh"))));
        assertTrue(PrefsUtil.getBoolean(llh + "pushSetting", main, "pushInfoUploadState"));
        // A notification click opens the messages; after a log out (back twice), the login screen.
        Intent click = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(main.getPackageName());
        // The same notification click is sent twice: it must first open the messages, then, after
        // the logout, the login screen.
        Object[] opened = {MsgBrowseActivity.class.getName(), LoginActivity.class.getName()};
        for (Object screen : opened) {
            // The click intent is limited to the app's own package.
            main.sendBroadcast(click);
            // Delivers the broadcast before the started activity is read.
            idle(0);
            assertEquals(screen, next(main).getComponent().getClassName());
            for (int i = 0; i < 2; i++) {
                // Key downs go straight to onKeyDown, with no matching key up.
                main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        }
    }

    /**
     * XListView wraps its adapter in a HeaderViewListAdapter, and the wrapped count leaves out
     * header and footer rows. No adapter at all counts as 0 rows.
     */
    private static int rows(XListView list) {
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * row indexes the header-wrapped adapter, so row 0 is the header and message rows start at 1.
     */
    private static String title(XListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_msg_title)).getText().toString();
    }

    @Test
    public void authenticationTabBadgeAndMessages() throws Exception {
        MainActivity main = loginAs(MOBILE, "abc123");
        List<String> ids = new ArrayList<String>();
        // 25 messages fill more than one page of 20, so paging can be tested. ids keep the order
        // the messages were added.
        for (int i = 1; i <= 25; i++) {
            ids.add(server.addMessage(User.getInstance().getLlh(), "通知" + i, "内容" + i));
        }
        reloadTab(main, true);
        // The badge counts all 25 unread messages.
        assertEquals("25", text(main, R.id.tv_msg_count));
        // The last button opens the system settings, which is compared by action because that
        // intent has no component.
        opens(main, new int[] {R.id.btn_why_authentication, R.id.btn_authentication_record, R.id.rl_service, R.id.btn_setting_nwt},
                HowToAuthenticetionActivity.class, AuthenticationHistoryActivity.class, FeedBackActicity.class,
                android.provider.Settings.ACTION_SETTINGS);
        click(main, R.id.rl_my_message);
        MsgBrowseActivity browse = followTo(main, MsgBrowseActivity.class);
        // The message screen must receive the unread ids in the order they were added.
        assertEquals(ids, browse.getIntent().getSerializableExtra("unreadMsgIdList"));
        XListView list = (XListView) browse.findViewById(R.id.lv_msgs_browse);
        // The first page holds 20 messages, numbers 6 to 25.
        waitUntil(() -> rows(list) == 20);
        // The newest page, the oldest of it on top and the newest at the end.
        assertEquals("通知6 通知25", title(list, 1) + " " + title(list, 20));
        // A finger pulls the list down from its top: the next, older page.
        list.setSelection(0);
        int[] actions = {ACTION_DOWN, ACTION_MOVE, ACTION_MOVE, ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // y runs 10, 210, 400, 400: a 390-pixel pull downward while the list sits at its top.
            touch(list, actions[i], 50, Math.min(10 + i * 200, 400));
            idle(20);
        }
        // The pull loads the five older messages, and message 1 is now first.
        waitUntil(() -> rows(list) == 25);
        assertEquals("通知1", title(list, 1));
        // After the visit the badge is gone.
        reloadTab(main, false);
        // Two messages arrive after that visit: the list shows those two.
        for (int i = 26; i <= 27; i++) {
            server.addMessage(User.getInstance().getLlh(), "通知" + i, "内容" + i);
        }
        // The two new messages bring the badge back, and the message screen shows only those two.
        reloadTab(main, true);
        click(main, R.id.rl_my_message);
        XListView fresh = (XListView) followTo(main, MsgBrowseActivity.class).findViewById(R.id.lv_msgs_browse);
        waitUntil(() -> rows(fresh) == 2);
        assertEquals("通知26 通知27", title(fresh, 1) + " " + title(fresh, 2));
        // Offline, the stored messages are shown.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, a fresh message screen shows the two stored rows.
        XListView cached = (XListView) launch(MsgBrowseActivity.class).findViewById(R.id.lv_msgs_browse);
        waitUntil(() -> rows(cached) == 2);
    }

    /** A tap on a switch; waits for the stored setting to follow it. */
    private void toggle(Activity activity, int id, String key, boolean on) throws Exception {
        // A lone ACTION_UP at (1,1), sent straight to onTouchEvent, acts as a tap on the switch.
        activity.findViewById(id).onTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, 1, 1, 0));
        // The setting is stored in the settings preferences under llh + key. The default is !on,
        // so a missing value never ends the wait.
        waitUntil(() -> PrefsUtil.getBooleanWithDefault("settings", activity, User.getInstance().getLlh() + key, !on) == on);
    }

    /** What the app last set on the push service's notification builder. */
    private static Object notice(String field) throws Exception {
        // PushManager keeps its notification builders in a static SparseArray named BUILDERS. The
        // app's builder is read from key 1, and the requested private field from that builder.
        Field builders = PushManager.class.getDeclaredField("BUILDERS");
        builders.setAccessible(true);
        Object builder = ((SparseArray<?>) builders.get(null)).get(1);
        Field value = builder.getClass().getDeclaredField(field);
        value.setAccessible(true);
        return value.get(builder);
    }

    @Test
    public void reminderSwitchesAndToneApplyToPush() throws Exception {
        MainActivity main = loginAs(MOBILE, "abc123");
        Robolectric.setupContentProvider(Media.class, "media");
        for (int i = 1; i <= 3; i++) {
            // Each tone gets a 500 ms media entry with no preparation delay, so the media player
            // can open it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(TONES + "/" + i)), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        click(main, R.id.iv_business_card);
        click(main, R.id.btn_setting);
        SettingsActivity settings = followTo(main, SettingsActivity.class);
        click(settings, R.id.rl_msg_remind);
        MsgRemindActivity remind = followTo(settings, MsgRemindActivity.class);
        toggle(remind, R.id.sbtn_msg_sound, "soundBtn", false);
        assertFalse(shown(remind, R.id.rl_sound));
        // With sound off, only DEFAULT_VIBRATE is left in the builder's defaults.
        assertEquals(android.app.Notification.DEFAULT_VIBRATE, notice("notificationDefaults"));
        toggle(remind, R.id.sbtn_msg_vibration, "vibrationBtn", false);
        // With vibration off too, the vibrate pattern's second entry is 0 and the defaults are
        // cleared.
        assertEquals(0L, ((long[]) notice("notificationVibrate"))[1]);
        assertEquals(0, notice("notificationDefaults"));
        toggle(remind, R.id.sbtn_msg_vibration, "vibrationBtn", true);
        // Turning vibration back on plays a 500 ms vibration.
        assertEquals(500, shadowOf((Vibrator) remind.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        toggle(remind, R.id.sbtn_msg_sound, "soundBtn", true);
        // With sound back on and no tone chosen, the row shows the expected default label.
        assertEquals("跟随系统", text(remind, R.id.tv_sound));
        click(remind, R.id.rl_sound);
        ChooseToneActivity choose = followTo(remind, ChooseToneActivity.class);
        AdapterView<?> tones = (AdapterView<?>) choose.findViewById(R.id.lv_tonelist);
        waitUntil(() -> tones.getAdapter() != null);
        assertEquals(3, tones.getAdapter().getCount());
        // Taps the third tone, position 2, whose URI is TONES/3.
        tones.performItemClick(tones.getAdapter().getView(2, null, tones), 2, 2);
        click(choose, R.id.tv_save);
        // Saving puts that URI into the push builder as the notification sound.
        assertEquals(TONES + "/3", notice("notificationSound"));
        remind = followTo(choose, MsgRemindActivity.class);
        // The reminder screen it returns to shows the tone's title from the Media cursor.
        assertEquals("Tone3", text(remind, R.id.tv_sound));
        toggle(remind, R.id.sbtn_msg, "msgBtn", false);
        // Turning messages off hides the whole notice settings block.
        assertFalse(shown(remind, R.id.ll_msg_notice_setting));
        // A tone screen closed before its tones are loaded.
        ActivityController<ChooseToneActivity> closed = Robolectric.buildActivity(ChooseToneActivity.class).create().destroy();
        // Its load may end before or after the destroy; either way the handler's message must pass.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("ChooseToneLoadThread")));
        // Runs any message the finished load thread posted, so the test fails if handling it after
        // destroy throws.
        idle(100);
    }

    /** Picks a picture in the feedback screen by camera or gallery; returns that app's intent. */
    private Intent pickPicture(FeedBackActicity feedback, int button) throws Exception {
        // The upload view opens a popup, and button is the camera or gallery entry in it. A second
        // of looper time lets the app start the outside screen.
        click(feedback, R.id.iv_upload);
        popup(button).performClick();
        idle(1000);
        return next(feedback);
    }

    @Test
    public void feedbackWithPicturesIsSent() throws Exception {
        Robolectric.setupContentProvider(Media.class, "media");
        MainActivity main = loginAs(MOBILE, "abc123");
        click(main, R.id.rl_service);
        FeedBackActicity feedback = followTo(main, FeedBackActicity.class);
        EditText desc = (EditText) feedback.findViewById(R.id.et_desc);
        desc.setText("   ");
        // Text made only of spaces counts as empty.
        click(feedback, R.id.btn_commit);
        assertEquals(feedback.getString(R.string.please_entry_ideas), ShadowToast.getTextOfLatestToast());
        desc.setText("屏幕太暗");
        // The counter shows characters used out of 1000; the text has 4.
        assertEquals("4/1000", text(feedback, R.id.words_size));
        Intent camera = pickPicture(feedback, R.id.btn_camera);
        // The photo is written where the app asked, then the camera answers OK with no data.
        jpeg(output(camera));
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        // A gallery picture is confirmed on its own screen.
        Intent gallery = pickPicture(feedback, R.id.btn_gallery);
        String picked = feedback.getFilesDir() + "/picked.jpg";
        jpeg(picked);
        // The gallery answers with the file URI of the picked JPEG.
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        ConfirmOptionPicActivity confirm = followTo(feedback, ConfirmOptionPicActivity.class);
        click(confirm, R.id.tv_done);
        // The confirm screen's result is handed to the feedback screen as the answer to its
        // for-result start, which adds the second picture.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent,
                shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(shown(feedback, R.id.iv2));
        // The second picture is viewed and deleted, then all pictures are shown.
        click(feedback, R.id.iv2);
        ShowOptionPicActivity pager = followTo(feedback, ShowOptionPicActivity.class);
        // The pager's footer holds one child per picture, so two.
        assertEquals(2, ((LinearLayout) pager.findViewById(R.id.ll_footer)).getChildCount());
        click(pager, R.id.iv_operation);
        // Deletes the picture on show, then opens the grid of all pictures, which must hold one.
        popup(R.id.tv_del_pic).performClick();
        click(pager, R.id.iv_operation);
        popup(R.id.tv_all_pic).performClick();
        ShowAllPicActivity all = followTo(pager, ShowAllPicActivity.class);
        assertEquals(1, ((AdapterView<?>) all.findViewById(R.id.gv_all_pic)).getAdapter().getCount());
        click(all, R.id.btn_back);
        // Going back from the grid opens a new feedback screen that shows only the first picture.
        FeedBackActicity again = followTo(all, FeedBackActicity.class);
        assertTrue(shown(again, R.id.iv1) && !shown(again, R.id.iv2));
        ((EditText) again.findViewById(R.id.et_desc)).setText("屏幕太暗");
        // Sends the text, typed again on this new screen, together with the one picture left.
        click(again, R.id.btn_commit);
        // The server stores it only once sugg_qimg has passed a strict JSON parse.
        Map<String, String> sent = logged("suggestions", 1).get(0);
        assertEquals("屏幕太暗", sent.get("sugg_cont"));
        // sugg_qimg must parse as a JSON array holding one Base64 string that decodes to at least
        // one byte.
        String[] pictures = new Gson().fromJson(sent.get("sugg_qimg"), String[].class);
        assertEquals(1, pictures.length);
        assertTrue(Base64.decode(pictures[0], Base64.DEFAULT).length > 0);
        // On success the screen closes and shows the commit toast.
        waitUntil(() -> again.isFinishing());
        assertEquals(again.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
        // A state saved with no pictures restores none, also after one saved with pictures.
        OptionPicList.getInstance().add(new SoftReference<Bitmap>(Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565)));
        // The picture list is a singleton shared by every feedback screen. One bitmap is put in
        // before this screen first saves its state.
        ActivityController<FeedBackActicity> kept = Robolectric.buildActivity(FeedBackActicity.class).setup();
        kept.saveInstanceState(new Bundle());
        OptionPicList.getInstance().clear();
        // The second save, made after the list is cleared, must not keep the first save's picture:
        // restoring an empty bundle must leave the list empty.
        kept.saveInstanceState(new Bundle());
        kept.restoreInstanceState(new Bundle());
        assertTrue(OptionPicList.getInstance().isEmpty());
    }

    @Test
    public void businessCardSyncsHeadAndOpensItsScreens() throws Exception {
        // The seed returns the llh. With no nickname, the card is expected to show the llh as the
        // user name.
        String llh = server.seedAccount(MOBILE, "abc123", null);
        byte[] head = jpeg(null);
        // The server holds the head picture as Base64 without line breaks, along with the MD5 of
        // that text.
        String base = Base64.encodeToString(head, Base64.NO_WRAP);
        server.set(llh, "head_ico", base);
        server.set(llh, "md5_head_ico", Md5Util.md5(base));
        MainActivity main = loginAs(MOBILE, "abc123");
        click(main, R.id.iv_business_card);
        assertEquals(llh, text(main, R.id.tv_username));
        File file = new File(HeadImageCache.getInstance().getCurrentHeadPath(main));
        // The head file at the cache's current path must end up the same length as the seeded
        // JPEG.
        waitUntil(() -> file.length() == head.length);
        // The profile row and the head picture both open the profile screen; the camera button
        // opens the check screen.
        opens(main, new int[] {R.id.btn_userinfo, R.id.ivHeader, R.id.btn_setting, R.id.rl_my_message, R.id.btn_camera},
                UserinfoActivity.class, UserinfoActivity.class, SettingsActivity.class, MsgBrowseActivity.class, PreviewActivity.class);
        click(main, R.id.btn_call_support);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
        Intent call = next(main);
        // The support dialog's call button must start ACTION_CALL with the expected tel URI.
        assertEquals(Intent.ACTION_CALL + " tel:5550100", call.getAction() + " " + call.getDataString());
    }

    /** Taps the cell of the location grid that shows the name, once it is there. */
    private void pick(AdapterView<?> grid, String name) throws Exception {
        // A one-element array, because the lambda cannot assign a local. It holds the last
        // matching cell, and stays -1 until one matches.
        int[] at = {-1};
        waitUntil(() -> {
            // Every cell is rebuilt through getView on each poll, so cells that are still loading
            // are picked up on a later round.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                at[0] = name.equals(((TextView) cell.findViewById(R.id.loc_tv_value)).getText().toString()) ? i : at[0];
            }
            return at[0] >= 0;
        });
        // Clicks by position only; no cell view is passed.
        grid.performItemClick(null, at[0], at[0]);
    }

    @Test
    public void userInfoSavesHeadNicknameSexAndLocation() throws Exception {
        // Media answers the capture-file lookup, and external storage is marked mounted for the
        // files the screens write.
        Robolectric.setupContentProvider(Media.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoadingActivity start = launch(LoadingActivity.class); // the app's start copies the location database
        idle(2000);
        // Drops the intent the start screen fired, so later next() calls see only this test's
        // screens.
        next(start);
        MainActivity main = loginAs(MOBILE, "abc123");
        String llh = User.getInstance().getLlh();
        click(main, R.id.iv_business_card);
        click(main, R.id.btn_userinfo);
        // The controller is kept so the profile screen can be paused and resumed later.
        ActivityController<UserinfoActivity> controller = Robolectric.buildActivity(UserinfoActivity.class, next(main)).setup();
        UserinfoActivity info = controller.get();

        click(info, R.id.ll_nickname);
        SetNicknameActivity nickname = followTo(info, SetNicknameActivity.class);
        EditText input = (EditText) nickname.findViewById(R.id.et_nickname);
        input.setText(" ");
        // A nickname of one space is refused with a toast.
        click(nickname, R.id.tv_confirm);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        input.setText("新名字");
        click(nickname, R.id.tv_confirm);
        waitUntil(() -> nickname.isFinishing());
        assertEquals("新名字", server.account(llh).get("nickname"));
        // Pausing and resuming make the profile screen show the saved nickname.
        controller.pause().resume();
        assertEquals("新名字", text(info, R.id.tv_nickname));

        click(info, R.id.ll_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        waitUntil(() -> "女".equals(text(info, R.id.tv_sex)));
        // Female is sent to the server as user_sex "0".
        assertEquals("0", server.account(llh).get("user_sex"));

        // The camera takes a photo, then the crop screen writes the head file.
        click(info, R.id.ll_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_pictures).performClick();
        byte[] head = null;
        // Two rounds: the camera intent, then the crop intent it leads to. Each gets a JPEG at its
        // output path and an OK result, and the bytes from the second round are the ones expected
        // on the server.
        for (int i = 0; i < 2; i++) {
            Intent device = next(info);
            head = jpeg(output(device));
            shadowOf(info).receiveResult(device, Activity.RESULT_OK, new Intent());
        }
        String sent = Base64.encodeToString(head, Base64.NO_WRAP);
        // The server's head_ico must equal the last JPEG in Base64 without line breaks.
        waitUntil(() -> sent.equals(server.account(llh).get("head_ico")));

        // The location stand-in locates the phone; the user picks a place from the list instead.
        click(info, R.id.ll_address);
        LocationSettingActivity location = followTo(info, LocationSettingActivity.class);
        // The located place is shown across two text views, joined here for the check.
        waitUntil(() -> "北京市朝阳区".equals(text(location, R.id.tv_locating1) + text(location, R.id.tv_locating2)));
        AdapterView<?> grid = (AdapterView<?>) location.findViewById(R.id.loc_gv);
        // A late city in one province, then a province with fewer cities.
        pick(grid, "河北省");
        pick(grid, "保定市");
        // loc_back returns from the city list to the province list.
        click(location, R.id.loc_back);
        pick(grid, "天津市");
        pick(grid, "和平区");
        click(location, R.id.loc_back);
        pick(grid, "河北省");
        pick(grid, "石家庄市");
        // Done stores the last pick: province and city joined as user_local, with user_lota "1".
        click(location, R.id.loc_btn_done);
        UserinfoActivity shown = followTo(location, UserinfoActivity.class);
        assertEquals("河北省石家庄市 1", server.account(llh).get("user_local") + " " + server.account(llh).get("user_lota"));
        // The profile screen it returns to shows the stored place.
        assertEquals("河北省石家庄市", text(shown, R.id.tv_location));
        // The system may recreate the screen while the camera is open; the photo still goes to the crop.
        click(shown, R.id.ll_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_pictures).performClick();
        // The camera intent comes from the old screen but is answered on a new one that never
        // started it.
        Intent camera = next(shown);
        UserinfoActivity recreated = launch(UserinfoActivity.class);
        shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The new screen must still go on to start the crop action.
        assertEquals("com.android.camera.action.CROP", next(recreated).getAction());
    }

    /** Opens social security from the business card, taps the gesture text, draws the gesture (cells 0-8) the given times. */
    private SocialSecurityVerifyActivity gesture(MainActivity main, String cells, int times) throws Exception {
        // Returns the verify screen after the unlock screen's result has been handed back to it;
        // the caller then follows where it goes.
        click(main, R.id.btn_social_security);
        SocialSecurityVerifyActivity verify = followTo(main, SocialSecurityVerifyActivity.class);
        View row = verify.findViewById(R.id.tv_gesture_pwd);
        int[] at = new int[2];
        // The gesture row is touched at its centre in window coordinates through the decor view,
        // so the events pass through normal touch dispatch.
        row.getLocationInWindow(at);
        for (int action : new int[] {ACTION_DOWN, ACTION_UP}) {
            touch(verify.getWindow().getDecorView(), action, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f);
        }
        idle(0);
        UnlockGesturePasswordActivity unlock = followTo(verify, UnlockGesturePasswordActivity.class);
        // The unlock screen must open in VERIFY mode.
        assertEquals("VERIFY", unlock.getIntent().getStringExtra("TYPE"));
        View lock = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        for (int n = 0; n < times; n++) {
            // Each gesture sends length + 1 events: DOWN on the first cell, MOVE on each cell from
            // index 1 on, and UP on the last cell again. For "01258" that is DOWN 0, MOVE 1, 2, 5,
            // 8, UP 8.
            for (int i = 0; i <= cells.length(); i++) {
                int c = cells.charAt(Math.min(i, cells.length() - 1)) - '0';
                // Cells are numbered row by row on a 3x3 grid, and each touch hits the centre of
                // its third of the view. Cell 5 is column 2, row 1: x = 2.5 * width / 3, y = 1.5 *
                // height / 3.
                touch(lock, i == 0 ? ACTION_DOWN : i == cells.length() ? ACTION_UP : ACTION_MOVE,
                        (c % 3 + 0.5f) * lock.getWidth() / 3, (c / 3 + 0.5f) * lock.getHeight() / 3);
            }
            idle(0);
        }
        // After the given number of gestures, the unlock screen must have finished itself.
        assertTrue(unlock.isFinishing());
        // Hands the unlock screen's result code to the verify screen as the answer to its
        // for-result start.
        shadowOf(verify).receiveResult(shadowOf(verify).getNextStartedActivityForResult().intent, shadowOf(unlock).getResultCode(), null);
        return verify;
    }

    @Test
    public void socialSecurityInfoBehindPasswordOrGesture() throws Exception {
        MainActivity main = loginAs(MOBILE, "abc123");
        // Pairs of account field and value. The first five values are checked on the info screen;
        // act_sts is only set.
        String[] fields = {"user_name", "张三", "user_ident", "11010519491231002X", "sose_id", "100001", "sose_area", "北京市",
                "user_orgn", "某单位", "act_sts", "10"};
        for (int i = 0; i < fields.length; i += 2) {
            server.set(User.getInstance().getLlh(), fields[i], fields[i + 1]);
        }
        click(main, R.id.iv_business_card);
        click(main, R.id.btn_social_security);
        SocialSecurityVerifyActivity verify = followTo(main, SocialSecurityVerifyActivity.class);
        // Without a gesture password, the gesture row stays hidden.
        assertFalse(shown(verify, R.id.tv_gesture_pwd));
        click(verify, R.id.ll_pwd);
        CheckPwdActivity check = followTo(verify, CheckPwdActivity.class);
        ((EditText) check.findViewById(R.id.et_password)).setText("abc123");
        // The login password opens the info screen.
        click(check, R.id.tv_complete);
        SocialSecurityInfoActivity info = followTo(check, SocialSecurityInfoActivity.class);
        int[] views = {R.id.tv_name, R.id.tv_ident, R.id.tv_sose_id, R.id.tv_sose_area, R.id.tv_user_orgn};
        waitUntil(() -> "张三".equals(text(info, R.id.tv_name)));
        for (int i = 0; i < views.length; i++) {
            // views[i] must show the value of pair i, which is fields[i * 2 + 1].
            assertEquals(fields[i * 2 + 1], text(info, views[i]));
        }

        // With a gesture password on, the gesture row verifies too; five wrong gestures disable it.
        LlqqApplication.getInstance().getPatternStore().saveGesturePattern(PatternStore.parse("01258"));
        // With pattern 01258 saved and the switch on, the gesture row can be used.
        PrefsUtil.putBoolean("sp_user_config", main, "gesture_switch", true);
        // The right gesture opens the info screen.
        followTo(gesture(main, "01258", 1), SocialSecurityInfoActivity.class);
        // Five wrong gestures show the five-error notice on the verify screen.
        assertTrue(shown(gesture(main, "03678", 5), R.id.tv_gesture_five_error));
        click(main, R.id.btn_social_security);
        // The notice is still shown on a newly opened verify screen.
        assertTrue(shown(followTo(main, SocialSecurityVerifyActivity.class), R.id.tv_gesture_five_error));
    }
}
