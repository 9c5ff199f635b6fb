/*
 * Tests what AppActivity sets up when started: the keep-screen-on flag, banner views, billing
 * client, broadcast receiver and ad countdown. It also checks that the back key doesn't close the
 * app, and that FirebaseWrapper logs analytics events with their parameters. Last, it checks that
 * the push service posts a notification that reopens the app with the message data.
 */
package com.zenlavex.marbelmagicspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlavex.library.AdMobWrapper;
import com.zenlavex.library.FirebaseWrapper;
import com.zenlavex.library.IAP;
import com.zenlavex.library.OfflineAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startsWithBannerBillingReceiverAndCountdown() throws Exception {
        AppActivity activity = Game.start();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Children 1 to 3 of the content frame are the banner's backdrop, offline button and
        // AdView, in that order.
        assertTrue(content.getChildAt(1) instanceof ImageButton);
        assertTrue(content.getChildAt(2) instanceof Button);
        assertTrue(content.getChildAt(3) instanceof AdView);
        assertTrue(IAP.mBillingClient.isReady());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("com.android.vending.billing.PURCHASES_UPDATED")));
        // Start sets the frequency, and with it the countdown, to 180 seconds.
        assertEquals(180, OfflineAdsActivity.preferedAdsFrequency);
        // The countdown runs on its own Timer thread in real time, so only a real sleep moves it.
        // After 1.5 s one or more ticks have passed.
        Thread.sleep(1500);
        assertTrue(OfflineAdsActivity.nextAdTimer < 180 && OfflineAdsActivity.nextAdTimer > 170);
    }

    @Test
    public void adMobIsReadyAndKeepsTheBackKey() {
        AppActivity activity = Game.start();

        assertTrue(AdMobWrapper.adsReady);
        // Back is consumed instead of finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void analyticsLogsEachEventWithItsParameters() throws Exception {
        Game.start();

        // The helper calls the log methods by reflection because they aren't public.
        call("logScreen", "menu");
        call("logAction", "tap", "rocket");
        call("logGame", "level_end", "3");
        // A parameter added before logEvent goes into that event alone, as the fourth log shows
        // score only.
        FirebaseWrapper.addParameter("score", 10);
        call("logEvent", "game_over");

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FA");
        assertEquals(4, events.size());
        // logScreen, logAction and logGame set item_category to screen, action and game, and their
        // second argument becomes item_name.
        assertEquals("Logging event: menu, params: Bundle[{item_category=screen}]", events.get(0).msg);
        assertEquals("Logging event: tap, params: Bundle[{item_name=rocket, item_category=action}]", events.get(1).msg);
        assertEquals("Logging event: level_end, params: Bundle[{item_name=3, item_category=game}]", events.get(2).msg);
        assertEquals("Logging event: game_over, params: Bundle[{score=10}]", events.get(3).msg);
    }

    private static void call(String name, String... arguments) throws Exception {
        // Each parameter type is String, so the lookup finds the overload taking exactly that many
        // strings.
        Class<?>[] types = new Class<?>[arguments.length];
        Arrays.fill(types, String.class);
        Method method = FirebaseWrapper.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        method.invoke(null, (Object[]) arguments);
    }

    @Test
    public void pushTokenIsKept() {
        String token = FirebaseWrapper.getToken();

        assertFalse(token.isEmpty());
        // A second call returns the same token.
        assertEquals(token, FirebaseWrapper.getToken());
    }

    @Test
    public void pushMessagePostsNotificationThatOpensTheApp() {
        AppActivity.FirebaseNotificationReceiver receiver = Robolectric.setupService(AppActivity.FirebaseNotificationReceiver.class);
        NotificationManager notifications = (NotificationManager) receiver.getSystemService(Context.NOTIFICATION_SERVICE);

        // A data-only message with no notification part posts nothing.
        receiver.onMessageReceived(new RemoteMessage(Collections.singletonMap("planet", "mars"), null));
        assertEquals(0, shadowOf(notifications).size());

        receiver.onMessageReceived(new RemoteMessage(Collections.singletonMap("planet", "mars"),
                new RemoteMessage.Notification("New planet", "Mars is here")));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New planet", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mars is here", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent targets AppActivity and carries the message data as extras.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("mars", tap.getStringExtra("planet"));
        // A non-zero resource id shows the small icon was found by name.
        assertNotEquals(0, notification.getSmallIcon().getResId());
    }
}
