/*
 * RecyclerView adapter for MainHomeItem rows. Each row shows the item's image and title, plus a
 * 1-based sequence number. Tapping a row starts QuestionActivity with the item's type under "TYPE"
 * and its title under "TITLE". The activity is started from the row view's own context.
 */
package com.sz9091.android.ggphysics.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.QuestionActivity;
import com.sz9091.android.ggphysics.model.MainHomeItem;

import java.util.ArrayList;
import java.util.List;

public class MainHomeListAdapter extends RecyclerView.Adapter<MainHomeListAdapter.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor; getItemCount and both lookups read from
     * that list.
     */
    List<MainHomeItem> mainHomeItems = new ArrayList<MainHomeItem>();
    Context context;

    public MainHomeListAdapter(Context context, List<MainHomeItem> mainHomeItems) {
        this.context = context;
        this.mainHomeItems = mainHomeItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_home_listitem,
                        viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        MainHomeItem mainHomeItem = mainHomeItems.get(position);

        viewHolder.imgItem.setImageResource(mainHomeItem.getImgRes());
        viewHolder.tvTitle.setText(mainHomeItem.getTitle());
        // Position 0 shows "1". String.valueOf is needed because TextView.setText(int) would treat
        // the number as a string resource id.
        viewHolder.tvSubTitle.setText(String.valueOf(position+1));

    }

    @Override
    public int getItemCount() {
        return mainHomeItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgItem;
        TextView tvTitle;


        TextView tvSubTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            imgItem = itemView.findViewById(R.id.imgItem);
            tvTitle = itemView.findViewById(R.id.tvTitle);

            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is looked up by the row's position at tap time, so the extras match
                    // what the row currently shows.
                    MainHomeItem mainHomeItem = mainHomeItems.get(getLayoutPosition());

                    Intent intent = new Intent(itemView.getContext(), QuestionActivity.class);
                    // The type passed here is the only per-item value QuestionActivity receives,
                    // apart from the title.
                    intent.putExtra("TYPE", mainHomeItem.getType());
                    intent.putExtra("TITLE", mainHomeItem.getTitle());
                    itemView.getContext().startActivity(intent);
                }
            });
        }


    }

}
