/*
 * Shows one article: initView reads an article id from the launching intent and asks the presenter
 * to load it, and the presenter's callbacks fill the title and details, a WebView body, a
 * hot-article list and a paged comment list. User actions go back to the presenter: praise and
 * tread taps, appraising or cancelling on a comment, and text submitted from the editor.
 * mThumbType and mCommentType record which target the next thumb request or submission concerns,
 * and mThumbType is handed back through getAppraiseType. Comment paging shares commentPage,
 * isReFresh and isHasMore between the request side (refreshComment, loadMoreListener,
 * onActivityResult) and getComment.
 */
package com.miviren.chejia.ui.find.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.ui.find.article.ArticleDetialPrestener.ThumbType;
import com.miviren.chejia.ui.find.bean.Appraise;
import com.miviren.chejia.ui.find.bean.Article;
import com.miviren.chejia.ui.find.bean.ArticleDetialInfo;
import com.miviren.chejia.ui.find.bean.Comment;
import com.miviren.chejia.ui.find.bean.CommentEntry;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.TopView;

import java.util.List;

@SuppressLint("NewApi")
public class ArticleDetialActivity extends BaseActivity implements View.OnClickListener, ArticleDetialContract.View, TextView.OnEditorActionListener, CommentAreaAdapter.OnCommentListener, View.OnTouchListener {


    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvAuthor;

    private TextView tvSource;
    /**
     * A WebView despite the tv prefix; showArticleInfo loads the article's URL into it.
     */
    private WebView tvContent;

    private HotArticleAdapter mHotArticleAdapter;
    private CommentAreaAdapter mCommentAreaAdapter;

    private TextView tvCommmentCount;

    private ScrollView scvAritcle;
    /**
     * Loading footer, shown while the next comment page is requested and hidden whenever
     * getComment runs.
     */
    private View footView;

    private ArticleDetialPrestener mArticleDetialPrestener;
    private int articleId;

    /**
     * Id of the comment being replied to, set by onComment and used by onEditorAction while
     * mCommentType is COMMENT_COMMENT.
     */
    private int commentId;

    private TextView tvTread;
    private TextView tvPraise;

    private EditText editComment;

    /**
     * 1 means the user's praise (checkedUp) or tread (checkedDown) is active, 0 means it is not;
     * showArticleInfo seeds them and onClick flips them before any reply arrives.
     */
    private int checkedUp;
    private int checkedDown;
    /**
     * 1-based page number of the comment list.
     */
    private int commentPage = 1;

    /**
     * Target of the latest thumb request: the article buttons set ARTICLE_APPRAISE and the comment
     * callbacks set COMMENT_APPRAISE.
     */
    private ThumbType mThumbType = ThumbType.ARTICLE_APPRAISE;

    /**
     * NORMAL posts the editor text to the article; COMMENT_COMMENT posts it as a reply to
     * commentId.
     */
    public enum CommentType {
        NORMAL, COMMENT_COMMENT
    }

    private CommentType mCommentType = CommentType.NORMAL;

    /**
     * When true, getComment clears the adapter before adding, so page 1 replaces the list instead
     * of being appended.
     */
    private boolean isReFresh = false;
    /**
     * Starts false, so onTouch requests no further page until getComment has received a non-empty
     * one.
     */
    private boolean isHasMore = false;

    /**
     * Request code for LoginActivity, matched in onActivityResult.
     */
    private final static int LOGIN_CODE = 0x000003E9;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detial;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The top bar is only customised when the base class returns one.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setBtnRightVisibility(false);
            mTopView.setTitle("资讯详情");
            mTopView.setTapViewBgRes(R.color.white);
        }

        tvTitle = (TextView) findViewById(R.id.tvArticleTitle);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvAuthor = (TextView) findViewById(R.id.tvAuthor);
        tvSource = (TextView) findViewById(R.id.tvSource);

        tvContent= (WebView) findViewById(R.id.tvContent);

        ReCalculateHeightListView rlvHotArticle = (ReCalculateHeightListView) findViewById(R.id.rlvHotArticle);
        mHotArticleAdapter = new HotArticleAdapter(this);
        rlvHotArticle.setAdapter(mHotArticleAdapter);

        // Opens a new instance of this screen for the tapped article and finishes this one, so
        // detail pages replace each other instead of stacking.
        rlvHotArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Article mArticle = (Article) mHotArticleAdapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(), ArticleDetialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", mArticle.getArticle_id());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        ReCalculateHeightListView rlvCommentArea = (ReCalculateHeightListView) findViewById(R.id.rlvCommentArea);
        mCommentAreaAdapter = new CommentAreaAdapter(this);
        rlvCommentArea.setAdapter(mCommentAreaAdapter);
        mCommentAreaAdapter.setOnCommentListener(this);

        tvCommmentCount = (TextView) findViewById(R.id.tvCommmentCount);
        scvAritcle = (ScrollView) findViewById(R.id.scvAritcle);
        footView = findViewById(R.id.footView);

        tvTread = (TextView) findViewById(R.id.tvTread);
        tvPraise = (TextView) findViewById(R.id.tvPraise);
        tvTread.setOnClickListener(this);
        tvPraise.setOnClickListener(this);


        editComment = (EditText) findViewById(R.id.editComment);
        editComment.setOnEditorActionListener(this);

        // Created before the extras are read because getArticleInfo is called at once; with no
        // extras nothing loads and articleId stays 0.
        mArticleDetialPrestener = new ArticleDetialPrestener(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            articleId = bundle.getInt("articleId", 0);
            mArticleDetialPrestener.getArticleInfo(articleId);
        }

        // onTouch uses this to trigger loading more comments.
        scvAritcle.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // Praise and tread toggle on their own, both with objectType 1 for the article: a first
        // tap on tread sets checkedDown to 1 and sends option 2, a second sets it to 0 and sends
        // option 3. Praise sends option 1, and option 3 undoes either one.
        int id = v.getId();
        switch (id) {
            case R.id.tvTread:
                // Set before the request so getAppraiseType reports an article appraisal while it
                // is handled.
                mThumbType = ThumbType.ARTICLE_APPRAISE;
                if (checkedDown == 0) {
                    checkedDown = 1;
                    mArticleDetialPrestener.foundClickThumb(articleId, 1, 2);
                } else {
                    checkedDown = 0;
                    mArticleDetialPrestener.foundClickThumb(articleId, 1, 3);
                }

                break;
            case R.id.tvPraise:
                mThumbType = ThumbType.ARTICLE_APPRAISE;
                if (checkedUp == 0) {
                    checkedUp = 1;
                    mArticleDetialPrestener.foundClickThumb(articleId, 1, 1);
                } else {
                    checkedUp = 0;
                    mArticleDetialPrestener.foundClickThumb(articleId, 1, 3);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading(boolean isloading) {
        if (!isloading) {
            dismissProgressTips();
        } else {
            showProgressTips("正在加载");
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);

        // Clears both highlights and both flags, so state matches what is shown.
        tvPraise.setSelected(false);
        tvTread.setSelected(false);
        checkedUp = 0;
        checkedDown = 0;
    }

    @Override
    public void setPresenter(ArticleDetialContract.Prestener presenter) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showArticleInfo(ArticleDetialInfo info) {

        // Each text is only set when non-empty, so missing values leave the layout's text in
        // place.
        if (info != null) {
            String title = info.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }

            String time = info.getTime_tip();
            if (!TextUtils.isEmpty(time)) {
                // A time tip of "3小时" shows as "3小时前发布".
                tvDate.setText(time + "前发布");
            }

            String author = info.getAuthor();
            if (!TextUtils.isEmpty(author)) {
                tvAuthor.setText(author);
            }
            String source = info.getSource();
            if (!TextUtils.isEmpty(source)) {
                tvSource.setText(source);
            }

            String url = info.getUrl();
            if (!TextUtils.isEmpty(url)) {

				// The settings are applied each time an article with a URL arrives, just before it
				// is loaded.
				WebSettings mWebSettings = tvContent.getSettings();
				mWebSettings.setDefaultTextEncodingName("utf-8"); // 设置编码格式
				mWebSettings.setJavaScriptEnabled(true); // 设置WebView可以执行javaScript脚本。
				mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置允许JS弹窗 
				mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置排列方式一列 
				mWebSettings.setDisplayZoomControls(false);
				mWebSettings.setSupportZoom(true);// 设置可以缩放


				// A plain WebViewClient keeps links opened inside this WebView rather than handing
				// them to another app.
				tvContent.setWebViewClient(new WebViewClient());
				 tvContent.loadUrl(url);

            }
            // The counts are shown even when there is no URL.
            tvPraise.setText(String.valueOf(info.getArticle_up()));
            tvTread.setText(String.valueOf(info.getArticle_down()));


            // The flags from the article replace the local ones, so later onClick toggles start
            // from that state; a button is selected only when its flag is 1.
            checkedUp = info.getChecked_up();
            checkedDown = info.getChecked_down();

            tvTread.setSelected(checkedDown == 1 ? true : false);
            tvPraise.setSelected(checkedUp == 1 ? true : false);

        }
    }

    @Override
    public void getComment(CommentEntry commentEntry) {

        // The clear runs before the null check, so a refresh that returns no entry still empties
        // the list.
        if (isReFresh) {
            mCommentAreaAdapter.clearData();
        }

        if (commentEntry != null) {
            List<Comment> commentList = commentEntry.getComment();
            if (commentList != null && !commentList.isEmpty()) {
                // Any non-empty page keeps paging on; an empty page stops it, and after that a
                // release at the bottom only hides the footer.
                isHasMore = true;
                mCommentAreaAdapter.addItem(commentList);
            } else {
                isHasMore = false;
            }

            // The heading shows the entry's getPages_count value inside "评论区（…）".
            tvCommmentCount.setText("评论区（" + commentEntry.getPages_count() + "）");

        }
        // The footer is hidden after every response, including a null entry.
        footView.setVisibility(View.GONE);
    }

    @Override
    public void showAppraiseView(Appraise appraise) {
        if (appraise != null) {
            int praiseCount = appraise.getArticle_up();
            tvPraise.setText(String.valueOf(praiseCount));
            int trampleCount = appraise.getArticle_down();
            tvTread.setText(String.valueOf(trampleCount));
            int optType = appraise.getOption_type();
            // Option 1 selects praise and option 2 selects tread, matching the values onClick
            // sends; any other value clears both. Selecting one button leaves the other's
            // selection as it was.
            if (optType == 1) {
                tvPraise.setSelected(true);
            } else if (optType == 2) {
                tvTread.setSelected(true);
            } else {
                tvPraise.setSelected(false);
                tvTread.setSelected(false);
            }

        }
    }

    @Override
    public void showArticleView(List<Article> article) {
        // The hot list is replaced in full on every call.
        mHotArticleAdapter.clear();
        mHotArticleAdapter.addItem(article);
    }

    @Override
    public ThumbType getAppraiseType() {
        return mThumbType;
    }

    @Override
    public void refreshComment() {
        // Restarts paging at page 1. The next load-more asks for page 2.
        commentPage = 1;
        // The editor is cleared and the mode goes back to NORMAL, so after a reply the next
        // submission goes to the article again.
        editComment.setText("");
        isReFresh = true;
        mCommentType = CommentType.NORMAL;
        mArticleDetialPrestener.getArticleCommentList(articleId, commentPage);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // GO, DONE and SEARCH all count as submit; any other action is ignored. The keyboard is
        // hidden before the text is checked.
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {

            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            String content = v.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                
                // A logged-out user is sent to LoginActivity and the text is not posted.
                boolean isLogin = UserInfoDb.isLogin(getApplicationContext());
                if(isLogin){
                    if (mCommentType == CommentType.NORMAL) {
                        mArticleDetialPrestener.addArticleComment(articleId, content);
                    } else if (mCommentType == CommentType.COMMENT_COMMENT) {
                        mArticleDetialPrestener.addCommentReply(commentId, content);
                    }
                }else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, LOGIN_CODE);
                }
                
            } else {
                showToast("请输入评论内容");
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            // On release, the content height is compared with the bottom of the visible area: a
            // child 2400 px tall with a 1200 px viewport scrolled to 1200 gives y = 2400, so the
            // bottom is reached. Each such release with isHasMore true requests the next page.
            case MotionEvent.ACTION_UP:
                // A ScrollView holds a single child, whose height is the full scrollable content.
                int childHeight = scvAritcle.getChildAt(0).getMeasuredHeight();
                int y = scvAritcle.getScrollY() + scvAritcle.getHeight();
                Log.e("test", "childHeight : " + childHeight + " y : " + y);
                if (childHeight <= y) {
                    if (footView != null && isHasMore) {
                        footView.setVisibility(View.VISIBLE);
                        loadMoreListener();
                    } else {
                        footView.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
        return false;
    }

    /**
     * Appends rather than replaces; commentPage goes up before the request, so after a refresh the
     * first load-more asks for page 2.
     */
    private void loadMoreListener() {
        isReFresh = false;
        commentPage += 1;
        mArticleDetialPrestener.getArticleCommentList(articleId, commentPage);
    }

    @Override
    public void onAppray(int id) {
        Logger.e("onAppray .... id : " + id);
        // Comment thumbs use objectType 2; option 1 is a thumb up on the comment with this id.
        mThumbType = ThumbType.COMMENT_APPRAISE;
        mArticleDetialPrestener.foundClickThumb(id, 2, 1);
    }

    @Override
    public void onComment(int id) {
        // The next editor submission becomes a reply to this comment; the focus and keyboard are
        // brought up for typing it.
        commentId = id;
        mCommentType = CommentType.COMMENT_COMMENT;
        editComment.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editComment, 0);
    }

    @Override
    public void onCancel(int id) {
        // Option 3 undoes the thumb on this comment.
        mThumbType = ThumbType.COMMENT_APPRAISE;
        mArticleDetialPrestener.foundClickThumb(id, 2, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reloads the comments; any other result leaves the screen as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_CODE:
                    // Reloads comments from page 1; the comment that triggered the login is not posted.
                    commentPage = 1;
                    isReFresh = true;
                    mArticleDetialPrestener.getArticleCommentList(articleId, commentPage);
                    break;

                default:
                    break;
            }
        }
    }
}
