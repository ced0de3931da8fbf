/*
 * Drives the personal-center screen: it fills two tile grids and wires the header labels, most of
 * which open X5WebViewActivity with a Config address in the "url" extra, while a few open native
 * screens. The header gets user data in two ways: a one-shot read of UserInfoDb in initUserInfo,
 * and User values emitted on RxBus under TAG. Both paths go through subscribers from
 * getNewSubscriber. As a MessageConstact.View it takes message and order counts in showMsgCount
 * and scan lookups in scanQrcodeData. A scan starts CaptureActivity; onActivityResult derives
 * mType from the scanned text and passes it to the presenter, and scanQrcodeData then picks the
 * next screen.
 */
package com.miviren.chejia.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.PersonalItem;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.assistance.my.MyRescueListActivity;
import com.miviren.chejia.ui.home.bind.BindingStoreActivity;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.ui.personal.aftermarket.usedcar.UsedCarManageActivity;
import com.miviren.chejia.ui.personal.bingstore.OwnStoreListActivity;
import com.miviren.chejia.ui.personal.setting.MsgInfo;
import com.miviren.chejia.ui.personal.setting.SettingActivity;
import com.miviren.chejia.ui.verification.qrcode.ServiceVerificationConfirmActivity;
import com.miviren.chejia.utils.RxBus;
import com.miviren.chejia.view.ReCalculateHeightGriview;
import com.miviren.chejia.view.RedmarkTextView;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;
import com.miviren.chejia.view.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 车家-我
 */
public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener, MessageConstact.View {

    /**
     * Serves both as the log tag and as the RxBus key; initView registers with it and
     * onDestroyView unregisters with the same key, so the two must stay equal.
     */
    public static final String TAG = PersonalInfoFragment.class.getName();
    private PolygonImageView mPolygonIvHeadPhoto;
    private TextView tvPhone;
    private TextView tvStore;
    private RedmarkTextView markRefundOrSale;
    private RedmarkTextView markReceived;
    private RedmarkTextView markDelivered;
    private RedmarkTextView markPendingPay;
    private MessagePrestener prestener;
    /**
     * Sent with the CaptureActivity launch and matched in onActivityResult; a result with any
     * other code is ignored there.
     */
    public static final int PERSONAL_SCANNER_REQUEST_CODE = 115;
    private ImageView ivMsgCount;
    private ReCalculateHeightGriview gvCommonTool;
    private ReCalculateHeightGriview gvMoreService;
    /**
     * Set by the host through setSwitchAftermarketListener; while it is null, tapping the store
     * entry does nothing.
     */
    private ISwitchAftermarketListener mISwitchAftermarketListener;
    /**
     * Kept only so onDestroyView can drop it; each initUserInfo call replaces it with a new
     * one-shot read.
     */
    private Observable<User> userObservable;
    /**
     * Registered in initView and unregistered in onDestroyView; while registered, every User
     * emitted under TAG goes to the header subscriber.
     */
    private Observable<User> refreshObservable;
    /**
     * Last scan type from onActivityResult, one of 0 to 6; scanQrcodeData reads it when it opens
     * ServiceVerificationConfirmActivity.
     */
    private int mType;
    /**
     * Coordinates come only from setLat and setLng and stay 0.0 until set; the red-package click
     * sends both as extras.
     */
    private double mLat;
    private double mLng;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initView(android.view.View view) {
        Log.e(TAG, "initView .... ");

        // The field presenter is used again by onActivityResult for scanQrcode, so initView must
        // have run before a scan result arrives.
        prestener = new MessagePrestener(getActivity(), this);
        prestener.shareApp();

        FrameLayout flMessage = (FrameLayout)view.findViewById(R.id.flMessage);
        ivMsgCount = (ImageView)view.findViewById(R.id.ivMessageCount);
        FrameLayout flSetting = (FrameLayout)view.findViewById(R.id.flSetting);
        mPolygonIvHeadPhoto = (PolygonImageView)view.findViewById(R.id.polygonIvHeadPhoto);
        tvPhone = (TextView)view.findViewById(R.id.tvPhone);
        RelativeLayout rlMyOrder = (RelativeLayout)view.findViewById(R.id.rlMyOrder);
        tvStore = (TextView)view.findViewById(R.id.tvStore);
        TextView tvScan = (TextView)view.findViewById(R.id.tvScan);
        TextView tvCard = (TextView)view.findViewById(R.id.tvCard);
        TextView tvCoupon = (TextView)view.findViewById(R.id.tvCoupon);
        TextView tvRedPackage = (TextView)view.findViewById(R.id.tvRedPackage);
        markPendingPay = (RedmarkTextView)view.findViewById(R.id.markPendingPay);
        markDelivered = (RedmarkTextView)view.findViewById(R.id.markDelivered);
        markReceived = (RedmarkTextView)view.findViewById(R.id.markReceived);
        markRefundOrSale = (RedmarkTextView)view.findViewById(R.id.markRefundOrSale);
        gvCommonTool = (ReCalculateHeightGriview)view.findViewById(R.id.gvCommonTool);
        gvMoreService = (ReCalculateHeightGriview)view.findViewById(R.id.gvMoreService);

        // Both grids get their adapters and item click handlers here, before any of the header
        // listeners below are attached.
        initCommonTools();
        initMoreService();

        flSetting.setOnClickListener(this);
        flMessage.setOnClickListener(this);
        mPolygonIvHeadPhoto.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvStore.setOnClickListener(this);
        tvScan.setOnClickListener(this);
        tvCard.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvRedPackage.setOnClickListener(this);
        markPendingPay.setOnClickListener(this);
        markDelivered.setOnClickListener(this);
        markReceived.setOnClickListener(this);
        markRefundOrSale.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);

        // 监听刷新
        refreshObservable = RxBus.get().register(TAG, User.class);
        refreshObservable.subscribe(getNewSubscriber());
        // The first header fill and the count request happen only for a logged-in user; otherwise
        // the header keeps its layout defaults until a refresh arrives.
        boolean isLogin = UserInfoDb.isLogin(getContext());
        if (isLogin) {
            initUserInfo();
        }
    }

    /**
     * The click switch keys on list position, so the order of the nine adds must match the cases
     * below. For example, position 2 is the store tile, which opens OwnStoreListActivity.
     */
    private void initCommonTools() {
        final List<PersonalItem> data = new ArrayList<>();
        data.add(new PersonalItem(R.drawable.icon_purchased_package, getResources().getString(R.string.txt_purchased_package)));
        data.add(new PersonalItem(R.drawable.icon_reservation_record, getResources().getString(R.string.txt_reservation_record)));
        data.add(new PersonalItem(R.drawable.icon_my_store, getResources().getString(R.string.txt_my_store)));
        data.add(new PersonalItem(R.drawable.icon_attention, getResources().getString(R.string.txt_my_focus)));
        data.add(new PersonalItem(R.drawable.icon_integral, getResources().getString(R.string.txt_my_scores)));
        data.add(new PersonalItem(R.drawable.icon_browse_history, getResources().getString(R.string.txt_browsing_history)));
        data.add(new PersonalItem(R.drawable.icon_my_car, getResources().getString(R.string.txt_my_car)));
        data.add(new PersonalItem(R.drawable.icon_bank_card, getResources().getString(R.string.txt_my_bank_card)));
        data.add(new PersonalItem(R.drawable.icon_help_center, getResources().getString(R.string.txt_help_center)));
        gvCommonTool.setAdapter(new ItemAdapter(data));
        gvCommonTool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Every case except 2 opens X5WebViewActivity with a single "url" extra; positions
                // outside 0 to 8 fall to default and do nothing.
                switch (position) {
                    case 0: {       // 已购买载服务包
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.MAINTENTANCE_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }

                    case 1: {       // 预约记录
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.CLIENET_RESERVATION_RECORDE_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }

                    case 2: {       // 我的店铺
                        Intent intent = new Intent(getContext(), OwnStoreListActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 3: {   // 关注
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.MY_ATTENTION_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    // Position 4 is the scores tile and loads Config.MY_POINT_URL.
                    case 4: {
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.MY_POINT_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    case 5: {   // 浏览历史
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.HISTORY_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    case 6: {   // 我的车
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.MY_CAR_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    case 7: {   // 我的银行卡
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.MY_BANK_CARD_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    case 8: {   // 帮助中心
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.CAR_HELP_CENTER_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    default:break;
                }
            }
        });
    }

    /**
     * Four tiles follow the same rule that list order must match the case numbers. Positions 0 and
     * 1 open web pages, while 2 and 3 open native activities.
     */
    private void initMoreService() {
        List<PersonalItem> data = new ArrayList<>();
        data.add(new PersonalItem(R.drawable.icon_my_financial, getResources().getString(R.string.txt_my_financial)));
        data.add(new PersonalItem(R.drawable.icon_auto_insurance, getResources().getString(R.string.txt_my_auto_insurance)));
        data.add(new PersonalItem(R.drawable.icon_my_rescue, getResources().getString(R.string.txt_my_rescue)));
        data.add(new PersonalItem(R.drawable.icon_my_sell_car, getResources().getString(R.string.txt_my_sell_car)));
        gvMoreService.setAdapter(new ItemAdapter(data));
        gvMoreService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                switch (position) {
                    case 0: {   // 我的金融
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.LOAN_PERSONAL_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    case 1: {   // 我的车险
                        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Config.AUTO_INSURANCE_URL);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    }
                    case 2: {   // 我的救援
                        Intent intent = new Intent(getContext(), MyRescueListActivity.class);
                        startActivity(intent);
                        break;
                    }
                    // Position 3 is the sell-car tile, added last above.
                    case 3: {
                        Intent intent = new Intent(getContext(), UsedCarManageActivity.class);
                        startActivity(intent);
                        break;
                    }
                    default:break;
                }
            }
        });
    }

    /**
     * The Observable reads the stored user only when it is subscribed, then emits that one value
     * and completes. Errors in the read go to a subscriber whose onError is empty.
     */
    public void initUserInfo() {
        userObservable = Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                // This may yield null; onNext then skips every header update.
                User user = UserInfoDb.getUser(getContext());
                subscriber.onNext(user);
                subscriber.onCompleted();
            }
        });

        // Subscribing on the main thread puts both the database read and the view updates on the
        // UI thread.
        userObservable.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(getNewSubscriber());

        // This uses a new MessagePrestener bound to this view to request message and order counts,
        // not the prestener field.
        MessagePrestener mMessagePrestener = new MessagePrestener(getContext(), this);
        mMessagePrestener.getMsgAndOrderCount();
    }

    /**
     * Returns a new Subscriber on each call, so the RxBus registration and each initUserInfo call
     * get their own instance.
     */
    private Subscriber<User> getNewSubscriber() {
        Subscriber<User> userSubscriber = new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            // Failures are dropped here and the header keeps whatever it showed before.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(User user) {
                if (user != null) {
                    String headUrl = user.getAvatar();
                    Log.e(TAG, "onNext headUrl : " + headUrl);
                    // Loads the avatar address into the polygon image and shows ic_refreshing if
                    // the load fails; Glide is tied to the current activity.
                    Glide.with(getActivity())
                            .load(headUrl)
                            .error(R.drawable.ic_refreshing)
                            .into(mPolygonIvHeadPhoto);

                    String mobile = user.getMobile();
                    // Keeps characters 0 to 2 and everything from index 7 onward, and puts four
                    // stars in between. For example, "13812345678" becomes "138****5678". A
                    // non-empty number shorter than 7 characters makes substring throw.
                    if (!TextUtils.isEmpty(mobile)) {
                        String phone = mobile.substring(0, 3) + "****"
                                + mobile.substring(7, mobile.length());
                        tvPhone.setText(phone);
                    }

                    // Visibility depends on the store id stored in UserInfoDb, not on the User
                    // just received; any non-zero id shows the entry, and 0 hides it.
                    int storeId = UserInfoDb.getStoreId(getContext());
                    if (storeId != 0) {
                        tvStore.setVisibility(android.view.View.VISIBLE);
                    } else tvStore.setVisibility(android.view.View.GONE);
                }
            }
        };
        return userSubscriber;
    }

    @Override
    public void onClick(android.view.View v) {
        // Dispatches on view id; ids with no case, including views never given this listener, fall
        // through with no action.
        switch (v.getId()) {
            case R.id.flMessage:
                Intent intent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", Config.CLIENT_MESSAGE_URL);
                intent.putExtras(bundle);
                startActivity(intent);
                // The unread dot is hidden as soon as the message page opens; only a later
                // showMsgCount with a positive count shows it again.
                ivMsgCount.setVisibility(android.view.View.GONE);
                break;

            case R.id.flSetting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

            // The avatar and the masked phone share one target, PersonalInfoActivity.
            case R.id.polygonIvHeadPhoto:
            case R.id.tvPhone:
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;

            case R.id.rlMyOrder:
                Intent myOrderIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle myOrderBundle = new Bundle();
                myOrderBundle.putString("url", Config.ALL_ORDER_URL);
                myOrderIntent.putExtras(myOrderBundle);
                startActivity(myOrderIntent);
                break;

            case R.id.markPendingPay:       // 待付款
                Intent pendingPayIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle pendingPayBundle = new Bundle();
                pendingPayBundle.putString("url", Config.PENDING_PAY_URL);
                pendingPayIntent.putExtras(pendingPayBundle);
                startActivity(pendingPayIntent);

                break;

            case R.id.markDelivered:        // 待收货
                Intent markDeliveredIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle markDeliveredBundle = new Bundle();
                markDeliveredBundle.putString("url", Config.DELIVERED_URL);
                markDeliveredIntent.putExtras(markDeliveredBundle);
                startActivity(markDeliveredIntent);

                break;

            case R.id.markReceived:     // 待评价
                Intent markReceivedIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle markReceivedBundle = new Bundle();
                markReceivedBundle.putString("url", Config.RECEIVED_URL);
                markReceivedIntent.putExtras(markReceivedBundle);
                startActivity(markReceivedIntent);

                break;

            case R.id.markRefundOrSale:     // 退款/售后
                Intent markRefundOrSaleIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle markRefundOrSaleBundle = new Bundle();
                markRefundOrSaleBundle.putString("url", Config.AFERMARKET_OR_REFOUND_URL);
                markRefundOrSaleIntent.putExtras(markRefundOrSaleBundle);
                startActivity(markRefundOrSaleIntent);

                break;

            // Opens the scanner with "isStore" set to true. The result comes back to
            // onActivityResult under PERSONAL_SCANNER_REQUEST_CODE.
            case R.id.tvScan:
                Intent scannerIntent = new Intent();
                scannerIntent.setClass(getContext(), CaptureActivity.class);
                scannerIntent.putExtra("isStore", true);
                startActivityForResult(scannerIntent, PERSONAL_SCANNER_REQUEST_CODE);
                break;

            // This is the only web page that also gets the coordinates; they are 0.0 if the host
            // never called setLat or setLng.
            case R.id.tvRedPackage:
                Intent redPackageIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle redPackageBundle = new Bundle();
                redPackageBundle.putString("url", Config.CLIENT_RED_PACKAGE_LIST_URL);
                redPackageBundle.putDouble("lat", mLat);
                redPackageBundle.putDouble("lng", mLng);
                redPackageIntent.putExtras(redPackageBundle);
                startActivity(redPackageIntent);
                break;

            // The store entry does not start a screen itself; it hands the switch to the host
            // listener.
            case R.id.tvStore:
                if (mISwitchAftermarketListener != null) {
                    mISwitchAftermarketListener.onAftermarket();
                }
                break;

            case R.id.tvCard:
                Intent cardIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle cardBundle = new Bundle();
                cardBundle.putString("url", Config.SERVICE_PACKAGE_URL);
                cardIntent.putExtras(cardBundle);
                startActivity(cardIntent);
                break;

            case R.id.tvCoupon: // 优惠卷
                Intent couponIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle couponBundle = new Bundle();
                couponBundle.putString("url", Config.OFFERS_URL);
                couponIntent.putExtras(couponBundle);
                startActivity(couponIntent);
                break;
        }
    }

    /**
     * Host callback, fired only from a tap on the store entry.
     */
    public interface ISwitchAftermarketListener {
        void onAftermarket();
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * The same TAG and observable must be passed to unregister, so that later emissions stop
     * reaching the views of the destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userObservable != null) {
            userObservable = null;
        }
        if (refreshObservable != null) {
            RxBus.get().unregister(TAG, refreshObservable);
            refreshObservable = null;
        }
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * A null info leaves every badge unchanged. The dot shows only for a count above 0, and each
     * badge gets its count as text, "0" included.
     */
    @Override
    public void showMsgCount(MsgInfo info) {
        if (info != null) {
            int msgCount = info.getMsgCount();
            if (msgCount > 0) {
                ivMsgCount.setVisibility(android.view.View.VISIBLE);
            } else {
                ivMsgCount.setVisibility(android.view.View.GONE);
            }

            int noPayCount = info.getNoPayCount();
            markPendingPay.setMarkValue(String.valueOf(noPayCount));
            int noDeliveryCount = info.getNoDeliveryCount();
            markDelivered.setMarkValue(String.valueOf(noDeliveryCount));
            int noTakeCount = info.getNoTakeCount();
            markReceived.setMarkValue(String.valueOf(noTakeCount));
            int aftersaleCount = info.getAftersaleCount();
            markRefundOrSale.setMarkValue(String.valueOf(aftersaleCount));

        }
    }

    /**
     * Empty; nothing on this screen uses share data.
     */
    @Override
    public void shareData(ShareInfo shareInfo) {

    }

    /**
     * Empty; the presenters are created in initView and initUserInfo and kept in fields or locals
     * instead.
     */
    @Override
    public void setPresenter(MessageConstact.Prestenter presenter) {

    }

    /**
     * The checks run in order and the first match wins. A positive status goes to
     * BindingStoreActivity; otherwise a card id or a positive id goes to
     * ServiceVerificationConfirmActivity with mType; otherwise an order id goes to
     * PayDetailActivity. For example, status 0, an empty card id and id 5 lead to the verification
     * screen. If none match, nothing opens.
     */
    @Override
    public void scanQrcodeData(ScanQrcodeInfo scanQrcodeInfo) {
        if (scanQrcodeInfo != null) {
            Intent intent = new Intent();
            int status = scanQrcodeInfo.getStatus();
            if(status > 0){
                intent.setClass(getContext(), BindingStoreActivity.class);
                intent.putExtra("status", status);
                intent.putExtra("intent_key_detail", scanQrcodeInfo);
                startActivity(intent);
            // 车家星级 ----  电子会员卡
            }else if(!TextUtils.isEmpty(scanQrcodeInfo.getCard_id()) || scanQrcodeInfo.getId() > 0){
                intent.setClass(getContext(), ServiceVerificationConfirmActivity.class);
                intent.putExtra("intent_key_detail", scanQrcodeInfo);
                intent.putExtra("type", mType);
                startActivity(intent);
            // 订单
            }else if (!TextUtils.isEmpty(scanQrcodeInfo.getOrder_id())){
                intent.setClass(getContext(), PayDetailActivity.class);
                intent.putExtra("intent_key_detail", scanQrcodeInfo);
                startActivity(intent);
            }
        }
    }

    public void setSwitchAftermarketListener(ISwitchAftermarketListener listener) {
        mISwitchAftermarketListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, as are a null Intent and empty scanned text,
        // so mType keeps its previous value in those cases.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PERSONAL_SCANNER_REQUEST_CODE:   // 调用二维码扫描
                    if (data != null) {
                        // Reads the text that CaptureActivity returns under "scan_text_info".
                        String param_data = data.getStringExtra("scan_text_info");
                        if (!TextUtils.isEmpty(param_data)) {
                            // The checks run in this order and stop at the first marker found, so
                            // text holding several type markers gets the lowest-numbered one. If
                            // none matches, mType is set to 0, and the text is still sent to the
                            // presenter.
                            if (param_data.contains("type=1")) {
                                // The match is on a plain substring, so "type=12" also contains
                                // "type=1" and sets mType to 1.
                                mType = 1;
                            } else if (param_data.contains("type=2")) {
                                mType = 2;
                            } else if (param_data.contains("type=3")){   // 车家星级 订单核销
                                mType = 3;
                            } else if(param_data.contains("type=4")){   // 会员卡核销
                                mType = 4;
                            } else if(param_data.contains("type=5")){   // 汽车服务商场
                                mType = 5;
                            } else if (param_data.contains("type=6")) { // 门店快速绑定
                                mType = 6;
                            } else {
                                mType = 0;
                            }
                            // mType stays in the field after this call, and scanQrcodeData later
                            // reads it for the verification screen.
                            prestener.scanQrcode(mType, param_data);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * This hides the store entry only until the next header update: onNext sets it visible again
     * whenever the stored store id is non-zero.
     */
    public void setHideStoreEnter(){
        tvStore.setVisibility(android.view.View.GONE);
    }

    public void setLat(double lat){
        mLat = lat;
    }

    public void setLng(double lng){
        mLng = lng;
    }


    /**
     * Both grids use this adapter. It keeps the caller's list as is, and a null list gives a count
     * of 0.
     */
    class ItemAdapter extends BaseAdapter{

        private List<PersonalItem> mDataArray;
        private LayoutInflater mInflater;

        public ItemAdapter(List<PersonalItem> dataArray){
            mDataArray = dataArray;
            // The inflater comes from getContext(), so the adapter has to be built while the
            // fragment is attached, as it is in initView.
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return mDataArray != null ? mDataArray.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // No bounds check; the grid only asks for positions below getCount.
            return mDataArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which matches the position-keyed click switches.
            return position;
        }

        /**
         * A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when a
         * row is first inflated; every call resets both the icon and the name.
         */
        @Override
        public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;
            if(convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.personal_tool_item, parent, false);

                mViewHolder.ivItem = (ImageView)convertView.findViewById(R.id.ivItem);
                mViewHolder.tvPersonalItem = (TextView)convertView.findViewById(R.id.tvPersonalItem);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            PersonalItem personalItem = mDataArray.get(position);
            mViewHolder.ivItem.setImageResource(personalItem.getItemImgSrc());
            mViewHolder.tvPersonalItem.setText(personalItem.getName());

            return convertView;
        }

        /**
         * Holds the two child views of personal_tool_item for reuse through the row tag.
         */
        class ViewHolder{
            ImageView ivItem;
            TextView tvPersonalItem;
        }
    }
}
