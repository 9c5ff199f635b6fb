/*
 * Keeps a second, separately configured AdMob interstitial for ads that the caller triggers
 * directly, with no cooldown and no offline fallback. init stores the activity and kids flag,
 * builds the ad with a listener, and requests the first load. The listener sets
 * isTriggeredAdsReady when an ad loads, and on close clears it and requests the next ad.
 * showTriggeredAds shows an ad only if one is already loaded.
 */
package com.zenlavex.library;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobTriggeredAdsWrapper extends Activity {

	private static InterstitialAd mInterstitialAd;
	private static Activity activity;
	private static boolean isDirectedForKids;
	/**
	 * A public field that shares its name with the isTriggeredAdsReady() method; both report the
	 * same value.
	 */
	public static boolean isTriggeredAdsReady;
	
	
	public static void init(Activity thisActivity, String adUnit, boolean directedForKids)
	{
		activity = thisActivity;
		// The flag is reset before loading, so a second init call reports not ready until the new
		// ad loads.
		isTriggeredAdsReady = false;
		isDirectedForKids = directedForKids;
		
		mInterstitialAd = new InterstitialAd(thisActivity);
		mInterstitialAd.setAdUnitId(adUnit);


		mInterstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed(){
					isTriggeredAdsReady = false;
					requestNewInterstitial();

				}

				@Override
				public void onAdLoaded(){
					super.onAdLoaded();
					isTriggeredAdsReady = true;
				}
			});
			
		requestNewInterstitial();
	}
	
	private static void requestNewInterstitial(){
		activity.runOnUiThread(new Runnable() 
		{
			public void run(){
				AdRequest adRequest = null;
				// The two branches differ only by the child-directed tag; the test device list is
				// the same.
				if(isDirectedForKids)	
					adRequest = new AdRequest.Builder().addTestDevice("3F92BB548ED7C9907ADBD48E0D04156B")
						.addTestDevice("DA45911DBD89E9570792A128CECDB426")
						.addTestDevice("04488556B4D9C54E6BCB648EBFBD17F3")
						.addTestDevice("418A2F3DFA19C836BBD58D39CA18986D")
						.addTestDevice("DE9D5B2CA2A4F0DDB40E8FA2768D8250")
						.addTestDevice("27990E5B90E5575BA5C26A0CD88A6B90")
						.addTestDevice("3426CB7559697D23050DA73CD35C2BCE")
						.addTestDevice("604a542f1e99696302e22d0f2570187e")
						.addTestDevice("6BEA5C80652294E8245100D3DA51C308")
						.tagForChildDirectedTreatment(true).build();
				else	
					adRequest = new AdRequest.Builder().addTestDevice("3F92BB548ED7C9907ADBD48E0D04156B")
						.addTestDevice("DA45911DBD89E9570792A128CECDB426")
						.addTestDevice("04488556B4D9C54E6BCB648EBFBD17F3")
						.addTestDevice("418A2F3DFA19C836BBD58D39CA18986D")
						.addTestDevice("DE9D5B2CA2A4F0DDB40E8FA2768D8250")
						.addTestDevice("27990E5B90E5575BA5C26A0CD88A6B90")
						.addTestDevice("3426CB7559697D23050DA73CD35C2BCE")
						.addTestDevice("604a542f1e99696302e22d0f2570187e")
						.addTestDevice("6BEA5C80652294E8245100D3DA51C308").build();
				
				mInterstitialAd.loadAd(adRequest);
			}
		});
	}
	
	public static void showTriggeredAds()
	{		
		activity.runOnUiThread (new Runnable()
			{
				public void run()
				{
					// If no ad is loaded, nothing is shown and no new load is requested, so
					// callers should check isTriggeredAdsReady first.
					if(mInterstitialAd.isLoaded())
						mInterstitialAd.show();
				}	
			});
	}
	public static boolean isTriggeredAdsReady()
	{
		return isTriggeredAdsReady;
	}
}
