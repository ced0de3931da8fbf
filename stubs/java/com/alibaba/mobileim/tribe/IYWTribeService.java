// Stand-in for the Alibaba OpenIM SDK (not served here): the tribe (IM group) service.
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.List;

public interface IYWTribeService {
    void createTribe(IWxCallback callback, YWTribeCreationParam param);

    void getAllTribesFromServer(IWxCallback callback);

    List<YWTribe> getAllTribes();

    void getTribeFromServer(IWxCallback callback, long tribeId);

    void getMembersFromServer(IWxCallback callback, long tribeId);

    void inviteMembers(long tribeId, List<IYWContact> users, IWxCallback callback);

    void expelMember(long tribeId, IYWContact user, IWxCallback callback);

    void exitFromTribe(IWxCallback callback, long tribeId);

    void modifyTribeInfo(IWxCallback callback, long tribeId, String tribeName, String notice);
}
