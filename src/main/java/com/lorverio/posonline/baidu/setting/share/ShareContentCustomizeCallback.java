/*
 * Callback that receives a platform and its share parameters so the implementer can change the
 * content shared to that platform.
 */
package com.lorverio.posonline.baidu.setting.share;

import cn.sharesdk.framework.Platform;

/**
 * 通过回调的方式，对某些指定的平台设定特定的分享内容
 */
public interface ShareContentCustomizeCallback {
    public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
