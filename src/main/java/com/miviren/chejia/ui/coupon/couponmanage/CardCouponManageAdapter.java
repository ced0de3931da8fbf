/*
 * Feeds a ListView-style widget with one row per CardCouponManageInfo. Each getView call either
 * inflates a row and caches its child views in a ViewHolder stored as the view tag, or reuses the
 * holder of a recycled row. It then binds the coupon at that position. The edit, off-shelf,
 * relist, restore, sales and detail clicks go to the single listener set through
 * setOnLayoutClickListener, each with the coupon id. Which action sections and status badge appear
 * depends on the numeric status and the status_tip text. Because rows are recycled, every branch
 * sets the visibility of all four action sections and the badge itself.
 */
package com.miviren.chejia.ui.coupon.couponmanage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_GROUNDING;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_IN_STORE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_DELETE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_RANGE;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_TYPE_DAYS;

public class CardCouponManageAdapter extends BaseAdapter {
	/**
	 * Context used for inflation, resources, the stored user lookup and Glide image loads.
	 */
	private Context mContext;

	/**
	 * Shared across getView calls and reassigned on each one, so it only ever refers to the holder
	 * of the row being bound right now.
	 */
	ViewHolder mViewHolder = null;

	LayoutInflater mInflater;
	/**
	 * Held by reference, so changes to the caller's list show up on the next redraw. A null list
	 * is treated as empty.
	 */
	private List<CardCouponManageInfo> cardCouponManageInfos;
	private CardCouponManageListActivity.CouponType couponType;


	public CardCouponManageAdapter(Context mContext, List<CardCouponManageInfo> cardCouponManageInfos,CardCouponManageListActivity.CouponType couponType) {
		this.mContext = mContext;
		this.cardCouponManageInfos = cardCouponManageInfos;
		this.couponType=couponType;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// With a null list this returns zero, so getView is never asked for a row.
		return cardCouponManageInfos!=null?cardCouponManageInfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the coupon; callers that need the data must
		// index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Null until setOnLayoutClickListener is called. Every click handler checks it at click time,
	 * so clicks made before it is set are ignored, and it may be set after rows are already shown.
	 */
	public CardCouponManageClickListener mItemClickListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No recycled row is available: inflate one without attaching it, since the list view adds
		// rows itself, and look up its children once.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_card_coupon_manage, parent,false);
			mViewHolder.ivCardCouponManageImg= (PolygonImageView) convertView.findViewById(R.id.ivCardCouponManageImg);
			mViewHolder.ivServicePackageStatus= (ImageView) convertView.findViewById(R.id.ivServicePackageStatus);

			mViewHolder.tvCardCouponManageNumber= (TextView) convertView.findViewById(R.id.tvCardCouponManageNumber);
			mViewHolder.tvCardCouponManageTime= (TextView) convertView.findViewById(R.id.tvCardCouponManageTime);


			mViewHolder.tvCardCouponManageName= (TextView) convertView.findViewById(R.id.tvCardCouponManageName);
			mViewHolder.tvCardCouponManageMoney= (TextView) convertView.findViewById(R.id.tvCardCouponManageMoney);
			mViewHolder.tvCardCouponManageShopName= (TextView) convertView.findViewById(R.id.tvCardCouponManageShopName);

			mViewHolder.tvTermOfValidity= (TextView) convertView.findViewById(R.id.tvTermOfValidity);
			mViewHolder.tvCardCouponManageStock= (TextView) convertView.findViewById(R.id.tvCardCouponManageStock);

			mViewHolder.middleLayout= (LinearLayout) convertView.findViewById(R.id.middleLayout);
			mViewHolder.viewOne=convertView.findViewById(R.id.viewOne);
			mViewHolder.btnEdit= (Button) convertView.findViewById(R.id.btnEdit);
			mViewHolder.btnOffTheShelf= (Button) convertView.findViewById(R.id.btnOffTheShelf);


			mViewHolder.btnPutAway= (Button) convertView.findViewById(R.id.btnPutAway);
			mViewHolder.btnRecoverToStore= (Button) convertView.findViewById(R.id.btnRecoverToStore);

			mViewHolder.btnSaleStatistics= (Button) convertView.findViewById(R.id.btnSaleStatistics);

			mViewHolder.llEdit= (LinearLayout) convertView.findViewById(R.id.llEdit);
			mViewHolder.llOffTheShelf= (LinearLayout) convertView.findViewById(R.id.llOffTheShelf);
			mViewHolder.llPutAway= (LinearLayout) convertView.findViewById(R.id.llPutAway);
			mViewHolder.llRecoverToStore= (LinearLayout) convertView.findViewById(R.id.llRecoverToStore);



			// Storing the holder on the row lets later calls with this convertView skip every
			// findViewById lookup.
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if(cardCouponManageInfos!=null){

			// The click handlers below capture this final instance. Re-binding a recycled row
			// replaces all of them, so a click always reports the coupon currently shown in that
			// row.
			final CardCouponManageInfo couponManageInfo=cardCouponManageInfos.get(position);

			mViewHolder.middleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mItemClickListener!=null){
						mItemClickListener.onLayoutClick(couponManageInfo.getId());//跳转至优惠券详情
					}
				}
			});




			// Edit is the one callback that also gets the status_tip text along with the id.
			mViewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mItemClickListener!=null){
						mItemClickListener.editCoupon(couponManageInfo.getId(),couponManageInfo.getStatus_tip());
					}
				}
			});

			mViewHolder.btnOffTheShelf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mItemClickListener!=null){
						mItemClickListener.offTheShelf(couponManageInfo.getId());
					}
				}
			});

			mViewHolder.btnPutAway.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mItemClickListener!=null){
						mItemClickListener.putAway(couponManageInfo.getId());
					}
				}
			});

			mViewHolder.btnRecoverToStore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mItemClickListener!=null){
						mItemClickListener.toStore(couponManageInfo.getId());
					}
				}
			});

			mViewHolder.btnSaleStatistics.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mItemClickListener!=null){
						mItemClickListener.saleDetail(couponManageInfo.getId());
					}
				}
			});



			Resources resource=mContext.getResources();
			resource.getColorStateList(R.color.font_color_999);

			// The picture only loads when the coupon's first item_info entry exists and is
			// non-null. It shows the logged-in user's logo_url, not anything from the coupon. If
			// the load fails, ic_refreshing is shown instead.
			if(couponManageInfo.getItem_info().size()>0&&couponManageInfo.getItem_info().get(0)!=null){
				if(UserInfoDb.getUser(mContext)!=null){
					User user=UserInfoDb.getUser(mContext);
					if(!TextUtils.isEmpty(user.getLogo_url())){

						String showLogoUrl=user.getLogo_url();
						Glide.with(mContext)
								.load(showLogoUrl)
								.error(R.drawable.ic_refreshing)
								.into(mViewHolder.ivCardCouponManageImg);
					}
				}
			}



			// Clear the time label and hide the badge before branching, so values from a recycled
			// row don't carry over. A status equal to none of the three constants leaves the
			// action sections as the recycled row had them.
			mViewHolder.tvCardCouponManageTime.setText("");
			mViewHolder.ivServicePackageStatus.setVisibility(View.GONE);
			// String.valueOf gives non-empty text for any value, so this check always passes, and
			// the status comparisons below decide what is shown.
			if(!TextUtils.isEmpty(String.valueOf(couponManageInfo.getStatus()))){
				// On-sale coupons show edit and take-off-shelf; relist and restore are hidden. The
				// badge comes from the tip text, and an unknown tip hides it again.
				if(couponManageInfo.getStatus()==COUPON_STATUS_GROUNDING){//上架


					mViewHolder.viewOne.setVisibility(View.VISIBLE);
					mViewHolder.llEdit.setVisibility(View.VISIBLE);
					mViewHolder.llOffTheShelf.setVisibility(View.VISIBLE);
					mViewHolder.llPutAway.setVisibility(View.GONE);
					mViewHolder.llRecoverToStore.setVisibility(View.GONE);




					// The label is the status word plus the server's time tip; for example, a tip
					// of 10:00 gives "上架：10:00".
					if(!TextUtils.isEmpty(couponManageInfo.getList_time_tip())){
						mViewHolder.tvCardCouponManageTime.setText("上架："+couponManageInfo.getList_time_tip());
					}
					if(!TextUtils.isEmpty(couponManageInfo.getStatus_tip()))
					{
						mViewHolder.ivServicePackageStatus.setVisibility(View.VISIBLE);
						if(couponManageInfo.getStatus_tip().equals("已过期")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_out_off_date);
						}else if(couponManageInfo.getStatus_tip().equals("已删除")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_delete);
						}else if(couponManageInfo.getStatus_tip().equals("出售中")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_on_sale);
						}else if(couponManageInfo.getStatus_tip().equals("已下架")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_off_the_shelf);
						}else {
							mViewHolder.ivServicePackageStatus.setVisibility(View.GONE);
						}
					}
				}else if(couponManageInfo.getStatus()==COUPON_STATUS_IN_STORE){//下架


					mViewHolder.viewOne.setVisibility(View.VISIBLE);

					mViewHolder.llEdit.setVisibility(View.VISIBLE);
					mViewHolder.llOffTheShelf.setVisibility(View.GONE);
					mViewHolder.llPutAway.setVisibility(View.VISIBLE);
					mViewHolder.llRecoverToStore.setVisibility(View.GONE);




					if(!TextUtils.isEmpty(couponManageInfo.getList_time_tip())){
						mViewHolder.tvCardCouponManageTime.setText("下架："+couponManageInfo.getList_time_tip());
					}
					// The relist button is reset to enabled, #666666 and the normal icon, and the
					// badge is hidden until a tip is shown. This is needed because the row may
					// be recycled from an expired coupon that disabled the button.
					mViewHolder.ivServicePackageStatus.setVisibility(View.GONE);
					mViewHolder.btnPutAway.setTextColor(Color.parseColor("#666666"));
					mViewHolder.btnPutAway.setEnabled(true);
					Drawable imgDraw = ContextCompat.getDrawable(mContext, R.drawable.icon_put_away);
					mViewHolder.btnPutAway.setCompoundDrawablesWithIntrinsicBounds(imgDraw, null, null, null);
					if(!TextUtils.isEmpty(couponManageInfo.getStatus_tip()))
					{


						// The badge defaults to the expired icon.
						mViewHolder.ivServicePackageStatus.setVisibility(View.VISIBLE);
						mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_out_off_date);

						if(couponManageInfo.getStatus_tip().equals("已删除")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_delete);
						}else if(couponManageInfo.getStatus_tip().equals("出售中")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_on_sale);
						}else if(couponManageInfo.getStatus_tip().equals("已下架")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_off_the_shelf);
						}else  if(couponManageInfo.getStatus_tip().equals("已过期")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_out_off_date);

							// Only the expired tip disables relisting, turning the text #cccccc
							// and swapping in the grey icon. Every other tip keeps the enabled
							// state set just above.
							mViewHolder.btnPutAway.setTextColor(Color.parseColor("#cccccc"));
							mViewHolder.btnPutAway.setEnabled(false);
							Drawable imgDraw2 = ContextCompat.getDrawable(mContext, R.drawable.icon_put_away_gary);
							mViewHolder.btnPutAway.setCompoundDrawablesWithIntrinsicBounds(imgDraw2, null, null, null);
						}
						else {
							mViewHolder.ivServicePackageStatus.setVisibility(View.GONE);
						}
					}
				}else if(couponManageInfo.getStatus()==COUPON_STATUS_DELETE){//删除

					// Deleted coupons show only the restore section. The viewOne divider is hidden
					// too, unlike the other two states.
					mViewHolder.viewOne.setVisibility(View.GONE);
					mViewHolder.llEdit.setVisibility(View.GONE);
					mViewHolder.llOffTheShelf.setVisibility(View.GONE);
					mViewHolder.llPutAway.setVisibility(View.GONE);
					mViewHolder.llRecoverToStore.setVisibility(View.VISIBLE);




					if(!TextUtils.isEmpty(couponManageInfo.getList_time_tip())){
						mViewHolder.tvCardCouponManageTime.setText("删除："+couponManageInfo.getList_time_tip());
					}
					if(!TextUtils.isEmpty(couponManageInfo.getStatus_tip()))
					{
						mViewHolder.ivServicePackageStatus.setVisibility(View.VISIBLE);

						if(couponManageInfo.getStatus_tip().equals("已过期")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_out_off_date);





						}else if(couponManageInfo.getStatus_tip().equals("已删除")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_delete);
						}else if(couponManageInfo.getStatus_tip().equals("出售中")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_on_sale);
						}else if(couponManageInfo.getStatus_tip().equals("已下架")){
							mViewHolder.ivServicePackageStatus.setImageResource(R.drawable.icon_status_off_the_shelf);
						}else {
							mViewHolder.ivServicePackageStatus.setVisibility(View.GONE);
						}
					}
				}
			}




			// The number label is the txt_card_coupon_number string followed by the id; for
			// example, id 123 gives that prefix plus "123".
			if(!TextUtils.isEmpty(String.valueOf(couponManageInfo.getId()))){
				mViewHolder.tvCardCouponManageNumber.setText(mContext.getString(R.string.txt_card_coupon_number)+String.valueOf(couponManageInfo.getId()));
			}

			// The title is set to empty rather than left alone, so a recycled row never shows the
			// previous coupon's name.
			if(!TextUtils.isEmpty(couponManageInfo.getTitle())){
				mViewHolder.tvCardCouponManageName.setText(couponManageInfo.getTitle());
			}else {
				mViewHolder.tvCardCouponManageName.setText("");
			}
			// The guard reads market_price, but the text shown is sales_price, printed with
			// String.valueOf and no currency formatting.
			if(!TextUtils.isEmpty(String.valueOf(couponManageInfo.getMarket_price()))){
				mViewHolder.tvCardCouponManageMoney.setText(String.valueOf(couponManageInfo.getSales_price()));//售价
			}

			if(!TextUtils.isEmpty(String.valueOf(couponManageInfo.getCoupons_type()))){
				// There are two kinds of validity: a fixed number of days, shown as, for example,
				// "有效期：30 天", or a fixed date range handled in the next branch.
				if(couponManageInfo.getCoupons_type()==COUPON_TYPE_DAYS){//俩种情况  固定期限和 固定日期
					if(!TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_days()))){
						mViewHolder.tvTermOfValidity.setText("有效期："+String.valueOf(couponManageInfo.getTerm_days())+" 天");
					}
				}else if(couponManageInfo.getCoupons_type()==COUPON_TYPE_RANGE){
					//固定日期
					if(!TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_stime()))&&!TextUtils.isEmpty(String.valueOf(couponManageInfo.getTerm_etime()))){
						// Start and end times are seconds since the epoch. They are multiplied by
						// 1000 into the milliseconds Date expects, then formatted as yyyy-MM-dd in
						// the device's default time zone. For example, 86400 becomes 86400000 ms,
						// the day after the epoch.
						SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
						long lcStar = Long.valueOf(couponManageInfo.getTerm_stime());
						long lcEnd = Long.valueOf(couponManageInfo.getTerm_etime());
						long stardate = Long.parseLong(String.valueOf(couponManageInfo.getTerm_stime()));
						long enddate = Long.parseLong(String.valueOf(couponManageInfo.getTerm_etime()));
						String Term_stime = sdr.format(new Date(lcStar * 1000L));
						String Term_etime = sdr.format(new Date(lcEnd * 1000L));
						mViewHolder.tvTermOfValidity.setText("有效期："+Term_stime+"至"+Term_etime);
					}
				}
			}
			// The sales count is shown as "销量：" followed by sold_quantity.
			if(!TextUtils.isEmpty(String.valueOf(couponManageInfo.getSold_quantity()))){
				mViewHolder.tvCardCouponManageStock.setText("销量："+String.valueOf(couponManageInfo.getSold_quantity()));
			}

		}


		return convertView;
	}


	/**
	 * The one listener shared by every row's click handlers. Setting it again replaces the
	 * previous one for all rows.
	 */
	public void setOnLayoutClickListener(CardCouponManageClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	/**
	 * Row actions sent out of the adapter. Every callback identifies the coupon by its id.
	 */
	public interface CardCouponManageClickListener {
		void onLayoutClick(int coupons_id);
		void  editCoupon(int coupons_id, String status_tip);
		void  offTheShelf(int coupons_id);
		void  putAway(int coupons_id);
		void toStore(int coupons_id);
		void saleDetail(int coupons_id);
	}

	/**
	 * Caches one row's child views after the first lookup. One holder lives in each inflated row's
	 * tag for as long as that row is recycled.
	 */
	static class ViewHolder {
		public View rootView;
		public PolygonImageView ivCardCouponManageImg;
		public ImageView ivServicePackageStatus;

		public TextView tvCardCouponManageNumber;
		public TextView tvCardCouponManageTime;

		public TextView tvCardCouponManageName;
		public TextView tvCardCouponManageMoney;
		public TextView tvCardCouponManageShopName;

		public TextView tvTermOfValidity;
		public TextView tvCardCouponManageStock;


		public View viewOne;
		public Button btnEdit;
		public Button btnOffTheShelf;

		public Button btnPutAway;
		public Button btnRecoverToStore;


		public Button btnSaleStatistics;


		public LinearLayout llEdit;
		public LinearLayout llOffTheShelf;
		public LinearLayout llPutAway;
		public LinearLayout llRecoverToStore;


		LinearLayout middleLayout;
	}
}
