/*
 * Sends the store's rescue-management requests to the server and hands each outcome back to the
 * view: listing rescue orders, deleting, cancelling, responding to an order and confirming it
 * finished. Every method follows the same path: it puts its arguments into a JSONObject, wraps
 * them with RequestContent.addParam under a key equal to the method name, gets a Retrofit Call
 * from the NetHelper singleton's service, and enqueues it. Each callback checks the view for null,
 * hides loading, then calls a success method or showError. The only state shared across calls is
 * the context and the view given to the constructor.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Context;

import com.google.gson.Gson;
import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.StoreRescueInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
* @description 救援管理
*/
public class RecueManagePrestener implements RecueManageConstact.Prestener {
	
	/**
	 * Used to build each RequestContent, to get the NetHelper instance and to resolve the
	 * network-error string in onError callbacks.
	 */
	private Context mContext;
	/**
	 * Every callback checks this for null before using it, and always calls showLoading(false)
	 * before the result method.
	 */
	private RecueManageConstact.View mRecueManageView;
	
	public RecueManagePrestener(Context context,RecueManageConstact.View recueManageView) {
		this.mContext = context;
		this.mRecueManageView = recueManageView;
	}

	@Override
	public void storeRoadRescueList(int pages,int status) {
		// The keys are literals and the values are ints, so put has no bad input to reject here;
		// the catch only logs.
		JSONObject object = new JSONObject();
		try {
			object.put("pages", pages);
			object.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestContent mRequestContent = new RequestContent(mContext);
		WeakReference<RequestContent> weakReference = new WeakReference<RequestContent>(mRequestContent);
		// addParam tags the body with "storeRoadRescueList", the same name as the service method,
		// and enqueue returns at once, so results arrive later through the callback below.
		Call<String> call = NetHelper.getInstance(mContext).getNetService().storeRoadRescueList(mRequestContent.addParam("storeRoadRescueList", object));
		call.enqueue(new AbstactStringResultCallBack() {

			// Empty-data and array responses make no view call at all, so the view's loading state
			// is left as it was.
			@Override
			public void onDataEmpty() {
				
			}

			@Override
			public void onSuccess(JSONObject jsObj) {
				// The whole response object is turned back into text and parsed by Gson, so the
				// field names in StoreRescueInfo must match the server's JSON keys.
				String value = jsObj.toString();
				Gson gson = new Gson();
				StoreRescueInfo info = gson.fromJson(value, StoreRescueInfo.class);
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.getStoreRoadRescueList(info);
				}
			}
			
			@Override
			public void onFailure(String msg) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					// A server-side failure shows the server's own message text.
					mRecueManageView.showError(msg);
				}
			}

			@Override
			public void onError() {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					// A transport error shows the fixed localized network-error string instead of
					// any server text.
					mRecueManageView.showError(mContext.getResources().getString(R.string.txt_network_error));
				}
			}

			@Override
			public void onGetListSuccess(JSONArray jsArray) {
				
			}
		});
	}

	@Override
	public void delStoreRescueOrder(int roadsideId) {
		JSONObject object = new JSONObject();
		try {
			object.put("roadside_id", roadsideId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestContent mRequestContent = new RequestContent(mContext);
		WeakReference<RequestContent> weakReference = new WeakReference<RequestContent>(mRequestContent);
		// Deleting sends only roadside_id; on success the response body is not read and only
		// delStoreRescueOrderSuc is signalled.
		Call<String> call = NetHelper.getInstance(mContext).getNetService().delStoreRescueOrder(mRequestContent.addParam("delStoreRescueOrder", object));
		call.enqueue(new AbstactStringResultCallBack() {
			
			@Override
			public void onError() {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.showError(mContext.getResources().getString(R.string.txt_network_error));
				}
			}
			@Override
			public void onSuccess(JSONObject jsObj) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.delStoreRescueOrderSuc();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.showError(msg);
				}
			}

			@Override
			public void onGetListSuccess(JSONArray jsArray) {
				
			}

			@Override
			public void onDataEmpty() {
				
			}
		});
	}

	@Override
	public void cancelStoreRescueOrder(int roadsideId) {
		JSONObject object = new JSONObject();
		try {
			object.put("roadside_id", roadsideId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestContent mRequestContent = new RequestContent(mContext);
		WeakReference<RequestContent> weakReference = new WeakReference<RequestContent>(mRequestContent);
		// Cancelling has the same shape as deleting, differing only in the request key and the
		// success method called on the view.
		Call<String> call = NetHelper.getInstance(mContext).getNetService().cancelStoreRescueOrder(mRequestContent.addParam("cancelStoreRescueOrder", object));
		call.enqueue(new AbstactStringResultCallBack() {
			@Override
			public void onError() {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.showError(mContext.getResources().getString(R.string.txt_network_error));
				}
			}
			@Override
			public void onSuccess(JSONObject jsObj) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.cancelStoreRescueOrderSuc();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.showError(msg);
				}
			}

			@Override
			public void onGetListSuccess(JSONArray jsArray) {
				
			}

			@Override
			public void onDataEmpty() {
				
			}
		});
	}

	@Override
	public void getTheRoadsideOrder(int roadsideId, int response) {
		JSONObject object = new JSONObject();
		try {
			object.put("roadside_id", roadsideId);
			object.put("response", response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestContent mRequestContent = new RequestContent(mContext);
		WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
		
		// Unlike the string callbacks above, this call's response is converted into
		// HasValueResultInfo<MessageInfo>, and AbstractHasResultCallBack hands onSuccess the
		// MessageInfo payload.
		Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService().getTheRoadsideOrder(mRequestContent.addParam("getTheRoadsideOrder", object));
		call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {

			@Override
			public void onSuccess(MessageInfo messageInfo) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					// Sends back the same response value that went into the request, not anything
					// read from messageInfo, so the view learns which answer succeeded.
					mRecueManageView.getTheRoadsideOrderSuc(response);
				}
			}

			@Override
			public void onFailure(String msg) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.showError(msg);
				}
			}

			@Override
			public void onError() {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.showError(mContext.getResources().getString(R.string.txt_network_error));
				}
			}

			// The picture-code callback makes no view call, so loading is left unchanged in that
			// case.
			@Override
			public void onPicCode(int errorCode) {
				
			}
		});
	}

	@Override
	public void roadsideConfirmOver(int roadsideId) {
		JSONObject object = new JSONObject();
		try {
			object.put("roadside_id", roadsideId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestContent mRequestContent = new RequestContent(mContext);
		WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
		
		// Confirming completion sends only roadside_id and reports success without looking at the
		// returned MessageInfo.
		Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService().roadsideConfirmOver(mRequestContent.addParam("roadsideConfirmOver", object));
		call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {

			@Override
			public void onSuccess(MessageInfo messageInfo) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.roadsideConfirmOverSuc();
				}
				
			}

			@Override
			public void onFailure(String msg) {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.showError(msg);
				}
			}

			@Override
			public void onError() {
				if(mRecueManageView!=null){
					mRecueManageView.showLoading(false);
					mRecueManageView.showError(mContext.getResources().getString(R.string.txt_network_error));
				}
			}

			@Override
			public void onPicCode(int errorCode) {
				
			}
		});
	}

}
