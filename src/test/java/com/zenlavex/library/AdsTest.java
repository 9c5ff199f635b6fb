/*
 * Robolectric tests for the ad wrappers, where MobileAds.setFill controls whether ad loads return
 * an ad and Game.run lets time pass so loads and callbacks complete. Each test starts the app with
 * no fill and checks that interstitials fall back to the offline screen. It then turns fill on and
 * checks the online path and the callbacks recorded in Game.calls. Shared statics such as
 * OfflineAdsActivity.nextAdTimer are set directly to skip the countdown.
 */
package com.zenlavex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.zenlavex.marbelmagicspace.AppActivity;
import com.zenlavex.marbelmagicspace.Game;
import com.zenlavex.marbelmagicspace.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;

    @Before
    public void startWithNoFill() {
        // Fill is off before the app starts, so every wrapper's first load comes back empty.
        MobileAds.setFill(false, null);
        activity = Game.start();
    }

    /**
     * Pops the next started activity, so each call sees only what was started since the last one;
     * null means nothing started. Anything started must be the offline screen with the expected
     * art and target package.
     */
    private Intent offlineScreenStarted() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) return null;
        assertEquals(OfflineAdsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.drawable.android_free_download595, started.getIntExtra("DRAWABLE", 0));
        assertEquals("com.zenlavex.marbelmagiccolormusic", started.getStringExtra("PACKAGE"));
        return started;
    }

    @Test
    public void interstitialWaitsForCountdownThenShowsOfflineOrOnlineAd() throws Exception {
        // Right after start the countdown is near its full value, so an unforced show does
        // nothing.
        AdMobInterstitialAdsWrapper.showInterstitialAds();
        assertNull(offlineScreenStarted());

        OfflineAdsActivity.nextAdTimer = 0;
        AdMobInterstitialAdsWrapper.showInterstitialAds();
        assertTrue(offlineScreenStarted() != null);
        // Showing resets the countdown to the frequency set at start, 180; the margin allows for a
        // few timer ticks.
        assertTrue(OfflineAdsActivity.nextAdTimer > 170);

        // The forced variant ignores the countdown and still falls back offline while nothing is
        // loaded.
        AdMobInterstitialAdsWrapper.showInterstitialAds(true);
        assertTrue(offlineScreenStarted() != null);

        MobileAds.setFill(true, null);
        // One second lets the filled load finish, so the next forced show uses the online ad and
        // starts no offline screen.
        Game.run(1000);
        assertTrue(AdMobInterstitialAdsWrapper.isInterstitialReady());
        AdMobInterstitialAdsWrapper.showInterstitialAds(true);
        assertEquals("[onInterstitialShown]", Game.calls.toString());
        Game.run(1000);
        assertEquals("[onInterstitialShown, onInterstitialDismissed]", Game.calls.toString());
        assertNull(offlineScreenStarted());
    }

    @Test
    public void offlineScreenShowsArtOpensStoreAndCloses() {
        AdMobInterstitialAdsWrapper.showInterstitialAds(true);
        // Builds the offline screen from the exact intent the wrapper started, so its extras are
        // the real ones.
        OfflineAdsActivity screen = Robolectric.buildActivity(OfflineAdsActivity.class, offlineScreenStarted()).setup().get();
        // Child 0 of the screen's FrameLayout is the ad button and child 1 the close button, in
        // the order onCreate adds them.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(R.drawable.android_free_download595, shadowOf(layout.getChildAt(0).getBackground()).getCreatedFromResId());
        layout.getChildAt(0).performClick();
        // The store link is started from the main activity, not from the offline screen.
        assertEquals("market://details?id=com.zenlavex.marbelmagiccolormusic", shadowOf(activity).getNextStartedActivity().getDataString());
        layout.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherInterstitialsShowOfflineScreenUntilLoaded() throws Exception {
        // The video and plain interstitial wrappers take the offline art and package as a
        // fallback; the triggered wrapper takes none.
        AdMobInterstitiaVideoAdsWrapper.init(activity, "video", R.drawable.android_free_download595, "com.zenlavex.marbelmagiccolormusic", true);
        AndroidInterstitialAdsWrapper.init(activity, "android", R.drawable.android_free_download595, "com.zenlavex.marbelmagiccolormusic", true);
        AdMobTriggeredAdsWrapper.init(activity, "triggered", true);
        Game.run(1000);
        // Cleared after the loads so the countdown doesn't hold back the shows below.
        OfflineAdsActivity.nextAdTimer = 0;
        AdMobInterstitiaVideoAdsWrapper.showInterstitialAds();
        assertTrue(offlineScreenStarted() != null);
        AndroidInterstitialAdsWrapper.showInterstitialAds();
        assertTrue(offlineScreenStarted() != null);
        assertFalse(AdMobTriggeredAdsWrapper.isTriggeredAdsReady());

        MobileAds.setFill(true, null);
        // Only the triggered wrapper is set up again; the assertions show the other two load on
        // their own once fill is on.
        AdMobTriggeredAdsWrapper.init(activity, "triggered", true);
        Game.run(1000);
        assertTrue(AdMobInterstitiaVideoAdsWrapper.isInterstitialReady());
        assertTrue(AndroidInterstitialAdsWrapper.isInterstitialReady());
        assertTrue(AdMobTriggeredAdsWrapper.isTriggeredAdsReady());
        AdMobInterstitiaVideoAdsWrapper.showInterstitialAds();
        Game.run(1000);
        // After the video ad closes, the countdown reads 60 rather than the 180 frequency.
        assertEquals(60, OfflineAdsActivity.nextAdTimer);
        OfflineAdsActivity.nextAdTimer = 0;
        AndroidInterstitialAdsWrapper.showInterstitialAds();
        AdMobTriggeredAdsWrapper.showTriggeredAds();
        Game.run(1000);
        // Only the Android interstitial's dismissal is recorded. The triggered ad adds no call and
        // is no longer ready after showing.
        assertEquals("[android onInterstitialDismissed]", Game.calls.toString());
        assertFalse(AdMobTriggeredAdsWrapper.isTriggeredAdsReady());
        assertNull(offlineScreenStarted());
    }

    @Test
    public void rewardedVideoSucceedsWhenWatchedAndCancelsWhenNotLoaded() throws Exception {
        AdMobRewardedVideoWrapper.init(activity, "rewarded", true);
        Game.run(1000);
        // With nothing loaded the show reports onVideoCanceled at once.
        AdMobRewardedVideoWrapper.showRewardedVideo();
        assertEquals("[onVideoCanceled]", Game.calls.toString());

        MobileAds.setFill(true, null);
        AdMobRewardedVideoWrapper.init(activity, "rewarded", true);
        Game.run(1000);
        assertTrue(AdMobRewardedVideoWrapper.isRewardedVideoLoaded());
        // The request is tagged child-directed and carries a G content rating in the AdMob adapter
        // extras.
        assertTrue(AdMobRewardedVideoWrapper.mAd.getRequest().isTaggedForChildDirectedTreatment());
        assertEquals("G", AdMobRewardedVideoWrapper.mAd.getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("max_ad_content_rating"));
        AdMobRewardedVideoWrapper.showRewardedVideo();
        Game.run(1000);
        assertEquals("[onVideoCanceled, onVideoSuccess]", Game.calls.toString());

        // The next ad is still loading: showing now cancels.
        assertFalse(AdMobRewardedVideoWrapper.isRewardedVideoLoaded());
        AdMobRewardedVideoWrapper.showRewardedVideo();
        assertEquals("[onVideoCanceled, onVideoSuccess, onVideoCanceled]", Game.calls.toString());

        // Shown twice: the ad on screen can't show again, so the second show cancels.
        Game.run(1000);
        AdMobRewardedVideoWrapper.showRewardedVideo();
        AdMobRewardedVideoWrapper.showRewardedVideo();
        Game.run(1000);
        // The second show's cancel is recorded at once, before the first show's success arrives
        // during Game.run, which gives this order.
        assertEquals("[onVideoCanceled, onVideoSuccess, onVideoCanceled, onVideoCanceled, onVideoSuccess]", Game.calls.toString());
    }

    @Test
    public void nativeAdGivesTruncatedAssetsAndPassesImpressionAndClick() throws Exception {
        AdMobNativeAdvancedWrapper.init(activity, AdMobNativeAdvancedWrapper.TEST_KEY);
        Game.run(1000);
        // With no fill each getter returns an empty string, so their concatenation is empty.
        assertEquals("", AdMobNativeAdvancedWrapper.getHeadline() + AdMobNativeAdvancedWrapper.getBody()
                + AdMobNativeAdvancedWrapper.getCallToAction() + AdMobNativeAdvancedWrapper.getIconURI() + AdMobNativeAdvancedWrapper.getImageURI());

        final StringBuilder passed = new StringBuilder();
        // This ad records impression and click into passed, so the test can see the wrapper
        // forwards both. The body is 100 characters of b to test truncation.
        MobileAds.setFill(true, new UnifiedNativeAd("Explore the planets of our solar system", new String(new char[100]).replace('\0', 'b'),
                "Install the app now", Uri.parse("https://ads.example/icon.png"), Uri.parse("https://ads.example/image.png")) {
            @Override
            public boolean recordImpression(Bundle data) {
                passed.append("impression ");
                return true;
            }

            @Override
            public void performClick(Bundle data) {
                passed.append("click");
            }
        });
        AdMobNativeAdvancedWrapper.init(activity, AdMobNativeAdvancedWrapper.TEST_KEY);
        Game.run(1000);
        assertEquals("[native onAdLoaded]", Game.calls.toString());
        // Texts are cut and end in "..." at fixed lengths: the 39-character headline becomes 25
        // characters, the 100-character body 90, and the 19-character call to action 15.
        assertEquals("Explore the planets of...", AdMobNativeAdvancedWrapper.getHeadline());
        assertEquals(90, AdMobNativeAdvancedWrapper.getBody().length());
        assertTrue(AdMobNativeAdvancedWrapper.getBody().endsWith("bbb..."));
        assertEquals("Install the ...", AdMobNativeAdvancedWrapper.getCallToAction());
        assertEquals("https://ads.example/icon.png", AdMobNativeAdvancedWrapper.getIconURI());
        assertEquals("https://ads.example/image.png", AdMobNativeAdvancedWrapper.getImageURI());
        AdMobNativeAdvancedWrapper.registerImpression();
        AdMobNativeAdvancedWrapper.performClick();
        assertEquals("impression click", passed.toString());

        MobileAds.setFill(true, new UnifiedNativeAd("Moons", "Count the moons", "Play", null, Uri.parse("https://ads.example/image.png")));
        AdMobNativeAdvancedWrapper.init(activity, AdMobNativeAdvancedWrapper.TEST_KEY);
        Game.run(1000);
        assertEquals("Moons", AdMobNativeAdvancedWrapper.getHeadline());
        // A null icon URI comes back as an empty string, and a short headline is left whole.
        assertEquals("", AdMobNativeAdvancedWrapper.getIconURI());
    }
}
