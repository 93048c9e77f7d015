/*
 * Stand-in for the GCM client library; the GCM server is not rebuilt here: a registration request is answered, as on a device without the GCM service, by a
 * REGISTRATION broadcast to this app with the error SERVICE_NOT_AVAILABLE.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public class GCMRegistrar {
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    public static void register(Context context, String... senderIds) {
        Intent answer = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        answer.setPackage(context.getPackageName());
        answer.addCategory(context.getPackageName());
        answer.putExtra("error", ERROR_SERVICE_NOT_AVAILABLE);
        context.sendBroadcast(answer);
    }
}
