// Stand-in for Firebase Remote Config's settings: keeps the two settings it is given.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final boolean developerModeEnabled;
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        developerModeEnabled = builder.developerModeEnabled;
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private boolean developerModeEnabled;
        /**
         * Starts at 0 here, whereas Firebase's builder defaults to a 12-hour minimum fetch
         * interval.
         */
        private long minimumFetchIntervalInSeconds;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
