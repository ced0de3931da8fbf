/*
 * Backs a comment list view with an in-memory list of Comment objects and binds each row to a
 * CommentAreaItem. Thumb, cancel and reply taps on a row are forwarded to a single
 * OnCommentListener, tagged with that row's comment id. Rows are appended through addItem and
 * emptied through clearAndRefresh or clearData.
 */
package com.miviren.chejia.ui.find.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.find.bean.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *  文章评论区适配器
 * </p>
 */
public class CommentAreaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Comment> commentList = new ArrayList<>();
    private OnCommentListener mOnCommentListener;

    public CommentAreaAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not follow a comment once the list is
        // cleared and refilled.
        return position;
    }

    /**
     * A null list is ignored without a refresh; otherwise the rows are appended after the existing
     * ones, so paged loads accumulate.
     */
    public void addItem(List<Comment> commentList) {
        if (null != commentList) {
            this.commentList.addAll(commentList);
            notifyDataSetChanged();
        }
    }

    public void clearAndRefresh() {
        this.commentList.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the attached view is not told until the next addItem
     * or clearAndRefresh.
     */
    public void clearData() {
        this.commentList.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A row is inflated only when no recycled view is offered; the ViewHolder stored in the
        // tag saves repeating findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_comment_area, parent, false);
            mViewHolder.commentAreaItem = (CommentAreaItem) convertView.findViewById(R.id.commentAreaItem);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind and capture this position's comment, so a recycled
        // row reports the id of the comment it now shows.
        final Comment mComment = commentList.get(position);
        mViewHolder.commentAreaItem.initData(mComment);
        // 点赞监听
        mViewHolder.commentAreaItem.setOnAppraiseListener(new CommentAreaItem.OnAppraiseListener() {
            @Override
            public void onAppraise() {
                if (null != mOnCommentListener) {
                    mOnCommentListener.onAppray(mComment.getComment_id());
                }
            }

            @Override
            public void onCancel() {
                if (null != mOnCommentListener) {
                    mOnCommentListener.onCancel(mComment.getComment_id());
                }
            }
        });
        // 评论监听
        mViewHolder.commentAreaItem.setOnCommentListener(new CommentAreaItem.OnCommentListener() {
            @Override
            public void onComment() {
                if (null != mOnCommentListener) {
                    mOnCommentListener.onComment(mComment.getComment_id());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CommentAreaItem commentAreaItem;
    }

    public void setOnCommentListener(OnCommentListener mOnCommentListener) {
        this.mOnCommentListener = mOnCommentListener;
    }

    /**
     * Callbacks receive the comment id, not the row position; none fire while no listener is set.
     */
    public interface OnCommentListener {
        void onComment(int commentId);

        void onAppray(int commentId);

        void onCancel(int commentId);
    }
}
