/*
 * Checks through the package manager whether Google Play services is installed, using the activity
 * that Cocos2dxActivityWrapper sets as its static instance in onCreate.
 */
package com.telredor.utils;

import android.content.pm.PackageManager;

import com.telredor.core.Cocos2dxActivityWrapper;

public class CommonUtils {
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * True only when Google Play services is installed on the device.
     */
    public static boolean isSupportGooglePlayService() {
        try {
            Cocos2dxActivityWrapper.getContext().getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
