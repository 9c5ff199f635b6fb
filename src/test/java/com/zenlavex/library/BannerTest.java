/*
 * Tests the banner views in the activity's content frame, where child 1 is the backdrop, child 2
 * the offline banner button and child 3 the AdView. With no fill the offline banner and backdrop
 * show, the art depends on screen width, and a tap opens the store. The position calls move all
 * three views, and hiding sets them to GONE. With fill the AdView takes the offline banner's place
 * while the backdrop stays.
 */
package com.zenlavex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.zenlavex.marbelmagicspace.AppActivity;
import com.zenlavex.marbelmagicspace.Game;
import com.zenlavex.marbelmagicspace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void offlineBannerPerScreenOnlineBannerWithFillAndItsPlace() throws Exception {
        AppActivity phone = Game.start();
        ViewGroup content = phone.findViewById(android.R.id.content);
        View backdrop = content.getChildAt(1), offline = content.getChildAt(2), adView = content.getChildAt(3);

        AdMobBannerWrapper.showBanner();
        // Lets the empty load finish before the offline banner's visibility is read.
        Game.run(500);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.VISIBLE, backdrop.getVisibility());
        // On a phone-width screen the offline banner uses banner50.
        assertEquals(R.drawable.banner50, shadowOf(offline.getBackground()).getCreatedFromResId());
        offline.performClick();
        assertEquals("market://details?id=com.zenlavex.marbelmagiccolormusic", shadowOf(phone).getNextStartedActivity().getDataString());

        AdMobBannerWrapper.changeBannerToBottom();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) offline.getLayoutParams()).gravity);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) backdrop.getLayoutParams()).gravity);
        // changeBannerToBottom gives all three views the same gravity so they stay stacked.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        AdMobBannerWrapper.changeBannerToTop();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) offline.getLayoutParams()).gravity);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);

        AdMobBannerWrapper.hideBanner();
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.GONE, backdrop.getVisibility());

        // The width qualifier only applies to a newly created activity, so the game is started
        // again and the views are read again.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        content = Game.start().findViewById(android.R.id.content);
        backdrop = content.getChildAt(1);
        offline = content.getChildAt(2);
        adView = content.getChildAt(3);
        AdMobBannerWrapper.showBanner();
        // Visible right after showBanner, without waiting for a load result.
        assertEquals(View.VISIBLE, offline.getVisibility());
        // A screen of at least 600dp width picks banner90.
        assertEquals(R.drawable.banner90, shadowOf(offline.getBackground()).getCreatedFromResId());
        AdMobBannerWrapper.hideBanner();

        MobileAds.setFill(true, null);
        AdMobBannerWrapper.showBanner();
        Game.run(1000);
        assertTrue(Game.calls.contains("onBannerLoaded"));
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.GONE, offline.getVisibility());
        // The backdrop stays visible behind the online banner too.
        assertEquals(View.VISIBLE, backdrop.getVisibility());

        AdMobBannerWrapper.hideBanner();
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(View.GONE, backdrop.getVisibility());
    }
}
