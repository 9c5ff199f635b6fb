/*
 * Runs AppActivity for about eight seconds with logs on standard output, then tears it down.
 */
package com.zenlavex.marbelmagicspace;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

// Starts the app as Android does (mvn -q test -Dtest=AppLauncher): Robolectric plays the host.
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        // Each round sleeps 100 ms of real time for thread-based timers and moves the main looper
        // ahead 100 ms for posted work; 80 rounds make eight seconds.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Takes the activity through its remaining lifecycle so shutdown code runs too.
        app.pause().stop().destroy();
    }
}
