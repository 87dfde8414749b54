/*
 * RecyclerView adapter that shows MainListItem rows, each with an image resource and a title. The
 * row's "new" marker is hidden on every bind. Tapping a row looks up the tapped item by its
 * current layout position.
 */
package com.sz9091.android.ggphysics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.model.MainListItem;

import java.util.ArrayList;
import java.util.List;

public class MainFindAdapter extends RecyclerView.Adapter<MainFindAdapter.ViewHolder>  {



    /**
     * The constructor swaps this default for the caller's list, so the caller's later changes show
     * once the adapter is notified.
     */
    List<MainListItem> mainListItems = new ArrayList<MainListItem>();
    Context context;
    
    public MainFindAdapter(Context context,List<MainListItem> mainListItems) {
        this.context = context;
        this.mainListItems = mainListItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_find_listitem,viewGroup,false);
        
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        
        
        MainListItem mainListItem = mainListItems.get(position);
        
        viewHolder.imgItem.setImageResource(mainListItem.getImgResId());
        viewHolder.tvTitle.setText(mainListItem.getTitle());
        // This runs on every bind, so a recycled row never carries a visible marker over from an
        // earlier item.
        viewHolder.imgNew.setVisibility(View.GONE);
        

    }

    @Override
    public int getItemCount() {
        return mainListItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgItem;
        ImageView imgNew;
        TextView tvTitle;
        


        public ViewHolder(View itemView) {
            super(itemView);

            imgItem = itemView.findViewById(R.id.imgItem);
            imgNew = itemView.findViewById(R.id.imgNew);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {




                    // The position is read at tap time, so it follows the row even after items
                    // move.
                    MainListItem mainListItem =  mainListItems.get(getLayoutPosition());


                }
            });
        }

      
    }

}
