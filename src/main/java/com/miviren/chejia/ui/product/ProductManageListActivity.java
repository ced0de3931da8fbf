/*
 * Hosts the product-management tabs: a four-page ViewPager holding the on-sale, stock, recycle-bin
 * and sort fragments, with a RadioGroup whose checked button selects the page. The right icon in
 * the title bar opens SearchProductActivity. Page indices are the PRODUCT_*_PAGE constants, used
 * by both the radio listener and the pager adapter, and ProductType tells the shared list adapter
 * which list a fragment shows.
 */
package com.miviren.chejia.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.ui.product.search.SearchProductActivity;
import com.miviren.chejia.view.CanScrollViewPager;
import com.miviren.chejia.view.TopView;

/**
 * 功能：商品管理首页——在售、库存、回收站、排序
 * 此 Activity 作为 在售、库存、回收站及排序的底座。
 * OnSaleProductListFragment、OnStoreProductListFragment、RecycleBinProductListFragment、ProductSortListFragment分别作为其具体展示容器，根据点击的事件自动选择；
 */

public class ProductManageListActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    // 商品管理页面滑动控件
    private CanScrollViewPager viewPager;

    // 商品管理页面导航控件
    private RadioGroup rgProductSortRadioGroup;
    private RadioButton rbtProductSortOnSale;
    private RadioButton rbtProductSortOnStore;
    private RadioButton rbtProductSortRecycle;
    private RadioButton rbtProductSort;

    private int current_item = 0;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView topView = getTopView(true);
        if (topView != null) {
            topView.setTitle(getString(R.string.store_product_tittle));
            topView.setTapViewBgRes(R.color.white);
            topView.setRigthIcon(R.drawable.ic_product_search);
            topView.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ProductManageListActivity.this, SearchProductActivity.class);
                    startActivity(intent);
                }
            });
        }
        viewPager = (CanScrollViewPager) findViewById(R.id.vpagerProductList);
        // Page changes come from the radio listener below through setCurrentItem.
        viewPager.setScanScroll(false);

        rgProductSortRadioGroup = (RadioGroup) findViewById(R.id.rgProductSortRadioGroup);
        rbtProductSortOnSale = (RadioButton) findViewById(R.id.rbtProductSortOnSale);
        rbtProductSortOnStore = (RadioButton) findViewById(R.id.rbtProductSortOnStore);
        rbtProductSortRecycle = (RadioButton) findViewById(R.id.rbtProductSortRecycle);
        rbtProductSort = (RadioButton) findViewById(R.id.rbtProductSort);

        rgProductSortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab to its page constant; any other id falls back to the on-sale page.
                switch (checkedId) {
                    case R.id.rbtProductSortOnSale:
                        viewPager.setCurrentItem(PRODUCT_ON_SALE_PAGE);
                        break;
                    case R.id.rbtProductSortOnStore:
                        viewPager.setCurrentItem(PRODUCT_ON_STORE_PAGE);
                        break;
                    case R.id.rbtProductSortRecycle:
                        viewPager.setCurrentItem(PRODUCT_RECYCLE_PAGE);
                        break;
                    case R.id.rbtProductSort:
                        viewPager.setCurrentItem(PRODUCT_SORT_PAGE);
                        break;
                    default:
                        viewPager.setCurrentItem(PRODUCT_ON_SALE_PAGE);
                        break;
                }
            }
        });
        // Checking the on-sale tab runs the listener above, which selects page 0.
        rgProductSortRadioGroup.check(R.id.rbtProductSortOnSale);
        viewPager.setAdapter(getAdapter());
        // With four pages, a limit of 4 keeps every page that has been created attached, so
        // switching tabs does not tear down a fragment and reload its list.
        viewPager.setOffscreenPageLimit(4);
    }

    private FragmentPagerAdapter getAdapter() {
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment mBaseFragment;
                switch (position) {
                    case PRODUCT_ON_SALE_PAGE:
                        mBaseFragment = new OnSaleProductListFragment();
                        break;
                    case PRODUCT_ON_STORE_PAGE:
                        mBaseFragment = new OnStoreProductListFragment();
                        break;
                    case PRODUCT_RECYCLE_PAGE:
                        mBaseFragment = new RecycleBinProductListFragment();
                        break;
                    case PRODUCT_SORT_PAGE:
                        mBaseFragment = new ProductSortListFragment();
                        break;
                    default:
                        mBaseFragment = new OnSaleProductListFragment();
                        break;
                }
                return mBaseFragment;
            }

            @Override
            public int getCount() {
                // Has to match the number of page constants and the switch cases in getItem.
                return 4;
            }
        };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 商品分页
    public static final int PRODUCT_ON_SALE_PAGE = 0;
    public static final int PRODUCT_ON_STORE_PAGE = 1;
    public static final int PRODUCT_RECYCLE_PAGE = 2;
    public static final int PRODUCT_SORT_PAGE = 3;


    /**
     * Passed to ProductListAdapter by each list fragment; the stock fragment passes ON_STORE.
     */
    public enum ProductType {
        ON_SALE, ON_STORE, ON_RECYCLE
    }
}
