/*
 * Shows a full-screen fallback ad for another app and keeps the shared countdown that spaces
 * interstitials apart. initTimer stores the frequency and starts a background Timer that lowers
 * nextAdTimer by one each second until it reaches zero. The interstitial wrappers read and reset
 * those statics. onCreate builds the screen from the intent's PACKAGE and DRAWABLE extras. It has
 * a full-screen button whose tap opens the other app's store entry, and a close button that
 * finishes the activity.
 */
package com.zenlavex.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

public class OfflineAdsActivity extends Activity {

    // Seconds until the next interstitial may show
    public static int nextAdTimer = 0;

    // Seconds the interstitial wrappers set nextAdTimer back to after each ad
    public static int preferedAdsFrequency = 0;

    /**
     * Created by the first initTimer call; later calls reuse it.
     */
    private static Timer countdown;

    public static void initTimer(Activity activity, int seconds) {
        preferedAdsFrequency = seconds;
        nextAdTimer = seconds;

        // A repeat call only resets both values, so it starts no extra decrementing thread.
        // Example: after initTimer(a, 180), nextAdTimer reads 179 about 1.5 s later.
        if (countdown != null) return;

        countdown = new Timer();
        countdown.schedule(new TimerTask() {
            @Override
            public void run() {
                // The check stops the count at zero instead of going negative, so zero means an ad
                // may show.
                if (nextAdTimer > 0) {
                    nextAdTimer--;
                }
            }
        }, 1000, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String packageName = getIntent().getStringExtra("PACKAGE");

        FrameLayout layout = new FrameLayout(this);

        Button offlineAd = new Button(this);
        offlineAd.setText("Ad");
        // A missing extra gives 0, which leaves the button without a background image.
        offlineAd.setBackgroundResource(getIntent().getIntExtra("DRAWABLE", 0));
        offlineAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdMobBannerWrapper.openOtherApp(packageName);
            }
        });
        layout.addView(offlineAd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Button close = new Button(this);
        close.setText("X");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Added after the ad button so it draws above it, in the top end corner.
        layout.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setContentView(layout);
    }
}
