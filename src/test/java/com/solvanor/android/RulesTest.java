/*
 * Checks the helpers the screens use, one rule per test: md5 hashing, gzip splitting of video
 * files, ID check digits, gesture patterns, the location and message databases, Base64 reading,
 * upload retries and input validation. Most tests call a helper directly. The location test first
 * launches LoadingActivity, and the pattern and message tests go through stores reached from the
 * LlqqApplication instance. Tests that write files use the application's files directory or the
 * message database folder.
 */
package com.solvanor.android;

import android.os.Message;

import com.solvanor.android.entity.LocCity;
import com.solvanor.android.entity.LocZone;
import com.solvanor.android.entity.MyMsg;
import com.solvanor.android.ui.LoadingActivity;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.IdNumberValidator;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.LocationDatabase;
import com.solvanor.android.utils.Md5Util;
import com.solvanor.android.utils.MsgDatabase;
import com.solvanor.android.utils.PatternStore;
import com.solvanor.android.utils.SystemUtils;
import com.solvanor.android.utils.UploadListener;
import com.solvanor.android.utils.VideoUploader;
import com.solvanor.android.view.GestureCell;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules below the screens that the jobs rest on. */
public class RulesTest extends AppTestBase {

    /** Login (A1), the saved password and the password checks send md5 as lower-case hex, two digits a byte. */
    @Test
    public void md5IsSentAsLowerCaseHex() {
        // The second digest begins with zero bytes that still show as 00 pairs, so both non-empty
        // inputs give 32 characters.
        assertEquals("e99a18c428cb38d5f260853678922e03", Md5Util.md5("abc123"));
        assertEquals("0000000018e6137ac2caab16074784a6", Md5Util.md5("jk8ssl"));
        assertEquals("", Md5Util.md5(""));
    }

    /** Video upload (J22/J23): the parts of a video over 1 MiB join into its gzip, which gives the file back. */
    @Test
    public void videoPartsJoinIntoTheGzipOfTheFile() throws Exception {
        // These are 1500 KiB of random bytes, seeded with 7 so every run gets the same data.
        // Random bytes barely compress, so their gzip is a little larger than the input's 1 536
        // 000 bytes.
        byte[] video = new byte[1500 * 1024];
        new Random(7).nextBytes(video);
        File file = new File(LlqqApplication.getInstance().getFilesDir(), "v.mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(video);
        out.close();
        // With parts of 512 KiB (524 288 bytes), that gzip needs three. Two parts hold only 1 048
        // 576 bytes, while three hold 1 572 864.
        List<byte[]> parts = FileUtils.splitCompressedFile(file.getPath(), 512 * 1024);
        assertEquals(3, parts.size());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        // Parts are joined in list order, and that order must match the split for the gzip stream
        // to decode.
        for (byte[] part : parts) {
            joined.write(part);
        }
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(joined.toByteArray()));
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read gives -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0;) {
            back.write(buf, 0, n);
        }
        assertArrayEquals(video, back.toByteArray());
    }

    @Test
    public void idNumberNeedsItsCheckDigit() {
        // The last two numbers differ only in their final character, so the check digit alone
        // decides. X is accepted in that place.
        assertTrue(IdNumberValidator.isValid("11010519491231002X"));
        assertTrue(IdNumberValidator.isValid("440304199001011233"));
        assertFalse(IdNumberValidator.isValid("440304199001011234"));
    }

    @Test
    public void gestureStoreChecksTheSavedPattern() {
        // The store is held by the application, so a gesture saved here stays for later calls on
        // the same instance.
        PatternStore store = LlqqApplication.getInstance().getPatternStore();
        assertFalse(store.isGestureSet());
        // Each digit is a cell of a 3x3 grid in row order, digit d at row d/3 and column d%3. So 5
        // is (1,2) and 8 is (2,2), which is why the cell list below matches.
        store.saveGesturePattern(PatternStore.parse("01258"));
        assertTrue(store.isGestureSet());
        assertTrue(store.checkPattern(Arrays.asList(GestureCell.of(0, 0), GestureCell.of(0, 1),
                GestureCell.of(0, 2), GestureCell.of(1, 2), GestureCell.of(2, 2))));
        // 01254 shares the first four cells but ends on 4, the centre cell (1,1), so a wrong last
        // cell alone fails the check.
        assertFalse(store.checkPattern(PatternStore.parse("01254")));
    }

    /** The pickers of activation (J20) and location (J34), over the database the launcher copies. */
    @Test
    public void locationDatabaseListsCitiesAndDistricts() {
        // This must run before LocationDatabase.newInstance opens the copied file.
        launch(LoadingActivity.class);
        LocationDatabase db = LocationDatabase.newInstance();
        List<LocCity> cities = db.getCitiesByProvinceName("河北省");
        cities = db.removeCityById(cities, db.getProvIdByName("河北省"));
        assertEquals("[石家庄市, 唐山市, 保定市]", cityNames(cities).toString());
        List<String> zones = new ArrayList<String>();
        // The city lookup takes a name and a province id, here 1300; the municipality lookup below
        // passes null in that place.
        for (LocZone zone : db.getZonesByCityId(db.getCityIdByName("石家庄市", "1300"))) {
            zones.add(zone.getZoneName());
        }
        assertEquals("[长安区, 桥西区, 新华区]", zones.toString());
        // Zones can also be fetched by city name alone.
        assertEquals(3, db.getZonesByCityName("苏州市").size());
        // a municipality lists its districts as cities, which have no districts below them
        assertTrue(cityNames(db.getCitiesByProvId("1100")).contains("东城区"));
        assertTrue(db.getZonesByCityId(db.getCityIdByName("东城区", null)).isEmpty());
    }

    /**
     * Keeps the order of the given list, so the string comparisons check order as well as content.
     */
    private static List<String> cityNames(List<LocCity> cities) {
        List<String> names = new ArrayList<String>();
        for (LocCity city : cities) {
            names.add(city.getCityName());
        }
        return names;
    }

    /** Messages (J29) as MsgBrowseActivity keeps them: newest first, 20 a page, cleared before a reload. */
    @Test
    public void messageStoreSavesPagesAndClears() throws Exception {
        // initDb opens message1.db in the message folder at version 0, with no upgrade listener,
        // for MyMsg rows.
        MsgDatabase db = MsgDatabase.getInstance(LlqqApplication.getInstance());
        db.initDb(LlqqApplication.getInstance(), SystemUtils.messageDbDir + "/", "message1.db", 0, null, MyMsg.class);
        // Twenty-five messages, t1 to t25, fill one full page of 20 and a second page of 5.
        for (int i = 1; i <= 25; i++) {
            MyMsg msg = new MyMsg();
            msg.setMsgTitle("t" + i);
            db.save(msg);
        }
        // findPage takes a page size and an offset. Newest first means offset 0 starts at t25, and
        // offset 20 holds t5 down to t1, so index 4 there is t1.
        List<MyMsg> first = db.findPage(MyMsg.class, 20, 0);
        assertEquals(20, first.size());
        assertEquals("t25", first.get(0).getMsgTitle());
        assertEquals("t1", db.findPage(MyMsg.class, 20, 20).get(4).getMsgTitle());
        // deleteAll empties the table, so the first page comes back empty.
        db.deleteAll(MyMsg.class);
        assertTrue(db.findPage(MyMsg.class, 20, 0).isEmpty());
        // An array lets the lambda record the versions, since a captured local must be effectively
        // final.
        final int[] upgraded = new int[2];
        // Reopening the same file at version 2 makes the database call the listener with the old
        // and new versions, 0 and 2.
        db.initDb(LlqqApplication.getInstance(), SystemUtils.messageDbDir + "/", "message1.db", 2,
                (utils, from, to) -> { upgraded[0] = from; upgraded[1] = to; }, MyMsg.class);
        assertArrayEquals(new int[] { 0, 2 }, upgraded);
    }

    /** A file that can't be read gives no Base64 (the registration's head photo, J4). */
    @Test
    public void unreadableFileHasNoBase64() {
        // Nothing is ever written at this path, so reading fails and null comes back instead of a
        // string.
        assertNull(FileUtils.encodeFileBase64(SystemUtils.messageDbDir + "/none.jpg"));
    }

    /** Video upload (J22/J23): each pack that the server refuses is sent once more. */
    @Test
    public void eachVideoPackIsRetriedOnce() {
        // Listener calls are logged in order, so the test sees both which callbacks ran and how
        // often.
        final List<String> calls = new ArrayList<String>();
        VideoUploader uploader = new VideoUploader(LlqqApplication.getInstance(),
                Arrays.asList(new byte[1], new byte[1], new byte[1]), "0", new UploadListener() {
                    public void onAllUploaded() { calls.add("all"); }
                    public void onConnectError(Message message) { calls.add("connect"); }
                    public void onRequestFailed(String str) { calls.add("request"); }
                    public void onServerError() { calls.add("server"); }
                }, "0");
        uploader.setEnabled(false);
        // Five results arrive for three packs. Pack one fails, then succeeds on its resend; pack
        // two does the same; pack three succeeds at once. No pack fails twice, so only
        // onAllUploaded fires, and only once.
        uploader.onUploadFailed();
        uploader.onUploadSucceeded();
        uploader.onUploadFailed();
        uploader.onUploadSucceeded();
        uploader.onUploadSucceeded();
        assertEquals("[all]", calls.toString());
    }

    /** Login, registration, password and code screens (J3, J4, J6, J38, J39) gate on these. */
    @Test
    public void inputChecks() {
        // Eleven digits starting 13 pass, while a 12 prefix or only ten digits fail.
        assertTrue(SystemUtils.isValidPhone("13812345678"));
        assertFalse(SystemUtils.isValidPhone("12812345678"));
        assertFalse(SystemUtils.isValidPhone("1381234567"));
        // Length runs from 6 to 16: 6 and 16 characters pass, 5 and 17 fail.
        assertTrue(SystemUtils.isValidPassword("abc123") && SystemUtils.isValidPassword("abcdefgh12345678"));
        assertFalse(SystemUtils.isValidPassword("abc12") || SystemUtils.isValidPassword("abcdefgh123456789"));
        // A letter and a digit are both needed, and any other character, such as an underscore,
        // fails the check.
        assertTrue(SystemUtils.hasLettersAndDigits("abc123"));
        assertFalse(SystemUtils.hasLettersAndDigits("abcdef") || SystemUtils.hasLettersAndDigits("123456")
                || SystemUtils.hasLettersAndDigits("abc_123"));
        // Codes are exactly four digits; a leading zero is kept, and a letter fails.
        assertTrue(SystemUtils.isValidCode("0123"));
        assertFalse(SystemUtils.isValidCode("123") || SystemUtils.isValidCode("12a4"));
    }
}
