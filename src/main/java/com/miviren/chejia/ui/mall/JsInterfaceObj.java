/*
 * Serves as the bridge that page JavaScript calls when this object is injected into a WebView.
 * Only methods marked @JavascriptInterface are visible to the script, and each one forwards its
 * arguments unchanged to a single ICallBack handler. Any call made while no handler is set is
 * silently dropped. WebView runs these methods on its own background thread rather than the UI
 * thread, so ICallBack implementations must move any view work onto the main thread themselves.
 * The Java method names form the contract with the page scripts.
 */
package com.miviren.chejia.ui.mall;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.miviren.chejia.utils.LogUtil;

public class JsInterfaceObj {

    private final static String TAG = JsInterfaceObj.class.getName();
    private Context mContext;
    /**
     * Stays null until setICallBack is called, and while it is null every bridge method does
     * nothing.
     */
    private ICallBack mICallBack;

    public JsInterfaceObj(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces any earlier handler. Passing null detaches it, and later page calls become no-ops.
     */
    public void setICallBack(ICallBack mICallBack) {
        this.mICallBack = mICallBack;
    }

    /**
     * The page invokes this by its exact name, so renaming it breaks existing scripts without any
     * compile error.
     */
    @JavascriptInterface
    public void CJ_callSearchVC() {
        if (mICallBack != null) {
            mICallBack.search();
        }
    }

    @JavascriptInterface
    public void CJ_getSearchUrl(String url) {
        if (mICallBack != null) {
            mICallBack.getSearchUrl(url);
        }
    }

    /**
     * 打开详情页
     *
     * @param goodsId
     */
    @JavascriptInterface
    public void CJ_callALiGoodsDetail(String goodsId) {
        if (mICallBack != null) {
            mICallBack.callALiGoodsDetail(goodsId);
        }
    }

    /**
     * 门店管理
     */
    @JavascriptInterface
    public void CJ_callStoreManage() {
        if (mICallBack != null) {
            mICallBack.callStoreManage();
        }
    }

    /**
     * 道路服务
     */
    @JavascriptInterface
    public void CJ_callRoadSideService() {
        if (mICallBack != null) {
            mICallBack.callRoadSideService();
        }
    }


    /**
     * 推荐门店
     */
    @JavascriptInterface
    public void CJ_callRecommendStore() {
        if (mICallBack != null) {
            mICallBack.recommendStore();
        }
    }

    /**
     * 重新登录
     */
    @JavascriptInterface
    public void runon_login() {
        // The log line is written before the null check, so it appears even when no handler is
        // attached.
        LogUtil.e("test", "runon_login 重新登录 ... ");
        if (mICallBack != null) {
            mICallBack.login();
        }
    }

    @JavascriptInterface
    public void runon_pay(String ocode) {
        if (mICallBack != null) {
            mICallBack.runonPay(ocode);
        }
    }

    @JavascriptInterface
    public void runon_payWay(String payType, String ocode) {
        if (mICallBack != null) {
            mICallBack.runonPayWay(payType, ocode);
        }
    }

    @JavascriptInterface
    public void CJ_subCommentWithGoodsidSkuidSelleridOid(String goodsId, String skuId, String sellerId, String oId){
        if (mICallBack != null) {
            mICallBack.goodsComment(goodsId, skuId, sellerId, oId);
        }
    }

    @JavascriptInterface
    public void CJ_additionalCommentWithGoodsidSkuidSelleridOid(String goodsId, String skuId, String sellerId, String oId){
        if (mICallBack != null) {
            mICallBack.additionalComment(goodsId, skuId, sellerId, oId);
        }
    }

    /**
     * 地图
     *
     * @param data
     */
    @JavascriptInterface
    public void CJ_callMapView(String data) {
        if (mICallBack != null) {
            mICallBack.callMap(data);
        }
    }

    /**
     * 门店详情
     *
     * @param id
     */
    @JavascriptInterface
    public void CJ_callStoreDetail(String id) {
        // Forwards to storeDetial, spelled as in the interface.
        if (mICallBack != null) {
            mICallBack.storeDetial(id);
        }
    }

    /**
     * 分享
     *
     * @param data
     */
    @JavascriptInterface
    public void CJ_share(String data) {
        if (mICallBack != null) {
            mICallBack.userCarShare(data);
        }
    }

    /**
     * 分享 js 调用
     *
     * @param data
     */
    @JavascriptInterface
    public void CJ_callShare(String data) {
        if (mICallBack != null) {
            mICallBack.storeDetailShare(data);
        }
    }

    /**
     * 二维码
     *
     * @param qrCode
     */
    @JavascriptInterface
    public void CJ_callQRCode(String qrCode) {
        if (mICallBack != null) {
            mICallBack.callQRCode(qrCode);
        }
    }

    /**
     * 跳转搜索
     */
    @JavascriptInterface
    public void CJ_skipSearch(String url) {
        if (mICallBack != null) {
            mICallBack.skipSearch(url);
        }
    }

    /**
     * 申请商品售后
     *
     * @param orderid
     * @param goodsId
     */
    @JavascriptInterface
    public void CJ_applyForAftermarket(int orderid, int goodsId) {
        if (mICallBack != null) {
            mICallBack.applyForAftermarket(orderid, goodsId);
        }
    }

    /**
     * 商品售后详情
     *
     * @param id
     */
    @JavascriptInterface
    public void CJ_aftermarketMessage(int id) {
        if (mICallBack != null) {
            mICallBack.aftermarketMessage(id);
        }
    }

    /**
     * 单聊
     *
     * @param tribeId
     */
    @JavascriptInterface
    public void CJ_singleChat(String tribeId) {
        if (mICallBack != null) {
            mICallBack.singleChat(tribeId);
        }
    }

    /**
     * 保险
     *
     * @param type
     */
    @JavascriptInterface
    public void CJ_insurance(int type) {
        if (mICallBack != null) {
            mICallBack.insurance(type);
        }
    }

    /**
     * 复制到剪切板
     *
     * @param data
     */
    @JavascriptInterface
    public void runon_copytext(String data) {
        if (null != mICallBack) {
            mICallBack.copyText(data);
        }
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void runon_goback() {
        if (null != mICallBack) {
            mICallBack.goback();
        }
    }

    /**
     * 编辑金融
     *
     * @param data
     */
    @JavascriptInterface
    public void CJ_callFinance(String data) {

        if (null != mICallBack) {
            mICallBack.editFinance(data);
        }
    }

    /**
     * 修改标题
     *
     * @param data
     */
    @JavascriptInterface
    public void CJ_changeTitle(String data) {
        if (null != mICallBack) {
            mICallBack.changeTitle(data);
        }
    }

    /**
     * 文章详情
     *
     * @param data
     */
    @JavascriptInterface
    public void CJ_callArticleDetail(String data) {
        if (null != mICallBack) {
            mICallBack.callArticleDetail(data);
        }
    }

    @JavascriptInterface
    public void CJ_currentCityName(String data) {
        if (null != mICallBack) {
            mICallBack.currentCityName(data);
        }
    }

    /**
     * 选择绑定门店
     */
    @JavascriptInterface
    public void CJ_selectBoundStore() {
        if (null != mICallBack) {
            mICallBack.selectBoundStore();
        }
    }

    /**
     * 选择成员
     *
     * @param data
     */
    @JavascriptInterface
    public void CJ_selectMembers(String data) {
        if (null != mICallBack) {
            mICallBack.selectMembers(data);
        }
    }

    @JavascriptInterface
    public void CJ_mesPush(String data) {
        if (null != mICallBack) {
            mICallBack.mesPush(data);
        }
    }

    /**
     * 消息列表
     */
    @JavascriptInterface
    public void CJ_messageList() {
        if (null != mICallBack) {
            mICallBack.messageList();
        }
    }

    /**
     * 返回主页面
     *
     * @param data
     */
    @JavascriptInterface
    public void CJ_backHomeView(String data) {
        if (null != mICallBack) {
            mICallBack.backHomeView(data);
        }
    }

    @JavascriptInterface
    public void CJ_backHomeView() {
        if (null != mICallBack) {
            mICallBack.backHomeView("index");
        }
    }

    /**
     * 钱包申请商户
     *
     * @param applyid
     */
    @JavascriptInterface
    public void CJ_walletApplyStore(int applyid) {
        if (null != mICallBack) {
            mICallBack.walletApplyStore(applyid);
        }
    }

    /**
     * 申请商户
     *
     * @param applyid
     */
    @JavascriptInterface
    public void CJ_applyStore(int applyid) {
        if (null != mICallBack) {
            mICallBack.applyStore(applyid);
        }
    }


    /**
     * Receives the calls the bridge forwards, one method per JavaScript entry point. Because the
     * bridge calls it from WebView's background thread, implementations must post UI changes to
     * the main thread.
     */
    public interface ICallBack {

        /**
         * 申请认证商户
         *
         * @param applyId
         */
        void applyStore(int applyId);

        /**
         * 钱包申请商户认证
         *
         * @param applyId
         */
        void walletApplyStore(int applyId);

        /**
         * 返回主页面
         *
         * @param data
         */
        void backHomeView(String data);

        /**
         * 消息列表
         */
        void messageList();

        /**
         * 消息推送
         *
         * @param data
         */
        void mesPush(String data);

        /**
         * 选择绑定门店
         */
        void selectBoundStore();

        /**
         * 选择成员
         *
         * @param data
         */
        void selectMembers(String data);

        /**
         * 当前城市
         *
         * @param data
         */
        void currentCityName(String data);

        /**
         * 文章详情
         *
         * @param data
         */
        void callArticleDetail(String data);

        /**
         * 修改标题
         *
         * @param data
         */
        void changeTitle(String data);

        /**
         * 返回
         */
        void goback();

        /**
         * 复制到剪切板
         *
         * @param data
         */
        void copyText(String data);

        /**
         * 保险
         *
         * @param type
         */
        void insurance(int type);

        /**
         * 单聊
         *
         * @param tribeId
         */
        void singleChat(String tribeId);

        /**
         * 商品售后详情
         *
         * @param id
         */
        void aftermarketMessage(int id);

        /**
         * 申请商品售后
         *
         * @param orderid
         * @param goodsId
         */
        void applyForAftermarket(int orderid, int goodsId);

        /**
         * 跳转搜索
         */
        void skipSearch(String url);

        /**
         * 二维码
         *
         * @param qrCode
         */
        void callQRCode(String qrCode);

        /**
         * 主页 js 分享
         *
         * @param data
         */
        void storeDetailShare(String data);

        /**
         * 主页 js 分享
         *
         * @param data
         */
        void userCarShare(String data);

        /**
         * 门店详情
         *
         * @param id
         */
        void storeDetial(String id);

        /**
         * 地图
         *
         * @param data
         */
        void callMap(String data);

        /**
         * 搜索
         */
        void search();

        /**
         * 获取到 Url
         *
         * @param url
         */
        void getSearchUrl(String url);


        /**
         * 重新登录通知
         */
        void login();

        /**
         * Called from CJ_callALiGoodsDetail with the goods id the page supplied.
         */
        void callALiGoodsDetail(String goodsId);

        /**
         * Called from CJ_callFinance with the raw data string from the page.
         */
        void editFinance(String data);

        /**
         * 门店管理
         */
        void callStoreManage();

        /**
         * 道路服务
         */
        void callRoadSideService();

        /**
         * 推荐门店
         */
        void recommendStore();

        /**
         * Called from runon_pay with the order code.
         */
        void runonPay(String ocode);

        /**
         * Called from runon_payWay with the payment type followed by the order code.
         */
        void runonPayWay(String payType, String ocode);

        /**
         * Called from CJ_subCommentWithGoodsidSkuidSelleridOid with its four ids in order.
         */
        void goodsComment(String goodsId, String skuId, String sellerId, String oId);

        /**
         * Called from CJ_additionalCommentWithGoodsidSkuidSelleridOid with the same four ids.
         */
        void additionalComment(String goodsId, String skuId, String sellerId, String oId);

    }
}
