/*
 * Maps an integer share id to a singleton sharer and supplies empty defaults for the three share
 * operations, so each subclass overrides only the operations its channel supports. Callers get a
 * sharer from getBaseShareByShareId, then call share, sharePic or shareOnlyPic with a map keyed by
 * the SHARE_* string values.
 */
package com.telredor.entity;

import java.util.HashMap;

public class BaseShare implements ShareInterface {

	public static final String SHARE_PIC = "share_pic";
    public static final String SHARE_CONTENT = "share_content";

	public static final String SHARE_TITLE = "share_title";
	public static final String SHARE_URL = "share_url";

    public static final int SHARE_SMS = 0;

	public static final int SHARE_FACEBOOK = 1;
	public static final int SHARE_LINE = 2;
	public static final int SHARE_FACEBOOK_INVITE = 3;
	public static final int SHARE_FB_MESSAGE = 4;

	/**
	 * Returns null for any id outside 0 to 4, such as 5 or -1, so callers must check the result
	 * before calling a share method.
	 */
	public static BaseShare getBaseShareByShareId(int shareId) {
		BaseShare share = null;
		switch (shareId) {
			case SHARE_FACEBOOK:
				share = ShareFB.getInstance();
				break;
            case SHARE_SMS:
                share = ShareSMS.getInstance();
                break;
			case SHARE_LINE:
				share = ShareLine.getInstance();
				break;
			case SHARE_FACEBOOK_INVITE:
				share = ShareFBInvited.getInstance();
				break;
			case SHARE_FB_MESSAGE:
				share = ShareFBMessage.getInstance();
				break;
			default:
				break;
		}
		return share;
	}

	public void sharePic(HashMap<String, String> infos) {
	}

	public void shareOnlyPic(HashMap<String, String> infos) {
	}
	public void share(HashMap<String, String> infos) {

	}
}
