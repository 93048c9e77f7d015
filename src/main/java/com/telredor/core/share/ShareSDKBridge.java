/*
 * Static entry points that Lua calls through Cocos2dxLuaJavaBridge to start shares and picture
 * compression. The int arguments are Lua function handles, and they are later freed with
 * releaseLuaFunction. Each entry point first stores its handle in one of three static slots, where
 * -1 means empty. It then finds the first registered ShareSDKPlugin and schedules the plugin call
 * on the UI thread after a delay of 50. Results come back through the callLua methods. These wait
 * until the activity is resumed, then hop to the GL thread and call the stored handle with a
 * string.
 */
package com.telredor.core.share;

import android.util.Log;

import com.telredor.core.Cocos2dxActivityUtil;
import com.telredor.core.Cocos2dxActivityWrapper;
import com.telredor.core.IPlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ShareSDKBridge {
	private static final String TAG = ShareSDKBridge.class.getSimpleName();
	
	/**
	 * Handle for the general share result, used by the Facebook, test, picture and picture-only
	 * shares. Starting any of these releases the handle of one still pending.
	 */
	private static int shareCompleteCallBackId = -1;
	private static int compressBitmapCallBack = -1;
	private static int shareToLineCallBack = -1;
	
	/**
	 * Returns the first plugin the manager finds, or null with a log line. On null the callers
	 * skip the share, but the handle they just stored stays set.
	 */
	private static ShareSDKPlugin getSharePlugin() {
		ShareSDKPlugin sharePlugin = null;
		Cocos2dxActivityWrapper ctx = Cocos2dxActivityWrapper.getContext();
		List<IPlugin> plugins = ctx.getPluginManager().findPluginByClass(ShareSDKPlugin.class);
		if (plugins != null && plugins.size() > 0) {
			sharePlugin = (ShareSDKPlugin)plugins.get(0);
		} else {
			Log.d(TAG, "ShareSDKBridge not found");
		}
		return sharePlugin;
	}

	public static void showFBShare(final String url, int luaShareCallBack) {
		setShareCallBack(luaShareCallBack);
		final ShareSDKPlugin shareSdk = getSharePlugin();
		if (shareSdk != null) {
			// The plugin call runs later on the UI thread, so this method returns before any
			// sharing starts.
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
				@Override
				public void run() {
					shareSdk.showFBShare(url);
				}
			}, 50);
		}
	}
	
	/**
	 * The Line result uses its own slot, so a pending general share callback is left alone.
	 */
	public static void showLineShare(final String url,  int lineShareCallBack) {
		setShareToLineCallBack(lineShareCallBack);
		final ShareSDKPlugin shareSdk = getSharePlugin();
		if (shareSdk != null) {
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
				@Override
				public void run() {
					shareSdk.showLineShare(url);
				}
			}, 50);
		}
	}

	/**
	 * 测试分享
	 */
	public static void showTestShare(final int shareId,final String shareContent, final String url, int shareCallBackFuncId) {
		// The test share only logs in the plugin, so the stored handle is not called from there.
		setShareOtherCallBack(shareCallBackFuncId);
		final ShareSDKPlugin shareSdk = getSharePlugin();
		if (shareSdk != null) {
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
				@Override
				public void run() {
					shareSdk.showTestShare(shareContent,url, shareId);
				}
			}, 50);
		}
	}


	public static void showSharePic(final int shareId,final String shareTitle,final String shareContent, final String picUrl,int shareCallBackFuncId,final String shareUrl) {
		setShareOtherCallBack(shareCallBackFuncId);
		final ShareSDKPlugin shareSdk = getSharePlugin();
		if (shareSdk != null) {
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
				@Override
				public void run() {
					shareSdk.showPhotoShare(shareTitle, shareContent, picUrl,shareId,shareUrl);
				}
			}, 50);
		}
	}

	public static void showShareOnlyPic(final int shareId,final String sharePicName,int shareCallBackFuncId) {
		setShareOtherCallBack(shareCallBackFuncId);
		final ShareSDKPlugin shareSdk = getSharePlugin();
		if (shareSdk != null) {
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
				@Override
				public void run() {
					shareSdk.shareOnlyPhotoShare(sharePicName,shareId);
				}
			}, 50);
		}
	}

	/**
	 * The result comes back through callLuaCompressResult with either the new file path or
	 * "failed".
	 */
	public static void compressBitmap(final String picName, int compressCallBack) {
		setCompressPicResultCallBack(compressCallBack);
		final ShareSDKPlugin shareSdk = getSharePlugin();
		if (shareSdk != null) {
			Cocos2dxActivityUtil.runOnUiThreadDelay(new Runnable() {
				@Override
				public void run() {
					shareSdk.compressBitmap(picName);
				}
			}, 50);
		}
	}

	/**
	 * Any held handle is released before it is replaced, and -1 only clears the slot. Example: if
	 * the slot holds 7, passing 9 releases 7 and stores 9, while passing -1 releases 7 and leaves
	 * -1.
	 */
	public static void setShareCallBack(int shareCallBackMethod) {
		if (shareCompleteCallBackId != -1) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCompleteCallBackId);
			shareCompleteCallBackId = -1;
		}
		if (shareCallBackMethod != -1)
			shareCompleteCallBackId = shareCallBackMethod;
	}
	
	public static void setCompressPicResultCallBack(int compressPicResultCallBack) {
		if(compressBitmapCallBack != -1) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(compressBitmapCallBack);
			compressBitmapCallBack = -1;
		}
		// Unlike the share setters, this one stores the argument as given, including -1.
		compressBitmapCallBack = compressPicResultCallBack;
	}
	
	public static void setShareOtherCallBack(int shareOtherCallBack) {
		if (shareCompleteCallBackId != -1) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCompleteCallBackId);
			shareCompleteCallBackId = -1;
		}
		if (shareOtherCallBack != -1) {
			shareCompleteCallBackId = shareOtherCallBack;
		}
	}

	public static void setShareToLineCallBack(int shareToLineCallBack) {
		if(ShareSDKBridge.shareToLineCallBack != -1) {
			Log.d(TAG,"release lua function " + ShareSDKBridge.shareToLineCallBack);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(ShareSDKBridge.shareToLineCallBack);
			ShareSDKBridge.shareToLineCallBack = -1;
		}
		ShareSDKBridge.shareToLineCallBack = shareToLineCallBack;
	}
	

	@SuppressWarnings("static-access")
	public static void callLuaShareToLineResult(final String result,boolean delay) {
		Log.d(TAG,"callLuaShareToLineResult " + Thread.currentThread().getId());
		if(delay) {
			final Cocos2dxActivityWrapper ctx = Cocos2dxActivityWrapper.getContext();
			if(ctx != null) {
				Cocos2dxActivityUtil.runOnResumed(new Runnable() {
					@Override
					public void run() {
						Cocos2dxActivityUtil.runOnGLThreadDelay(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareToLineCallBack, result);
							}
						}, 50);
					}
				});	
			}
		}else {
			Cocos2dxActivityUtil.runOnResumed(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG,"call lua function callLuaShareToLineResultCallBack " + shareToLineCallBack + " " + result);
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareToLineCallBack, result);
						}
					});
				}
			});	
		}
	}

	/**
	 * 带分享结果的lua回调
	 */
	public static void callLuaShareCompleteCallbackMethod(final String resultCodeStr) {
		Log.d(TAG, "callLuaShareCompleteCallbackMethod" + " resultCodeStr:" + resultCodeStr);
		// This checks for a handle before queuing, then checks again on the GL thread. A setter
		// may clear the slot between the two, and a released handle must not be called.
		if (shareCompleteCallBackId != -1) {
			Cocos2dxActivityUtil.runOnResumed(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							if (shareCompleteCallBackId != -1)
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCompleteCallBackId, resultCodeStr);
						}
					});
				}
			});
		}
	}

	/**
	 * Package-private, so that ShareSDKPlugin.compressBitmap can report back from the UI thread.
	 */
	static void callLuaCompressResult(final String resultCodeStr) {
		Log.d(TAG, "callLuaCompressResult" + " resultCodeStr:" + resultCodeStr);
		if (compressBitmapCallBack != -1) {
			Cocos2dxActivityUtil.runOnResumed(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivityUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							if (compressBitmapCallBack != -1)
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(compressBitmapCallBack, resultCodeStr);
						}
					});
				}
			});
		}
	}

}
