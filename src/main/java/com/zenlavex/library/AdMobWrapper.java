/*
 * Sets up the Google Mobile Ads SDK for a host activity and exposes a readiness flag plus optional
 * debug logging. initWithAppID keeps the activity, writes the given app ID into the package's
 * meta-data bundle, registers the listed test devices and then starts initialization, whose
 * callback sets adsReady. The lifecycle hooks accept an activity but do nothing, and back presses
 * are passed on to Chartboost.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class AdMobWrapper {
    private static String TAG = "EDUCALOG:ADMOB";
    private static Activity activity;
    private static boolean logActive = false;

    /**
     * Turns true once, from the SDK's initialization callback, and nothing here resets it.
     */
    public static boolean adsReady = false;

    public static void setLogActive(boolean active) {
        logActive = active;
    }

    public static void debugLog(String message) {
        if(!logActive) return;
        Log.d(TAG, message);
    }

    public static void initWithAppID(Activity appActivity, String adMobID) {
        activity = appActivity;
        try {
            // GET_META_DATA is needed for metaData to be filled; when the manifest declares no
            // meta-data the bundle is null and the put below throws the NullPointerException
            // caught here.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            appInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", adMobID);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        List<String> testDeviceIds =
                Arrays.asList("3F21E7647C0FC205BB56E1133669B417", "DA1B8BA975067028434D80FE79A8B094", "04CD07A1FADADB65EA8AB91DB847CBB4", "41D676294D9D7967EBCCA7D20F4F48E0", "DE9BA300BB983D79ADD20D1FDF4DCB96", "276455B8648A0B8DE075AE52EE2F5B60", "3476D7E138FA905DCB30FF2DBA012465", "60b6c2a8a9243098c8429c823062bcd3", "6BE58F12406B2C9963A0F5418F3BA86B");
        // The configuration is set before initialize so it covers the requests made after startup.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override public void onInitializationComplete(InitializationStatus initializationStatus) {
                adsReady = true;
            }
        });
    }

    public static void onStart(Activity activity) {

    }

    public static void onResume(Activity activity) {

    }

    public static void onPause(Activity activity) {

    }

    public static void onStop(Activity activity) {

    }

    public static void onDestroy(Activity activity) {

    }

    public static boolean onBackPressed() {
        // Returns the inverse of Chartboost's answer: true when Chartboost did not handle the
        // press, false when it did.
        boolean handled = Chartboost.onBackPressed();
        if(!handled) return true;
        return false;
    }
}
