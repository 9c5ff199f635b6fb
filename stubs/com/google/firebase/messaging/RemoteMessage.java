// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message's data and its
// notification (null when it carries none).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Returns the map exactly as passed, null included; Firebase builds it from the message and
     * never returns null.
     */
    public Map<String, String> getData() {
        return data;
    }
}
