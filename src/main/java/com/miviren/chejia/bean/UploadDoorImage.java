/*
 * One slot in a list of door images. It is either a default placeholder, marked by the flag and an
 * int image id, or a real image held in uploadImageInfo.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

public class UploadDoorImage implements Serializable {
    /**
     * A primitive boolean, so a new instance starts as false.
     */
    private boolean isDefaulImage;//是否是默认添加图片
    /**
     * An int id that is 0 until set.
     */
    private int imgDeaful;//空白图片资源
    /**
     * Serializing this object with a non-null value requires UploadImageInfo to be Serializable as
     * well.
     */
    private UploadImageInfo uploadImageInfo;

    /**
     * Together with setDefaulImage, this gives a bean property named defaulImage.
     */
    public boolean isDefaulImage() {
        return isDefaulImage;
    }

    public void setDefaulImage(boolean defaulImage) {
        isDefaulImage = defaulImage;
    }

    public int getImgDeaful() {
        return imgDeaful;
    }

    public void setImgDeaful(int imgDeaful) {
        this.imgDeaful = imgDeaful;
    }

    public UploadImageInfo getUploadImageInfo() {
        return uploadImageInfo;
    }

    public void setUploadImageInfo(UploadImageInfo uploadImageInfo) {
        this.uploadImageInfo = uploadImageInfo;
    }
}
