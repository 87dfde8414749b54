/*
 * RecyclerView adapter for PhysicsContent rows. Each row shows the item's image resource, a
 * one-character badge taken from the title, and the title, optionally prefixed by the item's tag.
 * Tapping a row opens ContentDetailActivity, passing the whole item under "data" and its title
 * under "TITLE". isShowTag is read only while binding, so a change takes effect on rows bound
 * afterwards.
 */
package com.sz9091.android.ggphysics.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.activity.ContentDetailActivity;
import com.sz9091.android.ggphysics.model.PhysicsContent;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list itself, so the adapter reads whatever
     * that list holds at bind and click time.
     */
    List<PhysicsContent> contentItemModels = new ArrayList<PhysicsContent>();
    Context context;

    /**
     * False by default, meaning titles are shown without tags.
     */
    boolean isShowTag;

    public MainCategoryAdapter(Context context, List<PhysicsContent> contents) {
        this.context = context;
        this.contentItemModels = contents;
    }



    public boolean isShowTag() {
        return isShowTag;
    }



    public void setIsShowTag(boolean isShowTag) {
        this.isShowTag = isShowTag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.activity_main_category_lisitem, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {


        PhysicsContent contentItemModel = contentItemModels.get(position);
        viewHolder.imgSubBg.setImageResource(contentItemModel.getImgRes());
        
        // badge text: first character after an opening quote mark, else the title's first character
        String subTitle = contentItemModel.getTitle();
        // For the title 读《物理》, 《 is at index 1, so substring(2, 3) yields 物. The title must have a
        // character after the mark; otherwise substring throws StringIndexOutOfBoundsException.
        if (contentItemModel.getTitle().indexOf("《") != -1) {
            subTitle =
                    subTitle.substring(contentItemModel.getTitle().indexOf("《") + 1, contentItemModel
                            .getTitle().indexOf("《") + 2);
        } else if (contentItemModel.getTitle().indexOf("“") != -1) {
            subTitle =
                    subTitle.substring(contentItemModel.getTitle().indexOf("“") + 1, contentItemModel
                            .getTitle().indexOf("“") + 2);
        } else {
            // The fallback needs a non-empty title, since substring(0, 1) throws on an empty
            // string.
            subTitle = subTitle.substring(0, 1);
        }


        viewHolder.tvSubTitle.setText(subTitle);

        // With tags on, tag 力学 and title 牛顿定律 show as 力学:牛顿定律. TextUtils.isEmpty treats a null tag
        // like an empty one, so the row falls back to the plain title.
        if (isShowTag) {
            if (!TextUtils.isEmpty(contentItemModel.getTag())) {

                viewHolder.tvTitle.setText(contentItemModel.getTag() + ":" + contentItemModel.getTitle());
            } else {
                viewHolder.tvTitle.setText(contentItemModel.getTitle());
            }

        } else {
            viewHolder.tvTitle.setText(contentItemModel.getTitle());
        }

    }

    @Override
    public int getItemCount() {
        return contentItemModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSubBg;
        TextView tvSubTitle;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            imgSubBg = itemView.findViewById(R.id.imgSubBg);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            tvTitle = itemView.findViewById(R.id.tvTitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(itemView.getContext(), ContentDetailActivity.class);
                    // getLayoutPosition gives the row's position at click time, not the position
                    // it had when the holder was created.
                    intent.putExtra("data", contentItemModels.get(getLayoutPosition()));
                    intent.putExtra("TITLE", contentItemModels.get(getLayoutPosition()).getTitle());
                    itemView.getContext().startActivity(intent);


                }
            });
        }
    }
}
