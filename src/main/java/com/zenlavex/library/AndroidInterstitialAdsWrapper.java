/*
 * Manages one Ad Manager interstitial with a fallback to an in-app offline ad screen. init stores
 * the activity, the offline drawable, the package name and the child-directed flag, then attaches
 * a listener and requests the first ad. showInterstitialAds is gated by
 * OfflineAdsActivity.nextAdTimer; it shows the loaded ad, or else requests another and opens
 * OfflineAdsActivity. Closing an ad requests a replacement, notifies native code and resets that
 * timer. Calls on the ad object go through the activity's runOnUiThread.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AndroidInterstitialAdsWrapper {
    /**
     * Drawable resource ID for the offline ad; it is 0 until init replaces it and is sent to
     * OfflineAdsActivity under the "DRAWABLE" extra.
     */
    public static int INTERSTITIAL_OFFLINE = 0;
    public static String PACKAGE_NAME;

    private static Activity activity;
    private static PublisherInterstitialAd mPublisherInterstitialAd;
    private static boolean isDirectedForKids = false;
    /**
     * Set by onAdLoaded and cleared on close; isInterstitialReady reports this flag instead of
     * asking the ad object.
     */
    private static boolean isAdsLoaded = false;

    public static void init(Activity tmpActivity, String unitId, int drawable, String packageName, boolean directedForKids) {
        activity = tmpActivity;
        isDirectedForKids = directedForKids;
        INTERSTITIAL_OFFLINE = drawable;
        PACKAGE_NAME = packageName;

        // init must run before the other methods here, since activity and the ad object are
        // assigned only in it.
        mPublisherInterstitialAd = new PublisherInterstitialAd(activity);
        mPublisherInterstitialAd.setAdUnitId(unitId);
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isAdsLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // A replacement is requested first, then native code is told of the dismissal; the
                // timer reset makes showInterstitialAds return early while nextAdTimer stays
                // positive.
                requestNewInterstitial();
                onInterstitialDismissed();
                isAdsLoaded = false;
                OfflineAdsActivity.nextAdTimer = OfflineAdsActivity.preferedAdsFrequency;

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Restores the ready flag if the ad object already reports a loaded ad,
                        // because isAdsLoaded was just cleared.
                        if (mPublisherInterstitialAd.isLoaded()) {
                            isAdsLoaded = true;
                        }
                    }
                });
            }
        });

        requestNewInterstitial();
    }

    private static void requestNewInterstitial() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Each request registers the same fixed test devices and carries the
                // child-directed flag given to init.
                PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
                        .addTestDevice("3F92BB548ED7C9907ADBD48E0D04156B")
                        .addTestDevice("DA45911DBD89E9570792A128CECDB426")
                        .addTestDevice("04488556B4D9C54E6BCB648EBFBD17F3")
                        .addTestDevice("418A2F3DFA19C836BBD58D39CA18986D")
                        .addTestDevice("DE9D5B2CA2A4F0DDB40E8FA2768D8250")
                        .addTestDevice("27990E5B90E5575BA5C26A0CD88A6B90")
                        .addTestDevice("3426CB7559697D23050DA73CD35C2BCE")
                        .addTestDevice("604a542f1e99696302e22d0f2570187e")
                        .addTestDevice("6BEA5C80652294E8245100D3DA51C308")
                        .tagForChildDirectedTreatment(isDirectedForKids);

                mPublisherInterstitialAd.loadAd(builder.build());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return isAdsLoaded;
    }

    public static void showInterstitialAds() {
        // A positive nextAdTimer suppresses both the online ad and the offline fallback.
        if(OfflineAdsActivity.nextAdTimer > 0) return;

        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mPublisherInterstitialAd.isLoaded()) {
                    mPublisherInterstitialAd.show();
                } else {
                    // With no loaded ad, a new one is requested and the offline screen is shown in
                    // its place.
                    requestNewInterstitial();
                    showOfflineInterstitial();
                }
            }
        });
    }

    public static void showOfflineInterstitial() {
        Intent offlineIntent = new Intent(activity, OfflineAdsActivity.class);
        offlineIntent.putExtra("DRAWABLE", INTERSTITIAL_OFFLINE);
        offlineIntent.putExtra("PACKAGE", PACKAGE_NAME);
        try {
            // Any exception from starting the activity is swallowed, so a failing offline screen
            // simply shows nothing.
            activity.startActivity(offlineIntent);
        }
        catch (Exception e) {}
    }

    /**
     * Implemented in native code; of the two, only onInterstitialDismissed is called here, from
     * onAdClosed.
     */
    public static native void onInterstitialShown();
    public static native void onInterstitialDismissed();
}
