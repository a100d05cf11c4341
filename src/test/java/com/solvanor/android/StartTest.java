/*
 * Runs the launcher twice in one test. The first run must leave a non-empty db_location.db in
 * SystemUtils.modelDir and reach WelcomeActivity, which then starts nothing on its own. The second
 * run passes WelcomeActivity and goes on to LoginActivity.
 */
package com.solvanor.android;

import android.app.Activity;

import com.solvanor.android.ui.LoadingActivity;
import com.solvanor.android.ui.LoginActivity;
import com.solvanor.android.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import com.solvanor.android.utils.SystemUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1, J2: the launcher copies its data and routes to the guide on a first run, to login later. */
public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideThenLaterRunsGoToLogin() throws Exception {
        LoadingActivity loading = launch(LoadingActivity.class);
        assertTrue(new File(SystemUtils.modelDir, "db_location.db").length() > 0);
        // Advances the main looper clock by two seconds, so anything the launcher posted with a
        // delay runs before the next screen is looked for.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        WelcomeActivity welcome = followTo(loading, WelcomeActivity.class);
        // On a first run the welcome screen starts no further activity by itself.
        assertTrue(shadowOf(welcome).getNextStartedActivity() == null);

        LoadingActivity again = launch(LoadingActivity.class);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Activity second = followTo(again, WelcomeActivity.class);
        followTo(second, LoginActivity.class);
    }
}
