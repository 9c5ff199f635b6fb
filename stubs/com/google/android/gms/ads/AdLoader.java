// Stand-in for Google Mobile Ads' AdLoader of native ads: a load answers as MobileAds says, and a
// filled one delivers the native ad that the test handed to MobileAds.setFill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request, ad unit id and options are all ignored. With fill on but no ad handed to
     * setFill, the load still fails with a network error.
     */
    public void loadAd(AdRequest request) {
        Runnable failed = () -> builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        MobileAds.answer(() -> {
            if (MobileAds.nativeAd == null) failed.run();
            else builder.nativeAdLoadedListener.onUnifiedNativeAdLoaded(MobileAds.nativeAd);
        }, failed);
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdLoadedListener;
        private NativeAdOptions nativeAdOptions;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
