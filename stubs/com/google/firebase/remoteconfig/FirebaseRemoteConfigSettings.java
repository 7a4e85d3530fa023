// Stand-in for Firebase's FirebaseRemoteConfigSettings (com.google.firebase.remoteconfig).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private boolean developerModeEnabled;

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    /**
     * Lacks Firebase's setDeveloperModeEnabled, so developer mode is always off.
     */
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
