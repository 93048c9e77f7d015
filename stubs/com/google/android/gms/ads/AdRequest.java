/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a request carries
 * nothing, and its load() gives every ad its answer. Nothing is fetched.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

/**
 * load and post exist only in this stub; the SDK's AdRequest has neither.
 */
public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /**
     * Answers a load on the main looper, never at once: loaded, or failed with
     * ERROR_CODE_INVALID_REQUEST when the ad unit id is empty or holds no '/'.
     */
    public static void load(String adUnitId, Runnable loaded, IntConsumer failed) {
        final boolean valid = adUnitId != null && adUnitId.contains("/");
        post(() -> {
            if (valid) {
                loaded.run();
            } else {
                failed.accept(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
