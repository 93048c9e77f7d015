/*
 * Carries out, on the UI thread, the share and compression requests scheduled by ShareSDKBridge.
 * Facebook links go through ShareDialog via FacebookBridge. Other shares pick a BaseShare by id
 * and pass it a HashMap of strings under the keys share_title, share_content, share_pic and
 * share_url. compressBitmap shrinks a picture file, rewrites it as JPEG, and reports the new path
 * or "failed" through ShareSDKBridge.callLuaCompressResult.
 */
package com.telredor.core.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.telredor.core.IPlugin;
import com.telredor.core.facebook.FacebookBridge;
import com.telredor.entity.BaseShare;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareSDKPlugin implements IPlugin {
	private static final String TAG = ShareSDKPlugin.class.getSimpleName();
	private boolean isDebug = true;

	public ShareSDKPlugin(boolean isDebug) {
		this.isDebug = isDebug;
	}

	@Override
	public void initialize() {
	}


	/**
	 * When ShareDialog cannot show link content, nothing happens and no result reaches Lua.
	 */
	public void showFBShare(final String url) {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
			FacebookBridge.getFacebookLoginPlugin().showShareDialog(linkContent);
		}
	}
	
	public void showLineShare(final String url) {
		// Line sharing always uses SHARE_LINE and sends the url as both the content and the link.
		BaseShare shareBase = BaseShare.getBaseShareByShareId(BaseShare.SHARE_LINE);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("share_content", url);
		parameters.put("share_url", url);
		if (shareBase != null) {
			shareBase.share(parameters);
		} else {
			System.out.println("分享失败");
		}
	}


	public void showPhotoShare(String shareTitle,String shareContent, String picUrl, int shareId, String shareUrl) {
		// The shareId picks the BaseShare. An unknown id prints a message, and no result goes back
		// from here.
		BaseShare shareBase = BaseShare.getBaseShareByShareId(shareId);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("share_title", shareTitle);
		parameters.put("share_content", shareContent);
		parameters.put("share_pic", picUrl);
		parameters.put("share_url", shareUrl);

		if (shareBase != null) {
			shareBase.sharePic(parameters);
		} else {
			System.out.println("分享失败");
		}

	}


	/**
	 * Only logs, and never reaches a BaseShare.
	 */
	public void showTestShare(String shareContent, String shareUrl, int shareId) {
		Log.i(TAG,"showTestShare, content:" + shareContent + ";url:" + shareUrl + ";shareId:" + shareId);
	}

	public void shareOnlyPhotoShare(String sharePicName,int shareId) {
		BaseShare shareBase = BaseShare.getBaseShareByShareId(shareId);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("share_pic", sharePicName);

		if (shareBase != null) {
			shareBase.shareOnlyPic(parameters);
		} else {
			System.out.println("分享失败");
		}

	}


	/**
	 * Divides each original side by its target and rounds, taking the smaller ratio, or 1 when the
	 * image already fits. Example: 3000x2000 against 960x504 gives width 3.125, rounded to 3, and
	 * height 3.97, rounded to 4, so the result is 3.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, double width, double height) {
		final double height_before = options.outHeight;
		final double width_before = options.outWidth;
		int inSampleSize = 1;
		if (height_before > height || width_before > width) {
			final int heightRatio = Math.round((float)height_before / (float)height);
			final int widthRatio =  Math.round((float)width_before / (float)width);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public void compressBitmap(String name) {
		if (!TextUtils.isEmpty(name)) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				int maxSize = 960;
				int minSize = 504;
				// Reads the bounds alone first, so the sample size is worked out from the real size.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(name,options);
				options.inJustDecodeBounds = false;
				// maxSize is passed as the width bound and minSize as the height bound.
				options.inSampleSize = calculateInSampleSize(options,maxSize,minSize);
				Bitmap bitmap = BitmapFactory.decodeFile(name,options);
				Matrix matrix = new Matrix();
				float scale_width = ((float)maxSize) / bitmap.getWidth();
				float scale_height = ((float)minSize) / bitmap.getHeight();
				// Takes the smaller of the two factors and caps it at 1, so the picture fits
				// 960x504 and is never enlarged. Example: a 1000x666 decode gives 0.96 and 0.757,
				// so it becomes about 757x504.
				float scale = scale_width < scale_height ? Math.min(scale_width, 1.0f) : Math.min(scale_height, 1.0f);
				matrix.setScale(scale,scale);
				bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(), bitmap.getHeight(),matrix,true);
				//压缩图片
				new File(name).delete();
				name = name.replace(".png", ".jpg");
				FileOutputStream fos = new FileOutputStream(name);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				bitmap.recycle();
				fos.flush();
				fos.close();
				// Any exception, including a null bitmap from an undecodable file, reports
				// "failed". An empty name reports nothing at all.
				ShareSDKBridge.callLuaCompressResult(name);
			}catch (Exception e) {
				e.printStackTrace();
				ShareSDKBridge.callLuaCompressResult("failed");
			}
		}
	}
	
	@Override
	public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
	    //no impl
	}

	@Override
	public void setId(String uid) {
	    //no impl
	}
}
