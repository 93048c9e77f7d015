/*
 * Shares text to LINE by sending share_content in an ACTION_SEND intent bound to the LINE package,
 * after checking that the package is installed. Failures go to Lua through
 * callLuaShareToLineResult as "failed" or "uninstalled". Empty text does nothing, and sharePic and
 * shareOnlyPic do nothing.
 */
package com.telredor.entity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.share.ShareSDKBridge;

import java.util.HashMap;

public class ShareLine extends BaseShare {
    private static final String LINE_PACKAGE_NAME = "jp.naver.line.android";

    private static ShareLine instance = new ShareLine();
    /**
     * Lock for isAppInstalled so lookups made through this class run one at a time; it is a
     * separate object from the lock in ShareFBMessage.
     */
    private static Object object = new Object();

    public static ShareLine getInstance() {
        return instance;
    }

    @Override
    public void share(HashMap<String, String> infos) {

        String content = infos.get("share_content");
        System.out.println(content);
        if (!TextUtils.isEmpty(content)) {
            // A null context gives false here, which is reported as "uninstalled".
            boolean installed = isAppInstalled(LINE_PACKAGE_NAME, Cocos2dxActivityWrapper.getContext());
            if ( installed ) {
                // Send the text straight to LINE
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/*");
                    i.putExtra(Intent.EXTRA_TEXT, content);
                    // If LINE has no activity for this intent, startActivity throws and the catch
                    // reports "failed".
                    i.setPackage(LINE_PACKAGE_NAME);
                    Cocos2dxActivityWrapper.getContext().startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                    ShareSDKBridge.callLuaShareToLineResult("failed", true);
                }
            } else {//!app_installed
                ShareSDKBridge.callLuaShareToLineResult("uninstalled", true);
            }
        }
    }

    @Override
    public void sharePic(HashMap<String, String> infos) {
    }


    /**
     * Same check as in ShareFBMessage: true only when getPackageInfo succeeds, and false on any
     * exception or a null context.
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
