/*
 * Loads one AdMob unified native ad on a repeating timer and exposes its text and image URIs as
 * strings, so the caller can draw its own view. Impressions and clicks are reported back through
 * registerImpression and performClick. init stores the activity and ad unit key, then schedules
 * loadNativeAd on a Timer. The _loadingAds flag stops overlapping loads. A successful load
 * destroys the previous ad, stores the new one and calls native onAdLoaded. Every getter returns
 * an empty string unless an ad is held and no load is in flight.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Timer;
import java.util.TimerTask;

public class AdMobNativeAdvancedWrapper {
	
	private static final String TAG = "AdmobNative";
	
	private static Activity activity;
	private static String KEY;
	/**
	 * Set once loadAd has been issued and cleared by either the success or the failure callback.
	 * While it is true, isAdLoaded is false, so the getters return empty strings during each
	 * reload even if an older ad is still held.
	 */
	private static boolean _loadingAds;
	private static UnifiedNativeAd _ad;
	
	native public static void onAdLoaded();
	
	public static void init(Activity thisActivity, String key) {
		activity = thisActivity;
		KEY = key;
		
		TimerTask loadAdTask = new TimerTask() {
			@Override
			public void run() {
				loadNativeAd();
			}
		};

		// Reload the native ad every 10 minutes
		Timer timer = new Timer();
		// The first run comes after 500 ms and then every 600000 ms, on the Timer's own background
		// thread rather than the UI thread. The Timer is not kept, so calling init twice starts a
		// second schedule.
		timer.schedule(loadAdTask, 500, 600000);
	}
	

	private static void loadNativeAd() {
		if (_loadingAds)
		{
			return;
		}
		
		Log.d(TAG, "loadNativeAd");
		
		AdLoader.Builder builder = new AdLoader.Builder(activity, KEY);

		builder.forUnifiedNativeAd(
		new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
				// The previous ad is destroyed before it is replaced, so only one native ad is
				// held at a time.
				if(_ad != null) {
					_ad.destroy();
				}
				
				Log.d(TAG, "loadNativeAd: COMPLETE");
				Log.d(TAG, "icon: "+ (ad.getIcon() != null ? ad.getIcon().getUri() : null));
				
				_ad = ad;
				_loadingAds = false;
				// Native code is notified only after _ad and _loadingAds are updated, so getters
				// called from that callback see the new ad.
				onAdLoaded();

			}
		});

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
				.build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				_loadingAds = false;
				// A failure also drops the previous ad, so the getters return empty strings until
				// the next successful load.
				if(_ad != null) {
					_ad.destroy();
				}
				_ad = null;
				Log.e(TAG, "AdMobNativeAdvancedWrapper: " + errorCode);
			}
		}).build();

		AdRequest adRequest =
		new AdRequest.Builder()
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
		adLoader.loadAd(adRequest);
		
		_loadingAds = true;
	}
	

	final public static String TEST_KEY = "ca-app-pub-3940256099942544/2247696110";

	/**
	 * Cuts to size characters including the ellipsis; for example, a 30-character headline with
	 * size 25 becomes its first 22 characters plus "...", 25 in all.
	 */
	private static String truncate(String input, int size) {
		if (input.length() > size) {
			return input.substring(0, size - 3) + "...";
		} 
		return input;
	}
	
	public static boolean isAdLoaded() {
		return _ad != null && !_loadingAds;
	}
	
	public static void registerImpression() {
		if (isAdLoaded() == false)
		{
			return;
		}
		
		Log.d(TAG, "registerImpression");
		// recordImpression takes an empty Bundle here; a false result is only logged.
		if(!_ad.recordImpression(new Bundle())) {
			Log.e(TAG, "registerImpression failed");
		}
	}
	
	public static void performClick() {
		if (isAdLoaded() == false)
		{
			return;
		}
		
		Log.d(TAG, "performClick");
		_ad.performClick(new Bundle());
	}

	public static String getHeadline() {
		// The length limits are 25 for the headline, 90 for the body and 15 for the call to
		// action, each counting the ellipsis.
		return isAdLoaded() ? truncate(_ad.getHeadline(), 25) : "";
	}

	public static String getBody() {
		return isAdLoaded() ? truncate(_ad.getBody(), 90) : "";
	}

	public static String getCallToAction() {
		return isAdLoaded() ? truncate(_ad.getCallToAction(), 15) : "";
	}
	
	public static String getImageURI() {
		// Only the first image's URI is returned.
		return isAdLoaded() ? _ad.getImages().get(0).getUri().toString() : "";
	}

	public static String getIconURI() {
		// The icon is optional on a native ad, so it is null-checked separately from isAdLoaded.
		return isAdLoaded() && _ad.getIcon() != null ? _ad.getIcon().getUri().toString() : "";
	}

}
