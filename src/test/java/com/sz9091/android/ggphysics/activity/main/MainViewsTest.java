/*
 * Drives MainActivity's tabs (home, find, sim, write, more) with a Backend rule seeding the Bmob
 * tables. Each test launches the activity, clicks a tab or entry, and reads the intent it started
 * through next(), which also asserts the target class. The recommendation test also checks the
 * daily cache kept in SharePreferenceUtil under the LAST_GET_HOMERECOMMOND keys. The list tests go
 * offline first, then back online, to check that a failed load stops the spinner and that a
 * refresh does not add pages twice.
 */
package com.sz9091.android.ggphysics.activity.main;

import static com.sz9091.android.ggphysics.Backend.settle;
import static com.sz9091.android.ggphysics.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz9091.android.ggphysics.Backend;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.AboutActivity;
import com.sz9091.android.ggphysics.activity.ApprecomondActivity;
import com.sz9091.android.ggphysics.activity.ContentDetailActivity;
import com.sz9091.android.ggphysics.activity.FavListActivity;
import com.sz9091.android.ggphysics.activity.MainActivity;
import com.sz9091.android.ggphysics.activity.MainCategoryListActivity;
import com.sz9091.android.ggphysics.activity.QuestionActivity;
import com.sz9091.android.ggphysics.util.SharePreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainViewsTest {
    @Rule
    public Backend backend = new Backend();
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper after setup runs posted work, so lists and tabs are laid out before
     * the test touches them.
     */
    MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Consumes the next started intent from the application shadow, so each call checks one start
     * in click order.
     */
    Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Row i gets objectId r<i>, contentId c<i> and createdAt on day i+1. For example, the third
     * title becomes c2 dated the 3rd, so later titles are newer.
     */
    void table(String... titles) throws Exception {
        String[] rows = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            rows[i] = "{'objectId':'r" + i + "','contentId':'c" + i + "','title':'" + titles[i]
                    + "','createdAt':'2024-01-0" + (i + 1) + " 00:00:00'}";
        }
        backend.table("PhysicsHomeRecommond", rows);
    }

    /**
     * Scrolling and idling first makes sure a view holder exists for the position before it is
     * clicked.
     */
    void openQuestions(RecyclerView rv, int position, int type, String title) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = next(QuestionActivity.class);
        assertEquals(type, intent.getIntExtra("TYPE", 0));
        assertEquals(title, intent.getStringExtra("TITLE"));
    }

    @Test
    public void homeChaptersOpenQuestionsAndRecommendationsOpenDetail() throws Exception {
        // The titles are dated the 1st, 2nd and 3rd, so 推荐一 (c2) is newest and 旧推荐 is oldest.
        table("旧推荐", "推荐二", "推荐一");
        MainActivity a = launch();
        RecyclerView rv = a.findViewById(R.id.recyclerViewHome);
        // The home list holds 20 fixed chapter entries, and the one at position p opens type p+1:
        // 0 gives 1 and 19 gives 20.
        assertEquals(20, rv.getAdapter().getItemCount());
        openQuestions(rv, 0, 1, "运动的描述");
        openQuestions(rv, 19, 20, "其它");
        // Newest first, two slots: 推荐一 fills slot 1, 推荐二 fills slot 2, and 旧推荐 is not shown.
        waitFor(() -> text(a, R.id.tvRecommond1).equals("推荐一"));
        assertEquals("推荐二", text(a, R.id.tvRecommond2));
        a.findViewById(R.id.tvRecommond1).performClick();
        Intent detail = next(ContentDetailActivity.class);
        // The detail screen receives the row's contentId, here c2, not its objectId.
        assertEquals("c2", detail.getStringExtra("data_id"));
        assertEquals("推荐一", detail.getStringExtra("TITLE"));
    }

    @Test
    public void recommendationsFetchedOnceADayElseReadFromCache() throws Exception {
        table("推荐一");
        launch();
        // The first launch fetches from the table and stores the JSON list in preferences.
        waitFor(() -> SharePreferenceUtil.getStringDataByKey(app, "LAST_GET_HOMERECOMMOND_JSON", "").contains("推荐一"));
        // Emptying the table shows that the next launch reads the cache rather than the backend.
        table();
        MainActivity cached = launch();
        settle();
        assertEquals("推荐一", text(cached, R.id.tvRecommond1));
        // Only one cached row, so the first slot is shown and the second is hidden.
        assertEquals(View.VISIBLE, cached.findViewById(R.id.lyRecommond1).getVisibility());
        assertEquals(View.GONE, cached.findViewById(R.id.lyRecommond2).getVisibility());
        // Setting the last fetch time 25 hours back puts it past one day, so the next launch
        // fetches again.
        SharePreferenceUtil.saveLongDataToSharePreference(app, "LAST_GET_HOMERECOMMOND_TIME", System.currentTimeMillis() - 25 * 3600 * 1000L);
        MainActivity fetched = launch();
        // The empty table is now cached as "[]", and the whole recommendation block is hidden.
        waitFor(() -> SharePreferenceUtil.getStringDataByKey(app, "LAST_GET_HOMERECOMMOND_JSON", "").equals("[]"));
        assertEquals(View.GONE, fetched.findViewById(R.id.lyRecommond).getVisibility());
    }

    @Test
    public void findTilesOpenTheirCategory() {
        MainActivity a = launch();
        a.findViewById(R.id.lyFind).performClick();
        // Tile i opens MainCategoryListActivity with category i+1 and the matching title.
        int[] tiles = {R.id.lyFind1, R.id.lyFind2, R.id.lyFind3, R.id.lyFind4, R.id.lyFind5, R.id.lyFind6, R.id.lyFind7};
        String[] titles = {"知识点", "公式定理", "解题技巧", "易错题", "复习专题", "课外阅读", "物理实验"};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            Intent intent = next(MainCategoryListActivity.class);
            assertEquals(i + 1, intent.getIntExtra("category", 0));
            assertEquals(titles[i], intent.getStringExtra("CATEGORY_TITLE"));
        }
    }

    @Test
    public void simListsExamGroupsTwentyAPageAndOpensThem() throws Exception {
        // Rows 0–24 are exam groups 试卷0..试卷24, dated at seconds 0–24.
        String[] rows = new String[27];
        for (int i = 0; i < 25; i++) {
            rows[i] = String.format("{'type':100,'groupTitle':'试卷%d','tag':'全国卷','year':'2023','createdAt':'2024-01-01 00:00:%02d'}", i, i);
        }
        // A second 试卷24 row dated later than all the others; position 1 showing 试卷23 proves the
        // group is listed once.
        rows[25] = "{'type':100,'groupTitle':'试卷24','tag':'全国卷','year':'2023','createdAt':'2024-01-01 00:00:30'}";
        // A newer type-1 row that must not appear in the exam list.
        rows[26] = "{'type':1,'groupTitle':'章节','tag':'','year':'2023','createdAt':'2024-01-01 00:00:40'}";
        backend.table("PhysicsQuestion", rows);
        MainActivity a = launch();
        a.findViewById(R.id.lySim).performClick();
        RecyclerView rv = a.findViewById(R.id.recycleViewSim);
        // A first page of 20 of the 25 distinct groups.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // Newest first: 试卷24 at position 0 and 试卷23 at position 1.
        openQuestions(rv, 0, 100, "试卷24");
        openQuestions(rv, 1, 100, "试卷23");
        a.findViewById(R.id.lyMethod).performClick();
        assertEquals(100, next(MainCategoryListActivity.class).getIntExtra("category", 0));
        a.findViewById(R.id.lyReady).performClick();
        assertEquals("备考资料", next(MainCategoryListActivity.class).getStringExtra("CATEGORY_TITLE"));
    }

    /** Writes 25 rows from a format (the row's number, then seconds from 10), then goes offline. */
    void table25(String name, String format) throws Exception {
        // The second format argument is 10+i, so seconds run 10 to 34 and always have two digits,
        // for example "00:00:10" for row 0.
        String[] rows = new String[25];
        for (int i = 0; i < 25; i++) {
            rows[i] = String.format(format, i, 10 + i);
        }
        backend.table(name, rows);
        // Going offline after seeding makes the first load fail.
        backend.offline(true);
    }

    @Test
    public void writeListFailureStopsSpinnerAndPagesComeOnce() throws Exception {
        table25("PhysicsContent", "{'type':104,'title':'作文%d','createdAt':'2024-01-01 00:00:%d'}");
        // The write list is inflated from main_write_view into a plain activity, so it starts its
        // own load without MainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.main_write_view);
        SwipeRefreshLayout swipe = host.findViewById(R.id.swipeRefreshWrite);
        // Once the offline failure is reported, the refresh spinner is expected to stop.
        Backend.waitForNoNetwork(swipe);
        backend.offline(false);
        // Back online, a pull to refresh must reload, and the 25 rows must arrive once across
        // pages with none repeated.
        Backend.pullToRefresh(swipe);
        Backend.pagesOnce(host.findViewById(R.id.recycleViewWrite), 25);
    }

    @Test
    public void simListFailureStopsSpinnerAndPagesComeOnce() throws Exception {
        // Same offline-first sequence as the write list, on exam groups 试卷0..试卷24.
        table25("PhysicsQuestion", "{'type':100,'groupTitle':'试卷%d','createdAt':'2024-01-01 00:00:%d'}");
        MainActivity a = launch();
        a.findViewById(R.id.lySim).performClick();
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshSim);
        Backend.waitForNoNetwork(swipe);
        backend.offline(false);
        Backend.pullToRefresh(swipe);
        Backend.pagesOnce(a.findViewById(R.id.recycleViewSim), 25);
    }

    @Test
    public void moreEntriesOpenTheirScreens() {
        // Ad mode is turned on so that the feedback entry is visible for this test.
        SharePreferenceUtil.saveBooleanDataToSharePreference(app, "ISNEED_SHOW_ADD", true);
        MainActivity a = launch();
        a.findViewById(R.id.lyMore).performClick();
        a.findViewById(R.id.lyFav).performClick();
        next(FavListActivity.class);
        a.findViewById(R.id.lyShareApp).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, so the text is read from the wrapped intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_str), share.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.lyZanApp).performClick();
        // Rating opens the market details URI for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        a.findViewById(R.id.lyFeedBack).performClick();
        assertEquals("mqqwpa", shadowOf(app).getNextStartedActivity().getData().getScheme());
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // second feedback click must fall back to a toast.
        shadowOf(app).checkActivities(true); // no chat app: a message, not a crash
        a.findViewById(R.id.lyFeedBack).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("反馈"));
        shadowOf(app).checkActivities(false);
        a.findViewById(R.id.lyAbout).performClick();
        next(AboutActivity.class);
        a.findViewById(R.id.lyAuthAppRecommend).performClick();
        next(ApprecomondActivity.class);
    }

    @Test
    public void feedbackHiddenForSamsungOnlyOutOfAdMode() {
        // With the channel set here and ad mode off, feedback is hidden; after saving ad mode on,
        // a new launch shows it.
        Backend.setChannel("samsung");
        assertEquals(View.GONE, launch().findViewById(R.id.lyFeedBack).getVisibility());
        SharePreferenceUtil.saveBooleanDataToSharePreference(app, "ISNEED_SHOW_ADD", true);
        assertEquals(View.VISIBLE, launch().findViewById(R.id.lyFeedBack).getVisibility());
    }
}
