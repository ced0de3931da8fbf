/*
 * Sends the category list, save and delete requests for a ProductSortContract.View and reports the
 * results back to it. Each method builds a RequestContent and passes the action name through
 * addParam, adding a JSON object for save and delete. It then shows loading and enqueues the
 * Retrofit call. Every callback checks the view for null and turns loading off before passing on
 * the data, the server message or the network-error string. A successful save reports
 * editSortSuccess and a successful delete reports deleteSortSuccess, and the view then reloads the
 * list itself.
 */
package com.miviren.chejia.ui.product;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ProductSortPresenter implements ProductSortContract.Presenter {

    /**
     * Set once in the constructor; each callback checks it for null before use.
     */
    private ProductSortContract.View productSortView;

    private Context mContext;

    public ProductSortPresenter(Context mContext, ProductSortContract.View productSortView) {
        this.mContext = mContext;
        this.productSortView = productSortView;
    }

    @Override
    public void getGoodsCustomcateList() {
        RequestContent mRequestContent = new RequestContent(mContext);
        final WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The list request carries only the action name, with no JSON parameters.
        Call<HasValueResultInfo<List<GoodsCustomcateList>>> call = NetHelper.getInstance(mContext).getNetService().getGoodsCustomcateList(mRequestContent.addParam("getGoodsCustomcateList"));
        if(productSortView != null){
            productSortView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<List<GoodsCustomcateList>>() {
            @Override
            public void onSuccess(List<GoodsCustomcateList> result) {
                if(productSortView != null){
                    productSortView.showLoading(false);
                    // The result can be null or empty; returnCustomcateList keeps the previous
                    // list in both cases.
                    productSortView.returnCustomcateList(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is passed to the view; onError shows the network-error text.
                if(productSortView != null){
                    productSortView.showLoading(false);
                    productSortView.showError(msg);
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }

            @Override
            public void onError() {
                if(productSortView != null){
                    productSortView.showLoading(false);
                    // Network errors show the txt_network_error string instead of a server
                    // message.
                    productSortView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }

    @Override
    public void addGoodsCustomcate(GoodsCustomcateList goodsCustomcateList) {
        // On JSONException the stack trace is printed and the request is still sent with whatever
        // keys were already put.
        JSONObject paramJson = new JSONObject();
        try {
            // The rename dialog sets the existing id. The create dialog never calls setId, so its
            // id is the bean's default value.
            paramJson.put("id",goodsCustomcateList.getId());
            paramJson.put("title",goodsCustomcateList.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        final WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().addGoodsCustomcate(mRequestContent.addParam("addGoodsCustomcate",paramJson));
        if(productSortView != null){
            productSortView.showLoading(true);
        }
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(productSortView != null){
                    productSortView.showLoading(false);
                    // The same success callback serves both create and rename.
                    productSortView.editSortSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(productSortView != null){
                    productSortView.showLoading(false);
                    productSortView.showError(msg);
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }

            @Override
            public void onError() {
                if(productSortView != null){
                    productSortView.showLoading(false);
                    productSortView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }

    @Override
    public void delGoodsCustomcate(int categoryId) {

        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("id",categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        final WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().delGoodsCustomcate(mRequestContent.addParam("delGoodsCustomcate",paramJson));
        if(productSortView != null){
            productSortView.showLoading(true);
        }
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(productSortView != null){
                    productSortView.showLoading(false);
                    // The view closes the confirmation dialog and reloads the list.
                    productSortView.deleteSortSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(productSortView != null){
                    productSortView.showLoading(false);
                    productSortView.showError(msg);
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }

            @Override
            public void onError() {
                if(productSortView != null){
                    productSortView.showLoading(false);
                    productSortView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }
}
