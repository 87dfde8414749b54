/*
 * Checks the question screen against a Backend rule seeded with PhysicsQuestion rows. Each test
 * opens QuestionActivity with TYPE and TITLE extras and waits for the counter to read "1/n", the
 * sign that loading finished. It then inspects questionList, the pager and the controls. The
 * seeded rows mix types 5, 6 and 100 and out-of-order createdAt values, so filtering by type,
 * matching groupTitle for type 100, and ascending date order all show up in the results.
 */
package com.sz9091.android.ggphysics.activity;

import static com.sz9091.android.ggphysics.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz9091.android.ggphysics.Backend;
import com.sz9091.android.ggphysics.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // The three type-5 rows are dated the 3rd, 1st and 2nd, so ascending order is 题二, 题三, 题一.
        // The type-6 row must never appear. The type-100 rows split over two groupTitles, so a
        // group filter is visible.
        backend.table("PhysicsQuestion",
                "{'type':5,'title':'题一','qa':'A.甲','answer':'A','createdAt':'2024-01-03 00:00:00'}",
                "{'type':5,'title':'题二','qa':'A.甲','answer':'A','createdAt':'2024-01-01 00:00:00'}",
                "{'type':5,'title':'题三','createdAt':'2024-01-02 00:00:00'}",
                "{'type':6,'title':'别的','createdAt':'2024-01-01 00:00:00'}",
                "{'type':100,'groupTitle':'试卷甲','title':'甲1','createdAt':'2024-01-01 00:00:00'}",
                "{'type':100,'groupTitle':'试卷乙','title':'乙1','createdAt':'2024-01-01 00:00:00'}",
                "{'type':100,'groupTitle':'试卷甲','title':'甲2','createdAt':'2024-01-02 00:00:00'}");
    }

    /**
     * setup() runs create through resume, so views and the load are already started when this
     * returns.
     */
    QuestionActivity open(int type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("TYPE", type).putExtra("TITLE", title);
        return Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    @Test
    public void questionsInOrderWithNavigationExplanationGridAndCounter() {
        QuestionActivity a = open(5, "运动的描述");
        // The progress dialog is captured before loading ends so that its dismissal can be
        // asserted once the counter changes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        TextView counter = a.findViewById(R.id.tvTotalNum);
        // "1/3" means exactly three questions loaded and item 0 is shown; the other assertions
        // rely on this wait.
        waitFor(() -> counter.getText().toString().equals("1/3"));
        assertFalse(progress.isShowing());
        assertEquals("运动的描述", a.getSupportActionBar().getTitle());
        // The oldest row (the 1st) comes first and the newest (the 3rd) last, so the list is in
        // ascending createdAt order.
        assertEquals("题二", a.questionList.get(0).getTitle());
        assertEquals("题一", a.questionList.get(2).getTitle());
        ViewPager pager = a.findViewById(R.id.viewPagerQuestion);
        assertEquals(3, pager.getAdapter().getCount());

        // Previous on item 0 stays at 0. Three Next clicks over three items stop at index 2
        // instead of wrapping.
        a.findViewById(R.id.lyPre).performClick();
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.lyNext).performClick();
        }
        assertEquals(2, pager.getCurrentItem());

        ImageView explan = a.findViewById(R.id.lyShowAnswer);
        explan.performClick();
        assertTrue(a.isShowExplan());
        // The shadow reports the resource id the drawable was built from, which tells the pressed
        // icon from the normal one.
        assertEquals(R.drawable.tab_icon1_p, shadowOf(explan.getDrawable()).getCreatedFromResId());
        explan.performClick();
        assertFalse(a.isShowExplan());
        assertEquals(R.drawable.tab_icon1, shadowOf(explan.getDrawable()).getCreatedFromResId());

        counter.performClick();
        // Clicking the counter opens a dialog whose grid has one cell per question.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gvSelectNums);
        assertEquals(3, grid.getAdapter().getCount());
        // Picking grid position 1 moves the pager to item 1, and the counter reads it 1-based as
        // "2/3".
        grid.performItemClick(null, 1, 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
    }

    @Test
    public void examQuestionsOnlyOfTheGroupTitled() {
        // For type 100 the TITLE extra is matched against groupTitle, so only 甲1 and 甲2 load, and
        // 甲2 (dated the 2nd) comes second.
        QuestionActivity a = open(100, "试卷甲");
        TextView counter = a.findViewById(R.id.tvTotalNum);
        waitFor(() -> counter.getText().toString().equals("1/2"));
        assertEquals("甲2", a.questionList.get(1).getTitle());
    }
}
