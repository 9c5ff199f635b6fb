// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (no Firebase server here): an
// Android Service whose onMessageReceived does nothing until a subclass handles the message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
