/*
 * Wraps Firebase Analytics event logging and Remote Config reads in static methods, plus access to
 * the instance ID token. init keeps the first non-null activity, creates the analytics and remote
 * config instances, sets a default of 300 for interstitial_ads_frequency and starts a fetch.
 * remoteConfigStatus tracks that fetch as 0 (idle or failed), 1 (in progress) or 2 (fetched and
 * activated), and each getConfig method returns the caller's default unless it is 2. Custom events
 * are built by calling addParameter repeatedly and are sent from the shared bundle by logEvent.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class FirebaseWrapper extends FirebaseMessagingService {
    private static Activity activity;
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Shared parameter bundle filled by addParameter and emptied after each logEvent; it is null
     * until init runs.
     */
    private static Bundle CustomBundle;
    /**
     * Sets the same status values as the fetch listener in fetchRemoteConfig.
     */
    private static OnCompleteListener<Boolean> fetchConfigCompleteListener = new OnCompleteListener<Boolean>() {
        @Override
        public void onComplete(Task<Boolean> task) {
            if (task.isSuccessful()) {
                remoteConfigStatus = 2;
            }
            else {
                remoteConfigStatus = 0;
            }
        }
    };

    private static boolean DEBUG_MODE = false;
    private static int remoteConfigStatus = 0;

    public static String CONFIG_INTERSTITIAL_ADS_FREQUENCY = "interstitial_ads_frequency";

    public static void init(Activity tmpActivity) {
        // Only the first non-null activity is kept; later calls leave it unchanged.
        if (activity == null && tmpActivity != null) {
            activity = tmpActivity;
        }

        // The one-argument form runs with debug mode off.
        init(tmpActivity, false);

    }

    public static void init(Activity tmpActivity, boolean debugMode) {
        if (activity == null && tmpActivity != null) {
            activity = tmpActivity;
        }

        DEBUG_MODE = debugMode;
        CustomBundle = new Bundle();
        // Analytics is bound to the activity passed in now, even when an earlier activity was kept
        // above.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(tmpActivity);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        if (DEBUG_MODE) {
            // In debug mode the minimum fetch interval drops to 300 seconds, so repeated fetches
            // while testing go through after five minutes.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .setMinimumFetchIntervalInSeconds(300)
                    .build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        }

        HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
        // In-app default for the ads-frequency key: once a fetch is activated and the server has
        // no value, the getters return 300; before that they return the caller's default.
        firebaseDefaultMap.put(CONFIG_INTERSTITIAL_ADS_FREQUENCY, 300);

        mFirebaseRemoteConfig.setDefaults(firebaseDefaultMap);

        fetchRemoteConfig();
    }

    //private function
    private static void logScreen(String screenActive) {
        // The screen, action and game helpers tag the event with an item category and return
        // quietly before init.
        if(mFirebaseAnalytics == null) return;

        Bundle screenBundle = new Bundle();
        screenBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        mFirebaseAnalytics.logEvent(screenActive, screenBundle);
    }

    private static void logAction(String actionID, String sprite) {
        if(mFirebaseAnalytics == null) return;

        Bundle actionBundle = new Bundle();
        actionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "action");
        actionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sprite);
        mFirebaseAnalytics.logEvent(actionID, actionBundle);
    }

    private static void logGame(String actionID, String levelString) {
        if(mFirebaseAnalytics == null) return;

        Bundle actionBundle = new Bundle();
        actionBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "game");
        actionBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, levelString);
        mFirebaseAnalytics.logEvent(actionID, actionBundle);
    }

    private static void logEvent(String eventName) {
        // Parameters gathered since the last call are sent together, then cleared so the next
        // event starts empty.
        mFirebaseAnalytics.logEvent(eventName, CustomBundle);
        CustomBundle.clear();
    }

    public static void addParameter(String parID, String parValue) {
        CustomBundle.putString(parID, parValue);
    }
    public static void addParameter(String parID, int parValue) {
        CustomBundle.putInt(parID, parValue);
    }
    public static void addParameter(String parID, float parValue) {
        CustomBundle.putFloat(parID, parValue);
    }

    /*
     **  Remote Config
     */
    public static void fetchRemoteConfig() {
        //already fetching or fetched
        if (remoteConfigStatus != 0) return;
        // Status 1 is set before the asynchronous fetch, so further calls return at the status
        // check while it runs.
        if (mFirebaseRemoteConfig == null) return;

        remoteConfigStatus = 1; // fetching
        // The listener is tied to the activity; fetched values take effect only if activateFetched
        // succeeds, and a failed fetch or activation resets the status to 0 so a later call can
        // retry.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful() && mFirebaseRemoteConfig.activateFetched()) {
                            remoteConfigStatus = 2;
                        }
                        else {
                            remoteConfigStatus = 0;
                        }
                    }
                });
    }

    public static boolean isRemoteConfigUpdated() {
        return (remoteConfigStatus == 2);
    }

    public static String getConfigString(String index, String defaultValue) {
        if (remoteConfigStatus != 2) return defaultValue;
        if (mFirebaseRemoteConfig == null) return defaultValue;

        String tmpStr = mFirebaseRemoteConfig.getString(index);
        // An empty string is treated as no value, so the caller's default is returned.
        if (!tmpStr.isEmpty()) {
            return tmpStr;
        }

        return defaultValue;
    }

    public static long getConfigLong(String index, long defaultValue) {
        if (remoteConfigStatus != 2) return defaultValue;
        if (mFirebaseRemoteConfig == null) return defaultValue;
        // Presence is tested through getString because a missing key reads as 0 from getLong; for
        // example an absent key gives "" here and the caller's default is returned.
        if (mFirebaseRemoteConfig.getString(index).isEmpty()) return defaultValue;

        return mFirebaseRemoteConfig.getLong(index);
    }

    public static double getConfigDouble(String index, double defaultValue) {
        if (remoteConfigStatus != 2) return defaultValue;
        if (mFirebaseRemoteConfig == null) return defaultValue;
        if (mFirebaseRemoteConfig.getString(index).isEmpty()) return defaultValue;

        return mFirebaseRemoteConfig.getDouble(index);
    }

    public static boolean getConfigBoolean(String index, boolean defaultValue) {
        if (remoteConfigStatus != 2) return defaultValue;
        if (mFirebaseRemoteConfig == null) return defaultValue;
        if (mFirebaseRemoteConfig.getString(index).isEmpty()) return defaultValue;

        return mFirebaseRemoteConfig.getBoolean(index);
    }

    public static String getToken() {
        // Returns the current instance ID token, which can be null before one has been generated.
        return FirebaseInstanceId.getInstance().getToken();
    }
}
