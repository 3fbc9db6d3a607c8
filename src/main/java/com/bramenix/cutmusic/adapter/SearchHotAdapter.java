/*
 * Shows hot search entries, writing each DataBean's title field into the title view of the same
 * row layout the search record list uses.
 */
package com.bramenix.cutmusic.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.bean.DataBean;

import java.util.List;

public class SearchHotAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {
    public SearchHotAdapter(@Nullable List<DataBean> data) {
        super(R.layout.item_search_record_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        helper.setText(R.id.item_search_record_title, item.title);
    }
}
