// Stand-in for Firebase Instance ID (no Firebase server here): a token made once on this device,
// kept for the following calls.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public synchronized String getToken() {
        // Local UUID; Firebase issues tokens from its server.
        if (token == null) token = UUID.randomUUID().toString();
        return token;
    }
}
