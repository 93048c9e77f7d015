/*
 * Opens the device's SMS composer with share_content already filled in, using an ACTION_SENDTO
 * intent to an empty smsto: address.
 */
package com.telredor.entity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telredor.core.Cocos2dxActivityWrapper;

import java.util.HashMap;

public class ShareSMS extends BaseShare {
    private static ShareSMS instance = new ShareSMS();

    public static ShareSMS getInstance() {
        return instance;
    }

    @Override
    public void share(HashMap<String, String> infos) {
        String content = infos.get("share_content");
        // Empty text does nothing, and a failed startActivity is only printed; no result is
        // reported to Lua.
        if(!TextUtils.isEmpty(content)) {
            try {
                // The smsto: URI carries no number, so the user picks the recipient in the
                // composer.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sendIntent.putExtra("sms_body", content);
                Cocos2dxActivityWrapper.getContext().startActivity(sendIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sharePic(HashMap<String, String> infos) {
    }
}
