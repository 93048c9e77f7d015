/*
 * Wraps Android runtime permission checks and requests for storage, phone state, contacts, SMS and
 * accounts, and reports each as an int (0 granted, 1 not). Each group has a check method that only
 * reads the grant state, a wrapper that requests the permission when it is missing, and an open
 * method that calls requestPermissions with the group's request code. Request results arrive
 * asynchronously through the activity's permission-result callback, not as return values here. The
 * static NoShow flags are set through setPermissionNoShow and setPermissionShow and read back by
 * the get*NoShow methods. The saved Lua callback ids are written by the open methods and consumed
 * by the callLua methods.
 */
package com.telredor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telredor.core.Cocos2dxActivityUtil;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PermissionUtil {
    /**
     * Granted-state flags for each permission group; nothing in this class writes them, so their
     * values depend entirely on callers.
     */
    public static boolean isPermissionSto = false;//文件读写权限
    public static boolean isPermissionPhone = false;//初始化电话权限
    public static boolean isPermissionCamera = false;//摄像头权限
    public static boolean isPermissionAudio = false;//麦克风权限
    public static boolean isPermissionContact = false;//通讯录权限
    public static boolean isPermissionSMS = false;//短信权限
    public static boolean isPermissionUserAccount = false;//账户权限

    /**
     * One flag per group, set true by setPermissionNoShow and cleared by setPermissionShow or
     * clearAllPermission; camera and audio have no such flag.
     */
    public static boolean isPermissionStoNoShow = false;
    public static boolean isPermissionPhoneNoShow = false;
    public static boolean isPermissionContactNoShow = false;
    public static boolean isPermissionSMSNoShow = false;
    public static boolean isPermissionUserAccountNoShow = false;


    /**
     * Request codes passed to requestPermissions so a result can be matched to the group that
     * asked; the camera, audio and call-phone codes are not used by any request in this class.
     */
    public static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 1001;//初始化电话
    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1002;//读写
    public static final int PERMISSIONS_REQUEST_CAMERA = 1003;//拍照
    public static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 1004;//麦克风
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 1005;//通讯录
    public static final int PERMISSIONS_REQUEST_SEND_SMS = 1006;//短信
    public static final int PERMISSIONS_CALL_PHONE = 1007;//拨打电话
    public static final int PERMISSIONS_REQUEST_USER_ACCOUNT = 1008;//账户
    public static final int PERMISSIONS_ALL = 1010;//申请所有

    /**
     * Lua function ids saved by openSmsPermission and openPhonePermission; -1 means no callback is
     * pending, and the callLua methods test for it and restore it after calling Lua.
     */
    public static int smsAuthenCallBack = -1;
    public static int readPhoneAuthenCallBack = -1;

    /**
     * 有权限返回0，否则返回1
     */
    public static int checkStoPermissions(Activity activity) {
        // When storage is missing this starts an asynchronous request and returns 1 at once, so 1
        // means not granted yet rather than refused; when granted it checks again and returns that
        // second result, normally 0.
        if (PermissionUtil.checkStoPermission(activity) == 1) {
            PermissionUtil.openStoPermission(activity);
        } else {
            return PermissionUtil.checkStoPermission(activity);
        }

        return 1;
    }


    /**
     * 有权限返回0，否则返回1
     */
    public static int checkStoPermission(Activity activity) {
        int versionCode = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install and checkSelfPermission does not exist,
        // so the method falls through to return 0.
        if (versionCode >= Build.VERSION_CODES.M) {
            try {
                // Both write and read external storage must be granted for 0; if either is denied
                // the result is 1.
                if ((activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) && (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on old API levels and also when checkSelfPermission throws, so an exception is
        // reported as granted.
        return 0;
    }

    public static void openStoPermission(Activity activity) {
        try {
            // Both storage permissions go out together under one code, so a single result carries
            // two entries.
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},

                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 while the storage NoShow flag is set and 0 otherwise.
     */
    public static int getStoNoShow() {
        if (PermissionUtil.isPermissionStoNoShow) {
            return 1;
        }
        return 0;
    }


    /**
     * 有权限返回0，否则返回1
     */
    public static int checkUserAccountPermissions(Activity activity) {
        // Same pattern as checkStoPermissions: request and return 1 if missing, otherwise return a
        // fresh check.
        if (PermissionUtil.checkUserAccountPermission(activity) == 1) {
            PermissionUtil.openUserAccountPermission(activity);
        } else {
            return PermissionUtil.checkUserAccountPermission(activity);
        }

        return 1;
    }

    public static int checkUserAccountPermission(Activity activity) {
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= Build.VERSION_CODES.M) {
            try {
                // The result depends only on GET_ACCOUNTS, which both sides of the condition test.
                if ((activity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                        == PackageManager.PERMISSION_GRANTED) && (activity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                        == PackageManager.PERMISSION_GRANTED)) {
                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static void openUserAccountPermission(Activity activity) {
        try {
            activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                    PERMISSIONS_REQUEST_USER_ACCOUNT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getUserAccountNoShow() {
        if (PermissionUtil.isPermissionUserAccountNoShow) {
            return 1;
        }
        return 0;
    }


    /**
     * 有权限返回0，否则返回1
     */
    public static int checkPhonePermissions(Activity activity) {
        if (PermissionUtil.checkPhonePermission(activity) == 1) {
            // Passing -1 as the callback id clears any pending phone-state id, so
            // callLuaReadPhoneCallbackMethod does nothing after a request made through this path.
            PermissionUtil.openPhonePermission(activity, -1);
        } else {
            return PermissionUtil.checkPhonePermission(activity);
        }

        return 1;
    }

    /**
     * Checks READ_PHONE_STATE alone, with the same API-level and exception fallbacks to 0 as
     * checkStoPermission.
     */
    public static int checkPhonePermission(Activity activity) {
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= Build.VERSION_CODES.M) {
            try {
                if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }


    public static void openPhonePermission(Activity activity, final int callbackId) {
        try {
            // The id is stored before the request so it is in place before any result can arrive;
            // a later call overwrites it, so only one phone-state callback can be pending.
            readPhoneAuthenCallBack = callbackId;
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPhoneNoShow() {
        if (PermissionUtil.isPermissionPhoneNoShow) {
            return 1;
        }
        return 0;
    }


    /**
     * 有权限返回0，否则返回1
     */
    public static int checkContactsPermissions(Activity activity) {
        // Same request-or-recheck pattern, for READ_CONTACTS.
        if (PermissionUtil.checkContactsPermission(activity) == 1) {
            PermissionUtil.openContactsPermission(activity);
        } else {
            return PermissionUtil.checkContactsPermission(activity);
        }

        return 1;
    }

    public static int checkContactsPermission(Activity activity) {
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= Build.VERSION_CODES.M) {
            try {
                if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {

                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static void openContactsPermission(Activity activity) {
        try {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getContactNoShow() {
        if (PermissionUtil.isPermissionContactNoShow) {
            return 1;
        }
        return 0;
    }


    /**
     * 有权限返回0，否则返回1
     */
    public static int checkSmsPermissions(Activity activity) {
        if (PermissionUtil.checkSmsPermission(activity) == 1) {
            // As on the phone path, -1 clears any SMS callback id stored earlier.
            PermissionUtil.openSmsPermission(activity, -1);
        } else {
            return PermissionUtil.checkSmsPermission(activity);
        }

        return 1;
    }

    public static int checkSmsPermission(Activity activity) {
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= Build.VERSION_CODES.M) {
            try {
                // Only SEND_SMS is tested, while openSmsPermission also requests RECEIVE_SMS and
                // READ_SMS, so 0 here says nothing about those two.
                if (activity.checkSelfPermission(Manifest.permission.SEND_SMS)
                        == PackageManager.PERMISSION_GRANTED) {
                    return 0;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static void openSmsPermission(Activity activity, final int callbackId) {
        try {
            // Stored first so the id exists before the request; if requestPermissions throws, the
            // catch resets it to -1 so nothing stays pending for a request that never started.
            smsAuthenCallBack = callbackId;

            activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},
                    PERMISSIONS_REQUEST_SEND_SMS);
        } catch (Exception e) {
            e.printStackTrace();
            smsAuthenCallBack = -1;
        }
    }

    /**
     * Does nothing unless an SMS callback id is pending; otherwise the call is handed through
     * runOnResumed and then runOnGLThread, and the id is read when the inner runnable runs, not
     * when this method is called.
     */
    public static void callLuaSmsCallbackMethod() {
        if (PermissionUtil.smsAuthenCallBack != -1) {
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The empty string carries no grant result, so the Lua side has to
                            // read the permission state separately.
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PermissionUtil.smsAuthenCallBack, "");
                            // Resetting after the call makes the callback one-shot; if
                            // openSmsPermission stored a new id before this ran, that newer id is
                            // the one called and cleared.
                            PermissionUtil.smsAuthenCallBack = -1;
                        }
                    });
                }
            });

        }
    }

    /**
     * Same two-step scheduling and one-shot reset as the SMS method, for the phone-state callback
     * id.
     */
    public static void callLuaReadPhoneCallbackMethod() {
        if (PermissionUtil.readPhoneAuthenCallBack != -1) {
            Cocos2dxActivityUtil.runOnResumed(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(PermissionUtil.readPhoneAuthenCallBack, "");
                            PermissionUtil.readPhoneAuthenCallBack = -1;
                        }
                    });
                }
            });

        }
    }


    public static int getSmsNoShow() {
        if (PermissionUtil.isPermissionSMSNoShow) {
            return 1;
        }
        return 0;
    }

    /**
     * Requests only what is still missing out of READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE, in
     * one batch under PERMISSIONS_ALL.
     */
    public static void checkAllPermission(Activity activity) {
        try {
            int versionCode = Build.VERSION.SDK_INT;
            if (versionCode >= Build.VERSION_CODES.M) {
                ArrayList<String> strArrayList = new ArrayList<String>();
                strArrayList.add(Manifest.permission.READ_PHONE_STATE);
                // Only the write storage permission is listed, whereas openStoPermission also asks
                // for read.
                strArrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // Walking from the end means remove(i) shifts only entries already visited; e.g.
                // with phone granted and storage denied, index 1 stays, index 0 is removed,
                // leaving [WRITE_EXTERNAL_STORAGE].
                for (int i = strArrayList.size() - 1; i >= 0; i--) {
                    int j = activity.checkSelfPermission(strArrayList.get(i));
                    if (j == PackageManager.PERMISSION_GRANTED) {
                        strArrayList.remove(i);
                    }
                }
                // When both are granted the list is empty and no request is made, so no result
                // callback follows.
                if (strArrayList.size() > 0) {
                    String[] strArr = new String[strArrayList.size()];
                    strArrayList.toArray(strArr);
                    activity.requestPermissions(strArr, PERMISSIONS_ALL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the NoShow flag of the group whose key permission matches exactly, so
     * READ_EXTERNAL_STORAGE, RECEIVE_SMS or READ_SMS fall to the else branch.
     */
    public static void setPermissionShow(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            PermissionUtil.isPermissionStoNoShow = false;
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            PermissionUtil.isPermissionPhoneNoShow = false;
        } else if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            PermissionUtil.isPermissionContactNoShow = false;
        } else if (Manifest.permission.SEND_SMS.equals(permission)) {
            PermissionUtil.isPermissionSMSNoShow = false;
        } else if (Manifest.permission.GET_ACCOUNTS.equals(permission)) {
            PermissionUtil.isPermissionUserAccountNoShow = false;
        } else {
            // Unknown names, including null, are only printed and change no flag.
            System.out.println("permission:" + permission);
        }
    }

    /**
     * Mirror of setPermissionShow that sets the flag true, with the same exact-name matching.
     */
    public static void setPermissionNoShow(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            PermissionUtil.isPermissionStoNoShow = true;
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            PermissionUtil.isPermissionPhoneNoShow = true;
        } else if (Manifest.permission.READ_CONTACTS.equals(permission)) {
            PermissionUtil.isPermissionContactNoShow = true;
        } else if (Manifest.permission.SEND_SMS.equals(permission)) {
            PermissionUtil.isPermissionSMSNoShow = true;
        } else if (Manifest.permission.GET_ACCOUNTS.equals(permission)) {
            PermissionUtil.isPermissionUserAccountNoShow = true;
        } else {
            System.out.println("permission:" + permission);
        }
    }

    /**
     * Resets all five NoShow flags to false; the granted flags and any pending Lua callback ids
     * are left unchanged.
     */
    public static void clearAllPermission(){
        isPermissionContactNoShow = false;
        isPermissionPhoneNoShow = false;
        isPermissionSMSNoShow = false;
        isPermissionStoNoShow = false;
        isPermissionUserAccountNoShow = false;

    }

}
