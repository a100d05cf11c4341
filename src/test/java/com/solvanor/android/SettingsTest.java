/*
 * Drives the settings screens end to end against the test server from the shared base. Each test
 * logs in as one account, moves between screens with click and followTo, and uses waitUntil
 * wherever a screen changes only after a server reply. The small helpers type into views by id,
 * read them and check their visibility. Several tests finish by logging in again, to prove that
 * both the server and the local state changed.
 */
package com.solvanor.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.LoginActivity;
import com.solvanor.android.ui.LoginRecordActivity;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.ui.setting.AccountSafetyActivty;
import com.solvanor.android.ui.setting.DeviceManagementActivity;
import com.solvanor.android.ui.setting.ModifyMobileActivity;
import com.solvanor.android.ui.setting.ModifyMobileInfoActivity;
import com.solvanor.android.ui.setting.ModifyMobileVerifyActivity;
import com.solvanor.android.ui.setting.ModifyPasswordActivity;
import com.solvanor.android.ui.setting.ModifyPasswordNumberActivity;
import com.solvanor.android.ui.setting.ModifyPasswordVerifyActivity;
import com.solvanor.android.ui.setting.SettingsActivity;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.SystemUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36-J43: the settings menu, account safety, update check, network banner and log out. */
public class SettingsTest extends AppTestBase {
    /**
     * This is the mobile every test logs in with. The change-mobile test replaces it on the server
     * partway through.
     */
    static final String MOBILE = "13812345678";

    /** Opens the business card tab and its settings button. */
    private SettingsActivity openSettings(MainActivity main) throws Exception {
        // The card tab is clicked before the settings button, and followTo then picks up the
        // SettingsActivity those clicks started.
        click(main, R.id.iv_business_card);
        click(main, R.id.btn_setting);
        return followTo(main, SettingsActivity.class);
    }

    /**
     * Setting the text fires the screen's text watchers, so a screen can react without any click,
     * as the number screen's warning does below.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Also reads EditText fields, since EditText is a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LoginActivity login(String mobile, String password) {
        LoginActivity login = launch(LoginActivity.class);
        // The account field may be prefilled from an earlier login, so it is cleared before
        // typing.
        click(login, R.id.account_clean);
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        // Returns without waiting; callers either wait for an error view or follow on to
        // MainActivity.
        click(login, R.id.login);
        return login;
    }

    @Test
    public void accountSafetyShowsLoginRecordsAndDevices() throws Exception {
        SettingsActivity settings = openSettings(loginAs(MOBILE, "abc123"));
        // The version label must end with the app's version name, whatever text comes before it.
        assertTrue(text(settings, R.id.tv_version).endsWith(LlqqApplication.getInstance().getVersionName()));
        click(settings, R.id.rl_account_safety);
        final AccountSafetyActivty safety = followTo(settings, AccountSafetyActivty.class);
        assertEquals(User.getInstance().getLlh(), text(safety, R.id.tv_llh));
        // The last-login line is filled in after a server reply, so the test polls until it has
        // its prefix.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(safety, R.id.tv_login_info).startsWith("最近登录：");
            }
        });
        click(safety, R.id.rl_device_manager);
        DeviceManagementActivity devices = followTo(safety, DeviceManagementActivity.class);
        // The single-device row must be visible, with a non-empty device name.
        assertTrue(shown(devices, R.id.ll_one_device));
        assertFalse(text(devices, R.id.name1).isEmpty());
        // This click goes to the safety screen again, which stays beneath the device screen.
        click(safety, R.id.rl_login_record);
        LoginRecordActivity records = followTo(safety, LoginRecordActivity.class);
        // Exactly one login record is expected for this account.
        assertEquals(1, ((ListView) records.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void changePasswordNeedsBoundMobileAndSmsCode() throws Exception {
        SettingsActivity settings = openSettings(loginAs(MOBILE, "abc123"));
        click(settings, R.id.rl_account_safety);
        AccountSafetyActivty safety = followTo(settings, AccountSafetyActivty.class);
        click(safety, R.id.rl_reset_password);
        ModifyPasswordNumberActivity number = followTo(safety, ModifyPasswordNumberActivity.class);
        // A number other than the bound mobile shows the warning and keeps Next disabled.
        type(number, R.id.et_phone_number, "13900000000");
        assertTrue(shown(number, R.id.tv_warn));
        assertFalse(number.findViewById(R.id.btn_next).isEnabled());
        type(number, R.id.et_phone_number, MOBILE);
        click(number, R.id.btn_next);
        final ModifyPasswordVerifyActivity verify = followTo(number, ModifyPasswordVerifyActivity.class);
        // Asking for a code makes the server record one for this mobile, and the test waits for
        // it.
        click(verify, R.id.tv_update_code);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode(MOBILE) != null;
            }
        });
        String code = server.lastCode(MOBILE);
        // Picks a code sure to differ from the real one: 1111 if the real code is 0000, and 0000
        // otherwise.
        type(verify, R.id.et_verify_code, code.equals("0000") ? "1111" : "0000");
        click(verify, R.id.next);
        // The wrong code must bring up the error view while the screen stays open.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(verify, R.id.tv_verify_error);
            }
        });
        type(verify, R.id.et_verify_code, code);
        click(verify, R.id.next);
        ModifyPasswordActivity modify = followTo(verify, ModifyPasswordActivity.class);
        type(modify, R.id.et_new_pwd, "xyz789");
        click(modify, R.id.tv_complete);
        // Completing the change returns to login and finishes the settings and safety screens
        // behind it.
        followTo(modify, LoginActivity.class);
        assertTrue(settings.isFinishing() && safety.isFinishing());

        // The old password is now refused, which shows as the password error view.
        final LoginActivity old = login(MOBILE, "abc123");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return old.findViewById(R.id.tv_password_exception).getVisibility() == View.VISIBLE;
            }
        });
        followTo(login(MOBILE, "xyz789"), MainActivity.class);
    }

    @Test
    public void changeMobileSendsCodeToNewNumber() throws Exception {
        SettingsActivity settings = openSettings(loginAs(MOBILE, "abc123"));
        click(settings, R.id.rl_account_safety);
        AccountSafetyActivty safety = followTo(settings, AccountSafetyActivty.class);
        click(safety, R.id.rl_phone_number);
        ModifyMobileInfoActivity info = followTo(safety, ModifyMobileInfoActivity.class);
        click(info, R.id.change_photo);
        ModifyMobileActivity modify = followTo(info, ModifyMobileActivity.class);
        final String newMobile = "13911112222";
        // The current mobile goes in the first field and the new one in the second.
        type(modify, R.id.et_phone_number, MOBILE);
        type(modify, R.id.et_new_phone_number, newMobile);
        click(modify, R.id.next);
        final ModifyMobileVerifyActivity verify = followTo(modify, ModifyMobileVerifyActivity.class);
        // The code must go to the new number, so the test waits until the server holds a code for
        // it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode(newMobile) != null;
            }
        });
        type(verify, R.id.et_verify_code, server.lastCode(newMobile));
        click(verify, R.id.next);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return verify.isFinishing();
            }
        });
        // The server account, looked up by llh, the User singleton and the saved prefs must all
        // carry the new number.
        assertEquals(newMobile, server.account(User.getInstance().getLlh()).get("mob"));
        assertEquals(newMobile, User.getInstance().getUserMobile());
        assertEquals(newMobile, PrefsUtil.getStringWithDefault("sp_user_info", verify, "mobile", ""));
        // The new number with the unchanged password reaches the main screen.
        followTo(login(newMobile, "abc123"), MainActivity.class);
        // an account with no mobile still opens the screen
        User.getInstance().setUserMobile("");
        // The info line is the prompt formatted with an empty string in place of the number.
        assertEquals(modify.getString(R.string.please_enter_phone, ""), text(launch(ModifyMobileActivity.class), R.id.tv_info));
    }

    @Test
    public void updateCheckDownloadsApkAndInstalls() throws Exception {
        // The server offers version 999 with this description, and with these bytes as the apk.
        byte[] apk = "apk from the server".getBytes("UTF-8");
        server.setVersion("999", "0", "修复问题", apk);
        SettingsActivity settings = openSettings(loginAs(MOBILE, "abc123"));
        // External storage is reported as mounted, since the download goes to the update folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(SystemUtils.UPDATE_DIR, "exampleapp.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = settings.getPackageName();
        // The package manager gets an archive entry for the download path naming this app's
        // package, so looking up the downloaded file's package info finds this app.
        shadowOf(settings.getPackageManager()).setPackageArchiveInfo(file.getPath(), archive);
        click(settings, R.id.rl_check_update);
        // The check finishes only after a server reply, so the test waits for a shown dialog that
        // has the update button.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d.isShowing() && d.findViewById(R.id.btnUpdate) != null;
            }
        });
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) update.findViewById(R.id.tv_description)).getText().toString());
        update.findViewById(R.id.btnUpdate).performClick();
        // After update is pressed, the latest dialog is the one holding the progress bar.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.update_progress));
        final Intent[] install = new Intent[1];
        // Polls the started activities until the install intent appears.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return install[0] != null;
            }
        });
        // Once the install starts, the progress dialog is gone, the intent views the downloaded
        // file's uri, and the file holds exactly the server's bytes.
        assertFalse(progress.isShowing());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(file), install[0].getData());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void networkBannerFollowsConnectivity() throws Exception {
        MainActivity main = loginAs(MOBILE, "abc123");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(MainActivity.CONNECTIVITY_SERVICE);
        // Both wifi and mobile are set down before the broadcast.
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper lets the receiver handle the broadcast before the banner is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.rl_net_state));
        // Bringing back mobile data alone, with wifi still down, is enough to hide the banner.
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(main, R.id.rl_net_state));
    }

    /**
     * Replaces the shadow's info for this one type only, marked available, in the given state and
     * with subtype 0; other types keep their info.
     */
    private static void setNetwork(ConnectivityManager cm, int type, NetworkInfo.State state) {
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
    }

    @Test
    public void logOutThenExitEmptiesTheStack() throws Exception {
        MainActivity first = loginAs(MOBILE, "abc123");
        SettingsActivity settings = openSettings(first);
        click(settings, R.id.rl_exit);
        // Confirms log out in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_id).performClick();
        LoginActivity login = followTo(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        // The login screen comes back with the mobile filled in, so login is pressed without
        // typing.
        assertEquals(MOBILE, text(login, R.id.et_account));
        click(login, R.id.login);
        MainActivity main = followTo(login, MainActivity.class);
        // The first back press leaves the main screen open. The second finishes it, and also the
        // main screen from the first login.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing() && first.isFinishing());
        // Logging out must store false under the llh plus isLogin key in pushSetting. The default
        // here is true, so the check fails if nothing was saved.
        assertFalse(PrefsUtil.getBooleanWithDefault("pushSetting", main, User.getInstance().getLlh() + "isLogin", true));
    }
}
