/*
 * Holds one extra button for a custom share panel: its label, bitmap icon and click handler.
 */
package com.lorverio.posonline.baidu.setting.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义分享面板中添加的图标按钮
 */
public class CustomerLogo {
    public String label;
    public View.OnClickListener listener;
    public Bitmap logo;
}
