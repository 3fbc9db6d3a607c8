/*
 * Fills the search record row layout with each saved record's title. The hot search list uses the
 * same layout, so both lists look alike.
 */
package com.bramenix.cutmusic.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.entity.SearchRecordBean;

import java.util.List;

public class SearchRecordAdapter extends BaseQuickAdapter<SearchRecordBean, BaseViewHolder> {
    public SearchRecordAdapter(@Nullable List<SearchRecordBean> data) {
        super(R.layout.item_search_record_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRecordBean item) {
        helper.setText(R.id.item_search_record_title, item.getTitle());
    }
}
