// Stand-in for Google Mobile Ads' RewardedAd: a load answers as MobileAds says; a loaded ad shown
// opens at once, and a second later the user has watched it to the end and closes it. An ad that
// is not loaded, or was shown already, fails to show.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private final String adUnitId;
    private AdRequest request;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        this.request = request;
        MobileAds.answer(() -> {
            loaded = true;
            callback.onRewardedAdLoaded();
        }, () -> callback.onRewardedAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error")));
    }

    // The stand-in's own: the request it was loaded with.
    public AdRequest getRequest() {
        return request;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(new AdError(1, "The ad is not ready or was shown already"));
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        MobileAds.later(() -> {
            callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
    }
}
