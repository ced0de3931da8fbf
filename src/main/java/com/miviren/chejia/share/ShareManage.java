/*
 * Wraps the social share SDK in a process-wide singleton. A share call builds a ShareAction with
 * text, web, music or video content, opens a ShareDialog, and returns the action at once; the
 * platform choice arrives later through the dialog callback. On a WeChat or QQ choice the matching
 * app must be installed, otherwise a toast is shown and nothing is shared. The chosen action then
 * goes to an OnItemSelectListener if one is set, or else to shareListener, which binds the
 * platform and a callback and starts the share. initShare should run before sharing to register
 * the platform keys, and free releases the SDK.
 */
package com.miviren.chejia.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.miviren.chejia.dialog.ShareDialog;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.CustomToast;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

/**
 * 分享管理类
 */

public final class ShareManage {

    private static final String TAG = ShareManage.class.getName();

    /**
     * Lets a caller take over the share step after the user picks a platform; it receives the
     * action built by the share method and the chosen media.
     */
    public interface OnItemSelectListener{
        void onItemClick(ShareAction action,SHARE_MEDIA share_media);
    }
    /**
     * Read when the user taps a platform, not when the dialog opens. It is cleared each time
     * openShareDisplayList runs, so it only takes effect if set after the share method returns and
     * before the tap.
     */
    private OnItemSelectListener mOnItemSelectListener;

    /**
     * 初始化
     * @param context 上下文
     */
    public void initShare(Context context){
        UMShareAPI.get(context);
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
    }

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private ShareManage(){
    }

    /**
     * The holder class is initialized on first access from getInstance, so the instance is created
     * lazily and once, with thread safety coming from Java class initialization.
     */
    private static class SingletonHolder{
        private static final ShareManage INSTANCE = new ShareManage();
    }

    public static ShareManage getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * 分享文本
     * @param context 上下文
     * @param text 文本信息
     * @return 如果需要自定义 可以使用返回后的Action
     */
    public ShareAction shareText(final Activity context,String text,final UMShareListener umShareListener){
        ShareAction mShareAction = new ShareAction(context);
        mShareAction.withText(text);
        openShareDisplayList(context,mShareAction,umShareListener);
        return mShareAction;
    }

    /**
     * Unlike the other share methods, returns null without opening a dialog when context is null;
     * a null umWeb still opens the dialog, with an action that carries no media.
     */
    public ShareAction shareUrl(final Activity context, final UMWeb umWeb, final UMShareListener umShareListener){
        ShareAction mShareAction = null;
        if(context != null){
            mShareAction = new ShareAction(context);
            if(umWeb != null){
                mShareAction.withMedia(umWeb);
            }
            openShareDisplayList(context,mShareAction,umShareListener);
        }
        return mShareAction;
    }

    /**
     * The optional text is attached only when non-empty, alongside the music media; title and
     * description go on the media itself.
     */
    public ShareAction shareMusic(final Activity context, String musicUrl, String title, String description, String text, final UMShareListener umShareListener){
        ShareAction mShareAction = new ShareAction(context);
        UMusic music = new UMusic(musicUrl);
        music.setTitle(title);
        music.setDescription(description);
        if(!TextUtils.isEmpty(text)){
            mShareAction.withText(text);
        }
        mShareAction.withMedia(music);
        openShareDisplayList(context,mShareAction,umShareListener);
        return mShareAction;
    }

    public ShareAction shareVideo(final Activity context, String videoUrl, String title, String description, String text, final UMShareListener umShareListener){
        ShareAction mShareAction = new ShareAction(context);
        UMVideo video = new UMVideo(videoUrl);
        video.setTitle(title);
        video.setDescription(description);
        if(!TextUtils.isEmpty(text)){
            mShareAction.withText(text);
        }
        mShareAction.withMedia(video);
        openShareDisplayList(context,mShareAction,umShareListener);
        return mShareAction;
    }

    /**
     * 打开分享界面 对微信和QQ分别检查是否安装后再处理
     * @param context 上下文对象
     */
    private void openShareDisplayList(final Activity context, final ShareAction shareAction, final UMShareListener umShareListener){
        // Runs before the dialog opens, so a listener set for an earlier share does not carry over
        // to this one.
        mOnItemSelectListener = null;
        // A finishing activity gets no dialog, so the returned action is never shared through this
        // path.
        if(context != null && !context.isFinishing()){
            final ShareDialog mSelectShareDialog = new ShareDialog(context);
            mSelectShareDialog.show();
            mSelectShareDialog.setShareboardclickCallback(new ShareDialog.IShareboardclickCallback() {
                @Override
                public void onclick(final SHARE_MEDIA media) {
                    // WeChat Moments is checked against the WeChat install, and QZone against QQ
                    // below; any other media reported by the dialog falls through with no action.
                    if(media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE){
                        boolean isInstall = UMShareAPI.get(context).isInstall(context,SHARE_MEDIA.WEIXIN);
                        if(isInstall){
                            if(mOnItemSelectListener != null){
                                mOnItemSelectListener.onItemClick(shareAction,media);
                            }else{
                                shareListener(shareAction,media,umShareListener);
                            }
                        }else{
                            CustomToast.makeText(context,"抱歉，您尚未安装微信",Toast.LENGTH_LONG).show();
                        }
                    }else if(media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE){
                        boolean isInstall = UMShareAPI.get(context).isInstall(context,SHARE_MEDIA.QQ);
                        if(isInstall){
                            if(mOnItemSelectListener != null){
                                mOnItemSelectListener.onItemClick(shareAction,media);
                            }else{
                                shareListener(shareAction,media,umShareListener);
                            }
                        }else{
                            CustomToast.makeText(context,"抱歉，您尚未安装QQ",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * @param shareAction 分享
     */
    public void shareListener(ShareAction shareAction, SHARE_MEDIA media, UMShareListener umShareListener){
        // Null input returns before any SDK call, so no callback fires in that case.
        if(shareAction == null){
            return;
        }

        if(media == null){
            return;
        }

        shareAction.setPlatform(media);

        if(umShareListener != null){
            shareAction.setCallback(umShareListener);
        }else{
            // Fallback callback that only logs the outcome, used when the caller passes no
            // listener.
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    LogUtil.e(TAG,"分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    LogUtil.e(TAG,"分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    LogUtil.e(TAG,"分享取消");
                }
            });
        }

        // Starts the share only after platform and callback are set, so the result reaches the
        // chosen callback.
        shareAction.share();
    }

    /**
     * 不调用此方法 则由此类自动实现分享逻辑
     * 设置分享回调方式 自定义逻辑
     * @param onItemSelectListener 回调接口
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    /**
     * 释放资源
     * @param context 上下文
     */
    public void free(Context context){
        // Releases the SDK for the given context; MainActivity calls this from onDestroy.
        UMShareAPI.get(context).release();
    }
}
