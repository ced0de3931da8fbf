// Stand-in for the Alibaba OpenIM SDK (not served here): no IM server; the tribes of one user and
// their members are kept in memory, and each call reports to the app's IWxCallback on the main
// thread (onSuccess, or onError for an unknown tribe), as the real service does.
// A class of the stand-in, not of the SDK.
package com.alibaba.mobileim.tribe;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YWTribeServiceStandIn implements IYWTribeService {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Ids count up from 1000 and are shared by every instance, since the counter is static; the
     * real service gets tribe ids from its server.
     */
    private static long nextId = 1000;
    private final Map<Long, YWTribe> tribes = new LinkedHashMap<>();
    private final Map<Long, List<IYWContact>> members = new LinkedHashMap<>();

    private static void reply(final IWxCallback callback, final boolean found, final Object... result) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (!found) {
                    // Every failure here is an unknown tribe and reports code -1, unlike the real
                    // service, which passes on its own error codes.
                    callback.onError(-1, "tribe not found");
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public synchronized void createTribe(IWxCallback callback, YWTribeCreationParam param) {
        YWTribe tribe = new YWTribe(nextId++, param.tribeName);
        List<IYWContact> list = new ArrayList<>();
        if (param.users != null) {
            for (String user : param.users) {
                list.add(YWContactFactory.createAPPContact(user, null));
            }
        }
        tribes.put(tribe.getTribeId(), tribe);
        members.put(tribe.getTribeId(), list);
        reply(callback, tribe != null, tribe);
    }

    @Override
    public void getAllTribesFromServer(IWxCallback callback) {
        reply(callback, true, getAllTribes());
    }

    @Override
    public synchronized List<YWTribe> getAllTribes() {
        return new ArrayList<>(tribes.values());
    }

    @Override
    public synchronized void getTribeFromServer(IWxCallback callback, long tribeId) {
        YWTribe tribe = tribes.get(tribeId);
        reply(callback, tribe != null, tribe);
    }

    @Override
    public synchronized void getMembersFromServer(IWxCallback callback, long tribeId) {
        YWTribe tribe = tribes.get(tribeId);
        reply(callback, tribe != null, tribe == null ? null : new ArrayList<>(members.get(tribeId)));
    }

    @Override
    public synchronized void inviteMembers(long tribeId, List<IYWContact> users, IWxCallback callback) {
        YWTribe tribe = tribes.get(tribeId);
        if (tribe != null) {
            members.get(tribeId).addAll(users);
        }
        reply(callback, tribe != null);
    }

    @Override
    public synchronized void expelMember(long tribeId, IYWContact user, IWxCallback callback) {
        YWTribe tribe = tribes.get(tribeId);
        if (tribe != null) {
            members.get(tribeId).remove(user);
        }
        reply(callback, tribe != null);
    }

    @Override
    public synchronized void exitFromTribe(IWxCallback callback, long tribeId) {
        YWTribe tribe = tribes.remove(tribeId);
        members.remove(tribeId);
        reply(callback, tribe != null);
    }

    @Override
    public synchronized void modifyTribeInfo(IWxCallback callback, long tribeId, String tribeName, String notice) {
        YWTribe tribe = tribes.get(tribeId);
        if (tribe != null) {
            tribe = new YWTribe(tribeId, tribeName);
            tribes.put(tribeId, tribe);
        }
        reply(callback, tribe != null);
    }
}
