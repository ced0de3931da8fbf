/*
 * Sends product add, edit, status-change and custom-category requests and reports each outcome to
 * the edit view. Most methods follow the same order: build a JSON body, wrap it with
 * RequestContent.addParam under an action name, get a Retrofit Call from NetHelper's service, show
 * loading, then enqueue. The callbacks hide loading first and then pass on the result or an error
 * text. Image upload differs: it uses a plain Retrofit Callback through
 * NetHelper.singleFileUpload. The only shared state is the context and the view set in the
 * constructor, and every callback checks that the view is non-null before touching it.
 */
package com.miviren.chejia.ui.product.edit;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.product.bean.AddProductParam;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.ProductImageInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProductPresenter implements EditProductContract.Presenter {

    /**
     * Set only in the constructor. If it is null, requests still run, but their results are
     * dropped.
     */
    private EditProductContract.View productView;

    /**
     * Used to reach NetHelper, to build each RequestContent and to load the network-error string,
     * and held for the presenter's whole lifetime.
     */
    private Context mContext;

    public EditProductPresenter(Context context, EditProductContract.View view) {
        mContext = context;
        productView = view;
    }

    @Override
    public void upGoodsImage(File file_name) {
        Callback<HasValueResultInfo<UploadImageInfo>> callback = new Callback<HasValueResultInfo<UploadImageInfo>>() {
            @Override
            public void onResponse(Call<HasValueResultInfo<UploadImageInfo>> call,
                                   Response<HasValueResultInfo<UploadImageInfo>> response) {
                // This method never shows loading itself. It hides loading once a response arrives,
                // after the image info or an error has been handed to the view.
                if (response.isSuccessful() && productView != null) {
                    productView.returnImageInfo(response.body().getRecord());
                    productView.showLoading(false);
                } else if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onFailure(Call<HasValueResultInfo<UploadImageInfo>> call, Throwable t) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        };
        // The result reaches the view only through the callback above. Nothing is returned here.
        NetHelper.getInstance(mContext).singleFileUpload(file_name, null, callback);
    }

    @Override
    public void addGoods(AddProductParam param) {
        // Builds the request body field by field from param. For example, a title "Tyre" and
        // quantity 4 become "title":"Tyre" and "quantity":4 beside the other keys.
        JSONObject json = new JSONObject();
        try {
            json.put("goods_id", param.getGoods_id());
            json.put("title", param.getTitle());
            json.put("store_brand_name", param.getStore_brand_name());
            json.put("sales_price", param.getSales_price());
            json.put("market_price", param.getMarket_price());
            json.put("quantity", param.getQuantity());
            json.put("status",param.getStatus());
            json.put("sell_point", param.getSell_point());
            json.put("goods_marques", param.getGoods_marques());
            List<ProductImageInfo> list = param.getGoods_image();
            // A null list leaves out the goods_image key entirely. An empty list sends an empty
            // array.
            if (list != null) {
                JSONArray imageArray = new JSONArray();
                for (ProductImageInfo info : list) {
                    JSONObject js = new JSONObject();
                    info.getPic_url();
                    js.put("image_id", info.getImage_id());
                    js.put("pic_url", info.getPic_url());
                    imageArray.put(js);
                }
                json.put("goods_image", imageArray);
            }
            // goodstype is sent as a JSON array built from the param's value, not as a single
            // value.
            JSONArray typeArray = new JSONArray(param.getGoodstype());
            json.put("goodstype", typeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(
                mRequestContent);
        // The action name "addGoods" goes with the JSON into addParam. The same name is used for
        // the service method.
        Call<HasValueResultInfo<MessageInfo>> call =  NetHelper.getInstance(mContext).getNetService().addGoods(mRequestContent.addParam("addGoods", json));

        if (productView != null) {
            // Loading is shown before enqueue so that every callback path below can hide it again.
            productView.showLoading(true);
        }

        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.addGoodsSuccess(messageInfo);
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
                    productView.showError(mContext.getResources()
                            .getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void editGoods(AddProductParam param) {
        JSONObject json = new JSONObject();
        try {
            json.put("goods_id", param.getGoods_id());
            json.put("title", param.getTitle());
            json.put("store_brand_name", param.getStore_brand_name());
            json.put("sales_price", param.getSales_price());
            json.put("market_price", param.getMarket_price());
            json.put("quantity", param.getQuantity());
            json.put("status",param.getStatus());
            json.put("sell_point", param.getSell_point());
            json.put("goods_marques", param.getGoods_marques());
            List<ProductImageInfo> list = param.getGoods_image();
            if (list != null) {
                JSONArray imageArray = new JSONArray();
                for (ProductImageInfo info : list) {
                    JSONObject js = new JSONObject();
                    js.put("image_id", info.getImage_id());
                    js.put("pic_url", info.getPic_url());
                    imageArray.put(js);
                }
                json.put("goods_image", imageArray);
            }
            // As in addGoods, goodstype is always wrapped as an array.
            JSONArray typeArray = new JSONArray(param.getGoodstype());
            json.put("goodstype", typeArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // Sent under the "editGoods" action name, with the JSON built above.
        Call<HasValueResultInfo<MessageInfo>> call =  NetHelper.getInstance(mContext).getNetService().editGoods(mRequestContent.addParam("editGoods", json));

        if (productView != null) {
            productView.showLoading(true);
        }

        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.addGoodsSuccess(messageInfo);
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
                    productView.showError(mContext.getResources()
                            .getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void opStoreGoods(RegainParam param) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", param.getType());
            // goods_ids is sent as an array, so a single product still travels as a one-element
            // array.
            JSONArray jsonArray = new JSONArray(param.getGoods_ids());
            json.put("goods_ids", jsonArray);
            JSONArray typeArray = new JSONArray(param.getGoodstype());
            json.put("goodstype", typeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<MessageInfo>> call =  NetHelper.getInstance(mContext).getNetService().opStoreGoods(mRequestContent.addParam("opStoreGoods", json));

        if (productView != null) {
            productView.showLoading(true);
        }

        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (productView != null) {
                    productView.showLoading(false);
                    // Success reuses addGoodsSuccess, so the view handles it like a product save.
                    productView.addGoodsSuccess(messageInfo);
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
                    productView.showError(mContext.getResources()
                            .getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void getGoodsCustomcateList() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<List<GoodsCustomcateList>>> call = NetHelper.getInstance(mContext).getNetService().getGoodsCustomcateList(mRequestContent.addParam("getGoodsCustomcateList"));

        // This if has no braces, so it guards only the showLoading call.
        if (productView != null)
            productView.showLoading(true);

        call.enqueue(new AbstractHasResultCallBack<List<GoodsCustomcateList>>() {
            @Override
            public void onSuccess(List<GoodsCustomcateList> customcateLists) {
                if (productView != null) {
                    productView.showLoading(false);
                    // Hands over the list as the callback base class delivered it.
                    productView.returnCustomcateList(customcateLists);
                }
            }

            // A server failure hides loading and shows the server message. A network error shows
            // the network-error text.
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
                    productView.showError(
                            mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void addGoodsCustomcate(GoodsCustomcateList param) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", param.getId());
            json.put("title", param.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // This endpoint returns a plain ResultInfo, so AbstractNoResultCallBack is used and
        // onSuccess takes no argument.
        Call<ResultInfo> call =  NetHelper.getInstance(mContext).getNetService().addGoodsCustomcate(mRequestContent.addParam("addGoodsCustomcate", json));

        if (productView != null) {
            productView.showLoading(true);
        }

        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (productView != null) {
                    productView.showLoading(false);
                    productView.editSortSuccess();
                }
            }

            // As in getGoodsCustomcateList, a server failure hides loading and shows its message.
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
                    productView.showError(
                            mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
