/*
 * Checks the share bridge's paths to Facebook, Messenger, Line, SMS and image compression. Each is
 * judged by the dialog it shows or the activity it starts and by what reaches Lua. Shown content
 * is read from lists kept by each dialog class, and Lua calls are recorded as call or release.
 * Native graphics mode makes bitmaps really encode and decode, which the size checks on shared and
 * compressed images rely on.
 */
package com.telredor.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.telredor.GameTest;
import com.telredor.entity.BaseShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareSDKBridgeTest extends GameTest {
    private static final String URL = "https://game.example/invite";

    @Before
    public void releaseCallbacks() {
        // The callbacks are static, so each test starts with all three set to -1; any releases
        // this records are cleared right after.
        ShareSDKBridge.setShareCallBack(-1);
        ShareSDKBridge.setCompressPicResultCallBack(-1);
        ShareSDKBridge.setShareToLineCallBack(-1);
        lua().clear();
    }

    /**
     * Writes a blank ARGB bitmap of the given size as a PNG, always to the same cache file, and
     * returns its path.
     */
    private String png(int width, int height) throws IOException {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the most recent entry of a recorded list, cast to the content type the test expects.
     */
    private static <T> T last(List<?> shown, Class<T> type) {
        return type.cast(shown.get(shown.size() - 1));
    }

    private void assertSentText(String packageName, String text) {
        Intent intent = started();
        assertEquals(List.of(Intent.ACTION_SEND, packageName, text),
                List.of(intent.getAction(), intent.getPackage(), intent.getStringExtra(Intent.EXTRA_TEXT)));
    }

    @Test
    public void facebookShareShowsTheLinkAndReportsItsOutcome() {
        ShareSDKBridge.showFBShare(URL, 31);
        idle();
        assertEquals(Uri.parse(URL), last(ShareDialog.shown, ShareLinkContent.class).getContentUrl());
        // The dialog is expected to report cancel, which reaches Lua as call 31 cancel.
        assertEquals(List.of("call 31 cancel"), lua());
    }

    @Test
    public void lineShareSendsTheTextOnlyWhenLineIsInstalled() {
        // Without Line the callback gets uninstalled; once Line is installed, the URL goes as text
        // to Line's package.
        ShareSDKBridge.showLineShare(URL, 32);
        idle();
        assertEquals(List.of("call 32 uninstalled"), lua());
        install("jp.naver.line.android");
        ShareSDKBridge.showLineShare(URL, 33);
        idle();
        assertSentText("jp.naver.line.android", URL);
    }

    @Test
    public void testShareIsLogged() {
        // The test share is only logged, with content, url and share id in one message.
        ShareSDKBridge.showTestShare(3, "hello", URL, 34);
        idle();
        assertTrue(ShadowLog.getLogsForTag("ShareSDKPlugin").stream()
                .anyMatch(log -> log.msg.equals("showTestShare, content:hello;url:" + URL + ";shareId:3")));
    }

    @Test
    public void sharePicGoesToFacebookOrMessengerByItsId() {
        // Id 1 shares a link to Facebook with url, title, picture and description; id 4 goes to
        // Messenger; id 2 is expected to start nothing.
        ShareSDKBridge.showSharePic(1, "Title", "Come play", "https://game.example/p.png", 35, URL);
        idle();
        ShareLinkContent link = last(ShareDialog.shown, ShareLinkContent.class);
        assertEquals(List.of(URL, "Title", "https://game.example/p.png", "Come play"), List.of(link.getContentUrl().toString(),
                link.getContentTitle(), link.getImageUrl().toString(), link.getContentDescription()));
        ShareSDKBridge.showSharePic(4, "Title", "Come play", "", 36, URL);
        // With Messenger missing and the content empty, both uninstalled and failed are expected.
        ShareSDKBridge.showSharePic(4, "Title", "", "", 37, URL);
        idle();
        install("com.facebook.orca");
        ShareSDKBridge.showSharePic(4, "Title", "Come play", "", 38, URL);
        ShareSDKBridge.showSharePic(2, "Title", "Come play", "", 39, URL);
        idle();
        assertSentText("com.facebook.orca", "Come play");
        assertNull(started());
        // Facebook's share reports cancel. The Messenger calls with content, 36 and 38, are
        // expected to leave only releases, while 37 reports uninstalled and failed.
        assertEquals(List.of("call 35 cancel", "release 35", "release 36", "call 37 uninstalled", "call 37 failed", "release 37",
                "release 38"), lua());
    }

    @Test
    public void onlyPicSharesTheHalfSizeBitmap() throws IOException {
        // A 200 by 100 PNG is expected to reach the share dialog at 100 by 50, half its size on
        // each side.
        ShareSDKBridge.showShareOnlyPic(1, png(200, 100), 40);
        idle();
        Bitmap shared = last(ShareDialog.shown, SharePhotoContent.class).getPhotos().get(0).getBitmap();
        assertEquals(List.of(100, 50), List.of(shared.getWidth(), shared.getHeight()));
        ShareSDKBridge.showShareOnlyPic(4, png(200, 100), 41);
        idle();
        install("com.facebook.orca");
        ShareSDKBridge.showShareOnlyPic(4, png(200, 100), 42);
        idle();
        assertEquals(100, last(MessageDialog.shown, SharePhotoContent.class).getPhotos().get(0).getBitmap().getWidth());
        // The Messenger share that succeeds, 42, leaves nothing in the record; only the missing
        // Messenger, 41, reports uninstalled.
        assertEquals(List.of("call 40 cancel", "release 40", "call 41 uninstalled", "release 41"), lua());
    }

    @Test
    public void onlyPicOfAFileThatDoesNotDecodeFails() {
        install("com.facebook.orca");
        String missing = new File(activity.getCacheDir(), "missing.png").getPath();
        // A path with no file fails for Facebook with a release, while the failure for Messenger,
        // 47, has no release after it.
        ShareSDKBridge.showShareOnlyPic(1, missing, 46);
        idle();
        ShareSDKBridge.showShareOnlyPic(4, missing, 47);
        idle();
        assertEquals(List.of("call 46 failed", "release 46", "call 47 failed"), lua());
    }

    @Test
    public void compressBitmapLeavesASmallerJpegInThePngsPlace() throws IOException {
        // A 1920 by 1080 PNG is expected to become an 896 by 504 JPEG at the same path with a .jpg
        // ending, keeping the 16:9 ratio; the PNG is deleted and the JPEG's path goes to Lua.
        String png = png(1920, 1080);
        ShareSDKBridge.compressBitmap(png, 43);
        idle();
        String jpg = png.replace(".png", ".jpg");
        assertFalse(new File(png).exists());
        Bitmap compressed = BitmapFactory.decodeFile(jpg);
        assertEquals(List.of(896, 504), List.of(compressed.getWidth(), compressed.getHeight()));
        ShareSDKBridge.compressBitmap(jpg + ".missing", 44);
        idle();
        // An empty path is expected to record nothing, not even a release, unlike the missing file
        // before it.
        ShareSDKBridge.compressBitmap("", 45);
        idle();
        assertEquals(List.of("call 43 " + jpg, "release 43", "call 44 failed", "release 44"), lua());
    }

    @Test
    public void baseSharesByTheirIds() {
        HashMap<String, String> infos = new HashMap<>();
        infos.put(BaseShare.SHARE_CONTENT, "Come play");
        infos.put(BaseShare.SHARE_PIC, "https://game.example/p.png");
        infos.put(BaseShare.SHARE_URL, URL);
        // Each BaseShare id picks a share. SMS opens smsto: with the content as sms_body, Facebook
        // shares the picture URL as a photo, the invite uses the URL as its app link, and id 5 has
        // no share.
        BaseShare.getBaseShareByShareId(BaseShare.SHARE_SMS).share(infos);
        Intent sms = started();
        assertEquals(List.of(Intent.ACTION_SENDTO, "smsto:", "Come play"),
                List.of(sms.getAction(), sms.getDataString(), sms.getStringExtra("sms_body")));
        BaseShare.getBaseShareByShareId(BaseShare.SHARE_FACEBOOK).share(infos);
        assertEquals(Uri.parse("https://game.example/p.png"),
                last(ShareApi.shared, SharePhotoContent.class).getPhotos().get(0).getImageUrl());
        BaseShare.getBaseShareByShareId(BaseShare.SHARE_FACEBOOK_INVITE).share(infos);
        assertEquals(URL, last(AppInviteDialog.shown, com.facebook.share.model.AppInviteContent.class).getApplinkUrl());
        assertNull(BaseShare.getBaseShareByShareId(5));
    }

    @Test
    public void settingACallbackReleasesTheOneItReplaces() {
        // Every handle is expected to be released once, in the order the handles are replaced;
        // setting -1 replaces a handle without taking a new one.
        ShareSDKBridge.setShareCallBack(51);
        ShareSDKBridge.setShareOtherCallBack(52);
        ShareSDKBridge.setShareCallBack(-1);
        ShareSDKBridge.setCompressPicResultCallBack(53);
        ShareSDKBridge.setCompressPicResultCallBack(-1);
        ShareSDKBridge.setShareToLineCallBack(54);
        ShareSDKBridge.setShareToLineCallBack(-1);
        assertEquals(List.of("release 51", "release 52", "release 53", "release 54"), lua());
    }
}
