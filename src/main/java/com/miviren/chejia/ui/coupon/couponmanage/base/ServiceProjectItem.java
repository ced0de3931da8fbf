/*
 * A single shared holder for a list of ServiceProjectItemInfo. The instance is built once in the
 * static block, the private constructor blocks any other instance, and every getInstance call
 * returns that one object.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

import java.util.List;

public class ServiceProjectItem {
    private static ServiceProjectItem model;
    /**
     * Null until setPackageItemInfos runs. The setter stores the given list as is, so every
     * getInstance caller sees the same list object.
     */
    private List<ServiceProjectItemInfo> packageItemInfos;

    static {
        model = new ServiceProjectItem();
    }

    public static ServiceProjectItem getInstance() {
        return model;
    }

    private ServiceProjectItem() {
    }

    public List<ServiceProjectItemInfo> getPackageItemInfos() {
        return packageItemInfos;
    }

    public void setPackageItemInfos(List<ServiceProjectItemInfo> packageItemInfos) {
        this.packageItemInfos = packageItemInfos;
    }
}
