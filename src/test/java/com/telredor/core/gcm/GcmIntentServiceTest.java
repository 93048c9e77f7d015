/*
 * Drives GCM intents through the app's receiver and GcmIntentService the way the platform would.
 * It then checks the notification that a push message posts, the launch intent behind it, and the
 * registration events that reach Lua as JSON.
 */
package com.telredor.core.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telredor.GameTest;
import com.telredor.gaple.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class GcmIntentServiceTest extends GameTest {

    /** Broadcasts as GCM does, then runs the services that the receiver started. */
    private void gcm(Intent intent) {
        // A null intent only runs what is already queued, such as the work started by register.
        if (intent != null) {
            // The category is the app's package name, which the receiver's broadcast is matched
            // on.
            activity.sendBroadcast(intent.addCategory(activity.getPackageName()));
        }
        idle();
        Intent started;
        // Each queued service start must target GcmIntentService; it runs at once, and idling its
        // own looper makes it finish handling the intent before the next one starts.
        while ((started = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
            assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
            GcmIntentService service = Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1).get();
            shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        }
        idle();
    }

    private Intent pushed(String content, String id) {
        gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("content", content).putExtra("action", "table")
                .putExtra("sid", "2").putExtra("id", id));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the icon's resource id, which serves as its
        // notification id.
        Notification notification = shadowOf(manager).getNotification(R.drawable.icon);
        assertEquals(List.of("Gaple", content), List.of(notification.extras.getString(Notification.EXTRA_TITLE),
                notification.extras.getString(Notification.EXTRA_TEXT)));
        // The saved intent of the pending intent is what a tap on the notification launches.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageBecomesANotificationThatLaunchesTheGame() {
        Intent launch = pushed("Your turn", "77");
        assertEquals("org.cocos2dx.lua.AppActivity", launch.getComponent().getClassName());
        assertEquals(List.of("table", "77", "2"), List.of(launch.getStringExtra("bf_push_action"),
                launch.getStringExtra("bf_push_id"), launch.getStringExtra("bf_login_type")));
        // A push with no id is expected to carry "0" as bf_push_id.
        assertEquals("0", pushed("Come back", null).getStringExtra("bf_push_id"));
    }

    @Test
    public void registrationEventsReachLua() {
        GoogleCloudMessagingBridge.register(61);
        // Registration with no GCM service in the test yields an ERR event with
        // SERVICE_NOT_AVAILABLE.
        gcm(null);
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        gcm(new Intent(registration).putExtra("registration_id", "reg-1"));
        gcm(new Intent(registration).putExtra("unregistered", "com.telredor.gaple"));
        // Errors, registrations and unregistrations arrive as ERR, REG and UNREG, with success
        // false only for the error.
        assertEquals(List.of("call 61 {\"type\":\"ERR\",\"success\":false,\"id\":\"SERVICE_NOT_AVAILABLE\"}",
                "call 61 {\"type\":\"REG\",\"success\":true,\"id\":\"reg-1\"}",
                "call 61 {\"type\":\"UNREG\",\"success\":true,\"id\":\"com.telredor.gaple\"}"), lua());
    }
}
