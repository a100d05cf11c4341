package com.solvanor.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.ui.LoginActivity;
import com.solvanor.android.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Callable;

import server.MappServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server replacement for each test and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MappServer server;

    @Before
    public void startServer() throws Exception {
        server = MappServer.start(0);
        System.setProperty("mapp.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting background requests answer, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The phone: a back camera (0) and a front camera (1), both with upright sensors. */
    protected static void cameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** The system creates the surface of a camera preview. */
    protected static void surface(View view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClassName("com.aeye.android.facerecog.laolai", cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the next activity that the given one starts, and launches it. */
    protected Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Asserts that the given activity starts one of the given class next, and launches it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T followTo(Activity from, Class<T> cls) throws Exception {
        Activity next = follow(from);
        if (!cls.isInstance(next)) {
            fail("expected " + cls.getSimpleName() + " but got " + next.getClass().getSimpleName());
        }
        return (T) next;
    }

    /** Seeds an account on the server and logs in through the login screen; returns the main screen. */
    protected MainActivity loginAs(String mobile, String password) throws Exception {
        server.seedAccount(mobile, password, "老来");
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.login);
        return followTo(login, MainActivity.class);
    }

    /** Waits for the grid's adapter, then taps the item at the position. */
    protected void item(View grid, int position) throws Exception {
        AdapterView<?> g = (AdapterView<?>) grid;
        waitUntil(() -> g.getAdapter() != null);
        g.performItemClick(null, position, position);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
