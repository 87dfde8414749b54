/*
 * Exercises the category list, search and favourites screens against table files written through
 * the Backend rule, or against the local favourites DAO. The tests cover paging of 20 rows per
 * page, the stop after an empty page, refresh, tag titles in reused rows, failure followed by
 * retry, and search results replacing each other. The looper-pumping helpers from Backend provide
 * every wait.
 */
package com.sz9091.android.ggphysics.activity;

import static com.sz9091.android.ggphysics.Backend.scrollToEnd;
import static com.sz9091.android.ggphysics.Backend.settle;
import static com.sz9091.android.ggphysics.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz9091.android.ggphysics.Backend;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.adapter.MainCategoryAdapter;
import com.sz9091.android.ggphysics.db.FavModelDao;
import com.sz9091.android.ggphysics.model.FavModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** MainCategoryListActivity, SearchActivity and FavListActivity. */
@RunWith(RobolectricTestRunner.class)
public class ListActivitiesTest {
    @Rule
    public Backend backend = new Backend();
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes count rows of type 3, titled title+i, with createdAt one minute apart so that higher
     * i is newer. For example, i=75 gives 01:15. One more row of type 4 with a later date is
     * added: category-3 queries leave it out, but a title search can match it.
     */
    void contents(int count, String title) throws Exception {
        String[] rows = new String[count + 1];
        for (int i = 0; i < count; i++) {
            rows[i] = String.format("{'objectId':'p%d','type':3,'title':'%s%d','content':'<p>%d</p>','createdAt':'2024-01-01 %02d:%02d:00'}",
                    i, title, i, i, i / 60, i % 60);
        }
        rows[count] = "{'objectId':'x','type':4,'title':'" + title + "其它','createdAt':'2025-01-01 00:00:00'}";
        backend.table("PhysicsContent", rows);
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void categoryListPagesAppendsStopsAndRefreshes() throws Exception {
        // With 45 rows, paging should go 20, 40, 45 and then hit an empty fourth page.
        contents(45, "内容");
        Intent intent = new Intent(app, MainCategoryListActivity.class).putExtra("category", 3).putExtra("CATEGORY_TITLE", "解题技巧");
        MainCategoryListActivity a = Robolectric.buildActivity(MainCategoryListActivity.class, intent).setup().get();
        assertEquals("解题技巧", a.getSupportActionBar().getTitle());
        RecyclerView rv = a.findViewById(R.id.recyclerViewCategory);
        waitFor(() -> count(rv) == 20);
        // Newest first, so p44 (created at 00:44) leads.
        assertEquals("内容44", a.contentItemModelList.get(0).getTitle());
        scrollToEnd(rv);
        waitFor(() -> count(rv) == 40);
        scrollToEnd(rv);
        waitFor(() -> count(rv) == 45);
        scrollToEnd(rv);
        // Only the empty page turns isHasMoreData off.
        waitFor(() -> !a.isHasMoreData); // an empty page
        // The table now holds 100 rows, yet another scroll to the end must load nothing. This
        // shows that loading stays stopped after the empty page.
        contents(100, "内容");
        scrollToEnd(rv);
        settle();
        assertEquals(45, count(rv));

        // Refresh starts again from page 1 of the new table: 20 rows, with p99 newest.
        Backend.pullToRefresh((SwipeRefreshLayout) a.findViewById(R.id.swipeRefreshCategory));
        waitFor(() -> count(rv) == 20 && a.contentItemModelList.get(0).getTitle().equals("内容99"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void rowsShowingTagsStillTitleAnUntaggedItemInARecycledRow() throws Exception {
        // Row 0 is tagged and newer, so it is bound first, while row 1 has no tag.
        backend.table("PhysicsContent", "{'type':3,'tag':'力学','title':'一','createdAt':'2024-01-02 00:00:00'}",
                "{'type':3,'title':'二','createdAt':'2024-01-01 00:00:00'}");
        Intent intent = new Intent(app, MainCategoryListActivity.class).putExtra("category", 3);
        RecyclerView rv = Robolectric.buildActivity(MainCategoryListActivity.class, intent).setup().get().findViewById(R.id.recyclerViewCategory);
        waitFor(() -> count(rv) == 2);
        RecyclerView.Adapter adapter = rv.getAdapter();
        ((MainCategoryAdapter) adapter).setIsShowTag(true);
        // Binding one holder to row 0 and then to row 1 imitates a recycled row. The second title
        // must lose the tag prefix that the first binding set.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("力学:一", ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
        adapter.bindViewHolder(row, 1);
        assertEquals("二", ((TextView) row.itemView.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void categoryListFailureStopsSpinnerAndPagesComeOnce() throws Exception {
        contents(45, "内容");
        // The first load fails, and the test checks that the failure toast appears and the spinner
        // stops. After going back online, a pull-to-refresh must load page 1 and then exactly one
        // more page (40, not 45).
        backend.offline(true);
        MainCategoryListActivity a = Robolectric.buildActivity(MainCategoryListActivity.class,
                new Intent(app, MainCategoryListActivity.class).putExtra("category", 3)).setup().get();
        Backend.waitForNoNetwork(a.swipeRefreshCategory);
        backend.offline(false);
        Backend.pullToRefresh(a.swipeRefreshCategory);
        Backend.pagesOnce(a.recyclerViewCategory, 40);
    }

    @Test
    public void searchFailureStopsSpinnerAndPagesComeOnce() throws Exception {
        contents(25, "牛顿定律");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // This lets delayed work queued at startup run before any query is submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        backend.offline(true);
        // Passing true submits the query, which fires the query listener.
        a.mySearchView.setQuery("牛顿", true);
        Backend.waitForNoNetwork(a.swipeRefreshSearch);
        backend.offline(false);
        a.mySearchView.setQuery("牛顿", true);
        // All 26 rows contain the query (25 numbered rows plus the extra one), so one more page
        // after 20 brings the count to 26.
        Backend.pagesOnce(a.recycleViewSearch, 26);
    }

    @Test
    public void searchListsTitlesContainingQueryAndNewSearchReplaces() throws Exception {
        contents(25, "牛顿定律");
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView rv = a.findViewById(R.id.recycleViewSearch);
        a.mySearchView.setQuery("牛顿", true);
        waitFor(() -> count(rv) == 20);
        scrollToEnd(rv);
        waitFor(() -> count(rv) == 26);
        // Only the extra row matches the new query. A count of 1 rather than 27 shows the list was
        // replaced, not appended to.
        a.mySearchView.setQuery("其它", true);
        waitFor(() -> count(rv) == 1);
    }

    @Test
    public void favouritesListValidOnesNewestFirstTwentyAPage() throws Exception {
        FavModelDao dao = new FavModelDao(app);
        for (int i = 0; i < 26; i++) {
            // f25 gets 0 as the second argument, and the list is expected to show only the other
            // 25. The 2 ms sleep gives each row a distinct update time, so newest-first puts f24
            // at the top.
            dao.insertOrUpdate(new FavModel("f" + i, i == 25 ? 0 : 1, "收藏" + i, "", "<p>" + i + "</p>", 0));
            Thread.sleep(2); // each its own updatedate (the real clock)
        }
        FavListActivity a = Robolectric.buildActivity(FavListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerViewFav);
        waitFor(() -> count(rv) == 20);
        assertEquals("收藏24", a.contentItemModelList.get(0).getTitle());
        assertEquals(View.GONE, a.findViewById(R.id.tvEmptyTip).getVisibility());
        scrollToEnd(rv);
        waitFor(() -> count(rv) == 25);
    }
}
