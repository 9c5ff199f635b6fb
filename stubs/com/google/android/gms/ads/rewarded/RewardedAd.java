// Stand-in for Google Mobile Ads' RewardedAd: a load answers as MobileAds says; a loaded ad shown
// opens at once, and a second later the user has watched it to the end and closes it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        MobileAds.answer(() -> callback.onRewardedAdLoaded(), () -> callback.onRewardedAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error")));
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        callback.onRewardedAdOpened();
        MobileAds.later(() -> {
            callback.onUserEarnedReward(new RewardItem());
            callback.onRewardedAdClosed();
        });
    }
}
