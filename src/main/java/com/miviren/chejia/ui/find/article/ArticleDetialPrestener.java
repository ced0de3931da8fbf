/*
 * Drives the article detail screen by sending network requests and passing their results to the
 * view contract. Opening an article runs a chain of three requests: getArticleInfo fetches the
 * article, its callback calls showFoundArticle, and that callback calls getArticleCommentList for
 * page 1. Each request starts only after the previous one has answered, whether it succeeded,
 * failed or hit a network error. The thumb, comment and reply methods stand alone and end by
 * asking the view to show the appraise result or reload its comments. Each request builds a JSON
 * body, wraps it through RequestContent under an action name, and enqueues it on the NetHelper
 * service with a callback that hides loading and reports messages.
 */
package com.miviren.chejia.ui.find.article;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.find.bean.Appraise;
import com.miviren.chejia.ui.find.bean.ArticleDetialInfo;
import com.miviren.chejia.ui.find.bean.Comment;
import com.miviren.chejia.ui.find.bean.CommentEntry;
import com.miviren.chejia.ui.find.bean.SubjectArticleInfo;
import com.miviren.chejia.utils.NetworkUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds the context, used to build requests and look up error strings, and the view. Every
 * callback checks the view for null before touching it, so a null view only suppresses UI updates
 * while the request chain still continues.
 */
public class ArticleDetialPrestener implements ArticleDetialContract.Prestener {
    private Context mContext;
    private ArticleDetialContract.View mArticleDetialView;

    public ArticleDetialPrestener(Context context, ArticleDetialContract.View articleDetialView) {
        this.mContext = context;
        this.mArticleDetialView = articleDetialView;
    }

    /**
     * 获取文章详情
     * @param articleId
     */
    @Override
    public void getArticleInfo(final int articleId) {
        // The body is {"article_id": articleId}; a JSONException is only printed, and the request
        // is still sent with whatever keys were put.
        JSONObject json = new JSONObject();
        try {
            json.put("article_id", articleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // addParam pairs the action name with the JSON body; each request method below repeats
        // this with its own action name and service call.
        Call<HasValueResultInfo<ArticleDetialInfo>> call = NetHelper.getInstance(mContext).getNetService().getArticleInfo(mRequestContent.addParam("getArticleInfo", json));
        if (null != mArticleDetialView) {
            // Loading is shown before the enqueue and hidden again in the success, failure and
            // error callbacks.
            mArticleDetialView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<ArticleDetialInfo>() {
            // Success shows the article and then asks for the featured article. The failure and
            // error branches below also do this after showing a message, so comments still load
            // when the article request fails.
            @Override
            public void onSuccess(ArticleDetialInfo articleDetialInfo) {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showArticleInfo(articleDetialInfo);
                }

                // 显示精选文章
                showFoundArticle(articleId);
            }

            @Override
            public void onFailure(String msg) {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showError(msg);
                }

                // 显示精选文章
                showFoundArticle(articleId);
            }

            @Override
            public void onError() {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showError(mContext.getString(R.string.txt_network_error));
                }

                // 显示精选文章
                showFoundArticle(articleId);
            }

            // A picture-code outcome does nothing, so the featured-article and comment requests do
            // not follow from it.
            @Override
            public void onPicCode(int code) {
            }
        });
    }

    /**
     * 显示精选文章
     */
    @Override
    public void showFoundArticle(final int currentArticleId) {
        // currentArticleId is not sent with this request; it is only carried through to the
        // comment request that follows.
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // noParams sends the action name with no JSON body, because the featured list does not
        // depend on the current article.
        Call<HasValueResultInfo<SubjectArticleInfo>> call = NetHelper.getInstance(mContext).getNetService().showFoundArticle(mRequestContent.noParams("showFoundArticle"));
        call.enqueue(new AbstractHasResultCallBack<SubjectArticleInfo>() {
            // Each outcome except a picture code ends by requesting page 1 of comments for the
            // article id passed down from getArticleInfo.
            @Override
            public void onSuccess(SubjectArticleInfo subjectArticleInfo) {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    // The view receives only the article part of the featured response, through
                    // getArticle().
                    mArticleDetialView.showArticleView(subjectArticleInfo.getArticle());
                }

                // 获取评论列表
                getArticleCommentList(currentArticleId, 1);
            }

            @Override
            public void onFailure(String msg) {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showError(msg);
                }

                // 获取评论列表
                getArticleCommentList(currentArticleId, 1);
            }

            @Override
            public void onError() {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showError(mContext.getString(R.string.txt_network_error));
                }

                // 获取评论列表
                getArticleCommentList(currentArticleId, 1);
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }

    /**
     * 获取文章评论列表
     * @param articleId
     * @param pages
     */
    @Override
    public void getArticleCommentList(int articleId, int pages) {
        // For example, article 42 and page 2 give {"article_id":42,"pages":2}; the chain from
        // getArticleInfo always passes page 1.
        JSONObject json = new JSONObject();
        try {
            json.put("article_id", articleId);
            json.put("pages", pages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<CommentEntry>> call = NetHelper.getInstance(mContext).getNetService().getArticleCommentList(mRequestContent.addParam("getArticleCommentList", json));
        if (null != mArticleDetialView) {
            mArticleDetialView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<CommentEntry>() {
            @Override
            public void onSuccess(CommentEntry commentEntry) {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    // The whole CommentEntry is handed to the view, which decides how it joins the
                    // rows already shown.
                    mArticleDetialView.getComment(commentEntry);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }

    /**
     * 发现文章点赞
     *
     * @param thumbId    	点赞的id
     * @param thumbType
     * @param optionType
     */
    @Override
    public void foundClickThumb(int thumbId, int thumbType, int optionType) {
        // The body carries the three ints under thumb_id, thumb_type and option_type. No loading
        // indicator is shown before this request.
        JSONObject json = new JSONObject();
        try {
            json.put("thumb_id", thumbId);
            json.put("thumb_type", thumbType);
            json.put("option_type", optionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<Appraise>> call = NetHelper.getInstance(mContext).getNetService().foundClickThumb(mRequestContent.addParam("foundClickThumb", json));
        call.enqueue(new AbstractHasResultCallBack<Appraise>() {
            @Override
            public void onSuccess(Appraise appraise) {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    // The view's getAppraiseType is read when the response arrives, not when the
                    // request was sent. Any other value, such as null, hides loading and updates
                    // nothing else.
                    ThumbType mThumbType = mArticleDetialView.getAppraiseType();
                    if (mThumbType == ThumbType.ARTICLE_APPRAISE) {
                        mArticleDetialView.showAppraiseView(appraise);
                    } else if (mThumbType == ThumbType.COMMENT_APPRAISE) {
                        mArticleDetialView.refreshComment();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (null != mArticleDetialView) {
                    mArticleDetialView.showLoading(false);
                    mArticleDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });
    }

    /**
     * 添加文章评论
     */
    @Override
    public void addArticleComment(int articleId, String comment) {
        // TextUtils.isEmpty is true for null and for an empty string, so both skip the request and
        // show the empty-comment tip; text made only of whitespace is still sent.
        if (!TextUtils.isEmpty(comment)) {
            JSONObject json = new JSONObject();
            try {
                json.put("article_id", articleId);
                // image_url is sent as an empty string, so this method never attaches an image.
                json.put("image_url", "");
                String ip = NetworkUtil.getIpAddress();
                // org.json's put removes the key when the value is null, so a missing address is
                // replaced by an empty string to keep reip in the body.
                if (TextUtils.isEmpty(ip)) {
                    ip = "";
                }
                json.put("reip", ip);
                json.put("content", comment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
            Call<HasValueResultInfo<Comment>> call = NetHelper.getInstance(mContext).getNetService().addArticleComment(mRequestContent.addParam("addArticleComment", json));
            if (null != mArticleDetialView) {
                mArticleDetialView.showLoading(true);
            }
            call.enqueue(new AbstractHasResultCallBack<Comment>() {
                @Override
                public void onSuccess(Comment commentInfo) {
                    if (null != mArticleDetialView) {
                        mArticleDetialView.showLoading(false);
                        // The returned Comment is not used; the view reloads its comments to show
                        // the new one.
                        mArticleDetialView.refreshComment();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (null != mArticleDetialView) {
                        mArticleDetialView.showLoading(false);
                        mArticleDetialView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (null != mArticleDetialView) {
                        mArticleDetialView.showLoading(false);
                        mArticleDetialView.showError(mContext.getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {
                }
            });
        } else {
            if (null != mArticleDetialView) {
                mArticleDetialView.showLoading(false);
                mArticleDetialView.showError(mContext.getString(R.string.txt_comment_not_null_tips));
            }
        }
    }

    /**
     * 发表评论的评论
     *
     * @param commentId 被评论的id
     * @param comment   评论
     */
    @Override
    public void addCommentReply(int commentId, String comment) {
        // Same empty check as addArticleComment, but it shows the reply-specific tip instead.
        if (!TextUtils.isEmpty(comment)) {
            JSONObject json = new JSONObject();
            try {
                json.put("comment_id", commentId);
                String ip = NetworkUtil.getIpAddress();
                // As with a comment, a null address becomes an empty string so the key stays in
                // the body; here the key is Reip.
                if (TextUtils.isEmpty(ip)) {
                    ip = "";
                }
                json.put("Reip", ip);
                json.put("content", comment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
            // This endpoint returns no payload (ResultInfo with AbstractNoResultCallBack), so
            // onSuccess takes no argument and the view just reloads its comments.
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().addCommentReply(mRequestContent.addParam("addCommentReply", json));
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (null != mArticleDetialView) {
                        mArticleDetialView.showLoading(false);
                        mArticleDetialView.refreshComment();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (null != mArticleDetialView) {
                        mArticleDetialView.showLoading(false);
                        mArticleDetialView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (null != mArticleDetialView) {
                        mArticleDetialView.showLoading(false);
                        mArticleDetialView.showError(mContext.getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {
                }
            });
        } else {
            if (null != mArticleDetialView) {
                mArticleDetialView.showLoading(false);
                mArticleDetialView.showError(mContext.getString(R.string.txt_reply_not_null));
            }
        }
    }

    /**
     * Tells foundClickThumb which update follows a successful thumb. When the view reports
     * ARTICLE_APPRAISE it receives the returned Appraise; when it reports COMMENT_APPRAISE it
     * reloads its comments.
     */
    public enum ThumbType {
        /** 文章点赞 */
        ARTICLE_APPRAISE,
        /** 评论点赞 */
        COMMENT_APPRAISE
    }
}
