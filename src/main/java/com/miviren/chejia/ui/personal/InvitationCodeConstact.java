/*
 * Contract between the invitation-code screen and its presenter: the presenter takes the typed
 * code, and the view receives the parsed ScanQrcodeInfo on success.
 */
package com.miviren.chejia.ui.personal;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.ScanQrcodeInfo;

public interface InvitationCodeConstact {

    interface Prestener extends BasePresenter {
        void invitationCode(String invitationCode);
    }

    interface View  extends BaseView {
        void getinvitationCodeSuc(ScanQrcodeInfo info);
    }
}
