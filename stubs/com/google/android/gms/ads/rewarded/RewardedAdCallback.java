// Stand-in for Google Mobile Ads' RewardedAdCallback.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    /**
     * Abstract in the library; optional here.
     */
    public void onUserEarnedReward(RewardItem item) {
    }

    public void onRewardedAdFailedToShow(AdError error) {
    }
}
