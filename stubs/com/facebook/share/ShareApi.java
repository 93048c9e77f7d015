/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here. It shares nothing: share() keeps the content in shared, for a run to read, and answers
 * its callback with a cancel on the main looper.
 */
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {
    public static final List<ShareContent> shared = new ArrayList<>();

    public static void share(ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
        shared.add(shareContent);
        new Handler(Looper.getMainLooper()).post(callback::onCancel);
    }
}
