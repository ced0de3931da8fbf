/*
 * Drives the Found screens end to end under Robolectric against a test server that is restarted
 * before each test and settled after it. Each test builds an activity from an explicit intent and
 * waits for its network-filled tabs or lists to reach an expected size. It then clicks rows, tabs
 * or buttons and checks the target class and extras of the next started intent, or the counts and
 * selection the screen shows afterwards. The helpers read a view's text, check that an intent
 * opens an article and return its id, and count only the Article items in an adapter.
 */
package com.miviren.chejia.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.miviren.chejia.R;
import com.miviren.chejia.TestServer;
import com.miviren.chejia.adapter.FragmentAdapter;
import com.miviren.chejia.ui.find.article.ArticleDetialActivity;
import com.miviren.chejia.ui.find.bean.Article;
import com.miviren.chejia.ui.find.bean.Comment;
import com.miviren.chejia.ui.find.special.SpecialDetialActivity;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The Found tab: home, articles by category, a special, an article with likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class FoundJobsTest {

    /**
     * Robolectric's application, used only as the context for the explicit intents that open the
     * screens under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The seeded numbers the tests assert, such as one comment and one like on article 2, only
        // hold if every test starts from whatever state restart sets up.
        TestServer.restart();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After even when an assertion has already failed, so settle is reached on
        // every path out of a test.
        TestServer.settle();
    }

    private static String text(View v, int id) {
        // Casts without checking, so the id must name a TextView or a subclass inside v; anything
        // else fails the test with ClassCastException or NullPointerException rather than an
        // assertion message.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String articleIdOf(Intent intent) {
        assertEquals(ArticleDetialActivity.class.getName(), intent.getComponent().getClassName());
        // The target class is asserted first, so a wrong screen fails clearly. The id comes back
        // as text to compare with "3" or "2", and a missing articleId extra gives "0", which fails
        // those comparisons instead of throwing.
        return String.valueOf(intent.getIntExtra("articleId", 0));
    }

    @Test
    public void j29_browseTheFoundHome() throws Exception {
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent when the views are read.
        final FoundActivity a = Robolectric.buildActivity(FoundActivity.class).setup().get();
        final ListView articles = a.findViewById(R.id.articleList);
        // Waiting on the count instead of asserting it at once gives the asynchronous page loads
        // time to finish before item 0 is read.
        TestServer.waitUntil(() -> articles.getAdapter().getCount() == 10);
        assertEquals("夏天车内温度过高怎么办", ((Article) articles.getAdapter().getItem(0)).getArticle_title());

        TabLayout tabs = a.findViewById(R.id.tabFoundRecommendList);
        // Tab index 1 is checked here because the category switch at the end of this test selects
        // that same index.
        assertEquals(2, tabs.getTabCount());
        assertEquals("保养知识", tabs.getTabAt(1).getText().toString());

        // the specials row: one special, padded with hidden slots
        RecyclerView specials = a.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = specials.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // The holder is created and bound by hand, not taken from laid-out children, so the check
        // does not depend on layout having run; position 0 is the one real special.
        RecyclerView.ViewHolder special = adapter.createViewHolder(specials, 0);
        adapter.bindViewHolder(special, 0);
        assertEquals("夏季用车专题", text(special.itemView, R.id.tvTitle));
        special.itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SpecialDetialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("specialId", 0));

        // The row view is freshly made and only serves as the clicked-view argument; position 1
        // must open article 3.
        articles.performItemClick(articles.getAdapter().getView(1, null, articles), 1, 1);
        assertEquals("3", articleIdOf(shadowOf(a).getNextStartedActivity()));

        // the list is pages 1-2 of the first category; pulling up at its end loads page 3
        XRefreshView refresh = a.findViewById(R.id.xRefreshView);
        refresh.getChildAt(0).scrollTo(0, 100000); // scrolled to the end
        // A down at y 400 followed by an up at y 100 is a 300-pixel upward drag. With the list
        // already at its end, this is the pull-up that asks for the next page.
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
        TestServer.waitUntil(() -> articles.getAdapter().getCount() == 12);
        // The count going from 10 to 12 means page 3 held two articles, and index 10 is the first
        // of them, right after the original ten.
        assertEquals("电瓶亏电怎么办", ((Article) articles.getAdapter().getItem(10)).getArticle_title());

        // choosing another category opens the list of that category
        tabs.getTabAt(1).select();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), next.getComponent().getClassName());
        // Selecting a tab here starts another screen instead of switching content, and the
        // position extra equals the tab index; j30 feeds the same extra back in.
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void j30_browseArticlesByCategory() throws Exception {
        // Position 1 is passed in the same way as the category switch in j29, so the list screen
        // must open with tab 1 already selected.
        Intent intent = new Intent(app, ArticleListActivity.class).putExtra("position", 1);
        final ArticleListActivity a = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
        final TabLayout tabs = a.findViewById(R.id.tabTabLayout);
        // The tabs come from the server, so their count is awaited before the selection is
        // checked.
        TestServer.waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("保养知识", tabs.getTabAt(1).getText().toString());

        // the fragment of the chosen category lists its articles only
        // (the pager's own pages: the fragment manager's order depends on whether the answer came before the first layout)
        final ViewPager pager = a.findViewById(R.id.vpagerArticle);
        final Fragment shown = ((FragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The pager's page for position 1 carries category id 2 in its arguments; the list checked
        // below is that category's.
        assertEquals(2, shown.getArguments().getInt("categoryId"));
        // A fragment has a view only after the pager has attached it, so getView is polled before
        // its list is looked up.
        TestServer.waitUntil(() -> shown.getView() != null);
        final ListView list = shown.getView().findViewById(R.id.xLvArticle);
        TestServer.waitUntil(() -> articleCount(list.getAdapter()) == 1);
        // Row 1, not row 0, is the one clicked, and it must open article 2, the single article of
        // category 2.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("2", articleIdOf(shadowOf(a).getNextStartedActivity()));

        // the first category's list shows 5 articles a page; its footer loads the next 5
        final ListView first = ((FragmentAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.xLvArticle);
        TestServer.waitUntil(() -> articleCount(first.getAdapter()) == 5);
        // The adapter's last row is the load-more footer. Clicking its hint must grow the article
        // count from 5 to 10, which is one more page of 5.
        View footer = first.getAdapter().getView(first.getAdapter().getCount() - 1, null, first);
        footer.findViewById(R.id.xlistview_footer_hint).performClick();
        TestServer.waitUntil(() -> articleCount(first.getAdapter()) == 10);
    }

    private static int articleCount(ListAdapter adapter) {
        // Counts by type instead of using getCount, because the adapter also returns rows that are
        // not articles, such as the footer. An empty adapter gives 0.
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Article) n++;
        }
        return n;
    }

    @Test
    public void j31_readASpecial() throws Exception {
        Intent intent = new Intent(app, SpecialDetialActivity.class).putExtra("specialId", 1);
        final SpecialDetialActivity a = Robolectric.buildActivity(SpecialDetialActivity.class, intent).setup().get();
        final ListView list = a.findViewById(R.id.rlvArticle);
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 2);
        // Row 1 holds the article checked here, and clicking that same row must open article 2.
        assertEquals("多久换一次机油合适", text(list.getAdapter().getView(1, null, list), R.id.tvTitle));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("2", articleIdOf(shadowOf(a).getNextStartedActivity()));

        // left before its page arrives (the server is held meanwhile): the late answer is dropped,
        // not loaded into a destroyed screen
        Object server = ReflectionHelpers.getField(StubServer.current(), "db");
        // Everything in this block runs while the monitor is held, so the second screen goes
        // through create, pause, stop and destroy before its answer can be produced.
        synchronized (server) {
            Robolectric.buildActivity(SpecialDetialActivity.class, intent).setup().pause().stop().destroy();
        }
        // No assertion follows, so the check is that settling the released answer throws nothing
        // into the destroyed screen.
        TestServer.settle();
    }

    @Test
    public void j32_readAnArticleLikeItCommentAndReply() throws Exception {
        Intent intent = new Intent(app, ArticleDetialActivity.class).putExtra("articleId", 2);
        // Built before any login, so this screen acts for a guest.
        ArticleDetialActivity guest = Robolectric.buildActivity(ArticleDetialActivity.class, intent).setup().get();
        final TextView guestTitle = guest.findViewById(R.id.tvArticleTitle);
        TestServer.waitUntil(() -> "多久换一次机油合适".equals(guestTitle.getText().toString()));
        // commenting needs login
        EditText guestEdit = guest.findViewById(R.id.editComment);
        guestEdit.setText("写得好");
        // The DONE editor action submits as the keyboard's done key would. For a guest it must
        // start the login screen and not post the text.
        guestEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestServer.login("13800000001", "owner123");
        // Logging in before building the second screen means its requests load the owner's view of
        // the article, including the like already given.
        final ArticleDetialActivity a = Robolectric.buildActivity(ArticleDetialActivity.class, intent).setup().get();
        final ListView comments = a.findViewById(R.id.rlvCommentArea);
        final ListView hot = a.findViewById(R.id.rlvHotArticle);
        // The comment list and the hot-article list fill separately, so both are awaited before
        // either is read.
        TestServer.waitUntil(() -> comments.getAdapter().getCount() == 1 && hot.getAdapter().getCount() > 0);
        assertEquals("讲得很清楚，收藏了", ((Comment) comments.getAdapter().getItem(0)).getShuoshuoText());

        // the owner liked this article already: a tap takes the like back, a second gives it again
        final TextView praise = a.findViewById(R.id.tvPraise);
        assertEquals("1", praise.getText().toString());
        // The count and the selected state move together: 1 and selected, then 0 and not selected
        // after one tap, then 1 and selected again after a second tap.
        assertTrue(praise.isSelected());
        praise.performClick();
        TestServer.waitUntil(() -> "0".equals(praise.getText().toString()));
        assertFalse(praise.isSelected());
        praise.performClick();
        TestServer.waitUntil(() -> "1".equals(praise.getText().toString()));
        assertTrue(praise.isSelected());

        // a like on a comment reloads the comments; a dislike of the article then counts on the article
        View first = comments.getAdapter().getView(0, null, comments);
        // A fresh row is made from the adapter and its praise view is clicked. The result is read
        // from the reloaded Comment item, because this row is not on screen and does not update.
        first.findViewById(R.id.tvPraise).performClick();
        TestServer.waitUntil(() -> ((Comment) comments.getAdapter().getItem(0)).getUp_number() == 1);
        final TextView tread = a.findViewById(R.id.tvTread);
        tread.performClick();
        // The dislike count is separate from the like count. It goes to 1 and selected while the
        // article's like stays given.
        TestServer.waitUntil(() -> "1".equals(tread.getText().toString()));
        assertTrue(tread.isSelected());

        // a comment, shown first after the list reloads
        EditText edit = a.findViewById(R.id.editComment);
        edit.setText("已经照着做了");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestServer.waitUntil(() -> comments.getAdapter().getCount() == 2);
        // The new comment appears at index 0 and the seeded one moves to index 1. The edit box is
        // cleared and the header count reads 2.
        assertEquals("已经照着做了", ((Comment) comments.getAdapter().getItem(0)).getShuoshuoText());
        assertEquals("", edit.getText().toString());
        assertEquals("评论区（2）", ((TextView) a.findViewById(R.id.tvCommmentCount)).getText().toString());

        // a reply to the first seeded comment
        View old = comments.getAdapter().getView(1, null, comments);
        // Tapping the reply view of row 1 aims the next submission at that comment. The comment
        // count therefore stays 2, while that comment's replies go from 1 to 2, with the new one
        // last at index 1.
        old.findViewById(R.id.tvComment).performClick();
        edit.setText("谢谢分享");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestServer.waitUntil(() -> comments.getAdapter().getCount() == 2
                && ((Comment) comments.getAdapter().getItem(1)).getReplys().size() == 2);
        assertEquals("谢谢分享", ((Comment) comments.getAdapter().getItem(1)).getReplys().get(1).getContent());
    }
}
