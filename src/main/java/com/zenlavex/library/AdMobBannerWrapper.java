/*
 * Shows an AdMob banner over an Android activity, with an "offline" button ad as a fallback and a
 * translucent backdrop strip drawn behind whichever banner is visible. init must run first. It
 * picks the banner size from the device type and screen shape, adds the backdrop and the offline
 * button as hidden content views, builds the AdView through createBanner, and starts a repeating
 * timer that keeps visibility consistent. showBanner shows the offline button and requests an ad,
 * and the ad listener swaps in the online AdView once a load succeeds. All state lives in static
 * fields shared by every call, view work is posted to the UI thread, and load results are reported
 * to native code.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every member used by the banner flow is static, so the class acts as one process-wide banner
 * controller bound to the activity last passed to init.
 */
public class AdMobBannerWrapper {

    /**
     * Ad unit id handed to the AdView in createBanner; set by init.
     */
    private static String BANNER_KEY = "";

    /**
     * Host for every added view and every runOnUiThread post; most public entry points return
     * early while this is still null, that is, before init.
     */
    private static Activity activity;

    /**
     * Set true when the online AdView becomes visible and reset to false whenever createBanner
     * builds a new AdView.
     */
    private static boolean isUsed = false;

    /**
     * Chooses AdSize.BANNER (true) or AdSize.LEADERBOARD (false), both for the AdView and for the
     * backdrop height.
     */
    private static boolean isPhone = true;

    /**
     * True only after an ad loaded while a banner was wanted, cleared on load failure;
     * showOfflineBannerAds uses it to decide between showing the online ad at once and issuing a
     * new loadAd.
     */
    private static boolean isLoaded = false;

    /**
     * Toggled by setBackdropVisibility; every path that would show the backdrop checks it first.
     */
    private static boolean useBackdrop = true;

    private static boolean isDirectedForKids;

    /**
     * Recomputed by init from 90 or 50 through pxToDp.
     */
    private static int adHeight = 95;

    private static AdView adView;

    private static ImageButton bannerBackdrop;

    private static Button bannerOffline;

    /**
     * Drawable resource id for the offline button background, reapplied each time the offline
     * button is shown.
     */
    public static int BANNER_OFFLINE = 0;

    /**
     * Vertical gravity combined with CENTER for all three views at creation; changeBannerToTop and
     * changeBannerToBottom change the views' params but leave this field as it is.
     */
    private static int BANNER_GRAVITY = Gravity.TOP;

    private static FrameLayout.LayoutParams bannerBackdropParams;

    private static FrameLayout.LayoutParams bannerOfflineParams;

    /**
     * The caller's intent: set by showOfflineBannerAds and cleared by hideBannerAds. The load
     * listener and the periodic check both obey it, so an ad that finishes loading after
     * hideBanner stays hidden.
     */
    public static boolean isBannerShouldShow = false;

    /**
     * True while the AdView is the banner on screen; cleared when the offline button is shown
     * instead or when everything is hidden.
     */
    private static boolean isShowingOnlineAds = false;

    /**
     * Built once in createBanner and reused for every loadAd call.
     */
    private static AdRequest adRequest;

    /**
     * Carries the max_ad_content_rating "G" network extra; only the child-directed request
     * attaches it.
     */
    private static Bundle extras;

    public AdMobBannerWrapper() {

    }

    /**
     * deviceType is a string resource id. Its value "phone" selects the phone layout, and a
     * non-phone value still counts as a phone when isLongPhone is true. Views are added directly
     * here rather than through runOnUiThread, so the call must come from the UI thread.
     */
    public static void init(final Activity activity, int deviceType, final String banner_key, final int banner_offline, final String banner_offline_deep_link, int bannerGravity, boolean directedForKids, boolean alwaysOnlineAds) {
        AdMobBannerWrapper.activity = activity;
        BANNER_KEY = banner_key;

        BANNER_GRAVITY = bannerGravity;
        isDirectedForKids = directedForKids;

        // Example: a tablet value on a 1280x800 dp screen gives a ratio of 1.6, which is not long,
        // so the leaderboard is used. A non-phone value on a 412x869 dp screen gives about 2.11
        // with a height over 720, so it is treated as a phone.
        if (!activity.getResources().getString(deviceType).equals("phone") && !isLongPhone()) {
            isPhone = false;
            adHeight = pxToDp(90);
        } else {
            isPhone = true;
            adHeight = pxToDp(50);
        }

        BANNER_OFFLINE = banner_offline;

        // The backdrop spans the full width and the button wraps its content; both gravities are
        // then replaced by CENTER | BANNER_GRAVITY, which overrides the CENTER_HORIZONTAL given to
        // the constructors.
        bannerOfflineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        bannerBackdropParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        bannerOfflineParams.gravity = Gravity.CENTER | BANNER_GRAVITY;
        bannerBackdropParams.gravity = Gravity.CENTER | BANNER_GRAVITY;

        // Added before the button and the AdView, so in the content frame it is drawn beneath
        // them. The colour is black at alpha 150 of 255.
        bannerBackdrop = new ImageButton(activity);
        bannerBackdrop.setBackgroundColor(Color.argb(150, 0, 0, 0));
        bannerBackdrop.setVisibility(View.GONE);
        bannerBackdrop.invalidate();

        activity.addContentView(bannerBackdrop, bannerBackdropParams);

        // The click opens the store page for the package id passed as banner_offline_deep_link.
        bannerOffline = new Button(activity);
        bannerOffline.setText("Ad");
        bannerOffline.setBackgroundResource(BANNER_OFFLINE);
        bannerOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOtherApp(banner_offline_deep_link);
            }
        });

        activity.addContentView(bannerOffline, bannerOfflineParams);
        bannerOffline.setVisibility(View.GONE);

        // Must be filled before createBanner, because the child-directed request builder reads it.
        extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        // createBanner posts its work, so adView can still be null for a moment after init
        // returns.
        createBanner();

        // After a 5 s delay, scheduleCheckDoubleBanner runs every 250 ms on this timer thread and
        // posts its view changes to the UI thread.
        Timer timers = new Timer();
        timers.schedule(new TimerTask() {

            @Override

            public void run() {
                scheduleCheckDoubleBanner();
            }
        }, 5 * 1000, 250);
    }


    /**
     * Builds the request, the AdView and its listener, then adds the view hidden; init is its only
     * caller.
     */
    private static void createBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The child-directed branch adds the rating extras and the child-directed tag. The
                // other branch builds the same test-device list without either.
                if (isDirectedForKids) {

                    adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .addTestDevice("3F92BB548ED7C9907ADBD48E0D04156B")
                            .addTestDevice("DA45911DBD89E9570792A128CECDB426")
                            .addTestDevice("04488556B4D9C54E6BCB648EBFBD17F3")
                            .addTestDevice("418A2F3DFA19C836BBD58D39CA18986D")
                            .addTestDevice("DE9D5B2CA2A4F0DDB40E8FA2768D8250")
                            .addTestDevice("27990E5B90E5575BA5C26A0CD88A6B90")
                            .addTestDevice("3426CB7559697D23050DA73CD35C2BCE")
                            .addTestDevice("604a542f1e99696302e22d0f2570187e")
                            .addTestDevice("6BEA5C80652294E8245100D3DA51C308")
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .tagForChildDirectedTreatment(true)
                            .build();

                } else {

                    adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .addTestDevice("3F92BB548ED7C9907ADBD48E0D04156B")
                            .addTestDevice("DA45911DBD89E9570792A128CECDB426")
                            .addTestDevice("04488556B4D9C54E6BCB648EBFBD17F3")
                            .addTestDevice("418A2F3DFA19C836BBD58D39CA18986D")
                            .addTestDevice("DE9D5B2CA2A4F0DDB40E8FA2768D8250")
                            .addTestDevice("27990E5B90E5575BA5C26A0CD88A6B90")
                            .addTestDevice("3426CB7559697D23050DA73CD35C2BCE")
                            .addTestDevice("604a542f1e99696302e22d0f2570187e")
                            .addTestDevice("6BEA5C80652294E8245100D3DA51C308")
                            .build();

                }

                // The size chosen here must match the heights the listener and showOnlineBannerAds
                // later give the backdrop.
                adView = new AdView(activity);

                if (isPhone) {
                    adView.setAdSize(AdSize.BANNER);
                } else {
                    adView.setAdSize(AdSize.LEADERBOARD);
                }

                adView.setAdUnitId(BANNER_KEY);
                // Only onAdLoaded and onAdFailedToLoad add behaviour; the other overrides just
                // call super.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        // Reports the failure to native code after 1 s, posted back to the UI
                        // thread; the offline button, if shown, stays up.
                        Timer timers = new Timer();
                        timers.schedule(new TimerTask() {

                            @Override

                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onBannerNotLoaded();
                                    }
                                });
                            }
                        }, 1000);

                        // With isLoaded false, the next showOfflineBannerAds issues a fresh
                        // loadAd.
                        isLoaded = false;
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The native side is told of every load, even when the banner has since
                        // been hidden and nothing is shown.
                        onBannerLoaded();
                        if (isBannerShouldShow) {
                            isLoaded = true;
                            hideOfflineBannerAds();
                            showOnlineBannerAds();

                            // The backdrop matches the ad's pixel height; for example, BANNER is
                            // 50 dp, so at density 3 it becomes 150 px.
                            if (useBackdrop && bannerBackdrop != null) {
                                bannerBackdrop.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams backdropLayoutParams = bannerBackdrop.getLayoutParams();

                                if (isPhone) {
                                    backdropLayoutParams.height = AdSize.BANNER.getHeightInPixels(activity);
                                } else {
                                    backdropLayoutParams.height = AdSize.LEADERBOARD.getHeightInPixels(activity);
                                }

                                bannerBackdrop.setLayoutParams(backdropLayoutParams);
                                bannerBackdrop.invalidate();
                            }
                        }
                    }
                });

                // Fresh FrameLayout params; changeBannerToTop and changeBannerToBottom later cast
                // the AdView's params back to this type.
                FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adViewParams.gravity = Gravity.CENTER | BANNER_GRAVITY;

                activity.addContentView(adView, adViewParams);
                // Stays hidden until showOnlineBannerAds makes it visible.
                adView.setVisibility(View.GONE);

                isUsed = false;
            }
        });
    }

    /**
     * Runs behind showBanner. Because the flag is set synchronously before posting, repeated calls
     * while a banner is wanted return at once and issue no extra loadAd.
     */
    private static void showOfflineBannerAds() {
        if (activity == null) return;

        if (isBannerShouldShow) {
            return;
        }

        isBannerShouldShow = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An ad loaded earlier is reused directly, with no new request.
                if (isLoaded) {
                    if (isBannerShouldShow) {
                        hideOfflineBannerAds();
                        showOnlineBannerAds();

                        if (useBackdrop && bannerBackdrop != null) {
                            bannerBackdrop.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams backdropLayoutParams = bannerBackdrop.getLayoutParams();

                            if (isPhone) {
                                backdropLayoutParams.height = AdSize.BANNER.getHeightInPixels(activity);
                            } else {
                                backdropLayoutParams.height = AdSize.LEADERBOARD.getHeightInPixels(activity);
                            }

                            bannerBackdrop.setLayoutParams(backdropLayoutParams);
                            bannerBackdrop.invalidate();
                        }
                    }
                } else {
                    // With no loaded ad, the offline button fills in while a request runs; on
                    // success the listener swaps to the AdView.
                    isShowingOnlineAds = false;

                    if (bannerOffline != null) {
                        bannerOffline.setBackgroundResource(BANNER_OFFLINE);
                        bannerOffline.setVisibility(View.VISIBLE);
                        bannerOffline.invalidate();
                    }

                    // The 250 ms delay lets the button be laid out after leaving GONE, so
                    // getHeight returns its measured height rather than 0.
                    if (useBackdrop) {
                        Timer timers = new Timer();
                        timers.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bannerBackdrop != null) {
                                            bannerBackdrop.setVisibility(View.VISIBLE);
                                            ViewGroup.LayoutParams backdropLayoutParams = bannerBackdrop.getLayoutParams();
                                            backdropLayoutParams.height = bannerOffline.getHeight();
                                            bannerBackdrop.setLayoutParams(backdropLayoutParams);
                                            bannerBackdrop.invalidate();
                                        }
                                    }
                                });
                            }
                        }, 250);
                    }

                    // The result arrives through the listener set in createBanner.
                    adView.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * Does nothing when the AdView is already visible, so the listener and the show path can both
     * call it without repeating the swap.
     */
    private static void showOnlineBannerAds() {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (adView != null) {
                    if (adView.getVisibility() != View.VISIBLE) {
                        hideOfflineBannerAds();
                        isShowingOnlineAds = true;
                        isUsed = true;
                        adView.setVisibility(View.VISIBLE);

                        // Sizes the backdrop to the ad height on a later UI-thread pass, after the
                        // AdView has been made visible.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (useBackdrop && bannerBackdrop != null) {
                                    ViewGroup.LayoutParams backdropLayoutParams = bannerBackdrop.getLayoutParams();

                                    if (isPhone) {
                                        backdropLayoutParams.height = AdSize.BANNER.getHeightInPixels(activity);
                                    } else {
                                        backdropLayoutParams.height = AdSize.LEADERBOARD.getHeightInPixels(activity);
                                    }

                                    bannerBackdrop.setLayoutParams(backdropLayoutParams);
                                    bannerBackdrop.invalidate();
                                    bannerBackdrop.setVisibility(View.VISIBLE);
                                    bannerBackdrop.invalidate();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Kept as a separate step so that showBanner posts through it.
     */
    private static void showBannerAds() {
        showOfflineBannerAds();
    }

    /**
     * The backdrop is hidden only when the AdView is not visible, so the strip behind an online ad
     * survives hiding the offline button.
     */
    private static void hideOfflineBannerAds() {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerOffline != null) {
                    bannerOffline.setVisibility(View.GONE);
                }

                if (bannerBackdrop != null && adView.getVisibility() != View.VISIBLE) {
                    bannerBackdrop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The flags are cleared synchronously, so a load that finishes later will not show. isLoaded
     * is kept, so the next show goes straight to the already loaded ad.
     */
    private static void hideBannerAds() {
        if (activity == null) return;

        isBannerShouldShow = false;
        isShowingOnlineAds = false;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }

                if (bannerOffline != null) {
                    bannerOffline.setVisibility(View.GONE);
                }

                if (bannerBackdrop != null) {
                    bannerBackdrop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Disabling hides the backdrop at once. Enabling shows nothing until the next show or load
     * path runs.
     */
    public static void setBackdropVisibility(boolean enabled) {
        if (activity == null) return;

        useBackdrop = enabled;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!useBackdrop && bannerBackdrop != null && bannerBackdrop.getVisibility() == View.VISIBLE) {
                    bannerBackdrop.setVisibility(View.GONE);
                }
            }
        });
    }

    static void openOtherApp(String deepLink) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + deepLink));
            activity.startActivity(marketIntent);
        } catch (Exception ex) {
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + deepLink));
                activity.startActivity(marketIntent);
            } catch (Exception exx) {
            }
        }
    }

    /**
     * Timer body: while a banner is wanted it removes the offline button once the AdView is
     * visible, so both never show together. Otherwise it hides the AdView, the button and the
     * backdrop.
     */
    private static void scheduleCheckDoubleBanner() {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isBannerShouldShow) {
                    if (adView.getVisibility() == View.VISIBLE) {
                        hideOfflineBannerAds();
                    }
                } else {
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }

                    hideOfflineBannerAds();
                }
            }
        });
    }

    /**
     * Divides by ydpi/160; for example, with ydpi 480, 50 / 3 ≈ 16.67 rounds to 17.
     */
    private static int pxToDp(int px) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.ydpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Inverse of pxToDp: multiplies by ydpi/160.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.ydpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Uses the longer side over the shorter, so the result does not depend on orientation. For
     * example, 412x869 dp gives about 2.11 with 869 > 720, which is true; 360x640 gives about
     * 1.78, but 640 ≤ 720, so it is false.
     */
    public static boolean isLongPhone() {
        int heightInDP = getScreenHeightInDP();
        int widthInDP = getScreenWidthInDP();

        float aspectRatio = 0;

        if (widthInDP > heightInDP) {
            aspectRatio = (float) widthInDP / heightInDP;
        } else {
            aspectRatio = (float) heightInDP / widthInDP;
        }

        Log.d("ADS", "PHONE SIZE : " + widthInDP + ", " + heightInDP);
        return aspectRatio > 1.75f && heightInDP > 720;
    }

    /**
     * Pixels divided by density and rounded; for example, 1080 px at density 2.625 gives 411.4,
     * which becomes 411.
     */
    public static int getScreenWidthInDP() {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return Math.round(displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Same conversion as the width, applied to heightPixels.
     */
    public static int getScreenHeightInDP() {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return Math.round(displayMetrics.heightPixels / displayMetrics.density);
    }

    /**
     * Posts to the UI thread; showOfflineBannerAds sets the flag there and posts its view work
     * again.
     */
    public static void showBanner() {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerAds();
            }
        });
    }

    /**
     * Not posted, so the flags are cleared immediately on the calling thread, while the view
     * changes are posted inside hideBannerAds.
     */
    public static void hideBanner() {
        if (activity == null) return;

        hideBannerAds();
    }

    /**
     * Edits the shared param objects of the button and the backdrop and the AdView's own params;
     * CENTER is replaced by CENTER_HORIZONTAL, so the views pin to the top edge.
     */
    public static void changeBannerToTop() {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerOfflineParams != null && bannerBackdropParams != null) {
                    bannerOfflineParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    bannerBackdropParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    bannerOffline.setLayoutParams(bannerOfflineParams);
                    bannerBackdrop.setLayoutParams(bannerBackdropParams);
                    bannerOffline.invalidate();
                    bannerBackdrop.invalidate();
                }

                if (adView != null) {
                    FrameLayout.LayoutParams adViewParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                    adViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    adView.setLayoutParams(adViewParams);
                    adView.invalidate();
                }
            }
        });
    }

    /**
     * Mirror of changeBannerToTop, pinning all three views to the bottom edge.
     */
    public static void changeBannerToBottom() {
        if (activity == null) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerOfflineParams != null && bannerBackdropParams != null) {
                    bannerOfflineParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    bannerBackdropParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    bannerOffline.setLayoutParams(bannerOfflineParams);
                    bannerBackdrop.setLayoutParams(bannerBackdropParams);
                    bannerOffline.invalidate();
                    bannerBackdrop.invalidate();
                }

                if (adView != null) {
                    FrameLayout.LayoutParams adViewParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                    adViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    adView.setLayoutParams(adViewParams);
                    adView.invalidate();
                }
            }
        });
    }

    /**
     * Forwards to the AdView and does nothing before createBanner has built it.
     */
    public static void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Same as onPause, resuming the AdView.
     */
    public static void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    //
    // NATIVE CALLBACK
    //

    public static native void onBannerLoaded();

    /**
     * Both callbacks are implemented in native code: onBannerLoaded is called on every successful
     * load, and onBannerNotLoaded about 1 s after a failure, on the UI thread.
     */
    public static native void onBannerNotLoaded();

}
