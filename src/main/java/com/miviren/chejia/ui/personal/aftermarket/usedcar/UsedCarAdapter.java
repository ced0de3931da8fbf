/*
 * Binds a growable list of UsedCarInfo records to list rows, each showing a picture, title,
 * subtitle, status text and an action button that depends on the record's audit status. Callers
 * fill the list with addItem and empty it with clear, and both refresh the list view.
 * setFromAftermarket decides whether the commission payment action may appear. Tapping the button
 * either confirms deletion or cancellation through a TipsDialog or starts payment directly, and
 * reports the record's id or trade id to the listener set through setUsedCarListOptionListener.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class UsedCarAdapter extends BaseAdapter {

	private UsedCarListOptionListener mUsedCarListOptionListener;
	/**
	 * Starts empty and is only appended to or cleared, so row positions index into it in step with
	 * getCount.
	 */
	private List<UsedCarInfo> mUsedCarInfoList = new ArrayList<>();
	private LayoutInflater mInflater;
	private Context mContext;
	private boolean isFromAftermarket;

	public UsedCarAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mUsedCarInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsedCarInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id names a slot in the list, not a particular
		// record.
		return position;
	}

	public void addItem(List<UsedCarInfo> value) {
		// A null list is ignored and causes no refresh, while an empty list still triggers
		// notifyDataSetChanged.
		if (value != null) {
			mUsedCarInfoList.addAll(value);
			this.notifyDataSetChanged();
		}
	}

	public List<UsedCarInfo> getUsedCarInfoList() {
		// Returns the backing list itself, so changes made through it alter the rows without a
		// refresh call.
		return mUsedCarInfoList;
	}

	public void clear() {
		mUsedCarInfoList.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled row reuses the holder stored in its tag, which avoids repeated findViewById
		// lookups; a fresh row is inflated and gets its holder attached.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_used_car, parent, false);
			mViewHolder.ivUsedCarImg = (ImageView)convertView.findViewById(R.id.ivUsedCarImg);
			mViewHolder.ivShelfState = (ImageView)convertView.findViewById(R.id.ivShelfState);
			mViewHolder.tvUsedCarTitle = (TextView)convertView.findViewById(R.id.tvUsedCarTitle);
			mViewHolder.tvUsedCarDate = (TextView)convertView.findViewById(R.id.tvUsedCarDate);
			mViewHolder.tvState = (TextView)convertView.findViewById(R.id.tvState);
			mViewHolder.btnOption = (TextView)convertView.findViewById(R.id.btnOption);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		final UsedCarInfo mUsedCarInfo = mUsedCarInfoList.get(position);
		String url = mUsedCarInfo.getPic_url();
		Glide.with(mContext).load(url)
				.error(R.drawable.ic_refreshing).into(mViewHolder.ivUsedCarImg);
		String title = mUsedCarInfo.getCar_title();
		// Concatenating with "" turns a null title into the text "null" rather than throwing.
		mViewHolder.tvUsedCarTitle.setText(title + "");
		String subTitle = mUsedCarInfo.getCar_sub_title();
		mViewHolder.tvUsedCarDate.setText(subTitle + "");
		// This is reset first because rows are recycled; only status 5 with shelf status 3 makes
		// it visible again below.
		mViewHolder.ivShelfState.setVisibility(View.GONE);
		int status = mUsedCarInfo.getAudit_status();
		// For statuses 1, 2 and 3 the car photo requested above is replaced by a status badge
		// image, while status 4 keeps the photo.
		if (status == 1 || status == 2 || status == 3 || status == 4 || status == 6) {
			if (status == 1) {
				Glide.with(mContext).load(R.drawable.icon_usecar_examination_passed)
						.error(R.drawable.ic_refreshing).into(mViewHolder.ivUsedCarImg);
				mViewHolder.btnOption.setVisibility(View.GONE);
			} else if (status == 2 || status == 4) {
				if (status == 2) {
					Glide.with(mContext).load(R.drawable.icon_not_approved)
							.error(R.drawable.ic_refreshing).into(mViewHolder.ivUsedCarImg);
				}
				mViewHolder.btnOption.setVisibility(View.VISIBLE);
				mViewHolder.btnOption.setText("删除信息");
				// The integer tag tells the shared click handler which action the button stands
				// for: 1 means delete, 2 means cancel the application and 3 means pay.
				mViewHolder.btnOption.setTag(1);
			} else if (status == 3) {
				Glide.with(mContext).load(R.drawable.icon_auditing)
						.error(R.drawable.ic_refreshing).into(mViewHolder.ivUsedCarImg);
				mViewHolder.btnOption.setVisibility(View.VISIBLE);
				mViewHolder.btnOption.setText("取消申请");
				mViewHolder.btnOption.setTag(2);
			} else {
				// Status 6 offers payment only when the adapter is used from the aftermarket
				// screen and is_pay equals 2; otherwise the button is hidden.
				if (isFromAftermarket && mUsedCarInfo.getIs_pay() == 2) {
					mViewHolder.btnOption.setVisibility(View.VISIBLE);
					mViewHolder.btnOption.setText("支付佣金");
					mViewHolder.btnOption.setTag(3);
				}  else {
					mViewHolder.btnOption.setVisibility(View.GONE);
				}
			}
		} else if (status == 5) {
			if (mUsedCarInfo.getShelf_status() == 3) {
				mViewHolder.ivShelfState.setVisibility(View.VISIBLE);
			}
			mViewHolder.btnOption.setVisibility(View.GONE);
		}
		// A new listener is set on every bind and captures this row's record, so a recycled button
		// acts on the record now shown rather than an earlier one.
		mViewHolder.btnOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (int) v.getTag();
				if (tag == 1) {
					final TipsDialog dialog = new TipsDialog(mContext);
					dialog.show();
					dialog.setDialogContent("是否要删除此条信息？");
					dialog.setOnRightBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The callback fires only after the user confirms with the right
							// button; the left button just closes the dialog.
							if (mUsedCarListOptionListener != null) {
								mUsedCarListOptionListener.onDelete(mUsedCarInfo.getId());
							}
						}
					});
					dialog.setOnLeftBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else if (tag == 2) {
					final TipsDialog dialog = new TipsDialog(mContext);
					dialog.show();
					dialog.setDialogContent("是否要取消申请？");
					dialog.setOnRightBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (mUsedCarListOptionListener != null) {
								mUsedCarListOptionListener.onApplyCancel(mUsedCarInfo.getId());
							}
						}
					});
					dialog.setOnLeftBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else if (tag == 3) {
					// Payment skips confirmation and passes the trade id rather than the record
					// id.
					if (mUsedCarListOptionListener != null) {
						mUsedCarListOptionListener.onPay(mUsedCarInfo.getTrade_id());
					}
				}
			}
		});
		String statusString = mUsedCarInfo.getStatus_str();
		// An empty or null status string clears the text, so a recycled row does not keep the
		// previous record's status.
		if(!TextUtils.isEmpty(statusString)){
			mViewHolder.tvState.setText(statusString);
		} else {
			mViewHolder.tvState.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivUsedCarImg;
		ImageView ivShelfState;
		TextView tvUsedCarTitle;
		TextView tvUsedCarDate;
		TextView tvState;
		TextView btnOption;
	}


	public void setUsedCarListOptionListener(UsedCarListOptionListener usedCarListOptionListener) {
		mUsedCarListOptionListener = usedCarListOptionListener;
	}

	public void setFromAftermarket(boolean fromAftermarket) {
		isFromAftermarket = fromAftermarket;
	}

	/**
	 * Receives the actions chosen from row buttons; deletion and cancellation arrive only after
	 * the user confirms them in a dialog.
	 */
	public interface UsedCarListOptionListener {

		void onDelete(int id);
		void onApplyCancel(int id);
		void onPay(String tradeId);
	}
}
