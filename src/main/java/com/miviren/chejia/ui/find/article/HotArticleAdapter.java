/*
 * Adapter for a list of article rows that shows each article's image, title, relative publish time
 * and a count. Callers grow the backing list with addItem and empty it with clear, and both
 * refresh the list view. getView reuses row views through a ViewHolder tag and formats time with
 * the same rules as CommentAreaItem.getpubTime.
 */
package com.miviren.chejia.ui.find.article;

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

public class HotArticleAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Created here and never reassigned, so addItem and clear always work on this one list.
     */
    private List<Article> mArticleList = new ArrayList<>();

    public HotArticleAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mArticleList != null ? mArticleList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mArticleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null argument is ignored; otherwise the articles are appended after the existing ones, so
     * paging keeps earlier rows.
     */
    public void addItem(List<Article> articleList) {
        if (articleList != null) {
            mArticleList.addAll(articleList);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mArticleList.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A new row is inflated only when there is no view to recycle; the holder stored in the
        // tag saves repeating findViewById on reused rows.
        if (convertView==null){
            mViewHolder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.list_item_found_recommend_type, parent, false);
            mViewHolder.ivFoundRecommendImg = (ImageView) convertView.findViewById(R.id.ivFoundRecommendImg);
            mViewHolder.tvFoundRecommendTittle = (TextView) convertView.findViewById(R.id.tvFoundRecommendTittle);
            mViewHolder.tvFoundRecommendTime = (TextView) convertView.findViewById(R.id.tvFoundRecommendTime);
            mViewHolder.tvFoundRecommendCount = (TextView) convertView.findViewById(R.id.tvFoundRecommendCount);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder= (ViewHolder) convertView.getTag();
        }
        Article mArticle=mArticleList.get(position);

        String url=mArticle.getArticle_url();
        // Falls back to ic_refreshing when the image cannot be loaded.
        Glide.with(mContext).load(url).error(R.drawable.ic_refreshing).into(mViewHolder.ivFoundRecommendImg);

        // getArticle_title() is already a String; appending "" only turns a null title into the
        // text "null".
        mViewHolder.tvFoundRecommendTittle.setText(mArticle.getArticle_title()+"");

        // The value is in seconds; getArticle_time() is already a long, so the millisecond product
        // does not overflow.
        long time=mArticle.getArticle_time()*1000;
        mViewHolder.tvFoundRecommendTime.setText(getpubTime(time));

        // Concatenating "" makes a String, so setText shows the value itself instead of taking the
        // int overload that would treat a number as a resource ID.
        mViewHolder.tvFoundRecommendCount.setText(mArticle.getArticle_people()+"");

        return convertView;
    }

    /**
     * Example: published 09:00 and now 09:00 on the same day gives a difference of 0, which is
     * shown as 1 minute; published 09:00 and now 12:30 gives 210 / 60 = 3 hours.
     */
    private String getpubTime(long time){

        Calendar pubTimeCalendar=Calendar.getInstance();
        pubTimeCalendar.setTime(new Date(time));
        int pubYear=pubTimeCalendar.get(Calendar.YEAR);
        int pubMonth=pubTimeCalendar.get(Calendar.MONTH)+1;
        int pubDay=pubTimeCalendar.get(Calendar.DAY_OF_MONTH);
        int pubHour=pubTimeCalendar.get(Calendar.HOUR_OF_DAY);
        int pubMin=pubTimeCalendar.get(Calendar.MINUTE);

        Calendar curCalendar=Calendar.getInstance();
        curCalendar.setTime(new Date(System.currentTimeMillis()));
        int curYear=curCalendar.get(Calendar.YEAR);
        int curMonth=curCalendar.get(Calendar.MONTH)+1;
        int curDay=curCalendar.get(Calendar.DAY_OF_MONTH);
        int curHour=curCalendar.get(Calendar.HOUR_OF_DAY);
        int curMin=curCalendar.get(Calendar.MINUTE);

        String s;
        // Otherwise the text is the year-month-day form, with the month converted from Calendar's
        // 0-based value.
        if (curYear<=pubYear&&curMonth<=pubMonth&&curDay<=pubDay){
            int h = (curHour*60+curMin-pubHour*60-pubMin)/60;
            // When less than a full hour has passed, the minute difference is used.
            if (h>0){
                s=h+"小时前发布";
            }else {
                int m=curHour*60+curMin-pubHour*60-pubMin;
                if (m==0){
                    m++;
                }
                s=m+"分钟前发布";
            }
        }else {
            s=pubYear+"-"+pubMonth+"-"+pubDay+"发布";
        }
        return s;
    }

    class ViewHolder{
        public ImageView ivFoundRecommendImg;
        public TextView tvFoundRecommendTittle;
        public TextView tvFoundRecommendTime;
        public TextView tvFoundRecommendCount;
    }
}
