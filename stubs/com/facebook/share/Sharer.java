/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: a finished share.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
