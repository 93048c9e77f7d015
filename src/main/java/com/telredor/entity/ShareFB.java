/*
 * Shares images and links on Facebook in three ways. share posts a photo from a remote URL through
 * ShareApi. shareOnlyPic loads a local file, halves it and opens the share dialog through
 * FacebookBridge. sharePic opens that dialog with a link card built from the title, description,
 * link and image URL. getInstance returns one eagerly built singleton. Direct-share results reach
 * only shareCallback, which prints them; the only report back to Lua is shareOnlyPic's "failed"
 * when the file cannot be decoded.
 */
package com.telredor.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.telredor.core.facebook.FacebookBridge;
import com.telredor.core.share.ShareSDKBridge;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareFB extends BaseShare {

	/**
	 * Built when the class loads, so every caller of getInstance shares this one object and its
	 * shareCallback.
	 */
	private static ShareFB instance = new ShareFB();

	public static ShareFB getInstance() {
		return instance;
	}

    /**
	 * Shares the photo at the given image URL directly through the Share API.
	 */
    public void share(HashMap<String, String> infos) {
        // Image given as a URI
        String picUrl = infos.get("share_pic");
        // An empty or missing share_pic does nothing, and no callback goes to Lua.
        if (!TextUtils.isEmpty(picUrl)) {

            try {

                SharePhoto photo = new SharePhoto.Builder()
                        .setImageUrl(Uri.parse(picUrl))
                        .build();
                ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
                photos.add(photo);

                SharePhotoContent p = new SharePhotoContent.Builder()
                        .setPhotos(photos)
                        .build();
                // Shares without showing a dialog; the outcome goes only to shareCallback below.
                ShareApi.share(p, shareCallback);

            } catch (Exception e) {
                // Any exception from the builders or the share call is only printed, so the caller
                // gets no failure report.
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the ShareApi result only by printing cancel, error or success to standard output;
     * nothing is passed back to Lua.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            System.out.println("cancel");
        }

        @Override
        public void onError(FacebookException exception) {
            System.out.println(String.format("Error: %s", exception.toString()));

        }

        @Override
        public void onSuccess(Sharer.Result result) {
            System.out.println("Success!");
        }
    };

	public void shareOnlyPic(HashMap<String, String> infos) {
        // Image given as a local file path
        String picUrl = infos.get("share_pic");
        System.out.println(picUrl);
        if (!TextUtils.isEmpty(picUrl)) {

            Bitmap img = BitmapFactory.decodeFile(picUrl);
            // decodeFile returns null for a missing or unreadable path, which is reported as
            // "failed".
            if (img == null) {
                ShareSDKBridge.callLuaShareCompleteCallbackMethod("failed");
                return;
            }

            // Halve the image size before sharing
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);

            // Scale 0.5 on both axes, so a 1080x1920 file becomes 540x960.
            img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

            SharePhoto shareImg = new SharePhoto.Builder()
                    .setBitmap(img)
                    .build();
            ShareContent content = new SharePhotoContent.Builder()
                    .addPhoto(shareImg)
                    .build();
            FacebookBridge.getFacebookLoginPlugin().showShareDialog(content);
        }
	}

	public void sharePic(HashMap<String, String> infos) {

		String picUrl = infos.get("share_pic");
		String title = infos.get("share_title");
		String contentDescription = infos.get("share_content");
		String contentUrl = infos.get("share_url");

        // Unlike the other two methods, this one reads all four keys without an empty check, so
        // the link card is built from whatever values the map holds.
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentUrl))
                .setContentTitle(title)
                .setImageUrl(Uri.parse(picUrl))
                .setContentDescription(contentDescription)
                .build();
        FacebookBridge.getFacebookLoginPlugin().showShareDialog(shareLinkContent);
	}
}
