/*
 * Reports whether the device has a connected network and posts a notification that opens a named
 * activity when tapped. initWrapper stores the activity that hasInternetAccess reads, so it must
 * run first. Extras queued by addNotificationExtra wait in a static Bundle. The next
 * createNotification copies them into the notification's intent and starts a fresh Bundle.
 */
package com.zenlavex.wrapper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

public class CreativeWrapper {

    /**
     * On Android 8.0 and later every notification goes to this one channel, named after the app's
     * label.
     */
    private static String CHANNEL_ID = "notifications";

    private static Activity activity;

    private static Bundle notificationExtras = new Bundle();

    public static void initWrapper(Activity appActivity, String appName, String version, String packageName, String developer) {
        activity = appActivity;
    }

    public static boolean hasInternetAccess() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void addNotificationExtra(String key, String value) {
        notificationExtras.putString(key, value);
    }

    public static void createNotification(Context context, String activityClassName, String iconName, String title, String body) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent();
        intent.setClassName(context, activityClassName);
        // NEW_TASK allows starting from a context that isn't an activity, such as a service.
        // CLEAR_TOP brings an existing instance forward instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(notificationExtras);
        // Resetting here makes queued extras apply to one notification only.
        notificationExtras = new Bundle();

        // The clock value cut to int serves as both request code and notification id.
        // Notifications made in different milliseconds get separate ids and intents, and
        // FLAG_UPDATE_CURRENT lets a matching intent take the new extras.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            // Creating a channel whose id already exists doesn't fail, so this can run on every
            // call.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }

        // The small icon is looked up by drawable name in the calling package.
        builder.setSmallIcon(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()))
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        notificationManager.notify(notificationId, builder.build());
    }
}
