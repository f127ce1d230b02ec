// Stand-in for ShareSDK's OnekeyShare (share): no share sheet and no platform. show() records
// what was to be shared (readable by tests as lastShare) and reports a completed share to the
// callback on the main thread (with a null platform, as none was chosen).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

    private static final int ACTION_SHARE = 9;

    /** Test hook: the last OnekeyShare shown, or null. */
    public static volatile OnekeyShare lastShare;

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String site;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        lastShare = this;
        final PlatformActionListener l = callback;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(null, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    /** Test hooks: what the app set to be shared. */
    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSite() {
        return site;
    }
}
