/*
 * RecyclerView adapter for PhysicsExam rows. Each row shows the exam's group title and, when
 * present, a tag label. Tapping a row starts QuestionActivity with a fixed TYPE of 100 and the
 * group title under "TITLE". The home list adapter, by contrast, passes each item's own type.
 */
package com.sz9091.android.ggphysics.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.QuestionActivity;
import com.sz9091.android.ggphysics.model.PhysicsExam;

import java.util.ArrayList;
import java.util.List;

public class MainSimAdapter extends RecyclerView.Adapter<MainSimAdapter.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor, so the rows mirror that list.
     */
    List<PhysicsExam> exams = new ArrayList<PhysicsExam>();
    Context context;

    public MainSimAdapter(Context context, List<PhysicsExam> exams) {
        this.context = context;
        this.exams = exams;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_sim_listitem,
                        viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        PhysicsExam exam = exams.get(position);

        // Both branches set visibility because rows are recycled. Without the GONE branch, a row
        // that once showed a tag would keep it for an exam with an empty or null tag.
        if (!TextUtils.isEmpty(exam.getTag())) {

            viewHolder.tvTag.setVisibility(View.VISIBLE);
            viewHolder.tvTag.setText(exam.getTag());

        } else {

            viewHolder.tvTag.setVisibility(View.GONE);
        }

        // The group title is shown here and is also what a tap passes on as the title.
        viewHolder.tvTitle.setText(exam.getGroupTitle());

    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTag;

        public ViewHolder(View itemView) {
            super(itemView);


            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTag = itemView.findViewById(R.id.tvTag);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The exam is looked up by the row's position at tap time.
                    PhysicsExam exam = exams.get(getLayoutPosition());

                    Intent intent = new Intent(itemView.getContext(), QuestionActivity.class);
                    // Every exam row sends this same value, whichever exam was tapped.
                    intent.putExtra("TYPE", 100);
                    intent.putExtra("TITLE", exam.getGroupTitle());
                    itemView.getContext().startActivity(intent);
                }
            });
        }


    }

}
