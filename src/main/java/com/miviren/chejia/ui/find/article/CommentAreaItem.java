/*
 * Renders one comment row: the author's avatar, name, relative posting time, like count with an
 * icon that reflects whether the comment is already liked, the comment text, and a nested list of
 * replies. initData(Comment) fills every view and rebuilds the two reply lists. The inner
 * ReplyAdapter reads replyInfoList directly, so changes to that list appear only after
 * notifyDataSetChanged. Taps on the reply count, the like control and a reply row are forwarded to
 * whichever listener has been set, and a tap on the "more" control appends the held-back replies.
 */
package com.miviren.chejia.ui.find.article;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.ui.find.bean.Comment;
import com.miviren.chejia.ui.find.bean.ReplyInfo;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentAreaItem extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PolygonImageView polygonIvHeadPhoto;
    private TextView tvNiceName, tvTime;
    private TextView tvPraise, tvContent;
    private TextView tvMoreComment;
    private ReCalculateHeightListView rlvComment;
    private ReplyAdapter mReplyAdapter;
    private TextView tvComment;
    /**
     * Like state for this row: initData treats 1 as liked when choosing the icon, and onClick
     * flips it between 0 and 1 locally.
     */
    private int checkedUp;

    /**
     * Rows currently shown by ReplyAdapter; onItemClick indexes the same list, so an adapter
     * position always maps to the reply that was tapped.
     */
    private List<ReplyInfo> replyInfoList = new ArrayList<>();
    /**
     * Replies past the fifth, kept back until the "more" control is tapped.
     */
    private List<ReplyInfo> replyInfoMoreList = new ArrayList<>();

    public CommentAreaItem(Context context) {
        this(context, null);
    }

    public CommentAreaItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentAreaItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls, because those search the children
        // this layout adds to the FrameLayout.
        inflate(context, R.layout.comment_area_item, this);
        polygonIvHeadPhoto = (PolygonImageView) findViewById(R.id.polygonIvHeadPhoto);
        tvNiceName = (TextView) findViewById(R.id.tvNiceName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvPraise = (TextView) findViewById(R.id.tvPraise);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvMoreComment = (TextView) findViewById(R.id.tvMoreComment);
        rlvComment = (ReCalculateHeightListView) findViewById(R.id.rlvComment);
        // The adapter is attached while replyInfoList is still empty; the list shows nothing until
        // initData fills it.
        mReplyAdapter = new ReplyAdapter(getContext());
        rlvComment.setAdapter(mReplyAdapter);
        rlvComment.setOnItemClickListener(this);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvComment.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
        tvMoreComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Appends the held-back replies after the five already shown and hides the
                // control, which removes the only path that appends them.
                if (!replyInfoMoreList.isEmpty()) {
                    tvMoreComment.setVisibility(GONE);
                    replyInfoList.addAll(replyInfoMoreList);
                    mReplyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Non-static inner class, so getCount, getItem and getView read the enclosing item's
     * replyInfoList rather than a copy of their own.
     */
    class ReplyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ReplyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return replyInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return replyInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_reply, parent, false);
                mViewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tvAuthor);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the author and the content joined into one string, with the author
            // part coloured.
            ReplyInfo mReplyInfo = replyInfoList.get(position);

            /*获取昵称*/
            String author = mReplyInfo.getAuthor();

            /*获取内容*/
            String content = mReplyInfo.getContent();

            /*将昵称 内容合并成一个字符串*/
            StringBuilder sb = new StringBuilder();
            // Joins as "author : content"; for example, author "ab" and content "ok" give "ab :
            // ok". A null author leaves only " : ok", and a null content leaves just the author.
            if (author != null) {
                sb.append(author);
            }
            if (content != null) {
                sb.append(" : ");
                sb.append(content);
            }

            /*使用SpannableStringBuilder加载sb*/
            SpannableStringBuilder builder = new SpannableStringBuilder(sb.toString());
            /*改变昵称颜色*/
            ForegroundColorSpan spanAuthor = new ForegroundColorSpan(getResources().getColor(R.color.font_color_333));
            // The span covers characters 0 to author.length(), which is exactly the author prefix
            // because the author is appended first; with "ab : ok" that is indices 0 to 2. No span
            // is set when the author is empty.
            if (!TextUtils.isEmpty(author)) {
                builder.setSpan(spanAuthor/*作用的内容*/, 0, author.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mViewHolder.tvAuthor.setText(builder);

            return convertView;
        }

        class ViewHolder {
            TextView tvAuthor;
        }
    }

    /**
     * A null comment leaves every view as it was.
     */
    public void initData(Comment comment) {
        if (comment != null) {
            /*设置头像图片数据*/
            String url = comment.getIcon();
            // Falls back to the ic_refreshing drawable when the avatar cannot be loaded.
            Glide.with(getContext()).load(url).error(R.drawable.ic_refreshing).into(polygonIvHeadPhoto);

            /*设置昵称*/
            String niceName = comment.getName();
            // An empty name clears the view, so a recycled row does not keep the earlier text. The
            // same applies to the content below.
            if (!TextUtils.isEmpty(niceName)) {
                tvNiceName.setText(niceName);
            } else {
                tvNiceName.setText("");
            }
            /*设置发布时间*/
            long time = comment.getTime() * 1000;
            tvTime.setText(getpubTime(time));

            /*设置是否已经点过赞*/
            checkedUp = comment.getChecked_up();
            Drawable mDrawable;
            if (checkedUp == 1) {
                mDrawable = getResources().getDrawable(R.drawable.icon_info_detail_up);
            } else {
                mDrawable = getResources().getDrawable(R.drawable.icon_assist_normal);
            }
            // setCompoundDrawables draws a drawable using its own bounds, so they are set to its
            // intrinsic minimum size first.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(mDrawable, null, null, null);
            // String.valueOf supplies text, so setText does not take the overload that reads an
            // int as a resource ID.
            tvPraise.setText(String.valueOf(comment.getUp_number()));

            /*设置评论内容*/
            String content = comment.getShuoshuoText();
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            } else {
                tvContent.setText("");
            }

            /*设置回复*/
            tvMoreComment.setVisibility(GONE);
            List<ReplyInfo> replyInfos = comment.getReplys();
            if (replyInfos != null) {
                replyInfoList.clear();
                replyInfoMoreList.clear();
                int size = replyInfos.size();

                if (size > 0) {
                    /*设置回复数*/
                    tvComment.setText(String.valueOf(size));

                    // Example: 8 replies give "8" in tvComment, indices 0 to 4 shown, indices 5 to
                    // 7 held in replyInfoMoreList, and the "more" control shown.
                    if (size > 5) {
                        replyInfoList.addAll(replyInfos.subList(0, 5));
                        replyInfoMoreList.addAll(replyInfos.subList(5, size));
                        tvMoreComment.setVisibility(VISIBLE);
                    } else {
                        replyInfoList.addAll(replyInfos);
                    }
                } else {
                    // With no replies, the reply count is replaced by a fixed label.
                    tvComment.setText("评论");
                }
                mReplyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns a millisecond timestamp into text: an hours-ago or minutes-ago string in the first
     * branch, otherwise year-month-day with a 1-based month because Calendar.MONTH starts at 0.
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
        // Taken when the current year, month and day are each no later than the published ones, as
        // on the same day. Example: published 10:20, now 13:05 gives (785 - 620) / 60 = 2 hours.
        if (curYear <= pubYear && curMonth <= pubMonth && curDay <= pubDay) {
            int h = (curHour * 60 + curMin - pubHour * 60 - pubMin) / 60;
            // When less than a full hour has passed, the minute difference is used.
            if (h > 0) {
                s = h + "小时前发布";
            } else {
                // Example: published 10:20, now 10:50 gives 30 minutes; a difference of 0 is shown
                // as 1 minute.
                int m = curHour * 60 + curMin - pubHour * 60 - pubMin;
                if (m == 0) {
                    m++;
                }
                s = m + "分钟前发布";
            }
        } else {
            s = pubYear + "-" + pubMonth + "-" + pubDay + "发布";
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, because this one listener is registered on both tvComment and
        // tvPraise.
        switch (v.getId()) {
            case R.id.tvComment:
                if (mOnCommentListener != null) {
                    mOnCommentListener.onComment();
                }
                break;

            case R.id.tvPraise:
                if (mOnAppraiseListener != null) {
                    // The like state flips, and the matching callback fires, only when an appraise
                    // listener is set; without one the tap changes nothing.
                    if (checkedUp == 0) {
                        checkedUp = 1;
                        mOnAppraiseListener.onAppraise();
                    } else {
                        checkedUp = 0;
                        mOnAppraiseListener.onCancel();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes replyInfoList, so expanded replies map correctly once the "more"
        // control has appended them.
        int commentId = replyInfoList.get(position).getComment_id();
        if (mOnReplyListener != null) {
            mOnReplyListener.onReply(commentId);
        }
    }

    public interface OnReplyListener {
        void onReply(int commentId);
    }

    public void setOnReplyListener(OnReplyListener listener) {
        mOnReplyListener = listener;
    }

    /**
     * Listener fields stay null until their setter is called, and each callback checks for null
     * before use.
     */
    private OnReplyListener mOnReplyListener;

    public interface OnAppraiseListener {
        void onAppraise();
        void onCancel();
    }

    public void setOnAppraiseListener(OnAppraiseListener listener) {
        mOnAppraiseListener = listener;
    }

    private OnAppraiseListener mOnAppraiseListener;

    public interface OnCommentListener {
        void onComment();
    }

    public void setOnCommentListener(OnCommentListener listener) {
        mOnCommentListener = listener;
    }

    private OnCommentListener mOnCommentListener;
}
