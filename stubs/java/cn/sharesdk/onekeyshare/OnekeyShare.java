package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's OnekeyShare (the share service can't be had here): show hands the
 * title, text, link and image on to the apps that take ACTION_SEND, in a chooser titled with the
 * chosen platform. Sign-in, silent mode, theme and dialog mode have nothing to change here.
 */
public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSilent(boolean silent) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode(boolean dialogMode) {
    }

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
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        String link = url != null ? url : titleUrl != null ? titleUrl : siteUrl;
        String body = text == null ? "" : text;
        if (link != null) {
            body = body + "\n" + link;
        }
        if (site != null) {
            body = body + "\n" + site;
        }
        Intent send = Platform.sendIntent(title, body, imagePath, imageUrl);
        context.startActivity(Intent.createChooser(send, platform).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
