/*
 * Three share operations that every channel sharer implements, each taking string values by key.
 */
package com.telredor.entity;

import java.util.HashMap;

public interface ShareInterface {

    public void share(HashMap<String, String> infos);
    public void sharePic(HashMap<String, String> infos);
    public void shareOnlyPic(HashMap<String, String> infos);
}
