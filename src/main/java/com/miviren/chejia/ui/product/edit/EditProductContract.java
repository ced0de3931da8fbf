/*
 * Pairs the calls the product edit screen can request with the callbacks that report their
 * results. In EditProductPresenter, each Presenter method shows loading and sends one request. The
 * matching View method then receives the result, or showError is called, always after loading has
 * been hidden.
 */
package com.miviren.chejia.ui.product.edit;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.product.bean.AddProductParam;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.RegainParam;

import java.io.File;
import java.util.List;

public class EditProductContract {

    /**
     * Each method starts one asynchronous request and returns at once. Results arrive only through
     * View callbacks.
     */
    interface Presenter extends BasePresenter {
        void upGoodsImage(File file_name);

        void addGoods(AddProductParam param);

        void editGoods(AddProductParam param);

        void opStoreGoods(RegainParam param);

        void getGoodsCustomcateList();

        void addGoodsCustomcate(GoodsCustomcateList info);
    }

    /**
     * EditProductPresenter calls addGoodsSuccess after addGoods, editGoods or opStoreGoods
     * succeeds, so the view cannot tell which of the three finished. editSortSuccess follows
     * addGoodsCustomcate.
     */
    interface View extends BaseView<EditProductContract.Presenter> {

        void uploadImageClick();

        void returnImageInfo(UploadImageInfo info);

        void addGoodsSuccess(MessageInfo result);

        void returnCustomcateList(List<GoodsCustomcateList> customcateLists);

        void editSortSuccess();

    }

}
