/*
 * Sends four product requests and routes each reply back to the search screen's view. Each public
 * method follows the same sequence: build the parameters, wrap them in a new RequestContent under
 * an action name, get a Retrofit Call from the NetHelper service, switch the view's loading state
 * on, then enqueue. The callback switches loading off and passes the view one of three things: the
 * parsed result, the server's failure message, or a local network-error string. The calls are not
 * coordinated, so when two overlap, the first one to finish already switches loading off while the
 * other is still running.
 */
package com.miviren.chejia.ui.product.search;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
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

public class SearchProductPresenter implements SearchProductContract.Presenter {
    /**
     * Used both to build each RequestContent and to look up the network-error string when a
     * callback reports an error.
     */
    private Context mContext;
    /**
     * Every view call below is guarded by a null check, so a presenter built with a null view
     * still sends requests but reports nothing.
     */
    private SearchProductContract.View productView;

    public SearchProductPresenter(Context context, SearchProductContract.View productView) {
        this.mContext = context;
        this.productView = productView;
    }

    @Override
    public void getGoodsList(GoodsParam param) {
        // JSONObject.put with a null value removes the mapping, so any getter that returns null
        // leaves its key out of the body instead of sending a null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", param.getPage());
            jsonObject.put("sort_order", param.getSort_order());
            jsonObject.put("orderby", param.getOrderby());
            jsonObject.put("title", param.getTitle());
            jsonObject.put("status", param.getStatus());
            jsonObject.put("goodstype_id", param.getGoodstype_id());
        } catch (JSONException e) {
            // The exception is only printed, and the request is still sent with whatever keys were
            // added before it was thrown.
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // The action name travels with the JSON body inside RequestContent. Creating the Call
        // sends nothing; the request only goes out at enqueue below.
        Call<HasValueResultInfo<GoodsItem>> call = NetHelper.getInstance(mContext).getNetService().getGoodsList(mRequestContent.addParam("getGoodsList", jsonObject));
        // Loading is switched on before enqueue so that each of the callbacks below has a matching
        // showLoading(false).
        if (productView != null) {
            productView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<GoodsItem>() {
            @Override
            public void onSuccess(GoodsItem goodsItem) {
                if (productView != null) {
                    productView.showLoading(false);
                    // The parsed GoodsItem is handed over as received; paging and sorting were
                    // already applied through the request keys above.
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

            // onFailure carries the server's own message, but onError has none, so a local string
            // resource is shown instead.
            @Override
            public void onError() {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int errorCode) {

            }
        });
    }

    // 获取商品信息
    @Override
    public void getGoodsInfo(int goods_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This is the only key in the body, so the reply depends entirely on this id.
            jsonObject.put("goods_id", goods_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<ProductInfo>> call = NetHelper.getInstance(mContext).getNetService().getGoodsInfo(mRequestContent.addParam("getGoodsInfo", jsonObject));
        if (productView != null) {
            productView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<ProductInfo>() {
            @Override
            public void onSuccess(ProductInfo productInfo) {
                if (productView != null) {
                    productView.showLoading(false);
                    // The ProductInfo goes to returnGoodsInfo, a different view callback from the
                    // one the list request uses.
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
            public void onPicCode(int errorCode) {

            }
        });
    }

    // 对店铺商品进行操作
    @Override
    public void opStoreGoods(RegainParam param) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The keys are added in order: type, then goods_ids, then goodstype. If one of the
            // array constructors throws, type is sent but the later keys are missing. For example,
            // a failure on the goods_ids conversion leaves only type in the body.
            jsonObject.put("type", param.getType());
            // 转为JSONArray
            JSONArray jsonArray = new JSONArray(param.getGoods_ids());
            jsonObject.put("goods_ids", jsonArray);
            // This is wrapped like the ids, so the body carries a JSON array rather than a single
            // value.
            JSONArray goodsType = new JSONArray(param.getGoodstype());
            jsonObject.put("goodstype", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService().opStoreGoods(mRequestContent.addParam("opStoreGoods", jsonObject));
        if (productView != null) {
            productView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (productView != null) {
                    productView.showLoading(false);
                    // The server's MessageInfo is forwarded as is; no list is reloaded here, so
                    // refreshing after the operation is up to the view.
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
            public void onPicCode(int errorCode) {

            }
        });
    }

    // 商品分类列表; the action sends no JSON body, only the action name.
    @Override
    public void getGoodsCustomcateList() {
        RequestContent mRequestContent = new RequestContent(mContext);
        Call<HasValueResultInfo<List<GoodsCustomcateList>>> call = NetHelper.getInstance(mContext).getNetService()
                .getGoodsCustomcateList(mRequestContent.addParam("getGoodsCustomcateList"));
        if (productView != null) {
            productView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<List<GoodsCustomcateList>>() {
            @Override
            public void onSuccess(List<GoodsCustomcateList> customcateLists) {
                if (productView != null) {
                    productView.showLoading(false);
                    // The list is passed through without checks, so an empty list reaches the view
                    // unchanged.
                    productView.returnCustomcateList(customcateLists);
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
            public void onPicCode(int errorCode) {

            }
        });
    }
}
