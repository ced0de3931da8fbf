/*
 * Contract pairing a presenter that uploads a Taobao order image with a view told on success.
 */
package com.miviren.chejia.ui;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface TaobaoConstact {

    interface Prestener extends BasePresenter {
        void uploadTaoBaoOrderImage(String imagePath);
    }

    interface View extends BaseView {
        void uploadImgSuc();
    }
}
