/*
 * Checks PermissionUtil against Robolectric's shadow activity and package manager. Each check
 * method is expected to return 1 and request its permissions under its own request code, then
 * return 0 without a new request once they are granted. checkAllPermission should ask, under
 * PERMISSIONS_ALL, only for what is still missing. Results passed to onRequestPermissionsResult
 * should reach every registered plugin, answer Lua with the id given to the matching open call,
 * and set or clear the SMS and phone no-show flags. Grants made within a test stay in place for
 * its later steps.
 */
package com.telredor.utils;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.telredor.GameTest;
import com.telredor.core.IPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class PermissionUtilTest extends GameTest {

    /**
     * Grants at the application's shadow, so from then on the activity's permission checks see
     * these as held.
     */
    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    private void assertRequested(int requestCode, String... permissions) {
        // Before any request this is null, and the next line throws NullPointerException instead
        // of failing an assertion.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        // assertArrayEquals compares element by element, so callers must list permissions in the
        // order the code requests them.
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    /**
     * The first call must return 1 and request exactly these permissions. After granting them, a
     * second call must return 0 and leave the last request untouched.
     */
    private void assertRequestedUntilGranted(ToIntFunction<Activity> check, int requestCode, String... permissions) {
        assertEquals(1, check.applyAsInt(activity));
        assertRequested(requestCode, permissions);
        // Kept so that identity, not equality, proves the second call asked for nothing new.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        grant(permissions);
        assertEquals(0, check.applyAsInt(activity));
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void eachCheckRequestsWhatIsMissingUntilGranted() {
        // WRITE_EXTERNAL_STORAGE is already held, yet the storage check is still expected to
        // return 1 and request both storage permissions, as a pair, under 1002.
        grant(WRITE_EXTERNAL_STORAGE);
        assertRequestedUntilGranted(PermissionUtil::checkStoPermissions, 1002, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Each later check still returns 1 while the earlier grants are in place, so it looks only
        // at its own permissions.
        assertRequestedUntilGranted(PermissionUtil::checkUserAccountPermissions, 1008, GET_ACCOUNTS);
        assertRequestedUntilGranted(PermissionUtil::checkPhonePermissions, 1001, READ_PHONE_STATE);
        assertRequestedUntilGranted(PermissionUtil::checkContactsPermissions, 1005, READ_CONTACTS);
        assertRequestedUntilGranted(PermissionUtil::checkSmsPermissions, 1006, SEND_SMS, RECEIVE_SMS, READ_SMS);
    }

    @Test
    public void checkAllAsksOnlyForWhatIsMissing() {
        // With READ_PHONE_STATE held and only WRITE_EXTERNAL_STORAGE expected, checkAllPermission
        // must not ask for the contacts, SMS or account permissions this test leaves ungranted.
        grant(READ_PHONE_STATE);
        PermissionUtil.checkAllPermission(activity);
        assertRequested(PermissionUtil.PERMISSIONS_ALL, WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void deniedSmsResultAnswersLuaOnceAndIsRemembered() {
        // Records the request code of every result the plugin receives.
        List<Integer> plugins = new ArrayList<>();
        activity.getPluginManager().registerPlugin(new IPlugin() {
            public void initialize() {
            }

            public void setId(String id) {
            }

            public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
                plugins.add(requestCode);
            }
        });
        // Starts from a zero SMS no-show, as the closing assertions show clearAllPermission gives.
        PermissionUtil.clearAllPermission();
        PermissionUtil.openSmsPermission(activity, 71);
        String[] sms = {SEND_SMS, RECEIVE_SMS, READ_SMS};
        // The same full denial is delivered twice. The plugin must see both results, Lua only one
        // answer.
        for (int i = 0; i < 2; i++) {
            activity.onRequestPermissionsResult(1006, sms, new int[] {PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
            idle();
        }
        // The trailing space is part of the expected Lua call.
        assertEquals(List.of("call 71 "), lua());
        assertEquals(List.of(1006, 1006), plugins);
        // Denying the SMS result leaves the no-show flag at 1.
        assertEquals(1, PermissionUtil.getSmsNoShow());
        PermissionUtil.clearAllPermission();
        assertEquals(0, PermissionUtil.getSmsNoShow());
    }

    @Test
    public void phoneResultAnswersLuaAndOnlyAFinalDenialSetsNoShow() {
        String[] phone = {READ_PHONE_STATE};
        PermissionUtil.clearAllPermission();
        // While the rationale is still to be shown, a denial is not final and must leave the phone
        // no-show at 0.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        activity.onRequestPermissionsResult(1001, phone, new int[] {PERMISSION_DENIED});
        assertEquals(0, PermissionUtil.getPhoneNoShow());
        // Without a rationale the denial counts as final, so the flag becomes 1.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, false);
        activity.onRequestPermissionsResult(1001, phone, new int[] {PERMISSION_DENIED});
        assertEquals(1, PermissionUtil.getPhoneNoShow());
        // These earlier denials came with no open call, and lua() ends with only this call's
        // answer, so they sent nothing to Lua.
        PermissionUtil.openPhonePermission(activity, 72);
        activity.onRequestPermissionsResult(1001, phone, new int[] {PERMISSION_GRANTED});
        idle();
        // A grant clears the no-show set by the final denial.
        assertEquals(0, PermissionUtil.getPhoneNoShow());
        assertEquals(List.of("call 72 "), lua());
    }
}
