/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here. It invites no one: show() keeps the content in shown, for a run to read.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

import java.util.ArrayList;
import java.util.List;

public class AppInviteDialog {
    public static final List<AppInviteContent> shown = new ArrayList<>();

    /**
     * Always true in this stub, while the SDK's answer depends on the device.
     */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        shown.add(content);
    }
}
