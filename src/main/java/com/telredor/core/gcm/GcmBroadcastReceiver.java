/*
 * Receives GCM broadcasts and names GcmIntentService as the service the GCM library should hand
 * them to.
 */
package com.telredor.core.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GcmBroadcastReceiver extends GCMBroadcastReceiver {
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return GcmIntentService.class.getName();
    }
}
