/*
 * Starts a share of a ShareSdkBean's title, text, links and images through ShareSDK. A SinaWeibo
 * platform name takes a direct path that shares an image post with the bean's text and URL
 * concatenated, without showing any UI. Every other name, including null, goes through
 * OnekeyShare, which is configured for silent, dialog-mode sharing and shown with the given
 * Context.
 */
package com.accenture.jifeng.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.accenture.jifeng.beans.ShareSdkBean;

/**
 * 分享的工具类
 */
public class ShareUtls {
    /**
     * 默认的分享动作的
     */
    public static void showShareNormal(Context context, String platformToShare, boolean showContentEdit,
                                       ShareSdkBean shareSdkBean, int mode) {
        if (SinaWeibo.NAME.equals(platformToShare)) {
            Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            Platform.ShareParams shareParams = new Platform.ShareParams();
            // The text and URL are joined with no separator, so any spacing between them must
            // already be in the text.
            shareParams.setText(shareSdkBean.getText() + shareSdkBean.getUrl());
            shareParams.setImageUrl(shareSdkBean.getImageUrl());
            shareParams.setImagePath(shareSdkBean.getImagePath());
            String imageUrl = shareSdkBean.getImageUrl();
            String[] image = {imageUrl};
            shareParams.setImageArray(image);
            // SHARE_IMAGE marks the post as image content. The image URL is set both on its own
            // and as a one-element array.
            shareParams.setShareType(Platform.SHARE_IMAGE);
            platform.share(shareParams);

        } else {


            final OnekeyShare oks = new OnekeyShare();
            //指定分享平台，和slientShare配合使用，可以直接调起对应平台的分享流程
            if (platformToShare != null) {
                // A null name skips this call and leaves the platform unset.
                oks.setPlatform(platformToShare);
            }

            //静默分享
            oks.setSilent(true);

            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.setDialogMode(true);

            //取消自动授权
            oks.disableSSOWhenAuthorize();
            //分享的标题
            oks.setTitle(shareSdkBean.getTitle());
            // titleUrl是标题的网络链接
            oks.setTitleUrl(shareSdkBean.getTitleUrl());
            // imagePath是图片的本地路径
            if (!TextUtils.isEmpty(shareSdkBean.getImagePath())) {
                // The local path is set only when it is non-empty, while the image URL below is
                // set unconditionally.
                oks.setImagePath(shareSdkBean.getImagePath());
            }
            //分享的图标
            oks.setImageUrl(shareSdkBean.getImageUrl());


            oks.setUrl(shareSdkBean.getUrl());

            // site是分享此内容的网站名称
            oks.setSite("艺空联盟");
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(shareSdkBean.getSiteUrl());
            //下面是分享的文本的内容
            oks.setText(shareSdkBean.getText());

            // 启动分享GUI
            oks.show(context);
        }
    }

}
