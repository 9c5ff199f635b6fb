/*
 * Builds AppActivity only through create, then checks that a config lookup gives the caller's
 * default until the main looper runs the posted fetch, and the fetched value after that.
 */
package com.zenlavex.marbelmagicspace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenlavex.library.FirebaseWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Its own class: the app fetches remote config once per process.
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void answersCallersDefaultUntilFetchedThenRemoteDefaults() {
        Robolectric.buildActivity(AppActivity.class).create();
        assertEquals(60, FirebaseWrapper.getConfigLong(FirebaseWrapper.CONFIG_INTERSTITIAL_ADS_FREQUENCY, 60));

        // idle runs the queued main-looper tasks that the fetch is waiting on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, FirebaseWrapper.getConfigLong(FirebaseWrapper.CONFIG_INTERSTITIAL_ADS_FREQUENCY, 60));
        // rocket_speed gets no remote value here, so the caller's 7 comes back.
        assertEquals(7, FirebaseWrapper.getConfigLong("rocket_speed", 7));
    }
}
