// Stand-in for Firebase Remote Config, which is not served here. No Remote Config server is here,
// so no value has been fetched and every key gives Remote Config's default string, "".
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        // Needs no FirebaseApp, whereas the SDK's getInstance throws without one.
        return INSTANCE;
    }

    public String getString(String key) {
        return "";
    }
}
