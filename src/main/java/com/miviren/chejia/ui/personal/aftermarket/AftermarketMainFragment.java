/*
 * Drives the store-side personal page: a header with the store name and logo, a grid of menu
 * entries built from the signed-in user's permissions, and fixed shortcuts for scanning, sharing,
 * records, contact and help. onRefresh reads the cached user from UserInfoDb, fills the header,
 * sets the store-permission flag from the top menu and hands menu_info to ItemAdapter. Grid taps
 * are routed by menu id to native screens or to X5WebViewActivity with a "url" extra. A scan
 * starts CaptureActivity for a result; onActivityResult picks a QR type, stores it in mType and
 * asks the presenter to resolve the code, and scanQrcodeData later routes on that answer using the
 * stored mType. The contact request is kept as a Retrofit Call so it can be cancelled, and its
 * phone number comes back through getContact.
 */
package com.miviren.chejia.ui.personal.aftermarket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.dialog.CenterTipsDialog;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.assistance.RescueManagementActivity;
import com.miviren.chejia.ui.coupon.couponmanage.CardCouponManageListActivity;
import com.miviren.chejia.ui.home.bind.BindingStoreActivity;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.ui.personal.ShareInfo;
import com.miviren.chejia.ui.personal.aftermarket.marketmanagement.CouponManageActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.storelist.StoreManageListActivity;
import com.miviren.chejia.ui.personal.aftermarket.usedcar.UsedCarManageActivity;
import com.miviren.chejia.ui.personal.setting.SettingActivity;
import com.miviren.chejia.ui.personal.setting.store.StoreQRActivity;
import com.miviren.chejia.ui.personal.setting.store.StoreSettingActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.accountlist.AccountManageListActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;
import com.miviren.chejia.ui.product.ProductManageListActivity;
import com.miviren.chejia.ui.storepage.detail.PhonePopWidow;
import com.miviren.chejia.ui.verification.qrcode.ServiceVerificationConfirmActivity;
import com.miviren.chejia.ui.verification.soldout.SoldOutListActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.LineGridView;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;
import com.miviren.chejia.view.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 功能： 售后个人主界面
 */

public class AftermarketMainFragment extends BaseFragment implements AdapterView.OnItemClickListener,
                                                                     View.OnClickListener,
                                                                     AftermarketMainContract.View {
    private final static String TAG = AftermarketMainFragment.class.getName();

    /**
     * Built in initView with this fragment as its view; the scan, share and contact actions all go
     * through it.
     */
    private AftermarketMainPresenter presenter;
    private PolygonImageView pivCompanyLogo;
    private TextView tvCompany;
    /**
     * 返回的权限集合
     */
    private List<UserPermission> topMenuList;
    /**
     * Registered by the host through setSwitchPersonalListener; may stay null, so every use is
     * guarded.
     */
    private ISwitchPersonalListener mISwitchPersonalListener;
    /**
     * The pending request from presenter.contactClerk; it is kept so a second tap can cancel the
     * first and onDestroyView can cancel whatever is still running.
     */
    private Call<String> contactClerkCall;

    /**
     * QR type picked in onActivityResult (1, 4, 5 or 6) and later sent as the "type" extra to
     * ServiceVerificationConfirmActivity; it holds the type of the latest recognised scan and
     * stays 0 until the first one.
     */
    private int mType;

    /**
     * Recomputed on each onRefresh from the top menu (menu id 18) and passed to SettingActivity as
     * "isStorePermission".
     */
    private boolean isHasStorePermission = false;

    /**
     * Scrolled by moveTop and also used as the anchor view for the phone popup in getContact.
     */
    ScrollView scv;
    private LinearLayout llNoPermissionTips;
    private LineGridView mLineGridView;

    /**
     * Left empty because initView already loads everything, through onRefresh and
     * presenter.shareApp.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aftermarket_main;
    }

    /**
     * Every view must be bound before onRefresh runs, because onRefresh calls setAdapter on
     * mLineGridView without a null check.
     */
    @Override
    public void initView(View view) {
        scv = (ScrollView) view.findViewById(R.id.scv);
        tvCompany = (TextView) view.findViewById(R.id.tvCompany);
        pivCompanyLogo = (PolygonImageView) view.findViewById(R.id.pivCompanyLogo);

        // Created before the listeners are attached and before onRefresh, so no click handler or
        // callback can see a null presenter.
        presenter = new AftermarketMainPresenter(getContext(), this);

        mLineGridView = (LineGridView) view.findViewById(R.id.lgvAfterMarket);
        llNoPermissionTips = (LinearLayout) view.findViewById(R.id.llNoPermissionTips);

        // Grid taps go to onItemClick; every other tappable view below shares onClick and is told
        // apart by view id.
        mLineGridView.setOnItemClickListener(this);

        FrameLayout flSetting = (FrameLayout) view.findViewById(R.id.flSetting);
        FrameLayout flMessage = (FrameLayout) view.findViewById(R.id.flMessage);

        TextView tvScan = (TextView) view.findViewById(R.id.tvScan);
        TextView tvShare = (TextView) view.findViewById(R.id.tvShare);

        TextView tvVoucherRecord = (TextView) view.findViewById(R.id.tvVoucherRecord);
        TextView tvRedPackage = (TextView) view.findViewById(R.id.tvRedPackage);
        TextView btnSwitchOwners = (TextView) view.findViewById(R.id.btnSwitchOwners);
        View rvCallContactSalesman = view.findViewById(R.id.rvCallContactSalesman);
        View rvShareStore = view.findViewById(R.id.rvShareStore);
        View rvHelpCenter = view.findViewById(R.id.rvHelpCenter);

        //事件
        flSetting.setOnClickListener(this);
        flMessage.setOnClickListener(this);

        tvScan.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        tvRedPackage.setOnClickListener(this);
        tvVoucherRecord.setOnClickListener(this);

        btnSwitchOwners.setOnClickListener(this);
        rvCallContactSalesman.setOnClickListener(this);
        rvShareStore.setOnClickListener(this);
        rvHelpCenter.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        pivCompanyLogo.setOnClickListener(this);


        // Fills the header, permission flag and grid from the cached user right after the views
        // are bound.
        onRefresh();
        // The share result arrives through shareData, which currently does nothing with it.
        presenter.shareApp();
    }


    /**
     * Reads the item from the grid's current adapter, so the position maps into the menu list
     * built by the last onRefresh; a null adapter or item is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemAdapter itemAdapter = (ItemAdapter) mLineGridView.getAdapter();
        if (itemAdapter != null) {
            UserPermission userPermission = (UserPermission) itemAdapter.getItem(position);
            if (userPermission != null) {
                int menuId = userPermission.getMenu_id();
                selectItemOclickListener(menuId);
            }
        }
    }

    /**
     * 选择点击事件分发
     *
     * @param menuId 菜单id
     */
    private void selectItemOclickListener(int menuId) {
        // Menu ids without a case, such as 15 to 18 or any new id, fall through and do nothing.
        // The web pages get their address under the "url" key, either in an explicit Intent or in
        // the bundle passed to launchActivity.
        switch (menuId) {
            case 1:
                //门店管理
                launchActivity(null, StoreManageListActivity.class);
                break;
            case 2:
                //子账号管理
                launchActivity(null, AccountManageListActivity.class);
                break;
            case 3:
                //服务包管理
                launchActivity(null, CardCouponManageListActivity.class);
                break;
            case 4:
                //门店商品管理
                launchActivity(null, ProductManageListActivity.class);
                break;
            case 5:
                //服务包订单
                Intent mPackageIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle mPackageBundle = new Bundle();
                mPackageBundle.putString("url", Config.PACKAGE_ORDER_URL);
                mPackageIntent.putExtras(mPackageBundle);
                startActivity(mPackageIntent);
                break;
            case 6:
                //商城订单
                Intent mShopOrderIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle mShopOrderBundle = new Bundle();
                mShopOrderBundle.putString("url", Config.SHOP_ORDER_URL);
                mShopOrderIntent.putExtras(mShopOrderBundle);
                startActivity(mShopOrderIntent);

                break;
            case 7:
                //客户管理
                Intent mClientManageIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle mClientManageBundle = new Bundle();
                mClientManageBundle.putString("url", Config.CLIENT_MANAGE_URL);
                mClientManageIntent.putExtras(mClientManageBundle);
                startActivity(mClientManageIntent);
                break;
            case 8:
                //营销管理
                launchActivity(null, CouponManageActivity.class);
                break;
            case 9:
                //数据统计
                Intent mDataIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle mDataBundle = new Bundle();
                mDataBundle.putString("url", Config.DATA_STATISTICS_URL);
                mDataIntent.putExtras(mDataBundle);
                startActivity(mDataIntent);
                break;
            case 10:
                //业务结算
                Intent mSettIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle mSettBundle = new Bundle();
                mSettBundle.putString("url", Config.BUSINESS_SETTLEMENT_URL);
                mSettIntent.putExtras(mSettBundle);
                startActivity(mSettIntent);
                break;
            case 11:
                //见证po
                Intent mWitnessPoIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle mWitnessPoBundle = new Bundle();
                mWitnessPoBundle.putString("url", Config.WITNESS_PO_CENTER_URL);
                mWitnessPoIntent.putExtras(mWitnessPoBundle);
                startActivity(mWitnessPoIntent);
                break;
            // Used-car management is opened with isFromAftermarket set to true.
            case 12:
                Bundle bundleOpen = new Bundle();
                bundleOpen.putBoolean("isFromAftermarket", true);
                launchActivity(bundleOpen, UsedCarManageActivity.class);
                break;
            //跳转保险至webview
            case 13:
                Intent insuranceIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle insuranceBundle = new Bundle();
                insuranceBundle.putString("url", Config.INSURANCE_ORDER_LIST_URL);
                insuranceIntent.putExtras(insuranceBundle);
                startActivity(insuranceIntent);
                break;
            case 14:   //道路救援
                launchActivity(null, RescueManagementActivity.class);
                break;
            // Here and for id 40 the page is opened by passing the "url" bundle to launchActivity
            // instead of building the Intent by hand.
            case 19:
                //预订记录
                Bundle bookingBundle = new Bundle();
                bookingBundle.putString("url", Config.STORE_RESERVATION_RECORDE_URL);
                launchActivity(bookingBundle,X5WebViewActivity.class);
                break;
            case 40:
                //保养记录
                Bundle bundle = new Bundle();
                bundle.putString("url", Config.MAINTENTANCE_RECORD_URL);
                launchActivity(bundle,X5WebViewActivity.class);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Cases that finish with return instead of break
        // leave the method at once.
        switch (v.getId()) {
            //设置
            case R.id.flSetting: {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("enterFromAftermarket", true);
                mBundle.putBoolean("isStorePermission", isHasStorePermission);
                launchActivity(mBundle, SettingActivity.class);
                break;
            }
            // Tapping either the store name or the logo opens store settings.
            case R.id.tvCompany:
            case R.id.pivCompanyLogo:
                //进入门店设置界面
                launchActivity(null, StoreSettingActivity.class);
                break;
            //经理工作台
            case R.id.btnSwitchOwners:
                if (mISwitchPersonalListener != null) {
                    mISwitchPersonalListener.onPersonal();
                }
                break;
            //消息中心
            case R.id.flMessage:
                Intent mMessageIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle mMessageBundle = new Bundle();
                mMessageBundle.putString("url", Config.MARKETAFTER_MESSAGE_URL);
                mMessageIntent.putExtras(mMessageBundle);
                startActivity(mMessageIntent);
                break;

            //扫一扫
            case R.id.tvScan:
                // Scanning needs menu id 15 in the top menu. A null list shows a toast; a non-null
                // list without id 15 ends the click with no feedback.
                if (topMenuList != null) {
                    for (UserPermission userPermission : topMenuList) {
                        if (userPermission.getMenu_id() == 15) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), CaptureActivity.class);
                            intent.putExtra("isStore",true);
                            // The request code is matched again in onActivityResult, and isStore
                            // marks the scan as coming from the store side.
                            startActivityForResult(intent, VER_SCANNER_REQUEST_CODE);
                            return;
                        }
                    }
                } else {
                    showToast("您没有此权限");
                }


                break;
            //分享通道
            case R.id.tvShare:
            case R.id.rvShareStore:
                //分享门店二维码
                Bundle mBundleShareStore = new Bundle();
                // The store id is read from UserInfoDb at click time, so it follows the current
                // cached user.
                mBundleShareStore.putInt("storeId", UserInfoDb.getStoreId(getContext()));
                launchActivity(mBundleShareStore, StoreQRActivity.class);

                break;

            //核销记录
            case R.id.tvVoucherRecord:
                // The same gate as scanning, but it checks menu id 17 before opening the sold-out
                // list.
                if (topMenuList != null) {
                    for (UserPermission userPermission : topMenuList) {
                        if (userPermission.getMenu_id() == 17) {
                            launchActivity(null, SoldOutListActivity.class);
                            return;
                        }
                    }
                } else {
                    showToast("您没有此权限");
                }
                break;

            //红包记录
            case R.id.tvRedPackage:
                Intent mRedPackageIntent = new Intent(getContext(), X5WebViewActivity.class);
                Bundle mRedPackageBundle = new Bundle();
                mRedPackageBundle.putString("url", Config.STORE_RED_PACKAGE_LIST_URL);
                mRedPackageIntent.putExtras(mRedPackageBundle);
                startActivity(mRedPackageIntent);
                break;
            //联系客户经理
            case R.id.rvCallContactSalesman:
                // Cancels any earlier contact request first, so repeated taps leave only one
                // request in flight; the number arrives later through getContact.
                if (this.contactClerkCall != null) {
                    contactClerkCall.cancel();
                }
                contactClerkCall = presenter.contactClerk();
                break;
            case R.id.rvHelpCenter:
                //跳转至售后帮助中心
                Bundle bundle = new Bundle();
                bundle.putString("url", Config.AFTERMARKET_HELP_CENTER_URL);
                launchActivity(bundle, X5WebViewActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * 扫描二维码的返回设置
     *
     * @param scanQrcodeInfo 扫码结果
     */
    @Override
    public void scanQrcodeData(ScanQrcodeInfo scanQrcodeInfo) {
        // Routing: a positive status opens BindingStoreActivity. Otherwise, with an empty card id
        // and an id of 0 or less, a non-empty order id opens PayDetailActivity and an empty one
        // does nothing. Any card id or positive id opens ServiceVerificationConfirmActivity.
        // Example: status 0, card id empty, id 0, order id set goes to payment detail; status 0
        // and id 7 after a "type=6" scan goes to verification with type 6.
        if (scanQrcodeInfo != null) {
            Intent mIntent = new Intent();
            int status = scanQrcodeInfo.getStatus();

            LogUtil.e("test", "scanQrcodeData status : " + status);

            // The whole ScanQrcodeInfo is passed under "intent_key_detail" on every branch, so the
            // target screens read their data from it.
            if (status > 0) {
                mIntent.setClass(getContext(), BindingStoreActivity.class);
                mIntent.putExtra("status", status);
                mIntent.putExtra("intent_key_detail", scanQrcodeInfo);

                startActivity(mIntent);
            } else {
                if (TextUtils.isEmpty(scanQrcodeInfo.getCard_id()) && scanQrcodeInfo.getId() <= 0) {
                    if (!TextUtils.isEmpty(scanQrcodeInfo.getOrder_id())) {
                        //服务包订单
                        mIntent.setClass(getContext(), PayDetailActivity.class);
                        mIntent.putExtra("intent_key_detail", scanQrcodeInfo);
                        startActivity(mIntent);
                    }
                } else {
                    mIntent.setClass(getActivity(), ServiceVerificationConfirmActivity.class);
                    // mType still holds the type set in onActivityResult before the presenter's
                    // scan request, which tells the verification screen which kind of code was
                    // scanned.
                    mIntent.putExtra("type", mType);
                    mIntent.putExtra("intent_key_detail", scanQrcodeInfo);
                    startActivity(mIntent);
                }
            }
        }
    }

    @Override
    public void shareData(ShareInfo shareInfo) {
    }

    /**
     * Wraps the single returned number in a list because PhonePopWidow takes a list; the list is
     * final so the anonymous listener can read it.
     */
    @Override
    public void getContact(String mobile) {
        final List<String> phones = new ArrayList<>();
        phones.add(mobile);
        PhonePopWidow mPhonePopWidow = new PhonePopWidow(getActivity(), phones);
        mPhonePopWidow.setOnSelectedListener(new PhonePopWidow.OnSelectedListener() {
            @Override
            public void onSelect(int position) {
                // The position indexes the one-element list, so it is 0 in practice.
                final String moblie = phones.get(position);
                // Asks for confirmation before dialling; the right button dials and the left
                // button only closes the dialog.
                final CenterTipsDialog tipsDialog = new CenterTipsDialog(getActivity());
                tipsDialog.show();
                tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                tipsDialog.setDialogContent(moblie);
                tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so the user
                        // still places the call and no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + moblie);
                        intent.setData(data);
                        startActivity(intent);
                        tipsDialog.dismiss();
                    }
                });
                tipsDialog.setOnLeftBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipsDialog.dismiss();
                    }
                });
            }
        });
        // Shown at the bottom of the window that holds scv.
        mPhonePopWidow.showAtLocation(scv, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    /**
     * Failures reported by the presenter are shown as a toast.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(AftermarketMainContract.Presenter presenter) {

    }

    /**
     * 获取菜单项图标
     */
    private int getItemIcon(int menuId) {
        // Starts at 0, so any menu id not listed below returns 0 and its grid cell shows no icon
        // resource.
        int res = 0;
        switch (menuId) {
            case 1:
                //门店管理
                res = R.drawable.icon_aftermarket_store_manage;
                break;
            case 4:
                //门店商品管理
                res = R.drawable.icon_aftermarket_store_goods;
                break;
            case 2:
                //子账号管理
                res = R.drawable.icon_aftermarket_sub_accout;
                break;
            case 3:
                //服务包管理
                res = R.drawable.icon_aftermarket_service_package;
                break;
            case 6:
                //商城订单
                res = R.drawable.icon_aftermarket_shop_order;
                break;
            case 8:
                //营销管理
                res = R.drawable.icon_aftermarket_marketing_manage;
                break;
            case 5:
                //服务包订单
                res = R.drawable.icon_aftermarket_package_order;
                break;
            case 10:
                //业务结算
                res = R.drawable.icon_aftermarket_business_settlement;
                break;
            case 9:
                //数据统计
                res = R.drawable.icon_aftermarket_data_statistics;
                break;
            case 7:
                //客户管理
                res = R.drawable.icon_aftermarket_client_manage;
                break;
            case 11:
                //见证po
                res = R.drawable.icon_aftermarket_witness_po;
                break;
            case 12:
                res = R.drawable.icon_aftermarket_used_car;
                break;
            case 13:
                res = R.drawable.icon_aftermarket_insurance;
                break;
            case 14:
                //道路救援
                res = R.drawable.icon_aftermarket_road_assist;
                break;
            case 19:
                //预约服务
                res =   R.drawable.icon_booking_service;
                break;
            case 40:
                //保养记录
                res = R.drawable.icon_maintenance_record;
            default:
                break;

        }
        return res;
    }


    /**
     * The host registers here; btnSwitchOwners calls onPersonal on this listener if one is set.
     */
    public void setSwitchPersonalListener(ISwitchPersonalListener mSwitchPersonalListener) {
        this.mISwitchPersonalListener = mSwitchPersonalListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.e("test", "onActivityResult resultCode : " + resultCode
                + " requestCode : " + requestCode
                + " data : " + data);

        // Acts only on a successful result for the scan request code with non-null data; a
        // cancelled scan or any other request is only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == VER_SCANNER_REQUEST_CODE && data != null) {
            String param_data = data.getStringExtra("scan_text_info");
            LogUtil.e("test", "onActivityResult param_data : " + param_data);
            // The tests run in order and the first substring match wins. Text that contains none
            // of "type=1", "type=4", "type=5" or "type=6" leaves mType unchanged and sends no
            // request.
            if (!TextUtils.isEmpty(param_data)) {
                if (param_data.contains("type=1")) {
                    //门店二维码
                    mType = 1;
                    presenter.scanQrcode(mType, param_data);
                } else if (param_data.contains("type=4")) {
                    mType = 4;
                    presenter.scanQrcode(mType, param_data);
                } else if (param_data.contains("type=5")) {
                    mType = 5;
                    presenter.scanQrcode(mType, param_data);

                } else if (param_data.contains("type=6")) {
                    //兑换码核销
                    mType = 6;
                    presenter.scanQrcode(mType, param_data);
                }
            }

        }
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        // Reads the cached user each time; a null user only shows the no-permission tip and leaves
        // the header, flag and grid as they were.
        User mUser = UserInfoDb.getUser(getContext());
        if (mUser != null) {
            //店铺名称
            String storeName = mUser.getStore_name();
            // An empty store name keeps whatever text is already shown.
            if (tvCompany != null && !TextUtils.isEmpty(storeName)) {
                tvCompany.setText(storeName);
            }

            if (pivCompanyLogo != null) {
                String logoUrl = mUser.getLogo_url();
                // Glide loads the logo URL and shows ic_refreshing if the load fails.
                Glide.with(getActivity()).load(logoUrl).error(R.drawable.ic_refreshing).into(pivCompanyLogo);
            }
            // Replaces the list shared with the scan and voucher-record handlers, so their
            // permission checks use the latest cached user.
            topMenuList = mUser.getTop_menu();
            if (this.topMenuList != null) {//判断是否有门店权限
                // The loop stops with true at menu id 18; otherwise each pass sets false, so a
                // non-empty list without 18 ends false. An empty list skips the loop and keeps the
                // previous value.
                for (UserPermission topPermission : topMenuList) {
                    if (topPermission.getMenu_id() == 18) {
                        this.isHasStorePermission = true;
                        break;
                    }
                    this.isHasStorePermission = false;
                }
            } else {
                this.isHasStorePermission = false;
            }
            //权限集合
            List<UserPermission> menuList = mUser.getMenu_info();
            //设置
            mLineGridView.setAdapter(new ItemAdapter(menuList));

            // The no-permission tip shows when the menu list is null or empty and hides otherwise.
            if (menuList != null && !menuList.isEmpty()) {
                if (llNoPermissionTips != null) {
                    llNoPermissionTips.setVisibility(View.GONE);
                }
            } else {
                if (llNoPermissionTips != null) {
                    llNoPermissionTips.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (llNoPermissionTips != null) {
                llNoPermissionTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scrolls smoothly back to the top; it is public so the host can call it, and onResume calls
     * it too.
     */
    public void moveTop() {
        if (scv != null) {
            scv.smoothScrollTo(0, 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        moveTop();
    }


    /**
     * An inner class, so it can use the fragment's getContext and getItemIcon; the inflater is
     * taken when the adapter is built, which needs an attached fragment.
     */
    class ItemAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(getContext());
        private List<UserPermission> mUserPermissionList;

        public ItemAdapter(List<UserPermission> userPermissionList) {
            this.mUserPermissionList = userPermissionList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so the grid is empty and getItem is never reached.
            return mUserPermissionList != null ? mUserPermissionList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // onItemClick uses this to find the tapped permission, and the grid only passes
            // positions below getCount.
            return mUserPermissionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled cells through the ViewHolder stored in the view's tag, so findViewById
         * runs only when a cell is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.rcy_item_aftermarket_personal, null);
                mViewHolder.ivItem = (ImageView) convertView.findViewById(R.id.ivItem);
                mViewHolder.tvItem = (TextView) convertView.findViewById(R.id.rcyItem);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            UserPermission userPermission = mUserPermissionList.get(position);
            mViewHolder.tvItem.setText((userPermission.getCnname()));
            // The icon comes from the menu id, so an unmapped id gives resource 0 next to the
            // permission's cnname text.
            mViewHolder.ivItem.setImageResource(getItemIcon(userPermission.getMenu_id()));
            return convertView;
        }

        class ViewHolder {
            ImageView ivItem;
            TextView tvItem;

        }
    }

    /**
     * Called with no arguments when btnSwitchOwners is tapped, if the host has registered one.
     */
    public interface ISwitchPersonalListener {
        void onPersonal();
    }

    //扫描二维码码值
    public static final int VER_SCANNER_REQUEST_CODE = 115;

    /**
     * Cancels the pending contact request when the view is torn down, because getContact would
     * otherwise anchor its popup on a scv that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.contactClerkCall != null) {
            this.contactClerkCall.cancel();
        }
    }
}
