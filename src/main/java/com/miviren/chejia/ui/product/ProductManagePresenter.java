/*
 * Builds and sends product-management requests for a view and passes the outcomes back to it. Each
 * request method puts its arguments into a JSON body and hands that body, tagged with an action
 * name, to a new RequestContent. It then gets the service from the NetHelper singleton and
 * enqueues the Retrofit call. Loading is shown before the call is enqueued. Each success, failure
 * or error callback hides loading and then delivers either the result or a message. The context
 * and view set in the constructor are the only shared state, and replies arrive asynchronously
 * through the callbacks.
 */
package com.miviren.chejia.ui.product;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.GoodsItem;
import com.miviren.chejia.ui.product.bean.GoodsParam;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds no request state of its own, so several calls can be in flight at once, and each one
 * reports to the same view.
 */
public class ProductManagePresenter implements ProductManageContract.Presenter {

    private Context mContext;
    /**
     * The view may be null. Every view call, including the one made before enqueueing, is guarded
     * by a null check.
     */
    private ProductManageContract.View productView;

    /**
     * Both references are kept for the presenter's lifetime. The context supplies RequestContent,
     * the NetHelper instance and the network-error string.
     */
    public ProductManagePresenter(Context context, ProductManageContract.View mView) {
        this.mContext = context;
        this.productView = mView;
    }
    /**
     * 获取商品列表
     */
    @Override
    public Call<HasValueResultInfo<GoodsItem>> getGoodsList(GoodsParam info) {

        // With a page of 2 the body holds "page":2 along with the five other keys. A key whose
        // getter returns null is left out, because org.json's put with a null value removes that
        // key.
        JSONObject o = new JSONObject();
        try {
            o.put("page", info.getPage());
            o.put("sort_order", info.getSort_order());
            o.put("orderby", info.getOrderby());
            o.put("title", info.getTitle());
            o.put("status", info.getStatus());
            o.put("goodstype_id", info.getGoodstype_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh RequestContent is built per request. Its addParam result, made from the action
        // name and the body, becomes the argument of the service call.
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // The action name passed to addParam matches the service method it is sent through.
        Call<HasValueResultInfo<GoodsItem>> call = NetHelper.getInstance(mContext).getNetService()
                .getGoodsList(mRequestContent.addParam("getGoodsList",o));

        // Loading is turned on before enqueue, so every callback below must turn it off again.
        if (productView != null) productView.showLoading(true);
        // The callback is typed to GoodsItem, so onSuccess receives the payload already unwrapped
        // from HasValueResultInfo.
        call.enqueue(new AbstractHasResultCallBack<GoodsItem>() {
            @Override
            public void onSuccess(GoodsItem goodsItem) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.returnGoodsList(goodsItem);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (productView != null) {
                    productView.showLoading(false);
                    // A transport-level error has no server message, so a localized network-error
                    // string is shown instead.
                    productView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // The picture-code callback leaves the view unchanged.
            @Override
            public void onPicCode(int code) {}
        });
        // Unlike the other request methods, which return nothing, this one hands the
        // already-enqueued call back to the caller.
        return call ;
    }



    /***
     * 获取商品信息
     */
    @Override
    public void getGoodsInfo(int goods_id) {

        // For goods_id 42 the body is {"goods_id":42}.
        JSONObject o = new JSONObject();
        try {
            o.put("goods_id", goods_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // The reply is parsed as a single ProductInfo, which goes to returnGoodsInfo on success.
        Call<HasValueResultInfo<ProductInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .getGoodsInfo(mRequestContent.addParam("getGoodsInfo",o));

        if (productView != null) productView.showLoading(true);
        call.enqueue(new AbstractHasResultCallBack<ProductInfo>() {
            @Override
            public void onSuccess(ProductInfo productInfo) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.returnGoodsInfo(productInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {}
        });
    }


    /***
     * 操作店铺商品
     */
    @Override
    public void opStoreGoods(RegainParam info) {

        // The operation type plus two arrays, goods_ids and goodstype, form the body of this batch
        // operation on store goods.
        JSONObject o = new JSONObject();
        try {
            o.put("type", info.getType());
            // Goods ids and goods types are each wrapped in their own JSONArray, so the server
            // receives JSON lists rather than single values.
            JSONArray goodsIdArray = new JSONArray(info.getGoods_ids());
            o.put("goods_ids", goodsIdArray);
            JSONArray goodsTypeArray = new JSONArray(info.getGoodstype());
            o.put("goodstype", goodsTypeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .opStoreGoods(mRequestContent.addParam("opStoreGoods",o));

        if (productView != null) productView.showLoading(true);
        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (productView != null) {
                    productView.showLoading(false);
                    // The server's MessageInfo is passed to the view unchanged, and the view
                    // decides how to report it.
                    productView.opStoreGoodsSuccess(messageInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {}
        });
    }

    /**
     * 商品分类列表
     */
    @Override
    public void getGoodsCustomcateList() {

        // This request carries no JSON body, so addParam is called with the action name only.
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // The payload is a list of categories, typed as List of GoodsCustomcateList through both
        // the Call and the callback.
        Call<HasValueResultInfo<List<GoodsCustomcateList>>> call = NetHelper.getInstance(mContext).getNetService()
                .getGoodsCustomcateList(mRequestContent.addParam("getGoodsCustomcateList"));

        if (productView != null) productView.showLoading(true);
        call.enqueue(new AbstractHasResultCallBack<List<GoodsCustomcateList>>() {
            @Override
            public void onSuccess(List<GoodsCustomcateList> lists) {
                if (productView != null) {
                    productView.showLoading(false);
                    // The list is passed to returnCustomcateList as received, without copying or
                    // filtering.
                    productView.returnCustomcateList(lists);
                }
            }

            // A server failure here hides loading and shows the server message. A transport error
            // shows the network-error text.
            @Override
            public void onFailure(String msg) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (productView != null) {
                    productView.showLoading(false);
                    // Context.getString resolves the same string as getResources().getString used
                    // in the other methods.
                    productView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {}
        });
    }




    /***
     * 添加商品分类
     */
    @Override
    public void addGoodsCustomcate(GoodsCustomcateList info) {

        // The body sends an id and a title, so one GoodsCustomcateList object describes the
        // category being submitted.
        JSONObject o = new JSONObject();
        try {
            o.put("id", info.getId());
            o.put("title", info.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // The reply is a plain ResultInfo with no value, so an AbstractNoResultCallBack is used
        // and onSuccess takes no argument.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService()
                .addGoodsCustomcate(mRequestContent.addParam("addGoodsCustomcate",o));

        if (productView != null) productView.showLoading(true);
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (productView != null) {
                    productView.showLoading(false);
                    // Success is reported through editSortSuccess, with no data passed back to the
                    // view.
                    productView.editSortSuccess();
                }
            }

            // As with the category list, a server failure hides loading and shows the server message.
            @Override
            public void onFailure(String msg) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            // As in the other requests, a picture-code callback produces no view update.
            @Override
            public void onPicCode(int code) {}
        });
    }

}
