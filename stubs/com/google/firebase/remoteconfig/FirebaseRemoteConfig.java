// Stand-in for Firebase Remote Config (no Firebase project here): a fetch succeeds with nothing
// new, so each value is the activated one, else the default, else ""/0/0.0/false.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet())
            this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
    }

    /**
     * Succeeds at once with an empty fetch and ignores the fetch interval, whereas Firebase
     * contacts its server.
     */
    public Task<Void> fetch() {
        fetched = new HashMap<>();
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null) return false;
        activated.putAll(fetched);
        fetched = null;
        return true;
    }

    public String getString(String key) {
        if (activated.containsKey(key)) return activated.get(key);
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        // Only "true" in any case gives true here, whereas Firebase also accepts values such as
        // "1", "yes" and "on".
        return Boolean.parseBoolean(getString(key));
    }
}
