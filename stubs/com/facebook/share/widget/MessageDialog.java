/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here. It sends nothing to Messenger: show() keeps the content in shown, for a run to read.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog {
    public static final List<ShareContent> shown = new ArrayList<>();

    public static void show(Activity activity, ShareContent content) {
        shown.add(content);
    }
}
