/*
 * Pairs the third registration step's presenter, which uploads an image file and submits door and
 * contact info, with its view, which receives upload results and handles completion.
 */
package com.miviren.chejia.ui.repairshops;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.UploadImageInfo;

import java.io.File;

public interface RepairRegisterThreeContract {

      interface Presenter extends BasePresenter{
          void  uploadLogoImage(File file);

          void registerThird(CompanyDoorInfo companyDoorInfo);
      }

      interface View extends BaseView<Presenter>{

          void returnImageInfo(UploadImageInfo uploadImageInfo);

          void uploadImageClick();

          void finishClick();


      }
}
