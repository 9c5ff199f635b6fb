// Stand-in for Google Mobile Ads' PublisherInterstitialAd: the stand-in InterstitialAd, loaded with a PublisherAdRequest.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {
    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        load();
    }
}
