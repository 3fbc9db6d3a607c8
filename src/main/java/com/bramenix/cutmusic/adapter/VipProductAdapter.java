/*
 * Shows VIP products with one selected item. position holds the selected index, and
 * onBindViewHolder draws that row with the selected background. Tapping a row updates position,
 * shows the product's remark in the tip text, redraws all rows and passes the product to the
 * activity. setPayType moves the selection back to the first product.
 */
package com.bramenix.cutmusic.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.VipActivity;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class VipProductAdapter extends BaseQuickAdapter<RechageBean, BaseViewHolder> {


    /**
     * 0 by default, so the first product is highlighted at start.
     */
    private Integer position = 0;

    private Integer payType = 2;

    private VipActivity activity;

    public VipProductAdapter(final List<RechageBean> data, final VipActivity activity) {
        super(R.layout.product_item, data);
        this.activity = activity;
    }

    public Integer getPayType(){
        return payType;
    }

    public void setPayType(Integer payType) {
        // Switching pay type moves the selection back to index 0, but rows are not redrawn here.
        this.position = 0;
        this.payType = payType;
    }

    @Override
    protected void convert(BaseViewHolder holder, RechageBean item) {
        try {
            holder.setText(R.id.pro_name, item.getName());
            holder.setText(R.id.price, "原价" + item.getPrice());
            holder.setText(R.id.salePrice, "" + item.getSalePrice());
            // A blank or null tag hides the tag line as INVISIBLE, which keeps its space so the
            // rows stay aligned.
            if (StringUtils.isBlank(item.getTags())) {
                holder.getView(R.id.tag_line).setVisibility(View.INVISIBLE);
            } else {
                holder.getView(R.id.tag_line).setVisibility(View.VISIBLE);
                holder.setText(R.id.tag_txt, item.getTags());
            }
        } catch (Exception e) {
            Log.e(TAG, "convert: ", e);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int index) {

        // The base class runs convert first, and the selection background is then applied on top.
        super.onBindViewHolder(holder, index);

        boolean isSelected = index == position;

        if (isSelected) {
            holder.itemView.setBackgroundResource(R.drawable.shape_vip_pro_selected);
            Log.d(TAG, "isSelected: " + index);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_vip_pro);
            Log.d(TAG, "unSelected: " + index);
        }

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        viewHolder.itemView.setOnClickListener(v -> {

            // Read at click time so it tracks the item bound now. getRootView lets the row reach
            // pro_tip_txt, which sits outside the list.
            position = viewHolder.getBindingAdapterPosition();
            TextView tvTip = viewHolder.itemView.getRootView().findViewById(R.id.pro_tip_txt);
            RechageBean product = getItem(position);
            tvTip.setText(product.getRemark());
            notifyDataSetChanged();
            activity.setSelectPro(product);
        });
        return viewHolder;
    }
}
