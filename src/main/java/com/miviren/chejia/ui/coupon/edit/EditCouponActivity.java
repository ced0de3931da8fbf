/*
 * Screen for creating, editing or viewing one service-package coupon. Whether a
 * CardCouponManageInfo is passed in picks the mode: new, edit or view. The status and recover
 * flags from the intent then decide which bottom buttons are shown. Form state lives partly in
 * widgets and partly in fields set by click handlers and by results from the store, validity and
 * service-project pickers. initParam copies everything into couponManageInfo before each addCard
 * or editCard call to the presenter. Status changes go through optionCard, and its success returns
 * to the coupon list.
 */
package com.miviren.chejia.ui.coupon.edit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.ui.coupon.chosestore.StoreChoseListActivity;
import com.miviren.chejia.ui.coupon.couponmanage.CardCouponManageListActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.ServiceProjectItemInfo;
import com.miviren.chejia.ui.coupon.effectivetime.EffectiveTimeSettingActivity;
import com.miviren.chejia.ui.coupon.setting.ServiceProjectSettingActivity;
import com.miviren.chejia.ui.coupon.setting.ServiceProjectSettingAdapter;
import com.miviren.chejia.utils.ListViewUtils;
import com.miviren.chejia.view.ScrollEditText;
import com.miviren.chejia.view.TopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_GROUNDING;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_IN_STORE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_RECOVER;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_DELETE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_SHOW;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_RANGE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_DAYS;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.IS_GIFT_YES;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.IS_GIFT_NOT;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.SERVICE_MODEL_COMMON;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.SERVICE_MODEL_OTHERS;

/**
 * Acts as the view for EditCouponPresenter and as the single click handler for every clickable
 * widget, dispatching on the view id in onClick.
 */
public class EditCouponActivity extends BaseActivity implements EditCouponContract.View, View.OnClickListener {

    /**
     * Created in initView and used for all server calls; setPresenter is left empty, so this field
     * is the only reference.
     */
    private EditCouponPresenter presenter;

    // 是否限制门店
    private int is_stores = 2;
    /**
     * Not read or written anywhere in this class.
     */
    private int serviceProjectCount = 0;
    // 是否为赠品 1是 2否
    private int is_gift = IS_GIFT_NOT;
    // 服务车型
    private int service_model = SERVICE_MODEL_OTHERS;
    //1限量购买 2无限量购买
    private int is_quantity = 1;

    /**
     * 套餐名称
     */
    private EditText etPackageName;
    /**
     * 清楚套餐名称
     */
    private ImageView ivDeletePackageName;
    /**
     * 设置无限制门店
     */
    private LinearLayout lyNoLimitStore;


    /**
     * 卡券包状态，
     */
    private int status;
    /**
     * 添加无限制门店checkbox
     */
    private CheckBox cbkNoLimitStore;
    /**
     * 不限制门店
     */
    private TextView tvNoLimitStore;


    /**
     * 选择限制门店
     */
    private CheckBox cbkIsLimitStore;
    /**
     * 限制门店数量
     */
    private TextView tvLimitStoreCount;


    /**
     * 添加配置
     */
    private LinearLayout lyAddCordCouponServiceProject;
    /**
     * 服务套餐配置列表
     */
    private ListView lvCordCouponServiceProject;
    /**
     * 服务配置适配器
     */
    private ServiceProjectSettingAdapter projectSettingAdapter;

    //套餐编号
    private LinearLayout llPackageNumber;
    /**
     * Shows the package id, and only when an existing package was loaded by loadDate.
     */
    private TextView tvPackageNumber;

    /**
     * 选择日期
     */
    private TextView etEffectiveTime;
    /**
     * 套餐状态操作
     */
    private LinearLayout lyPackageChange;
    /**
     * 套餐刚创建时底部按钮
     */
    private LinearLayout lyPackageCreated;
    /**
     * 售价
     */
    private EditText etSalePrice;
    /**
     * 原价
     */
    private EditText etMarketPrice;
    /**
     * 是否限制库存 1限量购买 2无限量购买
     */
    private RadioGroup isLimitStockRadioGroup;
    /**
     * The two options of isLimitStockRadioGroup; loadDate checks one of them so the group listener
     * updates is_quantity and the stock row.
     */
    private RadioButton rbIsLimit, rbNoLimit;
    /**
     * 库存
     */
    private LinearLayout llStockAmount;
    /**
     * Parsed into the package quantity by initParam; text that is not a valid int is ignored
     * there.
     */
    private EditText etStoreAmount;
    /**
     * 适用车型
     */
    private RadioButton rbCommonUse, rbOtherUse;

    /**
     * 服务车型
     */
    private TextView etInputServiceCarType;

    /**
     * 服务说明
     */
    private ScrollEditText etInputProductInfo;
    /**
     * 套餐排序值
     */
    private EditText etCouponSort;
    /**
     * 套餐排序说明
     */
    private TextView tvCouponSortExplain;
    /**
     * 删除套餐
     */
    private TextView btnDeleteServicePackage;
    /**
     * 上架套餐
     */
    private TextView btnToGrounding;
    /**
     * 下架套餐
     */
    private TextView btnOffTheShelf;
    /**
     * 放入库存
     */
    private TextView btnRecoverToStore;
    /**
     * 放入库存，放入库存并上架
     */
    private Button btnAddTOStoreHouse, btnToGroundingNow;

    // 套餐项目名称
    private String tittle;
    //项目id
    private int item_id;
    /**
     * Index in itemInfos of the row waiting for a service-project pick.
     */
    private int mPosition = 0;

    /**
     * 服务实体类
     */
    private ServiceProjectItemInfo serviceProjectItemInfo;
    /**
     * Backing list shared with projectSettingAdapter, so rows added or edited here show after
     * notifyDataSetChanged; initParam sends this same list as item_info.
     */
    private List<ServiceProjectItemInfo> itemInfos = new ArrayList<>();

    /**
     * Day count for a day-based validity; loaded from the package and replaced by each validity
     * picker result, including with 0 when a date range is chosen.
     */
    private int effectiveDaysValue;
    /**
     * Either COUPON_TYPE_DAYS or COUPON_TYPE_RANGE once set; it stays 0 for a new package until
     * the validity picker returns.
     */
    private int effectiveType;
    /**
     * Range bounds in the units the server uses; loadDate treats them as seconds when formatting
     * them.
     */
    private long starDataTimeValue, endDataTimeValue;
    /**
     * Display strings from the validity picker, used only to build the label text.
     */
    private String starTimeValue, endTimeValue;

    // 卡券 id
    private int card_id;

    // 套餐选择门店
    public static final int PACKAGE_CHOSE_STORE = 0x0064;
    // 套餐有效期
    public static final int PACKAGE_COUPON_TYPE = 0x0065;
    // 选择服务项目
    public static final int PACKAGE_CHOSE_SERVICE_PROJECT = 0x0066;

    /**
     * Not referenced anywhere in this class.
     */
    public static final int PACKAGE_ACTION_TYPE_GROUNDING = 0x0001;
    public static final int PACKAGE_ACTION_TYPE_TO_STORE = 0x0002;
    public static final int PACKAGE_ACTION_TYPE_DELETE = 0x0009;

    //卡券详情信息
    private CardCouponManageInfo couponManageInfo;
    //卡券过期状态提示
    private String status_tip;

    /**
     * Holds only the delete confirmation dialog so its button listeners can dismiss it; the sort
     * explanation dialog uses its own local variable.
     */
    private Dialog myDialog;
    /**
     * Compared with COUPON_STATUS_RECOVER in view mode to decide whether the recover-to-store
     * button is shown.
     */
    private int recoverToStore;

    /**
     * The same empty Bundle instance is passed to every launch; nothing in this class puts extras
     * into it.
     */
    final Bundle bundle = new Bundle();

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_card_coupon;
    }

    /**
     * Reads the intent, binds widgets and listeners, sets the title and the bottom button set from
     * the mode and status, then fills the form when a package was passed. The text watcher and the
     * radio group listener are registered before loadDate runs, so the values loadDate sets also
     * trigger them.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // A null detail means a new package; it is replaced by an empty CardCouponManageInfo at
        // the end of this method so initParam always has an object to fill.
        couponManageInfo = (CardCouponManageInfo) getIntent().getSerializableExtra("intent_key_detail");
        // Defaults to 0 when absent, which falls into the final else below and shows the
        // new-package buttons.
        status = getIntent().getIntExtra("intent_key_id", 0);
        recoverToStore = getIntent().getIntExtra("coupon_recover_status", 0);
        // Compared with the out_off_time string resource to tell whether an in-store package has
        // expired.
        status_tip = getIntent().getStringExtra("out_time");
        presenter = new EditCouponPresenter(this, this);

        TopView mTopView = getTopView(true);
        //套餐编号
        llPackageNumber = (LinearLayout) findViewById(R.id.llPackageNumber);
        tvPackageNumber = (TextView) findViewById(R.id.tvPackageNumber);
        //套餐名称
        etPackageName = (EditText) findViewById(R.id.etPackageName);
        // Shows the clear icon only while the name is non-empty and the screen is not in view
        // mode.
        etPackageName.addTextChangedListener(packageNameWatcher);
        ivDeletePackageName = (ImageView) findViewById(R.id.ivDeletePackageName);
        ivDeletePackageName.setOnClickListener(this);
        // 设置不限制门店
        lyNoLimitStore = (LinearLayout) findViewById(R.id.lyNoLimitStore);
        lyNoLimitStore.setOnClickListener(this);
        cbkNoLimitStore = (CheckBox) findViewById(R.id.cbkNoLimitStore);
        tvNoLimitStore = (TextView) findViewById(R.id.tvNoLimitStore);
        // 设置限制门店数据
        cbkIsLimitStore = (CheckBox) findViewById(R.id.cbkIsLimitStore);
        cbkIsLimitStore.setOnClickListener(this);
        tvLimitStoreCount = (TextView) findViewById(R.id.tvLimitStoreCount);
        tvLimitStoreCount.setOnClickListener(this);
        // 套餐配置列表
        lvCordCouponServiceProject = (ListView) findViewById(R.id.lvCordCouponServiceProject);
        lyAddCordCouponServiceProject = (LinearLayout) findViewById(R.id.lyAddCordCouponServiceProject);
        lyAddCordCouponServiceProject.setOnClickListener(this);

        //有效期
        etEffectiveTime = (TextView) findViewById(R.id.etEffectiveTime);
        etEffectiveTime.setOnClickListener(this);
        //售价
        etSalePrice = (EditText) findViewById(R.id.etSalePrice);
        //原价
        etMarketPrice = (EditText) findViewById(R.id.etMarketPrice);
        //库存
        etStoreAmount = (EditText) findViewById(R.id.etStoreAmount);
        //适用车型
        rbCommonUse = (RadioButton) findViewById(R.id.rbCommonUse);
        rbCommonUse.setOnClickListener(this);
        rbOtherUse = (RadioButton) findViewById(R.id.rbOtherUse);
        rbOtherUse.setOnClickListener(this);

        //服务车型
        etInputServiceCarType = (TextView) findViewById(R.id.etInputServiceCarType);

        //说明
        etInputProductInfo = (ScrollEditText) findViewById(R.id.etInputProductInfo);
        //排序
        etCouponSort = (EditText) findViewById(R.id.etCouponSort);
        tvCouponSortExplain = (TextView) findViewById(R.id.tvCouponSortExplain);
        tvCouponSortExplain.setOnClickListener(this);
        //是否限制库存 1限量购买 2无限量购买
        isLimitStockRadioGroup = (RadioGroup) findViewById(R.id.isLimitStockRadioGroup);
        // Keeps is_quantity and the visibility of the stock amount row in step with the selected
        // radio button.
        isLimitStockRadioGroup.setOnCheckedChangeListener(limitStockCheckedListener);
        rbIsLimit = (RadioButton) findViewById(R.id.rbIsLimit);
        rbNoLimit = (RadioButton) findViewById(R.id.rbNoLimit);
        llStockAmount = (LinearLayout) findViewById(R.id.llStockAmount);
        //套餐状态更改 删除套餐 上架套餐 下架套餐 放入库存
        lyPackageChange = (LinearLayout) findViewById(R.id.lyPackageChange);
        //删除套餐
        btnDeleteServicePackage = (TextView) findViewById(R.id.btnDeleteServicePackage);
        btnDeleteServicePackage.setOnClickListener(this);

        //上架套餐
        btnToGrounding = (TextView) findViewById(R.id.btnToGrounding);
        btnToGrounding.setOnClickListener(this);
        //下架套餐
        btnOffTheShelf = (TextView) findViewById(R.id.btnOffTheShelf);
        btnOffTheShelf.setOnClickListener(this);
        //放入库存
        btnRecoverToStore = (TextView) findViewById(R.id.btnRecoverToStore);
        btnRecoverToStore.setOnClickListener(this);
        //套餐刚创建时底部两个按钮
        //放入库存
        lyPackageCreated = (LinearLayout) findViewById(R.id.lyPackageCreated);
        btnAddTOStoreHouse = (Button) findViewById(R.id.btnAddTOStoreHouse);
        btnAddTOStoreHouse.setOnClickListener(this);
        btnToGroundingNow = (Button) findViewById(R.id.btnToGroundingNow);
        btnToGroundingNow.setOnClickListener(this);

        // The title, and in edit mode the Finish action, are only set when the base class returns
        // a top bar.
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            if (couponManageInfo == null) {
                // 新建
                mTopView.setTitle(getString(R.string.creade_package_service_tittle));
            } else {
                // View mode disables the inputs and adds no Finish action, so finishClick is
                // reachable only in edit mode.
                if (status == COUPON_STATUS_SHOW) {
                    //查看
                    mTopView.setTitle(getString(R.string.check_package_service_tittle));
                    disableEditing();
                } else {
                    //编辑
                    mTopView.setTitle(getString(R.string.edit_package_service_tittle));
                    // In edit mode the right-hand Finish text saves through finishClick, which
                    // calls editCard rather than addCard.
                    mTopView.setRightTxt(getString(R.string.finish));
                    mTopView.setOnRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishClick();
                        }
                    });
                }
            }
        }

        // String.valueOf of an int is never empty, so this block runs for every status, including
        // the default 0.
        if (!TextUtils.isEmpty(String.valueOf(status))) {

            // A listed package can only be taken off the shelf.
            if (status == COUPON_STATUS_GROUNDING) {//已上架
                lyPackageCreated.setVisibility(View.GONE);
                lyPackageChange.setVisibility(View.VISIBLE);
                //只显示下架
                btnDeleteServicePackage.setVisibility(View.GONE);
                btnOffTheShelf.setVisibility(View.VISIBLE);
                btnToGrounding.setVisibility(View.GONE);
                btnRecoverToStore.setVisibility(View.GONE);

            } else if (status == COUPON_STATUS_IN_STORE) {//待上架
                lyPackageCreated.setVisibility(View.GONE);
                lyPackageChange.setVisibility(View.VISIBLE);
                // With no out_time tip none of the four buttons is changed, so their layout
                // defaults apply.
                if (!TextUtils.isEmpty(status_tip)) {
                    // Expired: only delete is offered. Otherwise: delete and list are offered.
                    if (status_tip.equals(getString(R.string.out_off_time))) {//已过期
                        //删除
                        btnToGrounding.setVisibility(View.GONE);
                        btnRecoverToStore.setVisibility(View.GONE);
                        btnOffTheShelf.setVisibility(View.GONE);
                        btnDeleteServicePackage.setVisibility(View.VISIBLE);

                    } else {
                        //删除，上架
                        btnDeleteServicePackage.setVisibility(View.VISIBLE);
                        btnToGrounding.setVisibility(View.VISIBLE);
                        btnRecoverToStore.setVisibility(View.GONE);
                        btnOffTheShelf.setVisibility(View.GONE);
                    }
                }

            } else if (status == COUPON_STATUS_DELETE) {
                lyPackageCreated.setVisibility(View.GONE);
                lyPackageChange.setVisibility(View.VISIBLE);
                //放入库存
                btnRecoverToStore.setVisibility(View.VISIBLE);
            } else if (status == COUPON_STATUS_SHOW) {
                // View mode shows only the recover-to-store button when the launcher flagged the
                // package as recoverable, and otherwise hides both button bars.
                if (recoverToStore > 0 && recoverToStore == COUPON_STATUS_RECOVER) {
                    // 套餐 放入库存
                    lyPackageCreated.setVisibility(View.GONE);
                    lyPackageChange.setVisibility(View.VISIBLE);
                    btnToGrounding.setVisibility(View.GONE);
                    btnRecoverToStore.setVisibility(View.VISIBLE);
                    btnOffTheShelf.setVisibility(View.GONE);
                    btnDeleteServicePackage.setVisibility(View.GONE);

                }else {
                    // 查看
                    lyPackageCreated.setVisibility(View.GONE);
                    lyPackageChange.setVisibility(View.GONE);
                }

            } else {
                //初始新增，无操作
                lyPackageCreated.setVisibility(View.VISIBLE);
                lyPackageChange.setVisibility(View.GONE);
            }
        }
        //初始化卡券信息
        if (couponManageInfo != null) {
            // card_id stays 0 for a new package; the status buttons and the delete dialog only act
            // when it is positive.
            card_id = couponManageInfo.getId();
            loadDate();
        } else {
            couponManageInfo = new CardCouponManageInfo();
        }
        // Replaces the field for later use; onClick works with its own local item instead.
        serviceProjectItemInfo = new ServiceProjectItemInfo();

    }

    // 查看模式下禁止编辑
    private void disableEditing() {
        // Makes the view-mode screen read-only; clickable rows such as the store selectors and the
        // sort explanation keep their listeners.
        etPackageName.setEnabled(false);
        ivDeletePackageName.setVisibility(View.GONE);

        lyAddCordCouponServiceProject.setEnabled(false);

        etEffectiveTime.setEnabled(false);
        etSalePrice.setEnabled(false);
        etMarketPrice.setEnabled(false);

        // Disabling a RadioGroup does not disable its children, so each radio button is disabled
        // as well.
        isLimitStockRadioGroup.setEnabled(false);
        rbIsLimit.setEnabled(false);
        rbNoLimit.setEnabled(false);

        lvCordCouponServiceProject.setEnabled(false);
        etStoreAmount.setEnabled(false);

        rbCommonUse.setEnabled(false);
        rbOtherUse.setEnabled(false);

        etInputServiceCarType.setEnabled(false);
        etInputProductInfo.setEnabled(false);
        etCouponSort.setEnabled(false);
    }

    // 加载数据
    private void loadDate() {
        //套餐编号
        if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getId()))) {
            // The id is always shown once a package is loaded, because its string form is never
            // empty.
            llPackageNumber.setVisibility(View.VISIBLE);
            tvPackageNumber.setText(String.valueOf(couponManageInfo.getId()));
        }
        if (!TextUtils.isEmpty(couponManageInfo.getTitle())) {
            etPackageName.setText(couponManageInfo.getTitle());
        }
        //项目配置
        if (couponManageInfo.getItem_info().size() > 0) {
            // Appended, not replaced, so the list keeps any rows already present.
            itemInfos.addAll(couponManageInfo.getItem_info());
            if (projectSettingAdapter == null) {
                // The adapter gets the status, and it reports row actions back through the
                // DeleteListener set below.
                projectSettingAdapter = new ServiceProjectSettingAdapter(this, itemInfos, status);
                projectSettingAdapter.setProjectDeleteListener(new ServiceProjectSettingAdapter.DeleteListener() {
                    @Override
                    public void delete() {
                        // Remeasures the ListView after a row is removed so it still shows every
                        // row inside the scrolling page.
                        ListViewUtils.setListViewHeightBasedOnChildren(lvCordCouponServiceProject);
                    }

                    @Override
                    public void toServiceProjectSettingList(int position) {
                        // Remembers which row asked for a project, so onActivityResult can write
                        // the chosen title and id into itemInfos at that index.
                        mPosition = position;
                        launchActivityForResult(bundle, ServiceProjectSettingActivity.class, PACKAGE_CHOSE_SERVICE_PROJECT);

                    }

                    @Override
                    public void isGift(int position) {
                        // The gift flag is a single field for the whole screen, not stored per row
                        // here.
                        is_gift = IS_GIFT_YES;
                    }

                    @Override
                    public void notGift(int position) {

                        is_gift = IS_GIFT_NOT;
                    }
                });
                lvCordCouponServiceProject.setAdapter(projectSettingAdapter);
            } else {
                projectSettingAdapter.notifyDataSetChanged();
            }
            // The list sits inside a scrolling layout, so its height is set from its children to
            // show all rows.
            ListViewUtils.setListViewHeightBasedOnChildren(lvCordCouponServiceProject);

        }
        //有效期
        if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_days()))) {
            // Fills the days first; the coupon-type branch below then overwrites the label with
            // the days plus a unit suffix or with a date range.
            effectiveDaysValue = couponManageInfo.getTerm_days();
            etEffectiveTime.setText(String.valueOf(couponManageInfo.getTerm_days()));
        }

        // Keeps the loaded type in effectiveType so initParam sends it back unchanged unless the
        // validity picker is used.
        if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getCoupons_type()))) {
            effectiveType = couponManageInfo.getCoupons_type();
            if (couponManageInfo.getCoupons_type() == COUPON_TYPE_DAYS) {
                if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_days()))) {
                    etEffectiveTime.setText(String.valueOf(couponManageInfo.getTerm_days()) + "天");
                }

            } else if (couponManageInfo.getCoupons_type() == COUPON_TYPE_RANGE) {
                // Both bounds are stored in the fields initParam sends back, so an unchanged range
                // goes out with its original values.
                if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_stime())) && !TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_etime()))) {
                    starDataTimeValue = couponManageInfo.getTerm_stime();
                    endDataTimeValue = couponManageInfo.getTerm_etime();

                    // Formats in the device's default time zone, so the shown day can differ from
                    // the server's day near midnight.
                    SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
                    long lcStar = Long.valueOf(couponManageInfo.getTerm_stime());
                    long lcEnd = Long.valueOf(couponManageInfo.getTerm_etime());
                    Long.parseLong(String.valueOf(couponManageInfo.getTerm_stime()));
                    Long.parseLong(String.valueOf(couponManageInfo.getTerm_etime()));
                    // 时间戳单位为秒
                    String Term_stime = sdr.format(new Date(1000L * lcStar));
                    // Seconds times 1000 gives milliseconds; for example 86400 becomes 86,400,000
                    // ms, one day after the epoch. The label reads start, the range word, then
                    // end.
                    String Term_etime = sdr.format(new Date(1000L * lcEnd));
                    etEffectiveTime.setText(Term_stime + "至" + Term_etime);
                }
            }
        }
        //售价
        if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getSales_price()))) {
            // Prices are shown as their string form.
            etSalePrice.setText(String.valueOf(couponManageInfo.getSales_price()));
        }
        //原价
        if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getMarket_price()))) {
            etMarketPrice.setText(String.valueOf(couponManageInfo.getMarket_price()));
        }
        //库存
        if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getQuantity()))) {
            etStoreAmount.setText(String.valueOf(couponManageInfo.getQuantity()));
        }
        //是否限制库存 1限量购买 2无限量购买
        if (couponManageInfo.getIs_limit_quantity() > 0) {
            // 1 means limited and any other positive value means unlimited; 0 or a negative value
            // skips this block, so is_quantity stays at its default of 1.
            if (couponManageInfo.getIs_limit_quantity() == 1) {
                // setChecked also fires limitStockCheckedListener, which was registered before loadDate runs, so
                // is_quantity is set there too.
                rbIsLimit.setChecked(true);
                llStockAmount.setVisibility(View.VISIBLE);
                is_quantity = 1;
            } else {
                rbNoLimit.setChecked(true);
                llStockAmount.setVisibility(View.GONE);
                is_quantity = 2;
            }
        }
        //是否限制门店 1指定门店 2不限门店
        if (couponManageInfo.getIs_stores() > 0) {
            // 1 checks the limited-store box and every other positive value, for example 2, checks
            // the unlimited box; at 0 the default is_stores of 2 is kept.
            is_stores = couponManageInfo.getIs_stores();
            cbkIsLimitStore.setChecked(is_stores == 1);
            cbkNoLimitStore.setChecked(is_stores != 1);
        }
        //适用车型
        if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getService_model()))) {
            // Anything other than SERVICE_MODEL_COMMON is treated as the other-model option.
            if (couponManageInfo.getService_model() == SERVICE_MODEL_COMMON) {
                rbCommonUse.setChecked(true);
                rbOtherUse.setChecked(false);
                service_model = SERVICE_MODEL_COMMON;
            } else {
                rbCommonUse.setChecked(false);
                rbOtherUse.setChecked(true);
                service_model = SERVICE_MODEL_OTHERS;
            }
        }
        //服务车型
        if (!TextUtils.isEmpty(couponManageInfo.getService_remark())) {
            // Remark text and description are only set when non-empty, so empty values keep the
            // layout defaults.
            etInputServiceCarType.setText(couponManageInfo.getService_remark());
        }
        //说明
        if (!TextUtils.isEmpty(couponManageInfo.getCoupons_desc())) {
            etInputProductInfo.setText(couponManageInfo.getCoupons_desc());
        }
        //排序
        if (!TextUtils.isEmpty(String.valueOf(couponManageInfo.getSort_order()))) {
            etCouponSort.setText(String.valueOf(couponManageInfo.getSort_order()));
        }
    }


    /**
     * Left empty, so presenter loading states produce no visible change.
     */
    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(EditCouponContract.Presenter presenter) {

    }

    /**
     * 套餐排序说明弹窗
     */
    private void showExplainDialog() {
        // This local dialog shadows the myDialog field, so dismissing it leaves the delete dialog
        // reference untouched.
        final Dialog myDialog = new Dialog(this, R.style.customDialog);
        myDialog.show();
        // The content is set after show, and the close icon is looked up only after that, so it is
        // found in the inflated layout.
        myDialog.getWindow().setContentView(R.layout.dialog_coupon_sort_explain);
        ImageView ivHideExplainDialog = (ImageView) myDialog.findViewById(R.id.ivHideExplainDialog);
        ivHideExplainDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Routes every registered click by view id; the form-changing cases only update fields or
     * widgets, while the save and status cases call the presenter.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            // Choosing no store limit changes is_stores to 2 and the text colours only; it does
            // not clear any store picked earlier.
            case R.id.lyNoLimitStore:
                cbkNoLimitStore.setChecked(true);
                tvNoLimitStore.setTextColor(getResources().getColor(R.color.text_333));

                cbkIsLimitStore.setChecked(false);
                tvLimitStoreCount.setTextColor(getResources().getColor(R.color.font_color_999));
                // 2 is the no-limit value that initParam sends as is_stores.
                is_stores = 2;

                break;
            case R.id.btnToGrounding://上架
                // Status changes need a saved package id, so these buttons do nothing on a new
                // package.
                if (card_id > 0) {
                    presenter.optionCard(card_id, COUPON_STATUS_GROUNDING);
                }
                break;
            case R.id.btnOffTheShelf://下架
                if (card_id > 0) {
                    presenter.optionCard(card_id, COUPON_STATUS_IN_STORE);
                }
                break;
            case R.id.btnAddTOStoreHouse://放入库存(2)
                //做修改处理,加入status
                initParam();
                // Saving a new package into storage and listing it immediately both use addCard
                // and differ only in this status.
                couponManageInfo.setStatus(COUPON_STATUS_IN_STORE);
                presenter.addCard(couponManageInfo);

                break;
            case R.id.ivDeletePackageName:
                // Replaces the name with the empty_list string resource; the text watcher then
                // updates the clear icon.
                etPackageName.setText(getString(R.string.empty_list));
                break;
            case R.id.cbkIsLimitStore:
            case R.id.tvLimitStoreCount:
                // Both the checkbox and the count text select store limiting and open the store
                // picker.
                cbkIsLimitStore.setChecked(true);
                tvNoLimitStore.setTextColor(getResources().getColor(R.color.font_color_999));

                cbkNoLimitStore.setChecked(false);
                tvLimitStoreCount.setTextColor(getResources().getColor(R.color.text_333));
                // Set before the picker opens; onActivityResult has no branch for
                // PACKAGE_CHOSE_STORE, so the picker's result is not read here.
                is_stores = 1;

                //选择设置门店
                launchActivityForResult(bundle, StoreChoseListActivity.class, PACKAGE_CHOSE_STORE);

                break;
            case R.id.lyAddCordCouponServiceProject:
                // This local item shadows the serviceProjectItemInfo field; it is the new empty
                // row added to the shared list.
                ServiceProjectItemInfo serviceProjectItemInfo = new ServiceProjectItemInfo();
                itemInfos.add(serviceProjectItemInfo);
                // The adapter is created lazily on the first added row when loadDate did not
                // create one.
                if (projectSettingAdapter == null) {
                    projectSettingAdapter = new ServiceProjectSettingAdapter(this, itemInfos, status);
                    projectSettingAdapter.setProjectDeleteListener(new ServiceProjectSettingAdapter.DeleteListener() {
                        @Override
                        public void delete() {
                            ListViewUtils.setListViewHeightBasedOnChildren(lvCordCouponServiceProject);
                        }

                        @Override
                        public void toServiceProjectSettingList(int position) {
                            mPosition = position;

                            launchActivityForResult(bundle, ServiceProjectSettingActivity.class, PACKAGE_CHOSE_SERVICE_PROJECT);

                        }

                        @Override
                        public void isGift(int position) {
                            mPosition = position;

                            is_gift = IS_GIFT_YES;
                        }

                        @Override
                        public void notGift(int position) {
                            mPosition = position;

                            is_gift = IS_GIFT_NOT;
                        }
                    });
                    // mPosition is 0 at first and the list now has at least one row, so this
                    // lookup stays in range.
                    ServiceProjectItemInfo info = itemInfos.get(mPosition);

                    // Only the first row added without an adapter gets the current is_gift here;
                    // rows added later keep their defaults.
                    serviceProjectItemInfo.setIs_gift(is_gift);

                    projectSettingAdapter.notifyDataSetChanged();
                    // The adapter is attached after it is notified, so the list draws the new row
                    // on its first layout.
                    lvCordCouponServiceProject.setAdapter(projectSettingAdapter);
                } else {

                    projectSettingAdapter.notifyDataSetChanged();
                }
                // Runs on every add so the list grows by one row height inside the scrolling page.
                ListViewUtils.setListViewHeightBasedOnChildren(lvCordCouponServiceProject);

                break;

            case R.id.etEffectiveTime:
                // The validity picker returns either a date range or a day count, and
                // onActivityResult handles both.
                launchActivityForResult(bundle, EffectiveTimeSettingActivity.class, PACKAGE_COUPON_TYPE);
                break;
            case R.id.rbCommonUse:
                rbCommonUse.setChecked(true);
                rbOtherUse.setChecked(false);

                // Radio buttons outside a RadioGroup are switched together by hand, and
                // service_model follows them.
                service_model = SERVICE_MODEL_COMMON;

                break;
            case R.id.rbOtherUse:
                rbCommonUse.setChecked(false);
                rbOtherUse.setChecked(true);

                service_model = SERVICE_MODEL_OTHERS;

                break;
            case R.id.tvCouponSortExplain:
                //弹出套餐排序解释页面
                showExplainDialog();
                break;

            // Same path as put into storage, but the new package is saved with the listed status.
            case R.id.btnToGroundingNow://放入库存并上架
                initParam();
                couponManageInfo.setStatus(COUPON_STATUS_GROUNDING);
                presenter.addCard(couponManageInfo);
                break;
            case R.id.btnDeleteServicePackage://删除

                // Deleting goes through a confirmation dialog rather than calling the presenter
                // directly.
                showDeleteDialog();
                break;

             case R.id.btnRecoverToStore://放入库存接口
                 if (card_id > 0) {
                    // Recovering moves a package back to storage through the same optionCard call
                    // the other status buttons use.
                    presenter.optionCard(card_id, COUPON_STATUS_RECOVER);
                }
                break;

            default:
                break;
        }
    }
    /**
     * Collects the form into couponManageInfo and sends it as an edit. A positive status from the
     * intent replaces the stored status; at 0 the status already in the info is kept.
     */
    private void finishClick() {
        initParam();
        if (status > 0) {

            couponManageInfo.setStatus(status);
        }

        presenter.editCard(couponManageInfo);

    }
    // 删除
    private void showDeleteDialog() {
        // Stored in the field so the cancel and confirm listeners can dismiss this dialog.
        myDialog = new Dialog(this, R.style.customDialog);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_add_product_sort);
        TextView tvCreateSortTittle = (TextView) myDialog.findViewById(R.id.tvCreateSortTittle);
        tvCreateSortTittle.setText(getString(R.string.delete_package_error_tittle));
        tvCreateSortTittle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_dialog_del_warm), null, null, null);

        LinearLayout llDialogInputLayout = (LinearLayout) myDialog.findViewById(R.id.llDialogInputLayout);
        // Reuses the add-sort dialog layout, hiding its input row and showing a message, and
        // retitling it for deletion.
        llDialogInputLayout.setVisibility(View.GONE);
        TextView tvSortDialogContent = (TextView) myDialog.findViewById(R.id.tvSortDialogContent);
        tvSortDialogContent.setVisibility(View.VISIBLE);
        tvSortDialogContent.setText( getString(R.string.delete_package_error_label));
        TextView tvCreateSortCancel = (TextView) myDialog.findViewById(R.id.tvCreateSortCancel);
        tvCreateSortCancel.setText(getString(R.string.cancel_btn));
        tvCreateSortCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });


        TextView tvCreateSortConfirm = (TextView) myDialog.findViewById(R.id.tvCreateSortConfirm);
        tvCreateSortConfirm.setText(getString(R.string.confirm_btn));
        tvCreateSortConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no saved id the confirm button does nothing and the dialog stays open.
                if (card_id > 0) {
                    presenter.optionCard(card_id, COUPON_STATUS_DELETE);
                    myDialog.dismiss();

                }
            }
        });

    }

    /**
     * Copies widget text and state fields into couponManageInfo; it has to run before each addCard
     * or editCard call, since the presenter only receives this object.
     */
    private void initParam() {
        //卡券包名称
        couponManageInfo.setTitle(etPackageName.getText().toString());
        // A new package has card_id 0, so no card id is set and the request goes out without one.
        if (card_id > 0) {
            couponManageInfo.setCard_id(card_id);
        }
        // The type, days and both range bounds are all sent, so the unused pair keeps whatever
        // value it last held.
        couponManageInfo.setCoupons_type(effectiveType);
        //有效期
        couponManageInfo.setTerm_days(effectiveDaysValue);
        couponManageInfo.setTerm_stime(starDataTimeValue);
        couponManageInfo.setTerm_etime(endDataTimeValue);
        //原价
        couponManageInfo.setMarket_price(etMarketPrice.getText().toString());
        //售价
        couponManageInfo.setSales_price(etSalePrice.getText().toString());
        //库存
        if (!TextUtils.isEmpty(etStoreAmount.getText().toString())) {
            // Text such as "abc" or "99999999999", which overflows int, throws
            // NumberFormatException, and the quantity already in the info is left unchanged.
            try {
                couponManageInfo.setQuantity(Integer.parseInt(etStoreAmount.getText().toString()));
            } catch (NumberFormatException e) {
                // keep the quantity already in the request
            }
        }
        //适用车型
        couponManageInfo.setService_model(service_model);
        //是否限制库存 1限量购买 2无限量购买
        couponManageInfo.setIs_limit_quantity(is_quantity);
        //服务车型
        couponManageInfo.setService_remark(etInputServiceCarType.getText().toString());
        //说明
        couponManageInfo.setCoupons_desc(etInputProductInfo.getText().toString());
        couponManageInfo.setIs_stores(is_stores);
        // Passes the same list the adapter shows, so row edits made through the adapter are
        // included.
        couponManageInfo.setItem_info(itemInfos);
        //排序
         couponManageInfo.setSort_order(etCouponSort.getText().toString());
    }

    /**
     * Switching to limited shows the stock amount row and sets is_quantity to 1; switching to
     * unlimited hides it and sets 2, the value initParam sends.
     */
    RadioGroup.OnCheckedChangeListener limitStockCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbIsLimit://限量购买
                    llStockAmount.setVisibility(View.VISIBLE);
                    is_quantity = 1;
                    break;
                case R.id.rbNoLimit://无限量购买
                    llStockAmount.setVisibility(View.GONE);

                    is_quantity = 2;

                    break;
            }
        }
    };

    /**
     * Keeps the clear icon's visibility in line with the name field after each change.
     */
    private TextWatcher packageNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            etPackageName.getText().toString().length();
            // In view mode the icon stays hidden even when the loaded name is non-empty.
            if (!TextUtils.isEmpty(etPackageName.getText().toString())) {
                if (status == COUPON_STATUS_SHOW) {
                    ivDeletePackageName.setVisibility(View.GONE);
                } else {
                    ivDeletePackageName.setVisibility(View.VISIBLE);
                }

            } else {
                ivDeletePackageName.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Handles the validity and service-project picker results; any other request code, including
     * the store picker's, falls through to default with no effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PACKAGE_COUPON_TYPE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        // A cancelled picker returns without RESULT_OK, so the previous validity
                        // is kept.
                        starTimeValue = data.getStringExtra("starTimeValue");
                        endTimeValue = data.getStringExtra("endTimeValue");
                        starDataTimeValue = data.getLongExtra("starDataTimeValue", 0);
                        endDataTimeValue = data.getLongExtra("endDataTimeValue", 0);
                        // Missing extras read as 0, so picking a range resets the day count to 0
                        // and picking days resets both bounds to 0.
                        effectiveDaysValue = data.getIntExtra("effectiveDaysValue", 0);
                        // Only the two display strings decide the branch, since a long's string
                        // form is never empty. Example: strings present gives a range, while empty
                        // strings with 30 days gives the label 30 followed by the day unit.
                        if (!TextUtils.isEmpty(starTimeValue) && !TextUtils.isEmpty(endTimeValue) && !TextUtils.isEmpty(String.valueOf(starDataTimeValue)) && !TextUtils.isEmpty(String.valueOf(endDataTimeValue))) {
                            etEffectiveTime.setText(starTimeValue + " 至 " + endTimeValue);
                            couponManageInfo.setTerm_stime(starDataTimeValue);
                            couponManageInfo.setTerm_etime(endDataTimeValue);
                            // The type is set here, and initParam later sends it together with the
                            // bounds.
                            effectiveType = COUPON_TYPE_RANGE;

                        } else if (effectiveDaysValue > 0) {
                            // A result with neither a range nor a positive day count leaves the
                            // label and the type unchanged, though the fields above are already
                            // overwritten.
                            etEffectiveTime.setText(String.valueOf(effectiveDaysValue)+" 天");
                            couponManageInfo.setTerm_days(effectiveDaysValue);
                            effectiveType = COUPON_TYPE_DAYS;
                        }
                    }
                }
                break;
            // Writes the chosen project into the row recorded in mPosition when the row asked for
            // it.
            case PACKAGE_CHOSE_SERVICE_PROJECT: {
                //套餐配置项目列表
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        tittle = data.getStringExtra("tittleList");
                        item_id = data.getIntExtra("childIdList", 0);


                        // A missing title or an id of 0 leaves the row unchanged.
                        if (!TextUtils.isEmpty(tittle) && item_id > 0) {

                            // The row object in the shared list is updated in place, so notifying
                            // the adapter is enough to redraw it.
                            ServiceProjectItemInfo mServiceProjectItemInfo = itemInfos.get(mPosition);
                            mServiceProjectItemInfo.setTitle(tittle);
                            mServiceProjectItemInfo.setItem_id(item_id);
                            projectSettingAdapter.notifyDataSetChanged();
                        }

                    }
                }
                break;
            }


            default:
                break;
        }
    }

    /**
     * Called after a status change succeeds; it opens the coupon list and closes this screen so it
     * cannot be reached with Back.
     */
    @Override
    public void optionCardSuccess(MessageInfo messageInfo) {
        //操作成功  返回套餐列表
        launchActivity(bundle, CardCouponManageListActivity.class);
        finish();
    }
}
