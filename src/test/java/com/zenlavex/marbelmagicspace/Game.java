/*
 * Gives the tests one place to start the app and to watch what the Java library reports back to
 * the game's native code. Each nested shadow replaces a library method and appends a line to the
 * shared calls list. Iap also supplies the SKU list when the library asks for it. A test calls
 * start, which clears calls before building the activity, then drives the app and uses run to let
 * delayed answers arrive before it reads calls.
 */
package com.zenlavex.marbelmagicspace;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenlavex.library.AdMobBannerWrapper;
import com.zenlavex.library.AdMobInterstitialAdsWrapper;
import com.zenlavex.library.AdMobNativeAdvancedWrapper;
import com.zenlavex.library.AdMobRewardedVideoWrapper;
import com.zenlavex.library.AndroidInterstitialAdsWrapper;
import com.zenlavex.library.IAP;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// The game's part in the tests: starts AppActivity as Android does, and records the library's
// native callbacks (robolectric.properties names these shadows), registering its SKUs as the game does.
public class Game {
    /**
     * Each entry is the callback name, with the SKU after a space for purchase callbacks (for
     * example "onPurchaseSuccess planets"). The list lives for the whole process, and only start
     * empties it.
     */
    public static final List<String> calls = new ArrayList<>();

    public static AppActivity start() {
        calls.clear();
        // setup() takes the activity through create, start and resume, but answers posted to the
        // main looper stay queued until a test idles that looper.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    // Real time for the library's timer threads, then the same time on the main looper.
    public static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // For example, run(1000) lets an ad answer that MobileAds.later posted 1000 ms ahead fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Implements(IAP.class)
    public static class Iap {
        @Implementation
        protected static void getSKUList() {
            // Replaces the native getSKUList, so the library learns exactly these four SKUs.
            IAP.registerSKU(0, "full_version");
            IAP.registerSKU(0, "planets");
            IAP.registerSKU(0, "comets");
            IAP.registerSKU(0, "moons");
        }

        @Implementation
        protected static void setOwnedSKU(String sku) {
            calls.add("setOwnedSKU " + sku);
        }

        @Implementation
        protected static void onPurchaseSuccess(String sku) {
            calls.add("onPurchaseSuccess " + sku);
        }

        @Implementation
        protected static void onConsumeSuccess(String sku) {
            calls.add("onConsumeSuccess " + sku);
        }

        @Implementation
        protected static void onConsumeFailed(String sku) {
            calls.add("onConsumeFailed " + sku);
        }
    }

    @Implements(AdMobBannerWrapper.class)
    public static class Banner {
        @Implementation
        protected static void onBannerLoaded() {
            calls.add("onBannerLoaded");
        }
    }

    @Implements(AdMobInterstitialAdsWrapper.class)
    public static class Interstitial {
        @Implementation
        protected static void onInterstitialShown() {
            calls.add("onInterstitialShown");
        }

        @Implementation
        protected static void onInterstitialDismissed() {
            calls.add("onInterstitialDismissed");
        }
    }

    @Implements(AndroidInterstitialAdsWrapper.class)
    public static class AndroidInterstitial {
        @Implementation
        protected static void onInterstitialDismissed() {
            // The prefix keeps this dismissal apart from the AdMob one that Interstitial records.
            calls.add("android onInterstitialDismissed");
        }
    }

    @Implements(AdMobRewardedVideoWrapper.class)
    public static class Rewarded {
        @Implementation
        protected static void onVideoSuccess() {
            calls.add("onVideoSuccess");
        }

        @Implementation
        protected static void onVideoCanceled() {
            calls.add("onVideoCanceled");
        }
    }

    @Implements(AdMobNativeAdvancedWrapper.class)
    public static class Native {
        @Implementation
        protected static void onAdLoaded() {
            calls.add("native onAdLoaded");
        }
    }
}
