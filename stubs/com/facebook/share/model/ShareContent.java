/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: what a dialog shares.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
