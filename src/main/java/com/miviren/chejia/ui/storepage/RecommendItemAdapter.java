/*
 * Binds RecommentItem entries to list rows, each showing a remotely loaded image and a title. It
 * uses a ViewHolder so that recycled rows skip inflating and looking up views again, while
 * BaseListAdapter supplies the data and getItem.
 */
package com.miviren.chejia.ui.storepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.adapter.BaseListAdapter;

import java.util.List;

public class RecommendItemAdapter extends BaseListAdapter<RecommentItem> {
    private Context mContext;
    /**
     * Caches a row's two child views and is stored as the row's tag when the row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView ivItem;
        TextView tvItemName;
    }

    public RecommendItemAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public RecommendItemAdapter(Context context, List<RecommentItem> data) {
        super(context, data);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated with attachToRoot
        // false, leaving the attaching to the parent list.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommenditem_list_item,parent,false);
            holder = new ViewHolder();
            holder.ivItem = (ImageView) convertView.findViewById(R.id.ivItem);
            holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommentItem item = getItem(position);
        // Glide shows ic_refreshing if loading fails; since the image is set on every bind, a
        // recycled row gets this item's image rather than the previous one.
        Glide.with(mContext).load(item.getImage_url()).error(R.drawable.ic_refreshing).into(holder.ivItem);
        holder.tvItemName.setText(item.getTitle());
        return convertView;
    }
}
