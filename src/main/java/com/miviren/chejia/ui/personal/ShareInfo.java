/*
 * Serializable holder for one ShareData value, passed to the aftermarket view's shareData
 * callback.
 */
package com.miviren.chejia.ui.personal;

import com.miviren.chejia.bean.ShareData;

import java.io.Serializable;

/*
 * @Description:分享信息bean
 */
public class ShareInfo implements Serializable {

    private ShareData share_info;

    public ShareData getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareData share_info) {
        this.share_info = share_info;
    }
}
