/*
 * Opens a Facebook app invite dialog on the Cocos2dx activity context for the app link given in
 * share_url.
 */
package com.telredor.entity;

import android.text.TextUtils;

import com.telredor.core.Cocos2dxActivityWrapper;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.HashMap;

public class ShareFBInvited extends BaseShare {
    /**
     * Single eager instance returned by getInstance.
     */
    private static ShareFBInvited instance = new ShareFBInvited();

    public static ShareFBInvited getInstance() {
        return instance;
    }

    @Override
    public void share(HashMap<String, String> infos) {
        String appLinkUrl = infos.get("share_url");
        // Nothing happens, and nothing is reported, when share_url is empty or
        // AppInviteDialog.canShow() returns false.
        if (!TextUtils.isEmpty(appLinkUrl)) {
            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(appLinkUrl)
                        .build();
                AppInviteDialog.show(Cocos2dxActivityWrapper.getContext(), content);
            }
        }
    }
}
