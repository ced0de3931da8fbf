/*
 * Feeds ArticleListFragment's list with article rows. Each row shows the title, a relative or
 * absolute publish time, a people count and an image loaded by Glide. Items accumulate through
 * addItem and are dropped with clear; both notify the list so it redraws. Row views are recycled,
 * with a ViewHolder kept in each view's tag.
 */
package com.miviren.chejia.ui.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.ui.find.bean.Article;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter {
    /**
     * Backing list, starting empty; addItem appends and clear empties it, so getCount is 0 until
     * the first page arrives.
     */
    private List<Article> articleList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;


    public ArticleListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItem(List<Article> list) {
        // A null page is ignored without notifying the list; an empty page still triggers a
        // redraw.
        if (list != null) {
            articleList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        articleList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_found_recommend_type, parent, false);
            mViewHolder.ivFoundRecommendImg = (ImageView) convertView.findViewById(R.id.ivFoundRecommendImg);
            mViewHolder.tvFoundRecommendTittle = (TextView) convertView.findViewById(R.id.tvFoundRecommendTittle);
            mViewHolder.tvFoundRecommendTime = (TextView) convertView.findViewById(R.id.tvFoundRecommendTime);
            mViewHolder.tvFoundRecommendCount = (TextView) convertView.findViewById(R.id.tvFoundRecommendCount);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        Article mArticle = articleList.get(position);
        mViewHolder.tvFoundRecommendTittle.setText(mArticle.getArticle_title());

        // article_time is in seconds; the long literal converts it to milliseconds in long
        // arithmetic, so large second values cannot overflow int.
        long time = mArticle.getArticle_time() * 1000L;

        mViewHolder.tvFoundRecommendTime.setText(getpubTime(time));
        mViewHolder.tvFoundRecommendCount.setText(mArticle.getArticle_people() + "");
        Glide.with(mContext).load(mArticle.getArticle_url()).error(R.drawable.ic_refreshing).into(mViewHolder.ivFoundRecommendImg);
        return convertView;
    }


    class ViewHolder {
        public TextView tvFoundRecommendTittle;
        public TextView tvFoundRecommendTime;
        public TextView tvFoundRecommendCount;
        public ImageView ivFoundRecommendImg;
    }

    /**
     * Formats a millisecond timestamp against the current clock, in the device's default time
     * zone.
     */
    private String getpubTime(long time) {
        Calendar pubTimeCalendar = Calendar.getInstance();
        pubTimeCalendar.setTime(new Date(time));

        int pubYear = pubTimeCalendar.get(Calendar.YEAR);
        int pubMonth = pubTimeCalendar.get(Calendar.MONTH) + 1;
        int pubDay = pubTimeCalendar.get(Calendar.DAY_OF_MONTH);
        int pubHour = pubTimeCalendar.get(Calendar.HOUR_OF_DAY);
        int pubMin = pubTimeCalendar.get(Calendar.MINUTE);

        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTime(new Date(System.currentTimeMillis()));

        int curYear = curCalendar.get(Calendar.YEAR);
        int curMonth = curCalendar.get(Calendar.MONTH) + 1;
        int curDay = curCalendar.get(Calendar.DAY_OF_MONTH);
        int curHour = curCalendar.get(Calendar.HOUR_OF_DAY);
        int curMin = curCalendar.get(Calendar.MINUTE);


        String s;
        // published today: show relative time, otherwise the date
        if (curYear <= pubYear && curMonth <= pubMonth && curDay <= pubDay) {
            // Counts minutes between the two times of day, then whole hours by integer division:
            // published 09:40 and now 11:15 gives 95 minutes and 1 hour, so the text reads 1小时前发布.
            int h = (curHour * 60 + curMin - pubHour * 60 - pubMin) / 60;
            if (h > 0) {
                s = h + "小时前发布";
            } else {
                int m = curHour * 60 + curMin - pubHour * 60 - pubMin;
                // Zero minutes is shown as 1, so the text never reads 0分钟前发布; published 11:00 and
                // now 11:59 gives 59分钟前发布.
                if (m == 0) {
                    m++;
                }
                s = m + "分钟前发布";
            }
        } else {
            // Older articles show year-month-day, with the month converted from Calendar's
            // zero-based value and no zero padding.
            s = pubYear + "-" + pubMonth + "-" + pubDay + "发布";
        }

        return s;
    }

}
