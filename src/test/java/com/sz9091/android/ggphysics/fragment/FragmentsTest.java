/*
 * Hosts CategoryFragment and QuestionFragment in plain or question activities with Backend seeding
 * the tables. host() commits the fragment now, so its view exists as soon as the call returns. The
 * category tests check type-and-tag filtering and the offline-then-refresh paging. The question
 * tests load one PhysicsQuestion through a real Bmob find and then check the choice labels, when
 * the explanation is shown, and that the question survives an activity recreate.
 */
package com.sz9091.android.ggphysics.fragment;

import static com.sz9091.android.ggphysics.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.sz9091.android.ggphysics.Backend;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.QuestionActivity;
import com.sz9091.android.ggphysics.model.PhysicsQuestion;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** CategoryFragment and QuestionFragment hosted by a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {
    @Rule
    public Backend backend = new Backend();

    View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void categoryFragmentListsContentsOfTypeAndTag() throws Exception {
        // Only two rows count: type 2 with tag 力学, and type 2 with tag 力学基础. A count of 2
        // therefore also requires 力学基础 to match 力学, while 电学 and the type-3 row are excluded.
        backend.table("PhysicsContent",
                "{'type':2,'tag':'力学','title':'一'}", "{'type':2,'tag':'力学基础','title':'二'}",
                "{'type':2,'tag':'电学','title':'三'}", "{'type':3,'tag':'力学','title':'四'}");
        RecyclerView rv = host(new CategoryFragment(2, "力学")).findViewById(R.id.recyclerViewCategory);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void categoryFragmentFailureShownAndPagesComeOnce() throws Exception {
        String[] rows = new String[25];
        for (int i = 0; i < 25; i++) {
            rows[i] = "{'type':2,'tag':'力学','title':'题" + i + "'}";
        }
        backend.table("PhysicsContent", rows);
        backend.offline(true);
        CategoryFragment fragment = new CategoryFragment(2, "力学");
        host(fragment);
        // The fragment's own swipe and list fields are used, so the test needs them reachable from
        // this package.
        Backend.waitForNoNetwork(fragment.swipeRefreshCategory);
        backend.offline(false);
        Backend.pullToRefresh(fragment.swipeRefreshCategory);
        Backend.pagesOnce(fragment.recyclerViewCategory, 25);
    }

    /**
     * The query results arrive on the listener, so the test waits for exactly one row. onError
     * does nothing, so a failed find shows up only as the wait not being met.
     */
    PhysicsQuestion question() throws Exception {
        backend.table("PhysicsQuestion", "{'title':'哪个是矢量','qa':'A.质量','qb':'B.路程','qc':'C.速度','qd':'D.时间','answer':'C','explan':'速度有方向','intention':'矢量的概念'}");
        List<PhysicsQuestion> found = new ArrayList<>();
        new BmobQuery<PhysicsQuestion>().findObjects(RuntimeEnvironment.getApplication(), new FindListener<PhysicsQuestion>() {
            @Override
            public void onSuccess(List<PhysicsQuestion> list) {
                found.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        waitFor(() -> found.size() == 1);
        return found.get(0);
    }

    @Test
    public void questionFragmentShowsChoicesAndExplanationAfterWrongChoice() throws Exception {
        View view = host(new QuestionFragment(question(), 1, 0));
        assertEquals("哪个是矢量", ((TextView) view.findViewById(R.id.tvQuestion)).getText().toString());
        // Stored as "A.质量", the choice is shown as "质量", without its letter prefix.
        assertEquals("质量", ((TextView) view.findViewById(R.id.tvQa)).getText().toString());
        assertEquals("矢量的概念", ((TextView) view.findViewById(R.id.tvIntention)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.lyExplan).getVisibility());
        // B is wrong (the answer is C), yet choosing it checks B and reveals the explanation.
        view.findViewById(R.id.lyQb).performClick();
        assertTrue(((RadioButton) view.findViewById(R.id.rbtnB)).isChecked());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lyExplan).getVisibility());
    }

    @Test
    public void questionFragmentKeepsItsQuestionWhenRecreatedAndItsRightChoiceOnResume() throws Exception {
        PhysicsQuestion question = question();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuestionFragment(question, 1, 0)).commitNow();
        // After recreate, the restored fragment still shows the same question text, so the
        // question is kept across the restore rather than lost.
        View view = controller.recreate().get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals("哪个是矢量", ((TextView) view.findViewById(R.id.tvQuestion)).getText().toString());
        view.findViewById(R.id.lyQa).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.lyExplan).getVisibility());

        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        QuestionFragment fragment = new QuestionFragment(question(), 1, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // C is the right answer. After choosing it, the user-visible hint that a pager sends on
        // showing the page must leave the explanation visible.
        fragment.getView().findViewById(R.id.lyQc).performClick();
        fragment.setUserVisibleHint(true);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.lyExplan).getVisibility());
    }
}
