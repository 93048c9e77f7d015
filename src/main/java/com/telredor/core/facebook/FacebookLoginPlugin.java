/*
 * Wraps Facebook's share dialog and Messenger's message dialog as a plugin in the activity's
 * PluginManager. initialize creates the CallbackManager that showShareDialog binds shareCallback
 * to. That makes initialize a precondition, and registerPlugin meets it by calling initialize as
 * it registers. The share dialog's outcome reaches Lua later as "success", "cancel" or "failed".
 * The message dialog reports only whether it could be shown, through the return code of
 * showShareDialogMsg.
 */
package com.telredor.core.facebook;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;
import com.telredor.core.share.ShareSDKBridge;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

/**
 * Shows Facebook's share dialogs; the share dialog's outcome reaches Lua through ShareSDKBridge.
 */
public class FacebookLoginPlugin implements IPlugin {
    /**
     * Messenger's package; showShareDialogMsg looks it up before it tries the message dialog.
     */
    private static final String MESSENGER_PACKAGE_NAME = "com.facebook.orca";

    private CallbackManager callbackManager;

    @Override
    public void initialize() {
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void setId(String id) {
    }

    @Override
    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Each call builds a new ShareDialog but registers it on the one shared callback manager, so
     * every share's outcome goes through shareCallback.
     */
    public void showShareDialog(ShareContent content) {
        ShareDialog shareDialog = new ShareDialog(Cocos2dxActivityWrapper.getContext());
        shareDialog.registerCallback(callbackManager, shareCallback);
        shareDialog.show(content);
    }

    /**
     * Returns -2 when Messenger is not installed, -1 when the dialog fails to show, else 0.
     */
    public int showShareDialogMsg(ShareContent content) {
        Activity activity = Cocos2dxActivityWrapper.getContext();
        try {
            // Only the lookup's failure matters: NameNotFoundException means Messenger is missing,
            // and the method returns -2 without touching the dialog.
            activity.getPackageManager().getPackageInfo(MESSENGER_PACKAGE_NAME, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return -2;
        }
        try {
            MessageDialog.show(activity, content);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Turns the three Facebook outcomes into the strings that ShareSDKBridge hands to Lua.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            ShareSDKBridge.callLuaShareCompleteCallbackMethod("success");
        }

        @Override
        public void onCancel() {
            ShareSDKBridge.callLuaShareCompleteCallbackMethod("cancel");
        }

        @Override
        public void onError(FacebookException error) {
            ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
        }
    };
}
