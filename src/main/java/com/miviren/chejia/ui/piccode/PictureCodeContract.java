/*
 * Links each picture-code dialog, which closes on a passed check, to a presenter that submits
 * code, type and token.
 */
package com.miviren.chejia.ui.piccode;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface PictureCodeContract {

    interface View extends BaseView<Presenter> {

        void closeActivity();
    }

    interface Presenter extends BasePresenter {

        void checkPictureCode(String imagecode,int type,String token);
    }

}
