/*
 * Binds a list of ServiceProjectItemInfo entries to editable rows, each with a project title, a
 * service count, a gift yes/no choice and a delete icon. Edits to the count are written straight
 * into the row's item. Title taps, gift changes and deletes are reported through DeleteListener
 * along with the row's position. A delete removes the entry from the list the caller passed in and
 * hands that list to ServiceProjectItem's shared instance. When type is COUPON_STATUS_SHOW, every
 * control is disabled.
 */
package com.miviren.chejia.ui.coupon.setting;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.coupon.couponmanage.base.ServiceProjectItem;
import com.miviren.chejia.ui.coupon.couponmanage.base.ServiceProjectItemInfo;

import java.util.ArrayList;
import java.util.List;

import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.COUPON_STATUS_SHOW;
import static com.miviren.chejia.ui.coupon.couponmanage.base.PackageConstant.IS_GIFT_YES;

public class ServiceProjectSettingAdapter extends BaseAdapter {

    private DeleteListener deleteListener;
    /**
     * This is the same list object the caller passes to the constructor, so deletes and count
     * edits change the caller's data directly.
     */
    private List<ServiceProjectItemInfo> itemInfos = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private int pressed = -1;
    /**
     * This is the display mode. COUPON_STATUS_SHOW makes every row read-only.
     */
    private int type;

    public ServiceProjectSettingAdapter(Context context, List<ServiceProjectItemInfo> itemInfos, int type) {
        this.context = context;
        this.itemInfos = itemInfos;
        this.type = type;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // itemInfos must not be null; it is used here without a check.
        return itemInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return itemInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListHolder holder = null;
        // New rows are inflated and their views looked up once. Recycled rows reuse the ListHolder
        // stored in their tag.
        if (convertView == null) {
            holder = new ListHolder();
            convertView = mInflater.inflate(R.layout.list_item_service_project_layout, null);
            holder.tvServiceProjectName = (TextView) convertView.findViewById(R.id.tvServiceProjectName);
            holder.tvServiceProjectSelectProject = (TextView) convertView.findViewById(R.id.tvServiceProjectSelectProject);
            holder.etServiceProjectTimes = (EditText) convertView.findViewById(R.id.etServiceProjectTimes);
            holder.rgServiceProjectIsGift = (RadioGroup) convertView.findViewById(R.id.rgServiceProjectIsGift);
            holder.rbServiceProjectIsGiftYes = (RadioButton) convertView.findViewById(R.id.rbServiceProjectIsGiftYes);
            holder.rbServiceProjectIsGiftNot = (RadioButton) convertView.findViewById(R.id.rbServiceProjectIsGiftNot);
            holder.ivServiceProjectDeleteProject = (ImageView) convertView.findViewById(R.id.ivServiceProjectDeleteProject);
            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }
        final ServiceProjectItemInfo itemInfo = itemInfos.get(position);
        // The old gift listener is detached before the buttons are set below. Otherwise setting
        // them from the data would fire isGift or notGift for a recycled row.
        holder.rgServiceProjectIsGift.setOnCheckedChangeListener(null);
        // The watcher from the row's last bind is removed first. Otherwise the setText below would
        // write this item's count into the previous item.
        if (holder.timesWatcher != null) {
            holder.etServiceProjectTimes.removeTextChangedListener(holder.timesWatcher);
        }
        holder.tvServiceProjectName.setText(context.getResources().getString(R.string.card_coupon_service_name_label));
        // An empty title is shown as blank text, so a recycled row does not keep another item's
        // title.
        if (!TextUtils.isEmpty(itemInfo.getTitle())) {
            holder.tvServiceProjectSelectProject.setText(itemInfo.getTitle());
        } else {
            holder.tvServiceProjectSelectProject.setText("");
        }
        if (!TextUtils.isEmpty(String.valueOf(itemInfo.getService_nums()))) {
            holder.etServiceProjectTimes.setText(String.valueOf(itemInfo.getService_nums()));
        }
        if (!TextUtils.isEmpty(String.valueOf(itemInfo.getIs_gift()))) {
            // Only IS_GIFT_YES checks the "yes" button; any other value checks "not".
            if (itemInfo.getIs_gift() == IS_GIFT_YES) {
                holder.rbServiceProjectIsGiftYes.setChecked(true);
                holder.rbServiceProjectIsGiftNot.setChecked(false);
            } else {
                holder.rbServiceProjectIsGiftYes.setChecked(false);
                holder.rbServiceProjectIsGiftNot.setChecked(true);
            }
        }
        // In show mode every control in the row is disabled, so none of the listeners below can be
        // triggered by the user.
        if (type == COUPON_STATUS_SHOW) {
            holder.tvServiceProjectName.setEnabled(false);
            holder.tvServiceProjectSelectProject.setEnabled(false);
            holder.etServiceProjectTimes.setEnabled(false);
            holder.rgServiceProjectIsGift.setEnabled(false);
            holder.rbServiceProjectIsGiftYes.setEnabled(false);
            holder.rbServiceProjectIsGiftNot.setEnabled(false);
            holder.ivServiceProjectDeleteProject.setEnabled(false);
        }
        // Typing "12" sets service_nums to 12 on this row's item, while clearing the field leaves
        // the last value in place. Integer.valueOf throws NumberFormatException for text that is
        // not a decimal int, so the field must hold only digits within int range.
        holder.timesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                if (number.length() > 0) {
                    itemInfo.setService_nums(Integer.valueOf(number));
                }
            }
        };
        // The watcher is attached only after the count text is set, so binding does not trigger
        // it.
        holder.etServiceProjectTimes.addTextChangedListener(holder.timesWatcher);
        holder.tvServiceProjectSelectProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Passes the position captured at bind time so the listener can open the
                    // project list for this row.
                    deleteListener.toServiceProjectSettingList(position);
                }
            }
        });
        holder.ivServiceProjectDeleteProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The entry at the bound position is removed. notifyDataSetChanged then rebinds
                // the rows so they capture their new positions: deleting row 1 of 3 makes the old
                // row 2 into row 1.
                if (itemInfos.size() > 0) {
                    itemInfos.remove(position);
                    // Stores the shortened list in ServiceProjectItem's shared instance.
                    ServiceProjectItem.getInstance().setPackageItemInfos(itemInfos);
                    notifyDataSetChanged();
                }
                // delete is reported even when the list was already empty and nothing was removed.
                if (deleteListener != null) {
                    deleteListener.delete();
                }
            }
        });
        holder.rgServiceProjectIsGift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (deleteListener != null) {
                    switch (checkedId) {
                        case R.id.rbServiceProjectIsGiftYes:
                            if (deleteListener != null) {
                                deleteListener.isGift(position);
                            }
                            break;
                        case R.id.rbServiceProjectIsGiftNot:
                            if (deleteListener != null) {
                                deleteListener.notGift(position);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 存放类
     */
    public class ListHolder {
        TextView tvServiceProjectName;
        TextView tvServiceProjectSelectProject;
        EditText etServiceProjectTimes;
        RadioGroup rgServiceProjectIsGift;
        RadioButton rbServiceProjectIsGiftYes;
        RadioButton rbServiceProjectIsGiftNot;
        ImageView ivServiceProjectIsGiftNot;
        ImageView ivServiceProjectDeleteProject;
        TextWatcher timesWatcher;
    }

    /**
     * 删除的接口
     */
    public interface DeleteListener {
        void delete();

        void toServiceProjectSettingList(int position);

        void isGift(int position);

        void notGift(int position);
    }

    /**
     * With no listener set, deletes still change the list but are not reported; gift changes do nothing.
     */
    public void setProjectDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
