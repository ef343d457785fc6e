/*
 * A single callback that receives the target Platform and the share parameters to edit.
 */
package cn.com.raltetro.jjh.share;

import cn.sharesdk.framework.Platform;

/** 分享编辑后回调接口 */  
public interface ShareContentCustomizeCallback {  
    public void onShare(Platform platform, Platform.ShareParams paramsToShare);  
}
