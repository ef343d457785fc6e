/*
 * Opens the share dialog for the content held in a ShareInfoBean. The SDK is initialised with the
 * context first, then a one-key share builder is filled field by field from the bean and shown
 * over that context.
 */
package com.quavazo.util.jjh;

import android.content.Context;

import cn.com.raltetro.jjh.R;
import cn.com.raltetro.jjh.bean.ShareInfoBean;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareSDKUtil {

    public static void showShare(Context context, ShareInfoBean shareInfo){
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The share notification uses the app's own icon and app name.
        oks.setNotification(R.drawable.icon, context.getString(R.string.app_name));
        // title标题
        oks.setTitle(shareInfo.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareInfo.getTitleUrl());
        // text是分享文本
        oks.setText(shareInfo.getText());
        // imagePath是图片的本地路径
        oks.setImagePath(shareInfo.getImagePath());
        // The target URL comes from the bean like the other fields; only the site URL below is
        // fixed.
        oks.setUrl(shareInfo.getUrl());
        // comment是对这条分享的评论
        oks.setComment(shareInfo.getComment());
        // site是分享此内容的网站名称
        oks.setSite(shareInfo.getSite());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(context);
    }
}
