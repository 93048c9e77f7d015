/*
 * Sends content to Messenger in two ways and reports failures to Lua through ShareSDKBridge.
 * shareOnlyPic decodes a local image, halves it and passes it to the bridge's message dialog,
 * mapping that method's return codes to "failed" or "uninstalled". sharePic first checks that the
 * Messenger package is installed, then sends share_content as plain text with an ACTION_SEND
 * intent bound to that package. share keeps the empty BaseShare version, and this class never
 * reports success.
 */
package com.telredor.entity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.facebook.FacebookBridge;
import com.telredor.core.share.ShareSDKBridge;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.HashMap;

public class ShareFBMessage extends BaseShare {

    /**
     * Package used both for the install check and as the target of the text intent.
     */
    private static final String MESSENGER_PACKAGE_NAME = "com.facebook.orca";
    private static ShareFBMessage instance = new ShareFBMessage();
    /**
     * Lock used only by isAppInstalled, so package lookups made through this class run one at a
     * time.
     */
    private static Object object = new Object();

    public static ShareFBMessage getInstance() {
        return instance;
    }

    public void shareOnlyPic(HashMap<String, String> infos) {
        // Image given as a local file path
        String picUrl = infos.get("share_pic");
        // An empty path returns without any Lua callback, unlike the null-bitmap case below.
        if (!TextUtils.isEmpty(picUrl)) {

            Bitmap img = BitmapFactory.decodeFile(picUrl);
            // A missing or unreadable file decodes to null and is reported as "failed".
            if (img == null) {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
                return;
            }

            // Halve the image size before sharing
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);

            // Same halving as the Facebook photo share: 1080x1920 becomes 540x960.
            img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

            SharePhoto shareImg = new SharePhoto.Builder()
                    .setBitmap(img)
                    .build();
            ShareContent content = new SharePhotoContent.Builder()
                    .addPhoto(shareImg)
                    .build();
            // Only -1 and -2 are mapped; any other value, such as 0, sends no callback from here.
            int r = FacebookBridge.getFacebookLoginPlugin().showShareDialogMsg(content);
            if (r == -1) {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
            } else if (r == -2) {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("uninstalled");
            }
        }
    }

    public void sharePic(HashMap<String, String> infos) {

        String content = infos.get("share_content");

        // Empty or missing text is reported as "failed" before any install check.
        if(TextUtils.isEmpty(content)){
            ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
        }else {
            // A null context makes isAppInstalled return false, which is then reported as
            // "uninstalled".
            boolean installed = isAppInstalled(MESSENGER_PACKAGE_NAME, Cocos2dxActivityWrapper.getContext());
            if ( installed ) {
                // Send the text straight to Messenger
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/*");
                    i.putExtra(Intent.EXTRA_TEXT, content);
                    // setPackage restricts the intent to Messenger so no chooser appears; if no
                    // matching activity exists, startActivity throws and the catch reports
                    // "failed".
                    i.setPackage(MESSENGER_PACKAGE_NAME);
                    Cocos2dxActivityWrapper.getContext().startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                    ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
                }
            } else {//!app_installed
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("uninstalled");
            }
        }
    }

    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            System.out.println("cancel");
        }

        @Override
        public void onError(FacebookException error) {
            System.out.println(String.format("Error: %s", error.toString()));
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            System.out.println("Success!");
        }
    };


    /**
     * Returns true only when getPackageInfo finds the package; NameNotFoundException, any other
     * exception or a null context all leave the result false.
     */
    private static boolean isAppInstalled(String packageName, Context context) {
        boolean app_installed = false;
        if(context != null) {
            synchronized (object) {
                try {
                    PackageManager pm = context.getPackageManager();
                    pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                } catch (RuntimeException e) {
                } catch (Exception e) {
                }
            }
        }
        return app_installed;
    }
}
