/*
 * Defines the two sides of the service-category screen: the presenter loads the categories, and
 * the view receives them through getDate.
 */
package com.miviren.chejia.ui.coupon.setting;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.coupon.couponmanage.base.ProjectSettingGridViewItem;

import java.util.List;

public class ServiceProjectSettingContract {

    interface View extends BaseView<Presenter> {
        void getDate(List<ProjectSettingGridViewItem> gridViewItems);
    }

    interface Presenter extends BasePresenter {
        void getCardServiceItem();
    }
}
