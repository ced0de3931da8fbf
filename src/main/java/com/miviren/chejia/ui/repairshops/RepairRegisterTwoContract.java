/*
 * Pairs the second registration step's presenter, which loads top categories, submits company info
 * and uploads a logo file, with its view, which shows category dialogs, moves to the next screen
 * and receives upload results.
 */
package com.miviren.chejia.ui.repairshops;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;

import java.io.File;
import java.util.List;

public interface RepairRegisterTwoContract {

      interface Presenter extends BasePresenter{
           void getTopDealCate();

           void registerSecond(CompanyInfo companyInfo);

           void uploadLogoImage(File file);

      }
      interface View extends BaseView<Presenter>{
            void showBusinessCateSubidDialog();

            void showBusinessCateIdDialog(List<CategoryInfo> listCateInfo);

            void toNextActivity();

            void returnImageInfo(UploadImageInfo uploadImageInfo);

      }
}
