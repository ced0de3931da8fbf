/*
 * Loads the goods to be commented on and submits a goods comment through the shared network
 * service, reporting each outcome to the view given to the constructor. Each method builds a JSON
 * body, wraps it with RequestContent.addParam under the request's name, and enqueues the call, so
 * the result arrives later in a callback. Every success, failure or error callback first switches
 * the loading indicator off, then shows the goods, signals success or shows an error message. The
 * two requests are independent, and neither needs the other to have run.
 */
package com.miviren.chejia.ui.personal.comment;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.UploadDoorImage;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class EvaluationOfDryingPrestener implements EvaluationOfDryingConstact.Prestener {

    /**
     * Used to build request wrappers, reach the NetHelper singleton and load the network error
     * string inside callbacks.
     */
    private Context mContext = null;

    /**
     * Receives all results. Every callback checks it for null, and nothing in this class reassigns
     * it after the constructor.
     */
    private EvaluationOfDryingConstact.View mEvaluationOfDryView = null;

    public EvaluationOfDryingPrestener(Context context, EvaluationOfDryingConstact.View evaluationOfDryingView ){
        this.mContext = context;
        this.mEvaluationOfDryView = evaluationOfDryingView;
    }


    @Override
    public void getCommentGoods(int goodsId, int oid) {
        // The body keys are goods_id and oid. Both values are sent as given, with no positivity
        // check, unlike addGoodsComment.
        JSONObject json = new JSONObject();
        try {

            json.put("goods_id", goodsId);
            json.put("oid", oid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // addParam tags the body with the name getCommentGoods. enqueue runs the call
        // asynchronously, so this method returns before any result arrives.
        Call<HasValueResultInfo<GoodsInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .getCommentGoods(requestContent.addParam("getCommentGoods", json));
        call.enqueue(new AbstractHasResultCallBack<GoodsInfo>() {
            @Override
            public void onSuccess(GoodsInfo result) {
                // Each outcome switches loading off before showing anything, so the indicator does
                // not stay up once the reply is handled.
                if(mEvaluationOfDryView != null){
                    mEvaluationOfDryView.showLoading(false);
                    mEvaluationOfDryView.showGoodsView(result);
                }

            }

            @Override
            public void onFailure(String msg) {
                if(mEvaluationOfDryView != null){
                    mEvaluationOfDryView.showLoading(false);
                    // msg is the server's own message. onError below uses the local network error
                    // string instead.
                    mEvaluationOfDryView.showError(msg);
                }

            }

            @Override
            public void onError() {
                if(mEvaluationOfDryView != null){
                    mEvaluationOfDryView.showLoading(false);
                    mEvaluationOfDryView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void addGoodsComment(GoodsCommentInfo goodsCommentInfo) {

        JSONObject json = new JSONObject();
        try {

            int sellerId = goodsCommentInfo.getSeller_id();
            // Each numeric field is sent only when positive, so 0 or a negative value leaves that
            // key out of the body entirely.
            if(sellerId > 0){
                json.put("seller_id", sellerId);
            }
            int goodsId = goodsCommentInfo.getGoods_id();
            if(goodsId > 0){
                json.put("goods_id", goodsId);
            }
            int skuId = goodsCommentInfo.getSku_id();
            if(skuId > 0){
                json.put("sku_id", skuId);
            }
            String content = goodsCommentInfo.getContent();
            // content is the one field always sent: a null or empty value is replaced by a fixed
            // default text.
            if(TextUtils.isEmpty(content)){
                content = "系统默认评价";
            }
            json.put("content", content);
            int descDegree = goodsCommentInfo.getDesc_degree();
            if(descDegree > 0){
                json.put("desc_degree", descDegree);
            }
            int oid = goodsCommentInfo.getOid();
            if(oid > 0){
                json.put("oid", oid);
            }

            int parentId = goodsCommentInfo.getParent_id();
            if(parentId > 0){
                json.put("parent_id", parentId);
            }

            List<UploadDoorImage> uploadDoorImageList = goodsCommentInfo.getUploadDoorImageList();
            // Only entries whose upload info is present add their saved path. For example, three
            // images with one null upload info give two paths. If no paths remain, imgs is omitted
            // rather than sent empty.
            if(uploadDoorImageList != null && !uploadDoorImageList.isEmpty()){
                List<String> imgList = new ArrayList<>();
                for (UploadDoorImage mUploadDoorImage : uploadDoorImageList){
                    UploadImageInfo mUploadImageInfo = mUploadDoorImage.getUploadImageInfo();
                    if(mUploadImageInfo != null){
                        imgList.add(mUploadImageInfo.getSave_pic());
                    }
                }

                if(!imgList.isEmpty()){
                    JSONArray jsonArray = new JSONArray(imgList);
                    json.put("imgs", jsonArray);
                }

            }

        } catch (JSONException e) {
            // A JSON error is only printed, and the partly built body is still submitted below.
            e.printStackTrace();
        }

        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // Follows the same pattern as getCommentGoods, but the reply has no payload, so success
        // only tells the view that the comment was added.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService()
                .addGoodsComment(requestContent.addParam("addGoodsComment", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(mEvaluationOfDryView != null){
                    mEvaluationOfDryView.showLoading(false);
                    mEvaluationOfDryView.addGoodsCommentSuc();
                }

            }

            @Override
            public void onFailure(String msg) {
                if(mEvaluationOfDryView != null){
                    mEvaluationOfDryView.showLoading(false);
                    mEvaluationOfDryView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mEvaluationOfDryView != null){
                    mEvaluationOfDryView.showLoading(false);
                    mEvaluationOfDryView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
