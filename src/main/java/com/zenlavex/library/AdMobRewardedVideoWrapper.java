/*
 * Loads and shows an AdMob rewarded ad, reporting the outcome to native code through
 * onVideoSuccess or onVideoCanceled. init stores the ad unit, activity and kids flag, builds the
 * content-rating extras, and calls createAndLoadRewardedAd. That method replaces mAd with a fresh
 * RewardedAd and loads it on the UI thread, retrying after a minute when a load fails.
 * showRewardedVideo shows the ad only when _adLoaded is set. shouldRewarded records an earned
 * reward until the close callback decides between success and cancel, and each close or failed
 * show starts a new load.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class AdMobRewardedVideoWrapper extends Activity
{
	private static String AD_UNIT = "";
	private static Activity activity;
	private static Bundle extras;
	public static RewardedAd mAd;
	private static boolean _adLoaded;
	/**
	 * Set by onUserEarnedReward during playback; read and reset when the ad closes.
	 */
	private static boolean shouldRewarded;
	private static boolean isDirectedForKids;
	
	native public static void onVideoSuccess();
	native public static void onVideoCanceled();

	public static void init(Activity thisActivity, String videoUnit, boolean directedForKids)
	{
		AD_UNIT = videoUnit;
		activity = thisActivity;
		isDirectedForKids = directedForKids;
		
		extras = new Bundle();
		extras.putString("max_ad_content_rating", "G");
		
		createAndLoadRewardedAd();
	}
	
	public static boolean isRewardedVideoLoaded()
	{
		AdMobWrapper.debugLog("VIDEO_WRAPPER : isRewardedVideoLoaded");
		return _adLoaded;
	}

	private static void loadRewardedVideoAd()
	{
	}

	private static void createAndLoadRewardedAd()
	{
		// Cleared before the new RewardedAd is created, so isRewardedVideoLoaded reports false for
		// the whole load.
		_adLoaded = false;
		// The ad is built on the application context; the activity is used only when show is
		// called.
		mAd = new RewardedAd(activity.getApplicationContext(), AD_UNIT);

		activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback()
					{
						@Override
						public void onRewardedAdLoaded()
						{
							AdMobWrapper.debugLog("VIDEO_WRAPPER : onRewardedAdLoaded: true");
							_adLoaded = true;
						}

						@Override
						public void onRewardedAdFailedToLoad(LoadAdError error)
						{
							AdMobWrapper.debugLog("VIDEO_WRAPPER : onRewardedAdFailedToLoad: " + error.getMessage());
							_adLoaded = false;
							
							// Retry loading after one minute
							TimerTask loadAdTask = new TimerTask() {
								@Override
								public void run() {
									createAndLoadRewardedAd();
								}
							};

							Timer timer = new Timer();
							// A one-shot retry after 60000 ms. It runs on the timer thread, and
							// createAndLoadRewardedAd then posts the actual load back to the UI
							// thread.
							timer.schedule(loadAdTask, 60000);
						}
					};
					
					AdRequest.Builder adRequest = new AdRequest.Builder();
					// Child-directed requests get both the G-rating extras and the child-directed
					// tag; other requests are plain, with no test devices.
					if (isDirectedForKids)
						adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true);
					mAd.loadAd(adRequest.build(), adLoadCallback);
				}	
			});
			
	}
		
	public static void showRewardedVideo()
	{
		AdMobWrapper.debugLog("VIDEO_WRAPPER : showRewardedVideo");
		
		// mAd is null only before init has run.
		if (mAd == null)
		{
			AdMobWrapper.debugLog("VIDEO_WRAPPER : mAd == null");
			return;
		}

		if (_adLoaded)
		{
			AdMobWrapper.debugLog("VIDEO_WRAPPER : showRewardedVideo | A");
			activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						RewardedAdCallback adCallback = new RewardedAdCallback()
						{
							@Override
							public void onRewardedAdOpened()
							{
								AdMobWrapper.debugLog("VIDEO_WRAPPER : onRewardedAdOpened");
							}
							
							@Override
							public void onRewardedAdClosed()
							{
								AdMobWrapper.debugLog("VIDEO_WRAPPER : onRewardedAdClosed");
								// The reward decision is posted to the UI thread before native
								// code is notified.
								activity.runOnUiThread(new Runnable()
									{
										public void run()
										{
											// For example, a user who watches to the end triggers
											// onUserEarnedReward first, so closing gives
											// onVideoSuccess; closing early leaves the flag false
											// and gives onVideoCanceled.
											if (shouldRewarded)
											{
												shouldRewarded = false;
												onVideoSuccess();
												createAndLoadRewardedAd();
											}
											else
											{
												onVideoCanceled();
												createAndLoadRewardedAd();
											}
										}
									});
							}
							
							@Override
							public void onUserEarnedReward(RewardItem item)
							{
								AdMobWrapper.debugLog("VIDEO_WRAPPER : onUserEarnedReward");
								shouldRewarded = true;
							}
							
							@Override
							public void onRewardedAdFailedToShow(AdError error)
							{
								// The flag is reset so a reward from an earlier ad cannot carry
								// into a failed show.
								shouldRewarded = false;
								AdMobWrapper.debugLog("VIDEO_WRAPPER : onRewardedAdFailedToShow: " + error.getMessage());
								onVideoCanceled();
								createAndLoadRewardedAd();
							}
						};
						
						AdMobWrapper.debugLog("VIDEO_WRAPPER : showRewardedVideo | B");
						mAd.show(activity, adCallback);
						AdMobWrapper.debugLog("VIDEO_WRAPPER : showRewardedVideo | C");
					}
				});
		}
		else
		{
			AdMobWrapper.debugLog("VIDEO_WRAPPER : mAd.isLoaded() = false");
			// When nothing is loaded, the caller hears a cancel at once; no new load is started
			// here, and any pending load or retry keeps running.
			onVideoCanceled();
		}
	}

}
