/*
 * Runs a product screen that adds, edits or only shows a product, chosen by an int mode from the
 * launching intent, while an EditProductPresenter makes the requests for categories, adding,
 * editing, shelving and deleting. An image comes in through a chain of activity results: album or
 * camera, then a crop step, then UploadImageActivity, whose returned URL is appended to
 * productImageInfos and shown as a thumbnail in the FlowLayout. The add-image button stays the
 * last child of that layout until five images are held. Before each add or edit request, initParam
 * copies the form, the goodstype ids and the image list into the shared mAddProductParam.
 */
package com.miviren.chejia.ui.product.edit;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.ui.personal.aftermarket.store.UploadImageActivity;
import com.miviren.chejia.ui.product.ProductManageListActivity;
import com.miviren.chejia.ui.product.bean.AddProductParam;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.ProductImageInfo;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;
import com.miviren.chejia.ui.product.search.BatchManagePopWindow;
import com.miviren.chejia.utils.CameraUtil;
import com.miviren.chejia.utils.permissions.EasyPermissions;
import com.miviren.chejia.view.FlowLayout;
import com.miviren.chejia.view.SelectPhotosPopupWindow;
import com.miviren.chejia.view.TopView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品编辑界面
 */
public class EditProductActivity extends BaseActivity implements View.OnClickListener, EditProductContract.View, SelectPhotosPopupWindow.OnSortTypeListener {

    /**
     * Request code for UploadImageActivity, which is started after a crop; onActivityResult
     * matches this code to read the uploaded image back.
     */
    private static final int PRODUCT_IMAGE_LOGO_CODEE = 100;
    private LinearLayout llEditProductButton;
    private LinearLayout llAddProductButton;
    private ScrollView llRootView;
    private Button btnAddTOStoreHouse;
    private Button btnGroundingToSale;

    private Button btnDeleteProduct;
    private Button btnToGrounding;
    private Button btnOffTheShelf;

    private TextView tvProductChoseSort;
    private View popWindowBgView;
    private AddProductParam mAddProductParam;
    private FlowLayout mFlowLayout;
    /**
     * Image cap: uploadImageClick refuses to open the picker at this count, addDescribeImage drops
     * the add button on reaching it, and deleting one image brings the button back.
     */
    private final int MAX_UPLOAD_IMAGES = 5;
    private EditProductPresenter presenter;
    /**
     * LOGO is the only value; uploadImageClick sets it, and both the crop step and the upload step
     * in onActivityResult run only while it holds.
     */
    private SelectPicFrom mSelectPicFrom = SelectPicFrom.LOGO;
    private SelectPhotosPopupWindow mSelectPhotosPopupWindow;
    /**
     * File path returned by CameraUtil.takePicture; the camera result branch reads the photo from
     * here, and it is kept in the saved instance state so it survives the activity being recreated
     * while the camera is open.
     */
    private String imgPath;
    /**
     * One field for whichever dialog was opened last, the new-category prompt or the delete
     * prompt; addGoodsSuccess and editSortSuccess dismiss it through this field.
     */
    private Dialog myDialog;

    /**
     * Name typed in the new-category dialog; showDialog resets it to null, so a name from an
     * earlier dialog is never sent.
     */
    private String sortName;
    private String picSaveUrl;
    /**
     * Title of the chosen category: first taken from the "GoodsCustomCateTittle" extra, then
     * replaced when a category is picked in the popup.
     */
    private String sortTittle;

    /**
     * Status of the loaded product, sent with the edit request; it stays 0 when no product was
     * passed or its status is not positive.
     */
    private int productStatus;

    /**
     * Images in display order that go into the request; each thumbnail's delete handler holds the
     * very object it was built from and removes that object from this list.
     */
    private List<ProductImageInfo> productImageInfos = new ArrayList<>();
    private List<GoodsCustomcateList> mGoodsCustomcateList = new ArrayList<>();
    private BatchManagePopWindow popWindow;

    /**
     * Id of the loaded product as a string; the shelve, unshelve and delete requests all send this
     * list, which stays empty in add mode.
     */
    private List<String> goods_id = new ArrayList<>();
    /**
     * Category ids as strings; loadData adds every id whose title matches sortTittle, and a popup
     * pick replaces them all with one id.
     */
    private List<String> goodstype = new ArrayList<>();
    /**
     * Mode from the "intent_key_id" extra: 1 is add, 3 is read-only view, and any other value, 0
     * included, is edit.
     */
    private int Type;
    /**
     * Id sent by every add or edit request through initParam; it stays 0 when no product was
     * passed.
     */
    private int GoodsId;
    private ProductInfo mProductInfo;


    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * The presenter is built directly in initView, so this setter has nothing to store.
     */
    @Override
    public void setPresenter(EditProductContract.Presenter presenter) {

    }

    /**
     * Callback from the photo popup: SELECT_FIRST opens the album, and SELECT_SECOND opens the
     * camera once the CAMERA permission is held.
     */
    @Override
    public void change(int status) {
        if (status == SelectPhotosPopupWindow.SELECT_FIRST) {
            CameraUtil.onSelectLocalPhoto(EditProductActivity.this);
        } else if (status == SelectPhotosPopupWindow.SELECT_SECOND) {
            // Without camera permission it only asks (request 101) and returns, so no photo is
            // taken on this tap.
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        101, Manifest.permission.CAMERA);
                return;
            }
            // The result intent is not used to find the photo; onActivityResult reads the file
            // from this stored path.
            imgPath = CameraUtil.takePicture(EditProductActivity.this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imgPath = savedInstanceState.getString("imgPath");
    }

    enum SelectPicFrom {
        LOGO
    }

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_product;
    }

    /**
     * Order matters here: the category list is requested first, the intent is read, and views are
     * bound before the mode decides the title and button bars.
     */
    @Override
    public void initView(Bundle state) {
        presenter = new EditProductPresenter(this, this);
        presenter.getGoodsCustomcateList();
        Type = getIntent().getIntExtra("intent_key_id", 0);
        mProductInfo = (ProductInfo) getIntent().getSerializableExtra("intent_key_detail");
        sortTittle = getIntent().getStringExtra("GoodsCustomCateTittle");
        llRootView = (ScrollView) findViewById(R.id.llRegisterFinishRootView);
        llEditProductButton = (LinearLayout) findViewById(R.id.llEditProductButton);
        llAddProductButton = (LinearLayout) findViewById(R.id.llAddProductButton);
        mAddProductParam = new AddProductParam();
        mFlowLayout = (FlowLayout) findViewById(R.id.gvProductAddImageFlowLayout);
        // The add button must be in the layout before loadData runs, because addDescribeImage
        // inserts each thumbnail just ahead of the last child.
        addUploadButton();
        etProductName = (EditText) findViewById(R.id.etProductName);
        etProductName.addTextChangedListener(textWatcher);
        etProductBrandName = (EditText) findViewById(R.id.etProductBrandName);
        etSelectCarType = (EditText) findViewById(R.id.etSelectCarType);
        etProductModel = (EditText) findViewById(R.id.etProductModel);
        etProductSalePrice = (EditText) findViewById(R.id.etProductSalePrice);
        etProductMarketPrice = (EditText) findViewById(R.id.etProductMarketPrice);
        etProductStoreAmount = (EditText) findViewById(R.id.etProductStoreAmount);
        mSelectPhotosPopupWindow = new SelectPhotosPopupWindow(this);
        mSelectPhotosPopupWindow.setOnSelectedListener(this);
        tvProductChoseSort = (TextView) findViewById(R.id.tvProductChoseSort);
        tvProductChoseSort.setOnClickListener(this);

        btnAddTOStoreHouse = (Button) findViewById(R.id.btnAddTOStoreHouse);
        btnAddTOStoreHouse.setOnClickListener(this);

        btnGroundingToSale = (Button) findViewById(R.id.btnGroundingToSale);
        btnGroundingToSale.setOnClickListener(this);

        btnDeleteProduct = (Button) findViewById(R.id.btnDeleteProduct);
        btnDeleteProduct.setOnClickListener(this);

        btnToGrounding = (Button) findViewById(R.id.btnToGrounding);
        btnToGrounding.setOnClickListener(this);

        btnOffTheShelf = (Button) findViewById(R.id.btnOffTheShelf);
        btnOffTheShelf.setOnClickListener(this);

        popWindowBgView = findViewById(R.id.popupWindowBg);
        popWindowBgView.setOnClickListener(this);
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            // Add mode shows only the add bar, whose buttons store the new product either off the
            // shelf or on sale.
            if (Type > 0 && Type == 1) {
                mTopView.setTitle(R.string.add_product_tittle);
                llEditProductButton.setVisibility(View.GONE);
                llAddProductButton.setVisibility(View.VISIBLE);
            } else if (Type == 3) {
                mTopView.setTitle(R.string.show_product_tittle);
                etProductName.setEnabled(false);
                etProductBrandName.setEnabled(false);
                etSelectCarType.setEnabled(false);
                etProductModel.setEnabled(false);
                etProductSalePrice.setEnabled(false);
                etProductMarketPrice.setEnabled(false);
                etProductStoreAmount.setEnabled(false);
                tvProductChoseSort.setEnabled(false);
                mFlowLayout.setEnabled(false);
                llEditProductButton.setVisibility(View.GONE);
                llAddProductButton.setVisibility(View.GONE);
            } else {
                mTopView.setTitle(R.string.edit_product_tittle);
                llEditProductButton.setVisibility(View.VISIBLE);
                llAddProductButton.setVisibility(View.GONE);
                mTopView.setRightTxt(getString(R.string.finish));
                mTopView.setOnRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initParam();
                        mAddProductParam.setStatus(productStatus);
                        presenter.editGoods(mAddProductParam);
                    }
                });
            }
        }
        // With no product passed, an empty ProductInfo is put in its place so later reads of
        // mProductInfo find an object.
        if (mProductInfo != null) {
            loadData();
        } else {
            mProductInfo = new ProductInfo();
        }
    }

    /**
     * Fills the form from the passed product and writes each non-empty value into mAddProductParam
     * as well, then sets the category ids and chooses which status buttons show.
     */
    private void loadData() {
        //商品id
        if (!TextUtils.isEmpty(String.valueOf(mProductInfo.getId()))) {
            goods_id.add(String.valueOf(mProductInfo.getId()));
            GoodsId = mProductInfo.getId();
        }
        //商品标题
        if (!TextUtils.isEmpty(mProductInfo.getTitle())) {
            etProductName.setText(mProductInfo.getTitle());
            mAddProductParam.setTitle(mProductInfo.getTitle());
        }
        //品牌名称
        if (!TextUtils.isEmpty(mProductInfo.getStore_brand_name())) {
            etProductBrandName.setText(mProductInfo.getStore_brand_name());
            mAddProductParam.setStore_brand_name(mProductInfo.getStore_brand_name());
        }

        //商品卖点
        if (!TextUtils.isEmpty(mProductInfo.getSell_point())) {
            etSelectCarType.setText(mProductInfo.getSell_point());
            mAddProductParam.setSell_point(mProductInfo.getSell_point());
        }
        //商品型号
        if (!TextUtils.isEmpty(mProductInfo.getGoods_marques())) {
            etProductModel.setText(mProductInfo.getGoods_marques());
            mAddProductParam.setGoods_marques(mProductInfo.getGoods_marques());
        }
        //商品销售
        if (!TextUtils.isEmpty(mProductInfo.getSales_price())) {
            etProductSalePrice.setText(mProductInfo.getSales_price());
            mAddProductParam.setSales_price(mProductInfo.getSales_price());
        }
        if (!TextUtils.isEmpty(mProductInfo.getMarket_price())) {
            etProductMarketPrice.setText(mProductInfo.getMarket_price());
            mAddProductParam.setMarket_price(mProductInfo.getMarket_price());
        }
        if (!TextUtils.isEmpty(String.valueOf(mProductInfo.getQuantity()))) {
            etProductStoreAmount.setText(String.valueOf(mProductInfo.getQuantity()));
            mAddProductParam.setQuantity(mProductInfo.getQuantity());
        }

        // Each server image URL gets a new ProductImageInfo that is both stored in
        // productImageInfos and passed to addDescribeImage, so a thumbnail and its list entry are
        // one object.
        if (mProductInfo.getGoods_image() != null && mProductInfo.getGoods_image().size() > 0) {
            for (int i = 0; i < mProductInfo.getGoods_image().size(); i++) {
                ProductImageInfo productImageInfo = new ProductImageInfo();
                productImageInfo.setPic_url(mProductInfo.getGoods_image().get(i).getPic_url());
                productImageInfos.add(productImageInfo);
                addDescribeImage(productImageInfo);
            }
        }

        // The category is matched by title against the list held at this moment; if no title
        // matches, goodstype stays empty, and several matching titles add several ids.
        if (!TextUtils.isEmpty(sortTittle)) {
            tvProductChoseSort.setText(sortTittle);
            for (int i = 0; i < mGoodsCustomcateList.size(); i++) {
                if (mGoodsCustomcateList.get(i).getTitle().equals(sortTittle)) {
                    goodstype.add(String.valueOf(mGoodsCustomcateList.get(i).getId()));
                }
            }
        }
        // An on-sale product shows only the unshelve button; any other positive status shows
        // delete and shelve, and a status of 0 or below leaves the buttons as the layout set them.
        if (mProductInfo.getStatus() > 0) {
            productStatus = mProductInfo.getStatus();
            if (mProductInfo.getStatus() == ProductInfo.PRODUCT_STATUS_GROUNDING) {
                btnDeleteProduct.setVisibility(View.GONE);
                btnToGrounding.setVisibility(View.GONE);
                btnOffTheShelf.setVisibility(View.VISIBLE);
            } else {
                btnDeleteProduct.setVisibility(View.VISIBLE);
                btnToGrounding.setVisibility(View.VISIBLE);
                btnOffTheShelf.setVisibility(View.GONE);
            }
        }
    }

    private EditText etProductName;
    private EditText etProductBrandName;
    private EditText etSelectCarType;
    private EditText etProductModel;
    private EditText etProductSalePrice;
    private EditText etProductMarketPrice;
    private EditText etProductStoreAmount;

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Built on every click, but only the shelve and unshelve cases fill it and send it.
        RegainParam param = new RegainParam();
        switch (id) {
            // 选择商品所属分类
            case R.id.tvProductChoseSort:
                // A new popup is built on each tap from the category list held at that moment, so
                // categories loaded later appear the next time it opens.
                popWindow = new BatchManagePopWindow(this, mGoodsCustomcateList);
                popWindow.setOnSelectedSortListener(new BatchManagePopWindow.OnSelectedSortListener() {
                    @Override
                    public void dismissPop() {
                        popWindow.dismiss();
                        popWindowBgView.setVisibility(View.GONE);
                    }

                    @Override
                    public void selectedSort(int position) {
                        popWindow.dismiss();
                        popWindowBgView.setVisibility(View.GONE);
                        // The picked position is used as a category id and replaces any earlier
                        // pick in goodstype.
                        if (position > 0) {
                            goodstype.clear();
                            goodstype.add(String.valueOf(position));
                            for (int i = 0; i < mGoodsCustomcateList.size(); i++) {
                                // A category is found by id, not by list index; position 0 or
                                // below leaves goodstype and the shown title as they were.
                                if ((mGoodsCustomcateList.get(i).getId() == position)) {
                                    sortTittle = mGoodsCustomcateList.get(i).getTitle();
                                    tvProductChoseSort.setText(sortTittle);
                                }
                            }
                        }
                    }

                    @Override
                    public void createSort() {//创建新的分类
                        popWindow.dismiss();
                        popWindowBgView.setVisibility(View.GONE);
                        showDialog();
                    }
                });
                // Shown at the bottom of bottom_view, with the background view made visible behind
                // it; a tap on that background hides only the background, not the popup.
                popWindow.showAtLocation((View) findViewById(R.id.bottom_view), Gravity.BOTTOM, 0, 0);
                popWindowBgView.setVisibility(View.VISIBLE);
                break;
            case R.id.btnDeleteProduct: //删除
                showDeleteDialog();
                break;
            case R.id.btnToGrounding://上架
                // Shelve sends type 1 and unshelve type 2, each with goods_id; in add mode the
                // list is empty.
                if (goods_id != null) {
                    param.setType(1);
                    param.setGoods_ids(goods_id);
                    presenter.opStoreGoods(param);
                }
                break;
            case R.id.btnOffTheShelf: //下架
                if (goods_id != null) {
                    param.setType(2);
                    param.setGoods_ids(goods_id);
                    presenter.opStoreGoods(param);
                }
                break;
            // Both add buttons send the same form and differ only in status: off the shelf for the
            // store, or on sale at once.
            case R.id.btnAddTOStoreHouse: //添加到仓库
                initParam();
                mAddProductParam.setStatus(ProductInfo.PRODUCT_STATUS_OFF_SHELF);
                presenter.addGoods(mAddProductParam);
                break;
            case R.id.btnGroundingToSale: //上架到商店并出售
                initParam();
                mAddProductParam.setStatus(ProductInfo.PRODUCT_STATUS_GROUNDING);
                presenter.addGoods(mAddProductParam);
                break;
            case R.id.popupWindowBg:
                popWindowBgView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化参数
     */
    private void initParam() {
        // Copies the current form into the request: text fields are sent as typed, empty strings
        // included, and prices stay text.
        mAddProductParam.setGoods_id(GoodsId);
        mAddProductParam.setTitle(etProductName.getText().toString());
        mAddProductParam.setStore_brand_name(etProductBrandName.getText().toString());
        mAddProductParam.setSales_price(etProductSalePrice.getText().toString());
        mAddProductParam.setMarket_price(etProductMarketPrice.getText().toString());
        // Empty stock text, or text that is not a whole int such as anything above 2147483647,
        // keeps the quantity already in the request.
        if (!TextUtils.isEmpty(etProductStoreAmount.getText().toString())) {
            try {
                mAddProductParam.setQuantity(Integer.parseInt(etProductStoreAmount.getText().toString()));
            } catch (NumberFormatException e) {
                // keep the quantity already in the request
            }
        }
        mAddProductParam.setSell_point(etSelectCarType.getText().toString());
        mAddProductParam.setGoods_marques(etProductModel.getText().toString());
        // The list itself is handed over, so a later popup pick changes what this request object
        // holds.
        if (goodstype != null) {
            mAddProductParam.setGoodstype(goodstype);
        }
        // With no images the request keeps whatever list it held before; the delete handler and
        // the upload result also set this list directly.
        if (productImageInfos.size() > 0) {
            mAddProductParam.setGoods_image(productImageInfos); // 商品图片
        }
    }

    @Override
    public void returnImageInfo(UploadImageInfo info) {
        picSaveUrl = info.getSave_pic();
    }

    /**
     * Opens the photo popup only below the cap: with 4 images held it opens, with 5 it shows a
     * toast.
     */
    @Override
    public void uploadImageClick() {
        if (productImageInfos.size() < MAX_UPLOAD_IMAGES) {
            mSelectPhotosPopupWindow.show(llRootView);
            mSelectPicFrom = SelectPicFrom.LOGO;
        } else {
            showToast(getString(R.string.product_add_image_error));
        }

    }

    /**
     * Success handler for a presenter request: closes any open dialog, shows the server message
     * when there is one, opens the product list and finishes this screen.
     */
    @Override
    public void addGoodsSuccess(MessageInfo messageInfo) {
        if (myDialog != null) {
            myDialog.dismiss();
        }
        if (messageInfo != null && !TextUtils.isEmpty(messageInfo.getMsg())) {
            showToast(messageInfo.getMsg());
        }
        Bundle bundle = new Bundle();
        launchActivity(bundle, ProductManageListActivity.class);
        finish();
    }

    @Override
    public void returnCustomcateList(List<GoodsCustomcateList> goodsCustomcateLists) {
        if (goodsCustomcateLists != null && goodsCustomcateLists.size() > 0) {
            mGoodsCustomcateList = goodsCustomcateLists;
        }
    }

    @Override
    public void editSortSuccess() {
        presenter.getGoodsCustomcateList();
        // myDialog is not null-checked here, so this relies on a dialog having been opened first.
        myDialog.dismiss();
    }

    /**
     * 添加商品分类
     */
    private void showDialog() {
        // Reuses dialog_add_product_sort for creating a category: the plain title is hidden and
        // the title with a background and an add icon is shown.
        myDialog = new Dialog(this, R.style.customDialog);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_add_product_sort);
        TextView tvCreateSortTittle = (TextView) myDialog.findViewById(R.id.tvCreateSortTittle);
        tvCreateSortTittle.setVisibility(View.GONE);
        TextView tvDialogTxt = (TextView) myDialog.findViewById(R.id.tvDialogTittleWithBg);
        tvDialogTxt.setVisibility(View.VISIBLE);
        tvDialogTxt.setText(getString(R.string.create_sort_label));
        tvDialogTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_dialog_add_sort), null, null, null);
        final ImageView ivDialogCleanInput = (ImageView) myDialog.findViewById(R.id.ivDialogCleanInput);
        sortName = null;
        final EditText etCreateSortName = (EditText) myDialog.findViewById(R.id.etCreateSortName);
        etCreateSortName.setFocusable(true);
        etCreateSortName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The latest typed name is kept in sortName, which confirm reads; empty text
                // hides the clear icon.
                sortName = etCreateSortName.getText().toString();
                if (!TextUtils.isEmpty(sortName)) {
                    ivDialogCleanInput.setVisibility(View.VISIBLE);
                } else {
                    ivDialogCleanInput.setVisibility(View.GONE);
                }
            }
        });
        ivDialogCleanInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear icon sets the text to the empty_list string resource, and the watcher
                // above then updates sortName and the icon.
                etCreateSortName.setText(R.string.empty_list);
            }
        });
        TextView tvCreateSortCancel = (TextView) myDialog.findViewById(R.id.tvCreateSortCancel);
        tvCreateSortCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editSortSuccess();
            }
        });
        TextView tvCreateSortConfirm = (TextView) myDialog.findViewById(R.id.tvCreateSortConfirm);
        tvCreateSortConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty name is sent as a new category holding only its title; an empty name
                // just closes the dialog.
                if (!TextUtils.isEmpty(sortName)) {
                    GoodsCustomcateList category = new GoodsCustomcateList();
                    category.setTitle(sortName);
                    presenter.addGoodsCustomcate(category);
                } else {
                    editSortSuccess();
                }
            }
        });
    }


    /**
     * 增加删除商品弹框
     */
    private void showDeleteDialog() {
        // Same dialog layout turned into a delete prompt: the input row is hidden and a warning
        // title and text are shown.
        myDialog = new Dialog(this, R.style.customDialog);
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_add_product_sort);
        final LinearLayout llDialogInputLayout = (LinearLayout) myDialog.findViewById(R.id.llDialogInputLayout);
        llDialogInputLayout.setVisibility(View.GONE);

        TextView tvDialogTittle = (TextView) myDialog.findViewById(R.id.tvCreateSortTittle);
        tvDialogTittle.setText(getString(R.string.delete_product_error_tittle));
        tvDialogTittle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_dialog_del_warm), null, null, null);
        // 设置dialog对话框内容
        TextView tvSortDialogContent = (TextView) myDialog.findViewById(R.id.tvSortDialogContent);
        tvSortDialogContent.setVisibility(View.VISIBLE);
        tvSortDialogContent.setText(getString(R.string.delete_product_error_label));
        TextView tvCreateSortCancel = (TextView) myDialog.findViewById(R.id.tvCreateSortCancel);
        tvCreateSortCancel.setText(getString(R.string.cancel_btn));
        tvCreateSortCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; goods_id and the form stay as they were.
                myDialog.dismiss();
            }
        });
        TextView tvCreateSortConfirm = (TextView) myDialog.findViewById(R.id.tvCreateSortConfirm);
        tvCreateSortConfirm.setText(getString(R.string.confirm_btn));
        tvCreateSortConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm sends type 5 with goods_id, and the dialog stays open after the request
                // is sent.
                if (goods_id != null) {
                    RegainParam param = new RegainParam();
                    param.setType(5);
                    param.setGoods_ids(goods_id);
                    presenter.opStoreGoods(param);
                }
            }
        });
    }

    /**
     * Builds one thumbnail a fifth of (screen width minus 55) wide, for example (1080 − 55) / 5 =
     * 205 pixels, loads its URL with Glide and places it before the add button.
     */
    private void addDescribeImage(final ProductImageInfo image) {
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((width - 55) / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.list_item_product_image, null);
        view.setLayoutParams(params);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivProductAddImage);
        final ImageView imageButton = (ImageView) view.findViewById(R.id.ivProductDeleteImage);

        String url = image.getPic_url();
        Glide.with(this).load(url).placeholder(R.drawable.ic_refreshing).error(R.drawable.ic_refreshing).into(imageView);

        // 删除图片按钮
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete icon's parent view is the thumbnail that gets removed.
                View view = (View) v.getParent();
                mFlowLayout.removeView(view);
                // The same list object is put back into the request, so it no longer holds the
                // deleted image.
                if (productImageInfos.size() > 0) {
                    if (productImageInfos.contains(image)) {
                        productImageInfos.remove(image);
                    }
                    mAddProductParam.setGoods_image(productImageInfos); // 商品图片
                }
                // The add button was removed when the count reached five, so a delete that leaves
                // exactly four adds it back at the end.
                if (productImageInfos.size() == MAX_UPLOAD_IMAGES - 1) {
                    addUploadButton();
                }
            }
        });
        // In view mode the delete icon is disabled, so images cannot be removed.
        if (Type == 3) {
            mFlowLayout.setEnabled(false);
            imageButton.setEnabled(false);
        }
        // Inserting at childCount − 1 keeps the add button last, so images stay in the order they
        // arrived.
        mFlowLayout.addView(view, mFlowLayout.getChildCount() - 1);
        // 判断当前是否已满
        if (productImageInfos.size() >= MAX_UPLOAD_IMAGES) {
            if (mFlowLayout.getChildCount() > MAX_UPLOAD_IMAGES) {
                if ((productImageInfos.size() + 1) == mFlowLayout.getChildCount()) {
                    mFlowLayout.removeViewAt(mFlowLayout.getChildCount() - 1);
                }
            }
        }
    }

    /**
     * 添加上传图片按钮
     */
    private void addUploadButton() {
        // Same width rule as the thumbnails; the button is appended at the end, and its tap goes
        // through uploadImageClick and its cap check.
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((width - 55) / 5, LinearLayout.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(this).inflate(R.layout.item_list_add_upload_image, null);
        view.setLayoutParams(params);
        ImageView imb = (ImageView) view.findViewById(R.id.upload_describe_image_imb);
        imb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImageClick();
            }
        });

        mFlowLayout.addView(view);
        if (Type == 3) {
            mFlowLayout.setEnabled(false);
            imb.setEnabled(false);
        }

    }

    /**
     * Watches the product name field added in initView and cuts the text back when it grows past
     * the length limit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // 限制商品名称长度：字符 32–122 计 1，其他字符计 2，超过 60 即截断
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed text is measured, so a cut also drops leading and trailing spaces.
            // Example: 30 wide characters count 60, the 31st brings it to 62, and the text is cut
            // to its first 30 characters. The setText calls this watcher again, which then finds
            // 60 or less and stops.
            Editable editable = etProductName.getText();
            String str = editable.toString().trim();
            int selEndIndex = Selection.getSelectionEnd(editable);
            int textLength = 0;
            for (int i = 0; i < str.length(); i++) {
                char temp = str.charAt(i);
                if (temp >= 32 && temp <= 122) {
                    textLength++;
                } else {
                    textLength += 2;
                }

                if (textLength > 60) {
                    String newStr = str.substring(0, i);
                    etProductName.setText(newStr);
                    editable = etProductName.getText();
                    int newLen = editable.length();
                    // The cursor is put back where it was, but never past the end of the shorter
                    // text.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    showToast(getString(R.string.product_input_name_length_error));
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Handles each step of the image chain in turn: an album or camera result starts the crop, a
     * crop result starts the upload, and an upload result adds the image. Results that are not
     * RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An album result that already carries "uploadImageInfo" skips this branch; an album
            // result without it, or any camera result, goes on to be cropped.
            if ((requestCode == CameraUtil.REQUEST_CODE_ALBUM && (data == null || !data.hasExtra("uploadImageInfo")))
                    || requestCode == CameraUtil.REQUEST_CODE_CAMERA) { // 文件请求
                String filePath = null;
                if (requestCode == CameraUtil.REQUEST_CODE_ALBUM) {

                    // Without read permission it only asks (request 100) and returns, so this
                    // picked image is dropped.
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_read_storage), 100, Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }
                    if (data != null) {
                        Uri uri = data.getData();
                        filePath = CameraUtil.getRealFilePath(this, uri);

                    }
                }
                if (requestCode == CameraUtil.REQUEST_CODE_CAMERA) {
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), 101, Manifest.permission.CAMERA);
                        return;
                    }
                    // The camera photo is read from the path kept by change or restored from the
                    // saved state.
                    filePath = imgPath;
                }
                if (mSelectPicFrom == SelectPicFrom.LOGO) {

                    if (!TextUtils.isEmpty(filePath)) {
                        // The chosen file goes to startCropActivity with 1 and 1; an empty path
                        // starts nothing.
                        startCropActivity(new File(filePath), 1, 1);
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop returns the cropped image's URI; its file path is passed to
                // UploadImageActivity under "filePath".
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    String path = CameraUtil.getRealFilePath(this, resultUri);
                    Bundle bundle = new Bundle();
                    bundle.putString("filePath", path);

                    if (mSelectPicFrom == SelectPicFrom.LOGO) {
                        if (!TextUtils.isEmpty(path)) {
                            launchActivityForResult(bundle, UploadImageActivity.class, PRODUCT_IMAGE_LOGO_CODEE);
                        }
                    }
                } else {
                    showToast(getString(R.string.toast_cannot_retrieve_cropped_image));
                }
            }

            // A separate if rather than else-if: it checks the request code on every OK result
            // and, when that is the upload code, appends the image by its src URL and shows its
            // thumbnail.
            if (requestCode == PRODUCT_IMAGE_LOGO_CODEE) {
                if (data != null) {
                    UploadImageInfo image = (UploadImageInfo) data.getSerializableExtra("uploadImageInfo");
                    if (image != null) {
                        ProductImageInfo productImageInfo = new ProductImageInfo();
                        productImageInfo.setPic_url(image.getSrc());
                        productImageInfos.add(productImageInfo);
                        mAddProductParam.setGoods_image(productImageInfos);
                        addDescribeImage(productImageInfo);
                    }
                }
            }

        }
    }
}
