/*
 * Handles GCM events as an intent service: it supplies sender ids from resources, turns each
 * incoming message into a status-bar notification that opens the app's launch activity, and
 * reports registration, unregistration and errors to GoogleCloudMessagingBridge. onMessage logs
 * every extra, reads the content, action, sid and id extras, and copies action, id and sid into
 * the launch intent under bf_push_ keys for the started activity to read. Each notification also
 * plays the default notification sound and vibrates for 100 ms.
 */
package com.telredor.core.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telredor.gaple.R;
import com.google.android.gcm.GCMBaseIntentService;

public class GcmIntentService extends GCMBaseIntentService {

    protected String TAG = "GCMIntentService";

    @Override
    protected String[] getSenderIds(Context context) {
        return context.getResources().getStringArray(R.array.gcm_sender_ids);
    }


    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.d(TAG, "onMessage>>>");
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            // The sent-time entry is logged by key only, without reading its value as a string.
            if (key.equals("google.sent_time")) {
                Log.d(TAG, "key = " + key);
            } else {
                Log.d(TAG, "key = " + key + ",extras.getString(key) = " + extras.getString(key));
            }
        }


        String title = context.getResources().getString(R.string.app_name); // 通知Title
        String message = extras.getString("content");   // 消息內容
        String action = extras.getString("action");
        String sid = extras.getString("sid");
        String uid = extras.getString("id");
        Context myContext = context.getApplicationContext();

        // A missing or empty id becomes "0", so bf_push_id always has a value.
        if (uid == null || "".equals(uid)) {
            uid = "0";
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long when = System.currentTimeMillis();

        try {
            // getLaunchIntentForPackage can return null; the resulting exception is caught below
            // and no notification is shown.
            Intent notificationIntent = myContext.getPackageManager()
                    .getLaunchIntentForPackage(myContext.getPackageName());
            notificationIntent.putExtra("bf_push_action", action);
            notificationIntent.putExtra("bf_push_id", uid);
            notificationIntent.putExtra("bf_login_type", sid);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
            // replaced by those of the latest push.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            Notification n = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.icon)
                    .setTicker(message)
                    .setWhen(when)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSound(soundUri, AudioManager.STREAM_NOTIFICATION)
                    .setContentIntent(contentIntent)
                    .build();

            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null){
                v.vibrate(100);
            }

            int notifyId = R.drawable.icon; // fixed id, so a new push replaces the previous notification

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notifyId, n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.e(TAG, "errorId:" + errorId);
        // Errors pass false as the success flag and the error id where a registration id would go.
        GoogleCloudMessagingBridge.callRegisteredCallback("ERR", false, errorId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.d(TAG, "reg id:" + registrationId);
        // Registration and unregistration both report success, differing only in the "REG" or
        // "UNREG" tag.
        GoogleCloudMessagingBridge.callRegisteredCallback("REG", true, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.d(TAG, "reg id:" + registrationId);
        GoogleCloudMessagingBridge.callRegisteredCallback("UNREG", true, registrationId);
    }
}
