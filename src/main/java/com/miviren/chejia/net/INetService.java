/*
 * Declares a server's HTTP API as a Retrofit service interface, which Retrofit implements at run
 * time so that each method builds, but does not send, one POST request. Every path is a bare query
 * string naming a server action, so it resolves against the base URL's path and replaces only that
 * URL's query. Most methods send the caller's map as form fields, and the image uploads send
 * multipart parts. Replies are typed as ResultInfo, as a HasValueResultInfo wrapping a payload, or
 * as a raw String left for the caller to parse. A few action names, such as uploadImage and
 * roadsideCallHelp, are bound to more than one method, each with a different result type.
 */
package com.miviren.chejia.net;

import com.alibaba.fastjson.JSONArray;
import com.miviren.chejia.bean.HotCity;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.PayType;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.bean.StoreQRInfo;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.assistance.bean.CallHelpOrderInfo;
import com.miviren.chejia.ui.assistance.bean.HistoryListItem;
import com.miviren.chejia.ui.assistance.bean.RepairRoadOrderInfo;
import com.miviren.chejia.ui.assistance.bean.RescueInfo;
import com.miviren.chejia.ui.assistance.bean.RoadAssistanceRecord;
import com.miviren.chejia.ui.assistance.bean.TaskListItem;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.coupon.couponmanage.base.ProjectSettingGridViewItem;
import com.miviren.chejia.ui.coupon.couponmanage.base.SaleDetailInfo;
import com.miviren.chejia.ui.finance.bean.FinanceBaseInfo;
import com.miviren.chejia.ui.find.bean.Appraise;
import com.miviren.chejia.ui.find.bean.ArticleDetialInfo;
import com.miviren.chejia.ui.find.bean.CategoryList;
import com.miviren.chejia.ui.find.bean.Comment;
import com.miviren.chejia.ui.find.bean.CommentEntry;
import com.miviren.chejia.ui.find.bean.SpecialDetialInfo;
import com.miviren.chejia.ui.find.bean.SubjectArticleInfo;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.ui.pay.OrderPayInfo;
import com.miviren.chejia.ui.personal.ShareInfo;
import com.miviren.chejia.ui.personal.aftermarket.marketmanagement.CouponInfo;
import com.miviren.chejia.ui.personal.aftermarket.marketmanagement.ReceivedDetialInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.BusinessTime;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.ui.personal.aftermarket.usedcar.UsedCarInfo;
import com.miviren.chejia.ui.personal.comment.GoodsInfo;
import com.miviren.chejia.ui.personal.refund.bean.Aftermarket;
import com.miviren.chejia.ui.personal.refund.bean.Logistics;
import com.miviren.chejia.ui.personal.setting.MsgInfo;
import com.miviren.chejia.ui.personal.setting.store.SettingInfo;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.ListAccount;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.GoodsItem;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.register.RegisterReturnInfo;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;
import com.miviren.chejia.ui.reset.ResetReturnInfo;
import com.miviren.chejia.ui.storepage.detail.bean.OrderSettlement;
import com.miviren.chejia.ui.storepage.detail.bean.SiteStoreInfo;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelList;
import com.miviren.chejia.ui.verification.bean.QRCodePay;
import com.miviren.chejia.ui.verification.qrcode.SureCancelInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * <p>
 * Description:retrofit定义接口
 */

public interface INetService {

    /**
     * 手机号密码登录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?apiact=login")
    Call<HasValueResultInfo<User>> login(@FieldMap Map<String, String> map);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("?apiact=smsCodeLogin")
    Call<HasValueResultInfo<User>> smsCodeLogin(@FieldMap Map<String, String> map);

    /**
     * 注册，步骤一
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=register")
    Call<ResultInfo> register(@FieldMap Map<String, String> map);

    /**
     * 注册，步骤二
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=registerSecond")
    Call<ResultInfo> registerSecond(@FieldMap Map<String, String> map);

    /**
     * 注册，步骤三
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=registerThird")
    Call<ResultInfo> registerThird(@FieldMap Map<String, String> map);

    /**
     * 忘记密码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=forgetOne")
    Call<HasValueResultInfo<ResetReturnInfo>> forgetOne(@FieldMap Map<String, String> map);

    /**
     * 忘记密码(第二步)
     */
    @FormUrlEncoded
    @POST("?api_act=forgetSecond")
    Call<ResultInfo> forgetSecond(@FieldMap Map<String, String> map);

    /**
     * 支付方式列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=orderPayModeList")
    Call<HasValueResultInfo<PayType>> orderPayModeList(@FieldMap Map<String, String> map);

    /**
     * 订单支付
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=orderPay")
    Call<HasValueResultInfo<OrderPayInfo>> orderPay(@FieldMap Map<String, String> map);

    /**
     * 首页 获取商铺列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getStoreList")
    Call<HasValueResultInfo<ListInfo<List<StoreInfo>>>> getStoreList(@FieldMap Map<String, String> map);

    /**
     * 获取商铺信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getStoreInfo")
    Call<HasValueResultInfo<StoreInfo>> getStoreInfo(@FieldMap Map<String, String> map);

    /**
     * 获取商铺信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getSiteStoreInfo")
    Call<HasValueResultInfo<SiteStoreInfo>> getSiteStoreInfo(@FieldMap Map<String, String> map);

    /**
     * 获取商铺版本类型
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getStoreBusinessType")
    Call<HasValueResultInfo<List<BusinessTime>>> getStoreBusinessType(@FieldMap Map<String, String> map);

    /**
     * 热门城市
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=hotCity")
    Call<HasValueResultInfo<List<HotCity>>> hotCity(@FieldMap Map<String, String> map);

    /**
     * 上传图片
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("?api_act=uploadImage")
    Call<HasValueResultInfo<List<UploadImageInfo>>> noParamsUploadImage(@Part MultipartBody.Part file);

    /**
     * 上传图片
     *
     * @param map
     * @param file
     * @return
     */
    @Multipart
    @POST("?api_act=uploadImage")
    Call<HasValueResultInfo<UploadImageInfo>> singleFileUpload(@PartMap Map<String, RequestBody> map,
                                                               @Part MultipartBody.Part file);

    /**
     * 上传图片
     *
     * @param map
     * @param file
     * @return
     */
    @Multipart
    @POST("?api_act=upGoodsImage")
    Call<HasValueResultInfo<UploadImageInfo>> singleImageUpload(@PartMap Map<String, RequestBody> map,
                                                                @Part MultipartBody.Part file);

    /*
     *  商家接口
     */

    /**
     * 添加下级商家
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=addStoreInfo")
    Call<ResultInfo> addStoreInfo(@FieldMap Map<String, String> map);

    /**
     * 编辑商家信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=editStoreInfo")
    Call<ResultInfo> editStoreInfo(@FieldMap Map<String, String> map);

    /**
     * 切换商家
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=switchStore")
    Call<ResultInfo> switchStore(@FieldMap Map<String, String> map);

    /**
     * 绑定商家列表(含登陆用户及下级商家)
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=userBoundStoreList")
    Call<String> userBoundStoreList(@FieldMap Map<String, String> map);

    /**
     * 贷款申请
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=editLoanInfo")
    Call<ResultInfo> editLoanInfo(@FieldMap Map<String, String> map);

    /*
     *  路修接口
     */

    /**
     * 清空订单状态
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=changeStatus")
    Call<ResultInfo> changeStatus(@FieldMap Map<String, String> map);

    /**
     * 路修任务列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=roadsideOrderList")
    Call<HasValueResultInfo<TaskListItem>> roadsideOrderList(@FieldMap Map<String, String> map);

    /**
     * 上传位置
     *
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=LocationLngLat")
    Call<ResultInfo> LocationLngLat(@FieldMap Map<String, String> map);

    /**
     * 开始预约
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=roadsideOrder")
    Call<String> roadsideOrder(@FieldMap Map<String, String> map);

    /**
     * 维修完成
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=roadsideConfirmOver")
    Call<HasValueResultInfo<MessageInfo>> roadsideConfirmOver(@FieldMap Map<String, String> map);

    /*
    路修详情
     */
    @FormUrlEncoded
    @POST("?api_act=roadsideOrderInfo")
    Call<HasValueResultInfo<RepairRoadOrderInfo>> roadsideOrderInfo(@FieldMap Map<String, String> map);

    /**
     * 校验图片验证码
     *
     * @param map
     * @return
     */

    @FormUrlEncoded
    @POST("?api_act=checkImageCode")
    Call<ResultInfo> checkImageCode(@FieldMap Map<String, String> map);

    /**
     * 获取手机验证码
     *
     * @param map
     * @return
     */

    @FormUrlEncoded
    @POST("?api_act=sendSmsCode")
    Call<ResultInfo> sendSmsCode(@FieldMap Map<String, String> map);

    /**
     * 校验短信验证码
     *
     * @param map
     * @return
     */

    @FormUrlEncoded
    @POST("?api_act=checkSmsCode")
    Call<ResultInfo> checkSmsCode(@FieldMap Map<String, String> map);

    @POST("?api_act=loginOut")
    @FormUrlEncoded
    Call<ResultInfo> loginOut(@FieldMap Map<String, String> map);

    /**
     * 获取历史订单记录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=roadsideHistoryList")
    Call<HasValueResultInfo<HistoryListItem>> roadsideHistoryList(@FieldMap Map<String, String> map);


    /**
     * 删除路修记录
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=delRoadsideOrderHistory")
    Call<HasValueResultInfo<MessageInfo>> delRoadsideOrderHistory(@FieldMap Map<String, String> map);

    /**
     * 设置登录密码
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=updatePassword")
    Call<ResultInfo> updatePassword(@FieldMap Map<String, String> map);

    /**
     * 更新昵称
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=updateNickname")
    Call<ResultInfo> updateNickName(@FieldMap Map<String, String> map);

    /**
     * 修改绑定手机号
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=changeBindMobile")
    Call<ResultInfo> changeBindMobile(@FieldMap Map<String, String> map);

    /**
     * 核对支付二维码状态
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getQrcodePayStatus")
    Call<ResultInfo> getQrcodePayStatus(@FieldMap Map<String, String> map);

    /**
     * 获取我接到的救援列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=storeRoadRescueList")
    Call<String> storeRoadRescueList(@FieldMap Map<String, String> map);

    /**
     * 商家救援订单详情
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=storeRescueOrderDetail")
    Call<HasValueResultInfo<RepairRoadOrderInfo>> storeRescueOrderDetail(@FieldMap Map<String, String> map);

    /**
     * 会员救援列表
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=memberRoadRescueList")
    Call<String> memberRoadRescueList(@FieldMap Map<String, String> map);

    /**
     * 获取或者撤销救援订单
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=rescueOrderDetail")
    Call<HasValueResultInfo<CallHelpOrderInfo>> rescueOrderDetail(@FieldMap Map<String, String> map);

    /**
     * 取消路修订单
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=cancelRoadsideOrder")
    Call<HasValueResultInfo<MessageInfo>> cancelRoadsideOrder(@FieldMap Map<String, String> map);

    /**
     * 获取消息及订单数量
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getMsgAndOrderCount")
    Call<HasValueResultInfo<MsgInfo>> getMsgAndOrderCount(@FieldMap Map<String, String> map);

    /**
     * 消息操作
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=msgOperation")
    Call<ResultInfo> msgOperation(@FieldMap Map<String, String> map);

    /**
     * Posts to the callRoadIndex action and asks the converter for a HasValueResultInfo whose
     * payload is a RescueInfo. Retrofit reads the full generic return type by reflection and
     * passes it to the converter, so the type argument survives erasure and reaches the
     * conversion. The neighbouring callRoadRescue returns Call<String> instead and leaves its body
     * to the caller. For a non-2xx status the converter is not applied: Response.body() is null
     * and the content sits in errorBody(). Callers must therefore check isSuccessful() before
     * reading the payload.
     */
    @FormUrlEncoded
    @POST("?api_act=callRoadIndex")
    Call<HasValueResultInfo<RescueInfo>> callRoadIndex(@FieldMap Map<String, String> map);

    /**
     * 发起道路救援
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=callRoadRescue")
    Call<String> callRoadRescue(@FieldMap Map<String, String> map);

    /**
     * 扫描核销二维码(首页调用)
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=scanQrcode")
    Call<HasValueResultInfo<ScanQrcodeInfo>> scanQrcode(@FieldMap Map<String, String> map);

    /**
     * 请求取消原因
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=maintainCancel")
    Call<HasValueResultInfo<SureCancelInfo>> maintainCancel(@FieldMap Map<String, String> map);

    /**
     * 保养核销
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=sureCancel")
    Call<HasValueResultInfo<SureCancelInfo>> sureCancel(@FieldMap Map<String, String> map);

    /**
     * 轮胎优惠券请求原因
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=redpacketCancel")
    Call<HasValueResultInfo<SureCancelInfo>> redpacketCancel(@FieldMap Map<String, String> map);

    /**
     * 轮胎打折服务，请求原因
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=offersCancel")
    Call<HasValueResultInfo<SureCancelInfo>> offersCancel(@FieldMap Map<String, String> map);

    /**
     * 轮胎打折服务核销
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=offersUse")
    Call<HasValueResultInfo<ReceivedDetialInfo>> offersUse(@FieldMap Map<String, String> map);

    /**
     * 核销列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCancelList")
    Call<HasValueResultInfo<CancelList>> getCancelList(@FieldMap Map<String, String> map);

    /**
     * 核销列表-详情
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCancelDetail")
    Call<HasValueResultInfo<CancelDetailList>> getCancelDetail(@FieldMap Map<String, String> map);


    /**
     * 打折服务详情
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=offersInfo")
    Call<HasValueResultInfo<CouponInfo>> offersInfo(@FieldMap Map<String, String> map);

    /**
     * 打折服务
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=offersList")
    Call<HasValueResultInfo<ListInfo<List<CouponInfo>>>> offersList(@FieldMap Map<String, String> map);


    /**
     * 收券记录
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getStoreOffersList")
    Call<HasValueResultInfo<ListInfo<List<CouponInfo>>>> getStoreOffersList(@FieldMap Map<String, String> map);

    /**
     * 关闭配送信息供该店查看
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=openStoreStatus")
    Call<ResultInfo> openStoreStatus(@FieldMap Map<String, String> map);

    /**
     * 解除当前绑定商家
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=relieveStore")
    Call<HasValueResultInfo<MessageInfo>> relieveStore(@FieldMap Map<String, String> map);

    /**
     * 取消发起救援
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=cancelStoreRescueOrder")
    Call<String> cancelStoreRescueOrder(@FieldMap Map<String, String> map);

    /**
     * 再次发起救援
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=saveMsgList")
    Call<String> saveMsgList(@FieldMap Map<String, String> map);

    /**
     * 跳转防盗页面
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=saveMsgResource")
    Call<String> saveMsgResource(@FieldMap Map<String, String> map);

    /**
     * 保存店铺列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=saveStoreList")
    Call<String> saveStoreList(@FieldMap Map<String, String> map);

    /**
     * 获取保险公司电话
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=roadsideCallHelp")
    Call<String> getInduranceCompanyTel(@FieldMap Map<String, String> map);

    /**
     * 路边呼叫救援
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=roadsideCallHelp")
    Call<HasValueResultInfo<CallHelpOrderInfo>> roadsideCallHelp(@FieldMap Map<String, String> map);

    /**
     * 删除救援订单
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=delStoreRescueOrder")
    Call<String> delStoreRescueOrder(@FieldMap Map<String, String> map);

    /**
     * 获取售后信息
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getAfterInfo")
    Call<HasValueResultInfo<Aftermarket>> getAfterInfo(@FieldMap Map<String, String> map);


    /**
     * 获取平台定义快递列表
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getExpress")
    Call<HasValueResultInfo<List<Logistics>>> getExpress(@FieldMap Map<String, String> map);


    /**
     * 上传售后，淘宝订单号
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=uploadTaoBaoOrderImage")
    Call<ResultInfo> uploadTaoBaoOrderImage(@FieldMap Map<String, String> map);


    /**
     * 取消申请
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=closeApply")
    Call<ResultInfo> closeApply(@FieldMap Map<String, String> map);


    /**
     * 申请
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=afterApply")
    Call<String> afterApply(@FieldMap Map<String, String> map);

    /** 获取商品customcate列表
     */
    @FormUrlEncoded
    @POST("?api_act=getGoodsCustomcateList")
    Call<HasValueResultInfo<List<GoodsCustomcateList>>> getGoodsCustomcateList(@FieldMap Map<String, String> map);

    /**
     * 添加商品customcate
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=addGoodsCustomcate")
    Call<ResultInfo> addGoodsCustomcate(@FieldMap Map<String, String> map);

    /**
     * 删除商品customcate
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=delGoodsCustomcate")
    Call<ResultInfo> delGoodsCustomcate(@FieldMap Map<String, String> map);

    /**
     * 添加商品
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=addGoods")
    Call<HasValueResultInfo<MessageInfo>> addGoods(@FieldMap Map<String, String> map);

    /**
     * 编辑商品
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=editGoods")
    Call<HasValueResultInfo<MessageInfo>> editGoods(@FieldMap Map<String, String> map);

    /**
     * 获取商品列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getGoodsList")
    Call<HasValueResultInfo<GoodsItem>> getGoodsList(@FieldMap Map<String, String> map);

    /**
     * 获取商品详情
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getGoodsInfo")
    Call<HasValueResultInfo<ProductInfo>> getGoodsInfo(@FieldMap Map<String, String> map);

    /**
     * 商品上下架
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=opStoreGoods")
    Call<HasValueResultInfo<MessageInfo>> opStoreGoods(@FieldMap Map<String, String> map);

    /**
     * 后台账号授权
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=userPurviewList")
    Call<String> userPurviewList(@FieldMap Map<String, String> map);

    /**
     * 一键定价接口
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=setMenuOrder")
    Call<String> setMenuOrder(@FieldMap Map<String, String> map);


    /**
     * 关注汽车管家平台
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=followBdingStore")
    Call<String> followBdingStore(@FieldMap Map<String, String> map);

    /**
     * 获取授权推送消息
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=checkPushMsg")
    Call<ResultInfo> checkPushMsg(@FieldMap Map<String, String> map);

    /**
     * 检测手机号是否存在
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=checkRegMobile")
    Call<ResultInfo> checkRegMobile(@FieldMap Map<String, String> map);

    /**
     * 关于车驾客户系统，发现，文章，二手车。。。。
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=showFoundHome")
    Call<String> showFoundHome(@FieldMap Map<String, String> map);

    /**
     * 注册信息
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=registerCuser")
    Call<HasValueResultInfo<RegisterReturnInfo>> registerCuser(@FieldMap Map<String, String> map);

    /**
     * 设置卡券天数门槛
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=optionCard")
    Call<HasValueResultInfo<MessageInfo>> optionCard(@FieldMap Map<String, String> map);

    /**
     * 获取折扣信息
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getSiteCard")
    Call<HasValueResultInfo<CardCouponManageInfo>> getSiteCard(@FieldMap Map<String, String> map);

    /**
     * 获取卡券列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getSiteCardList")
    Call<String> getSiteCardList(@FieldMap Map<String, String> map);

    /**
     * 保存送券优惠券
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=editCard")
    Call<HasValueResultInfo<MessageInfo>> editCard(@FieldMap Map<String, String> map);

    /**
     * 团购服务展示
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCardListInfo")
    Call<HasValueResultInfo<CardCouponManageItem>> getCardListInfo(@FieldMap Map<String, String> map);

    /**
     * 获取优惠券信息列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCard")
    Call<HasValueResultInfo<CardCouponManageInfo>> getCard(@FieldMap Map<String, String> map);

    /**
     * 获取商铺二维码
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getStoreQrcode")
    Call<HasValueResultInfo<StoreQRInfo>> getStoreQrcode(@FieldMap Map<String, String> map);

    /**
     * 邀请码接口
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=invitationCode")
    Call<String> invitationCode(@FieldMap Map<String, String> map);

    /**
     * 获取已送卡券信息列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCardStatics")
    Call<HasValueResultInfo<SaleDetailInfo>> getCardStatics(@FieldMap Map<String, String> map);

    /**
     * 获取卡券售出列表
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCardSoldList")
    Call<HasValueResultInfo<SaleDetailInfo>> getCardSoldList(@FieldMap Map<String, String> map);


    /**
     * 退货物流填写
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=afterSalesLogistics")
    Call<ResultInfo> afterSalesLogistics(@FieldMap Map<String, String> map);

    /**
     * 商品评价过添加评价
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=addGoodsComment")
    Call<ResultInfo> addGoodsComment(@FieldMap Map<String, String> map);

    /**
     * 待评价商品
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCommentGoods")
    Call<HasValueResultInfo<GoodsInfo>> getCommentGoods(@FieldMap Map<String, String> map);

    /**
     * 理财信息
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getBasicInfo")
    Call<HasValueResultInfo<FinanceBaseInfo>> getBasicInfo(@FieldMap Map<String, String> map);

    /**
     * 查询城市范围内店铺
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getSolrStoreList")
    Call<String> getSolrStoreList(@FieldMap Map<String, String> map);


    /**
     * 管理账号
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getAccountList")
    Call<HasValueResultInfo<ListAccount>> getAccountList(@FieldMap Map<String, String> map);

    /**
     * 添加账号
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=addAccount")
    Call<HasValueResultInfo<Account>> addAccount(@FieldMap Map<String, String> map);

    /**
     * 权限添加
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=addStoreUserMenu")
    Call<ResultInfo> addStoreUserMenu(@FieldMap Map<String, String> map);

    /**
     * 权限删除
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=deleteStoreUserMenu")
    Call<ResultInfo> deleteStoreUserMenu(@FieldMap Map<String, String> map);

    /**
     * 多重店铺查询
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=searchStoreList")
    Call<String> searchStoreList(@FieldMap Map<String, String> map);

    /**
     * 设置满减，满赠资格
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=setOffersStatus")
    Call<ResultInfo> setOffersStatus(@FieldMap Map<String, String> map);

    /**
     * 添加优惠活动
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=addOffers")
    Call<ResultInfo> addOffers(@FieldMap Map<String, String> map);

    /**
     * 获取保养市场和团购服务的城市店铺
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getMaintainSolrStoreList")
    Call<String> getMaintainSolrStoreList(@FieldMap Map<String, String> map);

    /**
     * 获取二维码支付状态
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=qrcodeOrderPay")
    Call<HasValueResultInfo<QRCodePay>> qrcodeOrderPay(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("?api_act=addOwnerAccount")
    Call<HasValueResultInfo<Account>> addOwnerAccount(@FieldMap Map<String, String> map);

    /**
     * 添加二手车
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=usedCarInfo")
    Call<HasValueResultInfo<UsedCarInfo>> usedCarInfo(@FieldMap Map<String, String> map);

    /**
     * 二手车车源撤回，关闭车源，删除
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=usedCarApplyCancel")
    Call<ResultInfo> usedCarApplyCancel(@FieldMap Map<String, String> map);

    /**
     * 二手车-车源管理
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=usedCarManageList")
    Call<String> usedCarManageList(@FieldMap Map<String, String> map);

    /**
     * 二手车-车源删除
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=usedCarApplyDelete")
    Call<ResultInfo> cusedCarApplyDelete(@FieldMap Map<String, String> map);

    /**
     * 二手车-竞价评估查询
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=usedCarManageList")
    Call<String> usedCarManageList2(@FieldMap Map<String, String> map);


    /**
     * 敦客达分类查询
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getTopDealCate")
    Call<HasValueResultInfo<List<CategoryInfo>>> getTopDealCate(@FieldMap Map<String, String> map);

    /**
     * 获取热门关键词
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getHotKeywords")
    Call<HasValueResultInfo<JSONArray>> getHotKeywords(@FieldMap Map<String, String> map);

    /**
     * 获取卡券服务项目
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCardServiceItem")
    Call<HasValueResultInfo<List<ProjectSettingGridViewItem>>> getCardServiceItem(@FieldMap Map<String, String> map);

    /**
     * 获取卡券服务类型
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getCardServiceType")
    Call<String> getCardServiceType(@FieldMap Map<String, String> map);

    /**
     * 首页分类推荐
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getSiteListServiceType")
    Call<String> getSiteListServiceType(@FieldMap Map<String, String> map);
    /**
     * 红包市场
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getRedpacketSolrStoreList")
    Call<String> getRedpacketSolrStoreList(@FieldMap Map<String, String> map);

    /**
     * 路修救援市场
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=getRoadRescueSolrStoreList")
    Call<String> getRoadRescueSolrStoreList(@FieldMap Map<String, String> map);

    /**
     * Posts to setStoreOtherSeeStatus and types the reply as bare ResultInfo, whereas
     * getStoreOtherSeeStatus further down returns a SettingInfo payload under a different action
     * name. A null map, or a map holding a null key or value, is rejected by Retrofit with
     * IllegalArgumentException. That happens while the request is built, which is inside execute()
     * (thrown) or enqueue() (passed to onFailure), not when this method is called.
     */
    @FormUrlEncoded
    @POST("?api_act=setStoreOtherSeeStatus")
    Call<ResultInfo> setStoreOtherSeeStatus(@FieldMap Map<String, String> map);

    /**
     * Posts to checkMobileCode and returns bare ResultInfo. It stands beside checkSmsCode,
     * checkImageCode and checkRegMobile, which post to separate action names with the same
     * ResultInfo type. Nothing in this interface links any of them, so each flow chooses which
     * check to call. An empty map is accepted: Retrofit builds an empty form body, and the request
     * still goes out with only the action in its query.
     */
    @FormUrlEncoded
    @POST("?api_act=checkMobileCode")
    Call<ResultInfo> checkMobileCode(@FieldMap Map<String, String> map);

    /**
     * Posts to getTheRoadsideOrder and maps the reply to HasValueResultInfo<MessageInfo>, the same
     * payload type that roadsideConfirmOver, cancelRoadsideOrder and delRoadsideOrderHistory
     * return. Calling the method gives a Call, not a result. enqueue() delivers the response to a
     * callback, which on Android Retrofit runs on the main thread unless the Retrofit instance
     * sets another callback executor. execute() blocks the calling thread and fails with a
     * network-on-main-thread error if used there.
     */
    @FormUrlEncoded
    @POST("?api_act=getTheRoadsideOrder")
    Call<HasValueResultInfo<MessageInfo>> getTheRoadsideOrder(@FieldMap Map<String, String> map);

    /**
     * Posts to addCard with HasValueResultInfo<MessageInfo> as the result, the same type that
     * editCard and optionCard return, so the reply handling for adding a card can follow the edit
     * path. A status of 204 or 205 gives a successful Response whose body() is null, because
     * Retrofit skips the converter for those codes. A null check is therefore needed even after
     * isSuccessful() returns true.
     */
    @FormUrlEncoded
    @POST("?api_act=addCard")
    Call<HasValueResultInfo<MessageInfo>> addCard(@FieldMap Map<String, String> map);

    /**
     * 设置是否允许查看店铺
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=setAllowSeeStore")
    Call<ResultInfo> setAllowSeeStore(@FieldMap Map<String, String> map);

    /**
     * 联系店员
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=contactClerk")
    Call<String> contactClerk(@FieldMap Map<String, String> map);

    /**
     * 模拟下单操作，查看当前订单结算信息
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=setMenuTrolly")
    Call<HasValueResultInfo<OrderSettlement>> setMenuTrolly(@FieldMap Map<String, String> map);

    /**
     * 发现
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=showFoundArticle")
    Call<HasValueResultInfo<SubjectArticleInfo>> showFoundArticle(@FieldMap Map<String, String> map);
    /**
     * 发现文章点赞
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=foundClickThumb")
    Call<HasValueResultInfo<Appraise>> foundClickThumb(@FieldMap Map<String, String> map);

    /**
     * 发现文章分类
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=showFoundArticleCat")
    Call<HasValueResultInfo<CategoryList>> showFoundArticleCat(@FieldMap Map<String, String> map);

    /**
     * 检测账号手机号
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=checkAccountMobile")
    Call<String> checkAccountMobile(@FieldMap Map<String, String> map);

    /**
     * 广告位展现接口
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=listTopAdPosition")
    Call<String> listTopAdPosition(@FieldMap Map<String, String> map);

    /**
     * 贷款小程序分享返回
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=shareReturn")
    Call<ResultInfo> shareReturn(@FieldMap Map<String, String> map);

    /**
     * 小程序分享
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("?api_act=shareApp")
    Call<HasValueResultInfo<ShareInfo>> shareApp(@FieldMap Map<String, String> map);

    /**
     * Posts to getUserInfo and maps the reply to the same HasValueResultInfo<User> that login and
     * smsCodeLogin return, so a refreshed profile arrives in the same shape as the one from
     * sign-in. Calling cancel() on the returned Call before or during the exchange makes execute()
     * throw an IOException, or enqueue() report onFailure, instead of delivering the User.
     */
    @FormUrlEncoded
    @POST("?api_act=getUserInfo")
    Call<HasValueResultInfo<User>> getUserInfo(@FieldMap Map<String, String> map);

    /**
     * Posts to receiveOffers and returns bare ResultInfo. The other offer actions return richer
     * types: offersInfo gives a CouponInfo, offersList and getStoreOffersList give a ListInfo of
     * CouponInfo, and offersUse gives a ReceivedDetialInfo. This one yields only the ResultInfo
     * fields. Form values pass through Retrofit's string conversion, which leaves String values
     * unchanged before they are percent-encoded.
     */
    @FormUrlEncoded
    @POST("?api_act=receiveOffers")
    Call<ResultInfo> receiveOffers(@FieldMap Map<String, String> map);

    /*
     *  查询救援任务列表
     */
    @FormUrlEncoded
    @POST("?api_act=getRoadRescueList")
    Call<String> getRoadRescueList(@FieldMap Map<String, String> map);



    //修改资料
    @FormUrlEncoded
    @POST("?api_act=updateUserInfo")
    Call<ResultInfo> updateUserInfo(@FieldMap Map<String, String> map);

    /**
     * Posts to showRoadside and types the payload as RoadAssistanceRecord, a class separate from
     * the TaskListItem, HistoryListItem and RepairRoadOrderInfo returned by roadsideOrderList,
     * roadsideHistoryList and roadsideOrderInfo. Retrofit parses and checks each method's
     * annotations once, on that method's first call, and reuses the result afterwards. Unless the
     * Retrofit instance validates eagerly, a broken declaration here surfaces as
     * IllegalArgumentException on first use, not when the service object is created.
     */
    @FormUrlEncoded
    @POST("?api_act=showRoadside")
    Call<HasValueResultInfo<RoadAssistanceRecord>> showRoadside(@FieldMap Map<String, String> map);

    /**
     * Posts to showFoundSubject and shares the SubjectArticleInfo payload type with
     * showFoundArticle, so replies from both actions are bound to one model class. Changing this
     * return type needs only this declaration to change, since Retrofit derives the conversion
     * from it. The type of any Callback passed to enqueue() must change with it, or the calling
     * code will not compile.
     */
    @FormUrlEncoded
    @POST("?api_act=showFoundSubject")
    Call<HasValueResultInfo<SubjectArticleInfo>> showFoundSubject(@FieldMap Map<String, String> map);

    /**
     * Posts to getStoreOtherSeeStatus and maps the reply to HasValueResultInfo<SettingInfo>;
     * setStoreOtherSeeStatus and setAllowSeeStore post to other action names and return only
     * ResultInfo. A network failure, or a body the converter cannot read, produces no Response.
     * execute() throws the exception and enqueue() passes it to onFailure, so a missing
     * SettingInfo has to be handled on both paths.
     */
    @FormUrlEncoded
    @POST("?api_act=getStoreOtherSeeStatus")
    Call<HasValueResultInfo<SettingInfo>> getStoreOtherSeeStatus(@FieldMap Map<String, String> map);

    /**
     * Posts to showSubjectArticleList with SpecialDetialInfo as the payload, while
     * showFoundSubject, through a different action, returns SubjectArticleInfo, so the two replies
     * map to different types. A Call may be cancelled from another thread. After that,
     * isCanceled() reports true and a pending callback gets onFailure instead of a response.
     */
    @FormUrlEncoded
    @POST("?api_act=showSubjectArticleList")
    Call<HasValueResultInfo<SpecialDetialInfo>> showSubjectArticleList(@FieldMap Map<String, String> map);

    /**
     * Posts to getArticleInfo and maps the reply to HasValueResultInfo<ArticleDetialInfo>. The
     * comment actions addArticleComment, addCommentReply and getArticleCommentList are separate
     * requests, each with its own Call. If a caller enqueues this and getArticleCommentList
     * together, Retrofit does not order the replies, so either may arrive first.
     */
    @FormUrlEncoded
    @POST("?api_act=getArticleInfo")
    Call<HasValueResultInfo<ArticleDetialInfo>> getArticleInfo(@FieldMap Map<String, String> map);

    /**
     * Posts to addArticleComment and expects a Comment payload inside HasValueResultInfo, whereas
     * addCommentReply right after it returns only ResultInfo. A caller can use the returned
     * Comment here but gets no such object when posting a reply. Sending the same map twice sends
     * two independent requests. Retrofit does nothing to merge or suppress repeats, so a double
     * tap posts twice unless the caller guards against it.
     */
    @FormUrlEncoded
    @POST("?api_act=addArticleComment")
    Call<HasValueResultInfo<Comment>> addArticleComment(@FieldMap Map<String, String> map);

    /**
     * Posts to addCommentReply and returns bare ResultInfo, so the converter is asked only for
     * ResultInfo and nothing in the typed result describes the stored reply. Any extra data the
     * server puts in the body is not exposed by this declaration. Exposing it would require a
     * payload type such as the one addArticleComment uses.
     */
    @FormUrlEncoded
    @POST("?api_act=addCommentReply")
    Call<ResultInfo> addCommentReply(@FieldMap Map<String, String> map);

    /**
     * Posts to getArticleCommentList and maps the reply to HasValueResultInfo<CommentEntry>, while
     * addArticleComment returns a single Comment; the two results are separate model classes. Any
     * article id or paging value the server needs travels only in the caller's map, because the
     * method fixes nothing but the action name. Leaving a field out still sends the request, and
     * the server's reply decides the outcome.
     */
    @FormUrlEncoded
    @POST("?api_act=getArticleCommentList")
    Call<HasValueResultInfo<CommentEntry>> getArticleCommentList(@FieldMap Map<String, String> map);


}
