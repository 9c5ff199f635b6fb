/*
 * Keeps one AdMob interstitial in static state and shows it on request, with a cooldown and a
 * local OfflineAdsActivity fallback when no ad is loaded. init stores the activity, offline
 * drawable id, package name and kids flag, then builds the InterstitialAd and a listener before
 * starting the first load. The listener tracks isAdsLoaded, retries after a failed load, and
 * resets the cooldown to OfflineAdsActivity.preferedAdsFrequency after a close. Native callbacks
 * tell native code when an ad is shown and when it is dismissed. All loads and shows run on the UI
 * thread.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAdsWrapper
{
	private static boolean isAdsLoaded;
	private static Activity activity;
	private static InterstitialAd mInterstitialAd;
	public static int INTERSTITIAL_OFFLINE;
	public static String PACKAGE_NAME;
	/**
	 * Holds max_ad_content_rating G and is attached only to child-directed requests.
	 */
	private static Bundle extras;
	private static boolean isDirectedForKids; 
	
	/**
	 * Implemented in native code; onInterstitialShown fires just before show and
	 * onInterstitialDismissed fires on close.
	 */
	native public static void onInterstitialShown();
	native public static void onInterstitialDismissed();

	public static void init(Activity thisActivity, String adUnit, int offlineAdID, String packageName, boolean directedForKids)
	{
		activity = thisActivity;
		isDirectedForKids = directedForKids;
		INTERSTITIAL_OFFLINE = offlineAdID;
		PACKAGE_NAME = packageName;

		mInterstitialAd = new InterstitialAd(thisActivity);
		mInterstitialAd.setAdUnitId(adUnit);

		mInterstitialAd.setAdListener(new AdListener()
			{
				@Override
				public void onAdClosed()
				{
					requestNewInterstitial();
					// Native code is told of the dismissal after the next load is already queued.
					onInterstitialDismissed();
					isAdsLoaded = false;
					// Restarts the cooldown so the non-forced show stays blocked until the shared
					// counter drops to zero or below.
					OfflineAdsActivity.nextAdTimer = OfflineAdsActivity.preferedAdsFrequency;

					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							if (mInterstitialAd.isLoaded())
							{
								isAdsLoaded = true;
							}
						}
					});
				}

				@Override
				public void onAdLoaded()
				{
					super.onAdLoaded();
					isAdsLoaded = true;		
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					isAdsLoaded = false;
					requestNewInterstitial();
				}
			});
		// The bundle must exist before requestNewInterstitial, because the posted Runnable reads
		// extras and may run immediately when init is called on the UI thread.
		extras = new Bundle();
		extras.putString("max_ad_content_rating", "G");
		requestNewInterstitial();
	}

	private static void requestNewInterstitial()
	{
		activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					AdRequest adRequest = null;
					if(isDirectedForKids)
					adRequest = new AdRequest.Builder()
						.addTestDevice("3F92BB548ED7C9907ADBD48E0D04156B")
						.addTestDevice("DA45911DBD89E9570792A128CECDB426")
						.addTestDevice("04488556B4D9C54E6BCB648EBFBD17F3")
						.addTestDevice("418A2F3DFA19C836BBD58D39CA18986D")
						.addTestDevice("DE9D5B2CA2A4F0DDB40E8FA2768D8250")
						.addTestDevice("27990E5B90E5575BA5C26A0CD88A6B90")
						.addTestDevice("3426CB7559697D23050DA73CD35C2BCE")
						.addTestDevice("604a542f1e99696302e22d0f2570187e")
						.addTestDevice("6BEA5C80652294E8245100D3DA51C308")
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.tagForChildDirectedTreatment(true)
						.build();
					else
						adRequest = new AdRequest.Builder()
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
					mInterstitialAd.loadAd(adRequest);
				}
			});
	}

	public static boolean isInterstitialReady()
	{
		return isAdsLoaded;
	}

	public static void showInterstitialAds()
	{		
		// The no-argument form does not force a show, so it respects the cooldown.
		showInterstitialAds(false);
	}
	
	public static void showInterstitialAds(final boolean force)
	{		
		// force skips the cooldown. For example, with nextAdTimer at 5, force true shows an ad
		// while force false returns without action.
		if (force || OfflineAdsActivity.nextAdTimer <= 0)
		{
			activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						if (mInterstitialAd.isLoaded())
						{
							onInterstitialShown();
							mInterstitialAd.show();
						}
						else
						{
							requestNewInterstitial();
							showOfflineInterstitial();
						}

						// The cooldown is reset after either a real ad or the offline fallback, so
						// both count as a shown ad.
						OfflineAdsActivity.nextAdTimer = OfflineAdsActivity.preferedAdsFrequency;
					}
				});
		}
	}

	public static void showOfflineInterstitial()
	{
		Intent intent = new Intent(activity, OfflineAdsActivity.class);
		intent.putExtra("DRAWABLE", INTERSTITIAL_OFFLINE);
		intent.putExtra("PACKAGE", PACKAGE_NAME);

		try
		{
			activity.startActivity(intent);
		}
		catch (Exception e)
		{}
	}

}
