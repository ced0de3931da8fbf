/*
 * Collects card-coupon search criteria: keyword, card id, a price range, and a listing-time range
 * chosen from one shared popup date picker. Pressing search validates the inputs into
 * requestParame, rejects a search with no criteria and hands the rest to the presenter. The
 * matching items come back through searchClick. It resets the form and opens
 * SearchResultListActivity with both the items and the criteria that produced them.
 */
package com.miviren.chejia.ui.coupon.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.coupon.couponmanage.SearchResultListActivity;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.address.pop.DataPickerPopWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

public class SearchCardCouponActivity extends BaseActivity implements SearchCardCouponContract.View,View.OnClickListener,DataPickerPopWindow.PopDataPickerWindow {

    public static final String MIN_TIME_VALUE = "minTimeValue";
    public static final String MAX_TIME_VALUE = "maxTimeValue";
    public static final String COUNT_VALUE = "count";
    private DataPickerPopWindow dataPickerPopWindow;
    private EditText etSearchCouponKeyWord;//关键字
    private EditText etSearchCouponCardId;//卡号
    private EditText etSearchCouponName;
    private EditText etSearchCouponMinPrice;//最小价格
    private EditText etSearchCouponMaxPrice;//最大价格
    private TextView tvSearchCouponMinTime;//上架最小时间
    private TextView tvSearchCouponMaxTime;//上架最大时间
    private Button btnSearchCouponDoSearch;//开始搜索
    /**
     * Gathers the criteria between clicks. Each input only overwrites its own field when it holds
     * a value. initView creates the object and initData replaces it.
     */
    private SearchRequestParame requestParame;
    /**
     * isPickingMinTime and isPickingMaxTime record which time field opened the shared date picker. After a field is
     * tapped, exactly one of them is true.
     */
    private boolean isPickingMinTime;
    private boolean isPickingMaxTime;
    private SearchCardCouponPresenter presenter;
    private Call<HasValueResultInfo<CardCouponManageItem>> getCardListInfo;
    private LinearLayout mainLayout;
    /**
     * Filled by the picker callbacks and parsed later with the yyyy-MM-dd pattern. A string that
     * does not match that pattern throws ParseException, and the time filter is then left unset.
     */
    private String starTimeValue;
    private String endTimeValue;

    /**
     * Listing-time bounds in seconds since the epoch, computed from the picked dates just before a
     * search.
     */
    private long min_list_time;
    private long max_list_time;

    @Override
    protected boolean isHideTitleView()
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_search_card_coupon;
    }

    @Override
    public void showLoading(boolean isloading)
    {

    }

    @Override
    public void showError(String msg)
    {
        showToast(msg);
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // Both flags start false, so neither picker callback writes anything until a time field
        // has been tapped.
        isPickingMinTime = false;
        isPickingMaxTime = false;
        TopView mTopView = getTopView(true);
        if (mTopView != null)
        {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.search_service_package_tittle));
        }
        presenter = new SearchCardCouponPresenter(this, this);
        requestParame = new SearchRequestParame();
        // The anchor view that the date popup is shown against.
        mainLayout = (LinearLayout) findViewById(R.id.lySearchSetTime);
        etSearchCouponKeyWord = (EditText) findViewById(R.id.etSearchCouponKeyWord);
        etSearchCouponCardId = (EditText) findViewById(R.id.etSearchCouponCardId);
        etSearchCouponName = (EditText) findViewById(R.id.etSearchCouponName);
        etSearchCouponMinPrice = (EditText) findViewById(R.id.etSearchCouponMinPrice);
        etSearchCouponMaxPrice = (EditText) findViewById(R.id.etSearchCouponMaxPrice);
        tvSearchCouponMinTime = (TextView) findViewById(R.id.tvSearchCouponMinTime);
        tvSearchCouponMinTime.setOnClickListener(this);
        tvSearchCouponMaxTime = (TextView) findViewById(R.id.tvSearchCouponMaxTime);
        tvSearchCouponMaxTime.setOnClickListener(this);
        btnSearchCouponDoSearch = (Button) findViewById(R.id.btnSearchCouponDoSearch);
        btnSearchCouponDoSearch.setOnClickListener(this);
    }

    @Override
    public void setPresenter(SearchCardCouponContract.Presenter presenter)
    {

    }

    @Override
    public void searchClick(CardCouponManageItem couponManageItem)
    {
        // A null result does nothing and leaves the form as it is.
        if (couponManageItem != null)
        {
            Bundle b = new Bundle();
            b.putSerializable("intent_key_detail", couponManageItem);
            b.putSerializable("requestParame",requestParame);
            // The result list receives the number of returned items under "intent_key_id", not a
            // card id.
            b.putInt("intent_key_id", couponManageItem.getData().size());
            // initData assigns a new SearchRequestParame instead of clearing the existing one. The
            // object already placed in the bundle therefore keeps the criteria of this search.
            initData();
            launchActivity(b, SearchResultListActivity.class);
        }
    }

    /**
     * Clears the inputs and the stored date strings, and starts a fresh set of criteria. Every
     * numeric criterion is set to -1, which the empty-criteria check in onClick treats as unset.
     */
    private void initData() {
        etSearchCouponKeyWord.setText("");
        etSearchCouponCardId.setText("");
        etSearchCouponMinPrice.setText("");
        etSearchCouponMaxPrice.setText("");
        starTimeValue = "";
        tvSearchCouponMinTime.setText("");
        endTimeValue = "";
        tvSearchCouponMaxTime.setText("");
        requestParame = new SearchRequestParame();
        requestParame.setKeyword("");
        requestParame.setCard_id(-1);
        requestParame.setMax_sales_price(-1);
        requestParame.setMin_sales_price(-1);
        requestParame.setMax_list_time(-1);
        requestParame.setMin_list_time(-1);
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // The current date is read on every click but is only used the first time the picker is
        // built.
        Calendar calendar = Calendar.getInstance();
        int years = calendar.get(Calendar.YEAR);
        int months = calendar.get(Calendar.MONTH);
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        switch (id)
        {
            case R.id.tvSearchCouponMinTime:
                // One picker is created lazily and shared by both time fields, starting at the
                // date of its first creation. The two flags below tell its callbacks which field
                // to fill.
                if (dataPickerPopWindow == null)
                {
                    dataPickerPopWindow = new DataPickerPopWindow(getApplicationContext(),years, months, days);
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                isPickingMinTime = true;
                isPickingMaxTime = false;

                break;

            case R.id.tvSearchCouponMaxTime:
                if (dataPickerPopWindow == null)
                {
                    dataPickerPopWindow = new DataPickerPopWindow(getApplicationContext(),years, months, days);
                    dataPickerPopWindow.setOnBirthdayListener(this);
                }
                dataPickerPopWindow.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                isPickingMinTime = false;
                isPickingMaxTime = true;

                break;

            case R.id.btnSearchCouponDoSearch:
                String time1 = "";
                String time2 = "";
                // This pattern must match the strings the picker delivers.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                if (!TextUtils.isEmpty(etSearchCouponKeyWord.getText().toString()))
                {
                    requestParame.setKeyword(etSearchCouponKeyWord.getText().toString());
                }
                if (!TextUtils.isEmpty(etSearchCouponCardId.getText().toString()))
                {
                    try
                    {
                        // A card id that is not an integer ends the click silently, without
                        // searching or showing a message.
                        requestParame.setCard_id(Integer.parseInt(etSearchCouponCardId.getText().toString()));
                    }
                    catch (NumberFormatException e)
                    {
                        return;
                    }
                }
                // checkPrice returns true on an error. The search continues only when both prices
                // are valid, or when at least one of them is left blank, in which case no price
                // filter is set.
                if (!checkPrice())
                {
                    Date d1 = null;
                    Date d2 = null;

                    // A time filter applies only when both dates are picked. With only one date,
                    // time is not filtered.
                    if (!TextUtils.isEmpty(starTimeValue) && !TextUtils.isEmpty(endTimeValue))
                    {
                        try
                        {
                            d1 = df.parse(starTimeValue);
                            d2 = df.parse(endTimeValue);
                            // Dates are parsed at midnight in the default time zone. Dividing the
                            // milliseconds by 1000 gives seconds, e.g. 1500000000000
                            // becomes 1500000000.
                            long startMillis = d1.getTime();
                            long endMillis = d2.getTime();
                            // convert the millisecond timestamps to seconds
                            time1 = String.valueOf(startMillis / 1000);
                            time2 = String.valueOf(endMillis / 1000);

                            min_list_time = Long.parseLong(time1);
                            max_list_time = Long.parseLong(time2);

                            // Only a reversed range is rejected. Picking the same day for both
                            // ends gives equal bounds, which pass.
                            if (max_list_time < min_list_time)
                            {
                                showToast(getString(R.string.search_service_package_time_error));
                                return;
                            }

                            requestParame.setMin_list_time(min_list_time);
                            requestParame.setMax_list_time(max_list_time);

                        }
                        catch (ParseException e)
                        {
                            // An unparseable date is logged and the search goes on without a time
                            // filter.
                            e.printStackTrace();
                        }
                    }

                    // Any numeric criterion of 0 or less counts as unset. For example, after
                    // initData the keyword is empty and every value is -1, so a prompt is shown
                    // and no request is sent.
                    if (TextUtils.isEmpty(requestParame.getKeyword()) && requestParame.getCard_id() <= 0 && requestParame.getMax_sales_price() <= 0 && requestParame.getMin_sales_price() <= 0 && requestParame.getMax_list_time() <= 0 && requestParame.getMin_list_time() <= 0)
                    {
                        showToast("请输入搜索条件");
                    }
                    else
                    {
                        // Keeps the returned Call. The results themselves arrive separately
                        // through searchClick.
                        getCardListInfo = presenter.getCardListInfo(requestParame);
                    }
                }

                break;
        }
    }

    @Override
    public void SaveData(String date)
    {
        // Only applies the date when the minimum field opened the picker.
        if (isPickingMinTime)
        {
            starTimeValue = date;
            tvSearchCouponMinTime.setText(starTimeValue);
        }
    }

    @Override
    public void SaveNextData(String date)
    {
        // The counterpart of SaveData, for the maximum field.
        if (isPickingMaxTime)
        {
            endTimeValue = date;
            tvSearchCouponMaxTime.setText(endTimeValue);
        }
    }

    /**
     * Returns true when the price range is invalid. With both prices filled in, unparseable text
     * or a maximum not above the minimum counts as invalid; for example, min 50 with max 50 gives
     * true and a toast. If either field is empty it returns false and leaves the price criteria
     * untouched.
     */
    private boolean checkPrice()
    {
        boolean result = false;
        String minPrice = etSearchCouponMinPrice.getText().toString();
        String maxPrice = etSearchCouponMaxPrice.getText().toString();
        if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice))
        {
            double maxPriceValue;
            double minPriceValue;
            try
            {
                maxPriceValue = Double.parseDouble(maxPrice);
                minPriceValue = Double.parseDouble(minPrice);
            }
            catch (NumberFormatException e)
            {
                return true;
            }
            // The comparison is strict, so equal prices fail here, unlike equal dates.
            result = maxPriceValue <= (minPriceValue);
            if (result)
            {
                showToast(getString(R.string.search_service_package_price_error));
                etSearchCouponMaxPrice.setFocusable(true);
            }
            else
            {
                requestParame.setMin_sales_price(minPriceValue);
                requestParame.setMax_sales_price(maxPriceValue);
            }
        }
        return result;
    }

    /**
     * Applies the same rule as checkPrice on each edit. It stores the range only when max is
     * strictly above min, shows a message otherwise, and ignores unparseable text without a
     * message.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String minPrice = etSearchCouponMinPrice.getText().toString();
            String maxPrice = etSearchCouponMaxPrice.getText().toString();
            if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice))
            {
                double maxPriceValue;
                double minPriceValue;
                try
                {
                    maxPriceValue = Double.parseDouble(maxPrice);
                    minPriceValue = Double.parseDouble(minPrice);
                }
                catch (NumberFormatException e)
                {
                    return;
                }
                if (maxPriceValue > minPriceValue)
                {
                    requestParame.setMin_sales_price(minPriceValue);
                    requestParame.setMax_sales_price(maxPriceValue);
                }
                else
                {
                    showToast("请输入大于下限的值");
                }

            }
        }
    };
}
