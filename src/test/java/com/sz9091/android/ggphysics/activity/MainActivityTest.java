/*
 * Drives MainActivity through tab switching and ad mode, decided either by the manifest channel or
 * by AppConfig rows. It also covers the update dialog and download, the version-check interval,
 * the exit and logout dialogs, the rating prompt by launch count, and the menu. Tests share state
 * with the app only through its shared preferences and the AppConfig table that the Backend rule
 * writes. Each launch() builds a new MainActivity, so one test can count several launches against
 * the same preferences.
 */
package com.sz9091.android.ggphysics.activity;

import static com.sz9091.android.ggphysics.Backend.settle;
import static com.sz9091.android.ggphysics.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sz9091.android.ggphysics.Backend;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.service.MyDownloadService;
import com.sz9091.android.ggphysics.util.SharePreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();
    Application app = RuntimeEnvironment.getApplication();
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms. The long literal makes the last multiplication a long one.
     */
    static final long DAY = 24 * 3600 * 1000L;

    MainActivity launch() {
        // The idle after setup runs the work that startup posted, such as dialogs shown right
        // after launch.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    boolean adFlag() {
        // Absent means false.
        return SharePreferenceUtil.getBooleanDataByKey(app, "ISNEED_SHOW_ADD", false);
    }

    String config(String version, String pubDate, String created) {
        // The row carries the app's current channel so it matches this install, and the apk URL is
        // built from the version. For example, "2.0" ends in /2.0.apk.
        return "{'version':'" + version + "','channel':'" + com.sz9091.android.ggphysics.util.CommonUtil.getChannel(app)
                + "','appname':'高中物理','pubDate':'" + pubDate + "','apkUrl':'http://dl.example/" + version
                + ".apk','createdAt':'" + created + "'}";
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void press(int button) {
        // The idle lets the click's effects, such as started activities or services, take place
        // before the checks.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String startedClass() {
        // Taking the intent consumes it, so consecutive calls return successive starts.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsSwitchViewIconTextColourAndBackground() {
        MainActivity a = launch();
        int[] tabs = {R.id.lyHome, R.id.lyFind, R.id.lySim, R.id.lyMore};
        int[] views = {R.id.mainHomeView, R.id.mainFindView, R.id.mainSimView, R.id.mainMoreView};
        int[] imgs = {R.id.imgHome, R.id.imgFind, R.id.imgSim, R.id.imgMore};
        int[] tvs = {R.id.tvHome, R.id.tvFind, R.id.tvSim, R.id.tvMore};
        int[] sel = {R.drawable.ic_tab_home_sel, R.drawable.ic_tab_find_sel, R.drawable.ic_tab_exam_sel, R.drawable.ic_tab_more_sel};
        int[] nor = {R.drawable.ic_tab_home_nor, R.drawable.ic_tab_find_nor, R.drawable.ic_tab_exam_nor, R.drawable.ic_tab_more_nor};
        int blue = a.getResources().getColor(R.color.actionbarBg);
        int white = a.getResources().getColor(R.color.white);
        int clear = a.getResources().getColor(R.color.transparent);
        // Clicking tabs in the order 3, 1, 2, 0 means each tab is checked after a different one
        // was active. Only the clicked tab must show its view, selected icon, blue text and white
        // background, while every other tab shows the normal icon, white text and a transparent
        // background.
        for (int t : new int[]{3, 1, 2, 0}) {
            a.findViewById(tabs[t]).performClick();
            for (int i = 0; i < 4; i++) {
                boolean on = i == t;
                assertEquals(on ? View.VISIBLE : View.GONE, a.findViewById(views[i]).getVisibility());
                assertEquals(on ? sel[i] : nor[i], shadowOf(((ImageView) a.findViewById(imgs[i])).getDrawable()).getCreatedFromResId());
                assertEquals(on ? blue : white, ((TextView) a.findViewById(tvs[i])).getCurrentTextColor());
                assertEquals(on ? white : clear, ((ColorDrawable) a.findViewById(tabs[i]).getBackground()).getColor());
            }
        }
    }

    @Test
    public void adModeOnOnceChannelDatePassed() {
        MainActivity a = launch(); // manifest channel baidu, stored date 2018
        assertTrue(adFlag());
        // Ad mode also shows the recommendation layout.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyAuthAppRecommend).getVisibility());
    }

    @Test
    public void backendDecidesAdModeForChannelOutsideMap() throws Exception {
        // This channel is handled by the backend rows. A 0.9 row leaves the key unwritten. A 1.0
        // row, the version AboutActivity shows, writes false while its pubDate is in the future
        // and true once that date has passed.
        Backend.setChannel("other");
        backend.table("AppConfig", config("0.9", "2018-01-01 00:00:00", "2018-01-01 00:00:00"));
        launch();
        settle();
        assertFalse(app.getSharedPreferences("ggphysics_sp", 0).contains("ISNEED_SHOW_ADD"));
        backend.table("AppConfig", config("1.0", "2099-01-01 00:00:00", "2018-01-01 00:00:00"));
        launch();
        waitFor(() -> app.getSharedPreferences("ggphysics_sp", 0).contains("ISNEED_SHOW_ADD"));
        assertFalse(adFlag());
        backend.table("AppConfig", config("1.0", "2018-01-01 00:00:00", "2018-01-01 00:00:00"));
        launch();
        waitFor(this::adFlag);
    }

    @Test
    public void newerVersionDownloadsThroughServiceAndInstalls() throws Exception {
        // The 2.0 row is both the higher version and the later created one, and its apk URL is the
        // one sent to the service.
        backend.table("AppConfig", config("1.0", "2018-01-01 00:00:00", "2018-01-01 00:00:00"),
                config("2.0", "2018-01-01 00:00:00", "2019-01-01 00:00:00"));
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyDownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://dl.example/2.0.apk", service.getStringExtra(MyDownloadService.DOWNLOAD_APKURL));

        // Starting the service must enqueue exactly one DownloadManager request. The completion
        // broadcast, delivered on idle, then makes the app start an installer for the APK MIME
        // type.
        Robolectric.buildService(MyDownloadService.class, service).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void versionCheckedAtMostEveryFiveDaysAndTipWhenLatest() throws Exception {
        backend.table("AppConfig", config("2.0", "2018-01-01 00:00:00", "2019-01-01 00:00:00"));
        // A check done 4 days ago skips the check and shows no dialog, while one done 6 days ago
        // runs it and shows the update dialog. The limit lies between those two values.
        SharePreferenceUtil.saveLongDataToSharePreference(app, "LAST_GET_APPVER_TIME", System.currentTimeMillis() - 4 * DAY);
        launch();
        settle();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        SharePreferenceUtil.saveLongDataToSharePreference(app, "LAST_GET_APPVER_TIME", System.currentTimeMillis() - 6 * DAY);
        MainActivity a = launch();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 1);

        backend.table("AppConfig", config("1.0", "2018-01-01 00:00:00", "2019-01-01 00:00:00"));
        // Passing true forces a check despite the check just made. With 1.0 now latest, a toast
        // appears and no second dialog is shown.
        a.getLastVersion(true);
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void exitDialogFromBackAndLogoutOffersRatingOnceInAdMode() {
        // AboutActivity is built first so the test can show that logout also finishes another open
        // activity.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MainActivity a = launch();
        // Back opens the exit dialog, and its neutral button opens the app's market page. In the
        // logout dialog that follows, the neutral button is hidden, and the positive button
        // finishes both activities.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        shadowOf(a).clickMenuItem(R.id.action_logout);
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing() && about.isFinishing());
    }

    @Test
    public void ratingPromptAtFixedLaunchInAdModeUntilRated() {
        // A check stamped now keeps update dialogs out of the dialog count below.
        SharePreferenceUtil.saveLongDataToSharePreference(app, "LAST_GET_APPVER_TIME", System.currentTimeMillis());
        // getShownDialogs accumulates over the whole test. No dialog appears during launches 1 to
        // 4, and exactly one appears over launches 5 and 6.
        for (int i = 1; i <= 4; i++) {
            launch(); // the first launch stores ad mode for the later ones
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        launch();
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // Storing 4 replays the launch that follows it. After rating, it brings no new dialog, and
        // with the rated flag cleared but the stored ad flag false it still brings none.
        SharePreferenceUtil.saveLongDataToSharePreference(app, "APP_LAUCHER_COUNT", 4);
        launch();
        SharePreferenceUtil.saveLongDataToSharePreference(app, "APP_LAUCHER_COUNT", 4);
        SharePreferenceUtil.saveBooleanDataToSharePreference(app, "ISGOTO_STARAPP", false);
        SharePreferenceUtil.saveBooleanDataToSharePreference(app, "ISNEED_SHOW_ADD", false);
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuOpensSearchAndAboutAndShowsFeedbackOnlyInAdMode() {
        MainActivity a = launch();
        // clickMenuItem goes through the activity's item handling, and each item starts its
        // activity.
        shadowOf(a).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), startedClass());
        shadowOf(a).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), startedClass());
        assertTrue(menuOf(a).findItem(R.id.action_feedback).isVisible());
        Backend.setChannel("other");
        // With the "other" channel and no AppConfig table, a new launch hides the feedback item.
        assertFalse(menuOf(launch()).findItem(R.id.action_feedback).isVisible());
    }

    Menu menuOf(MainActivity a) {
        // The PopupMenu is used only to get an empty Menu for the activity to inflate its options
        // into, and any view serves as the anchor.
        Menu menu = new PopupMenu(a, a.findViewById(R.id.lyHome)).getMenu();
        a.onCreateOptionsMenu(menu);
        return menu;
    }
}
