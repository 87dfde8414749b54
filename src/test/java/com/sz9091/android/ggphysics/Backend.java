/*
 * A JUnit rule gives each test a fresh temp folder and publishes its path in the system property
 * that the backend reads its data from. Tests write JSON table files into that folder, and can
 * clear the property to make queries fail. The static helpers repeatedly idle the Robolectric main
 * looper while answers from worker threads arrive. They also drive RecyclerView paging and
 * pull-to-refresh, and set the channel value in the manifest metadata.
 */
package com.sz9091.android.ggphysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Test backend folder (bmob.data.dir) with table files, and waits for its answers. */
public class Backend extends ExternalResource {
    /**
     * The folder is kept after offline(true) clears the property, so offline(false) can restore
     * the same folder with its tables intact.
     */
    File dir;

    @Override
    protected void before() throws Throwable {
        // before runs ahead of every test, and each test gets its own new folder, so tables
        // written in one test never appear in another.
        dir = Files.createTempDirectory("bmob").toFile();
        System.setProperty("bmob.data.dir", dir.getPath());
    }

    @Override
    protected void after() {
        System.clearProperty("bmob.data.dir");
    }

    /** Makes queries fail as with no network (the stand-in has no data folder), or answer again. */
    public void offline(boolean off) {
        if (off) {
            System.clearProperty("bmob.data.dir");
        } else {
            System.setProperty("bmob.data.dir", dir.getPath());
        }
    }

    /** Waits for the stand-in's no-network message as a toast, then checks the spinner stopped. */
    public static void waitForNoNetwork(SwipeRefreshLayout layout) {
        // The toast text is polled first, and only after the failure is reported does the
        // spinner's state get checked.
        waitFor(() -> "The network is not available,please check your network!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(layout.isRefreshing());
    }

    /** Writes a table file; rows are JSON objects written with single quotes. */
    public void table(String name, String... rows) throws Exception {
        // Rows are joined with commas inside brackets, and every single quote becomes a double
        // quote, so values cannot contain an apostrophe. For example, table("T", "{'a':1}",
        // "{'a':2}") writes [{"a":1},{"a":2}] to T.json.
        String json = "[" + String.join(",", rows).replace('\'', '"') + "]";
        // Files.write replaces an existing file, so rewriting a table in the middle of a test
        // changes the answers given after that.
        Files.write(new File(dir, name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Idles the main looper until done holds (answers come from a worker thread). */
    public static void waitFor(BooleanSupplier done) {
        // Each of up to 1000 rounds idles the looper and then parks for about 10 ms, so the wait
        // caps at roughly 10 s. The loop ends early once done holds, and the final assert fails
        // the test if it never did.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets pending answers arrive. */
    public static void settle() {
        // There is no condition here, only a fixed 30 rounds of about 10 ms each (roughly 300 ms).
        // This gives late or extra answers a chance to arrive before a count is checked.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
    }

    public static void setChannel(String channel) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The change is made to the installed package's meta-data in the shadow package manager,
        // so code that reads the application meta-data afterwards sees the new channel. metaData
        // must be non-null here.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    /** Scrolls to the last row and lets the scroll come to rest there. */
    public static void scrollToEnd(RecyclerView rv) {
        // scrollToPosition only takes effect on a layout pass, which idle runs. Calling stopScroll
        // right after fling ends the scroll at once, so the list comes to rest at its end without
        // animating.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rv.fling(0, 20000);
        rv.stopScroll();
    }

    /** With page 1 (20 rows) coming, the list comes to rest at its end twice before page 2 arrives. */
    public static void pagesOnce(RecyclerView rv, int end) {
        // After page 1 has arrived, the list comes to rest at its end twice. The first time is
        // inside scrollToEnd and the second is the extra fling and stop. After settling, the count
        // must still equal end, which shows that the two rests loaded only one page. For example,
        // with 45 rows and end 40, the count must go 20 → 40 and never reach 45.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        scrollToEnd(rv);
        rv.fling(0, 20000);
        rv.stopScroll();
        waitFor(() -> rv.getAdapter().getItemCount() == end);
        settle();
        assertEquals(end, rv.getAdapter().getItemCount());
    }

    /** Calls the layout's refresh listener, as its spinner does once pulled down. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The private mListener field is read by reflection and must be set by the activity
        // beforehand. If the field name differs in the support library in use, this throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
