// Stand-in for Google Mobile Ads' MobileAds (the ad service is not rebuilt here). There is no ad
// server: every load answers a second later on the main thread with a network error, unless a
// test's own call to setFill makes the loads fill (native loads then deliver the ad it hands in).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;
    private static boolean fill;
    static UnifiedNativeAd nativeAd;

    public static void setFill(boolean fill, UnifiedNativeAd nativeAd) {
        MobileAds.fill = fill;
        MobileAds.nativeAd = nativeAd;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes on the next main-looper turn with an empty status; the real SDK reports each
        // adapter's state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    // The stand-in's own: what the ad service answers, it answers later on the main thread.
    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 1000);
    }

    public static void answer(Runnable loaded, Runnable failed) {
        later(() -> (fill ? loaded : failed).run());
    }
}
