/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a request carries
 * nothing.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
