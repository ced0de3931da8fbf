/*
 * Pairs a view that is told when a share report succeeds with a presenter that sends the share
 * value.
 */
package com.miviren.chejia.share;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public class ShareReturnContract {

    public interface View extends BaseView {
        void shareReturnStatus();
    }

    public interface Presenter extends BasePresenter {
        void shareReturn(String share);
    }
}
