/*
 * Wraps the IM kit's group service for creating, listing, reading and managing groups. A single
 * lazily created instance is held by a nested holder class. Each method fetches the kit from
 * OpenIMManage on every call. When the kit is null or a required argument is missing, the method
 * does nothing and never calls back. Server results arrive asynchronously through the given
 * IWxCallback; only getCacheAllTribes returns data directly.
 */
package com.miviren.chejia.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;

import java.util.List;

public class TribeHelper {

    private TribeHelper() {}


    public static TribeHelper getInstance() {
        return TribeHelperHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only on the first getInstance call, so the instance is
     * created once under the JVM's class-initialisation guarantees.
     */
    private static class TribeHelperHolder{
        private static final TribeHelper INSTANCE = new TribeHelper();
    }


    /**
     * 创建群组
     * @param tribeName   群名称
     * @param notice      群公告
     * @param userList    第一次要邀请成员的帐号，可以为空
     * @param callback    IWxCallback回调
     */
    public void createGroup(Context context, YWTribeType tribeType, String tribeName, String notice,List<String> userList, IWxCallback callback) {
        YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
        if(mYWIMKit != null){
            IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
            YWTribeCreationParam param = new YWTribeCreationParam();
            // An empty name or notice is left unset on the param rather than passed as an empty
            // string.
            if(!TextUtils.isEmpty(tribeName)) {
                param.setTribeName(tribeName);
            }
            if(!TextUtils.isEmpty(notice)) {
                param.setNotice(notice);
            }
            // A null type defaults to CHATTING_GROUP, and a null user list leaves the members
            // unset.
            param.setTribeType(tribeType == null ? YWTribeType.CHATTING_GROUP : tribeType);
            if(userList != null) {
                param.setUsers(userList);
            }

            // Without a callback the param is built, but no group is created.
            if(callback != null) {
                mIYWTribeService.createTribe(callback, param);
            }
        }
    }

    /**
     * 获取所有群组列表
     * @param callback    IWxCallback回调
     */
    public void getAllGroupList(Context context, IWxCallback callback) {
        // The callback is checked first, so a null callback returns without touching the
        // OpenIMManage singleton.
        if(callback != null) {
            YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
            if(mYWIMKit != null) {
                IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
                mIYWTribeService.getAllTribesFromServer(callback);
            }
        }
    }
    /**
     * 获取所有群组列表 从缓存中拿取，IM未初始化时返回null
     */
    public List<YWTribe> getCacheAllTribes(Context context) {
        // Stays null when the kit is missing, so callers must handle null as well as the list the
        // service returns.
        List<YWTribe> mList = null;
        YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
        if(mYWIMKit != null) {
            IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
            mList = mIYWTribeService.getAllTribes();
        }
        return mList;
    }


    /**
     * 获取指定的群
     *
     * @param tribeid 群ID
     * @param callback          IWxCallback回调
     */
    public void getSigleGroup(Context context, long tribeid, IWxCallback callback) {
        if(callback != null) {
            YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
            if(mYWIMKit != null) {
                IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
                mIYWTribeService.getTribeFromServer(callback, tribeid);
            }
        }
    }

    /**
     * 获取群成员
     *
     * @param tribeid  群ID
     * @param callback          IWxCallback回调
     */
    public void getMembers(Context context, long tribeid, IWxCallback callback) {
        // tribeid is passed through unchecked, so any value, including zero, goes to the service.
        if(callback != null) {
            YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
            if(mYWIMKit != null) {
                IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
                mIYWTribeService.getMembersFromServer(callback, tribeid);
            }
        }
    }

    /**
     * 邀请成员加入群
     *
     * @param tribeid  群ID
     * @param users             要邀请的成员
     * @param callback  IWxCallback回调
     */
    public void inviteMembers(Context context, long tribeid, List<IYWContact> users, IWxCallback callback){
        // A null user list or callback makes this a no-op, but an empty list is still sent.
        if(users != null && callback != null) {
            YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
            if(mYWIMKit != null) {
                IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
                mIYWTribeService.inviteMembers(tribeid, users, callback);
            }
        }
    }

    /**
     * 群组踢人
     *
     * @param tribeid  群ID
     * @param useId             要踢出的用户ID
     * @param callback  IWxCallback回调
     */
    public void expelMember(Context context, long tribeid, String useId, IWxCallback callback){
        if(!TextUtils.isEmpty(useId) && callback != null) {
            YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
            if(mYWIMKit != null) {
                IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
                // The user id is wrapped as an app contact under the same app key string used to
                // create the kit in OpenIMManage.
                IYWContact expelUser = YWContactFactory.createAPPContact(useId, "YOUR_OPENIM_APP_KEY");
                mIYWTribeService.expelMember(tribeid, expelUser, callback);
            }
        }
    }

    /**
     * 退出群组
     *
     * @param tribeid  群ID
     * @param callback  IWxCallback回调
     */
    public void exitFromTribe(Context context, long tribeid, IWxCallback callback){
        if(callback != null) {
            YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
            if(mYWIMKit != null) {
                IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
                mIYWTribeService.exitFromTribe(callback, tribeid);
            }
        }
    }

    /**
     * 群组更名 和 更新群公告
     *
     * @param tribeid  群ID
     * @param newTribeName      要修改的群名字
     * @param newTribeNotice    要修改的群公告
     * @param callback  IWxCallback回调
     */
    public void modifyTribeInfo(Context context, long tribeid, String newTribeName, String newTribeNotice, IWxCallback callback){
        // Both name and notice must be non-null, though empty strings pass this check, unlike the
        // TextUtils checks elsewhere.
        if(newTribeName != null && newTribeNotice != null && callback != null) {
            YWIMKit mYWIMKit = OpenIMManage.getInstance(context).getYWIMKit();
            if(mYWIMKit != null) {
                IYWTribeService mIYWTribeService = mYWIMKit.getTribeService();
                mIYWTribeService.modifyTribeInfo(callback, tribeid, newTribeName, newTribeNotice);
            }
        }
    }

}
