/*
 * Sets up the game's Cocos2d-x activity. On creation it keeps the screen on and initialises
 * CreativeWrapper, Firebase, the OfflineAdsActivity timer, AdMob banner and interstitial ads, and
 * in-app billing. It then registers a receiver that refreshes the billing inventory whenever a
 * purchase-update broadcast arrives. Each lifecycle callback calls the superclass first and then
 * AdMobWrapper. A nested messaging service turns incoming push notifications into local
 * notifications.
 */
package com.zenlavex.marbelmagicspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenlavex.library.AdMobBannerWrapper;
import com.zenlavex.library.AdMobInterstitialAdsWrapper;
import com.zenlavex.library.AdMobWrapper;
import com.zenlavex.library.FirebaseWrapper;
import com.zenlavex.library.IAP;
import com.zenlavex.library.OfflineAdsActivity;
import com.zenlavex.wrapper.CreativeWrapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy. It ignores the intent's contents, so
     * every matching broadcast just triggers one inventory refresh.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IAP.refreshInventory();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep screen awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Init library code
        String appName = getResources().getString(R.string.app_name);
        CreativeWrapper.initWrapper(this,appName,"1.0",getPackageName(),"Sample+Apps");


        FirebaseWrapper.init(this);

        OfflineAdsActivity.initTimer(this,180);


        // AdMob
        int bannerResourceId = R.drawable.banner50;
        String type =  getResources().getString(R.string.screen_type);
        // Only the exact value "phone" picks banner50. Any other value, such as "tablet", gets
        // banner90, so the default assigned above is always replaced.
        if(type.equals("phone")) {
            bannerResourceId = R.drawable.banner50;
        }
        else {
            bannerResourceId = R.drawable.banner90;
        }

        AdMobWrapper.initWithAppID(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // Passes the resource id of screen_type, not its text, along with the banner image chosen
        // above. The banner is anchored at the top of the screen.
        AdMobBannerWrapper.init(this, R.string.screen_type, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                bannerResourceId,"com.zenlavex.marbelmagiccolormusic", Gravity.TOP, true, false);


        AdMobInterstitialAdsWrapper.init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY",
                R.drawable.android_free_download595,
                "com.zenlavex.marbelmagiccolormusic",true);

        IAP.init(this);


          // Register the broadcast receiver
        IntentFilter intentFilter = new IntentFilter( "com.android.vending.billing.PURCHASES_UPDATED" );
        // Registering after IAP.init means no refresh is requested before billing has been
        // initialised.
        registerReceiver(broadcastReceiver, intentFilter );
    }

// **************** ADMOB STUFF *********************************************************************************************

    @Override
    public void onStart() {
        super.onStart();
        AdMobWrapper.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobWrapper.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdMobWrapper.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AdMobWrapper.onStop(this);
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate set up: ad state, then the billing connection, then the receiver.
        // Leaving the receiver registered would keep it alive past this activity.
        super.onDestroy();
        AdMobWrapper.onDestroy(this);

        IAP.mBillingClient.endConnection();

          unregisterReceiver( broadcastReceiver );
    }

    @Override
    public void onBackPressed() {
        // If AdMobWrapper returns true, it has handled the back press, and the superclass never
        // finishes the activity.
        if(AdMobWrapper.onBackPressed()) return;
        super.onBackPressed();
    }

//**************** Class ***********************************************************************************************

    public static class FirebaseNotificationReceiver extends FirebaseMessagingService
    {
        @Override
        public void onMessageReceived(RemoteMessage remoteMessage)
        {
            // Data-only messages have no notification part, so they are dropped without showing
            // anything.
            if(remoteMessage.getNotification()!=null)
            {
                Map<String,String> extraList = remoteMessage.getData();
                if(extraList!=null)
                {
                    // Every data key and value is passed to CreativeWrapper before
                    // createNotification is called.
                    for(String key : extraList.keySet())
                    {
                        CreativeWrapper.addNotificationExtra(key,extraList.get(key));
                    }
                }

                String pkgName = getPackageName();

                // The notification targets this package's launcher activity class and names its
                // icon by the resource name "ic_launcher".
                CreativeWrapper.createNotification(
                        this,
                        this.getPackageManager().getLaunchIntentForPackage(pkgName).getComponent().getClassName(),
                        "ic_launcher",
                        remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody()
                );
            }
        }
    }

}
