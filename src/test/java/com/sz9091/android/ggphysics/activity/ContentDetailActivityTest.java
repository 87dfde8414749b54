/*
 * Each test points the backend at its own temp folder, which holds one content row. That row's
 * content is HTML with a paragraph and two images. ContentDetailActivity is opened from a list
 * row, by id, or with a content object passed in the intent, and every test waits until the
 * WebView has been handed its HTML. The tests then check the title, the rewritten HTML, the
 * favourite icon and toasts through a favourites list round trip, and the intent sent to the image
 * viewer.
 */
package com.sz9091.android.ggphysics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.photoview.PhotoViewActivity;
import com.sz9091.android.ggphysics.model.PhysicsContent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentDetailActivityTest {
    /**
     * The rule creates a new folder before each test and deletes it after.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The two img tags differ in quote style, attribute order and self-closing, so the test shows
     * that both forms are rewritten. The second one is checked by exact text.
     */
    static final String HTML = "<p>F=ma</p><img src=\"http://x/1.png\"><img class=\"c\" src='http://x/2.png'/>";

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder();
        // The HTML's double quotes are escaped as \" so that it stays a single JSON string. Row c1
        // has type 1, which matches the CATEGORY extra that the list test sends.
        Files.write(new File(dir, "PhysicsContent.json").toPath(), ("[{\"objectId\":\"c1\",\"title\":\"《牛顿定律》\","
                + "\"type\":1,\"content\":\"" + HTML.replace("\"", "\\\"") + "\",\"createdAt\":\"2020-01-01 00:00:00\"}]")
                .getBytes("UTF-8"));
        // The property is set before any activity is built, so the backend reads this folder
        // rather than one from another test.
        System.setProperty("bmob.data.dir", dir.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("bmob.data.dir");
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each of up to 100 rounds sleeps 50 ms of real time, so workers can post, then advances
        // the looper clock by 50 ms and runs anything due. The wait totals about 5 s before the
        // final assert.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent clickFirstRow(Activity list, RecyclerView rv) throws InterruptedException {
        // Rows only exist once the backend has answered. Child 0 is the first bound row, and the
        // list activity's shadow returns the intent that the click started.
        idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    static ContentDetailActivity open(Intent intent) throws InterruptedException {
        ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
        // The content may arrive from the backend on a worker, so this waits until
        // loadDataWithBaseURL has been called at least once.
        idleUntil(() -> shadowOf(detail.webViewContent).getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    static String html(ContentDetailActivity detail) {
        return shadowOf(detail.webViewContent).getLastLoadDataWithBaseURL().data;
    }

    static int favIcon(ContentDetailActivity detail) {
        // The helper inflates a fresh menu through the activity's own onCreateOptionsMenu, so the
        // icon reflects the current favourite state. getCreatedFromResId tells which drawable
        // resource the icon came from.
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        return shadowOf(menu.findItem(R.id.action_fav).getIcon()).getCreatedFromResId();
    }

    static String toggleFav(ContentDetailActivity detail) {
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_fav));
        // The toast uses a custom view, so its text is read from tvToast inside that view and not
        // from the toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    @Test
    public void listRowOpensDetailWithItsContent() throws Exception {
        // Category 1 matches row c1's type, so c1 is row 0 of the list.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainCategoryListActivity.class)
                .putExtra(MainCategoryListActivity.CATEGORY, 1);
        MainCategoryListActivity list = Robolectric.buildActivity(MainCategoryListActivity.class, start).setup().get();
        ContentDetailActivity detail = open(clickFirstRow(list, list.recyclerViewCategory));
        assertEquals("《牛顿定律》", detail.getSupportActionBar().getTitle());
        assertTrue(html(detail).contains("F=ma"));
    }

    @Test
    public void recommendationIdIsLookedUpInBackend() throws Exception {
        // Only the id is passed, so the content is fetched from the table. The TITLE extra, not
        // the row's title, becomes the action bar title.
        ContentDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), ContentDetailActivity.class)
                .putExtra("data_id", "c1").putExtra("TITLE", "推荐"));
        assertEquals("推荐", detail.getSupportActionBar().getTitle());
        assertTrue(html(detail).contains("F=ma"));
    }

    @Test
    public void favouriteIsListedAndRemoved() throws Exception {
        // Object c9 exists only in the intent and not in the table, so both its opening and its
        // favourite entry rely on the passed object.
        PhysicsContent content = new PhysicsContent();
        content.setObjectId("c9");
        content.setTitle("《动量》");
        content.setContent("<p>p=mv</p>");
        ContentDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), ContentDetailActivity.class)
                .putExtra("data", content).putExtra("TITLE", content.getTitle()));
        assertEquals(R.drawable.ic_fav_off, favIcon(detail));
        assertEquals("收藏成功", toggleFav(detail));
        assertEquals(R.drawable.ic_fav_on, favIcon(detail));

        // A new FavListActivity lists the saved item at row 0. Opening it again shows the same
        // HTML and the "on" icon, and toggling it then removes the item.
        FavListActivity favList = Robolectric.buildActivity(FavListActivity.class).setup().get();
        ContentDetailActivity again = open(clickFirstRow(favList, favList.recyclerViewFav));
        assertTrue(html(again).contains("p=mv"));
        assertEquals(R.drawable.ic_fav_on, favIcon(again));
        assertEquals("已取消收藏", toggleFav(again));
        assertEquals(R.drawable.ic_fav_off, favIcon(again));

        // Built after the removal, the list shows its empty tip once loading finishes.
        FavListActivity emptyList = Robolectric.buildActivity(FavListActivity.class).setup().get();
        idleUntil(() -> emptyList.tvEmptyTip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void imageTapOpensViewerAtItsPosition() throws Exception {
        ContentDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), ContentDetailActivity.class)
                .putExtra("data_id", "c1"));
        // Images are numbered from 0 in document order. The second img gets an onclick that calls
        // openImage(1), and its other attributes stay as they were.
        assertTrue(html(detail).contains("<img onclick=\"jsObj.openImage(1)\" class=\"c\" src='http://x/2.png'/>"));
        ((ContentDetailActivity.JSObject) shadowOf(detail.webViewContent).getJavascriptInterface("jsObj")).openImage(1);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives every image URL in page order along with the tapped index. The -1
        // default makes a missing extra fail the check.
        assertEquals(Arrays.asList("http://x/1.png", "http://x/2.png"),
                viewer.getStringArrayListExtra(PhotoViewActivity.IMAGELIST_KEY));
        assertEquals(1, viewer.getIntExtra(PhotoViewActivity.DEFAULT_POSITION, -1));
    }
}
