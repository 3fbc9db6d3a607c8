/*
 * Shows recharge products in a RecyclerView with one selected item. currentPosition holds the
 * selected adapter position. A tap on an item's container updates it, reports it to the optional
 * OnItemClickListener, and then rebinds all rows. onBindViewHolder draws the matching row with the
 * selected background and colors and every other row with the plain ones.
 */
package com.bramenix.cutmusic.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.bramenix.cutmusic.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder> {

    /**
     * Used both to inflate item layouts and to read drawables and colors.
     */
    private Activity mActivity;
    /**
     * Held by reference, not copied, so updateData clears and refills the same list object the
     * caller passed in.
     */
    private List<RechageBean> mList;
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first product shows as selected until another one is tapped.
     */
    private  int currentPosition=0;
    private String type;



    public RechageProductDataAdapter(Activity mActivity,List<RechageBean> list){
        // The list must be non-null, since its size is read here.
        Log.d("TAG--",""+list.size());
        this.mActivity=mActivity;
        this.mList=list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.d("TAG--","onCreateViewHolder");
        View mView= LayoutInflater.from(mActivity).inflate(R.layout.rechage_item,null);
        RecyclerViewHolder mViewHolder=new RecyclerViewHolder(mView);
        // The listener is attached once per holder. getAdapterPosition is read at click time, so
        // the position matches the item the holder shows now.
        mViewHolder.itemContainer.setOnClickListener(v->{
            currentPosition=mViewHolder.getAdapterPosition();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick( currentPosition);
            }
            // Rebinds every row so the previously selected row loses its highlight and the tapped
            // row gains it.
            notifyDataSetChanged();
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder recyclerViewHolder, int i) {
        // Marked non-recyclable, so RecyclerView does not reuse this holder for other positions.
        recyclerViewHolder.setIsRecyclable(false);
        Log.d("TAG---",i+"");
        // Any exception while binding, such as mList.get failing on an index past the end, is
        // printed and the row stays as it was.
        try {
            if(currentPosition == i){
                recyclerViewHolder.titleView.setText(mList.get(i).getName());
                recyclerViewHolder.priceView.setText("¥"+mList.get(i).getPrice());
                recyclerViewHolder.salePriceView.setText("¥"+mList.get(i).getSalePrice());
                // setFlags replaces the paint's whole flag set with just strike-through plus
                // anti-aliasing.
                recyclerViewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线（删除线）
                recyclerViewHolder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle_selected));
                recyclerViewHolder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_one));
                recyclerViewHolder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_three));
                recyclerViewHolder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_two));
                // The tag badge shows only when the selected row is position 0. For example,
                // selecting position 2 hides the tag on that row.
                if(currentPosition == 0){
                    recyclerViewHolder.tags.setVisibility(View.VISIBLE);
                }else{
                    recyclerViewHolder.tags.setVisibility(View.GONE);
                }
            }else{
                recyclerViewHolder.titleView.setText(mList.get(i).getName());
                recyclerViewHolder.priceView.setText("¥"+mList.get(i).getPrice());
                recyclerViewHolder.salePriceView.setText("¥"+mList.get(i).getSalePrice());
                recyclerViewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线（删除线）
                recyclerViewHolder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle));
                recyclerViewHolder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_five));
                recyclerViewHolder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_six));
                recyclerViewHolder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_five));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the contents in place and redraws all rows. currentPosition is kept, so the row at
     * the same index stays selected.
     */
    public void updateData(List<RechageBean> list){
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{
        private TextView titleView,priceView,salePriceView;
        private SuperTextView tags;
        private LinearLayout itemContainer;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.rechage_item_title);
            priceView=itemView.findViewById(R.id.rechage_item_price);
            salePriceView=itemView.findViewById(R.id.rechage_item_sale_price);
            tags=itemView.findViewById(R.id.rechage_item_tag);
            itemContainer=itemView.findViewById(R.id.rechage_item_container);
        }
    }

    /**
     * Receives the adapter position of the tapped item after currentPosition is set and before the
     * rows are redrawn.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
