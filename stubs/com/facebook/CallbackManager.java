/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: what a dialog's callback is registered with.
 */
package com.facebook;

/**
 * This stub has no onActivityResult, unlike the SDK's CallbackManager.
 */
public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
