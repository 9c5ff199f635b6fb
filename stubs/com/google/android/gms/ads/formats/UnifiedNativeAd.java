// Stand-in for Google Mobile Ads' UnifiedNativeAd: the assets of a native ad. With no ad server
// here, only a test makes one and hands it to MobileAds.setFill; impressions and clicks go nowhere.
// Like a real one, an ad may come without an icon (made with a null icon URI).
package com.google.android.gms.ads.formats;

import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class Image {
        private final Uri uri;

        public Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final List<Image> images;

    public UnifiedNativeAd(String headline, String body, String callToAction, Uri icon, Uri image) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon == null ? null : new Image(icon);
        // There is always exactly one image here, even with a null URI; a real ad's list may be
        // empty.
        this.images = Collections.singletonList(new Image(image));
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public boolean recordImpression(Bundle data) {
        return true;
    }

    public void performClick(Bundle data) {
    }

    public void destroy() {
    }
}
